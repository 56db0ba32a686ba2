/*
 * Connects a MyProfileView to the profile layout. The constructor assigns the ten display views
 * and the purchases list to the target. It also finds six tappable views and routes each one to
 * its own handler on the target. Two of them, the purchases button and the vouchers card, are also
 * target fields, because the view hides them. unbind clears the fields and detaches all six
 * listeners.
 */
package com.torvelor.mvp.views.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvelor.R;

/**
 * Binds the views of a MyProfileView to its fields and wires its click handlers; unbind must run
 * once, before the view is discarded.
 */
public class MyProfileView_ViewBinding implements Unbinder {
  /**
   * Cleared at the start of unbind, which makes a second call throw.
   */
  private MyProfileView target;

  /**
   * One saved reference per view with a listener, used only by unbind to detach it.
   */
  private View btMyShoppingsView;
  private View cardMyVouchersView;
  private View btMyBenefitsView;
  private View btMyProfilePremiumView;
  private View btMyProfileCardView;
  private View btMyProfileLogoutView;

  public MyProfileView_ViewBinding(final MyProfileView target, View source) {
    this.target = target;

    View view;
    // Display-only views are found and cast in one call; a missing id or a wrong view type throws
    // at bind time.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tvMyProfileName, "field 'mTvName'", TextView.class);
    target.mTvYear = Utils.findRequiredViewAsType(source, R.id.tvMyProfileYear, "field 'mTvYear'", TextView.class);
    target.mTvVisits = Utils.findRequiredViewAsType(source, R.id.tvMyProfileVisits, "field 'mTvVisits'", TextView.class);
    target.mPbVisits = Utils.findRequiredViewAsType(source, R.id.pbMyProfileVisits, "field 'mPbVisits'", ProgressBar.class);
    target.mTvMissingVisits = Utils.findRequiredViewAsType(source, R.id.tvMyProfileMissingVisits, "field 'mTvMissingVisits'", TextView.class);
    target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.tvMyProfileCategory, "field 'mTvCategory'", TextView.class);
    target.mTvPoints = Utils.findRequiredViewAsType(source, R.id.tvMyProfilePoints, "field 'mTvPoints'", TextView.class);
    target.mTvBenefits = Utils.findRequiredViewAsType(source, R.id.tvMyProfileBenefits, "field 'mTvBenefits'", TextView.class);
    target.mRvShoppings = Utils.findRequiredViewAsType(source, R.id.rvMyShoppings, "field 'mRvShoppings'", RecyclerView.class);
    target.mTvNoShoppings = Utils.findRequiredViewAsType(source, R.id.tvMyProfileNoShoppings, "field 'mTvNoShoppings'", TextView.class);
    // The purchases button is both assigned to a field and given a listener, so hideBtnMyShoppings
    // and onShoppingsClick act on the same view.
    view = Utils.findRequiredView(source, R.id.btMyShoppings, "field 'mBtMyShoppings' and method 'onShoppingsClick'");
    target.mBtMyShoppings = view;
    btMyShoppingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShoppingsClick();
      }
    });
    // The vouchers card doubles as a button: its field lets the view hide it, and its listener
    // posts the vouchers event.
    view = Utils.findRequiredView(source, R.id.cardMyVouchers, "field 'mCardVouchers' and method 'onVouchersClick'");
    target.mCardVouchers = view;
    cardMyVouchersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVouchersClick();
      }
    });
    // The benefits, premium, card and logout buttons are never touched by the view apart from
    // their taps, so they get listeners but no fields.
    view = Utils.findRequiredView(source, R.id.btMyBenefits, "method 'onBenefitsClick'");
    btMyBenefitsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBenefitsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btMyProfilePremium, "method 'onPremiumClick'");
    btMyProfilePremiumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPremiumClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btMyProfileCard, "method 'onCardMemberClick'");
    btMyProfileCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCardMemberClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btMyProfileLogout, "method 'onLogoutClick'");
    btMyProfileLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClick();
      }
    });
  }

  @Override
  public void unbind() {
    MyProfileView target = this.target;
    // A repeated unbind throws here, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvYear = null;
    target.mTvVisits = null;
    target.mPbVisits = null;
    target.mTvMissingVisits = null;
    target.mTvCategory = null;
    target.mTvPoints = null;
    target.mTvBenefits = null;
    target.mRvShoppings = null;
    target.mTvNoShoppings = null;
    // Only the fields that were assigned in the constructor are cleared; the four listener-only
    // buttons have none.
    target.mBtMyShoppings = null;
    target.mCardVouchers = null;

    // Each listener captured the final target, so removing it lets the view be collected.
    btMyShoppingsView.setOnClickListener(null);
    btMyShoppingsView = null;
    cardMyVouchersView.setOnClickListener(null);
    cardMyVouchersView = null;
    btMyBenefitsView.setOnClickListener(null);
    btMyBenefitsView = null;
    btMyProfilePremiumView.setOnClickListener(null);
    btMyProfilePremiumView = null;
    btMyProfileCardView.setOnClickListener(null);
    btMyProfileCardView = null;
    btMyProfileLogoutView.setOnClickListener(null);
    btMyProfileLogoutView = null;
  }
}
