/*
 * Builds the pages of a ViewPager carousel in one of two modes fixed at construction: movie pages
 * from a list of MovieObjectInfo, or promotional banner pages from a list of Highlight that is
 * first filtered through the application singleton. instantiateItem inflates the same grid item
 * layout for both modes, binds it through a fresh MoviesViewHolder, attaches it to the container
 * and returns the view itself as the page key, which isViewFromObject and destroyItem rely on. For
 * a banner, its action list is first checked against the banner type by onValidateBannerButtons.
 * Only if the check passes are the actions placed into two option buttons by
 * onSetupOption1/onSetupOption2, which style them, choose an icon through setIconAction and wire
 * clicks through onClickAction. Clicks on the info panel and on the buttons become bus events,
 * activity launches or session calls, logged to Firebase along the way.
 */
package com.torvelor.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.apg.mobile.roundtextview.RoundLayout;
import com.torvelor.R;
import com.torvelor.activities.PlanetPremiumActivity;
import com.torvelor.activities.PromotionsActivity;
import com.torvelor.base.BaseActivity;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.events.CinesButtonClickEvent;
import com.torvelor.events.DulceriaButtonClickEvent;
import com.torvelor.events.HighlightClickEvent;
import com.torvelor.events.HighlightVideoClickEvent;
import com.torvelor.events.MovieDetailClickEvent;
import com.torvelor.events.MovieTheaterClickEvent;
import com.torvelor.events.MoviesButtonClickEvent;
import com.torvelor.events.SocialMediaBannerButtonClickEvent;
import com.torvelor.network.models.Advertisement;
import com.torvelor.network.models.MoviesObject;
import com.torvelor.network.models.highlights.Highlight;
import com.torvelor.network.models.highlights.HighlightAction;
import com.torvelor.network.models.movieinfo.MovieObjectInfo;
import com.torvelor.network.models.movieinfo.MoviesCinemaObject;
import com.torvelor.utils.BusProvider;
import com.torvelor.utils.FireBaseHelper;
import com.torvelor.utils.FirebaseAnalyticsHelper;
import com.torvelor.utils.FormatsHelper;
import com.torvelor.utils.ImageManager;
import com.torvelor.utils.SessionManager;
import com.torvelor.utils.ViewUtils;

import java.util.List;

/**
 * Pages are not recycled: every instantiateItem call inflates and binds a new view, and
 * destroyItem simply detaches it.
 */
public class HomePagerAdapter extends PagerAdapter
{
    private BaseActivity mActivity;
    private BaseActivityPresenter mPresenter;
    /**
     * Movie data, filled only in TYPE_MOVIES mode or through swapItems; getCount reads this list
     * before highlights.
     */
    private List<MovieObjectInfo> items;
    /**
     * Banner data in highlight mode, holding the filtered list returned by getHighlightFilterData
     * rather than the list passed in.
     */
    private List<Highlight> highlights;
    private LayoutInflater mLayoutInflater;
    private OnHomePagerItemClickListener mOnHomePagerItemClickListener;
    /**
     * The constructor always overwrites this with its type argument; any value other than
     * TYPE_MOVIES is handled as highlights both in the constructor and in instantiateItem.
     */
    private int mAdapterType = TYPE_MOVIES;
    public static final int TYPE_HIGHLIGHTS = 0;
    public static final int TYPE_MOVIES = 1;

    /**
     * The list casts are unchecked, so because of generic erasure a list whose elements don't
     * match type fails later, at the get(position) in instantiateItem, not here.
     */
    public HomePagerAdapter(BaseActivity activity, BaseActivityPresenter presenter, List<?> items, int type)
    {
        mLayoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (type == TYPE_MOVIES)
            this.items = (List<MovieObjectInfo>)items;
        else{
            this.highlights = (List<Highlight>)items;
            // Filtering happens once, here, so page positions and getCount refer to the filtered
            // list from then on.
            prepareList();
        }
        mAdapterType = type;
        mActivity = activity;
        mPresenter = presenter;

    }

    private void prepareList(){
        highlights = BaseApplication.getInstance().getHighlightFilterData(highlights);
    }

    public void setOnHomePagerItemClickListener(OnHomePagerItemClickListener onHomePagerItemClickListener)
    {
        this.mOnHomePagerItemClickListener = onHomePagerItemClickListener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // instantiateItem returns the inflated view as the key, so an identity comparison is
        // enough to match a page to its view.
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {
        // The view is inflated with attachToRoot false so the layout params come from container;
        // it is attached explicitly at the end of this method.
        View mItemView = mLayoutInflater.inflate(R.layout.movies_grid_item, container, false);

        if (getAdapterType() == TYPE_MOVIES) {
            final MovieObjectInfo movie = items.get(position);
            final MoviesViewHolder holder = new MoviesViewHolder(mItemView);
            // The label is shown when the movie is coming soon or a new release; coming soon is
            // tested first, so a movie flagged as both gets "Preventa", and one flagged only as a
            // new release gets "Próximo Estreno".
            holder.offerTypeContainer.setVisibility((movie.isComingSoon() || movie.isNewRelease()) ? View.VISIBLE : View.GONE);
            holder.offerType.setText(movie.isComingSoon() ? "Preventa" : (movie.isNewRelease() ? "Próximo Estreno" : ""));
            ImageManager.loadWithThumbnail(holder.backgroundImage, movie.getPosterUrl());
            // In movie mode the poster itself is the click target; it logs a virtual event and
            // posts MovieDetailClickEvent with its flag set to false.
            holder.backgroundImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FireBaseHelper.logVirtualEvent("Home", "Click detalle banner", movie.getTitle(), "Home");
                    BusProvider.getInstance().post(new MovieDetailClickEvent(movie, false));
                }
            });
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f);
            holder.title.setText(movie.getTitle());
            // The cast requires the info view's parent in movies_grid_item to be a LinearLayout;
            // the 10dp bottom margin is converted to pixels for the current density.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.info.getLayoutParams();
            params.setMargins(0, 0, 0, ViewUtils.getPxFromDp(10));
            holder.info.setLayoutParams(params);
            holder.info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            // Joins genre, formatted run time and rating description with " - ", so all three
            // always appear even when one is empty.
            holder.info.setText(movie.getGenre() + " - " + FormatsHelper.getRunTimeFromMinutes(movie.getRunTime()) + " - " + movie.getRatingDescription());
        }else{
            final Highlight highlight = highlights.get(position);

            final MoviesViewHolder holder = new MoviesViewHolder(mItemView);

            // The banner label strip is hidden when getBannerInfo is null or empty, and shown
            // otherwise.
            holder.offerTypeContainer.setVisibility(  (highlight.getBannerInfo()==null || highlight.getBannerInfo().isEmpty()) ? View.GONE : View.VISIBLE);

            // The advertisement strip is configured only when the application holds advertisements
            // with non-null home ads; otherwise its layout default visibility stays.
            if(BaseApplication.getInstance().getAdvertisements() != null){
                Advertisement homeAds = BaseApplication.getInstance().getAdvertisements().getHomeAds();
                if (homeAds != null) {
                    holder.advertisementsContainer.setVisibility((BaseApplication.getInstance().getAdvertisements().getHomeAds() == null) ? View.GONE : View.VISIBLE);
                    holder.advertisementsDetail.setText(homeAds.getDetail());
                    String bgColor = homeAds.getBackgroundColor();
                    String txtAlign = homeAds.getTextAlign();
                    if (null != bgColor) {
                        // Color.parseColor throws IllegalArgumentException for strings it cannot
                        // read, for example a bare colour word it doesn't know; the catch keeps
                        // the layout background in that case.
                        try {
                            holder.advertisementsContainer.setBackgroundColor(Color.parseColor(bgColor));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    if(null != txtAlign)
                    {
                        // Matching is by substring, with "right" tested first: "top-right" gives
                        // TEXT_END, "left" gives TEXT_START, and anything else, such as "middle",
                        // centres the text.
                        holder.advertisementsDetail.setTextAlignment(txtAlign.contains("right") ? View.TEXT_ALIGNMENT_TEXT_END : (txtAlign.contains("left") ? View.TEXT_ALIGNMENT_TEXT_START : View.TEXT_ALIGNMENT_CENTER));
                    }

                }
            }


            holder.offerType.setText(highlight.getBannerInfo());
            ImageManager.loadWithThumbnail(holder.backgroundImage, highlight.getImagePath());
            // Banner pages clear the image click listener; their taps are handled on infoPanel
            // below instead.
            holder.backgroundImage.setOnClickListener(null);
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f);
            holder.title.setText(highlight.getTitle());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.info.getLayoutParams();
            params.setMargins(0, 0, 0, ViewUtils.getPxFromDp(10));
            holder.info.setLayoutParams(params);
            holder.info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            holder.info.setText(highlight.getSubtitle());

            // Without an action list both option buttons keep their layout defaults; with one,
            // nothing is placed unless validation passes, and a failed check has already hidden
            // both buttons.
            if (highlight.getHighlightActionList() != null) {
                 boolean validate =   onValidateBannerButtons(holder, highlight, highlight.getHighlightActionList());

                 if(validate) {

                     // A first action with a "mas" or "trailer" icon takes the second slot
                     for (int i = 0; i < highlight.getHighlightActionList().size(); i++) {
                         // Worked example: [trailer, ticket] puts the trailer action in slot 2 and
                         // the ticket action in slot 1, while [ticket, trailer] puts the ticket in
                         // slot 1 and the trailer in slot 2.
                         HighlightAction highlightAction = highlight.getHighlightActionList().get(i);

                         if (i == 0) {

                             if ((highlightAction.getPrefixIcon()!=null) && (highlightAction.getPrefixIcon().toLowerCase().contains("mas") || highlightAction.getPrefixIcon().toLowerCase().contains("trailer")))
                                 onSetupOption2(holder, highlight, highlightAction, position);
                             else onSetupOption1(holder, highlight, highlightAction, position);

                         } else {

                             // Every action after the first is placed by looking at the first
                             // action's icon again, so it lands in whichever slot the first one
                             // did not take.
                             if ((highlight.getHighlightActionList().get(0).getPrefixIcon()!=null) && (highlight.getHighlightActionList().get(0).getPrefixIcon().toLowerCase().contains("mas") || highlight.getHighlightActionList().get(0).getPrefixIcon().toLowerCase().contains("trailer")))
                                 onSetupOption1(holder, highlight, highlightAction, position);
                             else onSetupOption2(holder, highlight, highlightAction, position);

                         }
                     }
                 }



            }

            // A tap on the info panel always logs the virtual event, then acts on getTypeBanner: 0
            // highlight by movie id, 1 movies, 2 cinema, 3 cinemas list, 4 premium activity, 5
            // promotions, 6 profile, 7 snack-bar event; any other type does nothing more.
            holder.infoPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FireBaseHelper.logVirtualEvent("Home", "Click detalle banner", highlight.getTitle(), "Home");
                    switch (highlight.getTypeBanner()) {
                        case 0: {
                            // A type-0 banner with a null movie id neither posts an event nor logs
                            // the banner selection.
                            if(highlight.getMovieID() != null){
                                BusProvider.getInstance().post(new HighlightClickEvent(highlight.getMovieID()));
                                // Analytics positions are 1-based, so the first page is reported
                                // as 1.
                                FirebaseAnalyticsHelper.Banner.selectBannerOptions(highlight, position + 1);
                            }
                        }
                        break;
                        case 1: {
                            BusProvider.getInstance().post(new MoviesButtonClickEvent());
                            FirebaseAnalyticsHelper.Banner.selectBannerOptions(highlight, position + 1);
                        }
                        break;
                        case 2: {
                            // For type-2 banners the movie id field holds a cinema id; the event
                            // is posted only when the cinema is found, but the selection is logged
                            // either way.
                            MoviesCinemaObject cinemaObject = BaseApplication.getInstance().getCinemaFromId(highlight.getMovieID());
                            if(cinemaObject != null){
                                BusProvider.getInstance().post(new MovieTheaterClickEvent(cinemaObject));
                            }
                            FirebaseAnalyticsHelper.Banner.selectBannerOptions(highlight, position + 1);
                        }
                        break;
                        case 3: {
                            BusProvider.getInstance().post(new CinesButtonClickEvent());
                            FirebaseAnalyticsHelper.Banner.selectBannerOptions(highlight, position + 1);
                        }
                        break;
                        case 4: {
                            // Case 4 starts PlanetPremiumActivity and does not call
                            // selectBannerOptions.
                            Intent i = new Intent(mActivity,PlanetPremiumActivity.class);
                            mActivity.startActivity(i);
                        }
                        break;
                        case 5: {
                            mActivity.startActivity(new Intent(mActivity, PromotionsActivity.class));
                            FirebaseAnalyticsHelper.Banner.selectBannerOptions(highlight, position + 1);
                        }
                        break;
                        case 6: {
                            SessionManager.manageMyProfile(mActivity, null);
                            FirebaseAnalyticsHelper.Banner.selectBannerOptions(highlight, position + 1);
                        }
                        break;
                        case 7: {
                            BusProvider.getInstance().post(new DulceriaButtonClickEvent());
                            FirebaseAnalyticsHelper.Banner.selectBannerOptions(highlight, position + 1);
                        }
                        break;
                        default:
                            break;
                    }
                }
            });

        }
        // PagerAdapter requires instantiateItem to add the page to the container itself, since the
        // inflate call above did not attach it.
        container.addView(mItemView);
        return mItemView;
    }

    /**
     * getCount reads items before highlights, so after this call the page count comes from
     * newItems. getItemPosition is not overridden, so PagerAdapter's default POSITION_UNCHANGED
     * leaves pages already created unchanged; only the count and newly created pages reflect the
     * new list.
     */
    public void swapItems(List<MovieObjectInfo> newItems)
    {
        this.items = newItems;
        notifyDataSetChanged();
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // object is the view returned by instantiateItem, so detaching it is enough to destroy the
        // page.
        container.removeView((View) object);
    }

    @Override
    public int getCount()
    {
        // Movies take priority when both lists are set, and the count is 0 when neither is.
        if (items != null)
            return items.size();
        else if (highlights != null)
            return highlights == null ? 0 : highlights.size();
        else
            return 0;
    }

    public int getAdapterType()
    {
        return mAdapterType;
    }

    /**
     * Created anew for every page and not stored; it only caches the findViewById lookups into
     * movies_grid_item, so an id missing from that layout leaves a null field that fails on first
     * use.
     */
    public class MoviesViewHolder
    {
        public View container;
        public ImageView backgroundImage;
        public TextView title;
        public TextView info;
        public View infoPanel;
        public View offerTypeContainer;
        public TextView offerType;
        public View advertisementsContainer;
        public TextView advertisementsDetail;

        /**
         * The two action slots each have the same four parts: a clickable frame, a RoundLayout
         * whose background colour can be set, an icon and a label.
         */
        public FrameLayout butOption1;
        public RoundLayout roundLa1;
        public ImageView iviOption1;
        public TextView tviOption1;

        public FrameLayout butOption2;
        public RoundLayout roundLa2;
        public ImageView iviOption2;
        public TextView tviOption2;

        public MoviesViewHolder(View container)
        {
            this.container = container;
            this.backgroundImage = (ImageView)container.findViewById(R.id.imageView_movie_background);
            this.title = (TextView)container.findViewById(R.id.textView_movie_title);
            this.info = (TextView)container.findViewById(R.id.textView_movie_misc_info);
            this.infoPanel = container.findViewById(R.id.movie_info_panel);
            this.offerTypeContainer = container.findViewById(R.id.offer_type_container);
            this.offerType = (TextView)container.findViewById(R.id.textView_offer_type);
            this.advertisementsContainer = container.findViewById(R.id.advertisement_container);
            this.advertisementsDetail = (TextView)container.findViewById(R.id.advertisement_type);

            butOption1 = (FrameLayout) container.findViewById(R.id.butOption1);
            roundLa1 = (RoundLayout) container.findViewById(R.id.roundLa1);
            iviOption1 = (ImageView) container.findViewById(R.id.iviOption1);
            tviOption1 = (TextView) container.findViewById(R.id.tviOption1);

            butOption2 = (FrameLayout) container.findViewById(R.id.butOption2);
            roundLa2 = (RoundLayout) container.findViewById(R.id.roundLa2);
            iviOption2 = (ImageView) container.findViewById(R.id.iviOption2);
            tviOption2 = (TextView) container.findViewById(R.id.tviOption2);

        }
    }

    /*
     * Checks that the banner's actions fit its type; otherwise hides both option buttons and returns false.
     */
    private boolean onValidateBannerButtons(MoviesViewHolder holder, Highlight item, List<HighlightAction> highlightActionList ) {

        // Starts as passing, so banner types outside 0 to 7 accept any action list.
        boolean validated = true;

        // The catch turns any exception into a failed check: for example an empty list for types
        // 0, 4, 5 or 6 reaches get(0) and throws IndexOutOfBoundsException, and a null action
        // throws NullPointerException.
        try {

            switch (item.getTypeBanner()) {
                // Type 0, detail banner: two actions pass if either is of type 0, 1 or 9, for
                // example [3, 0] passes and [3, 4] fails.
                case 0:

                    // A two-action list is rejected only when neither action is of type 0, 1 or 9.
                    if(highlightActionList.size() == 2){

                        if(highlightActionList.get(0).getTypeButton() != 0 &&
                                highlightActionList.get(0).getTypeButton() != 9 &&
                                highlightActionList.get(0).getTypeButton() != 1 &&
                                highlightActionList.get(1).getTypeButton() != 0 &&
                                highlightActionList.get(1).getTypeButton() != 9 &&
                                highlightActionList.get(1).getTypeButton() != 1){
                            validated = false;
                        }
                    }else{
                        // With anything other than two actions, only a single action of type 0, 1
                        // or 9 passes: [9] passes, [2] fails, and three actions fail because size
                        // < 2 is false.
                        if(!(highlightActionList.size() < 2 && (highlightActionList.get(0).getTypeButton() == 0 ||
                                highlightActionList.get(0).getTypeButton() == 9 ||
                                highlightActionList.get(0).getTypeButton() == 1))){
                            validated = false;
                        }
                    }

                    break;
                case 1:
                    // Type 1: exactly one action, of type 2 or 0.
                    if (highlightActionList.size() != 1 || (highlightActionList.get(0).getTypeButton() != 2 &&
                            highlightActionList.get(0).getTypeButton() != 0)) {
                        validated = false;
                    }

                    break;
                case 2:
                    // Type 2: exactly one action, of type 4 or 0.
                    if (highlightActionList.size() != 1 || (highlightActionList.get(0).getTypeButton() != 4 &&
                            highlightActionList.get(0).getTypeButton() != 0)) {
                        validated = false;
                    }

                    break;
                case 3:
                    // Type 3: exactly one action, of type 3.
                    if (highlightActionList.size() != 1 || highlightActionList.get(0).getTypeButton() != 3) {
                        validated = false;
                    }

                    break;
                case 4:

                    // Type 4: two actions pass if either is of type 5 or 6, for example [1, 6];
                    // otherwise exactly one action of type 5 or 6 is required, and three or more
                    // always fail.
                    if(highlightActionList.size() == 2){
                        if(highlightActionList.get(0).getTypeButton() != 5 && highlightActionList.get(0).getTypeButton() != 6 &&
                                highlightActionList.get(1).getTypeButton() != 5 && highlightActionList.get(1).getTypeButton() != 6){
                            validated = false;
                        }
                    }else{
                        if(highlightActionList.size() >= 2 || (highlightActionList.get(0).getTypeButton() != 5 &&
                                highlightActionList.get(0).getTypeButton() != 6)){
                            validated = false;
                        }
                    }

                    break;
                case 5:

                    // Type 5: the same shape as type 4, with types 0 and 6 allowed: [0] and [2, 6]
                    // pass, [2] fails.
                    if(highlightActionList.size() == 2){
                        if(highlightActionList.get(0).getTypeButton() != 0 && highlightActionList.get(0).getTypeButton() != 6 &&
                                highlightActionList.get(1).getTypeButton() != 0 && highlightActionList.get(1).getTypeButton() != 6){
                            validated = false;
                        }
                    }else{
                        if(highlightActionList.size() >= 2 || (highlightActionList.get(0).getTypeButton() != 0 &&
                                highlightActionList.get(0).getTypeButton() != 6)){
                            validated = false;
                        }
                    }

                    break;
                case 6:

                    // Two actions pass if either one is type 5, 6 or 7; otherwise exactly one
                    // action of type 5, 6 or 7.
                    if(highlightActionList.size() == 2){
                        if(highlightActionList.get(0).getTypeButton() != 5 && highlightActionList.get(0).getTypeButton() != 7 &&
                                highlightActionList.get(0).getTypeButton() != 6 && highlightActionList.get(1).getTypeButton() != 5 &&
                                highlightActionList.get(1).getTypeButton() != 7 && highlightActionList.get(1).getTypeButton() != 6){
                            validated = false;
                        }
                    }else{
                        if(highlightActionList.size() >= 2 || (highlightActionList.get(0).getTypeButton() != 5 &&
                                highlightActionList.get(0).getTypeButton() != 7 &&
                                highlightActionList.get(0).getTypeButton() != 6)){
                            validated = false;
                        }
                    }
                    break;
                case 7:
                    // Type 7: exactly one action, of type 0.
                    if (highlightActionList.size() != 1 || highlightActionList.get(0).getTypeButton() != 0) {
                        validated = false;
                    }
                    break;
                default:
                    break;
            }

        }catch (Exception e){
            validated = false;
        }

        // INVISIBLE keeps the buttons' space in the layout; on success they are left untouched
        // here and the setup methods make them visible.
        if(!validated ){
            holder.butOption1.setVisibility(View.INVISIBLE);
            holder.butOption2.setVisibility(View.INVISIBLE);
            return false;
        }
        return true;
    }

    /**
     * Fills slot 1 from one action: shows the button, sets the label, styles it, sets the icon and
     * wires the click, then hides both slots for a cinema banner whose cinema cannot be found.
     */
    private void onSetupOption1(MoviesViewHolder holder, Highlight item, HighlightAction highlightAction, int position) {
        holder.butOption1.setVisibility(View.VISIBLE);
        holder.tviOption1.setText(highlightAction.getLabel());
        try {
            // Type "1" fills the round layout with the action's colour and "2" gives a white
            // stroke outline; other types keep the layout style. A null type or an unreadable
            // colour throws and is swallowed, leaving the default style.
            if(highlightAction.getType().equalsIgnoreCase("1"))
                holder.roundLa1.setBgColor(Color.parseColor(highlightAction.getColor()));
            else if (highlightAction.getType().equalsIgnoreCase("2"))
            {
                holder.butOption1.setBackground(ContextCompat.getDrawable(mActivity,R.drawable.shape_round_stroke_white));
            }
        }catch (Exception e){}


        setIconAction(holder.iviOption1, highlightAction.getPrefixIcon());

        // This also logs the banner selection to analytics, so logging happens while the page is
        // being built.
        onClickAction(holder.butOption1, item, highlightAction, position);

        if(item.getTypeBanner() == 0){
            if(highlightAction.getTypeButton() != 0){
                highlightAction.getTypeButton();
            }
        }


        // Hide the buttons when no cinema matches the banner's id.
        if(item.getTypeBanner() == 2){
            // The lookup uses the banner's movie id as a cinema id, the same one the type-2 click
            // handlers use, so a button never shows for a cinema that cannot be opened.
            MoviesCinemaObject cinemaObject = BaseApplication.getInstance().getCinemaFromId(item.getMovieID());
            if(cinemaObject == null){
                holder.butOption1.setVisibility(View.INVISIBLE);
                holder.butOption2.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Mirrors onSetupOption1 for slot 2; both methods hide both slots on a missing cinema, so the
     * result doesn't depend on which slot was filled last.
     */
    private void onSetupOption2(MoviesViewHolder holder, Highlight item, HighlightAction highlightAction, int position) {
        holder.butOption2.setVisibility(View.VISIBLE);
        holder.tviOption2.setText(highlightAction.getLabel());

        try {
            // Same styling rules as slot 1: "1" sets the colour, "2" sets the outline, and
            // failures are ignored.
            if(highlightAction.getType().equalsIgnoreCase("1"))
                holder.roundLa2.setBgColor(Color.parseColor(highlightAction.getColor()));
            else if (highlightAction.getType().equalsIgnoreCase("2"))
            {
                holder.butOption2.setBackground(ContextCompat.getDrawable(mActivity,R.drawable.shape_round_stroke_white));
            }
        }catch (Exception e){}

        setIconAction(holder.iviOption2, highlightAction.getPrefixIcon());

        onClickAction(holder.butOption2, item, highlightAction, position);

        if(item.getTypeBanner() == 0){
            if(highlightAction.getTypeButton() != 0){
                highlightAction.getTypeButton();
            }
        }

        // Hide the buttons when no cinema matches the banner's id.
        if(item.getTypeBanner() == 2){
            MoviesCinemaObject cinemaObject = BaseApplication.getInstance().getCinemaFromId(item.getMovieID());
            if(cinemaObject == null){
                holder.butOption1.setVisibility(View.INVISIBLE);
                holder.butOption2.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Matches lowercase substrings in a fixed order, and the first match wins: "ticket_cine" gets
     * the ticket icon, "cartelera" and "peli" both get the billboard icon, and a null, empty or
     * unmatched name keeps the layout's image.
     */
    private void setIconAction(ImageView iviOption, String prefixIcon) {
        if(prefixIcon != null && !prefixIcon.isEmpty()){
            if(prefixIcon.toLowerCase().contains("ticket")){
                iviOption.setImageResource(R.drawable.ic_banner_ticket);
            }else if(prefixIcon.toLowerCase().contains("cine")){
                iviOption.setImageResource(R.drawable.ic_banner_cinemas);
            }else if(prefixIcon.toLowerCase().contains("peli")){
                iviOption.setImageResource(R.drawable.ic_banner_billboard);
            }else if(prefixIcon.toLowerCase().contains("cartelera")){
                iviOption.setImageResource(R.drawable.ic_banner_billboard);
            }else if(prefixIcon.toLowerCase().contains("trailer")){
                iviOption.setImageResource(R.drawable.ic_banner_trailer);
            }else if(prefixIcon.toLowerCase().contains("mas")){
                iviOption.setImageResource(R.drawable.ic_banner_more);
            }else if(prefixIcon.toLowerCase().contains("perfil")){
                iviOption.setImageResource(R.drawable.ic_banner_profile);
            }else if(prefixIcon.toLowerCase().contains("canchita")){
                iviOption.setImageResource(R.drawable.ic_banner_pop_corn);
            }
        }
    }

    private void onClickAction(View butOption1, Highlight item, HighlightAction highlightAction, int position) {

        // Runs once each time a button is wired, so it reports the banner when the page is built,
        // not when the button is tapped.
        FirebaseAnalyticsHelper.Banner.selectBannerOptions(item,position+1);
        butOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FireBaseHelper.logVirtualEvent("Home", "Click trailer banner", item.getTitle(), "Home");
                // Action type 0 means "open what the banner points to" and so depends on the
                // banner type; banner types 3, 4 and 6 have no branch here and do nothing. The
                // other action types act on their own.
                switch (highlightAction.getTypeButton()){

                    case 0: {
                        switch (item.getTypeBanner()) {
                            case 0:
                                // Unlike the info panel click, this HighlightClickEvent is built
                                // with a second argument of true, and it is posted even when the
                                // movie id is null.
                                BusProvider.getInstance().post(new HighlightClickEvent(item.getMovieID(),true));
                                break;
                            case 1:
                                BusProvider.getInstance().post(new MoviesButtonClickEvent());
                                break;
                            case 2:
                                MoviesCinemaObject cinemaObject = BaseApplication.getInstance().getCinemaFromId(item.getMovieID());
                                if (cinemaObject != null) {
                                    BusProvider.getInstance().post(new MovieTheaterClickEvent(cinemaObject));
                                }
                                break;
                            case 5:
                                mActivity.startActivity(new Intent(mActivity, PromotionsActivity.class));
                                break;
                            case 7:
                                BusProvider.getInstance().post(new DulceriaButtonClickEvent());
                                break;
                        }
                        break;
                    }
                    case 1:
                        // Requests the trailer video for the banner's movie id and passes a
                        // presenter name string to the event.
                        BusProvider.getInstance().post(new HighlightVideoClickEvent(item.getMovieID(),"DashboardPresenter"));
                        break;
                    case 2:
                        BusProvider.getInstance().post(new MoviesButtonClickEvent());
                        break;
                    case 3:
                        BusProvider.getInstance().post(new CinesButtonClickEvent());
                        break;
                    case 4: {
                        // Same cinema lookup as banner type 2: the event is posted only if a
                        // cinema matches the id.
                        MoviesCinemaObject cinemaObject = BaseApplication.getInstance().getCinemaFromId(item.getMovieID());
                        if(cinemaObject != null){
                            BusProvider.getInstance().post(new MovieTheaterClickEvent(cinemaObject));
                        }
                        break;
                    }
                    case 5:
                        // Type 5 asks SessionManager to show its join prompt in the current
                        // activity.
                        SessionManager.showJoinUs(mActivity);
                        break;
                    case 6: {
                        // Type 6 is resolved by banner type: 4 opens premium, 5 promotions, and 6
                        // the profile, which also logs the selection again; other banner types do
                        // nothing.
                        switch (item.getTypeBanner()){
                            case 4:
                                Intent i = new Intent(mActivity,PlanetPremiumActivity.class);
                                mActivity.startActivity(i);
                                break;

                            case 5:
                                mActivity.startActivity(new Intent(mActivity, PromotionsActivity.class));
                                break;

                            case 6:
                                SessionManager.manageMyProfile(mActivity, null);
                                FirebaseAnalyticsHelper.Banner.selectBannerOptions(item, position + 1);
                                break;
                        }
                        break;
                    }
                    case 7:
                        Toast.makeText(mActivity,"MyAccountAction For HomePagerAdapter",Toast.LENGTH_SHORT).show();
                        break;
                    case 9:

                        // Type 9 posts a social media event carrying the action's URL, and only
                        // when that URL is not null.
                        if(highlightAction.getUrl() != null){
                            BusProvider.getInstance().post(new SocialMediaBannerButtonClickEvent(SocialMediaBannerButtonClickEvent.ButtonType.SELECT_BANNER,highlightAction.getUrl()));
                        }

                        break;
                    default:
                        break;
                }

            }
        });

    }

    /**
     * Callback type stored by setOnHomePagerItemClickListener; it receives a page position and a
     * MoviesObject.
     */
    public interface OnHomePagerItemClickListener
    {
        void onHomePagerItemClick(int position, MoviesObject movie);
    }
}
