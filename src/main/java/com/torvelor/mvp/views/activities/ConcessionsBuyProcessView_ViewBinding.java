/*
 * Looks up each bound view in the source layout, assigns it to the target view's fields and
 * attaches debounced click listeners that call onSessionTotalClick and onNextClick. A required
 * view that is missing or of the wrong type fails construction, with the field named in the
 * message. unbind reverses this: it nulls the target's fields, detaches both listeners and then
 * lets the base class clear its own bindings.
 */
package com.torvelor.mvp.views.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.apg.mobile.roundtextview.RoundLayout;
import com.torvelor.R;
import com.torvelor.base.mvp.BaseActivityView_ViewBinding;

/**
 * Binds ConcessionsBuyProcessView's header, stepper and buttons, and wires the total and Next
 * clicks; unbind clears them and may run only once.
 */
public class ConcessionsBuyProcessView_ViewBinding extends BaseActivityView_ViewBinding {
  /**
   * Cleared by unbind; a null target marks the bindings as already released.
   */
  private ConcessionsBuyProcessView target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View viewSessionTotal;

  private View viewNext;

  public ConcessionsBuyProcessView_ViewBinding(final ConcessionsBuyProcessView target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mCinemaName = Utils.findRequiredViewAsType(source, R.id.session_cinema_info, "field 'mCinemaName'", TextView.class);
    target.mClock = Utils.findRequiredViewAsType(source, R.id.session_clock, "field 'mClock'", TextView.class);
    target.mStepCandyIcon = Utils.findRequiredViewAsType(source, R.id.stepper_candy_icon, "field 'mStepCandyIcon'", ImageView.class);
    target.mStepCandyCount = Utils.findRequiredViewAsType(source, R.id.stepper_candy_count, "field 'mStepCandyCount'", TextView.class);
    target.mStepPaymentIcon = Utils.findRequiredViewAsType(source, R.id.stepper_payment_icon, "field 'mStepPaymentIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.button_session_total, "field 'mBtSessionTotal' and method 'onSessionTotalClick'");
    target.mBtSessionTotal = Utils.castView(view, R.id.button_session_total, "field 'mBtSessionTotal'", RoundLayout.class);
    viewSessionTotal = view;
    // The debouncing listener ignores a tap that arrives before the previous one has been let
    // through.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSessionTotalClick();
      }
    });
    target.mSessionTotal = Utils.findRequiredViewAsType(source, R.id.session_total, "field 'mSessionTotal'", TextView.class);
    target.mButtonNextContainer = Utils.findRequiredView(source, R.id.button_next_container, "field 'mButtonNextContainer'");
    view = Utils.findRequiredView(source, R.id.button_next, "field 'mButtonNext' and method 'onNextClick'");
    target.mButtonNext = Utils.castView(view, R.id.button_next, "field 'mButtonNext'", TextView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  public void unbind() {
    ConcessionsBuyProcessView target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCinemaName = null;
    target.mClock = null;
    target.mStepCandyIcon = null;
    target.mStepCandyCount = null;
    target.mStepPaymentIcon = null;
    target.mSessionTotal = null;
    target.mButtonNextContainer = null;
    target.mBtSessionTotal = null;
    target.mButtonNext = null;

    viewSessionTotal.setOnClickListener(null);
    viewSessionTotal = null;
    viewNext.setOnClickListener(null);
    viewNext = null;

    // The base class is unbound last, after this class's own fields and listeners.
    super.unbind();
  }
}
