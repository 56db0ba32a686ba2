/*
 * Shows showtimes grouped by cinema in an expandable list: each ExpandableSession becomes a header
 * row with name, address, favorite heart and expand icon, and each ExpandableSessionChild under it
 * becomes a row with its format label and a horizontal list of functions. Constructors store the
 * sessions and sort them through SortUtils, and updateCinemasList re-sorts against the cinemas
 * held by BaseApplication and rebinds everything. Heart clicks post bus events or change favorites
 * through FavoritesManager, and expanding a header may log an analytics event. The fields type,
 * isCinemaTab and filterItemNameFormat, fixed at construction, decide layout and highlighting for
 * every row.
 */
package com.torvelor.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvelor.R;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.events.LaunchLoginActivityFromFavsEvent;
import com.torvelor.events.MensajeCineFav;
import com.torvelor.network.models.expandable.ExpandableSession;
import com.torvelor.network.models.expandable.ExpandableSessionChild;
import com.torvelor.network.models.movieinfo.MovieObjectInfo;
import com.torvelor.network.models.movieinfo.SessionDetailInfo;
import com.torvelor.utils.BusProvider;
import com.torvelor.utils.FirebaseAnalyticsHelper;
import com.torvelor.utils.SortUtils;
import com.torvelor.utils.ViewUtils;
import com.torvelor.utils.helpers.FavoritesManager;
import com.torvelor.views.MontserratTextView;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.ArrayList;

public class MovieTheaterAdapter extends ExpandableRecyclerViewAdapter<MovieTheaterAdapter.MovieTheaterHolder, MovieTheaterAdapter.CinemaViewHolder> {

    /**
     * Counts header binds over the adapter's life and is never reset; its parity, not the row's
     * position, picks the header background, so the colors follow the order in which rows are
     * bound.
     */
    private int mParentCount = 0;
    /**
     * 0 shows headers at full width; any other value shrinks them to 0 by 0 and hides llaContent.
     * Only the six-argument constructor sets it.
     */
    private int type = 0;
    /**
     * Only the six-argument constructor sets this flag; it changes child row margins and padding
     * and is handed to each CinemaFunctionsAdapter.
     */
    private boolean isCinemaTab = false;
    ArrayList<ExpandableSession> mSessions;

    private MovieObjectInfo mMovie;

    private Context context;

    /**
     * Substring to color in each child's format label; null turns highlighting off.
     */
    private String filterItemNameFormat;

    /**
     * Sorts mSessions with SortUtils.sortExpandableSessions right after handing the list to the
     * base adapter; context and mMovie stay null with this constructor.
     */
    public MovieTheaterAdapter(ArrayList<ExpandableSession> sessions) {
        super(sessions);
        mSessions = sessions;
        SortUtils.sortExpandableSessions(mSessions);
    }

    public MovieTheaterAdapter(ArrayList<ExpandableSession> sessions, int type, boolean isCinemaTab, MovieObjectInfo movie, Context context, String filterItemNameFormat) {
        super(sessions);
        this.mSessions = sessions;
        this.type = type;
        this.isCinemaTab = isCinemaTab;
        this.mMovie = movie;
        this.context = context;
        this.filterItemNameFormat = filterItemNameFormat;
        SortUtils.sortExpandableSessions(mSessions);
    }

    /**
     * Sorts against BaseApplication's cinema list only when both the list holder and its cinemas
     * are present; any exception from the sort is printed and swallowed, so construction still
     * completes. type, isCinemaTab and filterItemNameFormat keep their defaults here.
     */
    public MovieTheaterAdapter(ArrayList<ExpandableSession> sessions, BaseActivityPresenter mPresenter, MovieObjectInfo movie, Context context) {
        super(sessions);
        this.mMovie = movie;
        mSessions = sessions;
        this.context = context;
        if (BaseApplication.getInstance().getCines() != null && BaseApplication.getInstance().getCines().getCinemas() != null) {
            try {
                SortUtils.sortExpandableSessionsCinema(mSessions, BaseApplication.getInstance().getCines().getCinemas());
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Call once BaseApplication holds cinemas to reorder the groups by them; the same guard and
     * exception handling as the presenter constructor apply, and notifyDataSetChanged makes every
     * row rebind in the new order.
     */
    public void updateCinemasList() {
        if (BaseApplication.getInstance().getCines() != null && BaseApplication.getInstance().getCines().getCinemas() != null) {
            try {
                SortUtils.sortExpandableSessionsCinema(mSessions, BaseApplication.getInstance().getCines().getCinemas());
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public MovieTheaterHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.movie_theater_item_parent, parent, false);
        return new MovieTheaterHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(MovieTheaterHolder holder, int flatPosition, ExpandableGroup group) {
        holder.setupMovieTheater(((ExpandableSession) group), flatPosition);
    }

    @Override
    public CinemaViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.movie_theater_item_child, parent, false);
        return new CinemaViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(CinemaViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        ExpandableSession expandableSession = ((ExpandableSession) group);
        // The label comes from the first session of this child, so each child needs at least one
        // session. When filterItemNameFormat occurs in it, the first match is colored; for example
        // label "2D SUB" with filter "SUB" gets the color on characters 3 to 6.
        holder.tvFormatsAndLanguages.setText(filterItemNameFormat != null && ((ExpandableSessionChild) expandableSession.getItems().get(childIndex)).getSessions().get(0).getFormatsAndLanguages().contains(filterItemNameFormat) ? changeColorFormatSelect(((ExpandableSessionChild) expandableSession.getItems().get(childIndex)).getSessions().get(0).getFormatsAndLanguages(), filterItemNameFormat) : ((ExpandableSessionChild) expandableSession.getItems().get(childIndex)).getSessions().get(0).getFormatsAndLanguages());
        // The 5 and 4 margins are raw pixels and are not scaled by density, unlike the 18 dp right
        // padding.
        if(isCinemaTab) {
            LinearLayout.LayoutParams marginParams = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            marginParams.setMargins(5, 0, 0, 4);
            holder.hsFormats.setLayoutParams(marginParams);
            holder.tvFormatsAndLanguages.setPadding(0, 0, ViewUtils.getPxFromDp(18), 0);
        }
        // The functions adapter must be built before setupCinemaRecycler, which attaches whatever
        // mFunctionsAdapter holds at that moment.
        holder.setupFunctionsAdapter((ExpandableSessionChild) expandableSession.getItems().get(childIndex), isCinemaTab);
        holder.setupCinemaRecycler();
        // A first child gets 2 dp above, the last child 6 dp below and the rest 2 dp below; a
        // group with one child gets both 2 dp on top and 6 dp at the bottom. The cast holds
        // because RecyclerView item views carry RecyclerView.LayoutParams, a MarginLayoutParams
        // subclass.
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) holder.mItemView.getLayoutParams();
        layoutParams.setMargins(0, ViewUtils.getPxFromDp(childIndex == 0 ? 2 : 0), 0, ViewUtils.getPxFromDp(expandableSession.getItems().size() - 1 == childIndex ? 6 : 2));
        holder.mItemView.setLayoutParams(layoutParams);
    }

    /**
     * Wraps formatLabel and colors the first occurrence of filterItemFormat with colorPrimary from
     * context. The caller checks contains first; with no match indexOf returns -1 and setSpan
     * would throw. Inclusive-inclusive means text later inserted at either end of the match also
     * takes the color.
     */
    public SpannableStringBuilder changeColorFormatSelect(String formatLabel, String filterItemFormat) {
        SpannableStringBuilder builder = new SpannableStringBuilder(formatLabel);
        int startPosition = formatLabel.indexOf(filterItemFormat);
        int endPosition = startPosition + filterItemFormat.length();
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)), startPosition, endPosition, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    class MovieTheaterHolder extends GroupViewHolder {

        @BindView(R.id.tvMovieTheaterName)
        MontserratTextView tvMovieTheaterName;
        @BindView(R.id.tvDistance)
        MontserratTextView tvDistance;
        @BindView(R.id.tvAddress)
        MontserratTextView tvAddress;
        @BindView(R.id.ivFavorite)
        ImageView ivFavorite;
        @BindView(R.id.ivExpandState)
        ImageView ivExpandState;
        @BindView(R.id.llaContent)
        View llaContent;

        View mView;
        Context mContext;

        public MovieTheaterHolder(View itemView) {
            super(itemView);
            mView = itemView;
            ButterKnife.bind(this, itemView);
            mContext = itemView.getContext();
        }

        public void setupMovieTheater(final ExpandableSession group, int flatPosition){
            tvMovieTheaterName.setText(group.getTitle());
            tvDistance.setVisibility(View.GONE);
            tvAddress.setText(group.getAdress());
            // A new listener is set on each bind so it captures the group now shown in this reused
            // holder.
            ivFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a user and loaded cinemas, a cinema whose loyalty code, parsed as an
                    // int, equals the user's preferred complex cannot be changed and a
                    // MensajeCineFav is posted instead; any other cinema goes through
                    // FavoritesManager.addFav and the heart takes the boolean it returns.
                    // Integer.parseInt throws on a code that is not a whole number. Without a
                    // user, a login event carrying the loyalty code is posted.
                    if(BaseApplication.getInstance().getCurrentUser() != null) { // User is logged!
                        if(BaseApplication.getInstance().getCines()!=null){
                        if(BaseApplication.getInstance().getCurrentUser().getPreferredComplex()!=
                                Integer.parseInt(BaseApplication.getInstance().getCines().getLoyaltyCodeFromCinemaId(group.getCinemaId()))){
                            updateHeartIcon(FavoritesManager.addFav(BaseApplication.getInstance().getCines().getLoyaltyCodeFromCinemaId(group.getCinemaId()), false));
                            }else{
                            Log.e("FAV:", "NO SE PUEDE ES TU FAV POR DEFECTO.");
                            BusProvider.getInstance().post(new MensajeCineFav());

                            }
                        }
                    }else{
                        // Like the logged-in branch, this one checks getCines() for null first.
                        if (BaseApplication.getInstance().getCines() != null)
                            BusProvider.getInstance().post(new LaunchLoginActivityFromFavsEvent(BaseApplication.getInstance().getCines().getLoyaltyCodeFromCinemaId(group.getCinemaId())));
                    }
                }
            });
            // Both branches set the heart from FavoritesManager.isFavorite whenever cinemas are
            // loaded; when they are not, the icon keeps whatever the previous bind of this holder
            // left.
            if (BaseApplication.getInstance().getCurrentUser() != null) { // User is logged!
                if (BaseApplication.getInstance().getCines()!=null) {
                    updateHeartIcon(FavoritesManager.isFavorite(BaseApplication.getInstance().getCines().getLoyaltyCodeFromCinemaId(group.getCinemaId())));
                }
            }else{
                if (BaseApplication.getInstance().getCines()!=null)
                    updateHeartIcon(FavoritesManager.isFavorite(BaseApplication.getInstance().getCines().getLoyaltyCodeFromCinemaId(group.getCinemaId())));
            }
            // With mParentCount starting at 0, the first bound header is white, the second gray,
            // and so on by bind count.
            if(mParentCount%2==0){
                mView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }else {
                mView.setBackgroundColor(mContext.getResources().getColor(R.color.cp_exp_list_gray_background));
            }
            // A reused holder may carry another group's icon, so the state is read again from the
            // adapter for flatPosition.
            if(isGroupExpanded(flatPosition)){
                ivExpandState.setImageResource(R.drawable.ic_remove_black);
            }else{
                ivExpandState.setImageResource(R.drawable.ic_add_black);
            }

            // Hiding relies on 0 by 0 layout params on the row itself; since type is fixed per
            // adapter, every header of one adapter gets the same choice.
            if(type == 0){
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mView.setLayoutParams(layoutParams);
                llaContent.setVisibility(View.VISIBLE);
            }else{
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams
                        (0, 0);
                mView.setLayoutParams(layoutParams);
                llaContent.setVisibility(View.GONE);
            }
            // Incremented after use, so the parity test above sees the count of earlier binds.
            mParentCount++;
        }

        private void updateHeartIcon(boolean isOnFavorites) {
            if (isOnFavorites) {
                ivFavorite.setImageResource(R.drawable.ic_heat_full);
            } else {
                ivFavorite.setImageResource(R.drawable.ic_heart);
            }
        }

        /**
         * Besides the icon, logs a click_screen_detail_movie event with the converted cinema name,
         * only when the host context's class name contains MovieDetailActivity; context must be
         * non-null here, which the presenter and six-argument constructors provide.
         */
        @Override
        public void expand() {
            super.expand();
            ivExpandState.setImageResource(R.drawable.ic_remove_black);

            if (MovieTheaterAdapter.this.context.getClass().getSimpleName().contains("MovieDetailActivity")) {
                FirebaseAnalyticsHelper.RegularPurchase.purchaseMovieCinema("click_screen_detail_movie", FirebaseAnalyticsHelper.convertCinemaName(tvMovieTheaterName.getText().toString()), "", "", "", "", "");
            }
        }

        @Override
        public void collapse() {
            super.collapse();
            ivExpandState.setImageResource(R.drawable.ic_add_black);
        }
    }

    /**
     * Child row for one ExpandableSessionChild: the format label and a horizontal list of
     * functions.
     */
    class CinemaViewHolder extends ChildViewHolder {
        @BindView(R.id.rvCinemaFunctions) RecyclerView cinemaFunctions;
        @BindView(R.id.tv_formats_and_languages) TextView tvFormatsAndLanguages;
        @BindView(R.id.hsFormats) HorizontalScrollView hsFormats;
        private Context mContext;
        View mItemView;

        private CinemaFunctionsAdapter mFunctionsAdapter;

        public CinemaViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mContext = itemView.getContext();
            mItemView = itemView;
        }

        /**
         * Builds a fresh CinemaFunctionsAdapter on every bind from the sessions kept by
         * BaseApplication.filterByMovieStartTime, passing the movie and the host context's simple
         * class name; the result is cast to ArrayList, so the filter must return one.
         */
        public void setupFunctionsAdapter(ExpandableSessionChild session, boolean isCinemaTab) {
            mFunctionsAdapter = new CinemaFunctionsAdapter((ArrayList<SessionDetailInfo>) BaseApplication
                    .getInstance().filterByMovieStartTime(session.getSessions()), isCinemaTab, mMovie,
                    context.getClass().getSimpleName());
        }

        /**
         * Horizontal, non-reversed layout; setHasFixedSize tells the RecyclerView its own size
         * does not depend on the adapter's contents.
         */
        public void setupCinemaRecycler() {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false);
            cinemaFunctions.setLayoutManager(layoutManager);
            cinemaFunctions.setHasFixedSize(true);
            cinemaFunctions.setAdapter(mFunctionsAdapter);
        }
    }
}
