/*
 * Connects the ten DetailView fields to views in a source tree and clears them again. The
 * constructor requires every id to be present, checks list and text fields against their expected
 * class, and binds the panel fields as plain Views. unbind may run only once: it clears its own
 * target link first, so a repeated call throws, and then nulls all ten fields.
 */
package com.torvelor.mvp.views.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvelor.R;
import com.torvelor.views.ActorsListView;

public class DetailView_ViewBinding implements Unbinder {
  private DetailView target;

  public DetailView_ViewBinding(DetailView target, View source) {
    this.target = target;

    // Panels are only shown or hidden, so they are bound as plain View; a missing id throws with
    // the quoted field name in the message.
    target.mSynopsisPanel = Utils.findRequiredView(source, R.id.sinopsis_panel, "field 'mSynopsisPanel'");
    target.mSynopsisText = Utils.findRequiredViewAsType(source, R.id.sinopsis_text, "field 'mSynopsisText'", TextView.class);
    target.mDirectorPanel = Utils.findRequiredView(source, R.id.director_panel, "field 'mDirectorPanel'");
    target.mDirectorText = Utils.findRequiredViewAsType(source, R.id.director_text, "field 'mDirectorText'", TextView.class);
    target.mLanguagePanel = Utils.findRequiredView(source, R.id.language_panel, "field 'mLanguagePanel'");
    target.mLanguagesList = Utils.findRequiredViewAsType(source, R.id.llLanguages, "field 'mLanguagesList'", LinearLayout.class);
    target.mFormatsPanel = Utils.findRequiredView(source, R.id.formats_panel, "field 'mFormatsPanel'");
    target.mFormatsList = Utils.findRequiredViewAsType(source, R.id.llFormats, "field 'mFormatsList'", LinearLayout.class);
    target.mActorsPanel = Utils.findRequiredView(source, R.id.actors_panel, "field 'mActorsPanel'");
    target.mActorsList = Utils.findRequiredViewAsType(source, R.id.actors_list, "field 'mActorsList'", ActorsListView.class);
  }

  @Override
  public void unbind() {
    DetailView target = this.target;
    // target is null only after a previous unbind, so this check rejects a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSynopsisPanel = null;
    target.mSynopsisText = null;
    target.mDirectorPanel = null;
    target.mDirectorText = null;
    target.mLanguagePanel = null;
    target.mLanguagesList = null;
    target.mFormatsPanel = null;
    target.mFormatsList = null;
    target.mActorsPanel = null;
    target.mActorsList = null;
  }
}
