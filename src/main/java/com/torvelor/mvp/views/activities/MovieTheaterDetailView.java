/*
 * Runs the view layer of the movie theater detail screen. setupView stores the theater and filter
 * format, then fills the title, the favorite heart, a two-tab pager and an optional per-theater ad
 * banner. The pager holds a billboard fragment and then a detail fragment, and it stays in step
 * with the tab strip in both directions. Favorite state is read from saved favorites for a
 * signed-in user and is toggled by tapping the heart. The options menu shows a profile or login
 * button and a search button, tinted by login state, and their taps post bus events or go back
 * rather than acting here.
 */
package com.torvelor.mvp.views.activities;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvelor.R;
import com.torvelor.base.BaseActivity;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.base.mvp.BaseActivityView;
import com.torvelor.events.CinemaDetailSearchMenuEvent;
import com.torvelor.events.LaunchLoginActivityFromFavsEvent;
import com.torvelor.events.MensajeCineFav;
import com.torvelor.events.MovieTheaterDetailProfileButtonEvent;
import com.torvelor.fragments.MovieTheaterBillboardFragment;
import com.torvelor.fragments.MovieTheaterDetailFragment;
import com.torvelor.network.models.Advertisement;
import com.torvelor.network.models.CurrentUser;
import com.torvelor.network.models.movieinfo.MoviesCinemaObject;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.utils.AccountManagerUtility;
import com.torvelor.utils.BusProvider;
import com.torvelor.utils.DrawableHelper;
import com.torvelor.utils.FirebaseAnalyticsHelper;
import com.torvelor.utils.helpers.FavoritesManager;
import com.torvelor.views.CustomViewPager;
import com.torvelor.views.LatoTextView;
import com.torvelor.views.MontserratTextView;
import com.torvelor.views.adapters.MovieTheaterDetailPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MovieTheaterDetailView extends BaseActivityView{

    @BindView(R.id.tvMovieTheaterLabel) LatoTextView mMovieTheaterDetailLabel;
    @BindView(R.id.tvMovieTheaterName) MontserratTextView mMovieTheaterDetailTitle;
    @BindView(R.id.tvMovieTheaterDistance) MontserratTextView mMovieTheaterDetailDistance;
    @BindView(R.id.tabLayoutMovieTheaterDetail) TabLayout mTabLayoutMovieTheaterDetail;
    @BindView(R.id.pagerMovieTheaterDetail) CustomViewPager mPagerMovieTheaterDetail;
    @BindView(R.id.ivIsFavorite) ImageView mMovieTheaterFavorite;

    @BindView(R.id.cinema_ads_label) TextView cinemaAdsLabel;

    /**
     * Set by setupView and read later by setupFavorite, the pager fragments and onFavoriteClick,
     * so setupView must run before them.
     */
    private MoviesCinemaObject mMovieTheater;
    /**
     * Passed unchanged to the billboard fragment when the pager is built.
     */
    private String mFilterItemNameFormat;
    private MovieTheaterDetailPagerAdapter mAdapter;

    public MovieTheaterDetailView(BaseActivity activity) {
        super(activity);
    }

    public void setupDistanceText(String distance){
        mMovieTheaterDetailDistance.setText(distance);
    }

    /**
     * The order matters: both fields are stored first because setupFavorite and
     * createViewPagerList read the fields, not the parameters. A null capitalized name gives an
     * empty title. The top label starts empty, which hides it and gives the title 24sp over up to
     * three lines.
     */
    public void setupView(MoviesCinemaObject movieTheater, String filterItemNameFormat, BaseActivityPresenter presenter){

        mMovieTheater = movieTheater;
        mFilterItemNameFormat = filterItemNameFormat;

        setTitle(movieTheater.getCapitalizedName() != null ? movieTheater.getCapitalizedName() : "");

        setupFavorite();
        setupPagerWithTabs(presenter);
        setupTopLabel("");

        // The banner is changed only when both the advertisements object and its per-cinema map
        // exist. If either is null, the label keeps whatever visibility the layout gave it. The
        // map is keyed by the theater id.
        if (BaseApplication.getInstance().getAdvertisements() != null){

            if (BaseApplication.getInstance().getAdvertisements().getCinemaItemsAds() != null){

                Advertisement cinemaAds = BaseApplication.getInstance().getAdvertisements().getCinemaItemsAds().get(movieTheater.getId());

                // An ad whose detail text is empty counts as no ad and hides the label.
                if (cinemaAds != null && !cinemaAds.getDetail().isEmpty()) {

                    String backgroundColor = cinemaAds.getBackgroundColor();
                    String textAlign = cinemaAds.getTextAlign();

                    // A color string that Color.parseColor cannot read throws. The exception is
                    // caught and printed so the banner still shows, keeping the label's earlier
                    // background.
                    if (backgroundColor != null)
                        try {
                            cinemaAdsLabel.setBackgroundColor(Color.parseColor(backgroundColor));

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    // Alignment is matched by substring, and "right" is checked before "left". For
                    // example, "top-right" gives TEXT_END, "left" gives TEXT_START, and "justify"
                    // falls through to CENTER.
                    if (textAlign != null)
                        cinemaAdsLabel.setTextAlignment(textAlign.contains("right") ? View.TEXT_ALIGNMENT_TEXT_END : textAlign.contains("left") ? View.TEXT_ALIGNMENT_TEXT_START : View.TEXT_ALIGNMENT_CENTER);

                    cinemaAdsLabel.setVisibility(View.VISIBLE);
                    cinemaAdsLabel.setText(cinemaAds.getDetail());

                } else {

                    cinemaAdsLabel.setVisibility(View.GONE);

                }
            }
        }
    }

    /**
     * With no signed-in user, the empty heart is shown even before any theater is set. Otherwise
     * the theater's loyalty code is looked up in the saved favorites. FavoritesManager decides
     * only when the code is found, so a code missing from the list, or an empty list, shows the
     * empty heart.
     */
    public void setupFavorite(){

        CurrentUser currentUser = BaseApplication.getInstance().getCurrentUser();

        if (currentUser == null){
            setupIsFavorite(false);
            return;
        }

        if (mMovieTheater == null) return;

        boolean isFavorite = false;

        List<String> favorites = SharedpreferencesUtils.getFavs();

        if (favorites.size() > 0){

            // indexOf compares with equals, so a saved entry must match the loyalty code string
            // exactly.
            int index = favorites.indexOf(mMovieTheater.getLoyaltyCode());

            if (index != -1)
                isFavorite = FavoritesManager.isFavorite(favorites.get(index));
        }
        setupIsFavorite(isFavorite);
    }

    /**
     * Only swaps the icon between the full and outline heart; it does not change any saved
     * favorite.
     */
    public void setupIsFavorite(boolean isFavorite){

        Drawable favoriteImage =
                isFavorite ?
                        getActivity().getDrawable(R.drawable.ic_heart_full_primary) :
                        getActivity().getDrawable(R.drawable.ic_heart_primary);

        mMovieTheaterFavorite.setImageDrawable(favoriteImage);
    }

    /**
     * Empty text hides the label and lets the title use 24sp over three lines. Non-empty text
     * shows the label and limits the title to two lines, but leaves the text size as last set. The
     * label text is assigned in both cases.
     */
    public void setupTopLabel(String text){

        if (text.isEmpty()){
            mMovieTheaterDetailLabel.setVisibility(View.GONE);
            mMovieTheaterDetailTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            mMovieTheaterDetailTitle.setMaxLines(3);

        } else{
            mMovieTheaterDetailLabel.setVisibility(View.VISIBLE);
            mMovieTheaterDetailTitle.setMaxLines(2);
        }

        mMovieTheaterDetailLabel.setText(text);
    }

    /**
     * Adds two tabs, with the billboard tab selected, and builds the adapter from the current
     * mMovieTheater. It then links pager and tabs both ways. If the activity is gone it returns
     * with nothing added. Unlike MyProfileMainView, it does not remove existing tabs first.
     */
    public void setupPagerWithTabs(BaseActivityPresenter presenter){

        BaseActivity activity = getActivity();

        if (activity == null) return;

        mTabLayoutMovieTheaterDetail.addTab(
                mTabLayoutMovieTheaterDetail.newTab().setText(R.string.movie_theater_detail_tab_billboard), true);

        mTabLayoutMovieTheaterDetail.addTab(
                mTabLayoutMovieTheaterDetail.newTab()
                        .setText(R.string.movie_theater_detail_tab_services));


        mAdapter = new MovieTheaterDetailPagerAdapter(activity.getSupportFragmentManager(),
                createViewPagerList(mMovieTheater, presenter));

        mPagerMovieTheaterDetail.setAdapter(mAdapter);

        // Hands setEnableScroll(false) to the custom pager; tab taps still switch pages through
        // setCurrentItem below.
        mPagerMovieTheaterDetail.setEnableScroll(false);
        mPagerMovieTheaterDetail.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Re-lays out the pager on every scroll step so its size follows the page coming
                // into view.
                requestLayoutWrapContentPager();
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Moves the tab indicator when the pager's page changes; the tab listener below covers the
        // other direction.
        mPagerMovieTheaterDetail.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayoutMovieTheaterDetail));

        // This listener is added after the tabs, so the initial selection of the billboard tab
        // neither moves the pager nor logs an event.
        mTabLayoutMovieTheaterDetail.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mPagerMovieTheaterDetail.setCurrentItem(tab.getPosition());

                // The analytics button name comes from the lowercased tab title: a title
                // containing "cartelera" logs "ver-cartelera", and any other title logs
                // "mas-informacion". It therefore depends on the tab string resources.
                String currentName = tab.getText().toString().toLowerCase();
                String buttonName = "ver-cartelera";
                if (!currentName.contains("cartelera")) {
                    buttonName = "mas-informacion";
                }

                FirebaseAnalyticsHelper.RegularPurchase.purchaseMovieCinema("click_screen_detail_cinema",buttonName,"","","","","");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Position 0 is the billboard fragment and position 1 is the detail fragment, matching the tab
     * order above. The detail fragment is created first but added second.
     */
    private ArrayList<BaseFragment> createViewPagerList(MoviesCinemaObject movieTheater, BaseActivityPresenter presenter){

        ArrayList<BaseFragment> mFragmentList = new ArrayList<>();

        MovieTheaterDetailFragment movieTheaterDetailFragment =
                MovieTheaterDetailFragment.getInstance(movieTheater, presenter);

        mFragmentList.add(MovieTheaterBillboardFragment.getInstance(movieTheater, mFilterItemNameFormat, presenter));
        mFragmentList.add(movieTheaterDetailFragment);

        return mFragmentList;
    }

    public void setTitle(String string){
        mMovieTheaterDetailTitle.setText(string);
    }

    public void requestLayoutWrapContentPager(){
        mPagerMovieTheaterDetail.requestLayout();
    }

    /**
     * The profile and search items post bus events for another listener to handle, and home goes
     * back. It returns false for any other item, or when the activity is gone. The action-view
     * click listeners also call it with their own menu item.
     */
    public boolean onOptionsItemSelected(final MenuItem menuItem){

        BaseActivity activity = getActivity();
        if (activity == null) return false;

        switch (menuItem.getItemId()){
            case R.id.menu_profile:
                getBus().post(new MovieTheaterDetailProfileButtonEvent());
                return true;

            case R.id.menu_search:
                getBus().post(new CinemaDetailSearchMenuEvent());
                return true;

            case android.R.id.home:
                activity.onBackPressed();
                return true;

            default:
                return false;
        }
    }

    /**
     * A signed-in user can toggle any theater except their preferred complex, matched by comparing
     * it with the integer form of this theater's loyalty code. For that theater a MensajeCineFav
     * event is posted instead. The heart then shows whatever addFav_detail returns. With no user,
     * a login event carrying the loyalty code is posted.
     */
    @OnClick(R.id.ivIsFavorite)
    public void onFavoriteClick(){

        if (BaseApplication.getInstance().getCurrentUser() != null) {

            if (BaseApplication.getInstance().getCurrentUser().getPreferredComplex() != Integer.parseInt(BaseApplication.getInstance().getCines().getLoyaltyCodeFromCinemaId(mMovieTheater.getId()))) {
                boolean settedFavorite = FavoritesManager.addFav_detail(BaseApplication.getInstance().getCines().getLoyaltyCodeFromCinemaId(mMovieTheater.getId()), false);
                setupIsFavorite(settedFavorite);

            } else {
                Log.e("DETALLE_CINE", "NO SE PUEDE MODIF TU FAVORITO.");
                BusProvider.getInstance().post(new MensajeCineFav());
            }
        } else {
            BusProvider.getInstance().post(new LaunchLoginActivityFromFavsEvent(BaseApplication.getInstance().getCines().getLoyaltyCodeFromCinemaId(mMovieTheater.getId())));
        }
    }

    /**
     * The back arrow is tinted white when logged in and colorPrimary otherwise. main_menu is
     * inflated only when an action bar exists, yet the method returns true either way.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        BaseActivity activity = getActivity();

        if (activity == null) return false;

        ActionBar actionBar = activity.getSupportActionBar();

        if (actionBar != null) {
            Drawable icBack = DrawableHelper.withContext(activity)
                    .withDrawable(R.drawable.ic_back_arrow)
                    .withColor(AccountManagerUtility.userAlreadyLogged(getActivity()) ? R.color.white : R.color.colorPrimary).tint()
                    .get();

            actionBar.setHomeAsUpIndicator(icBack);

            MenuInflater menuInflater = activity.getMenuInflater();
            menuInflater.inflate(R.menu.main_menu, menu);
        }

        return true;
    }

    /**
     * Rebinds all three action views on each preparation, so a change in login state shows the
     * next time the menu is prepared.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        if (getActivity() == null) return false;

        MenuItem btnProfile = menu.findItem(R.id.menu_profile);
        MenuItem btnSearch = menu.findItem(R.id.menu_search);
        MenuItem btnRegister = menu.findItem(R.id.menu_register);

        setCorrectProfileView(btnProfile);
        handleSearch(btnSearch);
        handleRegister(btnRegister);

        return true;
    }

    /**
     * The search item shows a custom action view, so its image gets its own click listener that
     * routes back into onOptionsItemSelected with the search item. The tint follows login state,
     * matching the back arrow.
     */
    public void handleSearch(final MenuItem menuItem){

        FrameLayout actionView = (FrameLayout) menuItem.getActionView();
        ImageView btnSearch = (ImageView) actionView.findViewById(R.id.menu_search_button);

        if (AccountManagerUtility.userAlreadyLogged(getActivity())){
            btnSearch.setColorFilter(btnSearch.getContext().getResources().getColor(R.color.white));
        }else{
            btnSearch.setColorFilter(btnSearch.getContext().getResources().getColor(R.color.colorPrimary));
        }

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(menuItem);
            }
        });
    }

    /**
     * The register button is hidden on this screen whatever the login state.
     */
    public void handleRegister(final MenuItem menuItem){

        FrameLayout actionView = (FrameLayout) menuItem.getActionView();
        actionView.findViewById(R.id.menu_register_button).setVisibility(View.GONE);

    }

    /**
     * When logged in, it shows the profile button with uppercased initials, shows the spinner
     * while the initials are empty, picks a background by loyalty category and sets the toolbar
     * image. When logged out, it shows the login button. Both buttons pass the profile item to
     * onOptionsItemSelected, which posts MovieTheaterDetailProfileButtonEvent.
     */
    public void setCorrectProfileView(final MenuItem menuItem){

        FrameLayout actionView = (FrameLayout) menuItem.getActionView();

        View vProfile = actionView.findViewById(R.id.menu_profile_button);
        View vLogin = actionView.findViewById(R.id.menu_login_button);
        View vProgress = actionView.findViewById(R.id.progressBar);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(menuItem);
            }
        };

        if (AccountManagerUtility.userAlreadyLogged(getActivity())){

            MontserratTextView txtProfileInitials = (MontserratTextView) actionView.findViewById(R.id.menu_profile_name);

            vProgress.setVisibility(BaseApplication.getInstance().getCurrentUser().getInitials().isEmpty() ? View.VISIBLE : View.GONE);
            txtProfileInitials.setText(BaseApplication.getInstance().getCurrentUser().getInitials().toUpperCase());
            vLogin.setVisibility(View.GONE);
            vProfile.setVisibility(View.VISIBLE);
            vProfile.setOnClickListener(clickListener);

            setToolBarImage();

            String membership = BaseApplication.getInstance().getCurrentUser().getLoyaltyCategory();

            int textBackground = R.drawable.profile_button_background;

            // PLATA and BLACK share the black background. CLASSIC and any unlisted category keep
            // the default profile background set just above.
            switch (membership){
                case "CLASSIC":
                    textBackground = R.drawable.profile_button_background;
                    break;
                case "PLATA":
                    textBackground = R.drawable.profile_black_button_background;
                    break;
                case "ORO":
                    textBackground = R.drawable.profile_golden_button_background;
                    break;
                case "BLACK":
                    textBackground = R.drawable.profile_black_button_background;
                    break;
            }

            Drawable background = getActivity().getResources().getDrawable(textBackground);
            txtProfileInitials.setBackground(background);

        }else{
            vProfile.setVisibility(View.GONE);
            vLogin.setVisibility(View.VISIBLE);
            vLogin.setOnClickListener(clickListener);
        }
    }
}
