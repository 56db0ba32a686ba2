/*
 * Connects the fields of ConcessionsLandingView to their views and sends taps on the continue
 * button to onContinueClick through a debouncing listener. Unlike the activity bindings, it
 * implements Unbinder directly and has no base binding to call. unbind nulls each field, detaches
 * the click listener and can run only once.
 */
package com.torvelor.mvp.views.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.apg.mobile.roundtextview.RoundLayout;
import com.torvelor.R;

/**
 * Binds the views of the candy landing to the ConcessionsLandingView fields and wires the
 * continue button.
 */
public class ConcessionsLandingView_ViewBinding implements Unbinder {
  private ConcessionsLandingView target;

  /**
   * Kept so unbind can still detach the click listener after target.btContinue has been nulled.
   */
  private View btContinueView;

  public ConcessionsLandingView_ViewBinding(final ConcessionsLandingView target, View source) {
    this.target = target;

    View view;
    target.ivHighlight = Utils.findRequiredViewAsType(source, R.id.iv_highlight, "field 'ivHighlight'", ImageView.class);
    target.spCinemas = Utils.findRequiredViewAsType(source, R.id.id_spinner_cinemas, "field 'spCinemas'", Spinner.class);
    // The description names both the field and the method, so a missing button is reported for
    // both uses.
    view = Utils.findRequiredView(source, R.id.bt_continue, "field 'btContinue' and method 'onContinueClick'");
    target.btContinue = view;
    btContinueView = view;
    // DebouncingOnClickListener ignores taps until the main thread has re-enabled it after an
    // accepted one, so a quick double tap gives a single onContinueClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
      }
    });
    // Found after the listener is set, so if one of the remaining views is missing the button
    // already has its listener.
    target.mBtContinueRound = Utils.findRequiredViewAsType(source, R.id.bt_continue_round, "field 'mBtContinueRound'", RoundLayout.class);
    target.concessionsLandingLabel = Utils.findRequiredViewAsType(source, R.id.concession_landing_ads_label, "field 'concessionsLandingLabel'", TextView.class);
    target.tvi_title_candy_store = Utils.findRequiredViewAsType(source, R.id.tvi_title_candy_store, "field 'tvi_title_candy_store'", TextView.class);
    target.tvi_descrip_candy_store = Utils.findRequiredViewAsType(source, R.id.tvi_descrip_candy_store, "field 'tvi_descrip_candy_store'", TextView.class);
  }

  @Override
  public void unbind() {
    ConcessionsLandingView target = this.target;
    // A second unbind ends here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHighlight = null;
    target.spCinemas = null;
    target.btContinue = null;
    target.mBtContinueRound = null;
    target.concessionsLandingLabel = null;
    target.tvi_title_candy_store = null;
    target.tvi_descrip_candy_store = null;

    // Removing the listener keeps a late tap from calling onContinueClick on a view whose fields
    // are now null.
    btContinueView.setOnClickListener(null);
    btContinueView = null;
  }
}
