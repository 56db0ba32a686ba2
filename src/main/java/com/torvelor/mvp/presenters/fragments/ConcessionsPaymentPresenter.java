/*
 * Drives the payment step of a concession (snack) purchase: it prepares the payment screen,
 * validates the chosen payment form, sends the matching order request through the model, and
 * reacts to the results that arrive as bus events. State is shared with the activity-level
 * ConcessionsBuyProcessPresenter, which supplies the order, concessions, session id, countdown
 * timer and button state, and with BaseApplication, which holds global flags and bootstrap data.
 * The path runs from onNextButton through a validate method to a model request. A result event
 * then either opens OrderConfirmationActivity, starts another flow, or shows a dialog chosen by
 * its result code. Every subscriber except onSelectTypePayEvent does nothing unless
 * BaseApplication reports isTypePay().
 */
package com.torvelor.mvp.presenters.fragments;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.torvelor.R;
import com.torvelor.activities.OrderConfirmationActivity;
import com.torvelor.activities.TransbankPaymentActivity;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.events.APITimeOutEvent;
import com.torvelor.events.ActionCardResponseEvent;
import com.torvelor.events.ActionOpenScannerGiftCardEvent;
import com.torvelor.events.AddGiftCardButtonClick;
import com.torvelor.events.AgoraPayStepsEvent;
import com.torvelor.events.BalanceGiftcardResponseEvent;
import com.torvelor.events.CompleteBalanceErrorEvent;
import com.torvelor.events.CompleteBookingEvent;
import com.torvelor.events.CompleteOrderErrorEvent;
import com.torvelor.events.CompleteOrderEvent;
import com.torvelor.events.CompleteSuccessAgoraPayEvent;
import com.torvelor.events.CompleteSuccessBookingEvent;
import com.torvelor.events.ConcessionsNextButtonClickEvent;
import com.torvelor.events.ExpirationSelectedEvent;
import com.torvelor.events.MailSuggestionReceivedEvent;
import com.torvelor.events.SaveCardInfoClickEvent;
import com.torvelor.events.SelectTypePayEvent;
import com.torvelor.events.ShowBottomDialogEvent;
import com.torvelor.events.TermsAndConditionsEvent;
import com.torvelor.mvp.models.activities.ConcessionsBuyProcessModel;
import com.torvelor.mvp.models.fragments.ConcessionsPaymentModel;
import com.torvelor.mvp.presenters.activities.ConcessionsBuyProcessPresenter;
import com.torvelor.mvp.views.fragments.PaymentView;
import com.torvelor.network.models.PotentialMemberDetails;
import com.torvelor.network.models.SavedCard;
import com.torvelor.network.models.consessions.ConcessionItems;
import com.torvelor.network.models.consessions.ExpandableConcessionItem;
import com.torvelor.network.models.consessions.ExpandableConcessionTabs;
import com.torvelor.network.models.responses.ConcessionResponse;
import com.torvelor.network.models.responses.OrderResponse;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.utils.AccountManagerUtility;
import com.torvelor.utils.BuildHelper;
import com.torvelor.utils.BusProvider;
import com.torvelor.utils.FirebaseAnalyticsHelper;
import com.torvelor.utils.FirebaseRealTimeDatabaseHelper;
import com.torvelor.utils.FormatsHelper;
import com.torvelor.utils.ValidationUtils;
import com.torvelor.views.CardPaymentView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.otto.Subscribe;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class ConcessionsPaymentPresenter extends BaseFragmentPresenter {

    /**
     * Model and view for this step; kept package-private and set in the constructor alongside the
     * base class copies.
     */
    ConcessionsPaymentModel mModel;
    PaymentView mView;
    /**
     * The same object as activityPresenter, cast once so the order, concessions, stepper and timer
     * methods can be called without repeated casts.
     */
    private final ConcessionsBuyProcessPresenter mBuyProcessPresenter;
    /**
     * Captured once from the view in the constructor. validateAgora, validateYape, the
     * payment-type switch and the Agora success handler use this cached reference, while several
     * other handlers fetch mView.getCardPaymentView() again.
     */
    private final CardPaymentView cardPaymentView;

    /**
     * activityPresenter must be a ConcessionsBuyProcessPresenter, because the cast below throws
     * ClassCastException for any other type. The order must already be set on it, since getOrder()
     * is dereferenced immediately to read the total.
     */
    public ConcessionsPaymentPresenter(ConcessionsPaymentModel model, PaymentView view, BaseActivityPresenter activityPresenter) {
        super(model, view, activityPresenter);
        this.mActivityPresenter = activityPresenter;
        this.mModel = model;
        this.mView = view;
        mBuyProcessPresenter = (ConcessionsBuyProcessPresenter) activityPresenter;
        // A zero total switches this screen into the redemption flow. Ads, the finalize button
        // text, the title and the early-enabled next button all depend on this single flag, and
        // Jalvafen is initialized only when the total is not zero.
        boolean amountZero = mBuyProcessPresenter.getOrder().getTotalValueCents() == 0 ? true : false;
        // Ads appear only when all three conditions hold: advertisement data exists, it has a
        // payment-screen entry, and the total is zero.
        if (BaseApplication.getInstance().getAdvertisements() != null
                && BaseApplication.getInstance().getAdvertisements().getPagosAds() != null && amountZero) {
            this.mView.showAds();
        }

        // The suggestions are applied to the view later, in onMailSuggestionsReceived.
        this.mModel.requestMailSuggestions();
        // Clears any gift card flag left from an earlier screen before the user picks a method
        // here.
        BaseApplication.getInstance().setGiftcard(false);
        ((ConcessionsBuyProcessPresenter) mActivityPresenter).setNextButtonEnable(false);
        // Marks this as step 3 both in the process state and in the visible stepper, so the two
        // stay in agreement.
        mBuyProcessPresenter.setCurrentStep(3);
        mBuyProcessPresenter.updateStepper(3);
        mBuyProcessPresenter.setTotalButtonEnabled(mBuyProcessPresenter.getOrder() != null);

        this.mView.setAmountZero(amountZero);

        // The card view must exist once the presenter is built; every later setter on this field
        // relies on it.
        cardPaymentView = this.mView.getCardPaymentView();

        // Shows the order total, formatted through the currency_sign format string, in the gift
        // card section. For example, a total of 4500 cents is passed to getSolesFromCents and then
        // into that template.
        cardPaymentView.setTotalPayGC(
                String.format(this.mView.getActivity().getResources().getString(R.string.currency_sign),
                        FormatsHelper.getSolesFromCents(mBuyProcessPresenter.getOrder().getTotalValueCents()))
        );
        // For a zero total the button disabled above is switched back on at once, because no
        // payment data is required.
        if (amountZero) {
            ((ConcessionsBuyProcessPresenter) mActivityPresenter).setNextButtonEnable(true);
            cardPaymentView.cleanCurrentZero();
        } else {
            // Jalvafen is started with the current user session id, and only for paid orders.
            BaseApplication.getInstance().initializeJalvafen(mBuyProcessPresenter.getUserSessionId());
        }
        mBuyProcessPresenter.setContinueButtonText(amountZero ? R.string.payment_btn_finalize : R.string.payment_btn_continue);
        setToolbarTitle(amountZero ? R.string.payment_canje : R.string.payment_title);

        // Any overlay still shown from the previous step is dismissed so the payment form is
        // usable.
        if (isWaitOverlayOpen()) closeWaitOverlay();

        // Two analytics events mark the opening of the payment view. Both carry the cinema name,
        // the concessions, the upsell items and the total in cents.
        FirebaseAnalyticsHelper.CandyStore.paymentView(mBuyProcessPresenter.getConcessions(), ((ConcessionsBuyProcessModel) mBuyProcessPresenter.getmModel()).getCinema().getName());
        FirebaseAnalyticsHelper.ConcessionsEvent.purchase(
                "ConcessionsCatalogFragment",
                "",
                mBuyProcessPresenter.getCinema().getName(),
                mBuyProcessPresenter.getConcessions(),
                mBuyProcessPresenter.getConcessionsUpsell(),
                "",
                "",
                mBuyProcessPresenter.getOrder().getTotalValueCents(),
                null,
                null);

    }

    /**
     * Methods subscribed from the EventBus
     */

    @Subscribe
    public void onCompleteBookingEvent(CompleteBookingEvent event) {
        // The whole handler depends on isTypePay(). Without that flag the booking event is ignored
        // and no dialog is shown.
        if (BaseApplication.getInstance().isTypePay()) {
            closeWaitOverlay();
            final Activity activity = mView.getActivity();
            if (activity == null) return;
            // The dialog body is looked up in bootstrap data by the event's code, with two line
            // breaks appended.
            String messageCompleteBooking = BaseApplication.getInstance().getBootStrapData().getMessageServiceForCode(event.getCode());
            String messageBody = messageCompleteBooking + "\n\n";
            // Confirming retries the booking with the current form data behind a wait overlay.
            // Cancelling closes the dialog and finishes the hosting activity.
            showDialogBooking(activity.getString(R.string.txt_title_booking), messageBody, activity.getString(R.string.payment_booking), activity.getString(R.string.st_cancel), v -> {
                closeDialogBooking();
                showWaitOverlay();
                CardPaymentView cardView = mView.getCardPaymentView();
                // For a prime purchase the DNI is sent in the name slot; otherwise the full name
                // is sent. The DNI itself is always sent as well.
                mModel.requestCompleteBooking(mBuyProcessPresenter.isPrime() ? cardView.getDNI() : cardView.getFullName(), cardView.getEmail(), cardView.getPhone(), cardView.getDNI(), mBuyProcessPresenter.getUserSessionId(), cardView.hasToSaveTreatments(), cardView.hasToSaveOptional(), mBuyProcessPresenter.isPrime());

            }, v -> {
                closeDialogBooking();
                // The activity is fetched again inside the lambda rather than reusing the captured
                // one.
                mView.getActivity().finish();
            });
        }
    }

    @Subscribe
    public void onCompleteSuccessBookingEvent(CompleteSuccessBookingEvent event) {
        if (BaseApplication.getInstance().isTypePay()) {
            closeWaitOverlay();
            // The order's concession lines receive names and descriptions from the local catalog
            // before the response is forwarded. processConcessions changes the lines in place and
            // returns the same order, which is then set back on the response.
            OrderResponse orderResponse= event.getCompleteOrderResponse().getGetOrderResponseInfo().getOrder();
            OrderResponse orderProcess= processConcessions(orderResponse, this.mBuyProcessPresenter.getConcessions());
            event.getCompleteOrderResponse().getGetOrderResponseInfo().setOrder(orderProcess);
            final Activity activity = mView.getActivity();
            // This check runs after the response has already been enriched, so the changes persist
            // even when no activity is left to start the next screen.
            if (activity == null) return;
            // The PDF field is blanked before the response is placed into the intent.
            event.getCompleteOrderResponse().setPdf("");

            FirebaseAnalyticsHelper.Logged.registerSession("Funnel de dulcer\u00eda - Gracias");
            String transactionId = "", cardType = "";
            int paymentValueCents = 0;
            // Any failure while reading the transaction id, card type or payment amount is
            // recorded, including a null link in the chain or an empty payment list. Analytics
            // then receives the defaults of empty strings and 0.
            try {
                transactionId = event.getCompleteOrderResponse().getPayUResponseInfo().getTransactionResponse().getTransactionId();
                cardType = event.getCompleteOrderResponse().getCompleteOrderResponseInfo().getPaymentInfoCollection().get(0).getCardType();
                paymentValueCents = event.getCompleteOrderResponse().getCompleteOrderResponseInfo().getPaymentInfoCollection().get(0).getPaymentValueCents();
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
            FirebaseAnalyticsHelper.CandyStore.paymentSuccessful(mBuyProcessPresenter.getConcessions(), ((ConcessionsBuyProcessModel) mBuyProcessPresenter.getmModel()).getCinema().getName(), transactionId, cardType, paymentValueCents);
            Intent newActivityIntent = new Intent(activity, OrderConfirmationActivity.class);
            // The confirmation screen reads the full response, the cinema label and several empty
            // placeholders from these extras.
            newActivityIntent.putExtra("COMPLETE_ORDER_KEY ", event.getCompleteOrderResponse());
            // While a fest event is active the label is "FEST24"; otherwise it is the cinema's
            // capitalized name.
            newActivityIntent.putExtra("COMPLETE_ORDER_CINEMA_NAME", mBuyProcessPresenter.isActiveEventFest() ? "fest24".toUpperCase() : mBuyProcessPresenter.getCinema().getCapitalizedName());
            newActivityIntent.putExtra("COMPLETE_ORDER_AREA_NAME ", "");
            newActivityIntent.putExtra("COMPLETE_ORDER_FORMATS_AND_LANGUAGES", "");
            // Accumulated points are attached only for a logged-in user, so the receiver must
            // handle the extra being missing.
            if (AccountManagerUtility.userAlreadyLogged(activity)) {
                newActivityIntent.putExtra("COMPLETE_ORDER_ACCUMULATED_POINTS", BaseApplication.getInstance().getCurrentUser().getRemainingPoints());
            }
            // This extra is what separates a completed booking from a normal completed order,
            // which omits it in onCompleteOrder.
            newActivityIntent.putExtra("IS_COMPLETE_BOOKING", true);
            newActivityIntent.putExtra("COMPLETE_ORDER_UPSELL", this.mBuyProcessPresenter.getConcessionsUpsellUpdate());
            newActivityIntent.putExtra("BUYREGULARNOCONCESSION", true);
            activity.startActivity(newActivityIntent);
            // Finishing after startActivity removes the payment screen from the back stack.
            activity.finish();
        }
    }

    /**
     * Validates the card form and the contact form. It returns false without touching anything
     * when the card view is hidden or null. Each failing field shows its own error, and all checks
     * run even after one has failed, so every problem is shown in a single pass.
     */
    public boolean validateData() {
        if (this.mView.isCardViewVisible()) {
            if (this.mView.getCardPaymentView() != null) {
                CardPaymentView cardPaymentView = this.mView.getCardPaymentView();
                boolean error = false;
                boolean validCard = true, validExpiration = true, validCvv = true;

                // A zero total needs no card data, so the card, expiration and CVV checks are
                // skipped. Their flags stay true.
                boolean zeroRequestCardData = mBuyProcessPresenter.getOrder().getTotalValueCents() == 0 ? true : false;
                // The card number, expiration and CVV are checked only in the Peru flavor and only
                // for a non-zero total. Elsewhere they never block the result.
                if (BuildHelper.isFlavorPeru() && !zeroRequestCardData) {
                    if (cardPaymentView.isCardEmpty()) {
                        error = true;
                        validCard = false;
                        cardPaymentView.showEmptyCardError();
                    } else {
                        if (!cardPaymentView.isCardValid()) {
                            error = true;
                            validCard = false;
                            cardPaymentView.showInvalidCardError();
                        }
                    }

                    if (cardPaymentView.isExpirationEmpty()) {
                        error = true;
                        validExpiration = false;
                        cardPaymentView.showEmptyExpirationError();
                    }
                    if (cardPaymentView.isCvvEmpty()) {
                        error = true;
                        validCvv = false;
                        cardPaymentView.showEmptyCvvError();
                    } else {
                        if (!cardPaymentView.isCvvValid()) {
                            error = true;
                            validCvv = false;
                            cardPaymentView.showInvalidCvvError();
                        }
                    }
                }

                // The contact fields below are checked in every flavor and for every total.
                boolean validName = true;
                boolean validOwner = true;
                boolean validEmail = true;
                boolean validDocument = true;
                boolean validTerms = true;
                if (cardPaymentView.isNameEmpty()) {
                    error = true;
                    validName = false;
                    cardPaymentView.showEmptyNameError();
                }
                if (cardPaymentView.isOwnerEmpty()) {
                    error = true;
                    validOwner = false;
                    cardPaymentView.showEmptyOwnerError();
                }
                if (cardPaymentView.isEmailEmpty()) {
                    error = true;
                    validEmail = false;
                    cardPaymentView.showEmptyEmailError();
                } else {
                    if (!cardPaymentView.isEmailValid()) {
                        error = true;
                        validEmail = false;
                        cardPaymentView.showInvalidEmailError();
                    } else {
                        // An email that passes format validation is still rejected when
                        // isValidEmailTorvelor() is true.
                        if (cardPaymentView.isValidEmailTorvelor()) {
                            error = true;
                            validEmail = false;
                            cardPaymentView.showInvalidEmailTorvelorError();
                        }
                    }
                }
                // Form index 1 selects the document field used by this form. validateAgora uses 3
                // and validateYape uses 5.
                if (cardPaymentView.isDocumentEmpty(1)) {
                    error = true;
                    validDocument = false;
                    cardPaymentView.showEmptyDocumentError(1);
                } else {
                    if (!cardPaymentView.isDocumentValid(1)) {
                        error = true;
                        validDocument = false;
                        cardPaymentView.showInvalidDocumentError(1);
                    }
                }

                // The view scrolls down only when the terms checkbox is the sole failure, so an
                // earlier field error is not scrolled out of sight.
                if (!cardPaymentView.hasAcceptedTerms()) {
                    if (!error) mView.svDown();
                    error = true;
                    validTerms = false;
                    cardPaymentView.showTermsError(true);
                }

                // The result is the AND of all flags. The error variable only decides the scroll
                // above.
                return (validName && validCard && validExpiration && validCvv && validOwner && validEmail && validDocument && validTerms);

            }
        }
        // A hidden card view counts as invalid, so onNextButton sends nothing.
        return false;
    }

    /**
     * Validates the contact fields used by the default payment path: name, email, phone, document
     * and terms. No card data is checked. The preconditions match validateData, but the checks run
     * on the cached cardPaymentView field.
     */
    public boolean validateAgora(){
        if (this.mView.isCardViewVisible()) {
            if (this.mView.getCardPaymentView() != null) {
                boolean error = false;
                boolean validName = true,validEmail = true, validPhone = true;
                boolean validDocument = true,validTerms = true;

                if (cardPaymentView.isNameEmpty()) {
                    error = true;
                    validName = false;
                    cardPaymentView.showEmptyNameError();
                }

                if (cardPaymentView.isEmailEmpty()) {
                    error = true;
                    validEmail = false;
                    cardPaymentView.showEmptyEmailError();
                } else {
                    if (!cardPaymentView.isEmailValid()) {
                        error = true;
                        validEmail = false;
                        cardPaymentView.showInvalidEmailError();
                    } else {
                        if (cardPaymentView.isValidEmailTorvelor()) {
                            error = true;
                            validEmail = false;
                            cardPaymentView.showInvalidEmailTorvelorError();
                        }
                    }
                }

                // The phone needs at least 9 characters, and its first character must parse to 9.
                // For example, "912345678" passes, "812345678" fails on the first digit, and
                // "91234" fails on length.
                if (cardPaymentView.isPhoneEmpty(3)) {
                    error = true;
                    validPhone = false;
                    cardPaymentView.showEmptyPhoneError(3);
                } else {
                    if (cardPaymentView.getPhoneForm(3).length() < 9) {
                        error = true;
                        validPhone = false;
                        cardPaymentView.showPhoneError(3);
                    } else if (Integer.parseInt(String.valueOf(cardPaymentView.getPhoneForm(3).charAt(0))) != 9){
                        error = true;
                        validPhone = false;
                        cardPaymentView.showPhoneError(3);
                    }
                }

                // Form index 3 is the same index that onNextButton passes to getPhoneForm for this
                // path.
                if (cardPaymentView.isDocumentEmpty(3)) {
                    error = true;
                    validDocument = false;
                    cardPaymentView.showEmptyDocumentError(3);
                } else {
                    if (!cardPaymentView.isDocumentValid(3)) {
                        error = true;
                        validDocument = false;
                        cardPaymentView.showInvalidDocumentError(3);
                    }
                }

                if (!cardPaymentView.hasAcceptedTerms()) {
                    if (!error) mView.svDown();
                    error = true;
                    validTerms = false;
                    cardPaymentView.showTermsError(true);
                }

                // Only the fields checked here take part in the result; no card flags are
                // involved.
                return (validName && validTerms && validDocument && validEmail && validPhone);

            }
        }
        return false;
    }

    /**
     * Like validateAgora, but it uses form index 5 for the phone and document and also requires
     * the code field. All checks run so that every error shows at once.
     */
    public boolean validateYape(){
        if (this.mView.isCardViewVisible()) {
            if (this.mView.getCardPaymentView() != null) {
                boolean error = false;
                boolean validName = true,validEmail = true, validPhone = true;
                boolean validDocument = true,validTerms = true,validCodeYape = true;

                if (cardPaymentView.isNameEmpty()) {
                    error = true;
                    validName = false;
                    cardPaymentView.showEmptyNameError();
                }

                if (cardPaymentView.isEmailEmpty()) {
                    error = true;
                    validEmail = false;
                    cardPaymentView.showEmptyEmailError();
                } else {
                    if (!cardPaymentView.isEmailValid()) {
                        error = true;
                        validEmail = false;
                        cardPaymentView.showInvalidEmailError();
                    } else {
                        if (cardPaymentView.isValidEmailTorvelor()) {
                            error = true;
                            validEmail = false;
                            cardPaymentView.showInvalidEmailTorvelorError();
                        }
                    }
                }

                if (cardPaymentView.isPhoneEmpty(5)) {
                    error = true;
                    validPhone = false;
                    cardPaymentView.showEmptyPhoneError(5);
                } else {
                    if (cardPaymentView.getPhoneForm(5).length() < 9) {
                        error = true;
                        validPhone = false;
                        cardPaymentView.showPhoneError(5);
                    } else if (Integer.parseInt(String.valueOf(cardPaymentView.getPhoneForm(5).charAt(0))) != 9){
                        error = true;
                        validPhone = false;
                        cardPaymentView.showPhoneError(5);
                    }
                }

                if (cardPaymentView.isDocumentEmpty(5)) {
                    error = true;
                    validDocument = false;
                    cardPaymentView.showEmptyDocumentError(5);
                } else {
                    if (!cardPaymentView.isDocumentValid(5)) {
                        error = true;
                        validDocument = false;
                        cardPaymentView.showInvalidDocumentError(5);
                    }
                }

                //validar YapeCode

                if (cardPaymentView.isCodeYapeEmpty()) {
                    error = true;
                    validCodeYape = false;
                    cardPaymentView.showEmptyYapeCodeError();
                } else {
                    // The code must be at least 6 characters. For example, "12345" is rejected and
                    // "123456" passes this length check.
                    if (cardPaymentView.getCodeYape().length() < 6) {
                        error = true;
                        validCodeYape = false;
                        cardPaymentView.showYapeCodeError();
                    }
                }


                if (!cardPaymentView.hasAcceptedTerms()) {
                    if (!error) mView.svDown();
                    error = true;
                    validTerms = false;
                    cardPaymentView.showTermsError(true);
                }

                // The code flag joins the contact and terms flags in the result.
                return (validName && validTerms && validDocument && validEmail && validPhone && validCodeYape);

            }
        }
        return false;
    }

    /**
     * Copies display names and extended descriptions from the catalog tabs onto the order's
     * concession lines. The order is returned unchanged when either list is null or empty.
     */
    public OrderResponse processConcessions(OrderResponse order, ArrayList<ExpandableConcessionTabs> concessions) {
        if (order.getConcessions() != null && !order.getConcessions().isEmpty()) {
            if (concessions != null && !concessions.isEmpty()) {
                for (ConcessionResponse concessionResponse : order.getConcessions()) {
                    for (ExpandableConcessionTabs tab : concessions) {
                        for (ExpandableConcessionItem category : tab.getItems()) {
                            for (ConcessionItems concession : category.getItems()) {
                                // Ids are compared without regard to case, so "abc" matches "ABC".
                                // The search runs through every tab, category and item without
                                // stopping early, so the last catalog match wins. getItemId() must
                                // be non-null for each concession line.
                                if (concessionResponse.getItemId().equalsIgnoreCase(concession.getId())) {
                                    concessionResponse.setName(concession.getDescription());
                                    concessionResponse.setDescription(concession.getExtendedDescription());
                                }
                            }
                        }
                    }
                }
            }
        }
        // The same object that was passed in is returned, with its lines changed in place.
        return order;
    }

    /**
     * Dispatches the next-button click by the payment type chosen in the card view. Each branch
     * that sends a request first passes its validate method and shows the wait overlay. A null
     * activity ends the handler before the isTypePay check.
     */
    @Subscribe
    public void onNextButton(ConcessionsNextButtonClickEvent event) {
        boolean areValidData = false;
        final Activity activity = mView.getActivity();
        if (activity == null) return;
        if (BaseApplication.getInstance().isTypePay()) {
            switch (cardPaymentView.getTypePay()) {
                // Type 0 means no method is chosen yet, so only a reminder dialog is shown.
                case 0:
                    showDialog(activity.getString(R.string.st_remember),
                            activity.getString(R.string.st_choose_payment), "",
                            activity.getString(R.string.accept),
                            null, v -> closeDialog());
                    break;
                case 1:
                    areValidData = validateData();
                    // Validation still runs for a click event whose class name is
                    // "ConcessionsPaymentModel", but no payment is sent for it.
                    if (areValidData && !event.getClassName().equalsIgnoreCase("ConcessionsPaymentModel")) {
                        showWaitOverlay();
                        FirebaseAnalyticsHelper.ConcessionsEvent.clickPaymentSection(
                                "ConcessionsCatalogFragment",
                                "continuar",
                                mBuyProcessPresenter.getCinema().getName(),
                                mBuyProcessPresenter.getConcessions(),
                                mBuyProcessPresenter.getConcessionsUpsell(),
                                "tarjeta-de-credito-o-debito",
                                true);
                        // The reservation countdown is paused before the card payment starts, in
                        // both flavors.
                        mBuyProcessPresenter.pauseCountDownTimer();
                        CardPaymentView cardView = mView.getCardPaymentView();

                        if (BuildHelper.isFlavorPeru()) {
                            // A zero total takes the order-zero request, which carries contact
                            // data and consent flags but no card fields.
                            if (mBuyProcessPresenter.getOrder().getTotalValueCents() == 0) {
                                mModel.requestCompleteOrderZero(
                                        mBuyProcessPresenter.isPrime() ? cardView.getDNI() : cardView.getFullName(), cardView.getEmail(),
                                        cardView.getPhone(), cardView.getDNI(),
                                        mBuyProcessPresenter.getUserSessionId(), cardView.hasToSaveTreatments(), cardView.hasToSaveOptional(), mBuyProcessPresenter.isPrime()
                                );
                            } else {
                                // A card is saved first only when a user is logged in and the save
                                // option is checked. This branch sends no order request itself;
                                // onActionCardDataReceived issues requestCompleteOrder when a type
                                // 0 ActionCardResponseEvent arrives.
                                if (BaseApplication.getInstance().getCurrentUser() != null && mView.hasToSaveCard()) {
                                    int type = ValidationUtils.getCardType(cardView.getCardNumber());
                                    String cardTypeString = "";

                                    // Maps the card type from getCardType to the brand name the
                                    // save call expects. Any value other than 0 to 3 leaves the
                                    // name as an empty string.
                                    switch (type) {
                                        case 0:
                                            cardTypeString = "VISA";
                                            break;
                                        case 1:
                                            cardTypeString = "MASTERCARD";
                                            break;
                                        case 2:
                                            cardTypeString = "AMEX";
                                            break;
                                        case 3:
                                            cardTypeString = "DINERS";
                                            break;
                                    }
                                    // The save call declares checked crypto and encoding
                                    // exceptions. They are printed and recorded, and no request
                                    // follows.
                                    try {
                                        mModel.saveNewCardSecure(
                                                BaseApplication.getInstance().getCurrentUser().getNationalId(),
                                                mBuyProcessPresenter.isPrime() ? cardView.getDNI() : cardView.getFullName(), cardView.getDNI(),
                                                cardTypeString, cardView.getCardNumber(), cardView.getExpirationDate(),
                                                cardView.getCVV(), cardView.hasToSaveTreatments(), cardView.hasToSaveOptional()
                                        );
                                    } catch (NoSuchPaddingException | InvalidKeyException | UnsupportedEncodingException | IllegalBlockSizeException | BadPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException e) {
                                        e.printStackTrace();
                                        FirebaseCrashlytics.getInstance().recordException(e);
                                    }
                                } else {
                                    // An empty SavedCard is passed, so the order carries the typed
                                    // card data. The contact block appears twice in the argument
                                    // list, and both copies use the same prime/DNI name rule.
                                    mModel.requestCompleteOrder(
                                            new SavedCard(),
                                            mBuyProcessPresenter.isPrime() ? cardView.getDNI() : cardView.getFullName(), cardView.getEmail(),
                                            cardView.getPhone(), cardView.getDNI(), mBuyProcessPresenter.isPrime() ? cardView.getDNI() : cardView.getFullName(),
                                            cardView.getEmail(), cardView.getPhone(), cardView.getDNI(), cardView.getCardNumber(),
                                            cardView.getCVV(), cardView.getExpirationDate(), cardView.getFullName(),
                                            mBuyProcessPresenter.getUserSessionId(), cardView.hasToSaveTreatments(), cardView.hasToSaveOptional(), mBuyProcessPresenter.isPrime()
                                    );
                                }
                            }
                        } else {
                            // Outside Peru the card step runs in a separate activity. It receives
                            // the session, contact data and remaining reserve time.
                            Intent activityIntent = new Intent(activity, TransbankPaymentActivity.class);

                            activityIntent.putExtra("TB_USERSESSIONID", mBuyProcessPresenter.getUserSessionId());
                            activityIntent.putExtra("TB_USER_NAME", cardView.getFullName());
                            activityIntent.putExtra("TB_USER_EMAIL", cardView.getEmail());
                            activityIntent.putExtra("TB_USER_ID", cardView.getDNI());
                            activityIntent.putExtra("TB_USER_PHONE", cardView.getPhone());
                            activityIntent.putExtra("TB_REMAINING_CLOCK_TIME", mBuyProcessPresenter.getRemainingReserveTime());
                            // The result comes back to the hosting activity under request code
                            // 124.
                            activity.startActivityForResult(activityIntent, 124);
                        }
                    }
                    break;
                // Type 2 sends nothing here. onSelectTypePayEvent keeps the next button disabled
                // for it.
                case 2:
                    break;
                // Type 5 uses the code field and form index 5. The phone is read through
                // getPhoneForm(5) and the document through getDniYape.
                case 5:
                    areValidData = validateYape();
                    if(areValidData){
                        showWaitOverlay();
                        mModel.requestCompleteYape(
                                cardPaymentView.getCodeYape(),
                                mBuyProcessPresenter.isPrime() ? cardPaymentView.getDNI() : cardPaymentView.getName(),
                                cardPaymentView.getEmail(),
                                cardPaymentView.getPhoneForm(5),
                                cardPaymentView.getDniYape(), mBuyProcessPresenter.getUserSessionId(),
                                new ArrayList<>(), cardPaymentView.hasToSaveTreatments(), cardPaymentView.hasToSaveOptional(), mBuyProcessPresenter.isPrime()
                        );
                    }
                    break;
                // Any type other than 0, 1, 2 and 5 reaches this path, which validates with
                // validateAgora and reads form index 3.
                default:
                    areValidData = validateAgora();
                    if(areValidData){
                        showWaitOverlay();
                        FirebaseAnalyticsHelper.ConcessionsEvent.clickPaymentSection(
                                "ConcessionsCatalogFragment",
                                "continuar",
                                mBuyProcessPresenter.getCinema().getName(),
                                mBuyProcessPresenter.getConcessions(),
                                mBuyProcessPresenter.getConcessionsUpsell(),
                                "tarjeta-de-credito-o-debito",
                                true);
                        // An empty list and the prime flag are sent with the contact data. For
                        // prime the DNI replaces the name, as in the other paths.
                        mModel.requestAgoraPay(
                                mBuyProcessPresenter.isPrime() ? cardPaymentView.getDNI() : cardPaymentView.getName(),
                                cardPaymentView.getEmail(),
                                cardPaymentView.getPhoneForm(3),
                                cardPaymentView.getDniAgora(), mBuyProcessPresenter.getUserSessionId(),
                                new ArrayList<>(), mBuyProcessPresenter.isPrime()
                        );
                    }
                    break;
            }
        }
    }

    /**
     * Records the payment id with the consent choices in the realtime database and in shared
     * preferences. It then posts AgoraPayStepsEvent, so the next screen is driven by whoever
     * subscribes to that event.
     */
    @Subscribe
    public void onCompleteSuccessAgoraPayEvent(CompleteSuccessAgoraPayEvent event) {
        if (BaseApplication.getInstance().isTypePay()) {
            closeWaitOverlay();
            FirebaseRealTimeDatabaseHelper.readDatabase(event.getAgoraPayResponse().getPaymentId(), cardPaymentView.hasToSaveTreatments(), cardPaymentView.hasToSaveOptional());
            SharedpreferencesUtils.setPotentialMemberAgora(new PotentialMemberDetails(cardPaymentView.hasToSaveTreatments(), cardPaymentView.hasToSaveOptional()));
            BusProvider.getInstance().post(new AgoraPayStepsEvent(event.getAgoraPayResponse().getPaymentId()));
        }
    }

    /**
     * Handles a completed paid order the same way onCompleteSuccessBookingEvent does: it enriches
     * the concessions, blanks the PDF, logs analytics, opens the confirmation screen and finishes.
     * The difference is that it does not set IS_COMPLETE_BOOKING.
     */
    @Subscribe
    public void onCompleteOrder(CompleteOrderEvent event) {
        if (BaseApplication.getInstance().isTypePay()) {
            closeWaitOverlay();
            OrderResponse orderResponse= event.getCompleteOrderResponse().getGetOrderResponseInfo().getOrder();
            OrderResponse orderProcess= processConcessions(orderResponse, this.mBuyProcessPresenter.getConcessions());
            event.getCompleteOrderResponse().getGetOrderResponseInfo().setOrder(orderProcess);
            final Activity activity = mView.getActivity();
            if (activity == null) return;
            event.getCompleteOrderResponse().setPdf("");

            FirebaseAnalyticsHelper.Logged.registerSession("Funnel de dulcer\u00eda - Gracias");
            // These defaults reach the purchase analytics when reading the response throws.
            String authorizationMP = "";
            int paymentValueCents = 0;
            try {
                authorizationMP = event.getCompleteOrderResponse().getPayUResponseInfo().getTransactionResponse().getTransactionId();
                event.getCompleteOrderResponse().getCompleteOrderResponseInfo().getPaymentInfoCollection().get(0).getCardType();
                paymentValueCents = event.getCompleteOrderResponse().getCompleteOrderResponseInfo().getPaymentInfoCollection().get(0).getPaymentValueCents();
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
            // A click event and a purchase event are logged. The purchase event includes the
            // transaction id and the amount in cents.
            FirebaseAnalyticsHelper.ConcessionsEvent.clickPaymentSuccessfulSection(
                    "ConcessionsCatalogFragment",
                    "",
                    mBuyProcessPresenter.getCinema().getCapitalizedName(),
                    mBuyProcessPresenter.getConcessions(),
                    mBuyProcessPresenter.getConcessionsUpsell(),
                    "tarjeta-de-credito-o-debito",
                    true);
            FirebaseAnalyticsHelper.ConcessionsEvent.purchase(
                    "ConcessionsCatalogFragment",
                    "purchase",
                    mBuyProcessPresenter.getCinema().getCapitalizedName(),
                    mBuyProcessPresenter.getConcessions(),
                    mBuyProcessPresenter.getConcessionsUpsell(),
                    "tarjeta-de-credito-o-debito",
                    authorizationMP,
                    paymentValueCents,
                    null,
                    null);
            Intent newActivityIntent = new Intent(activity, OrderConfirmationActivity.class);
            newActivityIntent.putExtra("COMPLETE_ORDER_KEY ", event.getCompleteOrderResponse());
            newActivityIntent.putExtra("COMPLETE_ORDER_CINEMA_NAME", mBuyProcessPresenter.isActiveEventFest() ? "fest24".toUpperCase() : mBuyProcessPresenter.getCinema().getCapitalizedName());
            newActivityIntent.putExtra("COMPLETE_ORDER_AREA_NAME ", "");
            newActivityIntent.putExtra("COMPLETE_ORDER_FORMATS_AND_LANGUAGES", "");
            if (AccountManagerUtility.userAlreadyLogged(activity)) {
                newActivityIntent.putExtra("COMPLETE_ORDER_ACCUMULATED_POINTS", BaseApplication.getInstance().getCurrentUser().getRemainingPoints());
            }
            newActivityIntent.putExtra("COMPLETE_ORDER_UPSELL", this.mBuyProcessPresenter.getConcessionsUpsellUpdate());
            newActivityIntent.putExtra("BUYREGULARNOCONCESSION", true);
            activity.startActivity(newActivityIntent);
            activity.finish();
        }
    }

    /**
     * Chooses the error dialog by result code. Some branches finish the activity or cancel the
     * order when the dialog is closed, while others only close the dialog so the user can retry.
     */
    @Subscribe
    public void onCompleteOrderError(CompleteOrderErrorEvent event) {
        if (BaseApplication.getInstance().isTypePay()) {
            closeWaitOverlay();
            FirebaseAnalyticsHelper.CandyStore.paymentError();

            final Activity activity = mView.getActivity();
            if (activity == null) return;
            // Result 700 logs the error screen when shown, and again when accepted.
            if (event.getResult() == 700) {
                FirebaseAnalyticsHelper.RegularPurchase.showMessageDialogError(
                        "screen_purchase_error",
                        activity.getResources().getString(R.string.payment_agora_error_title),
                        activity.getString(R.string.payment_error_agora_message),
                        "tarjeta-agora-pay",
                        true);
                // The server message is preferred, with two line breaks appended. A null message
                // falls back to the default text.
                showDialog(activity.getResources().getString(R.string.payment_agora_error_title),
                        (event.getMessage() != null)? event.getMessage() + "\n\n" : activity.getString(R.string.payment_error_agora_message),
                        "",
                        activity.getResources().getString(R.string.accept),
                        null,
                        v -> {
                            FirebaseAnalyticsHelper.RegularPurchase.showMessageDialogError(
                                    "click_screen_purchase_error",
                                    "aceptar",
                                    activity.getString(R.string.payment_error_agora_message),
                                    "tarjeta-agora-pay",
                                    true);
                            closeDialog();
                        }
                );
            } else if (event.getResult() == 701 || event.getResult() == 702
                    || event.getResult() == 703 || event.getResult() == 704) {
                // Results 701 through 704 show the server message, and closing the dialog also
                // finishes the activity.
                showDialog(activity.getResources().getString(R.string.st_important), event.getMessage(), "", activity.getResources().getString(R.string.st_cd_action_close),
                        null, v -> {
                            closeDialog();
                            mView.getActivity().finish();
                        });
            } else if (event.getResult() == -7) {
                // Result -7 shows the server message but keeps the screen open, so the user can
                // correct the data and retry.
                showDialog(activity.getResources().getString(R.string.st_important), event.getMessage(), "", activity.getResources().getString(R.string.st_cd_action_close),
                        null, v -> closeDialog());
            } else {
                // Only result -2 combined with the message "INVALID_CARD", in any case, gets the
                // invalid-card dialog. A -2 with any other or a null message falls through to the
                // generic error below.
                if (event.getMessage() != null && event.getResult() == -2 && event.getMessage().equalsIgnoreCase("INVALID_CARD")) {
                    showDialog(activity.getResources().getString(R.string.st_invalid_card),
                            activity.getResources().getString(R.string.st_msg_invalid_data), "",
                            activity.getResources().getString(R.string.st_cd_action_close), null, v -> closeDialog());
                } else {
                    // Result 300 cancels the order through the buy-process presenter before
                    // finishing, so the reservation is released along with the screen.
                    if (event.getResult() == 300) {
                        showDialog(activity.getResources().getString(R.string.payment_error_title),
                                activity.getResources().getString(R.string.st_msg_failed_booking), "",
                                activity.getResources().getString(R.string.st_cd_action_close), null, v -> {
                                    closeDialog();
                                    mBuyProcessPresenter.cancelOrder();
                                    mView.getActivity().finish();
                                });
                    } else if (event.getResult() == 400) {
                        // Result 400 follows the same cancel-then-finish sequence as 300, with the
                        // booking message.
                        showDialog(activity.getResources().getString(R.string.payment_error_title),
                                activity.getResources().getString(R.string.payment_booking_message), "",
                                activity.getResources().getString(R.string.st_cd_action_close), null, v -> {
                                    closeDialog();
                                    mBuyProcessPresenter.cancelOrder();
                                    mView.getActivity().finish();
                                });
                    } else {
                        // Any other code shows the generic payment error. Closing the dialog
                        // finishes the activity but does not cancel the order.
                        FirebaseAnalyticsHelper.RegularPurchase.showMessageDialogError(
                                "screen_purchase_error",
                                activity.getResources().getString(R.string.payment_error_title),
                                activity.getResources().getString(R.string.payment_error_message_short),
                                "tarjeta-de-credito-o-debito",
                                true);
                        showDialog(activity.getResources().getString(R.string.payment_error_title),
                                activity.getResources().getString(R.string.payment_error_message),
                                "", activity.getResources().getString(R.string.st_cd_action_close),
                                null, v -> {
                                    FirebaseAnalyticsHelper.RegularPurchase.showMessageDialogError(
                                            "click_screen_purchase_error",
                                            "aceptar",
                                            activity.getResources().getString(R.string.payment_error_message_short),
                                            "tarjeta-de-credito-o-debito",
                                            true);
                                    closeDialog();
                                    mView.getActivity().finish();
                                });
                    }
                }
            }
        }
    }

    /**
     * Builds a bottom sheet with links to terms, privacy and data handling. Any exception while
     * inflating or wiring it is printed and recorded instead of being thrown.
     */
    @Subscribe
    public void onShowBottomDialogEvent(ShowBottomDialogEvent event) {
        if (BaseApplication.getInstance().isTypePay()) {
            try {
                View view = mView.getActivity().getLayoutInflater().inflate(R.layout.dialog_bottom_notification_action, null);
                BottomSheetDialog dialog = new BottomSheetDialog(mView.getActivity());
                dialog.setContentView(view);
                dialog.show();
                LinearLayout mTermConOption = (LinearLayout) view.findViewById(R.id.mTermConOption);
                LinearLayout mPrivacyOption = (LinearLayout) view.findViewById(R.id.mPrivacyOption);
                LinearLayout mDataOption = (LinearLayout) view.findViewById(R.id.mDataOption);
                LinearLayout mCloseOption = (LinearLayout) view.findViewById(R.id.mCloseOption);
                // Each option logs analytics and posts a TermsAndConditionsEvent with its own
                // type, which this presenter's onTermsAndConditions turns into a document load. It
                // then dismisses the sheet.
                mTermConOption.setOnClickListener(v -> {
                    FirebaseAnalyticsHelper.ConcessionsEvent.clickPaymentSection(
                            "ConcessionsCatalogFragment",
                            "terminos-y-condiciones",
                            "",
                            mBuyProcessPresenter.getConcessions(),
                            mBuyProcessPresenter.getConcessionsUpsell(),
                            "",
                            true);
                    BusProvider.getInstance().post(new TermsAndConditionsEvent("register"));
                    dialog.dismiss();
                });
                mPrivacyOption.setOnClickListener(v -> {
                    FirebaseAnalyticsHelper.ConcessionsEvent.clickPaymentSection(
                            "ConcessionsCatalogFragment",
                            "politica-de-privacidad",
                            "",
                            mBuyProcessPresenter.getConcessions(),
                            mBuyProcessPresenter.getConcessionsUpsell(),
                            "",
                            true);
                    BusProvider.getInstance().post(new TermsAndConditionsEvent("privacy"));
                    dialog.dismiss();
                });
                mDataOption.setOnClickListener(v -> {
                    FirebaseAnalyticsHelper.ConcessionsEvent.clickPaymentSection(
                            "ConcessionsCatalogFragment",
                            "tratamiento-de-datos",
                            "",
                            mBuyProcessPresenter.getConcessions(),
                            mBuyProcessPresenter.getConcessionsUpsell(),
                            "",
                            true);
                    BusProvider.getInstance().post(new TermsAndConditionsEvent("data"));
                    dialog.dismiss();
                });
                mCloseOption.setOnClickListener(v -> dialog.dismiss());
                // The sheet container is looked up by the Material design_bottom_sheet id after
                // show(), and its background is cleared so the inflated layout's own background is
                // shown.
                FrameLayout bottomSheet = (FrameLayout)dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                bottomSheet.setBackground(null);
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Loads the legal text that matches the event type. When bootstrap data is missing it requests
     * that data instead, and this call then loads no text.
     */
    @Subscribe
    public void onTermsAndConditions(TermsAndConditionsEvent event) {
        if (BaseApplication.getInstance().isTypePay()) {
            if (BaseApplication.getInstance().getBootStrapData() != null) {
                // "register" maps to "medio-de-pago" and "privacy" maps to "politica-privacidad".
                // Any other type, including "data", maps to "tratamiento-datos".
                if (event.getTipo().equalsIgnoreCase("register"))
                    loadTermsAndConditionsFor("medio-de-pago");
                else if (event.getTipo().equalsIgnoreCase("privacy"))
                    loadTermsAndConditionsFor("politica-privacidad");
                else
                    loadTermsAndConditionsFor("tratamiento-datos");
            } else {
                mModel.requestBootstrapData();
            }
        }
    }

    /**
     * The save-card info link loads the "one-click" text, or requests bootstrap data when it is
     * missing, like onTermsAndConditions.
     */
    @Subscribe
    public void onSaveCardInfoClick(SaveCardInfoClickEvent event) {
        if (BaseApplication.getInstance().isTypePay()) {
            if (BaseApplication.getInstance().getBootStrapData() != null) {
                loadTermsAndConditionsFor("one-click");
            } else {
                mModel.requestBootstrapData();
            }
        }
    }

    /**
     * Passes the picked expiration value and its display format to the card view.
     */
    @Subscribe
    public void onExpirationSelected(ExpirationSelectedEvent event) {
        if (BaseApplication.getInstance().isTypePay()) {
            CardPaymentView cardPaymentView = mView.getCardPaymentView();
            cardPaymentView.setSelectedExpiration(event.getExpiration());
            cardPaymentView.setSelectedExpirationFormat(event.getmExpirationFormat());
        }
    }

    /**
     * Only a timeout from this presenter's model is handled: its class name is compared with the
     * model's simple class name, ignoring case. Timeouts from other models are left to their own
     * presenters.
     */
    @Subscribe
    public void onTimeoutError(APITimeOutEvent event) {
        if (BaseApplication.getInstance().isTypePay()) {
            if (!event.getClassName().equalsIgnoreCase(mModel.getClass().getSimpleName())) return;
            if (isWaitOverlayOpen()) closeWaitOverlay();
            final FragmentActivity activity = mView.getActivity();
            if (activity != null) {
                showDialogTimeout(activity);
            }
        }
    }

    /**
     * Continues the save-card path. Type 0 completes the order with the returned SavedCard and the
     * current form data. Any other type closes the overlay and shows an error.
     */
    @Subscribe
    public void onActionCardDataReceived(ActionCardResponseEvent event) {
        final Activity activity = mView.getActivity();
        if (activity == null) return;
        if (BaseApplication.getInstance().isTypePay()) {
            // The wait overlay shown in onNextButton stays up during this request.
            if (event.getTypeEvent() == 0) {
                CardPaymentView cardView = mView.getCardPaymentView();
                mModel.requestCompleteOrder(
                        event.getSavedCard(), mBuyProcessPresenter.isPrime() ? cardView.getDNI() : cardView.getFullName(), cardView.getEmail(), cardView.getPhone(), cardView.getDNI(),
                        mBuyProcessPresenter.isPrime() ? cardView.getDNI() : cardView.getFullName(), cardView.getEmail(), cardView.getPhone(), cardView.getDNI(),
                        cardView.getCardNumber(), cardView.getCVV(), cardView.getExpirationDate(), cardView.getFullName(),
                        mBuyProcessPresenter.getUserSessionId(), cardView.hasToSaveTreatments(), cardView.hasToSaveOptional(), mBuyProcessPresenter.isPrime()
                );
            } else {
                closeWaitOverlay();
                // The event's message is shown when it is non-empty; otherwise the default
                // save-card error text is used.
                String error = !TextUtils.isEmpty(event.getMessageError()) ? event.getMessageError() : activity.getString(R.string.st_error_save_card);
                showDialog(activity.getString(R.string.st_error),
                        error, "",
                        activity.getString(R.string.accept),
                        null, v -> closeDialog());
            }
        }
    }

    /**
     * Passes the suggestions requested in the constructor to the email field.
     */
    @Subscribe
    public void onMailSuggestionsReceived(MailSuggestionReceivedEvent event) {
        if (BaseApplication.getInstance().isTypePay()) {
            mView.setMailSuggestions(event.getSuggestions());
        }
    }

    /**
     * Forwards the scan request to the view.
     */
    @Subscribe
    public void onActionOpenScannerGiftCard(ActionOpenScannerGiftCardEvent event) {
        if (BaseApplication.getInstance().isTypePay()) {
            mView.onSendScannerClick();
        }
    }

    /**
     * Asks the model for the balance of the entered gift card. The result arrives as
     * BalanceGiftcardResponseEvent or CompleteBalanceErrorEvent.
     */
    @Subscribe
    public void onAddGiftCardButtonClick(AddGiftCardButtonClick click) {
        if (BaseApplication.getInstance().isTypePay()) {
            mModel.requestGiftcard(click.getGiftcardId());
        }
    }

    /**
     * Shows the gift card balance and whether it covers the order. The balance string must parse
     * as an int, because it is parsed twice with Integer.parseInt.
     */
    @Subscribe
    public void onBalanceGiftcardResponseEvent(BalanceGiftcardResponseEvent event) {
        if (BaseApplication.getInstance().isTypePay()) {
            CardPaymentView cardPaymentView = mView.getCardPaymentView();
            cardPaymentView.hideProgress();
            cardPaymentView.showTextPayment();
            // The balance is shown through the same currency template as the total.
            cardPaymentView.setCurrentBalance(
                    String.format(this.mView.getActivity().getResources().getString(R.string.currency_sign),
                            FormatsHelper.getSolesFromCents(Integer.parseInt(event.getBalanceGiftCard().getBalanceInCents())))
            );
            // For example, a balance of "5000" with a total of 4500 leaves 500 and posts type 3,
            // while a balance of "3000" leaves -1500 and posts type 4.
            int remainingCents = Integer.parseInt(event.getBalanceGiftCard().getBalanceInCents()) - mBuyProcessPresenter.getOrder().getTotalValueCents();
            // A remainder of zero or more posts type 3, so a balance exactly equal to the total
            // also covers the order. Only a negative remainder falls to type 4, and
            // onSelectTypePayEvent then disables the next button.
            if (remainingCents >= 0) {
                BusProvider.getInstance().post(new SelectTypePayEvent(3));
            } else {
                BusProvider.getInstance().post(new SelectTypePayEvent(4));
            }
            // A negative remainder is passed to getSolesFromCents as it is, so the shortfall
            // appears in the remaining-balance field.
            cardPaymentView.setRemainingBalanceGC(
                    String.format(this.mView.getActivity().getResources().getString(R.string.currency_sign),
                            FormatsHelper.getSolesFromCents(remainingCents))
            );
        }
    }

    /**
     * Handles a failed gift card lookup. The dialog messages here are hard-coded strings, not
     * resources.
     */
    @Subscribe
    public void onCompleteBalanceErrorEvent(CompleteBalanceErrorEvent event) {
        if (BaseApplication.getInstance().isTypePay()) {
            final Activity activity = mView.getActivity();
            if (activity == null) return;
            CardPaymentView cardPaymentView = mView.getCardPaymentView();
            // Result 303 hides the keyboard and progress and resets the remaining-balance and
            // method fields to "-" before the dialog. Other codes show only the generic dialog and
            // leave those fields as they were.
            if (event.getResult() == 303) {
                mBuyProcessPresenter.hideKeyboard();
                cardPaymentView.hideProgress();
                cardPaymentView.showTextPayment();
                cardPaymentView.setRemainingBalanceGC("-");
                cardPaymentView.setPaymentMethodGC("-");
                showDialog(activity.getString(R.string.st_invalid_code),
                        "El número de gifcart ingresado no es válido, verifica que el código sea correcto.\n", "",
                        "Cerrar", null, v -> closeDialog());
            } else {
                showDialog(activity.getString(R.string.st_error),
                        "Ocurrió un error al usar el giftcard. Intente de nuevo.\n", "",
                        "Aceptar", null, v -> closeDialog());
            }
        }
    }

    /**
     * Types 0, 2 and 4 disable the next button, and every other type enables it. For example, type
     * 3, posted when the gift card covers the order, enables it. This subscriber does not check
     * isTypePay().
     */
    @Subscribe
    public void onSelectTypePayEvent(SelectTypePayEvent event) {
        ((ConcessionsBuyProcessPresenter) mActivityPresenter).setNextButtonEnable((event.getType() == 0 || event.getType() == 2 || event.getType() == 4) ? false : true);
    }

}
