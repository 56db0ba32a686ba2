/*
 * Runs a ticket purchase screen as a numbered sequence of steps: seats (0), ticket types (1),
 * concessions (2) and payment (any later step). The names and analytics labels come from the step
 * switches. Flow state, selections and the current order live in a BuyFlowManager. The presenter
 * reacts to Otto bus events from the model, fragments and dialogs, and to results from the login
 * and payment activities in handleResult. A CountDownTimer enforces the reservation window; each
 * advance restarts it. The flags mNextAlreadyPressed, mIsLogin and mByPassLoginStep carry a Next
 * press across the login detour, so the step advance resumes once login returns. Data loading is a
 * chain: the constructor requests seats, SeatDataReceivedEvent requests cinema info, and
 * CinemaReceivedEvent fills the header views.
 */
package com.torvelor.mvp.presenters.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torvelor.R;
import com.torvelor.activities.LoginActivity;
import com.torvelor.activities.OrderConfirmationActivity;
import com.torvelor.base.BaseActivity;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.events.APIErrorEvent;
import com.torvelor.events.APITimeOutEvent;
import com.torvelor.events.AccumulatedPointsReceivedEvent;
import com.torvelor.events.AgoraPayStepsEvent;
import com.torvelor.events.AnalyticsClickEvent;
import com.torvelor.events.BuyProcessProfileButtonClickEvent;
import com.torvelor.events.BuyProcessSummaryEvent;
import com.torvelor.events.CancelBuyProcessEvent;
import com.torvelor.events.CannotAddTicketsEvent;
import com.torvelor.events.CannotGetConcessionsUpsellEvent;
import com.torvelor.events.CinemaReceivedEvent;
import com.torvelor.events.CloseDialogEvent;
import com.torvelor.events.CloseSoftKeyboardEvent;
import com.torvelor.events.ConcessionsUpsellCancelButtonClickEvent;
import com.torvelor.events.ConcessionsUpsellNextButtonClickEvent;
import com.torvelor.events.ConcessionsUpsellReceivedEvent;
import com.torvelor.events.CountItemsUpsellEvent;
import com.torvelor.events.FinishBuyProcessEvent;
import com.torvelor.events.GoToLoginScreenEvent;
import com.torvelor.events.GoToPreviousStepEvent;
import com.torvelor.events.LogoutEvent;
import com.torvelor.events.LogoutInvalidCredentialsEvent;
import com.torvelor.events.NextButtonClickEvent;
import com.torvelor.events.NoInternetConnectionFirebaseEvent;
import com.torvelor.events.PreviousButtonClickEvent;
import com.torvelor.events.ProcessedDataErrorEvent;
import com.torvelor.events.SeatDataReceivedEvent;
import com.torvelor.events.SeatFullEvent;
import com.torvelor.events.ShowDialogEvent;
import com.torvelor.events.ShowMinimapClickEvent;
import com.torvelor.events.SocialMediaButtonClickEvent;
import com.torvelor.events.UpdateMenuEvent;
import com.torvelor.events.UpdateOrderEvent;
import com.torvelor.events.UpdateSelectedSeatsEvent;
import com.torvelor.events.UpdateUserSessionIdEvent;
import com.torvelor.events.UserSessionIdReceivedEvent;
import com.torvelor.fragments.AgoraPayStepsFragment;
import com.torvelor.fragments.CartDetailDialog;
import com.torvelor.fragments.CartUpsellDialog;
import com.torvelor.fragments.PaymentOneClickFragment;
import com.torvelor.mvp.models.activities.BuyProcessModel;
import com.torvelor.mvp.presenters.fragments.SeatSelectionPresenter;
import com.torvelor.mvp.views.activities.BuyProcessView;
import com.torvelor.network.ServiceProvider;
import com.torvelor.network.models.CurrentUser;
import com.torvelor.network.models.consessions.ConcessionItemsUpsell;
import com.torvelor.network.models.consessions.ConcessionUpsell;
import com.torvelor.network.models.responses.CompleteOrderResponse;
import com.torvelor.network.models.responses.OrderResponse;
import com.torvelor.network.models.seatplanmodels.Row;
import com.torvelor.network.models.tickets.Ticket;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.utils.AccountManagerUtility;
import com.torvelor.utils.BuildHelper;
import com.torvelor.utils.BuyFlowManager;
import com.torvelor.utils.Constants;
import com.torvelor.utils.FacebookEventsLoggerHelper;
import com.torvelor.utils.FireBaseHelper;
import com.torvelor.utils.FirebaseAnalyticsHelper;
import com.torvelor.utils.FirebaseRealTimeDatabaseHelper;
import com.torvelor.utils.FormatsHelper;
import com.squareup.otto.Subscribe;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class BuyProcessPresenter extends BaseActivityPresenter {
    private final BuyProcessModel mModel;
    private final BuyProcessView mView;
    /**
     * Only forwarded to mBuyFlowManager.setNotVaccinated, and only when the constructor finds the
     * device online.
     */
    private final boolean isRemainingPoints;
    /**
     * Owns the current step index, selections and order. Every step change in this class goes
     * through its getNextStepFragment or getPreviousStepFragment.
     */
    private final BuyFlowManager mBuyFlowManager;
    /**
     * Null until setSeatSelectionPresenter is called. onPreviousButtonClickEvent checks for null,
     * but the tail of onNextButtonClickEvent calls refresh on it directly, so it must be set
     * before an online Next press gets that far.
     */
    private SeatSelectionPresenter mSeatSelectionPresenter;
    /**
     * Built in startCountDownTimer. restartCountDownTimer, restartCountDownTimerForPaying and
     * pauseCountDownTimer call cancel on it, so startCountDownTimer must have run with an activity
     * attached first.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Link text pulled from a promo ticket's long description by validateCard.
     * onSocialMediaButtonClicked opens it only when it is non-empty.
     */
    private String PAYMENT_PDF_KEY = "";
    /**
     * Last millisUntilFinished reported by the timer, or 0 before the first tick. It is handed to
     * CartDetailDialog so the summary can show the time left.
     */
    private long mRemainingReserveTime;
    /**
     * Set through updateCandyStepperCount. When it is 4 or more, Next on the concessions step
     * first shows the identity-document reminder dialog.
     */
    private int count_candy = 0;
    /**
     * Set when the login screen returns result 163. After that, step 0 no longer opens login for
     * users who aren't logged in, the profile button does nothing, and the step 0 analytics are
     * skipped.
     */
    private boolean mByPassLoginStep = false;
    /**
     * Set on every Next press outside step 1 and cleared whenever a step fragment is shown. If
     * login returns while it is still set, handleResult replays the Next press.
     */
    private boolean mNextAlreadyPressed = false;
    /**
     * Written only by the layout listener while the current step is 1, so on other steps it keeps
     * its last value. onCloseSoftKeyboard acts only when it is true.
     */
    private boolean mIsKeyboardOpen = false;
    /**
     * Set after step 0 sends a loginRequest for the stored account. The next Next event then
     * advances immediately through the first branch in onNextButtonClickEvent and clears it. While
     * it is set, the generic advance later in that method is skipped.
     */
    private boolean mIsLogin = false;
    /**
     * Created only in onConcessionsUspellReceivedEvent. Until then getConcessionsUpsellUpdate
     * returns null, and onCountItemsUpsellEvent and onNextUpsellButton call it without a null
     * check.
     */
    private CartUpsellDialog cartUpsellDialog;
    /**
     * True when any of the session's format strings contains "prime", ignoring case.
     */
    private boolean isPrime = false;

    /**
     * When offline, only the timer-independent setup runs: the order is cancelled and the
     * no-internet dialog is shown. When online, the user session and flags are pushed into the
     * flow manager, seats are requested, the first step fragment is shown, the timer starts, the
     * view header is built and the keyboard listener is attached, in that order.
     */
    public BuyProcessPresenter(boolean isRemainingPoints, BuyProcessModel model, BuyProcessView view) {
        super(model, view);

        mModel = model;
        mView = view;
        this.isRemainingPoints = isRemainingPoints;

        mBuyFlowManager = new BuyFlowManager();
        mBuyFlowManager.setSession(mModel.getSession());

        // Resets the application-wide upsell flag. goToPreviousStep and onPreviousButtonClickEvent
        // refuse to navigate back while it is true, so a stale value from an earlier purchase
        // would lock back navigation.
        BaseApplication.getInstance().setBuyUpsell(false);
        BaseApplication.getInstance().setFirstTimeShowNps(true);
        // A guest has no current user, in which case the manager's remaining points are left
        // untouched.
        if (BaseApplication.getInstance().getCurrentUser() != null) {
            mBuyFlowManager.setRemainingPoints(BaseApplication.getInstance().getCurrentUser().getRemainingPoints());
        }

        // With no connection, no step fragment is shown and the timer never starts. The dialog's
        // accept button finishes the activity only if the current step is -1 or 0.
        if (!isOnline()) {
            showMessageNoInternetConnection();
            mBuyFlowManager.cancelOrder();
        } else {
            mBuyFlowManager.setUserSessionId(mModel.getUserSessionId());
            mBuyFlowManager.setNotVaccinated(isRemainingPoints);

            // Starts the loading chain: the seat response posts SeatDataReceivedEvent, which
            // requests cinema info.
            mModel.requestSeats();

            mView.setBlockLoginButton(false);

            // The first getNextStepFragment call moves the manager to its first step and returns
            // that fragment.
            goToFragment(mBuyFlowManager.getNextStepFragment(), "");
            // Uses five minutes here, because the Agora payment id is only cleared on the next
            // line. If an earlier purchase left an id in preferences, this first timer gets four
            // and a half minutes.
            startCountDownTimer();

            SharedpreferencesUtils.setFirstRunConcessionMain(true);
            // An empty Agora payment id is what lets handleBackPress act on back presses, and what
            // gives later timers the full five minutes.
            SharedpreferencesUtils.setPaymentIdAgora("");

            mView.setMovieTitle(mModel.getMovie().getTitle());
            mView.setupSelectedSeatsView();
            mView.enableButtonNext(false);
            mView.setupTotalView();
            mView.enableSessionTotalButton(false);
            mView.setupRestricted(mModel.getMovie().isRestricted());

            // The loop never breaks, but a single match is enough to leave isPrime true.
            for (String string : mModel.getSession().getFormats()){
                if (string.toLowerCase().contains("prime")){
                    isPrime = true;
                }
            }

            setupSofKeyboardListener();
        }
    }

    public void cancelOrder(){
        mBuyFlowManager.cancelOrder();
    }

    public boolean isPrime() {
        return isPrime;
    }

    /**
     * Registers a global layout listener on the content view, which runs on every layout pass. It
     * does nothing if no activity is attached yet.
     */
    public void setupSofKeyboardListener(){
        Activity activity = mView.getActivity();
        if(activity == null) return;

        final View activityRootView = activity.findViewById(android.R.id.content);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            activityRootView.getWindowVisibleDisplayFrame(r);

            int screenHeight = activityRootView.getRootView().getHeight();

            // r.bottom is the position above soft keypad or device button.
            // if keypad is shown, the r.bottom is smaller than that before.
            int keypadHeight = screenHeight - r.bottom;

            // Keyboard state and the info panel are tracked only on step 1. On other steps the
            // listener changes nothing.
            if (mBuyFlowManager.getCurrentStep() == 1) {
                // 0.15 ratio is perhaps enough to determine keypad height.
                if (keypadHeight > screenHeight * 0.15) {
                    //keyboard visible
                    mIsKeyboardOpen = true;
                    mView.hideInfoPanel();
                } else {
                    //keyboard not visible
                    mIsKeyboardOpen = false;
                    mView.showInfoPanel();
                }
            }
        });
    }

    public String getCinemaName() {
        return mModel.getCinemaName();
    }

    public String getAreaInfo() {
        return mModel.getAreaInfo();
    }

    public String getFormatsAndLanguages() {
        return mModel.getFormatsAndLanguages();
    }

    public ArrayList<Row> getSeats() {
        return mModel.getSeats();
    }

    public int getColumnCount() {
        return mModel.getColumnCount();
    }

    public BuyFlowManager getBuyFlowManager() {
        return mBuyFlowManager;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return mView.onOptionsItemSelected(menuItem);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return mView.onCreateOptionsMenu(menu);
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        return mView.onPrepareOptionsMenu(menu);
    }

    /**
     * Returns true whenever an activity is attached, so the system never handles back itself.
     * While an Agora payment id is stored, back is swallowed with no effect. Otherwise an open
     * dialog is closed, or the activity finishes if hasToFinish was set by timer expiry or an API
     * error. With no dialog open, back acts like the previous button, targeting the manager's
     * previous step.
     */
    public boolean handleBackPress() {
        BaseActivity activity = mView.getActivity();
        if (activity == null)
            return  false;
        // Clears the concessions first-run flag that the constructor set to true.
        SharedpreferencesUtils.setFirstRunConcessionMain(false);
        if (SharedpreferencesUtils.getPaymentIdAgora().isEmpty()) {
            if (isDialogOpen()) {
                if (hasToFinish()) {
                    activity.finish();
                }
                closeDialog();
            } else {
                onPreviousButtonClickEvent(new PreviousButtonClickEvent(mBuyFlowManager.getPreviousStep()));
            }
        }
        return true;
    }

    public void setSeatSelectionPresenter(SeatSelectionPresenter seatSelectionPresenter) {
        mSeatSelectionPresenter = seatSelectionPresenter;
    }

    /**
     * Builds a new timer each call, re-reading the duration: four and a half minutes while an
     * Agora payment id is stored, five minutes otherwise. It ticks once per second.
     */
    public void startCountDownTimer(){
        BaseActivity activity = mView.getActivity();
        if (activity == null)
            return;

        long time = Constants.FIVE_MINUTES_IN_MILLIS;

        if (!SharedpreferencesUtils.getPaymentIdAgora().isEmpty())
            time = Constants.FOUR_AND_A_HALF_MINUTES_IN_MILLIS;

        // onTick mirrors the countdown into the view and mRemainingReserveTime. onFinish zeroes
        // the display, marks the screen to finish, logs the expiry against the current step and
        // shows a blocking dialog.
        mCountDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mView.updateTimers(millisUntilFinished);
                mRemainingReserveTime = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                mView.updateTimers(0);

                // Sets hasToFinish so that a back press while the expiry dialog is open finishes
                // the activity instead of only closing the dialog.
                setHasToFinish(true);

                String title,description;
                // Maps the step index to the analytics title and description: 0 seats, 1 tickets,
                // 2 candy, and any other value payment.
                switch (mBuyFlowManager.getCurrentStep()){
                    case 0:
                        title = activity.getString(R.string.st_step_one_choose_seat);
                        description = activity.getString(R.string.st_des_step_one_choose_seat);
                        break;
                    case 1:
                        title = activity.getString(R.string.st_step_two_buy_ticket);
                        description = activity.getString(R.string.st_des_step_two_buy_ticket);
                        break;
                    case 2:
                        title = activity.getString(R.string.st_step_three_choose_candy);
                        description = activity.getString(R.string.st_des_step_three_choose_candy);
                        break;
                    default:
                        title = activity.getString(R.string.st_step_four_form_payment);
                        description = activity.getString(R.string.st_des_step_four_form_payment);
                        break;
                }
                FireBaseHelper.logVirtualEvent(activity.getResources().getString(R.string.st_purchasing_process), activity.getResources().getString(R.string.st_time_expired),title, description);

                // The short error analytics event is sent only when a step fragment is currently
                // shown.
                if (getCurrentFragment() != null) {
                    FirebaseAnalyticsHelper.RegularPurchase.showMessageDialogError("screen_purchase_error",
                            activity.getResources().getString(R.string.st_title_timeout_purchase),
                            mView.getActivity().getResources().getString(R.string.st_timeout_purchase_short), "", false);
                }

                showDialog(activity.getResources().getString(R.string.st_title_timeout_purchase)
                        ,activity.getResources().getString(R.string.st_timeout_purchase),
                        "",
                        activity.getResources().getString(R.string.accept),
                        null,
                        view -> {
                            FirebaseAnalyticsHelper.RegularPurchase.showMessageDialogError("click_screen_purchase_error",
                                    "aceptar",activity.getResources().getString(R.string.st_timeout_purchase_short), "", false);
                            // Accepting the expiry cancels the order, closes the realtime-database
                            // listeners and finishes, so the user cannot keep buying after the
                            // reservation lapsed.
                            mBuyFlowManager.cancelOrder();
                            FirebaseRealTimeDatabaseHelper.closeEvents();
                            activity.finish();
                        });
            }
        };

        mCountDownTimer.start();
    }

    /**
     * CountDownTimer.start restarts from the duration the timer was built with, so this resets the
     * clock to 5 or 4.5 minutes rather than resuming.
     */
    public void restartCountDownTimer() {
        mCountDownTimer.cancel();
        mCountDownTimer.start();
    }

    /**
     * Cancels and rebuilds the timer so its duration is re-read from the stored Agora payment id.
     * onAgoraPayStepsEvent sets the id first, so the new timer runs four and a half minutes.
     */
    public void restartCountDownTimerForPaying(){
        mCountDownTimer.cancel();
        startCountDownTimer();
    }

    public void pauseCountDownTimer() {
        mCountDownTimer.cancel();
    }

    public void showSelectedSeats() {
        mView.showSelectedSeats();
    }

    public void hideSelectedSeats() {
        mView.hideSelectedSeats();
    }

    public void showFlowButtons() {
        mView.showFlowButtons();
    }

    public void hideFlowButtons() {
        mView.hideFlowButtons();
    }

    public void showInfoPanel() {
        mView.showInfoPanel();
    }

    public void hideInfoPanel() {
        mView.hideInfoPanel();
    }

    /**
     * Two-button confirmation. The left button cancels the order, closes the realtime listeners
     * and finishes the activity; the right button only closes the dialog. Both buttons log an
     * analytics label chosen by whether the current fragment's toString contains
     * "TicketsFragment".
     */
    private void showCancelProcessDialog(){
        Activity activity = mView.getActivity();
        if(activity == null) return;

        FirebaseAnalyticsHelper.RegularPurchase.showMessageDialog("popup_cancel_seats",
                "popup-espera","","0");

        showDialog(activity.getString(R.string.wait),
                activity.getString(R.string.st_confirmation_canceling_purchase),
                activity.getString(R.string.buy_process_btn_cancel),
                activity.getString(R.string.buy_process_btn_continue_purchase),
                v -> {
                    FirebaseAnalyticsHelper.RegularPurchase.showMessageDialog((getCurrentFragment().toString().contains("TicketsFragment") ? "popup_cancel_ticket" : "popup_cancel_seats"),
                            "popup-cancelar-compra","","0");
                    mBuyFlowManager.cancelOrder();
                    FirebaseRealTimeDatabaseHelper.closeEvents();
                    activity.finish();
                },
                v -> {
                    FirebaseAnalyticsHelper.RegularPurchase.showMessageDialog((getCurrentFragment().toString().contains("TicketsFragment") ? "popup_cancel_ticket" : "popup_cancel_seats"),
                            "popup-continuar-compra","","0");
                    closeDialog();
                });
    }

    // #region SUBSCRIBERS
    @Subscribe
    public void onSeatDataReceived(SeatDataReceivedEvent event) {
        // The overlay stays up while the cinema info request runs, and onCinemaInfoReceived closes
        // it.
        showWaitOverlay();

        mModel.getCinemaInfo();
    }

    @Subscribe
    public void onCinemaInfoReceived(CinemaReceivedEvent event) {
        // Ends the loading chain that started in the constructor's requestSeats.
        closeWaitOverlay();
        mView.setCinemaInfo(event.getData());
        mView.setScheduleInfo(mModel.getScheduleInfo());
    }

    /**
     * Sold-out session: the only button closes the dialog and finishes the activity, so the
     * purchase cannot continue.
     */
    @Subscribe
    public void onSeatFull(SeatFullEvent event) {
        Activity activity = mView.getActivity();
        if(activity == null) return;

        closeWaitOverlay();

        showDialog(activity.getString(R.string.st_warning),
                activity.getString(R.string.st_function_exhausted),
                "",
                activity.getString(R.string.st_cd_action_close),
                null,
                v -> {
                    closeDialog();
                    activity.finish();
                });
    }

    @Subscribe
    public void goToPreviousStep(GoToPreviousStepEvent event) {
        if (!BaseApplication.getInstance().isBuyUpsell()){
            goToFragment(mBuyFlowManager.getPreviousStepFragment(event.getPreviousEvent()), "");
            expandToolBar();

            if (mBuyFlowManager.getCurrentStep() == 0) {
                mView.showSeatsInfo();
            }

            mView.updateStepperIcons(mBuyFlowManager.getCurrentStep());
        }
    }

    /**
     * Three request codes are handled: 123 for the login screen started by startLoginActivity, 124
     * for the payment result, and 102, which is passed on to a PaymentOneClickFragment. The result
     * codes -1 and 0 are Android's RESULT_OK and RESULT_CANCELED.
     */
    public void handleResult(int requestCode, int resultCode, Intent intent) throws NoSuchPaddingException, InvalidKeyException, UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        // Result of the login screen
        if (requestCode == 123) {
            BaseActivity activity = mView.getActivity();
            if (activity == null)
                return;

            switch (resultCode) {
                case -1:
                    // Logging in may change the user, so the manager's remaining points are
                    // refreshed from the new current user.
                    if (BaseApplication.getInstance().getCurrentUser() != null) {
                        mBuyFlowManager.setRemainingPoints(BaseApplication.getInstance().getCurrentUser().getRemainingPoints());
                    }

                    // If Next was already pressed, then: Continue
                    if (mNextAlreadyPressed) {
                        onNextButtonClickEvent(new NextButtonClickEvent("BuyProcessPresenter"));
                        mNextAlreadyPressed = false;
                    }

                    mView.invalidateOptionsMenu();
                    // The menu and the UpdateMenuEvent listeners are refreshed so the logged-in
                    // state shows.
                    getBus().post(new UpdateMenuEvent());
                    break;

                case 163:
                    // Continuing without logging in: the bypass stops step 0 from sending the user
                    // back to login on the replayed Next press.
                    mByPassLoginStep = true;

                    // If Next was already pressed, then: Continue
                    if (mNextAlreadyPressed) {
                        onNextButtonClickEvent(new NextButtonClickEvent("BuyProcessPresenter"));
                        mNextAlreadyPressed = false;
                    }
                    break;

                case 0:
                    // Leaving the login screen without a result ends the whole purchase.
                    activity.finish();
                    break;
            }
        }

        // Result of the payment
        if (requestCode == 124) {
            // The overlay is closed before anything else so it never stays up whatever the payment
            // outcome, even if the activity has gone.
            closeWaitOverlay();
            BaseActivity activity = mView.getActivity();
            if (activity == null)
                return;

            switch (resultCode) {
                case -1:
                    CompleteOrderResponse completeOrderResponse = intent.getParcelableExtra("TB_COMPLETE_ORDER_RESPONSE");

                    // The response's order is stored in the manager, and the manager's getOrder
                    // result is written back onto the response that goes to the confirmation
                    // screen.
                    mBuyFlowManager.setOrder(completeOrderResponse.getGetOrderResponseInfo().getOrder());
                    OrderResponse order = mBuyFlowManager.getOrder();
                    completeOrderResponse.getGetOrderResponseInfo().setOrder(order);

                    Intent completeOrderIntent = new Intent(activity, OrderConfirmationActivity.class);
                    completeOrderIntent.putExtra("COMPLETE_ORDER_KEY ", completeOrderResponse);
                    completeOrderIntent.putExtra("COMPLETE_ORDER_CINEMA_NAME", getCinemaName());
                    completeOrderIntent.putExtra("COMPLETE_ORDER_AREA_NAME ", getAreaInfo());
                    completeOrderIntent.putExtra("COMPLETE_ORDER_FORMATS_AND_LANGUAGES", getFormatsAndLanguages());
                    completeOrderIntent.putExtra("COMPLETE_ORDER_ACCUMULATED_POINTS", getAccumulatedPoints());
                    completeOrderIntent.putExtra("IS_NOT_VACCINATED", mBuyFlowManager.getNotVaccinated());

                    completeOrderIntent.putExtra("COMPLETE_ORDER_UPSELL", getConcessionsUpsellUpdate());
                    // True when the order carries a non-empty concessions list.
                    completeOrderIntent.putExtra("BUYREGULARNOCONCESSION", order.getConcessions() != null && !order.getConcessions().isEmpty());

                    // The activity finishes right after starting the confirmation screen, so back
                    // from confirmation cannot return to the purchase flow.
                    activity.startActivity(completeOrderIntent);
                    activity.finish();
                    break;

                case 123:
                    // Payment result 123 ends the purchase screen with no dialog.
                    activity.finish();
                    break;

                case 122:
                    // Payment result 122 keeps the user in the flow and only shows an
                    // incomplete-transaction dialog that closes itself.
                    showDialog(activity.getString(R.string.st_payment_error),
                            activity.getString(R.string.st_incomplete_transaction),
                            "",
                            activity.getString(R.string.st_cd_action_close),
                            null,
                            v -> {
                                closeDialog();
                            });
                    break;
            }
        }

        // Only forwarded when the one-click payment fragment is the one on screen; otherwise a 102
        // result is dropped.
        if (requestCode == 102 && getCurrentFragment() instanceof PaymentOneClickFragment) {
            ((PaymentOneClickFragment) getCurrentFragment()).setActivityResult(requestCode, resultCode, intent);
        }
    }

    public void setContinueButtonText(int string) {
        mView.setContinueButtonText(string);
    }

    public void enableButtonNext(boolean show){
        mView.enableButtonNext(show);
    }

    public void setVisibilityButtonNext(boolean show){
        mView.setVisibilityButtonNext(show);
    }

    /**
     * Stores the count for the four-item reminder check in onNextButtonClickEvent and shows it on
     * the stepper.
     */
    public void updateCandyStepperCount(int candy_count) {
        count_candy = candy_count;
        mView.updateCandyCount(candy_count);
    }

    public void updateTicketsCount(){
        // The stepper shows tickets and vouchers together; for example, 2 tickets plus 1 voucher
        // displays 3.
        mView.updateTicketsCount(mBuyFlowManager.getSelectedTicketsCount() + mBuyFlowManager.getSelectedVouchersCount());
    }

    public float getAccumulatedPoints() {
        return mModel.getAccumulatedPoints();
    }

    public long getRemainingReserveTime() {
        return mRemainingReserveTime;
    }

    public List<String> getPromoTickets(){
        return SharedpreferencesUtils.getPromoTickets();
    }

    @Subscribe
    public void onUserSessionIdReceived(UserSessionIdReceivedEvent event) {
        mBuyFlowManager.setUserSessionId(event.getUserSessionId().getUsersessionid());
    }

    @Subscribe
    public void onAccumulatedPointsReceived(AccumulatedPointsReceivedEvent event) {
        mModel.setAccumulatedPoints(event.getPoints());
    }

    @Subscribe
    public void onUpdateSelectedSeatsEvent(UpdateSelectedSeatsEvent event){
        // The manager and the view get the same seat list, and the ticket count is recomputed
        // afterward.
        mBuyFlowManager.setSelectedSeats(event.getSeats());
        mView.updateSelectedSeats(event.getSeats());
        updateTicketsCount();
    }

    @Subscribe
    public void onUpdateOrder(UpdateOrderEvent event) {
        // The order is replaced even when the event carries null. Only a non-null order updates
        // the concessions visibility flag and the total button.
        mBuyFlowManager.setOrder(event.getOrder());
        if (event.getOrder() != null) {
            Activity activity = mView.getActivity();
            if(activity == null)
                return;

            mBuyFlowManager.setCanShowConcessions(event.getOrder().getConcessions() != null && !event.getOrder().getConcessions().isEmpty());
            // The total arrives in cents and is converted by FormatsHelper.getSolesFromCents
            // before going into the currency format string.
            mView.updateSessionTotalButtonValue(String.format(activity.getResources().getString(R.string.currency_sign), FormatsHelper.getSolesFromCents(event.getOrder().getTotalValueCents())));
        }
    }

    @Subscribe
    public void onPreviousButtonClickEvent(PreviousButtonClickEvent event) {
        if (mBuyFlowManager.getCurrentStep() == 0) {
            if (mSeatSelectionPresenter != null && mSeatSelectionPresenter.isZoomedVisible()) {
                getBus().post(new ShowMinimapClickEvent());
            } else {
                showCancelProcessDialog();
            }
        } else {
            if (event.getPreviousStep() < 1){
                if (!BaseApplication.getInstance().isBuyUpsell()){
                    // Skipped while an upsell purchase is marked, so back does nothing there.
                    // Confirming clears both ticket and voucher selections and their counts before
                    // GoToPreviousStepEvent(0) reaches goToPreviousStep.
                    mView.showCancelTicketSelectiondialog(view -> {
                        mBuyFlowManager.setTickets(null);
                        mBuyFlowManager.setVouchers(null);
                        mBuyFlowManager.setSelectedTicketsCount(0);
                        mBuyFlowManager.setSelectedVouchersCount(0);
                        updateTicketsCount();
                        closeDialog();
                        getBus().post(new GoToPreviousStepEvent(0));
                    });
                }
            } else {
                goToPreviousStep(new GoToPreviousStepEvent(event.getPreviousStep()));
            }
        }
    }

    /**
     * Scans the application's ticket list for promotional tickets and returns the message to show
     * before leaving step 1; an empty string lets the flow advance. It also resets and then
     * recomputes the CONADIS flag, the Yape flag, the Agora block flag and PAYMENT_PDF_KEY. When
     * several tickets match, the last one's message wins, except a CONADIS ticket, which returns
     * at once.
     */
    private String validateCard(String className){
        String message = "";
        mBuyFlowManager.setTicketIsConadis(false);
        BaseApplication.getInstance().setMethodPayYapeActive(false);

        List<Ticket> ticketList = BaseApplication.getInstance().getTicketList();
        List<String> lisCodes = new ArrayList<>();

        for (Ticket t: ticketList){
            // Tickets whose alternate long description is blank are ignored entirely.
            if (!t.getLongDescriptionAlt().trim().isEmpty()){
                if (t.getDescriptionAlt().toLowerCase().contains("bines") || t.getDescription().toLowerCase().contains("conadis") || t.getDescriptionAlt().toLowerCase().contains("agora")){
                    if (t.getDescriptionAlt().toLowerCase().contains("bines") || t.getDescriptionAlt().toLowerCase().contains("agora")){
                        try {
                            // HOPK codes of bines or agora tickets build up across the loop, so
                            // mixing tickets with different codes is caught on the first differing
                            // one.
                            lisCodes.add(t.getHOPK());

                            message = t.getLongDescriptionAlt();

                            // Example: codes ["A","B"] are not all the same, so the Yape flag is
                            // enabled and the combination warning replaces the ticket's own text.
                            if (!checkCodesAreSame(lisCodes)){
                                BaseApplication.getInstance().setMethodPayYapeActive(true);
                                message = mView.getActivity().getResources().getString(R.string.st_msg_ticket_combinations);
                            }

                            if (t.getLongDescriptionAlt() != null && !t.getLongDescriptionAlt().isEmpty()){
                                PAYMENT_PDF_KEY = getLinkTermsCondition(t.getLongDescriptionAlt());
                            }
                        }catch (Exception ex){
                            // Any exception while handling a bines or agora ticket falls back to
                            // the generic promo message.
                            message = mView.getActivity().getResources().getString(R.string.promo_general);
                        }

                        if (className.equalsIgnoreCase("TicketTypeModel"))
                            FirebaseAnalyticsHelper.RegularPurchase.showMessageDialog("popup_remember_tickets", "popup-recuerda", "", "0");
                    }else if (t.getDescription().toLowerCase().contains("conadis")){
                        message = mView.getActivity().getResources().getString(R.string.promo_conadis);
                        mBuyFlowManager.setTicketIsConadis(true);
                        // A CONADIS ticket ends the scan immediately, so later tickets are not
                        // examined.
                        return message;
                    }else {
                        message = t.getLongDescriptionAlt().trim();
                    }

                    // A bines ticket blocks Agora. onNextButtonClickEvent clears this flag before
                    // each validation.
                    if (t.getDescriptionAlt().toLowerCase().contains("bines"))
                        SharedpreferencesUtils.setBlockAgora(true);
                }
            }
        }

        return message;
    }

    /**
     * Takes the text from two characters after the first "=" to two characters before the first
     * "target". Example: with "=" at index 7 and "target" at index 20, it returns indices 9 to 17.
     * Missing markers produce bad substring bounds, and the exception leaves the result empty.
     */
    private String getLinkTermsCondition(String message){
        String link = "";
        try {
            link = message.substring(message.indexOf("=") + 2, message.indexOf("target") - 2);
        }catch (Exception ex){}

        return link;
    }

    /**
     * Compares every code with the first one. An empty list or a single code counts as all the
     * same; ["A","A","B"] fails at index 2.
     */
    private boolean checkCodesAreSame(List<String> lisCodes) {
        for (int i = 1; i < lisCodes.size(); i++) {
            if (!lisCodes.get(i).equals(lisCodes.get(0))) {
                return false;
            }
        }
        return true;
    }

    @Subscribe
    public void onCannotAddTicketsEvent(CannotAddTicketsEvent event){
        Activity activity = mView.getActivity();
        if(activity == null) return;

        closeWaitOverlay();

        String message = activity.getString(R.string.st_tickets_not_added);
        if (event.getResult() == 5){
            message = activity.getString(R.string.st_non_cumulative_promotions);
        }else if (event.getResult() == 4 || event.getResult() == 3 || event.getResult() == 1 ){
            message = mView.getActivity().getResources().getString(R.string.error_tipo_pago);
        }else if(event.getResult() == 111){
            message = activity.getString(R.string.st_code_already_redeemed);
        }else if (event.getResult() == 222) {
            message = activity.getString(R.string.st_exchange_login);
        }else if (event.getResult() == 115) {
            message = activity.getString(R.string.st_error_adding_ticket);
        }else if (!TextUtils.isEmpty(event.getResponse().getErrorDescription())){
            message = event.getResponse().getErrorDescription() + "\n";
        }

        showDialog(activity.getString(R.string.st_attention),
                message,
                "",
                activity.getString(R.string.accept),
                null,
                v -> closeDialog());
    }

    @Subscribe
    public void onNextButtonClickEvent(NextButtonClickEvent event) {
        Activity activity = mView.getActivity();
        if(activity == null) return;

        // The disabled-seats flag is cleared on every press before anything else.
        BaseApplication.getInstance().setHasDisabledSeats(false);

        if (!isOnline()) {
            showMessageNoInternetConnection();
        }else {
            // On step 1, only the "afterMessageCard" and "TicketTypeModel" senders act. Any other
            // sender leaves the step unchanged and only reaches the shared tail.
            if (mBuyFlowManager.getCurrentStep() == 1) {
                if (event.getClassName().equalsIgnoreCase("TicketTypeModel")) {
                    FirebaseAnalyticsHelper.RegularPurchase.purchaseSeatsTickets("click_continue_tickets",
                            "continuar", "", null, "", mBuyFlowManager.getTickets(), (mBuyFlowManager.getVouchers() != null && mBuyFlowManager.getVouchers().size() > 0) ? "true":"false", mBuyFlowManager.getVouchers());
                }

                // "afterMessageCard" advances without running validateCard.
                if (event.getClassName().equalsIgnoreCase("afterMessageCard")) {
                    goToFragment(mBuyFlowManager.getNextStepFragment(), "");
                    mNextAlreadyPressed = false;
                    mView.updateStepperIcons(mBuyFlowManager.getCurrentStep());
                }else if (event.getClassName().equalsIgnoreCase("TicketTypeModel")) {
                    SharedpreferencesUtils.setBlockAgora(false);

                    // A non-empty message stops the advance: the info panel shows it and the
                    // overlay closes, and a later "afterMessageCard" press moves on.
                    String message = validateCard(event.getClassName());
                    if (!message.isEmpty()) {
                        mView.showInfoPanelCard(message);
                        mView.closeWaitOverlay();
                    } else {
                        if (event.getClassName().equalsIgnoreCase("TicketTypeModel")) {
                            goToFragment(mBuyFlowManager.getNextStepFragment(), "");
                            mNextAlreadyPressed = false;
                            mView.updateStepperIcons(mBuyFlowManager.getCurrentStep());
                        }
                    }
                }
            }
            else {
                // Recorded before any login redirect, so handleResult can replay this press when
                // login returns.
                mNextAlreadyPressed = true;

                // Steps 3 and up skip this block and only reach the shared tail.
                if (mBuyFlowManager.getCurrentStep() < 3) {
                    // Second pass after the login request from step 0: the flow advances right
                    // away and the deferred press is cleared.
                    if (mIsLogin) {
                        mIsLogin = false;

                        goToFragment(mBuyFlowManager.getNextStepFragment(), "");
                        mNextAlreadyPressed = false;
                        mView.updateStepperIcons(mBuyFlowManager.getCurrentStep());
                    }

                    if (mBuyFlowManager.getCurrentStep() == 0) {
                        // Analytics are skipped for the replay from handleResult and when login is
                        // bypassed, so one user action is counted once.
                        if (!event.getClassName().equalsIgnoreCase("BuyProcessPresenter") && !mByPassLoginStep) {
                            FirebaseAnalyticsHelper.RegularPurchase.purchaseSeatsTickets("click_continue_seats",
                                    "continuar", "", mBuyFlowManager.getSelectedSeats(), String.valueOf(mBuyFlowManager.getSelectedSeats().size()), null, "", null);
                            FacebookEventsLoggerHelper.fbAddToCart();
                        }

                        // Someone not logged in who has not chosen to skip login is sent to login
                        // and nothing else happens. handleResult replays the press afterward.
                        if (!AccountManagerUtility.userAlreadyLogged(activity) && !mByPassLoginStep) {
                            startLoginActivity();

                            return;
                        }

                        // For a stored account, the model logs in again with the saved password
                        // and mIsLogin is set. That blocks the generic advance below until a later
                        // Next event takes the mIsLogin branch. A BuyProcessModel sender skips
                        // this, so the login is not repeated.
                        if (AccountManagerUtility.userAlreadyLogged(activity) && !event.getClassName().equalsIgnoreCase(BuyProcessModel.class.getSimpleName())) {
                            showWaitOverlay();

                            Account loggedAccount = AccountManagerUtility.getLoggedAccount(activity);
                            if (loggedAccount != null) {
                                mModel.loginRequest(mBuyFlowManager.getUserSessionId(), loggedAccount.name, AccountManager.get(activity).getPassword(loggedAccount));
                                mIsLogin = true;
                            }
                        }

                        FirebaseAnalyticsHelper.BuyProcess.selectSeats(mModel.getMovie().getTitle(), mBuyFlowManager.getSelectedSeats().size());
                        mView.hideSeatsInfo();
                    }

                    // If a step 0 press has just moved the flow to step 1 (through the mIsLogin
                    // branch or the generic advance) and the sender is not a ticket validator, the
                    // flow stops here and shows the info panel.
                    if (mBuyFlowManager.getCurrentStep() == 1 && !event.getClassName().equalsIgnoreCase("TicketTypeModel") && !event.getClassName().equalsIgnoreCase("ValidaCardInterbank")) {
                        mView.showInfoPanel();
                        return;
                    }

                    if (!isWaitOverlayOpen()) {
                        showWaitOverlay();
                    }
                    // Block the login button while proceeding to the next step
                    mView.setBlockLoginButton(true);

                    // Each press that gets this far resets the reservation clock to its full
                    // length.
                    expandToolBar();

                    restartCountDownTimer();

                    // The concessions step is left out because its advance depends on the checks
                    // below. While a login is pending, the advance waits for the next event.
                    if (!mIsLogin && mBuyFlowManager.getCurrentStep() != 2) {
                        goToFragment(mBuyFlowManager.getNextStepFragment(), "");
                        mNextAlreadyPressed = false;
                        mView.updateStepperIcons(mBuyFlowManager.getCurrentStep());
                    }

                    if (mBuyFlowManager.getCurrentStep() == 2) {
                        // On step 2, only the concessions screen's own Next proceeds; any other
                        // sender just closes the overlay.
                        if (!event.getClassName().equalsIgnoreCase("CandyStoreModel")) {
                            mView.closeWaitOverlay();
                            return;
                        }
                        mView.setBlockLoginButton(true);
                        restartCountDownTimer();
                        closeWaitOverlay();
                        FirebaseAnalyticsHelper.ConcessionsEvent.clickConcessionsSection("CandyStoreFragment", "continuar", mModel.getCinema().getName(), mBuyFlowManager.getConcessions(), null);
                        FirebaseAnalyticsHelper.ConcessionsEvent.addToCart(mBuyFlowManager.getConcessions());

                        // A non-zero total with neither PayU nor Agora payment configured cannot
                        // be paid, so the user only sees an error and stays on the step.
                        if (mBuyFlowManager.getOrder().getTotalValueCents() != 0 && !BaseApplication.getInstance().getConfigurationDataForPayu() && !BaseApplication.getInstance().getConfigurationDataForAgora()){
                            showDialog(activity.getResources().getString(R.string.st_attention),
                                    activity.getResources().getString(R.string.error_tipo_pago_candy),
                                    "",
                                    activity.getResources().getString(R.string.accept),
                                    null,
                                    view -> {
                                        closeDialog();
                                    });
                        }else {
                            // At 4 or more items, the identity-document reminder must be accepted
                            // first. Its button then does the same deal-or-advance choice as the
                            // else branch.
                            if (count_candy >= 4) {
                                FirebaseAnalyticsHelper.ConcessionsEvent.clickConcessionsSection("CandyStoreFragment", "popup-recuerda", mModel.getCinema().getName(), mBuyFlowManager.getConcessions(), null);
                                showDialog(activity.getString(R.string.st_remember),
                                        activity.getString(R.string.st_msg_present_identity_document),
                                        "",
                                        activity.getResources().getString(R.string.accept),
                                        null,
                                        v -> {
                                            FirebaseAnalyticsHelper.ConcessionsEvent.clickConcessionsSection("CandyStoreFragment", "popup-continuar", mModel.getCinema().getName(), mBuyFlowManager.getConcessions(), null);
                                            closeDialog();
                                            if (!mBuyFlowManager.getOrder().getSuggestedDeals().isEmpty()){
                                                mModel.requestConcessionsDeal(mBuyFlowManager.getOrder().getCinemaId(),
                                                        mBuyFlowManager.getUserSessionId(),
                                                        mBuyFlowManager.getOrder().getSuggestedDeals());
                                            }else{
                                                goToFragment(mBuyFlowManager.getNextStepFragment(), "");
                                                mNextAlreadyPressed = false;
                                                mView.updateStepperIcons(mBuyFlowManager.getCurrentStep());
                                            }
                                        });
                            }else{
                                // If the order has suggested deals, an upsell request goes out and
                                // either onConcessionsUspellReceivedEvent or
                                // onCannotGetConcessionsUpsell continues the flow. With no deals,
                                // the flow goes straight to the next step.
                                if (!mBuyFlowManager.getOrder().getSuggestedDeals().isEmpty()) {
                                    mModel.requestConcessionsDeal(mBuyFlowManager.getOrder().getCinemaId(),
                                            mBuyFlowManager.getUserSessionId(),
                                            mBuyFlowManager.getOrder().getSuggestedDeals());
                                } else {
                                    goToFragment(mBuyFlowManager.getNextStepFragment(), "");
                                    mNextAlreadyPressed = false;
                                    mView.updateStepperIcons(mBuyFlowManager.getCurrentStep());
                                }
                            }
                        }
                    }
                }
            }

            // Shared tail for all online presses that did not return early, including every step 1
            // press.
            mView.enableSessionTotalButton(true);
            mSeatSelectionPresenter.refresh();
        }
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        AccountManagerUtility.deleteAccount(mView.getActivity());
        BaseApplication.getInstance().setCurrentUser((CurrentUser)null);
        mModel.setUserRegistered(false);
        SharedpreferencesUtils.saveUser(null);
        ServiceProvider.getsInstance().invalidateUserToken();

        startLoginActivity();
    }

    @Subscribe
    public void onLogoutInvalidCredentialsEvent(LogoutInvalidCredentialsEvent event) {
        Activity activity = mView.getActivity();
        if(activity == null)return;

        if (isWaitOverlayOpen()) {
            closeWaitOverlay();
        }

        showDialog(activity.getString(R.string.st_attention),
                activity.getString(R.string.st_updated_data),
                "",
                activity.getString(R.string.accept),
                null,
                v -> {
                    closeDialog();
                    // In the Peru flavor, a logged-in user with saved cards is only redirected and
                    // the local account data is kept. Everyone else has it cleared, as in
                    // onLogout, before the redirect.
                    if (BuildHelper.isFlavorPeru() && BaseApplication.getInstance().getCurrentUser() != null
                            && SharedpreferencesUtils.hasSavedCards()) {
                        closeDialog();
                        AccountManagerUtility.redirectLogoutUser(mView.getActivity());

                    }else {
                        AccountManagerUtility.deleteAccount(mView.getActivity());
                        BaseApplication.getInstance().setCurrentUser((CurrentUser)null);
                        mModel.setUserRegistered(false);
                        SharedpreferencesUtils.saveUser(null);
                        ServiceProvider.getsInstance().invalidateUserToken();

                        AccountManagerUtility.redirectLogoutUser(mView.getActivity());
                    }
                });

    }

    @Subscribe
    public void onUpdateUserSessionId(UpdateUserSessionIdEvent event){
        mBuyFlowManager.setUserSessionId(event.getUserSessionId());
    }

    @Subscribe
    public void onAgoraPayStepsEvent(AgoraPayStepsEvent event){
        SharedpreferencesUtils.setClassNameAgora(mModel.getClass().getSimpleName());
        SharedpreferencesUtils.setPaymentIdAgora(event.getPaymentId());
        goToFragment(AgoraPayStepsFragment.getInstance(mModel.getClass().getSimpleName(), event.getPaymentId()), "");
        setVisibilityButtonNext(false);

        restartCountDownTimerForPaying();
    }

    @Subscribe
    public void onCloseSoftKeyboard(CloseSoftKeyboardEvent event) {
        if (mIsKeyboardOpen) {
            Activity activity = mView.getActivity();
            if(activity == null) return;

            //Close keyboard
            View view = activity.getCurrentFocus();
            // Without a focused view, a fresh View is used so hideSoftInputFromWindow still has a
            // view to take a token from.
            if (view == null) view = new View(activity);

            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Subscribe
    public void onCancelBuyProcessEvent(CancelBuyProcessEvent event) {
        showCancelProcessDialog();
    }

    @Subscribe
    public void onGoToLoginScreenEvent(GoToLoginScreenEvent event) {
        startLoginActivity();
    }

    @Subscribe
    public void onFinishBuyProcessEvent(FinishBuyProcessEvent event) {
        Activity activity = mView.getActivity();
        if(activity == null) return;

        mBuyFlowManager.cancelOrder();
        activity.finish();
    }

    @Subscribe
    public void onProfileButtonClick(BuyProcessProfileButtonClickEvent event) {
        BaseActivity activity = mView.getActivity();
        if(activity == null)return;

        if (!mByPassLoginStep) {
            if (!AccountManagerUtility.userAlreadyLogged(activity)) {
                startLoginActivity();
            }
        }
    }

    @Subscribe
    public void onShowBuyProcessSummary(BuyProcessSummaryEvent event) {
        Activity activity = mView.getActivity();
        if(activity == null) return;

        String stepName;
        switch (mBuyFlowManager.getCurrentStep()) {
            case 0:
                stepName = activity.getString(R.string.st_seats);
                break;
            case 1:
                stepName = activity.getString(R.string.st_tickets);
                break;
            case 2:
                stepName = activity.getString(R.string.st_candies);
                break;
            default:
                stepName = activity.getString(R.string.st_pay);
                break;
        }

        CartDetailDialog.getInstance(mBuyFlowManager.getOrder(),
                mBuyFlowManager.isCanShowTickets(),
                mBuyFlowManager.isCanShowConcessions(),
                getConcessionsUpsellUpdate() != null,
                mRemainingReserveTime,
                mBuyFlowManager.getSelectedSeats(),getConcessionsUpsellUpdate()).show(mView.getActivity().getSupportFragmentManager(), "");

        FirebaseAnalyticsHelper.ConcessionsEvent.clickPopupSeeDetail("CandyStoreFragment", "ver-resumen-de-compra", stepName, mBuyFlowManager.getConcessions(), mModel.getConcessions());
    }

    @Subscribe
    public void onSocialMediaButtonClicked(final SocialMediaButtonClickEvent event) {
        // Only the pay-type button acts, and only after validateCard has found a terms link.
        if (event.getButtonType() == SocialMediaButtonClickEvent.ButtonType.TYPE_PAY && !PAYMENT_PDF_KEY.isEmpty()) {
            mView.openChrome(PAYMENT_PDF_KEY);
        }
    }

    @Subscribe
    public void onBackendError(APIErrorEvent event) {
        Activity activity = mView.getActivity();
        if (activity == null)return;

        if (isWaitOverlayOpen()) {
            closeWaitOverlay();
        }

        setHasToFinish(true);

        switch (event.getErrorCode())
        {
            case -2:
                showDialog(
                        activity.getString(R.string.st_credentials_error),
                        activity.getString(R.string.st_msg_credentials_error),
                        "", activity.getString(R.string.accept),
                        null,
                        v -> activity.finish());
                break;
            case -1:
                showDialog(activity.getString(R.string.st_error),
                        event.getError().getMessage(),
                        "",
                        activity.getString(R.string.accept),
                        null,
                        v -> {
                            closeDialog();
                            activity.finish();
                        });
                return;
        }

        showDialog(
                activity.getString(R.string.st_unexpected_error),
                activity.getString(R.string.st_msg_unexpected_error),
                "",
                activity.getString(R.string.accept),
                null,
                v -> activity.finish());
    }

    @Subscribe
    public void showDialog(ShowDialogEvent event) {
        Activity activity = mView.getActivity();
        if(activity == null) return;

        if (event.isDialogContainsSpannable()) {
            showDialog(activity.getString(R.string.st_attention),
                    event.getSpannableString(),
                    event.getLeftButtonText(),
                    event.getRightButtonText(),
                    event.getLeftButtonListener(),
                    event.getRightButtonListener(false));
        } else if (event.isDialogContainsImages()) {
            showDialog(activity.getString(R.string.st_attention),
                    event.getText(),
                    event.getLeftButtonText(),
                    event.getRightButtonText(),
                    event.getLeftDrawable(),
                    event.getRightDrawable(),
                    event.getLeftButtonListener(),
                    event.getRightButtonListener(false));
        } else {
            showDialog(activity.getString(R.string.st_attention),
                    event.getText(),
                    event.getLeftButtonText(),
                    event.getRightButtonText(),
                    event.getLeftButtonListener(),
                    event.getRightButtonListener(true));
        }
    }

    @Subscribe
    public void closeDialog(CloseDialogEvent event) {
        closeDialog();
    }

    /**
     * Request code 123 routes the result to the login branch of handleResult. The extras pass the
     * user session and mark the login as part of checkout.
     */
    private void startLoginActivity(){
        Activity activity = mView.getActivity();
        if(activity == null) return;

        Intent loginIntent = new Intent(activity, LoginActivity.class);
        loginIntent.putExtra("LOGIN_SHOW_KEEP_AS_GUEST", true);
        loginIntent.putExtra("LOGIN_USER_SESSION_ID", mBuyFlowManager.getUserSessionId());
        loginIntent.putExtra("IS_CHECKOUT",true);
        loginIntent.putExtra("seccion_previa","BuyProcessActivity");

        activity.startActivityForResult(loginIntent, 123);
    }

    @Subscribe
    public void onTimeoutError(APITimeOutEvent event) {
        // Only timeouts tagged with this presenter's model class are handled; others are left for
        // their own screens.
        if (event.getClassName().equalsIgnoreCase(mModel.getClass().getSimpleName())) {
            if (isWaitOverlayOpen()) {
                closeWaitOverlay();
            }

            BaseActivity activity = mView.getActivity();
            if (activity == null) return;
            showDialogTimeout(activity);
        }
    }

    @Subscribe
    public void onNoInternetConnectionFirebaseEvent(NoInternetConnectionFirebaseEvent event) {
        // Only acts if the device is actually offline when the event arrives. This dialog never
        // finishes the activity.
        if (!isOnline()) {
            showMessageNoInternetConnectionAgora();
        }
    }

    public void showMessageNoInternetConnection() {
        if (isWaitOverlayOpen()) {
            closeWaitOverlay();
        }

        Activity activity = mView.getActivity();
        if(activity == null) return;

        showDialog(activity.getString(R.string.st_without_internet),
                activity.getString(R.string.st_no_internet),
                "",
                activity.getString(R.string.accept),
                null,
                v -> {
                    closeDialog();
                    // Only before seats are committed (step -1 or 0) does the no-internet dialog
                    // end the purchase; on later steps it only closes.
                    if (getBuyFlowManager().getCurrentStep() == -1 || getBuyFlowManager().getCurrentStep() == 0) {
                        mView.getActivity().finish();
                    }
                });
    }

    public void showMessageNoInternetConnectionAgora() {
        if (isWaitOverlayOpen()) {
            closeWaitOverlay();
        }

        Activity activity = mView.getActivity();
        if(activity == null) return;

        showDialog(activity.getString(R.string.st_without_internet),
                activity.getString(R.string.st_no_internet),
                "",
                activity.getString(R.string.accept),
                null,
                v -> {
                    closeDialog();
                });
    }

    public ConcessionUpsell getConcessionsUpsell(){
        return mModel.getConcessions();
    }

    public void showTooltip(){
        mView.showTooltip();
    }

    public ArrayList<ConcessionItemsUpsell> getConcessionsUpsellUpdate() {
        // Null until the upsell dialog has been created, which onShowBuyProcessSummary also uses
        // as its has-upsell flag.
        return (cartUpsellDialog != null) ? cartUpsellDialog.getConcessionItemsUpsell() : null;
    }

    public void dismissCartUpsellDialog(){
        if (cartUpsellDialog != null)
            cartUpsellDialog.onDismiss();
    }

    @Subscribe
    public void onConcessionsUspellReceivedEvent(ConcessionsUpsellReceivedEvent event) {
        // The dialog is built from the model's upsell data and kept in cartUpsellDialog for the
        // count, next and summary handlers.
        cartUpsellDialog = CartUpsellDialog.getInstance(mModel.getConcessions());
        cartUpsellDialog.show(mView.getActivity().getSupportFragmentManager(), "");
        FirebaseAnalyticsHelper.ConcessionsEvent.clickConcessionsSection("CandyStoreFragment", "popup-mejora-tu-combo", getCinemaName(), mBuyFlowManager.getConcessions(), null);
    }

    @Subscribe
    public void onCannotGetConcessionsUpsell(CannotGetConcessionsUpsellEvent event) {
        // When the upsell can't be fetched, the flow skips straight to the next step instead of
        // blocking.
        goToFragment(mBuyFlowManager.getNextStepFragment(), "");
        mNextAlreadyPressed = false;
        mView.updateStepperIcons(mBuyFlowManager.getCurrentStep());
    }

    @Subscribe
    public void onNextUpsellButton(ConcessionsUpsellNextButtonClickEvent event) {
        // Ignored unless the concessions screen sent it. Accepting the upsell dismisses the
        // dialog, restarts the timer and advances, like a normal concessions Next.
        if (event.getClassName().equalsIgnoreCase("CandyStoreModel")) {
            cartUpsellDialog.onDismiss();
            mView.setBlockLoginButton(true);
            restartCountDownTimer();
            goToFragment(mBuyFlowManager.getNextStepFragment(), "");
            mNextAlreadyPressed = false;
            mView.updateStepperIcons(mBuyFlowManager.getCurrentStep());
            FirebaseAnalyticsHelper.ConcessionsEvent.clickConcessionsSection("CandyStoreFragment", "popup-lo-quiero", getCinemaName(), mBuyFlowManager.getConcessions(), mModel.getConcessions());
            FirebaseAnalyticsHelper.ConcessionsEvent.addToCartUpsell(mModel.getConcessions());
        }
    }

    @Subscribe
    public void onAnalyticsClick(AnalyticsClickEvent event) {
        Activity activity = mView.getActivity();
        if (activity == null)
            return;

        if (event.getLabelEvent().contains("popup-anadir")) {
            FirebaseAnalyticsHelper.ConcessionsEvent.clickConcessionsSection("CandyStoreFragment", event.getLabelEvent(), getCinemaName(), mBuyFlowManager.getConcessions(), null);
        } else if (event.getLabelEvent().contains("nombre-completo") || event.getLabelEvent().contains("correo") || event.getLabelEvent().contains("cvv")
                || event.getLabelEvent().contains("dni") || event.getLabelEvent().contains("celular") || event.getLabelEvent().contains("numero-tarjeta") || event.getLabelEvent().contains("titular-tarjeta")
                || event.getLabelEvent().contains("tarjeta-de-credito-o-debito") || event.getLabelEvent().contains("tarjeta-agora-pay") || event.getLabelEvent().equalsIgnoreCase(activity.getString(R.string.payment_card)) || event.getLabelEvent().equalsIgnoreCase(activity.getString(R.string.payment_other_pay))) {
            FirebaseAnalyticsHelper.ConcessionsEvent.clickPaymentSection("CandyStoreFragment", event.getLabelEvent(), getCinemaName(), mBuyFlowManager.getConcessions(), mModel.getConcessions(), "", false);
        } else if (event.getLabelEvent().contains("cerrar")) {
            String name;
            switch (mBuyFlowManager.getCurrentStep()) {
                case 0:
                    name = activity.getString(R.string.st_seats);
                    break;
                case 1:
                    name = activity.getString(R.string.st_tickets);
                    break;
                case 2:
                    name = activity.getString(R.string.st_candies);
                    break;
                default:
                    name = activity.getString(R.string.st_pay);
                    break;
            }

            FirebaseAnalyticsHelper.ConcessionsEvent.clickConcessionsSection("BuyProcessActivity","cerrar", name, null, null);
        } else if (event.getLabelEvent().equalsIgnoreCase(activity.getString(R.string.ticket_selection_tab_ticket)) || event.getLabelEvent().equalsIgnoreCase(activity.getString(R.string.ticket_selection_tab_pincode))){
            FirebaseAnalyticsHelper.RegularPurchase.purchaseSeatsTickets("click_screen_tickets", event.getLabelEvent(), "", null, "", null, "", null);
        }
    }

    @Subscribe
    public void onCountItemsUpsellEvent(CountItemsUpsellEvent event) {
        // Passes the selected item count to the upsell dialog so it can enable or disable its
        // accept button.
        cartUpsellDialog.setButtonAcceptUpsellEnabled(event.getCount());
    }

    @Subscribe
    public void onCancelUpsellButton(ConcessionsUpsellCancelButtonClickEvent event) {
        // Declining the upsell advances without adding items. cartUpsellDialog is not cleared
        // here.
        goToFragment(mBuyFlowManager.getNextStepFragment(), "");
        mNextAlreadyPressed = false;
        mView.updateStepperIcons(mBuyFlowManager.getCurrentStep());
    }

    @Subscribe
    public void onProcessedDataError(ProcessedDataErrorEvent event) {
        Activity activity = mView.getActivity();
        if (activity == null)
            return;

        if (isWaitOverlayOpen()) {
            closeWaitOverlay();
        }

        showDialog(
                activity.getString(R.string.st_unexpected_error),
                activity.getString(R.string.st_msg_unexpected_error),
                "",
                activity.getString(R.string.accept),
                null,
                v -> activity.finish());
    }
    // #endregion
}
