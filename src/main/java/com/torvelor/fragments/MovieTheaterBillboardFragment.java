/*
 * Builds the billboard rows directly in onCreateViewEvent from the movies held by the activity's
 * MovieTheaterDetailPresenter: one row per movie with title, genre and rating, and a text of
 * showtimes grouped by day. Tapping a row starts MovieDetailActivity with the cinema from the
 * arguments and, if a format name was given, that format marked as selected. An empty-state text
 * appears when no movie produced a row.
 */
package com.torvelor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvelor.R;
import com.torvelor.activities.MovieDetailActivity;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.base.mvp.BaseFragmentModel;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.base.mvp.BaseFragmentView;
import com.torvelor.mvp.presenters.activities.MovieTheaterDetailPresenter;
import com.torvelor.network.models.FormatFilterData;
import com.torvelor.network.models.movieinfo.MovieDetailInfo;
import com.torvelor.network.models.movieinfo.MoviesCinemaObject;
import com.torvelor.network.models.movieinfo.SessionDetailInfo;
import com.torvelor.utils.Constants;

import java.util.ArrayList;

/**
 * "Cartelera" tab of the cinema detail: the movies showing at the cinema with their showtimes. A
 * movie opens its detail with this cinema (and the room format chosen in the cinema list)
 * preselected.
 */
public class MovieTheaterBillboardFragment extends BaseFragment {

    private static final String CINEMA_KEY = "MOVIE_THEATER_BILLBOARD_CINEMA";
    private static final String FORMAT_KEY = "MOVIE_THEATER_BILLBOARD_FORMAT";

    public static MovieTheaterBillboardFragment getInstance(MoviesCinemaObject cinema, String filterItemNameFormat,
                                                            BaseActivityPresenter presenter) {
        Bundle args = new Bundle();
        args.putParcelable(CINEMA_KEY, cinema);
        args.putString(FORMAT_KEY, filterItemNameFormat);
        MovieTheaterBillboardFragment fragment = new MovieTheaterBillboardFragment();
        fragment.setArguments(args);
        // The activity presenter is set on the fragment directly; both onCreateViewEvent and
        // openMovie cast it to MovieTheaterDetailPresenter, so any other presenter type fails with
        // a ClassCastException.
        fragment.setActivityPresenter(presenter);
        return fragment;
    }

    @Override
    protected View onCreateViewEvent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movie_theater_billboard, container, false);
        LinearLayout moviesContainer = view.findViewById(R.id.ll_billboard_movies);
        MovieTheaterDetailPresenter presenter = (MovieTheaterDetailPresenter) getActivityPresenter();
        // Rows are added in the presenter's movie order, into a container freshly inflated each
        // time the view is created.
        for (MovieDetailInfo movieInfo : presenter.getMovies().getMovies()) {
            View row = inflater.inflate(R.layout.item_billboard_movie, moviesContainer, false);
            ((TextView) row.findViewById(R.id.tv_billboard_title)).setText(movieInfo.getMovie().getTitle());
            ((TextView) row.findViewById(R.id.tv_billboard_info)).setText(
                    movieInfo.getMovie().getGenre() + " - " + movieInfo.getMovie().getRatingDescription());
            // One line per day: the day and its showtimes ("HH:mm").
            MoviesCinemaObject cinema = requireArguments().getParcelable(CINEMA_KEY);
            StringBuilder times = new StringBuilder();
            // Starts as null, so the first session always opens a day header. A header is added
            // only when the date differs from the previous session's, so sessions must arrive
            // grouped by date: dates d1, d1, d2 give two lines, while d1, d2, d1 give three.
            String day = null;
            for (SessionDetailInfo session : movieInfo.getSessions()) {
                if (!session.getDate().equals(day)) {
                    day = session.getDate();
                    // Every header after the first is preceded by a line break; its label comes
                    // from the cinema's getDateInfo on the session's showtime and is followed by a
                    // colon.
                    times.append(times.length() > 0 ? "\n" : "").append(cinema.getDateInfo(session.getShowtime())).append(":");
                }
                // Keeps the first five characters of the time, so "18:45:00" becomes "18:45"; a
                // time shorter than five characters throws.
                times.append("  ").append(session.getTime().substring(0, 5));
            }
            ((TextView) row.findViewById(R.id.tv_billboard_times)).setText(times);
            row.setOnClickListener(v -> openMovie(movieInfo));
            moviesContainer.addView(row);
        }
        // Checked after the loop: with no movies the container stays empty and only the
        // empty-state text is visible.
        view.findViewById(R.id.tv_billboard_empty).setVisibility(moviesContainer.getChildCount() == 0 ? View.VISIBLE : View.GONE);
        return view;
    }

    private void openMovie(MovieDetailInfo movieInfo) {
        MovieTheaterDetailPresenter presenter = (MovieTheaterDetailPresenter) getActivityPresenter();
        Intent intent = new Intent(getActivity(), MovieDetailActivity.class);
        intent.putExtra(Constants.MOVIEDETAIL_MOVIE_ID_KEY, movieInfo.getMovie().getId());
        // Opens the detail without going straight to purchase, carrying the movie id, the user
        // session id and this cinema.
        intent.putExtra(Constants.MOVIEDETAIL_GOTOBUY_KEY, false);
        intent.putExtra(Constants.KEY_USER_SESSION_ID, presenter.getUserSessionId());
        intent.putExtra(Constants.MOVIEDETAIL_CINEMA_KEY, (MoviesCinemaObject) requireArguments().getParcelable(CINEMA_KEY));
        String format = requireArguments().getString(FORMAT_KEY);
        // A null or empty format adds no extra; otherwise the detail receives a one-element list
        // under "select_format_movie" holding that format already selected.
        if (!TextUtils.isEmpty(format)) {
            ArrayList<FormatFilterData> formats = new ArrayList<>();
            FormatFilterData formatFilterData = new FormatFilterData(format);
            formatFilterData.setSelected(true);
            formats.add(formatFilterData);
            intent.putParcelableArrayListExtra("select_format_movie", formats);
        }
        startActivity(intent);
    }

    @Override
    protected BaseFragmentPresenter setPresenterInstance() {
        // The generic base presenter is enough here because this fragment builds the rows and
        // handles the clicks itself.
        return new BaseFragmentPresenter(new BaseFragmentModel(), new BaseFragmentView(this, mRootView), getActivityPresenter());
    }
}
