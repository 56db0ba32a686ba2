package com.torvelor.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvelor.R;
import com.torvelor.base.BaseApplication;
import com.torvelor.events.SessionClickEvent;
import com.torvelor.network.models.movieinfo.MovieObjectInfo;
import com.torvelor.network.models.movieinfo.MoviesCinemaObject;
import com.torvelor.network.models.movieinfo.SessionDetailInfo;
import com.torvelor.utils.BusProvider;
import com.torvelor.utils.FirebaseAnalyticsHelper;
import com.torvelor.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Horizontal list of the showtimes of one format/language row. A tap logs the chosen showtime
 * and posts SessionClickEvent, which the movie detail screen turns into the seat selection.
 */
public class CinemaFunctionsAdapter extends RecyclerView.Adapter<CinemaFunctionsAdapter.FunctionHolder> {

    private final ArrayList<SessionDetailInfo> mSessions;
    private final boolean mIsCinemaTab;
    private final MovieObjectInfo mMovie;
    /**
     * Simple class name of the screen holding the list; the movie detail screen
     * ("MovieDetailActivity") and the cinema detail screen log under different names.
     */
    private final String mCallingClassName;

    public CinemaFunctionsAdapter(ArrayList<SessionDetailInfo> sessions, boolean isCinemaTab, MovieObjectInfo movie, String callingClassName) {
        mSessions = sessions;
        mIsCinemaTab = isCinemaTab;
        mMovie = movie;
        mCallingClassName = callingClassName;
    }

    @Override
    public FunctionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cinema_function_item, parent, false);
        return new FunctionHolder(view);
    }

    @Override
    public void onBindViewHolder(FunctionHolder holder, int position) {
        final SessionDetailInfo session = mSessions.get(position);
        // Keeps the first five characters, the hours and minutes: "19:30:00" shows "19:30". A time
        // shorter than five characters throws.
        holder.tvTime.setText(session.getTime().substring(0, 5));

        // The first showtime lines up with the format label; the cinema tab row already sits
        // inside its own margin, so it starts flush.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // Margins are set on every bind, including the zero cases. Holders are recycled, so a
        // holder first bound at position 0 would otherwise keep its 16dp start at any later
        // position.
        params.setMargins(position == 0 && !mIsCinemaTab ? ViewUtils.getPxFromDp(16) : 0, 0, ViewUtils.getPxFromDp(8), 0);
        holder.itemView.setLayoutParams(params);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged before the event is posted, so the analytics entry precedes the move to
                // seat selection.
                logSessionClick(session);
                BusProvider.getInstance().post(new SessionClickEvent(session));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSessions.size();
    }

    private void logSessionClick(SessionDetailInfo session) {
        // A cinema id the application does not know logs an empty cinema name instead of failing.
        MoviesCinemaObject cinema = BaseApplication.getInstance().getCinemaFromId(session.getCinemaId());
        // Matched with contains on the simple class name. Any screen whose name lacks
        // "MovieDetailActivity" logs under the cinema event.
        String screen = mCallingClassName.contains("MovieDetailActivity") ? "click_time_function" : "click_cinema_time_function";
        FirebaseAnalyticsHelper.RegularPurchase.purchaseMovieCinema(screen, session.getTime(), mMovie.getTitle(),
                mMovie.getGenre(), cinema != null ? cinema.getName() : "", session.getTime(), getDayLabel(session.getDate()));
    }

    /**
     * "Hoy", "Mañana" or the date itself ("yyyy-MM-dd"), as the analytics day expects.
     */
    private static String getDayLabel(String date) {
        // Locale.US keeps the digits ASCII so they compare with the API's date. "Today" is taken
        // in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar day = Calendar.getInstance();
        if (format.format(day.getTime()).equals(date)) return "Hoy";
        // add() rolls over month and year ends, so the last day of a month still finds "Mañana".
        day.add(Calendar.DAY_OF_YEAR, 1);
        if (format.format(day.getTime()).equals(date)) return "Mañana";
        return date;
    }

    class FunctionHolder extends RecyclerView.ViewHolder {
        TextView tvTime;

        FunctionHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tvFunctionTime);
        }
    }
}
