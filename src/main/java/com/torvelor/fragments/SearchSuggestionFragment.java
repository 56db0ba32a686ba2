/*
 * Filters the cached billboard on each edit of the search box and lists the matching titles, and
 * tapping one starts MovieDetailActivity for that movie. mSuggestions and the ArrayAdapter are
 * filled in step, so row N of the list is mSuggestions.get(N). The presenter is a plain base
 * presenter whose only set-up is the toolbar title.
 */
package com.torvelor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.torvelor.R;
import com.torvelor.activities.MovieDetailActivity;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentModel;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.base.mvp.BaseFragmentView;
import com.torvelor.network.models.movieinfo.MovieObjectInfo;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.utils.Constants;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Search ("Buscar"): the movies of the cached billboard whose title holds the typed text; a
 * suggestion opens the movie detail.
 */
public class SearchSuggestionFragment extends BaseFragment {

    /**
     * Runs parallel to the adapter's titles: both are cleared and appended together, so a click
     * position indexes the right movie.
     */
    private final ArrayList<MovieObjectInfo> mSuggestions = new ArrayList<>();

    @Override
    protected View onCreateViewEvent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_suggestion, container, false);
        EditText edtSearch = view.findViewById(R.id.edt_search);
        ListView lvSuggestions = view.findViewById(R.id.lv_suggestions);
        // The adapter holds only the title strings, while the movie objects live in mSuggestions.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        lvSuggestions.setAdapter(adapter);
        // position indexes mSuggestions directly, which works because the rows are exactly the
        // adapter's titles in the same order.
        lvSuggestions.setOnItemClickListener((parent, item, position, id) -> openMovie(mSuggestions.get(position)));
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed and lowercased with Locale.ROOT so matching ignores case and outer
                // spaces. For example, " Toy " becomes "toy" and matches "Toy Story".
                String query = s.toString().trim().toLowerCase(Locale.ROOT);
                // Both lists are emptied before any check, so an empty box or a missing cache
                // leaves no old suggestions on screen.
                mSuggestions.clear();
                adapter.clear();
                // An empty query shows nothing rather than the whole billboard, and a null cache
                // ends the search with an empty list.
                if (query.isEmpty() || BaseApplication.getInstance().getmCacheMovies() == null) return;
                for (MovieObjectInfo movie : BaseApplication.getInstance().getmCacheMovies().getMovies()) {
                    // A plain substring match on the lowercased title, kept in billboard order
                    // with no ranking and no limit on the count.
                    if (movie.getTitle().toLowerCase(Locale.ROOT).contains(query)) {
                        mSuggestions.add(movie);
                        // ArrayAdapter.add notifies the list by default, so each row appears as it
                        // is added.
                        adapter.add(movie.getTitle());
                    }
                }
            }
        });
        return view;
    }

    private void openMovie(MovieObjectInfo movie) {
        Intent intent = new Intent(getActivity(), MovieDetailActivity.class);
        intent.putExtra(Constants.MOVIEDETAIL_MOVIE_ID_KEY, movie.getId());
        // The go-to-buy extra is false here, and the stored session id is passed along with the
        // movie id.
        intent.putExtra(Constants.MOVIEDETAIL_GOTOBUY_KEY, false);
        intent.putExtra(Constants.KEY_USER_SESSION_ID, SharedpreferencesUtils.getSessionId());
        startActivity(intent);
    }

    @Override
    protected BaseFragmentPresenter setPresenterInstance() {
        BaseFragmentPresenter presenter = new BaseFragmentPresenter(new BaseFragmentModel(), new BaseFragmentView(this, mRootView), getActivityPresenter());
        // The toolbar title is set on the presenter before it is returned to the base fragment.
        presenter.setToolbarTitle(R.string.search_title);
        return presenter;
    }
}
