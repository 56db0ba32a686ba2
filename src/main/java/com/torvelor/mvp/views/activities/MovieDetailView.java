/*
 * Fills the movie detail screen on request: header texts, the restricted notice, the picture
 * gallery, the detail and schedule tabs, and the toolbar's back arrow and profile or login button.
 * The annotated fields are set by Butter Knife, so every method here assumes binding has already
 * run. Taps are not acted on here but posted on the bus from getBus, as MovieTrailerButtonClick
 * for the trailer page and MovieDetailProfileButtonClickEvent for the toolbar button. onResume
 * rebuilds the options menu, which runs onPrepareOptionsMenu again so the toolbar button matches
 * the current login state.
 */
package com.torvelor.mvp.views.activities;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.torvelor.R;
import com.torvelor.base.BaseActivity;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseActivityView;
import com.torvelor.events.MovieDetailProfileButtonClickEvent;
import com.torvelor.events.MovieTrailerButtonClick;
import com.torvelor.fragments.DetailFragment;
import com.torvelor.fragments.ScheduleFragment;
import com.torvelor.mvp.presenters.activities.MovieDetailPresenter;
import com.torvelor.network.models.movieinfo.MoviesCinemaObject;
import com.torvelor.network.models.movieinfo.SessionDetailInfo;
import com.torvelor.utils.AccountManagerUtility;
import com.torvelor.utils.Constants;
import com.torvelor.utils.DrawableHelper;
import com.torvelor.utils.ImageManager;
import com.torvelor.utils.RestrictedIconUtility;
import com.torvelor.views.CustomViewPager;
import com.torvelor.views.MontserratTextView;
import com.torvelor.views.adapters.MovieTheaterDetailPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Movie detail screen: gallery (trailer first, then the pictures), title, "genre | runtime |
 * rating", restricted notice, top label, and the detail / schedule tabs.
 */
public class MovieDetailView extends BaseActivityView {

    /**
     * Filled by populatePager; page 0 is always the trailer, the pictures follow.
     */
    @BindView(R.id.movie_gallery_pager)
    ViewPager mGalleryPager;
    @BindView(R.id.movie_detail_top_label)
    TextView mTopLabel;
    @BindView(R.id.movie_detail_title)
    MontserratTextView mTitle;
    @BindView(R.id.movie_detail_info)
    TextView mInfo;
    @BindView(R.id.movie_detail_restricted)
    TextView mRestricted;
    /**
     * Kept in step with mPager in both directions by the listeners added in setupPagerWithTabs.
     */
    @BindView(R.id.movie_detail_tabs)
    TabLayout mTabLayout;
    /**
     * Swiping is turned off in setupPagerWithTabs, so only a tab tap changes the page.
     */
    @BindView(R.id.movie_detail_pager)
    CustomViewPager mPager;

    public MovieDetailView(BaseActivity activity) {
        super(activity);
    }

    public void onResume() {
        // Rebuilding the menu makes onPrepareOptionsMenu recheck the login, so a login or logout
        // since the screen was last shown shows up in the toolbar button.
        invalidateOptionsMenu();
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setInfo(String info) {
        mInfo.setText(info);
    }

    public void setRestrictedIcon(boolean isRestricted) {
        BaseActivity activity = getActivity();
        // Without an activity the string cannot be read, so the notice keeps its previous state.
        if (activity == null) return;
        if (isRestricted) {
            SpannableString sb = new SpannableString(activity.getString(R.string.restricted));
            // The plain string is wrapped in a SpannableString so RestrictedIconUtility can work
            // on it before it is shown.
            RestrictedIconUtility.createRestrictedIcon(sb, activity);
            mRestricted.setText(sb);
            mRestricted.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the missing notice takes no space.
            mRestricted.setVisibility(View.GONE);
        }
    }

    /**
     * An empty label hides it and lets the title take up to three lines.
     */
    public void setupTopLabel(String text) {
        // text must not be null, since isEmpty is called on it directly.
        if (text.isEmpty()) {
            mTopLabel.setVisibility(View.GONE);
            // Without the label the title is set to 24sp with up to three lines; with a label it
            // is limited to two lines.
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            mTitle.setMaxLines(3);
        } else {
            mTopLabel.setVisibility(View.VISIBLE);
            mTitle.setMaxLines(2);
        }
        // Set in both branches, so a hidden label still holds the empty string.
        mTopLabel.setText(text);
    }

    /**
     * Detail and schedule tabs; both fragments take the movie, sessions and filters from the
     * presenter. Coming to buy opens on the schedule.
     */
    public void setupPagerWithTabs(MovieDetailPresenter presenter, boolean goToBuy,
                                   List<List<SessionDetailInfo>> sessions, List<MoviesCinemaObject> cinemas) {
        BaseActivity activity = getActivity();
        // The fragment manager comes from the activity, so nothing is built without one.
        if (activity == null) return;

        // Order matters: index 0 is detail and 1 is schedule, matching the tab order and the
        // goToBuy ? 1 : 0 choice at the end.
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.add(DetailFragment.getInstance(presenter));
        fragments.add(ScheduleFragment.getInstance(presenter));

        // Clearing first keeps a repeated call from adding a second pair of tabs.
        mTabLayout.removeAllTabs();
        // The second argument selects the tab as it is added, so exactly one of the two is
        // selected: goToBuy true selects schedule, false selects detail.
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.movie_detail_tab_detail), !goToBuy);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.movie_detail_tab_schedule), goToBuy);

        mPager.setAdapter(new MovieTheaterDetailPagerAdapter(activity.getSupportFragmentManager(), fragments));
        mPager.setEnableScroll(false);
        // Page changes move the tab indicator; the tab listener below moves the pager, so either
        // side keeps the other in step.
        mPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mPager.setCurrentItem(tab.getPosition());
                // After the switch a new layout pass is requested so the pager is measured again
                // for the page now shown.
                requestLayoutWrapContentPager();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Needed because the tab chosen at addTab time was selected before the tab listener
        // existed, so the pager did not follow it.
        mPager.setCurrentItem(goToBuy ? 1 : 0);
    }

    public void requestLayoutWrapContentPager() {
        mPager.requestLayout();
    }

    /**
     * The trailer comes first (its YouTube picture; a tap opens the player), then the pictures.
     */
    public void populatePager(final List<String> images, final String videoId) {
        mGalleryPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Trailer page plus the pictures: null images gives 1 page, three images give 4.
                return 1 + (images != null ? images.size() : 0);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself, so identity comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Inflated unattached (false) because the page is added to the container
                // explicitly below.
                View page = LayoutInflater.from(container.getContext()).inflate(R.layout.movie_gallery_item, container, false);
                ImageView image = page.findViewById(R.id.gallery_image);
                View play = page.findViewById(R.id.gallery_play);
                if (position == 0) {
                    // The trailer page loads its picture from Constants.LINK_HMS + videoId +
                    // "/0.jpg" and shows the play mark; a tap posts the video id with the
                    // presenter's class name.
                    ImageManager.loadWithThumbnail(image, Constants.LINK_HMS + videoId + "/0.jpg");
                    play.setVisibility(View.VISIBLE);
                    page.setOnClickListener(v -> getBus().post(new MovieTrailerButtonClick(videoId, MovieDetailPresenter.mClassName)));
                } else {
                    // Picture pages are shifted by one for the trailer: position 1 shows
                    // images.get(0), position 3 shows images.get(2).
                    ImageManager.loadWithThumbnail(image, images.get(position - 1));
                    play.setVisibility(View.GONE);
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes exactly the view instantiateItem returned, so pages the pager drops
                // leave the container.
                container.removeView((View) object);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        BaseActivity activity = getActivity();
        // Returning false without an activity means no menu is shown.
        if (activity == null) return false;
        ActionBar actionBar = activity.getSupportActionBar();
        // The menu is inflated only when there is an action bar, so without one
        // onPrepareOptionsMenu finds no profile item. The back arrow is tinted white for a
        // logged-in user and the primary colour otherwise.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            Drawable icBack = DrawableHelper.withContext(activity)
                    .withDrawable(R.drawable.ic_back_arrow)
                    .withColor(AccountManagerUtility.userAlreadyLogged(activity) ? R.color.white : R.color.colorPrimary).tint()
                    .get();
            actionBar.setHomeAsUpIndicator(icBack);
            activity.getMenuInflater().inflate(R.menu.profile_only_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        BaseActivity activity = getActivity();
        if (activity == null) return false;
        final MenuItem item = menu.findItem(R.id.menu_profile);
        // The profile item is missing when the menu was not inflated; then there are no buttons to
        // set up.
        if (item == null) return true;

        // The item's action view holds both a profile and a login button, of which only one is
        // made visible below.
        FrameLayout actionView = (FrameLayout) item.getActionView();
        View vProfile = actionView.findViewById(R.id.menu_profile_button);
        View vLogin = actionView.findViewById(R.id.menu_login_button);
        // Both buttons go through onOptionsItemSelected with the same item, so either one posts
        // the profile event.
        View.OnClickListener listener = v -> onOptionsItemSelected(item);
        // Both the account check and a loaded current user are required before initials are read;
        // if either fails the login button is shown instead.
        if (AccountManagerUtility.userAlreadyLogged(activity) && BaseApplication.getInstance().getCurrentUser() != null) {
            MontserratTextView initials = actionView.findViewById(R.id.menu_profile_name);
            initials.setText(BaseApplication.getInstance().getCurrentUser().getInitials().toUpperCase());
            vLogin.setVisibility(View.GONE);
            vProfile.setVisibility(View.VISIBLE);
            setToolBarImage();
        } else {
            vProfile.setVisibility(View.GONE);
            vLogin.setVisibility(View.VISIBLE);
        }
        vProfile.setOnClickListener(listener);
        vLogin.setOnClickListener(listener);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        BaseActivity activity = getActivity();
        if (activity == null) return false;
        // The profile id posts the event, home acts like the system back button, and any other id
        // returns false so the activity may handle it.
        switch (item.getItemId()) {
            case R.id.menu_profile:
                getBus().post(new MovieDetailProfileButtonClickEvent());
                return true;
            case android.R.id.home:
                activity.onBackPressed();
                return true;
            default:
                return false;
        }
    }
}
