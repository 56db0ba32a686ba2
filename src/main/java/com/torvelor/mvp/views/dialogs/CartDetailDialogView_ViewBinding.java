/*
 * Connects each annotated field of CartDetailDialogView to its view in the inflated dialog layout
 * and wires the close button to target.close(). The constructor looks each view up by id in source
 * and casts those declared as TextView or LinearLayout. The close button is kept in view7f0900bf
 * so that unbind can detach its listener. unbind nulls every field and may run only once, because
 * it clears target first.
 */
package com.torvelor.mvp.views.dialogs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvelor.R;

public class CartDetailDialogView_ViewBinding implements Unbinder {
  private CartDetailDialogView target;

  /**
   * Kept only so unbind can remove the click listener set in the constructor.
   */
  private View view7f0900bf;

  public CartDetailDialogView_ViewBinding(final CartDetailDialogView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when source lacks the id, so every field is non-null once the
    // constructor returns.
    target.mClockIcon = Utils.findRequiredView(source, R.id.clock_icon, "field 'mClockIcon'");
    // The AsType variants also cast the view to the given class and fail if the view found is of
    // another type.
    target.mClock = Utils.findRequiredViewAsType(source, R.id.cart_detail_clock, "field 'mClock'", TextView.class);
    target.mSelectedSeatsTitle = Utils.findRequiredView(source, R.id.butacas_container, "field 'mSelectedSeatsTitle'");
    target.mSeatsMainContainer = Utils.findRequiredViewAsType(source, R.id.seats_main_container, "field 'mSeatsMainContainer'", LinearLayout.class);
    target.mSelectedSeatsContainer = Utils.findRequiredViewAsType(source, R.id.selected_seats_container, "field 'mSelectedSeatsContainer'", LinearLayout.class);
    target.mSelectedSeatsDisabledContainer = Utils.findRequiredViewAsType(source, R.id.seats_disabled_container, "field 'mSelectedSeatsDisabledContainer'", LinearLayout.class);
    target.mSeatsDisabledMainContainer = Utils.findRequiredViewAsType(source, R.id.seats_disabled_main_container, "field 'mSeatsDisabledMainContainer'", LinearLayout.class);
    target.mSeatsDisabledSeparator = Utils.findRequiredView(source, R.id.view_seats_disabled_separator, "field 'mSeatsDisabledSeparator'");
    target.mTicketsMainContainer = Utils.findRequiredView(source, R.id.tickets_main_container, "field 'mTicketsMainContainer'");
    target.mTicketsContainer = Utils.findRequiredViewAsType(source, R.id.tickets_container, "field 'mTicketsContainer'", LinearLayout.class);
    target.mTicketsPackageContainer = Utils.findRequiredViewAsType(source, R.id.tickets_package_container, "field 'mTicketsPackageContainer'", LinearLayout.class);
    target.mTicketsTitle = Utils.findRequiredViewAsType(source, R.id.tickets_title, "field 'mTicketsTitle'", LinearLayout.class);
    target.mTicketsPackageTitle = Utils.findRequiredViewAsType(source, R.id.tickets_package_title, "field 'mTicketsPackageTitle'", LinearLayout.class);
    target.mTicketsSubTotal = Utils.findRequiredViewAsType(source, R.id.tickets_subtotal, "field 'mTicketsSubTotal'", TextView.class);
    target.mCandyMainContainer = Utils.findRequiredView(source, R.id.candy_main_container, "field 'mCandyMainContainer'");
    target.mCandyUpsellMainContainer = Utils.findRequiredView(source, R.id.candy_upsell_main_container, "field 'mCandyUpsellMainContainer'");
    target.mCandySeparator = Utils.findRequiredView(source, R.id.candy_separator, "field 'mCandySeparator'");
    target.mCandyContainer = Utils.findRequiredViewAsType(source, R.id.candy_container, "field 'mCandyContainer'", LinearLayout.class);
    target.mCandyUpsellContainer = Utils.findRequiredViewAsType(source, R.id.candy_upsell_container, "field 'mCandyUpsellContainer'", LinearLayout.class);
    target.mCandySubTotal = Utils.findRequiredViewAsType(source, R.id.candy_subtotal, "field 'mCandySubTotal'", TextView.class);
    target.mTotal = Utils.findRequiredViewAsType(source, R.id.cart_detail_total, "field 'mTotal'", TextView.class);
    target.mOptionDeliveryPrime = Utils.findRequiredViewAsType(source, R.id.tviDelivery, "field 'mOptionDeliveryPrime'", TextView.class);
    target.mDeliveryMainContainer = Utils.findRequiredView(source, R.id.candy_main_delivery_container, "field 'mDeliveryMainContainer'");
    target.mCommentPrime = Utils.findRequiredViewAsType(source, R.id.tviComment, "field 'mCommentPrime'", TextView.class);
    // The description names the bound method and appears in the failure message if the close
    // button is missing.
    view = Utils.findRequiredView(source, R.id.cart_detail_close, "method 'close'");
    view7f0900bf = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, which keeps a fast
    // double tap from calling close twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    CartDetailDialogView target = this.target;
    // target doubles as the bound flag and is cleared before the fields, so a repeated call fails
    // here instead of touching views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClockIcon = null;
    target.mClock = null;
    target.mSelectedSeatsTitle = null;
    target.mSeatsMainContainer = null;
    target.mSelectedSeatsContainer = null;
    target.mSelectedSeatsDisabledContainer = null;
    target.mSeatsDisabledMainContainer = null;
    target.mSeatsDisabledSeparator = null;
    target.mTicketsMainContainer = null;
    target.mTicketsContainer = null;
    target.mTicketsPackageContainer = null;
    target.mTicketsTitle = null;
    target.mTicketsPackageTitle = null;
    target.mTicketsSubTotal = null;
    target.mCandyMainContainer = null;
    target.mCandyUpsellMainContainer = null;
    target.mCandySeparator = null;
    target.mCandyContainer = null;
    target.mCandyUpsellContainer = null;
    target.mCandySubTotal = null;
    target.mTotal = null;
    target.mOptionDeliveryPrime = null;
    target.mDeliveryMainContainer = null;
    target.mCommentPrime = null;

    // Detaching the listener stops a late click from calling close on a dialog whose fields are
    // already null.
    view7f0900bf.setOnClickListener(null);
    view7f0900bf = null;
  }
}
