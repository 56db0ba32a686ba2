/*
 * Fills a detail screen's text and list sections, hiding each section's panel when its data is
 * absent. Each populate method takes one piece of data, sets its panel to GONE or VISIBLE, and
 * fills the matching child view. Format and language lists are inflated by helper classes into
 * LinearLayouts, and the cast list is handed to ActorsListView. The fields come from the layout
 * ids, so populate calls only work while those bindings are in place.
 */
package com.torvelor.mvp.views.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.torvelor.R;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentView;
import com.torvelor.network.models.movieinfo.CastInfo;
import com.torvelor.views.ActorsListView;
import com.torvelor.views.FormatsUtility;
import com.torvelor.views.LanguagesUtility;

import java.util.ArrayList;
import java.util.List;

public class DetailView extends BaseFragmentView {

    @BindView(R.id.sinopsis_panel)
    View mSynopsisPanel;
    @BindView(R.id.sinopsis_text)
    TextView mSynopsisText;
    @BindView(R.id.director_panel)
    View mDirectorPanel;
    @BindView(R.id.director_text)
    TextView mDirectorText;
    @BindView(R.id.language_panel)
    View mLanguagePanel;
    @BindView(R.id.llLanguages)
    LinearLayout mLanguagesList;
    @BindView(R.id.formats_panel)
    View mFormatsPanel;
    @BindView(R.id.llFormats)
    LinearLayout mFormatsList;
    @BindView(R.id.actors_panel)
    View mActorsPanel;
    @BindView(R.id.actors_list)
    ActorsListView mActorsList;

    public DetailView(BaseFragment fragment, View viewContainer) {
        super(fragment, viewContainer);
    }

    /**
     * Null and empty both hide the panel; text is set only when the panel is shown, so a hidden
     * panel keeps whatever text it had before.
     */
    public void populateSynopsis(String synopsis) {
        if (synopsis == null || synopsis.isEmpty()) {
            mSynopsisPanel.setVisibility(View.GONE);
        } else {
            mSynopsisPanel.setVisibility(View.VISIBLE);
            mSynopsisText.setText(synopsis);
        }
    }

    /**
     * Whitespace-only input such as "  " hides the panel through trim(), yet the raw string is
     * still written to the text view.
     */
    public void populateDirector(String director) {
        mDirectorPanel.setVisibility(director.trim().isEmpty() ? View.GONE : View.VISIBLE);
        mDirectorText.setText(director);
    }

    /**
     * Returns without touching the panel when the fragment has no activity, because the helper
     * needs the activity to inflate the format views.
     */
    public void populateFormatsRecycler(List<String> formats) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        if (formats == null || formats.isEmpty()) {
            mFormatsPanel.setVisibility(View.GONE);
        } else {
            mFormatsPanel.setVisibility(View.VISIBLE);
            new FormatsUtility(formats, mFormatsList).inflateTextFormats(activity);
        }
    }

    public void populateLanguagesRecycler(List<String> languages) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        if (languages == null || languages.isEmpty()) {
            mLanguagePanel.setVisibility(View.GONE);
        } else {
            mLanguagePanel.setVisibility(View.VISIBLE);

            new LanguagesUtility(languages, mLanguagesList).inflateTextFormats(activity);

        }
    }

    /**
     * No activity is needed here, so unlike formats and languages this still runs when the
     * fragment is detached.
     */
    public void populateActorsList(ArrayList<CastInfo> mActors) {
        if (mActors == null || mActors.isEmpty()) {
            mActorsPanel.setVisibility(View.GONE);
        } else {
            mActorsPanel.setVisibility(View.VISIBLE);
            mActorsList.setActorsList(mActors);
        }
    }
}
