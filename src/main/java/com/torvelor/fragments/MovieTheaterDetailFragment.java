/*
 * Shows one cinema's address, city and room formats, taken from a MoviesCinemaObject held in the
 * fragment's arguments. getInstance parcels the cinema under CINEMA_KEY and attaches the activity
 * presenter. onCreateViewEvent reads the same key back and fills three text views.
 * setPresenterInstance builds a plain base presenter with no screen-specific logic.
 */
package com.torvelor.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvelor.R;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.base.mvp.BaseFragmentModel;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.base.mvp.BaseFragmentView;
import com.torvelor.network.models.movieinfo.MoviesCinemaObject;

/**
 * "Servicios" tab of the cinema detail: address, city and the room formats of the cinema.
 */
public class MovieTheaterDetailFragment extends BaseFragment {

    /**
     * Bundle key written by getInstance and read by onCreateViewEvent; both must use it, or the
     * cinema read back is null.
     */
    private static final String CINEMA_KEY = "MOVIE_THEATER_DETAIL_CINEMA";

    public static MovieTheaterDetailFragment getInstance(MoviesCinemaObject cinema, BaseActivityPresenter presenter) {
        Bundle args = new Bundle();
        args.putParcelable(CINEMA_KEY, cinema);
        MovieTheaterDetailFragment fragment = new MovieTheaterDetailFragment();
        fragment.setArguments(args);
        // The activity presenter is set on the instance, not in the arguments, and
        // setPresenterInstance later hands it to the base presenter.
        fragment.setActivityPresenter(presenter);
        return fragment;
    }

    @Override
    protected View onCreateViewEvent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movie_theater_detail, container, false);
        // requireArguments throws if no arguments were set. Formats are joined with " · ", so [2D,
        // 3D] shows "2D · 3D", and a null list shows empty text.
        MoviesCinemaObject cinema = requireArguments().getParcelable(CINEMA_KEY);
        ((TextView) view.findViewById(R.id.tv_movie_theater_address)).setText(cinema.getAddress());
        ((TextView) view.findViewById(R.id.tv_movie_theater_city)).setText(cinema.getCity());
        ((TextView) view.findViewById(R.id.tv_movie_theater_formats)).setText(
                cinema.getFormats() != null ? TextUtils.join(" · ", cinema.getFormats()) : "");
        return view;
    }

    @Override
    protected BaseFragmentPresenter setPresenterInstance() {
        return new BaseFragmentPresenter(new BaseFragmentModel(), new BaseFragmentView(this, mRootView), getActivityPresenter());
    }
}
