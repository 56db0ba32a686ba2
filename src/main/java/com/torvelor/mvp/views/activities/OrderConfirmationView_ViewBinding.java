/*
 * Connects every view field of OrderConfirmationView to its view in the inflated layout, on top of
 * the base activity bindings, and wires the cinema-mode switch to the view's onCheckedChanged. The
 * constructor resolves the fields one after another; a view that is missing, or not of its field's
 * type, stops it with an exception that names the field. unbind undoes this: it nulls every field,
 * removes the switch listener and then runs the base unbind. Only one unbind is allowed, since the
 * first clears target and any later call throws.
 */
package com.torvelor.mvp.views.activities;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.torvelor.R;
import com.torvelor.base.mvp.BaseActivityView_ViewBinding;

/**
 * Binds the confirmation screen's views to OrderConfirmationView and the cinema-mode switch to
 * onCheckedChanged; unbind clears them and may run only once.
 */
public class OrderConfirmationView_ViewBinding extends BaseActivityView_ViewBinding {
  /**
   * Set from construction until the first unbind; null marks the binding as already cleared.
   */
  private OrderConfirmationView target;

  /**
   * Held apart from the target field so the switch listener can still be removed in unbind after
   * mCinemaModeSwitch has been nulled.
   */
  private View viewCinemaMode;

  public OrderConfirmationView_ViewBinding(final OrderConfirmationView target, View source) {
    // Base bindings are made first, so a failure there stops before any field here is set.
    super(target, source);

    this.target = target;

    // Used only for the switch, which needs both the field and a listener from the same looked-up
    // view.
    View view;
    target.mTvScreenHeader = Utils.findRequiredViewAsType(source, R.id.tv_screen_header, "field 'mTvScreenHeader'", TextView.class);
    target.iviWarning = Utils.findRequiredViewAsType(source, R.id.iviWarning, "field 'iviWarning'", ImageView.class);
    // Fields found with findRequiredView, such as mCloseButton, stay plain View; those found with
    // findRequiredViewAsType are cast to their declared widget class.
    target.mCloseButton = Utils.findRequiredView(source, R.id.close_button, "field 'mCloseButton'");
    target.mScreenTitle = Utils.findRequiredViewAsType(source, R.id.tv_screen_title, "field 'mScreenTitle'", TextView.class);
    target.mMovieName = Utils.findRequiredViewAsType(source, R.id.tv_movie_name, "field 'mMovieName'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.tviDate, "field 'mDate'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.tviTime, "field 'mTime'", TextView.class);
    target.mCinemaName = Utils.findRequiredViewAsType(source, R.id.tviCinemaName, "field 'mCinemaName'", TextView.class);
    target.mSala = Utils.findRequiredViewAsType(source, R.id.tviSala, "field 'mSala'", TextView.class);
    target.mFormatsRect = Utils.findRequiredViewAsType(source, R.id.tv_formats_and_languages_rectangle, "field 'mFormatsRect'", TextView.class);
    target.mTicketsRect = Utils.findRequiredViewAsType(source, R.id.tv_tickets_rectangle, "field 'mTicketsRect'", TextView.class);
    target.mSeats = Utils.findRequiredViewAsType(source, R.id.tviSeats, "field 'mSeats'", TextView.class);
    // Disabled seats have their own text view and container, bound separately from the regular
    // seats.
    target.mSeatsDisabled = Utils.findRequiredViewAsType(source, R.id.tviSeatsDisabled, "field 'mSeatsDisabled'", TextView.class);
    // Only the QR image and its two info texts are found here; nothing in this class fills them.
    target.mQRCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mQRCode'", ImageView.class);
    target.mQRInfo2 = Utils.findRequiredViewAsType(source, R.id.qr_info2, "field 'mQRInfo2'", TextView.class);
    target.mQRInfo = Utils.findRequiredViewAsType(source, R.id.qr_info, "field 'mQRInfo'", TextView.class);
    target.mOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'mOrderNumber'", TextView.class);
    // Both the user and the not-user container are required, so the layout must hold each one
    // whatever the login state.
    target.mUserContainer = Utils.findRequiredView(source, R.id.user_container, "field 'mUserContainer'");
    target.mNotUserContainer = Utils.findRequiredView(source, R.id.not_user_container, "field 'mNotUserContainer'");
    target.mCommentPrime = Utils.findRequiredViewAsType(source, R.id.tviComment, "field 'mCommentPrime'", TextView.class);
    target.mOptionDeliveryPrime = Utils.findRequiredViewAsType(source, R.id.tviDelivery, "field 'mOptionDeliveryPrime'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mName'", TextView.class);
    target.mUserInfo = Utils.findRequiredViewAsType(source, R.id.tv_user_info, "field 'mUserInfo'", TextView.class);
    target.mAccumulatedPoints = Utils.findRequiredViewAsType(source, R.id.tv_accumulated_points, "field 'mAccumulatedPoints'", TextView.class);
    target.mTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTotalPrice'", TextView.class);
    target.mPredictionPointsVisits = Utils.findRequiredViewAsType(source, R.id.tvPredictionPointsVisits, "field 'mPredictionPointsVisits'", TextView.class);
    target.llaPointsVisits = Utils.findRequiredView(source, R.id.llaPointsVisits, "field 'llaPointsVisits'");
    target.llaPoints = Utils.findRequiredView(source, R.id.llaPoints, "field 'llaPoints'");
    target.llaVisits = Utils.findRequiredView(source, R.id.llaVisits, "field 'llaVisits'");
    target.txtPointsShopping = Utils.findRequiredViewAsType(source, R.id.txtPointsShopping, "field 'txtPointsShopping'", TextView.class);
    target.txtVisitsShopping = Utils.findRequiredViewAsType(source, R.id.txtVisitsShopping, "field 'txtVisitsShopping'", TextView.class);
    target.mJoinUs = Utils.findRequiredViewAsType(source, R.id.tvJoinUs, "field 'mJoinUs'", TextView.class);
    target.mTxtPuntosDescShopping = Utils.findRequiredViewAsType(source, R.id.txtPuntosDescShopping, "field 'mTxtPuntosDescShopping'", TextView.class);
    target.mShareButton = Utils.findRequiredView(source, R.id.share_button, "field 'mShareButton'");
    // Both success overlays, the payment and the booking one, must be present in the layout as
    // well.
    target.mSuccessfulPaymentContainer = Utils.findRequiredView(source, R.id.successful_payment_overlay, "field 'mSuccessfulPaymentContainer'");
    target.mSuccessfulPaymentBookingContainer = Utils.findRequiredView(source, R.id.successful_payment_booking_overlay, "field 'mSuccessfulPaymentBookingContainer'");
    target.mSuccessMessage = Utils.findRequiredViewAsType(source, R.id.tv_success, "field 'mSuccessMessage'", TextView.class);
    target.mThankYouMessage = Utils.findRequiredViewAsType(source, R.id.tv_thank_you, "field 'mThankYouMessage'", TextView.class);
    // Only the RecyclerView is found; no adapter or layout manager is attached here.
    target.rviPurchaseClassification = Utils.findRequiredViewAsType(source, R.id.rviPurchaseClassification, "field 'rviPurchaseClassification'", RecyclerView.class);
    target.mDividerSala = Utils.findRequiredView(source, R.id.vDivider_Sala, "field 'mDividerSala'");
    target.mBox = Utils.findRequiredView(source, R.id.box, "field 'mBox'");
    target.mTicketsMainContainer = Utils.findRequiredView(source, R.id.tickets_main_container, "field 'mTicketsMainContainer'");
    // The ticket containers and titles are typed as LinearLayout, so the layout must use that
    // class or a subclass for them or binding fails.
    target.mTicketsContainer = Utils.findRequiredViewAsType(source, R.id.tickets_container, "field 'mTicketsContainer'", LinearLayout.class);
    target.mTicketsPackageContainer = Utils.findRequiredViewAsType(source, R.id.tickets_package_container, "field 'mTicketsPackageContainer'", LinearLayout.class);
    target.mTicketsTitle = Utils.findRequiredViewAsType(source, R.id.tickets_title, "field 'mTicketsTitle'", LinearLayout.class);
    target.mTicketsPackageTitle = Utils.findRequiredViewAsType(source, R.id.tickets_package_title, "field 'mTicketsPackageTitle'", LinearLayout.class);
    target.mTicketsSubTotal = Utils.findRequiredViewAsType(source, R.id.tickets_subtotal, "field 'mTicketsSubTotal'", TextView.class);
    target.mSeatsMainContainer = Utils.findRequiredView(source, R.id.seats_main_container, "field 'mSeatsMainContainer'");
    target.mSeatsDisabledMainContainer = Utils.findRequiredView(source, R.id.seats_disabled_main_container, "field 'mSeatsDisabledMainContainer'");
    target.mCandyMainContainer = Utils.findRequiredView(source, R.id.candy_main_container, "field 'mCandyMainContainer'");
    target.mCandyUpsellMainContainer = Utils.findRequiredView(source, R.id.candy_upsell_main_container, "field 'mCandyUpsellMainContainer'");
    target.mCandyContainer = Utils.findRequiredViewAsType(source, R.id.candy_container, "field 'mCandyContainer'", LinearLayout.class);
    target.mCandyUpsellContainer = Utils.findRequiredViewAsType(source, R.id.candy_upsell_container, "field 'mCandyUpsellContainer'", LinearLayout.class);
    target.mCandySubTotal = Utils.findRequiredViewAsType(source, R.id.candy_subtotal, "field 'mCandySubTotal'", TextView.class);
    // The description names both the field and the method, so a missing switch is reported for
    // both uses.
    view = Utils.findRequiredView(source, R.id.swCinemaMode, "field 'mCinemaModeSwitch' and method 'onCheckedChanged'");
    // castView checks the already found view against SwitchCompat instead of looking it up again.
    target.mCinemaModeSwitch = Utils.castView(view, R.id.swCinemaMode, "field 'mCinemaModeSwitch'", SwitchCompat.class);
    // Remembered so unbind can detach the listener set next.
    viewCinemaMode = view;
    // Any change of the switch, by hand or from code, reaches onCheckedChanged, which itself
    // tells taps apart.
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // The button and the new checked value are dropped; the view's onCheckedChanged takes no
        // arguments.
        target.onCheckedChanged();
      }
    });
    target.mCinemaModeMain = Utils.findRequiredView(source, R.id.swCinemaModeMain, "field 'mCinemaModeMain'");
    target.mDeliveryMainContainer = Utils.findRequiredView(source, R.id.candy_main_delivery_container, "field 'mDeliveryMainContainer'");
    // The two reminder texts are bound last; the constructor stops at the first missing view, so a
    // failure here means every earlier field was already set.
    target.guestPurchaseReminderTv = Utils.findRequiredViewAsType(source, R.id.guestPurchaseReminderTv, "field 'guestPurchaseReminderTv'", TextView.class);
    target.conadisPurchaseReminder = Utils.findRequiredViewAsType(source, R.id.conadisReminderTv, "field 'conadisPurchaseReminder'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderConfirmationView target = this.target;
    // A second unbind ends here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else is what lets the check above catch a repeated call.
    this.target = null;

    // Every field set in the constructor is nulled here, so a field added there must be added to
    // this list too.
    target.mTvScreenHeader = null;
    target.iviWarning = null;
    target.mCloseButton = null;
    target.mScreenTitle = null;
    target.mMovieName = null;
    target.mDate = null;
    target.mTime = null;
    target.mCinemaName = null;
    target.mSala = null;
    target.mFormatsRect = null;
    target.mTicketsRect = null;
    target.mSeats = null;
    target.mSeatsDisabled = null;
    target.mQRCode = null;
    target.mQRInfo2 = null;
    target.mQRInfo = null;
    target.mOrderNumber = null;
    target.mUserContainer = null;
    target.mNotUserContainer = null;
    target.mCommentPrime = null;
    target.mOptionDeliveryPrime = null;
    target.mName = null;
    target.mUserInfo = null;
    target.mAccumulatedPoints = null;
    target.mTotalPrice = null;
    target.mPredictionPointsVisits = null;
    target.llaPointsVisits = null;
    target.llaPoints = null;
    target.llaVisits = null;
    target.txtPointsShopping = null;
    target.txtVisitsShopping = null;
    target.mJoinUs = null;
    target.mTxtPuntosDescShopping = null;
    target.mShareButton = null;
    target.mSuccessfulPaymentContainer = null;
    target.mSuccessfulPaymentBookingContainer = null;
    target.mSuccessMessage = null;
    target.mThankYouMessage = null;
    target.rviPurchaseClassification = null;
    target.mDividerSala = null;
    target.mBox = null;
    target.mTicketsMainContainer = null;
    target.mTicketsContainer = null;
    target.mTicketsPackageContainer = null;
    target.mTicketsTitle = null;
    target.mTicketsPackageTitle = null;
    target.mTicketsSubTotal = null;
    target.mSeatsMainContainer = null;
    target.mSeatsDisabledMainContainer = null;
    target.mCandyMainContainer = null;
    target.mCandyUpsellMainContainer = null;
    target.mCandyContainer = null;
    target.mCandyUpsellContainer = null;
    target.mCandySubTotal = null;
    // Only the field is cleared; the listener is still registered until it is removed through
    // viewCinemaMode.
    target.mCinemaModeSwitch = null;
    target.mCinemaModeMain = null;
    target.mDeliveryMainContainer = null;
    target.guestPurchaseReminderTv = null;
    target.conadisPurchaseReminder = null;

    ((CompoundButton) viewCinemaMode).setOnCheckedChangeListener(null);
    // With the listener removed just before, a switch change after unbind no longer calls into the
    // cleared target; the stored view is then released.
    viewCinemaMode = null;

    // Base unbind runs last, the reverse of the constructor's order.
    super.unbind();
  }
}
