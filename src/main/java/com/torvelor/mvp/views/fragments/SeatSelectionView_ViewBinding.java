/*
 * Connects a SeatSelectionView to its layout. The constructor looks up the ad label, both
 * containers and both grids as required views, and attaches a debounced click listener to the
 * minimap overlay that calls onMiniMapClick. unbind may run once; it nulls those fields and
 * removes the overlay listener.
 */
package com.torvelor.mvp.views.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvelor.R;

/**
 * Binds the views of a SeatSelectionView to its fields and wires the minimap tap.
 */
public class SeatSelectionView_ViewBinding implements Unbinder {
  private SeatSelectionView target;

  /**
   * The overlay has no field in the view, so only this reference lets unbind remove its listener.
   */
  private View minimapOverlayView;

  public SeatSelectionView_ViewBinding(final SeatSelectionView target, View source) {
    this.target = target;

    View view;
    target.mTvSeatsAdsLabel = Utils.findRequiredViewAsType(source, R.id.seats_ads_label, "field 'mTvSeatsAdsLabel'", TextView.class);
    // The containers are bound as plain View, since the view only changes their visibility.
    target.mMiniMapContainer = Utils.findRequiredView(source, R.id.minimap_container, "field 'mMiniMapContainer'");
    target.mRvMiniMap = Utils.findRequiredViewAsType(source, R.id.rv_minimap, "field 'mRvMiniMap'", RecyclerView.class);
    target.mZoomedContainer = Utils.findRequiredView(source, R.id.zoomed_container, "field 'mZoomedContainer'");
    target.mRvZoomed = Utils.findRequiredViewAsType(source, R.id.rv_zoomed, "field 'mRvZoomed'", RecyclerView.class);
    // A layout without minimap_overlay makes this throw, even though no field receives the view.
    view = Utils.findRequiredView(source, R.id.minimap_overlay, "method 'onMiniMapClick'");
    minimapOverlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMiniMapClick();
      }
    });
  }

  @Override
  public void unbind() {
    SeatSelectionView target = this.target;
    // A second unbind throws here because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSeatsAdsLabel = null;
    target.mMiniMapContainer = null;
    target.mRvMiniMap = null;
    target.mZoomedContainer = null;
    target.mRvZoomed = null;

    minimapOverlayView.setOnClickListener(null);
    minimapOverlayView = null;
  }
}
