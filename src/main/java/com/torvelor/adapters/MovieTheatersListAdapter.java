/*
 * Shows a list of cinemas in a RecyclerView, one card per cinema with its name, address, a
 * favourite heart and a live distance. Row clicks and heart taps are posted as events on the
 * shared bus along with analytics events, and favourite changes go through FavoritesManager
 * depending on the signed-in user held by BaseApplication. When location permission is granted,
 * each bound card registers its own location listener with the LocationManager given through
 * setLocationManager. The distances these listeners report feed a shared shortest-distance value
 * that decides which rows show the near indicator. Callers replace the data with setMovieTheaters
 * and then call updateCinemasList.
 */
package com.torvelor.adapters;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvelor.R;
import com.torvelor.base.BaseApplication;
import com.torvelor.events.LaunchLoginActivityFromFavsEvent;
import com.torvelor.events.MensajeCineFav;
import com.torvelor.events.MovieTheaterClickEvent;
import com.torvelor.events.ValidateMemberBackEvent;
import com.torvelor.network.models.movieinfo.MoviesCinemaObject;
import com.torvelor.utils.BusProvider;
import com.torvelor.utils.FirebaseAnalyticsHelper;
import com.torvelor.utils.SortUtils;
import com.torvelor.utils.ViewUtils;
import com.torvelor.utils.helpers.FavoritesManager;
import com.torvelor.views.LatoTextView;
import com.torvelor.views.MontserratTextView;

import java.util.ArrayList;

public class MovieTheatersListAdapter extends RecyclerView.Adapter {

    private static final int TYPE_MOVIE_THEATER_CARD = 1;
    /**
     * Equals 0, the value RecyclerView.Adapter.getItemViewType returns by default, and selects the
     * disclaimer layout.
     */
    private static final int TYPE_INFO = 0;

    private ArrayList<MoviesCinemaObject> mMovieTheaters;
    private String mFilterItemNameFormat;
    private Activity mContext;
    private LocationManager mLocationManager;
    /**
     * Smallest distance in meters seen by any row, with -1 meaning none computed yet. It is shared
     * by every row and no method shown here resets it.
     */
    private int mShortestDistance = -1;

    public MovieTheatersListAdapter(ArrayList<MoviesCinemaObject> movieTheaters, String filterItemNameFormat, Activity context) {
        this.mMovieTheaters = movieTheaters;
        this.mFilterItemNameFormat = filterItemNameFormat;
        this.mContext = context;
        if (mLocationManager != null) {
            SortUtils.sortCinemasByDistanceThenAlpha(mContext, mLocationManager, null, mMovieTheaters, 2);
        }
    }

    /**
     * Does not redraw; call updateCinemasList afterwards so the list is sorted and the rows are
     * rebound.
     */
    public void setMovieTheaters(ArrayList<MoviesCinemaObject> movieTheaters) {
        this.mMovieTheaters = movieTheaters;
    }

    /**
     * Click listeners read this field at click time, so a new value reaches rows that are already
     * bound.
     */
    public void setFilterItemNameFormat(String filterItemNameFormat) {
        mFilterItemNameFormat = filterItemNameFormat;
    }

    /**
     * Needed for sorting and for per-row distances. While it is null, rows register no listener
     * and show the permission-required text.
     */
    public void setLocationManager(LocationManager locationManager) {
        mLocationManager = locationManager;
    }

    /**
     * Sorts only when a location manager is set, but redraws either way, which rebinds the visible
     * rows and re-registers their location listeners.
     */
    public void updateCinemasList() {
        if (mLocationManager != null) {
            SortUtils.sortCinemasByDistanceThenAlpha(mContext, mLocationManager, null, mMovieTheaters, 2);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Whenever the list has items, every position is a card; with zero items no position is
        // bound.
        if(getItemCount() > 0){
            return TYPE_MOVIE_THEATER_CARD;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than the card type, including TYPE_INFO, gets the disclaimer layout.
        if (viewType == TYPE_MOVIE_THEATER_CARD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_theater_item, parent, false);
            return new MovieTheaterHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.important_info_item, parent, false);
            return new DisclaimerHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_MOVIE_THEATER_CARD) {
            final MovieTheaterHolder viewHolder = (MovieTheaterHolder) holder;
            final MoviesCinemaObject cinema = mMovieTheaters.get(position);
            viewHolder.mTvMovieTheaterName.setText(cinema.getCapitalizedName());
            viewHolder.mTvAddress.setText(cinema.getAddress());
            // Signed-in users get the white ripple behind a preferred cinema and the blue one
            // otherwise; signed-out users always get the white one.
            if(BaseApplication.getInstance().getCurrentUser() != null) {
                viewHolder.mIvFavorite.setBackground(mContext.getResources().getDrawable(cinema.isPreferredComplex() ? R.drawable.white_ripple : R.drawable.primary_blue_ripple));
            }else{
                viewHolder.mIvFavorite.setBackground(mContext.getResources().getDrawable(R.drawable.white_ripple));
            }
            // Also hides the spinner and makes the heart clickable again, undoing the state a
            // heart tap leaves behind.
            viewHolder.updateHeartIcon(cinema.isPreferredComplex());

            // The listener captures this row's cinema and is replaced on every bind, so a recycled
            // row posts its current cinema.
            viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(BaseApplication.getInstance().getCurrentUser() != null) {
                        BusProvider.getInstance().post(new MovieTheaterClickEvent(cinema, mFilterItemNameFormat));
                        // For a signed-in user on first use, a ValidateMemberBackEvent follows the
                        // click event; signed-out users get only the click event.
                        if(BaseApplication.getInstance().isFirstTime) {
                            BusProvider.getInstance().post(new ValidateMemberBackEvent());
                        }
                    } else {
                        BusProvider.getInstance().post(new MovieTheaterClickEvent(cinema, mFilterItemNameFormat));
                    }
                    FirebaseAnalyticsHelper.RegularPurchase.purchaseMovieCinemaCatalog(
                            "click_cinema",
                            "seleccionar-cinema",
                            "",
                            "",
                            cinema.getCapitalizedName()
                    );
                }
            });

            viewHolder.mIvFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FirebaseAnalyticsHelper.RegularPurchase.purchaseMovieCinemaCatalog(
                            "click_screen_cinema",
                            "favorito",
                            "",
                            "",
                            ""
                    );
                    // Signed in, a tap on any cinema other than the user's preferred complex
                    // starts adding it, and a tap on the current one posts MensajeCineFav instead.
                    // Signed out, a login event carries the cinema's loyalty code. Without the
                    // cinema list in BaseApplication, the tap does nothing beyond the analytics
                    // event.
                    if(BaseApplication.getInstance().getCurrentUser() != null) {
                        if(BaseApplication.getInstance().getCines() != null) {
                            // The loyalty code string is parsed to an int for the comparison;
                            // Integer.parseInt throws NumberFormatException if it is null or not a
                            // decimal number.
                            if (BaseApplication.getInstance().getCurrentUser().getPreferredComplex()
                                    != Integer.parseInt(BaseApplication.getInstance().getCines().getLoyaltyCodeFromCinemaId(cinema.getId()))) {
                                Log.e("FAV:", "SI SE PUEDE.");
                                // The heart stays disabled with the spinner showing until the row
                                // is bound again and updateHeartIcon restores it.
                                viewHolder.mIvFavorite.setClickable(false);
                                viewHolder.favProgressBar.setVisibility(View.VISIBLE);
                                FavoritesManager.addFav(BaseApplication.getInstance().getCines().getLoyaltyCodeFromCinemaId(cinema.getId()), false);
                            } else {
                                Log.e("FAV:", "NO SE PUEDE ES TU FAV POR DEFECTO.");
                                BusProvider.getInstance().post(new MensajeCineFav());
                            }
                        }
                    } else {
                        if (BaseApplication.getInstance().getCines() != null) {
                            BusProvider.getInstance().post(new LaunchLoginActivityFromFavsEvent(BaseApplication.getInstance().getCines().getLoyaltyCodeFromCinemaId(cinema.getId())));
                        }
                    }
                }
            });

            // Holders are recycled, so the listener left from the previous cinema is removed
            // first; otherwise it would keep writing that cinema's distance into this row.
            if (viewHolder.mLocationListener != null && mLocationManager != null) {
                mLocationManager.removeUpdates(viewHolder.mLocationListener);
                viewHolder.mLocationListener = null;
            }
            // Only fine location permission is checked. Without it, or without a location manager,
            // the row shows a permission message and gets no listener.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && mLocationManager != null) {
                String locProvider;
                // GPS is preferred; the network provider is used only when GPS is disabled.
                if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    locProvider = LocationManager.NETWORK_PROVIDER;
                } else {
                    locProvider = LocationManager.GPS_PROVIDER;
                }
                // Shows a distance at once from the cached fix; a null fix gives the
                // location-unavailable text instead.
                updateDistance(cinema, mLocationManager.getLastKnownLocation(locProvider), viewHolder);
                // Updates come at most every 30000 ms (30 s) and only after 10 m of movement. The
                // listener is stored on the holder in the same expression so a later bind can
                // remove it.
                mLocationManager.requestLocationUpdates(
                        locProvider,
                        30000,
                        10, viewHolder.mLocationListener = new LocationListener() {
                            @Override
                            public void onLocationChanged(Location location) {
                                // Ignores callbacks from a listener that has since been replaced
                                // on this holder.
                                if (viewHolder.mLocationListener == this) {
                                    updateDistance(cinema, location, viewHolder);
                                }
                            }

                            @Override
                            public void onStatusChanged(String provider, int status, Bundle extras) {

                            }

                            @Override
                            public void onProviderEnabled(String provider) {
                                // Permission is checked again because this runs later and it may
                                // have been revoked in the meantime.
                                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && mLocationManager != null) {
                                    updateDistance(cinema, mLocationManager.getLastKnownLocation(provider), viewHolder);
                                }
                            }

                            @Override
                            public void onProviderDisabled(String provider) {
                                viewHolder.mTvDistance.setText("(Active el GPS para conocer la distancia)");
                            }
                        });
            } else {
                viewHolder.mTvDistance.setText("(Permiso de GPS requerido para conocer la distancia)");
            }
        } else {
            // Sets a 15 dp top margin on the disclaimer row and zero on the other sides. The cast
            // holds because RecyclerView item layout params extend MarginLayoutParams.
            DisclaimerHolder viewHolder = (DisclaimerHolder) holder;
            ((ViewGroup.MarginLayoutParams) viewHolder.mItemView.getLayoutParams()).setMargins(ViewUtils.getPxFromDp(0), ViewUtils.getPxFromDp(15), ViewUtils.getPxFromDp(0), ViewUtils.getPxFromDp(0));
        }
    }

    /**
     * Builds a Location from the cinema's latitude and longitude strings and shows the
     * straight-line distance in meters from currentLocation, rounded to an int. Double.parseDouble
     * throws on a null or non-numeric coordinate. For example, 1234.6 m rounds to 1235 and is
     * shown in kilometres.
     */
    private void updateDistance(MoviesCinemaObject cinema, Location currentLocation, MovieTheaterHolder holder) {
        if (currentLocation != null) {
            Location cinemaLocation = new Location(LocationManager.PASSIVE_PROVIDER);
            cinemaLocation.setLatitude(Double.parseDouble(cinema.getLatitude()));
            cinemaLocation.setLongitude(Double.parseDouble(cinema.getLongitude()));
            int distance = Math.round(currentLocation.distanceTo(cinemaLocation));
            holder.setDistance(distance);
            // The first distance computed marks its row as nearest. Later rows are marked only if
            // they are no farther than the nearest so far (so the nearest row is marked again when
            // the list is drawn again), or if the list has a single cinema. Rows marked earlier
            // are not cleared.
            if (mShortestDistance == -1) {
                mShortestDistance = distance;
                holder.mTvNearIndicator.setVisibility(View.VISIBLE);
            } else {
                if (distance <= mShortestDistance || mMovieTheaters.size() == 1) {
                    mShortestDistance = distance;
                    holder.mTvNearIndicator.setVisibility(View.VISIBLE);
                } else {
                    holder.mTvNearIndicator.setVisibility(View.GONE);
                }
            }
        } else {
            // Without a fix the distance text becomes an error message and the near indicator is
            // hidden; mShortestDistance keeps its value.
            holder.mTvDistance.setText("(No se ha podido establecer su ubicación)");
            if (holder.mTvNearIndicator.getVisibility() == View.VISIBLE) {
                holder.mTvNearIndicator.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return (mMovieTheaters != null && !mMovieTheaters.isEmpty()) ? mMovieTheaters.size() : 0;
    }

    /**
     * Inner class, so it reads the adapter's mContext. Its annotated fields are filled by
     * ButterKnife.bind.
     */
    class MovieTheaterHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivFavorite)
        ImageView mIvFavorite;
        @BindView(R.id.tvMovieTheaterName)
        MontserratTextView mTvMovieTheaterName;
        @BindView(R.id.tvDistance)
        MontserratTextView mTvDistance;
        @BindView(R.id.tvAddress)
        LatoTextView mTvAddress;
        @BindView(R.id.tvNearIndicator)
        LatoTextView mTvNearIndicator;
        @BindView(R.id.progress_favorite)
        ProgressBar favProgressBar;
        View mView;
        /**
         * Location listener currently registered for this row, or null. It is compared by identity
         * in onLocationChanged to drop stale callbacks.
         */
        LocationListener mLocationListener;

        public MovieTheaterHolder(View itemView) {
            super(itemView);
            // Fills the annotated view fields, which onBindViewHolder uses right after creation.
            ButterKnife.bind(this, itemView);
            mView = itemView;
        }

        /**
         * Shows the filled heart with a white spinner for a preferred cinema, and the outline
         * heart with a primary-colour spinner otherwise. In both cases the spinner is hidden and
         * the heart is made clickable again.
         */
        void updateHeartIcon(boolean isPreferred){
            favProgressBar.setVisibility(View.GONE);
            if(isPreferred){
                mIvFavorite.setImageResource(R.drawable.ic_heat_full);
                favProgressBar.getIndeterminateDrawable().setColorFilter(mContext.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
            }else{
                mIvFavorite.setImageResource(R.drawable.ic_heart);
                favProgressBar.getIndeterminateDrawable().setColorFilter(mContext.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            }
            mIvFavorite.setClickable(true);
        }

        void setDistance(int meters) {
            // Kilometres with one decimal (1500 m gives "1.5", 2000 m "2" once ".0" is stripped).
            // Values up to 999 are shown in meters.
            if (meters > 999) {
                mTvDistance.setText(String.format(itemView.getContext().getString(R.string.movie_theater_distance_km_sufix), meters / 1000f).replace(".0", ""));
            } else {
                // Below 1000 m, the whole meter count is followed by the meter suffix string, so
                // 850 gives "850" and then the suffix.
                mTvDistance.setText(meters + itemView.getContext().getString(R.string.movie_theater_distance_sufix));
            }
        }
    }

    /**
     * Holds the disclaimer row's view so onBindViewHolder can set its margins.
     */
    class DisclaimerHolder extends RecyclerView.ViewHolder {
        View mItemView;

        public DisclaimerHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
        }
    }
}
