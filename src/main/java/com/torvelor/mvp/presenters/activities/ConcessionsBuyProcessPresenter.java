/*
 * Runs a concessions (snack) purchase screen from start to order confirmation. The constructor
 * resets the view and the stored purchase flags, starts a reservation countdown, and resolves the
 * session and login. After that, Otto @Subscribe handlers react to events from fragments and
 * dialogs to move between the catalog, the upsell dialog, the payment fragments and
 * OrderConfirmationActivity. The handlers share the session id, the current order, the catalog
 * tabs, the item count, the step number and the countdown timer. Dialogs, the wait overlay and
 * fragment changes all go through inherited helpers such as showDialog, goToFragment and
 * closeWaitOverlay.
 */
package com.torvelor.mvp.presenters.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;

import com.torvelor.R;
import com.torvelor.activities.LoginActivity;
import com.torvelor.activities.OrderConfirmationActivity;
import com.torvelor.base.BaseActivity;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.events.AgoraPayStepsEvent;
import com.torvelor.events.AnalyticsClickEvent;
import com.torvelor.events.BuyProcessProfileButtonClickEvent;
import com.torvelor.events.BuyProcessSummaryEvent;
import com.torvelor.events.CancelBuyProcessEvent;
import com.torvelor.events.CannotGetConcessionsUpsellEvent;
import com.torvelor.events.CloseDialogEvent;
import com.torvelor.events.ConcessionsNextButtonClickEvent;
import com.torvelor.events.ConcessionsUpsellCancelButtonClickEvent;
import com.torvelor.events.ConcessionsUpsellNextButtonClickEvent;
import com.torvelor.events.ConcessionsUpsellReceivedEvent;
import com.torvelor.events.ConcessionsUserValidatedEvent;
import com.torvelor.events.CountItemsUpsellEvent;
import com.torvelor.events.LogoutInvalidCredentialsEvent;
import com.torvelor.events.NoInternetConnectionFirebaseConcessionsEvent;
import com.torvelor.events.ShowDialogEvent;
import com.torvelor.events.UpdateOrderEvent;
import com.torvelor.events.UserSessionIdReceivedEvent;
import com.torvelor.fragments.AgoraPayStepsFragment;
import com.torvelor.fragments.CartDetailDialog;
import com.torvelor.fragments.CartUpsellDialog;
import com.torvelor.fragments.ConcessionsCatalogFragment;
import com.torvelor.fragments.ConcessionsPaymentOneClickFragment;
import com.torvelor.fragments.MainConcessionsFragment;
import com.torvelor.fragments.PaymentOneClickFragment;
import com.torvelor.mvp.models.activities.ConcessionsBuyProcessModel;
import com.torvelor.mvp.views.activities.ConcessionsBuyProcessView;
import com.torvelor.network.APICallResponseAdapter;
import com.torvelor.network.RequestsLauncher;
import com.torvelor.network.ServiceProvider;
import com.torvelor.network.binders.POSTCancelOrderBinder;
import com.torvelor.network.models.CurrentUser;
import com.torvelor.network.models.args.CancelOrderArgs;
import com.torvelor.network.models.consessions.ConcessionItems;
import com.torvelor.network.models.consessions.ConcessionItemsUpsell;
import com.torvelor.network.models.consessions.ConcessionUpsell;
import com.torvelor.network.models.consessions.ExpandableConcessionItem;
import com.torvelor.network.models.consessions.ExpandableConcessionTabs;
import com.torvelor.network.models.movieinfo.MoviesCinemaObject;
import com.torvelor.network.models.responses.CompleteOrderResponse;
import com.torvelor.network.models.responses.ConcessionResponse;
import com.torvelor.network.models.responses.OrderResponse;
import com.torvelor.network.models.usersessionid.UserSessionId;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.utils.AccountManagerUtility;
import com.torvelor.utils.Constants;
import com.torvelor.utils.FireBaseHelper;
import com.torvelor.utils.FirebaseAnalyticsHelper;
import com.torvelor.utils.FirebaseRealTimeDatabaseHelper;
import com.torvelor.utils.FormatsHelper;
import com.torvelor.utils.SessionManager;
import com.squareup.otto.Subscribe;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class ConcessionsBuyProcessPresenter extends BaseActivityPresenter {
    /**
     * Set in handleSessionId. It is sent with the login request, the cancel-order POST, the deals
     * request and the LoginActivity intent.
     */
    private String mUserSessionId;
    /**
     * Set from outside through setCurrentStep. A value of 2 marks product selection: the timeout
     * labels, the back-press cancel dialog, the next-button handler and the summary label all
     * branch on it. Any other value is treated as the payment step.
     */
    private int mCurrentStep;
    /**
     * Stays null until setOrder runs. onShowBuyProcessSummary checks for null, but the next-button
     * path reads it directly, so an order must exist before step 2 continues.
     */
    private OrderResponse mOrder;
    private ArrayList<ExpandableConcessionTabs> mConcessions;
    /**
     * Holds the value from the latest tick. onFinish does not reset it, so after expiry it keeps
     * the last tick value rather than zero.
     */
    private long mRemainingReserveTime;
    /**
     * Becomes true only when LoginActivity returns the guest result. It stops the profile button
     * from reopening login.
     */
    private boolean mByPassLoginStep = false;
    /**
     * Item count from updateConcessionsCount. At 4 or more, non-prime users see the
     * identity-document reminder instead of the pick-order reminder.
     */
    private Integer mcount = 0;
    /**
     * Stays null if startCountDownTimer returned early with no activity. The restart and pause
     * methods call cancel on it directly.
     */
    private CountDownTimer mCountDownTimer;

    ConcessionsBuyProcessModel mModel;
    ConcessionsBuyProcessView mView;

    /**
     * Created only when an upsell is received. Until then getConcessionsUpsellUpdate returns null,
     * and the upsell count and next-button handlers expect it to be set.
     */
    private CartUpsellDialog cartUpsellDialog;

    /**
     * Order matters here. The stored Agora payment id is cleared before startCountDownTimer so the
     * first countdown takes the longer duration. The overlay is shown before handleSessionId,
     * which either sends a login request or opens LoginActivity.
     */
    public ConcessionsBuyProcessPresenter(ConcessionsBuyProcessModel model, ConcessionsBuyProcessView view) {
        super(model, view);
        this.mModel = model;
        this.mView = view;

        this.mView.setBlockLoginButton(false);
        // When the fest event is active the title is the upper-cased "fest24"; otherwise it is the
        // capitalized cinema name. handleResult applies the same choice with the condition
        // inverted.
        this.mView.setCinemaName(!mModel.isActiveEventFest() ?  mModel.getCinema().getCapitalizedName() : "fest24".toUpperCase());
        this.mView.setTotalButtonEnabled(false);
        this.mView.setButtonNextEnabled(false);
        BaseApplication.getInstance().setFirstTimeShowNps(true);
        // These resets start each purchase clean. An empty payment id and a false upsell flag let
        // handleBackPress act on back presses again.
        SharedpreferencesUtils.setFirstRunConcession(true);
        SharedpreferencesUtils.setBlockAgora(false);
        SharedpreferencesUtils.setPaymentIdAgora("");
        SharedpreferencesUtils.setTicketDescriptionAlt(1);
        BaseApplication.getInstance().setBuyUpsell(false);
        startCountDownTimer();
        showWaitOverlay();
        // Called directly with a wrapped event instead of through the bus, using the id that
        // SessionManager already holds.
        handleSessionId(new UserSessionIdReceivedEvent(new UserSessionId(SessionManager.getUserSessionId())));
    }

    /**
     * Builds a new timer each time it is called, so the duration is chosen again from the stored
     * payment id. It ticks every 1000 ms.
     */
    public void startCountDownTimer(){
        BaseActivity activity = mView.getActivity();
        if (activity == null)
            return;


        long time = 0;

        // After onAgoraPayStepsEvent stores a payment id, restartCountDownTimerForPaying comes
        // here and takes the else branch, giving the four-and-a-half-minute reservation.
        if(SharedpreferencesUtils.getPaymentIdAgora().isEmpty()){
            time = Constants.FIVE_MINUTES_IN_MILLIS;
        }else {
            time = Constants.FOUR_AND_A_HALF_MINUTES_IN_MILLIS;
        }
        // reservation countdown; shorter once an Agora payment has started
        mCountDownTimer = new CountDownTimer(time, 1000) {

            // Each tick updates both the on-screen timer and the remaining time that the summary
            // dialog shows.
            public void onTick(long millisUntilFinished) {
                mView.updateTimers(millisUntilFinished);
                mRemainingReserveTime = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                // Sets the display to zero explicitly, because the last tick usually reports a
                // value above zero. setHasToFinish(true) makes a later back press with a dialog
                // open finish the activity.
                mView.updateTimers(0);
                setHasToFinish(true);

                String eventLabel =  "";
                String eventCategory = "";
                String eventDescription = "";
                // On step 2 the analytics label and description use the product-selection strings;
                // on any other step they use the payment-form strings.
                eventLabel = getCurrentStep() == 2 ? activity.getString(R.string.st_one_step_select_products) : activity.getString(R.string.st_two_step_payment_form);
                eventCategory = activity.getString(R.string.st_time_expired);
                eventDescription = getCurrentStep() == 2 ? activity.getString(R.string.st_des_one_step_select_products) : activity.getString(R.string.st_des_two_step_payment_form);

                FireBaseHelper.logVirtualEvent(activity.getString(R.string.st_purchasing_process), eventCategory, eventLabel, eventDescription);


                // The timeout error is logged to analytics only when a fragment is showing.
                if (getCurrentFragment()!=null){
                    FirebaseAnalyticsHelper.RegularPurchase.showMessageDialogError("screen_purchase_error", activity.getResources().getString(R.string.st_title_timeout_purchase), mView.getActivity().getResources().getString(R.string.st_timeout_purchase_short), "", true);
                }

                // The dialog has a single accept button. Its listener fetches the activity again
                // because the dialog can outlive the one captured earlier. It then cancels the
                // order on the server, closes the realtime database events and finishes the
                // screen.
                showDialog(activity.getResources().getString(R.string.st_title_timeout_purchase), mView.getActivity().getResources().getString(R.string.st_timeout_purchase), "", activity.getResources().getString(R.string.accept), null, view -> {
                    BaseActivity currentActivity = mView.getActivity();
                    if (currentActivity == null)
                        return;

                    FirebaseAnalyticsHelper.RegularPurchase.showMessageDialogError("click_screen_purchase_error", "aceptar", currentActivity.getResources().getString(R.string.st_timeout_purchase_short), "", true);
                    cancelOrder();
                    FirebaseRealTimeDatabaseHelper.closeEvents();
                    currentActivity.finish();
                });
            }
        };

        mCountDownTimer.start();
    }

    /**
     * Cancels and starts the same CountDownTimer. A CountDownTimer restarts from its full original
     * duration, not from the time left, so each call gives the user a full new reservation window.
     */
    public void restartCountDownTimer(){
        mCountDownTimer.cancel();
        mCountDownTimer.start();
    }

    /**
     * Builds a new timer instead of reusing the old one, so a payment id stored just before the
     * call switches the duration.
     */
    public void restartCountDownTimerForPaying(){
        mCountDownTimer.cancel();
        startCountDownTimer();
    }

    public long getRemainingReserveTime() {
        return mRemainingReserveTime;
    }

    /**
     * Only cancels the timer. Nothing here resumes from the remaining time; a later restart begins
     * from the full duration.
     */
    public void pauseCountDownTimer(){
        mCountDownTimer.cancel();
    }

    public int getCurrentStep() {
        return mCurrentStep;
    }

    public void setCurrentStep(int currentStep) {
        this.mCurrentStep = currentStep;
    }

    /**
     * Enables the next button only for a positive count. For example, 0 disables it and 3 enables
     * it. The count is stored for the reminder choice in onNextButtonClickEvent.
     */
    public void updateConcessionsCount(int count) {
        mcount = count;
        mView.setStepperConcessionsCount(count);
        mView.setButtonNextEnabled(count > 0);
    }

    public void setTotalButtonEnabled(boolean enabled) {
        mView.setTotalButtonEnabled(enabled);
    }

    public void setNextButtonEnable(boolean enabled){
        mView.setButtonNextEnabled(enabled);
    }

    public void setVisibilityButtonNext(boolean visibilityButtonNext){
        mView.setVisibilityButtonNext(visibilityButtonNext);
    }

    public MoviesCinemaObject getCinema() {
        return mModel.getCinema();
    }

    public boolean isPrime() {
        return mModel.isPrime();
    }

    public boolean isActiveEventFest() {
        return mModel.isActiveEventFest();
    }

    public String getUserSessionId() {
        return mUserSessionId;
    }

    public ArrayList<ExpandableConcessionTabs> getConcessions() {
        return mConcessions;
    }

    public void setConcessions(ArrayList<ExpandableConcessionTabs> concessions) {
        this.mConcessions = concessions;
    }

    public void updateStepper(int currentStep) {
        mView.updateStepperIcons(currentStep);
    }

    public void setContinueButtonText(int stringId) {
        mView.setContinueButtonText(stringId);
    }

    public OrderResponse getOrder() {
        return mOrder;
    }

    /**
     * Copies the catalog name and extended description onto each order concession whose item id
     * matches, ignoring case. For example, order item "ab12" takes its text from catalog item
     * "AB12". When several catalog items match, the last one visited wins. mConcessions must
     * already be set whenever the order has concessions. The order is stored in every case.
     */
    public void setOrder(OrderResponse order) {
        if (order.getConcessions() != null && !order.getConcessions().isEmpty()) {
            for (ConcessionResponse orderConcession : order.getConcessions()) {
                for (ExpandableConcessionTabs tab : mConcessions) {
                    for (ExpandableConcessionItem item : tab.getItems()) {
                        for (ConcessionItems itemC : item.getItems()) {
                            if (orderConcession.getItemId().equalsIgnoreCase(itemC.getId())) {
                                orderConcession.setName(itemC.getDescription());
                                orderConcession.setDescription(itemC.getExtendedDescription());
                            }
                        }
                    }
                }
            }
        }

        this.mOrder = order;
    }

    public ArrayList<ConcessionItemsUpsell> getConcessionsUpsellUpdate() {
        // Returns null until an upsell dialog has been created. The summary dialog and the
        // confirmation intent both receive this value.
        return cartUpsellDialog != null ? cartUpsellDialog.getConcessionItemsUpsell() : null;
    }

    /**
     * Returns false only when there is no activity; every other path returns true, so the back
     * press is always consumed. While a payment id is stored or an upsell purchase is flagged,
     * back does nothing at all.
     */
    public boolean handleBackPress() {
        BaseActivity activity = mView.getActivity();
        if (activity == null)
            return false;

        if(SharedpreferencesUtils.getPaymentIdAgora().isEmpty() &&  !BaseApplication.getInstance().isBuyUpsell()) {
            if (isDialogOpen()) {
                // hasToFinish is set when the countdown expires. Back then finishes the screen,
                // and the dialog is still closed.
                if (hasToFinish())
                    activity.finish();
                closeDialog();
            } else if (mCurrentStep == 2) {
                // On the product-selection step, back asks for confirmation before cancelling
                // instead of leaving.
                showCancelProcessDialog();
            } else {
                // On other steps, back returns to the catalog and clears the first-run flag.
                goToFragment(new ConcessionsCatalogFragment(), "");
                SharedpreferencesUtils.setFirstRunConcession(false);
                return true;
            }
        }
        return true;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return mView.onCreateOptionsMenu(menu);
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        return mView.onPrepareOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return mView.onOptionsItemSelected(item);
    }

    /**
     * Three independent checks, one per request code. Code 123 matches the login launched by
     * startLoginActivity.
     */
    public void handleResult(int requestCode, int resultCode, Intent data) throws NoSuchPaddingException, InvalidKeyException, UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        if (requestCode == 123) {
            Activity activity = mView.getActivity();
            if (activity == null)
                return;

            switch (resultCode) {
                case Activity.RESULT_OK:
                    // On success, the method reads the logged account and logs in with its stored
                    // password under the current session id. The options menu is invalidated
                    // whether or not an account was found, so the profile options refresh.
                    Account account = AccountManagerUtility.getLoggedAccount(activity);
                    if (account != null) {
                        mModel.loginRequest(getUserSessionId(), account.name, AccountManager.get(activity).getPassword(account));
                    }
                    mView.invalidateOptionsMenu();
                    break;

                // user chose to continue as guest
                case 163:
                    mByPassLoginStep = true;
                    goToFragment(new ConcessionsCatalogFragment(), "");
                    break;

                case Activity.RESULT_CANCELED:
                    // Cancelling login closes the whole purchase screen.
                    activity.finish();
                    break;
            }
        }

        // The overlay is closed for every result of request 124, before the activity check.
        if ( requestCode == 124 ) {

            closeWaitOverlay();

            Activity activity = mView.getActivity();

            if (activity == null)
                return;

            if ( resultCode == Activity.RESULT_OK ) {
                // On success, the intent must carry a CompleteOrderResponse under this key. Its
                // order concessions get catalog names through processConcessions before they are
                // forwarded.
                CompleteOrderResponse completeOrderResponse = data.getParcelableExtra("TB_COMPLETE_ORDER_RESPONSE");
                completeOrderResponse.getGetOrderResponseInfo().setOrder(processConcessions(completeOrderResponse.getGetOrderResponseInfo().getOrder(), mConcessions));

                closeWaitOverlay();
                Intent toCompleteOrder = new Intent(activity, OrderConfirmationActivity.class);
                // Extra keys are used exactly as written, trailing spaces included, so the reading
                // side must use the same strings.
                toCompleteOrder.putExtra("COMPLETE_ORDER_KEY ", completeOrderResponse);
                toCompleteOrder.putExtra( "COMPLETE_ORDER_CINEMA_NAME" , isActiveEventFest() ?  "fest24".toUpperCase() : mModel.getCinema().getCapitalizedName()  );
                toCompleteOrder.putExtra( "COMPLETE_ORDER_AREA_NAME " , "");
                toCompleteOrder.putExtra( "COMPLETE_ORDER_FORMATS_AND_LANGUAGES" , "");
                if (AccountManagerUtility.userAlreadyLogged( activity )) {
                    // Accumulated points are added only for a logged-in user.
                    toCompleteOrder.putExtra( "COMPLETE_ORDER_ACCUMULATED_POINTS" ,  BaseApplication.getInstance().getCurrentUser().getRemainingPoints());
                }
                // This may be null when no upsell dialog was ever opened.
                toCompleteOrder.putExtra("COMPLETE_ORDER_UPSELL" , getConcessionsUpsellUpdate());
                toCompleteOrder.putExtra("BUYREGULARNOCONCESSION", true);
                activity.startActivity(toCompleteOrder);
                // The purchase screen finishes right after starting the confirmation, so back from
                // the confirmation does not return here.
                activity.finish();
            } else if ( resultCode == 122 ) {
                // Result code 122 shows a payment error dialog whose close button only dismisses
                // it.
                showDialog(activity.getString(R.string.st_payment_error),
                        activity.getString( R.string.st_incomplete_transaction ),
                        "",
                        activity.getResources().getString(R.string.st_cd_action_close),
                        null,
                        v->{
                            closeDialog();
                        });
            }
        }
        if ( requestCode == 102) {
            // Request 102 is passed to whichever one-click payment fragment is current; any other
            // fragment ignores it.
            if(getCurrentFragment() instanceof PaymentOneClickFragment) {
                ((PaymentOneClickFragment) getCurrentFragment()).setActivityResult(requestCode, resultCode, data);
            }else if(getCurrentFragment() instanceof ConcessionsPaymentOneClickFragment) {
                ((ConcessionsPaymentOneClickFragment) getCurrentFragment()).setActivityResult(requestCode, resultCode, data);
            }

        }
    }

    /**
     * Uses the same case-insensitive id matching as setOrder, but skips the work when the catalog
     * list is null or empty. The parameter hides the field of the same name. It changes the given
     * order in place and returns that same object.
     */
    public OrderResponse processConcessions(OrderResponse orderResponse, ArrayList<ExpandableConcessionTabs> mConcessions) {
        if (orderResponse.getConcessions() != null && !orderResponse.getConcessions().isEmpty()) {
            if (mConcessions != null && !mConcessions.isEmpty()) {
                for (ConcessionResponse orderConcession : orderResponse.getConcessions()) {
                    for (ExpandableConcessionTabs tab : mConcessions) {
                        for (ExpandableConcessionItem item : tab.getItems()) {
                            for (ConcessionItems itemC : item.getItems()) {
                                if (orderConcession.getItemId().equalsIgnoreCase(itemC.getId())) {
                                    orderConcession.setName(itemC.getDescription());
                                    orderConcession.setDescription(itemC.getExtendedDescription());
                                }
                            }
                        }
                    }
                }
            }
        }
        return orderResponse;
    }

    private void startLoginActivity() {
        Activity activity = mView.getActivity();
        if (activity == null)
            return;


        // The extras offer a keep-as-guest option. Request code 123 sends the result back to
        // handleResult.
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("LOGIN_SHOW_KEEP_AS_GUEST", true);
        intent.putExtra("LOGIN_USER_SESSION_ID", getUserSessionId());
        intent.putExtra("IS_CHECKOUT", true);
        intent.putExtra("seccion_previa", "ConcessionsBuyProcessActivity");

        activity.startActivityForResult(intent, 123);
    }

    /**
     * The left button cancels the order on the server, closes the realtime events and finishes the
     * activity. The right button only closes the dialog so the purchase continues. Both clicks are
     * logged to analytics.
     */
    private void showCancelProcessDialog() {
        BaseActivity activity = mView.getActivity();
        if (activity == null)
            return;

        FirebaseAnalyticsHelper.ConcessionsEvent.clickConcessionsSection("ConcessionsCatalogFragment", "popup-espera", "", null, null);
        showDialog(activity.getString(R.string.buy_process_btn_cancel),
                activity.getString(R.string.st_confirmation_canceling_concession),
                activity.getString(R.string.buy_process_btn_cancel),
                activity.getString(R.string.buy_process_btn_continue_purchase),
                v -> {
                    cancelOrder();
                    FirebaseRealTimeDatabaseHelper.closeEvents();
                    activity.finish();
                    FirebaseAnalyticsHelper.ConcessionsEvent.clickConcessionsSection("ConcessionsCatalogFragment", "popup-cancelar-compra", "", null, null);
                    },
                v -> {
                    closeDialog();
                    FirebaseAnalyticsHelper.ConcessionsEvent.clickConcessionsSection("ConcessionsCatalogFragment", "popup-continuar-compra", "", null, null);
                });
    }

    /**
     * Sends the cancel POST with the session id and prime flag through a default response adapter;
     * nothing here inspects the result.
     */
    public void cancelOrder() {
        RequestsLauncher
                .buildPOST(POSTCancelOrderBinder.class, new CancelOrderArgs(mUserSessionId, isPrime()), new APICallResponseAdapter())
                .launch();
    }

    public ConcessionUpsell getConcessionsUpsell() {
        return mModel.getConcessions();
    }

    @Subscribe
    public void onShowBuyProcessSummary(BuyProcessSummaryEvent event) {
        // Does nothing without an order. The label is "dulcería" on step 2 and "pago" otherwise.
        // The third dialog argument is always true here, because the order was already checked for
        // null.
        if (getOrder() != null) {
            String label = getCurrentStep() == 2 ? "dulcer\u00eda" : "pago";
            CartDetailDialog.getInstance(getOrder(), false, getOrder() != null, getConcessionsUpsellUpdate() != null, mRemainingReserveTime, null, getConcessionsUpsellUpdate())
                    .show(mView.getActivity().getSupportFragmentManager(), "");

            FirebaseAnalyticsHelper.ConcessionsEvent.clickPopupSeeDetail("ConcessionsCatalogFragment", "ver-resumen-de-compra", label, mConcessions, getConcessionsUpsell());
        }
    }

    /**
     * Acts only on step 2, and only for events whose class name equals "ConcessionsCatalogModel"
     * ignoring case. Events from other models are dropped.
     */
    @Subscribe
    public void onNextButtonClickEvent(ConcessionsNextButtonClickEvent event) {
        Activity activity = mView.getActivity();
        if (activity == null)
            return;
        if (getCurrentStep() == 2) {
            if(!event.getClassName().equalsIgnoreCase("ConcessionsCatalogModel")){
                return;
            }
            // Before any dialog or navigation, the login button is blocked, the reservation
            // restarts at full length and the total button is enabled.
            mView.setBlockLoginButton(true);
            restartCountDownTimer();
            setTotalButtonEnabled(true);
            closeWaitOverlay();
            FirebaseAnalyticsHelper.ConcessionsEvent.clickConcessionsSection("ConcessionsCatalogFragment", "continuar", mModel.getCinema().getName(), mConcessions, null);
            FirebaseAnalyticsHelper.ConcessionsEvent.addToCart(mConcessions);

            // A paid order stops here when neither payment configuration flag is on. A total of 0
            // cents skips this check and continues even without any payment configured.
            if(getOrder().getTotalValueCents() != 0 && (!BaseApplication.getInstance().getConfigurationDataForPayu() && !BaseApplication.getInstance().getConfigurationDataForAgora())){
                showDialog(activity.getString(R.string.st_attention),
                        activity.getString(R.string.error_tipo_pago_candy),
                        "",
                        activity.getString(R.string.accept),
                        null,
                        v -> closeDialog());
                return;
            }

            // Non-prime users first see a reminder: 4 or more items (for example mcount 5) shows
            // the identity-document message, and fewer (for example 2) shows the pick-order
            // message. Prime users skip the reminder. Every branch then ends the same way.
            if(mcount >=4 ){
                if(!isPrime()){
                    FirebaseAnalyticsHelper.ConcessionsEvent.clickConcessionsSection("ConcessionsCatalogFragment", "popup-recuerda", getCinema().getName(), mConcessions, null);
                    showDialog(activity.getString(R.string.st_remember),
                            activity.getString(R.string.st_msg_present_identity_document),
                            "",
                            activity.getString(R.string.accept),
                            null,
                            v -> {

                                FirebaseAnalyticsHelper.ConcessionsEvent.clickConcessionsSection("ConcessionsCatalogFragment", "popup-continuar", getCinema().getName(), mConcessions, null);
                                closeDialog();
                                // Non-empty suggested deals are requested from the model;
                                // otherwise the flow goes straight to the main concessions
                                // fragment.
                                if (!getOrder().getSuggestedDeals().isEmpty()) {
                                    mModel.requestConcessionsDeal(getOrder().getCinemaId(), getUserSessionId(), getOrder().getSuggestedDeals());
                                } else {
                                    goToFragment(new MainConcessionsFragment(), "");
                                }
                            });

                } else  {
                    if (!getOrder().getSuggestedDeals().isEmpty()) {
                        mModel.requestConcessionsDeal(getOrder().getCinemaId(), getUserSessionId(), getOrder().getSuggestedDeals());
                    } else {
                        goToFragment(new MainConcessionsFragment(), "");
                    }
                }
            }else{
                if(!isPrime()){
                    FirebaseAnalyticsHelper.ConcessionsEvent.clickConcessionsSection("ConcessionsCatalogFragment", "popup-recuerda", getCinema().getName(), mConcessions, null);
                    showDialog(activity.getString(R.string.st_remember),
                            activity.getString(R.string.st_pick_order),
                            "",
                            activity.getString(R.string.accept),
                            null,
                            v -> {
                                FirebaseAnalyticsHelper.ConcessionsEvent.clickConcessionsSection("ConcessionsCatalogFragment", "popup-continuar", getCinema().getName(), mConcessions, null);
                                closeDialog();

                                if (!getOrder().getSuggestedDeals().isEmpty()) {
                                    mModel.requestConcessionsDeal(getOrder().getCinemaId(), getUserSessionId(), getOrder().getSuggestedDeals());
                                } else {
                                    goToFragment(new MainConcessionsFragment(), "");
                                }
                            });
                }else{

                    if (!getOrder().getSuggestedDeals().isEmpty()) {
                        mModel.requestConcessionsDeal(getOrder().getCinemaId(), getUserSessionId(), getOrder().getSuggestedDeals());
                    } else {
                        goToFragment(new MainConcessionsFragment(), "");
                    }

                }
            }
        }
    }

    /**
     * Does nothing if no upsell dialog was ever created.
     */
    public void dismissCartUpsellDialog(){
        if(cartUpsellDialog != null){
            cartUpsellDialog.onDismiss();
        }
    }

    @Subscribe
    public void onConcessionsUpsellReceivedEvent(ConcessionsUpsellReceivedEvent event) {
        // Replaces any earlier dialog reference, so later count and next-button events reach the
        // newest dialog.
        this.cartUpsellDialog = CartUpsellDialog.getInstance( mModel.getConcessions() );
        cartUpsellDialog.show(mView.getActivity().getSupportFragmentManager(),"");
        FirebaseAnalyticsHelper.ConcessionsEvent.clickConcessionsSection("ConcessionsCatalogFragment", "popup-mejora-tu-combo", getCinema().getName(), mConcessions, null);
    }

    @Subscribe
    public void onNextUpsellButton(ConcessionsUpsellNextButtonClickEvent event) {
        // Uses the same class-name filter as the next-button handler, so upsell events from other
        // models are ignored.
        if(!event.getClassName().equalsIgnoreCase("ConcessionsCatalogModel")){
            return;
        }
        cartUpsellDialog.onDismiss();
        mView.setBlockLoginButton(true);
        restartCountDownTimer();
        setTotalButtonEnabled(true);
        // Accepting the upsell restarts the reservation and then opens the main concessions
        // fragment.
        goToFragment(new MainConcessionsFragment(), "");
        FirebaseAnalyticsHelper.ConcessionsEvent.clickConcessionsSection("ConcessionsCatalogFragment", "popup-lo-quiero", getCinema().getName(), mConcessions, getConcessionsUpsell());
        FirebaseAnalyticsHelper.ConcessionsEvent.addToCartUpsell(mModel.getConcessions());
    }

    @Subscribe
    public void onAnalyticsClick(AnalyticsClickEvent event) {
        // Uses substring matching. A label containing "popup-anadir" is logged as a section click.
        // Payment-field labels, or an exact match with either payment-method string, are logged as
        // payment clicks. All other labels are ignored.
        if (event.getLabelEvent().contains("popup-anadir")){
            FirebaseAnalyticsHelper.ConcessionsEvent.clickConcessionsSection("ConcessionsCatalogFragment", event.getLabelEvent(), getCinema().getName(), mConcessions, null);

        } else if (event.getLabelEvent().contains("nombre-completo") ||
                event.getLabelEvent().contains("correo") ||
                event.getLabelEvent().contains("cvv") ||
                event.getLabelEvent().contains("dni") ||
                event.getLabelEvent().contains("celular") ||
                event.getLabelEvent().contains("numero-tarjeta") ||
                event.getLabelEvent().contains("titular-tarjeta") ||
                event.getLabelEvent().contains("tarjeta-de-credito-o-debito") ||
                event.getLabelEvent().contains("tarjeta-agora-pay")||
                event.getLabelEvent().equalsIgnoreCase(mView.getActivity().getResources().getString(R.string.payment_card))  ||
                event.getLabelEvent().equalsIgnoreCase(mView.getActivity().getResources().getString(R.string.payment_other_pay))){
            FirebaseAnalyticsHelper.ConcessionsEvent.clickPaymentSection("ConcessionsCatalogFragment", event.getLabelEvent(), getCinema().getName(), mConcessions, getConcessionsUpsell(), "", true);
        }
    }

    @Subscribe
    public void onCountItemsUpsellEvent(CountItemsUpsellEvent event){
        // Passes the selected upsell count to the dialog, which enables its accept button
        // accordingly.
        cartUpsellDialog.setButtonAcceptUpsellEnabled(event.getCount());
    }

    @Subscribe
    public void onCancelUpsellButton(ConcessionsUpsellCancelButtonClickEvent event) {
        // Declining the upsell still moves on to the main concessions fragment.
        goToFragment(new MainConcessionsFragment(), "");
    }

    @Subscribe
    public void onUpdateOrder(UpdateOrderEvent event) {
        // Null orders are ignored. The order is stored before the activity check, so presenter
        // state updates even when the view is gone.
        if (event.getOrder() != null) {
            setOrder(event.getOrder());
            Activity activity = mView.getActivity();
            if (activity == null)
                return;

            // The total in cents is formatted by FormatsHelper and placed into the currency_sign
            // template on the total button.
            mView.updateSessionTotalButtonValue(String.format(activity.getResources().getString(R.string.currency_sign), FormatsHelper.getSolesFromCents(event.getOrder().getTotalValueCents())));
        }
    }

    @Subscribe
    public void onConcessionsUserValidated(ConcessionsUserValidatedEvent event) {
        goToFragment(new ConcessionsCatalogFragment(), "");
    }

    public void handleSessionId(UserSessionIdReceivedEvent event) {
        BaseActivity activity = mView.getActivity();
        if (activity == null)
            return;

        // Logged-in users get a background login with their stored credentials; everyone else is
        // sent to LoginActivity.
        mUserSessionId = event.getUserSessionId().getUsersessionid();
        if (AccountManagerUtility.userAlreadyLogged(activity)) {
            Account account = AccountManagerUtility.getLoggedAccount(activity);
            if (account != null) {
                mModel.loginRequest(getUserSessionId(), account.name, AccountManager.get(activity).getPassword(account));
            }
        } else {
            startLoginActivity();
        }
    }

    @Subscribe
    public void onCancelBuyProcessEvent(CancelBuyProcessEvent event) {
        showCancelProcessDialog();
    }

    @Subscribe
    public void onProfileButtonClick(BuyProcessProfileButtonClickEvent event) {
        BaseActivity activity = mView.getActivity();
        if (activity == null)
            return;

        // Login opens only when the user is not logged in and has not chosen to continue as guest.
        if (!mByPassLoginStep && !AccountManagerUtility.userAlreadyLogged(activity)) {
            startLoginActivity();
        }
    }

    @Subscribe
    public void showDialog(ShowDialogEvent event) {
        Activity activity = mView.getActivity();
        if (activity == null)
            return;

        // A spannable text takes priority over images, and images take priority over plain text.
        // Only the plain-text variant passes true to getRightButtonListener.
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

    @Subscribe
    public void onAgoraPayStepsEvent(AgoraPayStepsEvent agoraPayStepsEvent){

        // Storing the model class name and payment id is what makes handleBackPress ignore back
        // and startCountDownTimer choose the shorter time.
        SharedpreferencesUtils.setClassNameAgora(mModel.getClass().getSimpleName());
        SharedpreferencesUtils.setPaymentIdAgora(agoraPayStepsEvent.getPaymentId());
        goToFragment(AgoraPayStepsFragment.getInstance(mModel.getClass().getSimpleName(),agoraPayStepsEvent.getPaymentId()), "");

        setVisibilityButtonNext(false);
        // Called after the id is stored, so the new timer takes the shorter duration.
        restartCountDownTimerForPaying();

    }

    @Subscribe
    public void onNoInternetConnectionFirebaseConcessionsEvent(NoInternetConnectionFirebaseConcessionsEvent noInternetConnectionFirebaseConcessionsEvent){
        // The dialog appears only if the device is offline when the event arrives.
        if (!isOnline()) {
            showMessageNoInternetConnection();
        }
    }

    @Subscribe
    public void onCannotGetConcessionsUpsell(CannotGetConcessionsUpsellEvent event){
        // When the upsell cannot be loaded, the flow moves on to the main concessions fragment as
        // if there were no upsell.
        goToFragment(new MainConcessionsFragment(), "");
    }

    @Subscribe
    public void onLogoutInvalidCredentialsEvent(LogoutInvalidCredentialsEvent logoutInvalidCredentialsEvent){
        BaseActivity activity = mView.getActivity();
        if (activity == null)
            return;

        // The overlay is closed first so the dialog is not hidden behind it.
        if (isWaitOverlayOpen())
            closeWaitOverlay();
        // On accept, the stored account, current user, saved user and token are all cleared before
        // redirecting to logout, so the next screen starts with no session.
        showDialog(activity.getString(R.string.st_attention), activity.getString(R.string.st_updated_data), "", activity.getString(R.string.accept), null, view -> {
            closeDialog();
            AccountManagerUtility.deleteAccount(mView.getActivity());
            BaseApplication.getInstance().setCurrentUser((CurrentUser) null);
            SharedpreferencesUtils.saveUser(null);
            ServiceProvider.getsInstance().invalidateUserToken();
            AccountManagerUtility.redirectLogoutUser(mView.getActivity());
        } );
    }

    public void showMessageNoInternetConnection(){
        // The overlay is closed even when no activity is available to show the dialog.
        if (isWaitOverlayOpen())
            closeWaitOverlay();
        BaseActivity activity = mView.getActivity();
        if (activity == null)
            return;

        showDialog(activity.getString(R.string.st_without_internet),
                activity.getString(R.string.st_no_internet),
                "",
                activity.getString(R.string.accept),
                null,
                view -> closeDialog());
    }

    public void showTooltip() {
        // Delegates to the view with no presenter state involved.
        mView.showTooltip();
    }
}
