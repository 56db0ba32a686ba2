/*
 * Drives the order confirmation screen. It binds the layout's views through ButterKnife and offers
 * setters that callers use to fill in the movie, date, cinema, seats, QR code, user block and
 * success overlays. Three drawItems variants read a purchase from member transaction line items,
 * an order response or a booking. Each one folds repeated items into SimpleOrderModel rows with a
 * count, splits them into regular tickets, package tickets, candy and upsell candy, and renders
 * tickets before concessions. Shared fields link the calls: isCompleteBooking and isNotVaccinate
 * must be set before drawing, mPriceTickets carries the ticket amount into the later concession
 * prediction, and isPrimeGeneral, set by setFormatsRect, decides which bus event the permission
 * methods post.
 */
package com.torvelor.mvp.views.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.torvelor.R;
import com.torvelor.activities.LoginActivity;
import com.torvelor.adapters.PurchaseClassificationAdapter;
import com.torvelor.base.BaseActivity;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseActivityView;
import com.torvelor.events.AlarmFunctionPrimeEvent;
import com.torvelor.events.TurnOnBrightnesEvent;
import com.torvelor.fragments.CartNpsDialog;
import com.torvelor.network.models.SimpleOrderModel;
import com.torvelor.network.models.bookingid.Booking;
import com.torvelor.network.models.bookingid.BookingConcession;
import com.torvelor.network.models.bookingid.BookingTicket;
import com.torvelor.network.models.consessions.ConcessionItemsUpsell;
import com.torvelor.network.models.myprofile.MemberTransactions;
import com.torvelor.network.models.responses.ConcessionResponse;
import com.torvelor.network.models.responses.OrderResponse;
import com.torvelor.network.models.responses.SessionResponse;
import com.torvelor.network.models.responses.TicketResponse;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.utils.AccountManagerUtility;
import com.torvelor.utils.FormatsHelper;
import com.torvelor.utils.tooltip.SimpleTooltip;
import com.github.hujiaweibujidao.wava.Techniques;
import com.github.hujiaweibujidao.wava.YoYo;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseActivityView, which supplies getActivity, getContext, getBus and the dialog helpers
 * used below. The bound fields are null until that base class binds the activity layout, so every
 * setter here depends on binding having run first.
 */
public class OrderConfirmationView extends BaseActivityView {
    /**
     * Public so the hosting activity can reach it directly, and setScreenHeader rewrites its text
     * for the booking or shop variant.
     */
    @BindView(R.id.tv_screen_header)
    public TextView mTvScreenHeader;
    /**
     * Made visible only by setupConcessionsSuccesScreen, together with the second QR info line.
     */
    @BindView(R.id.iviWarning)
    ImageView iviWarning;
    /**
     * Gets its click handler from setCloseButtonListener or setCloseButtonListener_historial;
     * whichever runs last replaces the other's listener.
     */
    @BindView(R.id.close_button)
    public View mCloseButton;
    @BindView(R.id.tv_screen_title)
    TextView mScreenTitle;
    @BindView(R.id.tv_movie_name)
    TextView mMovieName;
    @BindView(R.id.tviDate)
    TextView mDate;
    @BindView(R.id.tviTime)
    TextView mTime;
    @BindView(R.id.tviCinemaName)
    TextView mCinemaName;
    @BindView(R.id.tviSala)
    TextView mSala;
    @BindView(R.id.tv_formats_and_languages_rectangle)
    TextView mFormatsRect;
    @BindView(R.id.tv_tickets_rectangle)
    TextView mTicketsRect;
    @BindView(R.id.tviSeats)
    TextView mSeats;
    @BindView(R.id.tviSeatsDisabled)
    TextView mSeatsDisabled;
    @BindView(R.id.iv_qr_code)
    ImageView mQRCode;
    /**
     * Second QR hint line, shown only on the concessions-only success layout.
     */
    @BindView(R.id.qr_info2)
    TextView mQRInfo2;
    /**
     * First QR hint; its text depends on whether the order is a web app reservation (setQRInfo) or
     * a concessions-only purchase.
     */
    @BindView(R.id.qr_info)
    TextView mQRInfo;
    /**
     * Hidden when setOrderNumber receives an empty string.
     */
    @BindView(R.id.tv_order_number)
    TextView mOrderNumber;
    /**
     * Shown by showUserContainer for a signed-in buyer; it is never visible at the same time as
     * the not-user container.
     */
    @BindView(R.id.user_container)
    View mUserContainer;
    /**
     * Join-us prompt for buyers without an account; setNotUserContainerListener decides its
     * visibility and opens the login screen when tapped.
     */
    @BindView(R.id.not_user_container)
    View mNotUserContainer;
    /**
     * Delivery comment line, filled only when a delivery option is present and the comment is not
     * empty.
     */
    @BindView(R.id.tviComment)
    TextView mCommentPrime;
    /**
     * Delivery option line, prefixed with a fixed label in showCommentOnDeliveryPrime.
     */
    @BindView(R.id.tviDelivery)
    TextView mOptionDeliveryPrime;
    @BindView(R.id.tv_name)
    TextView mName;
    @BindView(R.id.tv_user_info)
    TextView mUserInfo;
    @BindView(R.id.tv_accumulated_points)
    TextView mAccumulatedPoints;
    /**
     * Receives the already formatted total; this class does not add it up itself.
     */
    @BindView(R.id.tv_total)
    TextView mTotalPrice;
    //predictions
    @BindView(R.id.tvPredictionPointsVisits)
    TextView mPredictionPointsVisits;
    // POINTS
    @BindView(R.id.llaPointsVisits)
    View llaPointsVisits;
    // POINTS
    @BindView(R.id.llaPoints)
    View llaPoints;
    //VISITS
    @BindView(R.id.llaVisits)
    View llaVisits;
    /**
     * Points text, shown when setAccumulatedPoints gets a non-empty value.
     */
    @BindView(R.id.txtPointsShopping)
    TextView txtPointsShopping;
    /**
     * Visits text, shown when setAccumulatedVisits gets a non-empty value.
     */
    @BindView(R.id.txtVisitsShopping)
    TextView txtVisitsShopping;
    //TEXTO JOIN US
    @BindView(R.id.tvJoinUs)
    TextView mJoinUs;
    @BindView(R.id.txtPuntosDescShopping)
    TextView mTxtPuntosDescShopping;
    /**
     * Share button; its listener, enabled state and visibility are each set by a separate method.
     */
    @BindView(R.id.share_button)
    View mShareButton;
    // Success
    @BindView(R.id.successful_payment_overlay)
    View mSuccessfulPaymentContainer;
    /**
     * Overlay used instead of the payment one when the isPrime flag passed to the overlay methods
     * is true.
     */
    @BindView(R.id.successful_payment_booking_overlay)
    View mSuccessfulPaymentBookingContainer;
    @BindView(R.id.tv_success)
    TextView mSuccessMessage;
    //Thank you
    @BindView(R.id.tv_thank_you)
    TextView mThankYouMessage;
    /**
     * Horizontal strip of classification badges, filled by setupPurchaseClassification and hidden
     * on the concessions-only screen.
     */
    @BindView(R.id.rviPurchaseClassification)
    RecyclerView rviPurchaseClassification;


    //Sala o reservation number
    @BindView(R.id.vDivider_Sala)
    View mDividerSala;

    //Tickets
    @BindView(R.id.box)
    View mBox;
    /**
     * Parent of both ticket lists. Its visibility also picks the suffix sent to the login screen
     * as the previous section, so it must already be final when the join-us prompt is tapped.
     */
    @BindView(R.id.tickets_main_container)
    View mTicketsMainContainer;
    /**
     * Receives one inflated row per regular (non-package) ticket type.
     */
    @BindView(R.id.tickets_container)
    LinearLayout mTicketsContainer;
    /**
     * Receives one inflated row per package ticket type.
     */
    @BindView(R.id.tickets_package_container)
    LinearLayout mTicketsPackageContainer;
    /**
     * Shown only when at least one regular ticket row exists.
     */
    @BindView(R.id.tickets_title)
    LinearLayout mTicketsTitle;
    /**
     * Shown only when at least one package ticket row exists.
     */
    @BindView(R.id.tickets_package_title)
    LinearLayout mTicketsPackageTitle;
    /**
     * Combined subtotal of regular and package ticket rows, formatted with the currency sign
     * string.
     */
    @BindView(R.id.tickets_subtotal)
    TextView mTicketsSubTotal;

    //Seats
    @BindView(R.id.seats_main_container)
    View mSeatsMainContainer;
    /**
     * Hidden when setSeatsDisabled receives an empty string.
     */
    @BindView(R.id.seats_disabled_main_container)
    View mSeatsDisabledMainContainer;

    //Candy
    @BindView(R.id.candy_main_container)
    View mCandyMainContainer;
    /**
     * Upsell section; visible only when the upsell list has rows and regular candy is also shown.
     */
    @BindView(R.id.candy_upsell_main_container)
    View mCandyUpsellMainContainer;
    /**
     * Receives one inflated row per regular concession item.
     */
    @BindView(R.id.candy_container)
    LinearLayout mCandyContainer;
    /**
     * Receives one inflated row per concession item that matched the upsell list.
     */
    @BindView(R.id.candy_upsell_container)
    LinearLayout mCandyUpsellContainer;
    /**
     * Subtotal covering both regular and upsell concession rows.
     */
    @BindView(R.id.candy_subtotal)
    TextView mCandySubTotal;

    //Tutorial
    @BindView(R.id.swCinemaMode)
    SwitchCompat mCinemaModeSwitch;
    /**
     * Wrapper around the cinema mode switch, toggled as a whole by showCinemaMode.
     */
    @BindView(R.id.swCinemaModeMain)
    View mCinemaModeMain;

    //Delivery
    @BindView(R.id.candy_main_delivery_container)
    View mDeliveryMainContainer;
    //Guest Purchase Reminder Motion
    @BindView(R.id.guestPurchaseReminderTv)
    public TextView guestPurchaseReminderTv;

    // Conadis Purchase Reminder Motion
    @BindView(R.id.conadisReminderTv)
    public TextView conadisPurchaseReminder;

    /**
     * Becomes true only inside setFormatsRect and is never reset here; showPermissionsPrime and
     * showPermissionsBuyRegular branch on it.
     */
    boolean isPrimeGeneral = false;
    /**
     * Set by setCompleteBooking; read when choosing whether to show the join-us prompt and the
     * guest points prediction, so it must be set before those methods run.
     */
    boolean isCompleteBooking = false;
    /**
     * Ticket subtotal in cents kept from the last ticket prediction, so a later concession
     * prediction call still sees a non-zero ticket amount.
     */
    private int mPriceTickets = 0;
    /**
     * Forwarded as classification code 7 by drawItems for an order response; it must be set before
     * that call to take effect.
     */
    private boolean isNotVaccinate;

    public OrderConfirmationView(BaseActivity activity) {
        super(activity);
    }

    /**
     * Only stores the flag; nothing is redrawn until drawItems with an order response runs.
     */
    public void isNotVaccinate(boolean isNot) {
        this.isNotVaccinate = isNot;
    }

    /**
     * Shows the guest purchase reminder; hideAdver hides it again.
     */
    public void showGuestPurchaseReminderTv() {
        guestPurchaseReminderTv.setVisibility(View.VISIBLE);
    }

    /**
     * Turns the layout into the concessions-only success screen by hiding classification, seat,
     * room and box views that only make sense for movie tickets.
     */
    public void setupConcessionsSuccesScreen(){
        rviPurchaseClassification.setVisibility(View.GONE);
        mBox.setVisibility(View.GONE);
        mDividerSala.setVisibility(View.GONE);
        mSala.setVisibility(View.GONE);
        mSeatsMainContainer.setVisibility(View.GONE);
        mSeatsDisabledMainContainer.setVisibility(View.GONE);

        // Replaces any web app announcement set earlier with the generic QR reminder, so if
        // setQRInfo runs after this, it wins.
        mQRInfo.setText(getActivity().getResources().getString(R.string.order_confirmation_view_qr_reminder));
        mQRInfo2.setVisibility(View.VISIBLE);
        iviWarning.setVisibility(View.VISIBLE);
    }

    /**
     * For a web app reservation the text comes from the bootstrap announcements under the key
     * given here; otherwise the generic QR reminder resource is used.
     */
    public void setQRInfo(boolean isWebAppReservation) {
        if (isWebAppReservation) {
            mQRInfo.setText(BaseApplication.getInstance().getBootStrapData().getAnnouncementsFor("avisoReservaWebApp"));
        } else {
            mQRInfo.setText(getActivity().getResources().getString(R.string.order_confirmation_view_qr_reminder));
        }
    }

    /**
     * Turns purchase flags into numeric codes for PurchaseClassificationAdapter, one code per true
     * flag, in the fixed order child, prime, promo code, candy, senior, disabled, not vaccinated.
     * For example, prime and candy give [1, 4], and child plus prime gives [2, 1]. When every flag
     * is false the method returns early and leaves the RecyclerView's current adapter in place.
     */
    public void setupPurchaseClassification(boolean primePrice, boolean childPrice, boolean codPromoPurchase, boolean candyPurchase, boolean seniorPurchase, boolean disabledPurchase, boolean isNotVaccinate, String memberId) {
        if (primePrice|| childPrice|| codPromoPurchase|| candyPurchase|| seniorPurchase|| disabledPurchase|| isNotVaccinate) {
            List<Integer> listPurchase = new ArrayList<>();
            if (childPrice) {
                listPurchase.add(2);
            }
            if (primePrice) {
                listPurchase.add(1);
            }
            if (codPromoPurchase) {
                listPurchase.add(3);
            }
            if (candyPurchase) {
                listPurchase.add(4);
            }
            if(seniorPurchase){
                listPurchase.add(5);
            }
            if (disabledPurchase) {
                listPurchase.add(6);
            }
            if (isNotVaccinate) {
                listPurchase.add(7);
            }

            PurchaseClassificationAdapter purchaseClassificationAdapter = new PurchaseClassificationAdapter(listPurchase, memberId);
            // Horizontal layout so the badges sit in one row; setHasFixedSize tells the
            // RecyclerView its size does not depend on the adapter's contents.
            rviPurchaseClassification.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            rviPurchaseClassification.setHasFixedSize(true);
            rviPurchaseClassification.setAdapter(purchaseClassificationAdapter);
        }
    }



    /**
     * True selects the booking confirmation header, false the shop confirmation header.
     */
    public void setScreenHeader(boolean isPrime) {
        if (isPrime) {
            mTvScreenHeader.setText(getActivity().getString(R.string.pd_act_confirm_booking));
        } else {
            mTvScreenHeader.setText(getActivity().getString(R.string.pd_act_confirm_shop));
        }
    }

    /**
     * Asks the Play in-app review API for a ReviewInfo asynchronously and, only if that request
     * succeeds, launches the review flow. A failed request is silently dropped. Exceptions thrown
     * while the request is being set up are printed and reported to Crashlytics instead of
     * reaching the caller.
     */
    public void showRatingApp() {
        try {
            BaseActivity activity = getActivity();
            if (activity != null) {
                ReviewManager manager = ReviewManagerFactory.create(activity);

                Task<ReviewInfo> request = manager.requestReviewFlow();
                request.addOnCompleteListener(taskReviewInfo -> {
                    if (taskReviewInfo.isSuccessful()) {
                        ReviewInfo reviewInfo = taskReviewInfo.getResult();
                        // The activity is read again at completion time, because the listener runs
                        // later than the request was made.
                        Task<Void> flow = manager.launchReviewFlow(getActivity(), reviewInfo);
                        // The flow's completion carries no information about whether the user
                        // actually left a review, so the result is ignored.
                        flow.addOnCompleteListener(task -> {
                        });
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Shows the NPS dialog only when the remote "nps" configuration flag is on and the application
     * reports that this is the first time for NPS; both checks go through BaseApplication.
     */
    public void showNpsApp(String email, String user_id) {
        if (BaseApplication.getInstance().getConfigurationDataForNameV2("nps") && BaseApplication.getInstance().isFirstTimeShowNps()) {
            // Uses the activity's support fragment manager with an empty tag, so the dialog cannot
            // be looked up by tag later.
            CartNpsDialog.getInstance(email, user_id).show(getActivity().getSupportFragmentManager(), "");
        }
    }

    /**
     * True shows the booking overlay, false the payment overlay; the other overlay is left as it
     * is.
     */
    public void showDoneOverlay(boolean isPrime) {
        if (isPrime) {
            mSuccessfulPaymentBookingContainer.setVisibility(View.VISIBLE);
        } else {
            mSuccessfulPaymentContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fades the chosen overlay out over 600 ms and sets it to GONE only when the animation ends. A
     * view that has merely faded to zero alpha still takes layout space and receives touches, so
     * the final GONE is what frees the screen underneath.
     */
    public void hideDoneOverlay(boolean isPrime) {
        if(isPrime){
            YoYo.with(Techniques.FadeOut)
                    .listen(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mSuccessfulPaymentBookingContainer.setVisibility(View.GONE);
                        }
                    })
                    .duration(600)
                    .playOn(mSuccessfulPaymentBookingContainer);

        }else {
            YoYo.with(Techniques.FadeOut)
                    .listen(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mSuccessfulPaymentContainer.setVisibility(View.GONE);
                        }
                    })
                    .duration(600)
                    .playOn(mSuccessfulPaymentContainer);
        }
    }

    /**
     * Hides the chosen overlay at once with no animation, for cases where the fade is not wanted.
     */
    public void goneDoneOverlay(boolean isPrime) {
        if (isPrime) {
            mSuccessfulPaymentBookingContainer.setVisibility(View.GONE);
        } else {
            mSuccessfulPaymentContainer.setVisibility(View.GONE);
        }
    }

    public void showTutorial(boolean isComing) {
        if (isComing) {
            mCinemaModeSwitch.setVisibility(View.VISIBLE);
        } else {
            mCinemaModeSwitch.setVisibility(View.VISIBLE);
        }
    }

    public void setScreenTitle(String screenTitle) {
        mScreenTitle.setText(screenTitle);
    }

    public void setMovieTitle(String movieTitle) {
        mMovieName.setText(movieTitle);
    }

    public void setDate(String date) {
        mDate.setText(date);
    }

    public void setTime(String time) {
        mTime.setText(time);
    }

    public void setCinema(String cinema) {
        mCinemaName.setText(cinema);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one hides both the room label and its
     * divider. Otherwise the text is shown upper-cased, so "sala 3" becomes "SALA 3".
     */
    public void setSala(String sala) {
        if (!TextUtils.isEmpty(sala)) {
            mSala.setVisibility(View.VISIBLE);
            mDividerSala.setVisibility(View.VISIBLE);
            mSala.setText(sala.toUpperCase());
        }else{
            mSala.setVisibility(View.GONE);
            mDividerSala.setVisibility(View.GONE);
        }
    }

    public void setCineAndSala(String cineAndSala){

    }

    public void setDateAndTime(String dateAndTime){

    }

    /**
     * Returns whatever setCinema last displayed, read back from the TextView rather than from a
     * stored field.
     */
    public String getCinema(){
        return mCinemaName.getText().toString();
    }

    /**
     * text must not be null, because isEmpty is called on it; empty text hides the formats label.
     * When cerrar is true and the text contains "prime" in any letter case, for example "2D
     * PRIME", and both the global and the per-cinema delivery_prime configuration flags are on for
     * the cinema stored in preferences, the view marks the order as prime and persists the
     * buy-concession-prime preference.
     */
    public void setFormatsRect(String text, boolean cerrar) {
        if (text.isEmpty()) {
            mFormatsRect.setVisibility(View.GONE);
        } else {
            mFormatsRect.setVisibility(View.VISIBLE);
            mFormatsRect.setText(text);
            if (cerrar) {
                // Lowercasing both sides makes the keyword match case-insensitive.
                if (text.toLowerCase().contains("PRIME".toLowerCase()) && BaseApplication.getInstance().getConfigurationDataForNameV2("delivery_prime") && BaseApplication.getInstance().getConfigurationDataForCinemaV2("delivery_prime", SharedpreferencesUtils.getCinemaPrime())) {
                    isPrimeGeneral = true;
                    SharedpreferencesUtils.setBuyConcessionPrime(true);
                }
            }
        }
    }

    public void setTicketsRect(String text) {
        mTicketsRect.setText(text);
    }

    /**
     * null is replaced by a fixed fallback text, so a missing value still shows the seats block;
     * only an empty string hides it.
     */
    public void setSeats(String seats) {
        if (seats == null)
            seats = "No se encontraron datos";
        if (seats.isEmpty()) {
            mSeatsMainContainer.setVisibility(View.GONE);
        } else {
            mSeatsMainContainer.setVisibility(View.VISIBLE);
            mSeats.setVisibility(View.VISIBLE);
            mSeats.setText(seats);
        }
    }

    /**
     * Same rule as setSeats: null shows the fallback text and only an empty string hides the
     * disabled-seats block.
     */
    public void setSeatsDisabled(String seatsDisabled) {
        if (seatsDisabled == null)
            seatsDisabled = "No se encontraron datos";
        if (seatsDisabled.isEmpty()) {
            mSeatsDisabledMainContainer.setVisibility(View.GONE);
        } else {
            mSeatsDisabledMainContainer.setVisibility(View.VISIBLE);
            mSeatsDisabled.setVisibility(View.VISIBLE);
            mSeatsDisabled.setText(seatsDisabled);
        }
    }

    /**
     * Never makes the QR views visible. A view that is INVISIBLE is switched to GONE so it stops
     * taking space, a VISIBLE one stays visible, and the bitmap is set in every case, so showing
     * the code relies on the views' current visibility.
     */
    public void setQRBitmap(Bitmap bitmap) {
        if (mQRCode.getVisibility() != View.VISIBLE) {
            mQRCode.setVisibility(View.GONE);
        }
        if (mQRInfo.getVisibility() != View.VISIBLE) {
            mQRInfo.setVisibility(View.GONE);
        }
        mQRCode.setImageBitmap(bitmap);
    }

    /**
     * Hides both the QR image and its first info line together.
     */
    public void hideQRBitmap() {
        mQRCode.setVisibility(View.GONE);
        mQRInfo.setVisibility(View.GONE);
    }

    /**
     * text must not be null. Empty hides the order number, while non-empty only sets the text and
     * does not restore visibility if an earlier call hid it.
     */
    public void setOrderNumber(String text) {
        if (text.isEmpty()) {
            mOrderNumber.setVisibility(View.GONE);
        } else {
            mOrderNumber.setText(text);
        }
    }

    /**
     * Shows the signed-in block and hides the join-us prompt, keeping the two mutually exclusive.
     */
    public void showUserContainer() {
        mUserContainer.setVisibility(View.VISIBLE);
        mNotUserContainer.setVisibility(View.GONE);
    }

    /**
     * Hides both blocks, for flows where neither the user details nor the join-us prompt apply.
     */
    public void hideUserContainer() {
        mUserContainer.setVisibility(View.GONE);
        mNotUserContainer.setVisibility(View.GONE);
    }

    public void setName(String text) {
        mName.setText(text);
    }

    public void setUserInfo(String info) {
        mUserInfo.setText(info);
    }

    /**
     * text must not be null. Empty hides only the points row and leaves the shared points/visits
     * parent untouched; non-empty shows both the parent and the row.
     */
    public void setAccumulatedPoints(String text) {
        if (text.isEmpty()) {
            llaPoints.setVisibility(View.GONE);
        } else {
            llaPointsVisits.setVisibility(View.VISIBLE);
            llaPoints.setVisibility(View.VISIBLE);
            txtPointsShopping.setText(text);
        }
    }

    /**
     * Same rule as setAccumulatedPoints but for the visits row; either method showing its row
     * makes the shared parent visible.
     */
    public void setAccumulatedVisits(String text) {
        if (text.isEmpty()) {
            llaVisits.setVisibility(View.GONE);
        } else {
            llaPointsVisits.setVisibility(View.VISIBLE);
            llaVisits.setVisibility(View.VISIBLE);
            txtVisitsShopping.setText(text);
        }
    }

    /**
     * Counterpart of showGuestPurchaseReminderTv.
     */
    public void hideAdver() {
        guestPurchaseReminderTv.setVisibility(View.GONE);
    }

    /**
     * The join-us prompt is shown in three cases: the order is not prime and nobody is signed in;
     * it is prime and the booking is not complete; or it is prime, complete and the phone is
     * validated. In every other case its visibility is left unchanged, and the points row is
     * hidden regardless. isCompleteBooking must already be set when this runs.
     */
    public void setNotUserContainerListener(boolean isPrime, boolean phoneValidated) {
        if ((!isPrime && !AccountManagerUtility.userAlreadyLogged(getActivity())) || (isPrime && !isCompleteBooking()) || (isPrime && isCompleteBooking() && phoneValidated))
            mNotUserContainer.setVisibility(View.VISIBLE);

        llaPoints.setVisibility(View.GONE);

        // The tap is checked against the activity again because it may come after the activity has
        // gone away.
        mNotUserContainer.setOnClickListener(view -> {
            Activity activity = getActivity();
            if (activity == null)
                return;

            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("LOGIN_SHOW_KEEP_AS_GUEST", false);
            intent.putExtra("LOGIN_GO_TO_JOIN_US", true);
            // Tells the login screen where the user came from: "OrderConfirmationActivityDulceria"
            // when the tickets block is GONE (a candy-only order), otherwise
            // "OrderConfirmationActivityPelicula".
            intent.putExtra("seccion_previa", "OrderConfirmationActivity" + (mTicketsMainContainer.getVisibility() == View.GONE ? "Dulceria" : "Pelicula"));
            activity.startActivity(intent);
        });
    }

    public void setTotalPrice(String text) {
        mTotalPrice.setText(text);
    }

    /**
     * Ticket callers pass isTicket true, so their subtotal is stored; concession callers pass
     * false, so the stored ticket amount survives. For example, a ticket call with 2400 stores
     * 2400, and a later concession call with candy 1500 is evaluated with tickets 2400 and candy
     * 1500. Both guest texts are then rebuilt.
     */
    public void setPredictionPointsVisits(boolean showItemsCandy, int countTicket, int priceTicket, int priceCandy, boolean isTicket) {
        if (isTicket) {
            mPriceTickets = priceTicket;
        }
        changeStyleTextGuest();
        changeStyleTextGuestPointVisits(showItemsCandy, countTicket, mPriceTickets, priceCandy);

    }

    /**
     * Colours and underlines the join-us title inside the longer underlined sentence. The title
     * must occur in that sentence: if it does not, indexOf returns -1 and setSpan rejects the
     * negative start with an exception.
     */
    public void changeStyleTextGuest() {
        if (getActivity() == null)
            return;

        String textFormaat = getActivity().getString(R.string.unete_underlined);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(textFormaat);
        int start = textFormaat.indexOf(getActivity().getString(R.string.joinus_title));
        int end = start + getActivity().getString(R.string.joinus_title).length();
        stringBuilder.setSpan(new ForegroundColorSpan(getActivity().getColor(R.color.colorAccent)), start, end, 0);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        stringBuilder.setSpan(underlineSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mJoinUs.setText(stringBuilder);
    }

    /**
     * Builds the guest prediction text. The points figure is countTicket × 100 plus one tenth of
     * the candy cents, using integer division, and that sum is passed to
     * FormatsHelper.getSolesFromCents. For example, 2 tickets and 1505 candy cents give 200 + 150
     * = 350. Visits are 1 when isData is true, else 0. priceTickets is used only to decide whether
     * there is anything to predict.
     */
    public void changeStyleTextGuestPointVisits(boolean isData, int countTicket, int priceTickets, int priceCandy) {
        if (getActivity() == null)
            return;
        String pointsValue = FormatsHelper.getSolesFromCents((countTicket * 100) + (priceCandy / 10));
        String visitsValue = String.valueOf(isData ? 1 : 0);

        SpannableStringBuilder stringBuilder;
        // With no ticket or candy amount at all, a generic program message replaces the
        // prediction.
        if(priceTickets == 0 && priceCandy == 0){
            stringBuilder = new SpannableStringBuilder(getActivity().getString(R.string.pd_act_qr_message_program));
        }else{
            String textFormaat = String.format(getActivity().getString(R.string.st_prediction_ticket_candy), visitsValue, pointsValue);
            stringBuilder = new SpannableStringBuilder(textFormaat);
            // Bolds "<points> puntos" and "<visits> visitas". The formatted resource must contain
            // both phrases literally, or indexOf returns -1 and setSpan throws.
            int start = textFormaat.indexOf(pointsValue + " puntos");
            int end = start + (pointsValue + " puntos").length();
            stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            int start2 = textFormaat.indexOf(visitsValue + " visitas");
            int end2 = start2 + (visitsValue + " visitas").length();
            stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        mPredictionPointsVisits.setText(stringBuilder);
    }

    public void setSuccessMessage(String text) {
        mSuccessMessage.setText(text);
    }

    public void setThankYouMessage(String text) {
        mThankYouMessage.setText(text);
    }

    /**
     * The caller supplies the share behaviour; this view only wires the click.
     */
    public void setSHareButtonListener(View.OnClickListener onClickListener) {
        mShareButton.setOnClickListener(onClickListener);
    }

    public void setEnableDisableButtonShare(boolean isEnable) {
        mShareButton.setEnabled(isEnable);
    }

    public void hideShareButton() {
        mShareButton.setVisibility(View.GONE);
    }

    /**
     * When the close button is tapped, a guest (no account signed in) first sees a reminder dialog
     * whose accept button closes the dialog and finishes the activity; a signed-in user leaves at
     * once. The login state is checked at tap time, not when the listener is set.
     */
    public void setCloseButtonListener() {
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity == null)
                    return;

                if (!AccountManagerUtility.userAlreadyLogged(activity)) {
                    String textGuest = activity.getString(R.string.guest_purchase_message);
                    showDialog("Recuerda", textGuest, "", "Aceptar", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeDialog();
                            activity.finish();
                        }
                    });
                } else {
                    activity.finish();
                }

            }
        });
    }
    /**
     * Close behaviour for the history flow: finishes the activity without the guest reminder.
     */
    public void setCloseButtonListener_historial() {
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity == null)
                    return;

                activity.finish();
            }
        });
    }

    /**
     * Inflates one cart row with a null parent, so the row is returned unattached and the caller
     * must add it to a container; returns null when the activity is gone. The secondary
     * description is shown only when it is non-empty, otherwise the layout's default visibility
     * for it stays. price must not be null: empty gives a blank price, anything else is wrapped in
     * the currency sign format.
     */
    public LinearLayout inflateAndPopulateItem(String name, String desc, String cant, String price) {
        Activity activity = getActivity();
        if (activity == null)
            return null;

        LinearLayout ll;
        ll = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.cart_detail_item, null, false);

        TextView mName = ll.findViewById(R.id.item_desc);
        TextView mDesc = ll.findViewById(R.id.item_desc_alt);
        TextView mCant = ll.findViewById(R.id.item_cant);
        TextView mPrice = ll.findViewById(R.id.item_price);

        mName.setText(name);
        if (desc != null && !desc.isEmpty()) {
            mDesc.setVisibility(View.VISIBLE);
            mDesc.setText(desc);
        }
        mCant.setText(String.format(activity.getString(R.string.cant), cant));
        price = price.isEmpty() ? "" : String.format(activity.getString(R.string.currency_sign), price);
        mPrice.setText(price);
        return ll;
    }

    /**
     * Folds member transaction line items into rows keyed by item name. Concession items whose
     * name equals an upsell description go to the upsell list and the rest go to candy; other
     * items are tickets, split by the package flag being 1. A repeated name only increments the
     * count on the first row, so its price comes from the first occurrence. Values are rounded to
     * cents, for example 12.5 becomes 1250. Tickets are rendered before concessions.
     */
    public void drawItems(ArrayList<MemberTransactions.LineItems> arrItems,
                          ArrayList<ConcessionItemsUpsell> arrItemsUpsell,
                          String commentsOnDelivery, String delivery,
                          boolean isNotLogged,
                          boolean phoneValidated) {
        BaseActivity activity = getActivity();
        if (activity == null)
            return;
        ArrayList<SimpleOrderModel> listTickets = new ArrayList<>();
        ArrayList<SimpleOrderModel> listTickets2 = new ArrayList<>();
        ArrayList<SimpleOrderModel> listCandies = new ArrayList<>();
        ArrayList<SimpleOrderModel> listUpselling = new ArrayList<>();

        for (MemberTransactions.LineItems mLineItem : arrItems) {
            if (mLineItem.isConcessionItem()) {
                //Check if item is in Upsell
                boolean match = false;
                // With no upsell list, match stays false and every concession item is treated as
                // regular candy.
                if(arrItemsUpsell != null){
                    for (ConcessionItemsUpsell cIUpsell : arrItemsUpsell) {
                        match = cIUpsell.getDescription().equals(mLineItem.getItemName());
                        if(match){
                            // Stops at the first hit; without the break, a later non-matching
                            // entry would overwrite match back to false.
                            break;
                        }
                    }
                    if(match){
                        SimpleOrderModel simpleOrderModelUpsell = null;
                        if(!listUpselling.isEmpty()){
                            boolean isEqualUpsell = false;
                            // Each name has at most one row, because new rows are created only
                            // when no existing row matches, so at most one increment happens here.
                            for (SimpleOrderModel simpleOrderModel : listUpselling) {
                                if (simpleOrderModel.getDescription().equals(mLineItem.getItemName())) {
                                    simpleOrderModel.setCant(simpleOrderModel.getCant() + 1);
                                    isEqualUpsell = true;
                                }
                            }
                            if(!isEqualUpsell){
                                simpleOrderModelUpsell = new SimpleOrderModel(String.valueOf(mLineItem.getTransactionLineItemId()), mLineItem.getItemName(), mLineItem.getDescriptionAlt(), 1, (int) Math.round(mLineItem.getConcessionsValue() * 100));
                            }
                        }else {
                            simpleOrderModelUpsell = new SimpleOrderModel(String.valueOf(mLineItem.getTransactionLineItemId()), mLineItem.getItemName(), mLineItem.getDescriptionAlt(), 1, (int) Math.round(mLineItem.getConcessionsValue() * 100));
                        }
                        if(simpleOrderModelUpsell != null){
                            listUpselling.add(simpleOrderModelUpsell);
                        }
                    }
                }
                if(!match){
                    SimpleOrderModel simpleOrderModelCandy = null;

                    if (!listCandies.isEmpty()) {
                        boolean isEqualCandy = false;
                        for (SimpleOrderModel simpleOrderModel : listCandies) {
                            if (simpleOrderModel.getDescription().equals(mLineItem.getItemName())) {
                                simpleOrderModel.setCant(simpleOrderModel.getCant() + 1);
                                isEqualCandy = true;
                            }
                        }
                        if (!isEqualCandy) {
                            simpleOrderModelCandy = new SimpleOrderModel(String.valueOf(mLineItem.getTransactionLineItemId()), mLineItem.getItemName(), mLineItem.getDescriptionAlt(), 1, (int) Math.round(mLineItem.getConcessionsValue() * 100));
                        }
                    } else {
                        simpleOrderModelCandy = new SimpleOrderModel(String.valueOf(mLineItem.getTransactionLineItemId()), mLineItem.getItemName(), mLineItem.getDescriptionAlt(), 1, (int) Math.round(mLineItem.getConcessionsValue() * 100));
                    }

                    if (simpleOrderModelCandy != null) {
                        listCandies.add(simpleOrderModelCandy);
                    }
                }

            } else {
                SimpleOrderModel simpleOrderModelTicket = null;
                SimpleOrderModel simpleOrderModelTicket2 = null;
                // A name already present in either ticket list is counted there, whatever the
                // package flag of the current line says.
                if (!listTickets.isEmpty() || !listTickets2.isEmpty()) {
                    boolean isEqualTicket = false;
                    for (SimpleOrderModel simpleOrderModel : listTickets) {
                        if (simpleOrderModel.getDescription().equals(mLineItem.getItemName())) {
                            simpleOrderModel.setCant(simpleOrderModel.getCant() + 1);
                            isEqualTicket = true;
                        }
                    }
                    for (SimpleOrderModel simpleOrderModel : listTickets2) {
                        if (simpleOrderModel.getDescription().equals(mLineItem.getItemName())) {
                            simpleOrderModel.setCant(simpleOrderModel.getCant() + 1);
                            isEqualTicket = true;
                        }
                    }
                    if (!isEqualTicket) {
                        if (mLineItem.getIsPackageTicket() == 1) {
                            simpleOrderModelTicket2 = new SimpleOrderModel(String.valueOf(mLineItem.getTransactionLineItemId()), mLineItem.getItemName(), mLineItem.getDescriptionAlt(), 1, (int) Math.round(mLineItem.getBoxOfficeValue() * 100));
                        } else {
                            simpleOrderModelTicket = new SimpleOrderModel(String.valueOf(mLineItem.getTransactionLineItemId()), mLineItem.getItemName(), mLineItem.getDescriptionAlt(), 1, (int) Math.round(mLineItem.getBoxOfficeValue() * 100));
                        }
                    }
                } else {
                    if (mLineItem.getIsPackageTicket() == 1) {
                        simpleOrderModelTicket2 = new SimpleOrderModel(String.valueOf(mLineItem.getTransactionLineItemId()), mLineItem.getItemName(), mLineItem.getDescriptionAlt(), 1, (int) Math.round(mLineItem.getBoxOfficeValue() * 100));
                    } else {
                        simpleOrderModelTicket = new SimpleOrderModel(String.valueOf(mLineItem.getTransactionLineItemId()), mLineItem.getItemName(), mLineItem.getDescriptionAlt(), 1, (int) Math.round(mLineItem.getBoxOfficeValue() * 100));
                    }
                }
                if (simpleOrderModelTicket != null) {
                    listTickets.add(simpleOrderModelTicket);
                }
                if (simpleOrderModelTicket2 != null) {
                    listTickets2.add(simpleOrderModelTicket2);
                }
            }
        }

        // Runs before the concession pass so that the ticket count and the stored ticket subtotal
        // are available for the concession prediction.
        int countTicket = showDetailPurchaseTickets(isNotLogged, phoneValidated, activity, listTickets, listTickets2);
        showDetailPurchaseConcession(isNotLogged, phoneValidated, activity, listCandies, listUpselling, (!listTickets.isEmpty() || !listTickets2.isEmpty()), countTicket);
        showCommentOnDeliveryPrime(commentsOnDelivery, delivery);
    }
    /**
     * Builds rows from an order response, keyed by ticket type code and concession item id instead
     * of names, with prices already in cents. While scanning tickets it also sets the
     * classification flags from keywords in each description. The guest state is computed here
     * from the current login, and the classification strip is filled last, once all flags are
     * known.
     */
    public void drawItems(OrderResponse response, String memberId, ArrayList<ConcessionItemsUpsell> arrItemsUpsell, String commentsOnDelivery, String delivery) {
        BaseActivity activity = getActivity();
        if (activity == null)
            return;
        int countTicket = 0;
        boolean candyPurchase = false;
        boolean childPrice = false;
        boolean seniorPurchase = false;
        boolean disabledPurchase = false;
        boolean primePrice = false;
        if (response.getSessions() != null && !response.getSessions().isEmpty()) {
            ArrayList<SimpleOrderModel> listTickets = new ArrayList<>();
            ArrayList<SimpleOrderModel> listTickets2 = new ArrayList<>();
            for (SessionResponse sessionResponse : response.getSessions()) {
                if (sessionResponse.getTickets() != null && !sessionResponse.getTickets().isEmpty()) {
                    for (TicketResponse mLineItem : sessionResponse.getTickets()) {
                        // The else-if chain gives the first matching keyword precedence: a
                        // description containing both "prime" and "niño" sets only primePrice. A
                        // "conadis" ticket also shows the disabled-buyer reminder.
                        if (mLineItem.getDescription().toLowerCase().contains("prime")) {
                            primePrice = true;
                        } else if (mLineItem.getDescription().toLowerCase().contains("niño")) {
                            childPrice = true;
                        } else if (mLineItem.getDescription().toLowerCase().contains("mayores") || mLineItem.getDescription().toLowerCase().contains("3ra edad")) {
                            seniorPurchase = true;
                        } else if (mLineItem.getDescription().toLowerCase().contains("corporativa")) {
                            // corporate tickets are not classified
                        } else if (mLineItem.getDescription().toLowerCase().contains("conadis")) {
                            conadisPurchaseReminder.setVisibility(View.VISIBLE);
                            disabledPurchase = true;
                        }
                        SimpleOrderModel simpleOrderModelTicket = null;
                        SimpleOrderModel simpleOrderModelTicket2 = null;
                        if (!listTickets.isEmpty() || !listTickets2.isEmpty()) {
                            boolean isEqualTicket = false;
                            for (SimpleOrderModel simpleOrderModel : listTickets) {
                                // Deduplication is by ticket type code, so two differently
                                // described tickets that share a code merge into one row.
                                if (simpleOrderModel.getId().equals(mLineItem.getTicketTypeCode())) {
                                    simpleOrderModel.setCant(simpleOrderModel.getCant() + 1);
                                    isEqualTicket = true;
                                }
                            }
                            for (SimpleOrderModel simpleOrderModel : listTickets2) {
                                if (simpleOrderModel.getId().equals(mLineItem.getTicketTypeCode())) {
                                    simpleOrderModel.setCant(simpleOrderModel.getCant() + 1);
                                    isEqualTicket = true;
                                }
                            }
                            if (!isEqualTicket) {
                                if (mLineItem.isTicketPackage()) {
                                    simpleOrderModelTicket2 = new SimpleOrderModel(mLineItem.getTicketTypeCode(), mLineItem.getDescription(), mLineItem.getAltDescription(), 1, mLineItem.getPriceCents());
                                } else {
                                    simpleOrderModelTicket = new SimpleOrderModel(mLineItem.getTicketTypeCode(), mLineItem.getDescription(), mLineItem.getAltDescription(), 1, mLineItem.getPriceCents());
                                }
                            }
                        } else {
                            if (mLineItem.isTicketPackage()) {
                                simpleOrderModelTicket2 = new SimpleOrderModel(mLineItem.getTicketTypeCode(), mLineItem.getDescription(), mLineItem.getAltDescription(), 1, mLineItem.getPriceCents());
                            } else {
                                simpleOrderModelTicket = new SimpleOrderModel(mLineItem.getTicketTypeCode(), mLineItem.getDescription(), mLineItem.getAltDescription(), 1, mLineItem.getPriceCents());
                            }
                        }
                        if (simpleOrderModelTicket != null) {
                            listTickets.add(simpleOrderModelTicket);
                        }
                        if (simpleOrderModelTicket2 != null) {
                            listTickets2.add(simpleOrderModelTicket2);
                        }
                    }
                }
            }
            // Treats the buyer as a guest when nobody is signed in, and passes "guest with a
            // complete booking" in the phoneValidated position. The prediction therefore runs for
            // guests whose booking is incomplete, or complete.
            countTicket = showDetailPurchaseTickets(!AccountManagerUtility.userAlreadyLogged(activity), !AccountManagerUtility.userAlreadyLogged(activity) && isCompleteBooking(), activity, listTickets, listTickets2);
        } else {
            // No sessions means no ticket block; countTicket stays 0 for the concession
            // prediction.
            mTicketsMainContainer.setVisibility(View.GONE);
        }
        if (response.getConcessions() != null && !response.getConcessions().isEmpty()) {
            // Inside this branch the list is known to be non-empty, so candyPurchase is true here.
            candyPurchase = response.getConcessions().size() > 0;
            ArrayList<SimpleOrderModel> listCandies = new ArrayList<>();
            ArrayList<SimpleOrderModel> listUpselling = new ArrayList<>();
            for (ConcessionResponse mLineItem : response.getConcessions()) {
                //Check if item is in Upsell
                boolean match = false;
                if(arrItemsUpsell != null){
                    for (ConcessionItemsUpsell cIUpsell : arrItemsUpsell) {
                        // Upsell membership is decided by item id in this variant, not by
                        // description.
                        match = cIUpsell.getId().equals(mLineItem.getItemId());
                        if(match){
                            break;
                        }
                    }
                    if(match){
                        SimpleOrderModel simpleOrderModelUpsell = null;
                        if(!listUpselling.isEmpty()){
                            boolean isEqualUpsell = false;
                            for (SimpleOrderModel simpleOrderModel : listUpselling) {
                                if (simpleOrderModel.getId().equals(mLineItem.getItemId())) {
                                    simpleOrderModel.setCant(simpleOrderModel.getCant() + 1);
                                    isEqualUpsell = true;
                                }
                            }
                            if(!isEqualUpsell){
                                simpleOrderModelUpsell = new SimpleOrderModel(mLineItem.getItemId(), mLineItem.getName(), mLineItem.getDescription(), 1, mLineItem.getDealPriceCents());
                            }
                        }else {
                            simpleOrderModelUpsell = new SimpleOrderModel(mLineItem.getItemId(), mLineItem.getName(), mLineItem.getDescription(), 1, mLineItem.getDealPriceCents());
                        }
                        if(simpleOrderModelUpsell != null){
                            listUpselling.add(simpleOrderModelUpsell);
                        }
                    }
                }
                if(!match){
                    SimpleOrderModel simpleOrderModelCandy = null;
                    if (!listCandies.isEmpty()) {
                        boolean isEqualCandy = false;
                        for (SimpleOrderModel simpleOrderModel : listCandies) {
                            if (simpleOrderModel.getId().equals(mLineItem.getItemId())) {
                                simpleOrderModel.setCant(simpleOrderModel.getCant() + 1);
                                isEqualCandy = true;
                            }
                        }
                        if (!isEqualCandy) {
                            simpleOrderModelCandy = new SimpleOrderModel(mLineItem.getItemId(), mLineItem.getName(), mLineItem.getDescription(), 1, mLineItem.getDealPriceCents());
                        }
                    } else {
                        simpleOrderModelCandy = new SimpleOrderModel(mLineItem.getItemId(), mLineItem.getName(), mLineItem.getDescription(), 1, mLineItem.getDealPriceCents());
                    }
                    if (simpleOrderModelCandy != null) {
                        listCandies.add(simpleOrderModelCandy);
                    }
                }

            }
            // Here isData means "the response has sessions", not "ticket rows were built", so a
            // session with an empty ticket list still counts as one visit in the prediction.
            showDetailPurchaseConcession(!AccountManagerUtility.userAlreadyLogged(activity), !AccountManagerUtility.userAlreadyLogged(activity) && isCompleteBooking(), activity, listCandies, listUpselling, response.getSessions() != null && !response.getSessions().isEmpty(), countTicket);
        } else {
            // No concessions: both candy sections are hidden and no concession prediction is made.
            mCandyMainContainer.setVisibility(View.GONE);
            mCandyUpsellMainContainer.setVisibility(View.GONE);
        }
        showCommentOnDeliveryPrime(commentsOnDelivery, delivery);
        // Runs after both passes so the strip reflects every flag, including the promo code flag
        // taken from the response and the stored not-vaccinated flag.
        setupPurchaseClassification(primePrice, childPrice, response.isCodPromo(), candyPurchase, seniorPurchase, disabledPurchase, isNotVaccinate, memberId);
    }

    /**
     * Builds rows from a booking, matching upsell items and deduplicating both concessions and
     * tickets by description. getConcessions, getTickets and each ticket's package description
     * must not be null, because isEmpty is called on them. A non-empty package description marks a
     * package ticket. Concessions are grouped first, but rendering still puts tickets before
     * concessions.
     */
    public void drawItemsBooking(Booking booking, ArrayList<ConcessionItemsUpsell> arrItemsUpsell, String commentsOnDelivery, String delivery, boolean isNotLogged, boolean phoneValidated) {
        BaseActivity activity = getActivity();
        if (activity == null)
            return;

        ArrayList<SimpleOrderModel> listTickets = new ArrayList<>();
        ArrayList<SimpleOrderModel> listTickets2 = new ArrayList<>();
        ArrayList<SimpleOrderModel> listCandies = new ArrayList<>();
        ArrayList<SimpleOrderModel> listUpselling = new ArrayList<>();
        if (!booking.getConcessions().isEmpty()) {
            for (BookingConcession mLineItem : booking.getConcessions()) {
                //Check if item is in Upsell
                boolean match = false;
                if(arrItemsUpsell != null){
                    for (ConcessionItemsUpsell cIUpsell : arrItemsUpsell) {
                        match = cIUpsell.getDescription().equals(mLineItem.getDescription());
                        if(match){
                            break;
                        }
                    }
                    if(match){
                        SimpleOrderModel simpleOrderModelUpsell = null;
                        if(!listUpselling.isEmpty()){
                            boolean isEqualUpsell = false;
                            for (SimpleOrderModel simpleOrderModel : listUpselling) {
                                if (simpleOrderModel.getDescription().equals(mLineItem.getDescription())) {
                                    simpleOrderModel.setCant(simpleOrderModel.getCant() + 1);
                                    isEqualUpsell = true;
                                }
                            }
                            if(!isEqualUpsell){
                                simpleOrderModelUpsell = new SimpleOrderModel(String.valueOf(mLineItem.getItemId()), mLineItem.getDescription(), mLineItem.getDescriptionAlt(), 1, mLineItem.getPriceInCents());
                            }
                        }else {
                            simpleOrderModelUpsell = new SimpleOrderModel(String.valueOf(mLineItem.getItemId()), mLineItem.getDescription(), mLineItem.getDescriptionAlt(), 1, mLineItem.getPriceInCents());
                        }
                        if(simpleOrderModelUpsell != null){
                            listUpselling.add(simpleOrderModelUpsell);
                        }
                    }
                }
                if(!match){
                    SimpleOrderModel simpleOrderModelCandy = null;

                    if (!listCandies.isEmpty()) {
                        boolean isEqualCandy = false;
                        for (SimpleOrderModel simpleOrderModel : listCandies) {
                            if (simpleOrderModel.getDescription().equals(mLineItem.getDescription())) {
                                simpleOrderModel.setCant(simpleOrderModel.getCant() + 1);
                                isEqualCandy = true;
                            }
                        }
                        if (!isEqualCandy) {
                            simpleOrderModelCandy = new SimpleOrderModel(String.valueOf(mLineItem.getItemId()), mLineItem.getDescription(), mLineItem.getDescriptionAlt(), 1, mLineItem.getPriceInCents());
                        }
                    } else {
                        simpleOrderModelCandy = new SimpleOrderModel(String.valueOf(mLineItem.getItemId()), mLineItem.getDescription(), mLineItem.getDescriptionAlt(), 1, mLineItem.getPriceInCents());
                    }

                    if (simpleOrderModelCandy != null) {
                        listCandies.add(simpleOrderModelCandy);
                    }
                }

            }
        }
        if (!booking.getTickets().isEmpty()) {
            for (BookingTicket mLineItem : booking.getTickets()) {
                SimpleOrderModel simpleOrderModelTicket = null;
                SimpleOrderModel simpleOrderModelTicket2 = null;
                if (!listTickets.isEmpty() || !listTickets2.isEmpty()) {
                    boolean isEqualTicket = false;
                    for (SimpleOrderModel simpleOrderModel : listTickets) {
                        // The grouping key is the package description when present, otherwise the
                        // ticket description. For example, two tickets sold under the same package
                        // name fold into one package row with count 2, priced from the first
                        // ticket's total amount.
                        if (simpleOrderModel.getDescription().equals(mLineItem.getPackageDescription().isEmpty() ? mLineItem.getDescription() : mLineItem.getPackageDescription())) {
                            simpleOrderModel.setCant(simpleOrderModel.getCant() + 1);
                            isEqualTicket = true;
                        }
                    }
                    for (SimpleOrderModel simpleOrderModel : listTickets2) {
                        if (simpleOrderModel.getDescription().equals(mLineItem.getPackageDescription().isEmpty() ? mLineItem.getDescription() : mLineItem.getPackageDescription())) {
                            simpleOrderModel.setCant(simpleOrderModel.getCant() + 1);
                            isEqualTicket = true;
                        }
                    }
                    if (!isEqualTicket) {
                        if (!mLineItem.getPackageDescription().isEmpty()) {
                            simpleOrderModelTicket2 = new SimpleOrderModel(String.valueOf(mLineItem.getTicketTypeCode()), mLineItem.getPackageDescription(), mLineItem.getDescriptionAlt(), 1, mLineItem.getTotalAmount());
                        } else {
                            simpleOrderModelTicket = new SimpleOrderModel(String.valueOf(mLineItem.getTicketTypeCode()), mLineItem.getDescription(), mLineItem.getDescriptionAlt(), 1, mLineItem.getTotalAmount());
                        }
                    }
                } else {
                    if (!mLineItem.getPackageDescription().isEmpty()) {
                        simpleOrderModelTicket2 = new SimpleOrderModel(String.valueOf(mLineItem.getTicketTypeCode()), mLineItem.getPackageDescription(), mLineItem.getDescriptionAlt(), 1, mLineItem.getTotalAmount());
                    } else {
                        simpleOrderModelTicket = new SimpleOrderModel(String.valueOf(mLineItem.getTicketTypeCode()), mLineItem.getDescription(), mLineItem.getDescriptionAlt(), 1, mLineItem.getTotalAmount());
                    }
                }
                if (simpleOrderModelTicket != null) {
                    listTickets.add(simpleOrderModelTicket);
                }
                if (simpleOrderModelTicket2 != null) {
                    listTickets2.add(simpleOrderModelTicket2);
                }
            }
        }

        // The caller supplies the guest and phone-validated flags here, unlike the order response
        // variant, which derives them from the login state.
        int countTicket = showDetailPurchaseTickets(isNotLogged, phoneValidated, activity, listTickets, listTickets2);
        showDetailPurchaseConcession(isNotLogged, phoneValidated, activity, listCandies, listUpselling, (!listTickets.isEmpty() || !listTickets2.isEmpty()), countTicket);
        showCommentOnDeliveryPrime(commentsOnDelivery, delivery);
    }

    /**
     * Renders both ticket lists and returns the total ticket count. Each row shows count × unit
     * price in cents: rows (2 × 1200) and (1 × 1500) give a subtotal of 3900 and a count of 3.
     * Rows are appended to whatever the containers already hold, and both lists empty hides the
     * whole ticket block and returns 0.
     */
    private int showDetailPurchaseTickets(boolean isNotLogged, boolean phoneValidated, Activity activity, ArrayList<SimpleOrderModel> listTickets, List<SimpleOrderModel> listTickets2) {
        int countTicket = 0;
        if (listTickets.isEmpty() && listTickets2.isEmpty()) {
            mTicketsMainContainer.setVisibility(View.GONE);
        } else {
            int totalTicket = 0;
            for (SimpleOrderModel simpleOrderModel : listTickets) {
                int totalCantXPrice = simpleOrderModel.getCant() * simpleOrderModel.getPrice();
                totalTicket += totalCantXPrice;
                countTicket += simpleOrderModel.getCant();
                mTicketsContainer.addView(inflateAndPopulateItem(simpleOrderModel.getDescription(), simpleOrderModel.getDescriptionAlt(), String.valueOf(simpleOrderModel.getCant()), FormatsHelper.getSolesFromCents(totalCantXPrice)));
            }
            for (SimpleOrderModel simpleOrderModel : listTickets2) {
                int totalCantXPrice = simpleOrderModel.getCant() * simpleOrderModel.getPrice();
                totalTicket += totalCantXPrice;
                countTicket += simpleOrderModel.getCant();
                mTicketsPackageContainer.addView(inflateAndPopulateItem(simpleOrderModel.getDescription(), simpleOrderModel.getDescriptionAlt(), String.valueOf(simpleOrderModel.getCant()), FormatsHelper.getSolesFromCents(totalCantXPrice)));
            }
            mTicketsSubTotal.setText(String.format(activity.getString(R.string.currency_sign), FormatsHelper.getSolesFromCents(totalTicket)));
            mTicketsMainContainer.setVisibility(View.VISIBLE);
            //predictions
            if ((isNotLogged && !isCompleteBooking()) || (isNotLogged && isCompleteBooking() && phoneValidated)) {
                // Passes the ticket subtotal with isTicket true, so it is stored in mPriceTickets
                // for the later concession call; candy is 0 at this point.
                setPredictionPointsVisits((!listTickets.isEmpty() || !listTickets2.isEmpty()), countTicket, totalTicket, 0, true);
            }
            // Each section title follows its own list, so a package-only order shows only the
            // package title.
            mTicketsTitle.setVisibility(listTickets.isEmpty() ? View.GONE : View.VISIBLE);
            mTicketsPackageTitle.setVisibility(listTickets2.isEmpty() ? View.GONE : View.VISIBLE);
        }
        return countTicket;
    }

    /**
     * Renders regular and upsell concession rows into separate containers, but sums them into one
     * candy subtotal: 1 × 1500 plus 2 × 500 gives 2500. isData and countTicket come from the
     * ticket pass and only feed the guest prediction.
     */
    private void showDetailPurchaseConcession(boolean isNotLogged, boolean phoneValidated, Activity activity, ArrayList<SimpleOrderModel> listCandies, ArrayList<SimpleOrderModel> listUpselling, boolean isData, int countTicket) {
        if (listCandies.isEmpty()) {
            mCandyMainContainer.setVisibility(View.GONE);
            mCandyUpsellMainContainer.setVisibility(View.GONE);
        } else {
            int totalCandy = 0;
            for (SimpleOrderModel simpleOrderModel : listCandies) {
                int totalCantXPrice = simpleOrderModel.getPrice() * simpleOrderModel.getCant();
                totalCandy += totalCantXPrice;
                mCandyContainer.addView(inflateAndPopulateItem(simpleOrderModel.getDescription(), simpleOrderModel.getDescriptionAlt(), String.valueOf(simpleOrderModel.getCant()), FormatsHelper.getSolesFromCents(totalCantXPrice)));
            }

            for (SimpleOrderModel simpleOrderModel : listUpselling) {
                int totalCantXPrice = simpleOrderModel.getPrice() * simpleOrderModel.getCant();
                totalCandy += totalCantXPrice;
                mCandyUpsellContainer.addView(inflateAndPopulateItem(simpleOrderModel.getDescription(), simpleOrderModel.getDescriptionAlt(), String.valueOf(simpleOrderModel.getCant()), FormatsHelper.getSolesFromCents(totalCantXPrice)));
            }

            mCandySubTotal.setText(String.format(activity.getString(R.string.currency_sign), FormatsHelper.getSolesFromCents(totalCandy)));
            mCandyMainContainer.setVisibility(View.VISIBLE);
            mCandyUpsellMainContainer.setVisibility(listUpselling.isEmpty() ? View.GONE : View.VISIBLE);
            //predictions
            if ((isNotLogged && !isCompleteBooking()) || (isNotLogged && isCompleteBooking() && phoneValidated)) {
                // Candy total goes in with isTicket false, so the stored ticket subtotal from the
                // earlier ticket pass is kept rather than reset.
                setPredictionPointsVisits(isData, countTicket, 0, totalCandy, false);
            }
        }
    }

    /**
     * Does nothing unless a delivery option is present; in that case commentsOnDelivery must not
     * be null, because isEmpty is called on it. An empty comment hides the comment line while the
     * delivery line stays.
     */
    private void showCommentOnDeliveryPrime(String commentsOnDelivery, String delivery) {
        if ((delivery != null && !delivery.isEmpty())) {
            mDeliveryMainContainer.setVisibility(View.VISIBLE);
            mOptionDeliveryPrime.setText("- Entrega : " + delivery);
            if (commentsOnDelivery.isEmpty()) {
                mCommentPrime.setVisibility(View.GONE);
            } else {
                mCommentPrime.setVisibility(View.VISIBLE);
                mCommentPrime.setText("- Comentario : " + commentsOnDelivery);
            }
        }
    }

    public boolean isPrimeGeneral() {
        return isPrimeGeneral;
    }


    //---- Purchase reminder ---
    public void setCompleteBooking(boolean isCompleteReservation) {
        // Must be called before drawItems and setNotUserContainerListener, because both read the
        // flag while deciding what to show.
        this.isCompleteBooking = isCompleteReservation;
    }

    public boolean isCompleteBooking() {
        return isCompleteBooking;
    }

    /**
     * Posts AlarmFunctionPrimeEvent on the bus only when setFormatsRect has marked the order as
     * prime and the global and per-cinema delivery_prime flags are on for the given theater.
     */
    public void showPermissionsPrime(String theaterId) {
        if (isPrimeGeneral && BaseApplication.getInstance().getConfigurationDataForNameV2("delivery_prime") && BaseApplication.getInstance().getConfigurationDataForCinemaV2("delivery_prime", theaterId)) {
            getBus().post(new AlarmFunctionPrimeEvent());
        }
    }

    /**
     * Counterpart for non-prime orders: posts the same event type when the candy_store_push flag
     * is on.
     */
    public void showPermissionsBuyRegular() {
        if (!isPrimeGeneral && BaseApplication.getInstance().getConfigurationDataForNameV2("candy_store_push"))
            getBus().post(new AlarmFunctionPrimeEvent());
    }

    //---Tutorial
    public void showCinemaMode(boolean isEnabled) {
        // Shows or hides the whole cinema mode block, switch included.
        mCinemaModeMain.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * One-time tooltip above the cinema mode switch: it is shown only while the first-run
     * preference is true and that preference is cleared right after, so later calls do nothing.
     */
    public void showTooltip() {
        if (SharedpreferencesUtils.getFirstRunTooltipOrder()) {
            SimpleTooltip tooltip = new SimpleTooltip.Builder(getActivity())
                    .anchorView(mCinemaModeSwitch)
                    .text(getActivity().getResources().getString(R.string.tooltip_cinema_mode))
                    .gravity(Gravity.TOP)
                    .animated(true)
                    .transparentOverlay(false)
                    .build();
            tooltip.show();
            SharedpreferencesUtils.setFirstRunTooltipOrder(false);
        }
    }

    /**
     * Setting the state from code also fires the checked-change handler, but the switch is not
     * pressed then, so no brightness event is posted.
     */
    public void showState(boolean isChecked) {
        mCinemaModeSwitch.setChecked(isChecked);
    }

    @OnCheckedChanged(R.id.swCinemaMode)
    public void onCheckedChanged() {
        // isPressed separates a user's toggle from a programmatic setChecked, and only switching
        // on posts TurnOnBrightnesEvent; switching off posts nothing.
        if (mCinemaModeSwitch.isPressed() && mCinemaModeSwitch.isChecked()) {
            getBus().post(new TurnOnBrightnesEvent());
        }
    }
}
