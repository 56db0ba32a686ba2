/*
 * Connects TrailerPlayerActivity's player view field for ButterKnife. The constructors look the
 * view up by id, either in the activity's decor view or in a given source view. unbind clears the
 * field and may run only once.
 */
package com.torvelor.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvelor.R;
import com.google.android.youtube.player.YouTubePlayerView;

public class TrailerPlayerActivity_ViewBinding implements Unbinder {
  private TrailerPlayerActivity target;

  public TrailerPlayerActivity_ViewBinding(TrailerPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TrailerPlayerActivity_ViewBinding(TrailerPlayerActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or if that view is not a YouTubePlayerView.
    target.mYoutubeView = Utils.findRequiredViewAsType(source, R.id.youtubeContent, "field 'mYoutubeView'", YouTubePlayerView.class);
  }

  @Override
  public void unbind() {
    TrailerPlayerActivity target = this.target;
    // A second unbind call throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mYoutubeView = null;
  }
}
