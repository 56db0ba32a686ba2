/*
 * Drives the payment step of the buy flow: it sets up the payment form, checks the entered data
 * and sends the matching payment request to PaymentModel. The constructor reads the order total
 * and the isTicketConadis flag from the BuyFlowManager of the BuyProcessPresenter, and these two
 * values choose the form mode, the button text and the toolbar title. When the next button is
 * pressed, onNextButton reads the pay type chosen in CardPaymentView, runs the matching validator
 * and calls a model request. Results return as bus events handled by the @Subscribe methods: a
 * success opens OrderConfirmationActivity, a failure shows a dialog. Each handler except
 * onSelectTypePayEvent acts only while BaseApplication.isTypePay() returns true, and all of them
 * share the BuyFlowManager, the BaseApplication singleton and the card view.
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
import com.torvelor.activities.PDFReaderActivity;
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
import com.torvelor.events.BootstrapDataReceivedEvent;
import com.torvelor.events.CompleteBalanceErrorEvent;
import com.torvelor.events.CompleteBookingEvent;
import com.torvelor.events.CompleteOrderErrorEvent;
import com.torvelor.events.CompleteOrderEvent;
import com.torvelor.events.CompleteSuccessAgoraPayEvent;
import com.torvelor.events.CompleteSuccessBookingEvent;
import com.torvelor.events.ExpirationSelectedEvent;
import com.torvelor.events.MailSuggestionReceivedEvent;
import com.torvelor.events.NextButtonClickEvent;
import com.torvelor.events.SaveCardInfoClickEvent;
import com.torvelor.events.SelectTypePayEvent;
import com.torvelor.events.ShowBottomDialogEvent;
import com.torvelor.events.ShowSnackBarEvent;
import com.torvelor.events.TermsAndConditionsEvent;
import com.torvelor.events.ValidateCardInterBankResponseEvent;
import com.torvelor.mvp.models.activities.BuyProcessModel;
import com.torvelor.mvp.models.fragments.PaymentModel;
import com.torvelor.mvp.presenters.activities.BuyProcessPresenter;
import com.torvelor.mvp.views.fragments.PaymentView;
import com.torvelor.network.models.PotentialMemberDetails;
import com.torvelor.network.models.PromotionCardInterBank;
import com.torvelor.network.models.SavedCard;
import com.torvelor.network.models.TicketValidateInterBank;
import com.torvelor.network.models.responses.CompleteOrderResponse;
import com.torvelor.network.models.responses.OrderResponse;
import com.torvelor.network.models.tickets.Ticket;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.utils.BuildHelper;
import com.torvelor.utils.BusProvider;
import com.torvelor.utils.BuyFlowManager;
import com.torvelor.utils.FacebookEventsLoggerHelper;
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
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class PaymentPresenter extends BaseFragmentPresenter {

    private PaymentView mView;
    private PaymentModel mModel;
    /**
     * The activity presenter cast to BuyProcessPresenter. It gives access to the BuyFlowManager
     * (order, tickets, session id), the next button, the countdown timer and the order
     * cancellation that every flow below relies on.
     */
    private BuyProcessPresenter mBuyProcessPresenter;
    /**
     * Set once in the constructor. validateAgora, validateYape, onNextButton,
     * onCompleteSuccessAgoraPayEvent and onCompleteBalanceErrorEvent read this field. validateData
     * and the confirm callbacks instead fetch a fresh instance from mView.getCardPaymentView(), so
     * both must refer to the same view.
     */
    private final CardPaymentView cardPaymentView;

    /**
     * The order of steps matters. The cast to BuyProcessPresenter must come first, because every
     * later step reads the BuyFlowManager through it. The card view must be stored before the
     * total is written into it.
     */
    public PaymentPresenter(PaymentModel mModel, PaymentView mView, BaseActivityPresenter activityPresenter) {
        super(mModel, mView, activityPresenter);

        this.mModel = mModel;
        this.mView = mView;
        this.mActivityPresenter = activityPresenter;
        //make casting to BuyProcessPresenter from BaseActivityPresenter to communicate with it
        mBuyProcessPresenter = (BuyProcessPresenter) mActivityPresenter;

        // The total is in cents, so only an order of exactly 0 cents counts as zero. Both flags
        // stay fixed for the life of the presenter and decide the mode chosen below.
        final boolean amountZero = mBuyProcessPresenter.getBuyFlowManager().getOrder().getTotalValueCents() == 0;
        final boolean isTicketConadis = mBuyProcessPresenter.getBuyFlowManager().isTicketConadis();

        // Ads are shown only when the advertisement data exists, its pagos ads are not null and
        // the order total is zero. For any non-zero total nothing is shown.
        if (BaseApplication.getInstance().getAdvertisements() != null
                && BaseApplication.getInstance().getAdvertisements().getPagosAds() != null && amountZero) {
            mView.showAds();
        }
        // Asynchronous. The suggestions come back as MailSuggestionReceivedEvent and are passed to
        // the view in onMailSuggestionsReceived.
        mModel.requestMailSuggestions();
        // The movie theater notice from showMessageMovieTheaters is shown as soon as the form
        // opens, but only when BuyFlowManager reports getNotVaccinated() as true.
        if (mBuyProcessPresenter.getBuyFlowManager().getNotVaccinated()) {
            showMessageMovieTheaters();
        }
        // The next button starts disabled. It is turned on again a few lines below for zero-total
        // and isTicketConadis orders. Otherwise it stays off until onSelectTypePayEvent gets a
        // type other than 0, 2 or 4.
        mBuyProcessPresenter.enableButtonNext(false);
        // Clears the application-wide gift card flag each time a payment form is created.
        BaseApplication.getInstance().setGiftcard(false);
        // The view gets one combined flag: true when the total is zero, when the order is
        // isTicketConadis, or both.
        this.mView.setAmountZero(amountZero || isTicketConadis);
        cardPaymentView = this.mView.getCardPaymentView();
        // Shows the order total in the gift card section, converted from cents by
        // getSolesFromCents and placed in the currency_sign format string.
        cardPaymentView.setTotalPayGC(String.format(this.mView.getActivity().getResources().getString(R.string.currency_sign),
                FormatsHelper.getSolesFromCents(mBuyProcessPresenter.getBuyFlowManager().getOrder().getTotalValueCents())));
        // Only a paid order that is not isTicketConadis calls initializeJalvafen with the user
        // session id. In the other cases the amount is cleared, the title is shown and the next
        // button is turned on at once. This matches validateData, which skips every card field
        // check for these two cases.
        if (!amountZero && !isTicketConadis) {
            BaseApplication.getInstance().initializeJalvafen(mBuyProcessPresenter.getBuyFlowManager().getUserSessionId());
        } else {
            cardPaymentView.cleanCurrentZero();
            mBuyProcessPresenter.enableButtonNext(true);
            this.mView.showTvPaymentTitle();
        }

        // A zero total wins over isTicketConadis. A 0-cent order that is also isTicketConadis gets
        // payment_btn_finalize, not payment_booking. Any other order keeps payment_btn_continue.
        int res = R.string.payment_btn_continue;
        if (amountZero) {
            res = R.string.payment_btn_finalize;
        } else if (isTicketConadis) {
            res = R.string.payment_booking;
        }
        mBuyProcessPresenter.setContinueButtonText(res);
        //set the toolbar title
        int toolbarTitle = amountZero ?
                R.string.payment_canje :
                (isTicketConadis ? R.string.payment_title_booking : R.string.payment_title);
        // The title uses the same order of checks as the button text. Zero total gives
        // payment_canje, then isTicketConadis gives payment_title_booking, otherwise
        // payment_title.
        setToolbarTitle(toolbarTitle);
        // Any wait overlay still open when this presenter is built is closed, so the form can be
        // used.
        if (isWaitOverlayOpen()) {
            closeWaitOverlay();
        }

        BuyFlowManager buyFlowManager = mBuyProcessPresenter.getBuyFlowManager();
        BuyProcessModel buyProcessModel = (BuyProcessModel) mBuyProcessPresenter.getmModel();
        // Logs the payment screen view. The language is "DOB" when the session has no languages,
        // otherwise the first entry. The release label is "Estreno" for new releases, then
        // "Preventa" for presales, else the movie's festival value.
        FirebaseAnalyticsHelper.BuyProcess.paymentView(buyFlowManager.getTickets(), buyFlowManager.getVouchers(),
                buyFlowManager.getConcessions(), buyProcessModel.getCinemaName(),
                buyProcessModel.getMovie().getTitle(), buyProcessModel.getMovie().getGenre(),
                buyProcessModel.getSession().getLanguages().size() == 0 ? "DOB" : buyProcessModel.getSession().getLanguages().get(0),
                buyProcessModel.getMovie().isNewRelease() ? "Estreno" : (buyProcessModel.getMovie().isPreSale() ? "Preventa" : buyProcessModel.getMovie().getFestival()),
                buyProcessModel.getMovie().getRatingDescription(), buyProcessModel.getSession().getFormats(),
                buyProcessModel.getSession().getDate(), buyProcessModel.getSession().getTime(), buyProcessModel.getMovie().getId());

        // Sends a purchase event with an empty action and an empty transaction id. onCompleteOrder
        // sends the same event later with "purchase" and the real transaction id.
        FirebaseAnalyticsHelper.ConcessionsEvent.purchase("ConcessionsCatalogFragment", "",
                mBuyProcessPresenter.getCinemaName(), mBuyProcessPresenter.getBuyFlowManager().getConcessions(),
                mBuyProcessPresenter.getConcessionsUpsell(), "", "", mBuyProcessPresenter.getBuyFlowManager().getOrder().getTotalValueCents(),
                buyFlowManager.getTickets(), buyFlowManager.getVouchers());
    }
    /**
     * Returns false at once when the card form is hidden or the view has no CardPaymentView.
     * Otherwise every check runs without stopping early, so all field errors show in one pass. The
     * result is the AND of the per-field flags. The local valid is used only to decide whether to
     * scroll to the terms.
     */
    public boolean validateData() {
        boolean valid = false;
        if (mView.isCardViewVisible() && mView.getCardPaymentView() != null) {
            valid = true;
            CardPaymentView cardPaymentView = mView.getCardPaymentView();
            final boolean amountZero = mBuyProcessPresenter.getBuyFlowManager().getOrder().getTotalValueCents() == 0;
            final boolean isTicketConadis = mBuyProcessPresenter.getBuyFlowManager().isTicketConadis();
            // Each flag starts true and is cleared by one failed check. Card, expiry, CVV and
            // owner stay true when the card block below is skipped.
            boolean isCardValid = true, isDateValid = true, isCVVValid = true, isOwnerValid = true;
            // Card details are checked only in the Peru flavor and only for a paid order that is
            // not isTicketConadis. Zero-total and isTicketConadis orders need just the contact
            // fields.
            if (BuildHelper.isFlavorPeru() && !amountZero && !isTicketConadis) {
                // The else-if keeps it to one error per field. An empty card number shows the
                // empty error and skips the format check.
                if (cardPaymentView.isCardEmpty()) {
                    valid = false;
                    isCardValid = false;
                    cardPaymentView.showEmptyCardError();
                } else if (!cardPaymentView.isCardValid()) {
                    isCardValid = false;
                    valid = false;
                    cardPaymentView.showInvalidCardError();
                }
                // The expiry is checked only for being empty. Its value comes from
                // ExpirationSelectedEvent in onExpirationSelected, not from free text.
                if (cardPaymentView.isExpirationEmpty()) {
                    valid = false;
                    isDateValid = false;
                    cardPaymentView.showEmptyExpirationError();
                }
                if (cardPaymentView.isCvvEmpty()) {
                    valid = false;
                    isCVVValid = false;
                    cardPaymentView.showEmptyCvvError();
                } else if (!cardPaymentView.isCvvValid()) {
                    isCVVValid = false;
                    valid = false;
                    cardPaymentView.showInvalidCvvError();
                }
                if (cardPaymentView.isOwnerEmpty()) {
                    valid = false;
                    isOwnerValid = false;
                    cardPaymentView.showEmptyOwnerError();
                }
            }
            boolean isEmailValid = true;
            boolean isDocValid = true;
            boolean isNameValid = true;
            boolean isAcceptAgora = true;
            // The name, email, document and terms checks always run while the form is visible,
            // whatever the flavor or total.
            if (cardPaymentView.isNameEmpty()) {
                valid = false;
                isNameValid = false;
                cardPaymentView.showEmptyNameError();
            }
            // Email goes through three steps in turn: empty, then bad format, then rejected when
            // isValidEmailTorvelor() returns true. An address that passes the format check can
            // still fail the third step.
            if (cardPaymentView.isEmailEmpty()) {
                valid = false;
                isEmailValid = false;
                cardPaymentView.showEmptyEmailError();
            } else if (!cardPaymentView.isEmailValid()) {
                isEmailValid = false;
                valid = false;
                cardPaymentView.showInvalidEmailError();
            } else if (cardPaymentView.isValidEmailTorvelor()) {
                isEmailValid = false;
                valid = false;
                cardPaymentView.showInvalidEmailTorvelorError();
            }
            // Index 1 picks the document field used for card payment. validateAgora uses index 3
            // and validateYape uses index 5 for their own forms.
            if (cardPaymentView.isDocumentEmpty(1)) {
                valid = false;
                isDocValid = false;
                cardPaymentView.showEmptyDocumentError(1);
            } else if (!cardPaymentView.isDocumentValid(1)) {
                valid = false;
                isDocValid = false;
                cardPaymentView.showInvalidDocumentError(1);
            }
            if (!cardPaymentView.hasAcceptedTerms()) {
                // Scroll down to the terms only when no other field is already showing an error.
                if (valid) {
                    mView.svDown();
                }
                isAcceptAgora = false;
                valid = false;
                // The terms error is shown even when other fields already failed. Only the scroll
                // depends on the earlier results.
                cardPaymentView.showTermsError(true);
            }
            // This gives the same result as the accumulated valid flag, because each check that
            // clears a flag also clears valid.
            return (isNameValid && isCardValid && isDateValid && isCVVValid && isOwnerValid && isEmailValid && isDocValid && isAcceptAgora);
        }
        return valid;
    }

    /**
     * Checks the contact form used in onNextButton's default branch: name, email, phone and
     * document at index 3, and terms. It returns false when the form is hidden. It reads the
     * cardPaymentView field, while the guard checks mView.getCardPaymentView().
     */
    public boolean validateAgora() {
        boolean valid = false;
        if (mView.isCardViewVisible() && mView.getCardPaymentView() != null) {
            valid = true;
            boolean isEmailValid = true;
            boolean isDocValid = true;
            boolean isNameValid = true;
            boolean isPhoneValid = true;
            boolean isAcceptAgora = true;
            if (cardPaymentView.isNameEmpty()) {
                valid = false;
                isNameValid = false;
                cardPaymentView.showEmptyNameError();
            }
            if (cardPaymentView.isEmailEmpty()) {
                valid = false;
                isEmailValid = false;
                cardPaymentView.showEmptyEmailError();
            } else if (!cardPaymentView.isEmailValid()) {
                isEmailValid = false;
                valid = false;
                cardPaymentView.showInvalidEmailError();
            } else if (cardPaymentView.isValidEmailTorvelor()) {
                isEmailValid = false;
                valid = false;
                cardPaymentView.showInvalidEmailTorvelorError();
            }
            // A phone must be non-empty, at least 9 characters long and begin with the digit 9.
            // For example, "912345678" passes, "91234" fails on length and "812345678" fails on
            // the first digit.
            if (cardPaymentView.isPhoneEmpty(3)) {
                isPhoneValid = false;
                valid = false;
                cardPaymentView.showEmptyPhoneError(3);
            } else if (cardPaymentView.getPhoneForm(3).length() < 9) {
                isPhoneValid = false;
                valid = false;
                cardPaymentView.showPhoneError(3);
            } else if (Integer.parseInt(String.valueOf(cardPaymentView.getPhoneForm(3).charAt(0))) != 9) {
                isPhoneValid = false;
                valid = false;
                cardPaymentView.showPhoneError(3);
            }
            if (cardPaymentView.isDocumentEmpty(3)) {
                valid = false;
                isDocValid = false;
                cardPaymentView.showEmptyDocumentError(3);
            } else if (!cardPaymentView.isDocumentValid(3)) {
                valid = false;
                isDocValid = false;
                cardPaymentView.showInvalidDocumentError(3);
            }
            if (!cardPaymentView.hasAcceptedTerms()) {
                // Scroll down to the terms only when no other field is already showing an error.
                if (valid) {
                    mView.svDown();
                }
                isAcceptAgora = false;
                valid = false;
                cardPaymentView.showTermsError(true);
            }

            // The final value is rebuilt from the field flags. The valid assignments above only
            // decide whether the terms check scrolls.
            valid = isNameValid && isAcceptAgora && isDocValid && isEmailValid && isPhoneValid;
        }
        return valid;
    }

    /**
     * Same structure as validateAgora, but it uses the phone and document fields at index 5 and
     * also needs the Yape code. Each field error is shown before the result is combined.
     */
    public boolean validateYape() {
        boolean valid = false;
        if (mView.isCardViewVisible() && mView.getCardPaymentView() != null) {
            valid = true;
            boolean isEmailValid = true;
            boolean isDocValid = true;
            boolean isNameValid = true;
            boolean isPhoneValid = true;
            boolean isCodeYapeValid = true;
            boolean isAcceptConditions = true;
            if (cardPaymentView.isNameEmpty()) {
                valid = false;
                isNameValid = false;
                cardPaymentView.showEmptyNameError();
            }
            if (cardPaymentView.isEmailEmpty()) {
                valid = false;
                isEmailValid = false;
                cardPaymentView.showEmptyEmailError();
            } else if (!cardPaymentView.isEmailValid()) {
                isEmailValid = false;
                valid = false;
                cardPaymentView.showInvalidEmailError();
            } else if (cardPaymentView.isValidEmailTorvelor()) {
                isEmailValid = false;
                valid = false;
                cardPaymentView.showInvalidEmailTorvelorError();
            }
            if (cardPaymentView.isPhoneEmpty(5)) {
                isPhoneValid = false;
                valid = false;
                cardPaymentView.showEmptyPhoneError(5);
            } else if (cardPaymentView.getPhoneForm(5).length() < 9) {
                isPhoneValid = false;
                valid = false;
                cardPaymentView.showPhoneError(5);
            } else if (Integer.parseInt(String.valueOf(cardPaymentView.getPhoneForm(5).charAt(0))) != 9) {
                isPhoneValid = false;
                valid = false;
                cardPaymentView.showPhoneError(5);
            }
            if (cardPaymentView.isDocumentEmpty(5)) {
                valid = false;
                isDocValid = false;
                cardPaymentView.showEmptyDocumentError(5);
            } else if (!cardPaymentView.isDocumentValid(5)) {
                valid = false;
                isDocValid = false;
                cardPaymentView.showInvalidDocumentError(5);
            }
            // The code must be non-empty and at least 6 characters long. For example, "12345"
            // shows showYapeCodeError and "123456" passes. Only the length is checked here.
            if (cardPaymentView.isCodeYapeEmpty()) {
                valid = false;
                isCodeYapeValid = false;
                cardPaymentView.showEmptyYapeCodeError();
            } else if (cardPaymentView.getCodeYape().length() < 6) {
                isCodeYapeValid = false;
                valid = false;
                cardPaymentView.showYapeCodeError();
            }
            if (!cardPaymentView.hasAcceptedTerms()) {
                // Scroll down to the terms only when no other field is already showing an error.
                if (valid) {
                    mView.svDown();
                }
                isAcceptConditions = false;
                valid = false;
                cardPaymentView.showTermsError(true);
            }

            // All six flags must hold. One failed field, such as a short code, makes the result
            // false even when every other field is correct.
            valid = isNameValid && isAcceptConditions && isDocValid && isEmailValid && isPhoneValid && isCodeYapeValid;
        }
        return valid;
    }

    /**
     * Scans the shared ticket list and returns true at the first ticket whose upper-cased
     * description contains any of the three markers. An empty list returns false. Upper-casing
     * makes the match ignore case, so "ibk" matches too.
     */
    private boolean validateCardInterBank() {
        List<Ticket> ticketList = BaseApplication.getInstance().getTicketList();
        for (Ticket ticket : ticketList) {
            if (ticket.getDescription().toUpperCase().contains("INTERBANK") || ticket.getDescription().toUpperCase().contains("INTERCORP")
                    || ticket.getDescription().toUpperCase().contains("IBK")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when any ticket's alternate description contains "bines" in lower case.
     * onNextButton uses this to send the card number for server-side validation before paying. An
     * empty ticket list gives false.
     */
    private boolean validateCard() {
        List<Ticket> ticketList = BaseApplication.getInstance().getTicketList();
        for (Ticket ticket : ticketList) {
            if (ticket.getDescriptionAlt().toLowerCase().contains("bines")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Suggestions from the request made in the constructor reach the view only while isTypePay()
     * holds.
     */
    @Subscribe
    public void onMailSuggestionsReceived(MailSuggestionReceivedEvent event) {
        if (BaseApplication.getInstance().isTypePay()) {
            mView.setMailSuggestions(event.getSuggestions());
        }
    }

    /**
     * Stops when the fragment has no activity. Otherwise it switches on the chosen pay type: 0
     * asks the user to choose a method, 1 runs the card flow, 2 does nothing, 5 runs the Yape
     * flow, and every other code falls to the default Agora flow. Java matches cases by value, so
     * the default written before case 5 does not catch 5.
     */
    @Subscribe
    public void onNextButton(NextButtonClickEvent event) throws
            NoSuchPaddingException, InvalidAlgorithmParameterException, UnsupportedEncodingException,
            IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException, InvalidKeyException {
        Activity activity = mView.getActivity();
        if (activity == null) {
            return;
        }
        if (BaseApplication.getInstance().isTypePay()) {
            final boolean isTicketConadis = mBuyProcessPresenter.getBuyFlowManager().isTicketConadis();
            int selectCode = cardPaymentView.getTypePay();
            switch (selectCode) {
                case 0:
                    showDialog(activity.getString(R.string.st_remember), activity.getString(R.string.st_choose_payment), "",
                            activity.getString(R.string.accept), null, v -> closeDialog());
                    break;
                case 1:
                    // After validateData passes, tickets whose alternate description contains
                    // "bines" send the card for validation first, unless the order is
                    // isTicketConadis. The payment then continues in
                    // onActionCValidateCardIntertBankDataReceived, once the user confirms. No wait
                    // overlay is opened on this path; the response handler closes one anyway
                    // before showing its dialog.
                    if (validateData()) {
                        if (validateCard() && !isTicketConadis) {
                            CardPaymentView cardPaymentView = mView.getCardPaymentView();
                            List<String> codes = new ArrayList<>();
                            List<Ticket> ticketList = BaseApplication.getInstance().getTicketList();
                            List<TicketValidateInterBank> ticketValidateInterBankList = new ArrayList<>();
                            for (Ticket ticket : ticketList) {
                                // Each ticket becomes one TicketValidateInterBank built from its
                                // HOPK, so the request carries one entry per ticket in list order.
                                ticketValidateInterBankList.add(new TicketValidateInterBank(ticket.getHOPK()));
                            }
                            mModel.validateCardInterbank(cardPaymentView.getCardNumber(), ticketValidateInterBankList);


                        } else {
                            // A click event whose class name is "PaymentModel" (any letter case)
                            // does not start a payment from this branch.
                            if (!event.getClassName().equalsIgnoreCase("PaymentModel")) {
                                showWaitOverlay();
                                FirebaseAnalyticsHelper.ConcessionsEvent.clickPaymentSection("ConcessionsCatalogFragment", "continuar", mBuyProcessPresenter.getCinemaName(),
                                        mBuyProcessPresenter.getBuyFlowManager().getConcessions(), mBuyProcessPresenter.getConcessionsUpsell(), "tarjeta-de-credito-o-debito", false);
                                // The reservation countdown is paused before any request is sent
                                // or any activity is launched. Nothing in this class resumes it.
                                mBuyProcessPresenter.pauseCountDownTimer();
                                CardPaymentView cardPaymentView = mView.getCardPaymentView();
                                // The Peru flavor pays inside the app and has three paths: a
                                // 0-cent order completes with requestCompleteOrderZero, an
                                // isTicketConadis order books with requestCompleteBooking, and
                                // every other order either saves the card first or completes
                                // directly. Other flavors hand off to TransbankPaymentActivity.
                                if (BuildHelper.isFlavorPeru()) {
                                    if (mBuyProcessPresenter.getBuyFlowManager().getOrder().getTotalValueCents() == 0) {
                                        mModel.requestCompleteOrderZero(cardPaymentView.getName(), cardPaymentView.getEmail(), cardPaymentView.getPhone(),
                                                cardPaymentView.getDNI(), mBuyProcessPresenter.getBuyFlowManager().getUserSessionId(),
                                                cardPaymentView.hasToSaveTreatments(), cardPaymentView.hasToSaveOptional(), mBuyProcessPresenter.getPromoTickets(),
                                                cardPaymentView.getName());
                                    } else if (isTicketConadis) {
                                        mModel.requestCompleteBooking(cardPaymentView.getName(), cardPaymentView.getEmail(), cardPaymentView.getPhone(),
                                                cardPaymentView.getDNI(), mBuyProcessPresenter.getBuyFlowManager().getUserSessionId(),
                                                cardPaymentView.hasToSaveTreatments(), cardPaymentView.hasToSaveOptional(), mBuyProcessPresenter.getPromoTickets(),
                                                cardPaymentView.getName());
                                    } else {
                                        // The card is saved first only when a user is logged in
                                        // and the save option is checked. The brand comes from
                                        // ValidationUtils.getCardType: 0 VISA, 1 MASTERCARD, 2
                                        // AMEX, 3 DINERS. Any other code leaves the brand as an
                                        // empty string.
                                        if (BaseApplication.getInstance().getCurrentUser() != null && mView.hasToSaveCard()) {
                                            String brand = "";
                                            switch (ValidationUtils.getCardType(cardPaymentView.getCardNumber())) {
                                                case 0:
                                                    brand = "VISA";
                                                    break;
                                                case 1:
                                                    brand = "MASTERCARD";
                                                    break;
                                                case 2:
                                                    brand = "AMEX";
                                                    break;
                                                case 3:
                                                    brand = "DINERS";
                                                    break;
                                            }
                                            mModel.setIsSaveCard(mView.hasToSaveCard());
                                            // The save result comes back as
                                            // ActionCardResponseEvent. In
                                            // onActionCardDataReceived, type 0 then completes the
                                            // order with the returned SavedCard. This call is not
                                            // in a try block, so any checked exception it declares
                                            // leaves through onNextButton's throws clause.
                                            mModel.saveNewCardSecure(BaseApplication.getInstance().getCurrentUser().getNationalId(), cardPaymentView.getFullName(), cardPaymentView.getDNI(),
                                                    brand, cardPaymentView.getCardNumber(), cardPaymentView.getExpirationDate(), cardPaymentView.getCVV(), cardPaymentView.getName());
                                        } else {
                                            // Without a saved card, a newly built SavedCard is
                                            // passed together with the raw card number, CVV and
                                            // expiry. Name, email, phone and DNI appear twice in
                                            // the argument list, and onActionCardDataReceived
                                            // builds the same list.
                                            mModel.requestCompleteOrder(new SavedCard(), cardPaymentView.getFullName(), cardPaymentView.getEmail(),
                                                    cardPaymentView.getPhone(), cardPaymentView.getDNI(), cardPaymentView.getName(), cardPaymentView.getEmail(),
                                                    cardPaymentView.getPhone(), cardPaymentView.getDNI(),
                                                    cardPaymentView.getCardNumber(), cardPaymentView.getCVV(), cardPaymentView.getExpirationDate(),
                                                    cardPaymentView.getFullName(), mBuyProcessPresenter.getBuyFlowManager().getUserSessionId(), cardPaymentView.hasToSaveTreatments(),
                                                    cardPaymentView.hasToSaveOptional(), mBuyProcessPresenter.getPromoTickets(), cardPaymentView.getName());
                                        }
                                    }
                                } else {
                                    // The contact data and the remaining reservation time go to
                                    // the external payment screen as extras with "TB_" keys. A
                                    // changed key must also change in the reader of those extras.
                                    Intent intent = new Intent(activity, TransbankPaymentActivity.class);
                                    intent.putExtra("TB_USERSESSIONID", mBuyProcessPresenter.getBuyFlowManager().getUserSessionId());
                                    intent.putExtra("TB_USER_NAME", cardPaymentView.getFullName());
                                    intent.putExtra("TB_USER_EMAIL", cardPaymentView.getEmail());
                                    intent.putExtra("TB_USER_ID", cardPaymentView.getDNI());
                                    intent.putExtra("TB_USER_PHONE", cardPaymentView.getPhone());
                                    intent.putExtra("TB_REMAINING_CLOCK_TIME", mBuyProcessPresenter.getRemainingReserveTime());
                                    // Request code 124 marks this launch in the activity's result
                                    // callback.
                                    activity.startActivityForResult(intent, 124);
                                }
                            }
                        }
                    }
                    break;
                case 2:
                    break;
                default:
                    // Reached for any type code other than 0, 1, 2 and 5. The request uses the
                    // phone from form 3 and getDniAgora. Success comes back as
                    // CompleteSuccessAgoraPayEvent, failure as CompleteOrderErrorEvent.
                    if (validateAgora()) {
                        showWaitOverlay();
                        FirebaseAnalyticsHelper.ConcessionsEvent.clickPaymentSection("ConcessionsCatalogFragment", "continuar", mBuyProcessPresenter.getCinemaName(),
                                mBuyProcessPresenter.getBuyFlowManager().getConcessions(), mBuyProcessPresenter.getConcessionsUpsell(), "tarjeta-de-credito-o-debito", false);
                        mModel.requestAgoraPay(cardPaymentView.getName(), cardPaymentView.getEmail(), cardPaymentView.getPhoneForm(3),
                                cardPaymentView.getDniAgora(), mBuyProcessPresenter.getBuyFlowManager().getUserSessionId(), mBuyProcessPresenter.getPromoTickets());
                    }
                    break;
                case 5:
                    // The Yape request sends an empty promo ticket list instead of
                    // getPromoTickets. It also sends the two consent flags and isPrime from the
                    // BuyProcessPresenter.
                    if (validateYape()) {
                        showWaitOverlay();
                        mModel.requestCompleteYape(cardPaymentView.getCodeYape(), cardPaymentView.getName(), cardPaymentView.getEmail(), cardPaymentView.getPhoneForm(5),
                                cardPaymentView.getDniYape(), mBuyProcessPresenter.getBuyFlowManager().getUserSessionId(), new ArrayList<>(), cardPaymentView.hasToSaveTreatments(),
                                cardPaymentView.hasToSaveOptional(), mBuyProcessPresenter.isPrime());
                    }
                    break;
            }
        }
    }

    /**
     * Handles a paid order that completed. It stores the returned order, updates the user's
     * points, gathers analytics values, opens OrderConfirmationActivity with the response and
     * finishes the buy activity. The overlay is closed and the order stored before the activity
     * check, so these two steps run even when the fragment is detached.
     */
    @Subscribe
    public void onCompleteOrder(CompleteOrderEvent event) {
        if (BaseApplication.getInstance().isTypePay()) {
            closeWaitOverlay();
            // The returned order goes into BuyFlowManager, is read back and set on the response
            // again. The response in the intent then holds whatever getOrder() returns.
            mBuyProcessPresenter.getBuyFlowManager().setOrder(event.getCompleteOrderResponse().getGetOrderResponseInfo().getOrder());
            OrderResponse orderResponse = mBuyProcessPresenter.getBuyFlowManager().getOrder();
            event.getCompleteOrderResponse().getGetOrderResponseInfo().setOrder(orderResponse);
            Activity activity = mView.getActivity();
            if (activity == null) {
                return;
            }
            //Update the points of the current user, with the ones we just got back
            if (BaseApplication.getInstance().getCurrentUser() != null) {
                // The logged-in user's points are replaced by BuyFlowManager's remaining points.
                // Nothing is added to the old value.
                int initialPoints = mBuyProcessPresenter.getBuyFlowManager().getRemainingPoints();
                BaseApplication.getInstance().getCurrentUser().setRemainingPoints(initialPoints);
            }

            CompleteOrderResponse completeOrderResponse = event.getCompleteOrderResponse();
            String transactionId = "";
            // The PDF field is set to an empty string before the response is put into the
            // confirmation intent.
            completeOrderResponse.setPdf("");
            FirebaseAnalyticsHelper.Logged.registerSession("Funnel de películas - Gracias");

            BuyFlowManager buyFlowManager = mBuyProcessPresenter.getBuyFlowManager();
            BuyProcessModel buyProcessModel = (BuyProcessModel) mBuyProcessPresenter.getmModel();
            String cardType = "";
            int payValues = 0;
            // Any null link or empty payment collection in this chain throws, and the exception
            // goes to Crashlytics. Values read before the throw are kept. For example, with a
            // valid transaction but an empty payment info collection, transactionId is set while
            // cardType stays "" and payValues stays 0.
            try {
                transactionId = event.getCompleteOrderResponse().getPayUResponseInfo().getTransactionResponse().getTransactionId();
                cardType = event.getCompleteOrderResponse().getCompleteOrderResponseInfo().getPaymentInfoCollection().get(0).getCardType();
                payValues = event.getCompleteOrderResponse().getCompleteOrderResponseInfo().getPaymentInfoCollection().get(0).getPaymentValueCents();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            FirebaseAnalyticsHelper.BuyProcess.paymentSuccessful(buyFlowManager.getTickets(), buyFlowManager.getVouchers(),
                    buyFlowManager.getConcessions(), buyProcessModel.getCinema().getName(),
                    buyProcessModel.getMovie().getTitle(), buyProcessModel.getMovie().getGenre(),
                    buyProcessModel.getSession().getLanguages().size() == 0 ? "DOB" : buyProcessModel.getSession().getLanguages().get(0),
                    buyProcessModel.getMovie().isNewRelease() ? "Estreno" : (buyProcessModel.getMovie().isPreSale() ? "Preventa" : buyProcessModel.getMovie().getFestival()),
                    buyProcessModel.getMovie().getRatingDescription(), buyProcessModel.getSession().getFormats(),
                    buyProcessModel.getSession().getDate(), buyProcessModel.getSession().getTime(), transactionId,
                    cardType, payValues, buyProcessModel.getMovie().getId());

            FirebaseAnalyticsHelper.ConcessionsEvent.clickPaymentSuccessfulSection("ConcessionsCatalogFragment", "", mBuyProcessPresenter.getCinemaName(),
                    mBuyProcessPresenter.getBuyFlowManager().getConcessions(), mBuyProcessPresenter.getConcessionsUpsell(), "tarjeta-de-credito-o-debito", false);

            FirebaseAnalyticsHelper.ConcessionsEvent.purchase("ConcessionsCatalogFragment", "purchase", mBuyProcessPresenter.getCinemaName(),
                    mBuyProcessPresenter.getBuyFlowManager().getConcessions(), mBuyProcessPresenter.getConcessionsUpsell(), "tarjeta-de-credito-o-debito", transactionId, payValues,
                    buyFlowManager.getTickets(), buyFlowManager.getVouchers());

            // The purchase is logged with payValues in cents, which is 0 when the extraction above
            // failed.
            FacebookEventsLoggerHelper.fbPurchase(payValues);

            Intent intent = new Intent(activity, OrderConfirmationActivity.class);
            intent.putExtra("COMPLETE_ORDER_KEY ", event.getCompleteOrderResponse());
            intent.putExtra("COMPLETE_ORDER_CINEMA_NAME", mBuyProcessPresenter.getCinemaName());
            intent.putExtra("COMPLETE_ORDER_AREA_NAME ", mBuyProcessPresenter.getAreaInfo());
            intent.putExtra("COMPLETE_ORDER_FORMATS_AND_LANGUAGES", mBuyProcessPresenter.getFormatsAndLanguages());
            intent.putExtra("COMPLETE_ORDER_ACCUMULATED_POINTS", mBuyProcessPresenter.getAccumulatedPoints());
            intent.putExtra("IS_COMPLETE_BOOKING", false);
            intent.putExtra("IS_NOT_VACCINATED", mBuyProcessPresenter.getBuyFlowManager().getNotVaccinated());
            intent.putExtra("COMPLETE_ORDER_UPSELL", mBuyProcessPresenter.getConcessionsUpsellUpdate());
            // True when the order's concessions list is not null and not empty. Both a null list
            // and an empty list give false.
            intent.putExtra("BUYREGULARNOCONCESSION", (orderResponse.getConcessions() != null && !orderResponse.getConcessions().isEmpty()));
            activity.startActivity(intent);
            // finish() ends the buy activity after starting the confirmation, so back navigation
            // does not return to the payment form.
            activity.finish();
        }
    }

    /**
     * Handles a booking that completed. It follows onCompleteOrder with four differences: the
     * transaction id is always "", the PDF field is left as is, IS_COMPLETE_BOOKING is true, and
     * IS_NOT_VACCINATED is not passed.
     */
    @Subscribe
    public void onCompleteSuccessBookingEvent(CompleteSuccessBookingEvent event) {
        if (BaseApplication.getInstance().isTypePay()) {
            closeWaitOverlay();
            mBuyProcessPresenter.getBuyFlowManager().setOrder(event.getCompleteOrderResponse().getGetOrderResponseInfo().getOrder());
            OrderResponse orderResponse = mBuyProcessPresenter.getBuyFlowManager().getOrder();
            event.getCompleteOrderResponse().getGetOrderResponseInfo().setOrder(orderResponse);
            Activity activity = mView.getActivity();
            if (activity == null) {
                return;
            }

            //Update the points of the current user, with the ones we just got back
            if (BaseApplication.getInstance().getCurrentUser() != null) {
                int initialPoints = mBuyProcessPresenter.getBuyFlowManager().getRemainingPoints();
                BaseApplication.getInstance().getCurrentUser().setRemainingPoints(initialPoints);
            }
            FirebaseAnalyticsHelper.Logged.registerSession("Funnel de películas - Gracias");

            BuyFlowManager buyFlowManager = mBuyProcessPresenter.getBuyFlowManager();
            BuyProcessModel buyProcessModel = (BuyProcessModel) mBuyProcessPresenter.getmModel();
            String cardType = "";
            int payValues = 0;
            try {
                // Card type and amount come from the first payment info entry. If that fails they
                // stay "" and 0, and the error is recorded.
                cardType = event.getCompleteOrderResponse().getCompleteOrderResponseInfo().getPaymentInfoCollection().get(0).getCardType();
                payValues = event.getCompleteOrderResponse().getCompleteOrderResponseInfo().getPaymentInfoCollection().get(0).getPaymentValueCents();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            FirebaseAnalyticsHelper.BuyProcess.paymentSuccessful(buyFlowManager.getTickets(), buyFlowManager.getVouchers(),
                    buyFlowManager.getConcessions(), buyProcessModel.getCinema().getName(),
                    buyProcessModel.getMovie().getTitle(), buyProcessModel.getMovie().getGenre(),
                    buyProcessModel.getSession().getLanguages().size() == 0 ? "DOB" : buyProcessModel.getSession().getLanguages().get(0),
                    buyProcessModel.getMovie().isNewRelease() ? "Estreno" : (buyProcessModel.getMovie().isPreSale() ? "Preventa" : buyProcessModel.getMovie().getFestival()),
                    buyProcessModel.getMovie().getRatingDescription(), buyProcessModel.getSession().getFormats(),
                    buyProcessModel.getSession().getDate(), buyProcessModel.getSession().getTime(), "",
                    cardType, payValues, buyProcessModel.getMovie().getId());

            FirebaseAnalyticsHelper.ConcessionsEvent.clickPaymentSuccessfulSection("ConcessionsCatalogFragment", "", mBuyProcessPresenter.getCinemaName(),
                    mBuyProcessPresenter.getBuyFlowManager().getConcessions(), mBuyProcessPresenter.getConcessionsUpsell(), "tarjeta-de-credito-o-debito", false);

            FirebaseAnalyticsHelper.ConcessionsEvent.purchase("ConcessionsCatalogFragment", "purchase", mBuyProcessPresenter.getCinemaName(),
                    mBuyProcessPresenter.getBuyFlowManager().getConcessions(), mBuyProcessPresenter.getConcessionsUpsell(), "tarjeta-de-credito-o-debito", "", payValues,
                    buyFlowManager.getTickets(), buyFlowManager.getVouchers());

            FacebookEventsLoggerHelper.fbPurchase(payValues);

            Intent intent = new Intent(activity, OrderConfirmationActivity.class);
            intent.putExtra("COMPLETE_ORDER_KEY ", event.getCompleteOrderResponse());
            intent.putExtra("COMPLETE_ORDER_CINEMA_NAME", mBuyProcessPresenter.getCinemaName());
            intent.putExtra("COMPLETE_ORDER_AREA_NAME ", mBuyProcessPresenter.getAreaInfo());
            intent.putExtra("COMPLETE_ORDER_FORMATS_AND_LANGUAGES", mBuyProcessPresenter.getFormatsAndLanguages());
            intent.putExtra("COMPLETE_ORDER_ACCUMULATED_POINTS", mBuyProcessPresenter.getAccumulatedPoints());
            intent.putExtra("IS_COMPLETE_BOOKING", true);
            intent.putExtra("COMPLETE_ORDER_UPSELL", mBuyProcessPresenter.getConcessionsUpsellUpdate());
            intent.putExtra("BUYREGULARNOCONCESSION", (orderResponse.getConcessions() != null && !orderResponse.getConcessions().isEmpty()));
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Does not navigate. It reads the realtime database entry for the returned payment id with
     * both consent flags, saves the same flags as a PotentialMemberDetails in shared preferences,
     * and posts AgoraPayStepsEvent with the payment id so another subscriber can continue.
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
     * Maps the error result code to a dialog. The paymentError analytics call runs before the
     * activity check, so it is logged even when the fragment is detached. Only codes 300, 400 and
     * the fallback branch cancel the order. Codes -1 and 701 to 704 finish the activity without
     * cancelling.
     */
    @Subscribe
    public void onCompleteOrderError(CompleteOrderErrorEvent event) {
        if (BaseApplication.getInstance().isTypePay()) {
            closeWaitOverlay();
            Activity activity = mView.getActivity();
            //log analytics
            FirebaseAnalyticsHelper.BuyProcess.paymentError();
            if (activity == null) {
                return;
            }
            // Code 700 shows the server message followed by two blank lines, or the agora_message
            // resource when the message is null. Closing the dialog keeps the user on the form.
            if (event.getResult() == 700) {
                FirebaseAnalyticsHelper.RegularPurchase.showMessageDialogError("screen_purchase_error", activity.getResources().getString(R.string.payment_agora_error_title),
                        activity.getString(R.string.payment_error_agora_message), "tarjeta-agora-pay", false);
                showDialog(activity.getResources().getString(R.string.payment_agora_error_title), event.getMessage() != null ? event.getMessage() + "\n\n" :
                        activity.getString(R.string.payment_error_agora_message), "", activity.getResources().getString(R.string.accept), null,
                        v -> {
                            FirebaseAnalyticsHelper.RegularPurchase.showMessageDialogError("click_screen_purchase_error", "aceptar",
                                    activity.getString(R.string.payment_error_agora_message), "tarjeta-agora-pay", false);
                            closeDialog();
                        });
            } else if (event.getResult() == Integer.parseInt("-1") || event.getResult() == 701 ||
                    event.getResult() == 702 || event.getResult() == 703 ||
                    event.getResult() == 704) {
                showDialog(activity.getResources().getString(R.string.st_important), event.getMessage(), "", activity.getResources().getString(R.string.st_cd_action_close),
                        null, v -> {
                            closeDialog();
                            activity.finish();
                        });
            } else if (event.getResult() == -7) {
                showDialog(activity.getResources().getString(R.string.st_important), event.getMessage(), "", activity.getResources().getString(R.string.st_cd_action_close), null,
                        v -> closeDialog());
            } else if (event.getResult() == -2 && event.getMessage() != null && event.getMessage().equalsIgnoreCase("INVALID_CARD")) {
                showDialog(activity.getResources().getString(R.string.st_invalid_card), activity.getResources().getString(R.string.st_msg_invalid_data), "",
                        activity.getResources().getString(R.string.st_cd_action_close), null, v -> closeDialog());
            } else if (event.getResult() == 300) {
                showDialog(activity.getResources().getString(R.string.payment_error_title), activity.getResources().getString(R.string.st_msg_failed_booking), "",
                        activity.getResources().getString(R.string.st_cd_action_close), null, v -> {
                            closeDialog();
                            mBuyProcessPresenter.cancelOrder();
                            activity.finish();
                        });
            } else if (event.getResult() == 400) {
                showDialog(activity.getResources().getString(R.string.payment_error_title), activity.getResources().getString(R.string.payment_booking_message), "",
                        activity.getResources().getString(R.string.st_cd_action_close), null, v -> {
                            closeDialog();
                            mBuyProcessPresenter.cancelOrder();
                            activity.finish();
                        });
            } else {
                FirebaseAnalyticsHelper.RegularPurchase.showMessageDialogError("screen_purchase_error", activity.getResources().getString(R.string.payment_error_title),
                        activity.getResources().getString(R.string.payment_error_message_short), "tarjeta-de-credito-o-debito", false);
                showDialog(activity.getResources().getString(R.string.payment_error_title), activity.getResources().getString(R.string.payment_error_message), "",
                        activity.getResources().getString(R.string.st_cd_action_close), null,
                        v -> {
                            FirebaseAnalyticsHelper.RegularPurchase.showMessageDialogError("click_screen_purchase_error", "aceptar",
                                    activity.getResources().getString(R.string.payment_error_message_short), "tarjeta-de-credito-o-debito", false);
                            closeDialog();
                            mBuyProcessPresenter.cancelOrder();
                            activity.finish();
                        });
            }
        }
    }

    /**
     * Offers a booking after a failed payment. The message is looked up from bootstrap data by the
     * event code. Confirming sends requestCompleteBooking with the current form values. Cancelling
     * cancels the order and closes the activity.
     */
    @Subscribe
    public void onCompleteBookingEvent(CompleteBookingEvent event) {
        if (BaseApplication.getInstance().isTypePay()) {
            closeWaitOverlay();
            Activity activity = mView.getActivity();
            if (activity == null) {
                return;
            }

            FirebaseAnalyticsHelper.RegularPurchase.showMessageDialogError("screen_purchase_error", activity.getResources().getString(R.string.txt_title_booking),
                    activity.getResources().getString(R.string.payment_error_message_short), "tarjeta-de-credito-o-debito", false);
            String messageService = BaseApplication.getInstance().getBootStrapData().getMessageServiceForCode(event.getCode());
            showDialogBooking(activity.getResources().getString(R.string.txt_title_booking), messageService + "\n\n",
                    activity.getResources().getString(R.string.payment_booking), activity.getResources().getString(R.string.st_cancel),
                    v -> {
                        closeDialogBooking();
                        // The overlay opens again before the booking request, and the booking
                        // success or error handler closes it.
                        showWaitOverlay();
                        CardPaymentView cardPaymentView = mView.getCardPaymentView();
                        mModel.requestCompleteBooking(cardPaymentView.getFullName(), cardPaymentView.getEmail(),
                                cardPaymentView.getPhone(), cardPaymentView.getDNI(), mBuyProcessPresenter.getBuyFlowManager().getUserSessionId(),
                                cardPaymentView.hasToSaveTreatments(), cardPaymentView.hasToSaveOptional(), mBuyProcessPresenter.getPromoTickets(),
                                cardPaymentView.getName());
                        FirebaseAnalyticsHelper.RegularPurchase.showMessageDialogError("click_screen_purchase_error", "aceptar",
                                activity.getResources().getString(R.string.payment_error_message_short), "tarjeta-de-credito-o-debito", false);
                    },
                    v -> {
                        closeDialogBooking();
                        mBuyProcessPresenter.cancelOrder();
                        // The activity is read again when the click happens, not taken from the
                        // earlier local.
                        mView.getActivity().finish();
                    });
        }
    }

    /**
     * Builds a bottom sheet with three links and a close option. Each link logs a click, posts
     * TermsAndConditionsEvent with "register", "privacy" or "data", and dismisses the sheet. Any
     * exception while building the sheet is printed and sent to Crashlytics, so a failure leaves
     * no sheet on screen.
     */
    @Subscribe
    public void onShowBottomDialogEvent(ShowBottomDialogEvent event) {
        if (BaseApplication.getInstance().isTypePay()) {
            try {
                View view = mView.getActivity().getLayoutInflater().inflate(R.layout.dialog_bottom_notification_action, null);
                BottomSheetDialog dialog = new BottomSheetDialog(mView.getActivity());
                dialog.setContentView(view);
                dialog.show();

                LinearLayout mTermConOption = view.findViewById(R.id.mTermConOption);
                LinearLayout privacyOption = view.findViewById(R.id.mPrivacyOption);
                LinearLayout dataOption = view.findViewById(R.id.mDataOption);
                LinearLayout closeOption = view.findViewById(R.id.mCloseOption);

                mTermConOption.setOnClickListener(v -> {
                    FirebaseAnalyticsHelper.ConcessionsEvent.clickPaymentSection("CandyStoreFragment", "terminos-y-condiciones", "",
                            mBuyProcessPresenter.getBuyFlowManager().getConcessions(), mBuyProcessPresenter.getConcessionsUpsell(), "", false);
                    BusProvider.getInstance().post(new TermsAndConditionsEvent("register"));
                    dialog.dismiss();
                });
                privacyOption.setOnClickListener(v -> {
                    FirebaseAnalyticsHelper.ConcessionsEvent.clickPaymentSection("CandyStoreFragment", "politica-de-privacidad", "",
                            mBuyProcessPresenter.getBuyFlowManager().getConcessions(), mBuyProcessPresenter.getConcessionsUpsell(), "", false);
                    BusProvider.getInstance().post(new TermsAndConditionsEvent("privacy"));
                    dialog.dismiss();
                });
                dataOption.setOnClickListener(v -> {
                    FirebaseAnalyticsHelper.ConcessionsEvent.clickPaymentSection("CandyStoreFragment", "tratamiento-de-datos", "",
                            mBuyProcessPresenter.getBuyFlowManager().getConcessions(), mBuyProcessPresenter.getConcessionsUpsell(), "", false);
                    BusProvider.getInstance().post(new TermsAndConditionsEvent("data"));
                    dialog.dismiss();
                });
                closeOption.setOnClickListener(v -> dialog.dismiss());

                FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
                // Clears the background of the sheet's design_bottom_sheet container, so the
                // inflated layout's own background is what shows.
                bottomSheet.setBackground(null);
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Maps the type to a terms document: "register" to "medio-de-pago", "privacy" to
     * "politica-privacidad", and any other value to "tratamiento-datos". Without bootstrap data it
     * opens the overlay and requests the data, and onBootstrapDataReceivedEvent goes on from
     * there.
     */
    @Subscribe
    public void onTermsAndConditions(TermsAndConditionsEvent event) {
        if (BaseApplication.getInstance().isTypePay()) {
            if (BaseApplication.getInstance().getBootStrapData() != null) {
                if (event.getTipo().equalsIgnoreCase("register")) {
                    loadTermsAndConditionsFor("medio-de-pago");
                } else if (event.getTipo().equalsIgnoreCase("privacy")) {
                    loadTermsAndConditionsFor("politica-privacidad");
                } else {
                    loadTermsAndConditionsFor("tratamiento-datos");
                }

            } else {
                showWaitOverlay();
                mModel.requestBootstrapData();
            }
        }
    }

    /**
     * Stores the received bootstrap data in BaseApplication, closes the overlay opened by
     * onTermsAndConditions, then loads the "medio-de-pago" terms.
     */
    @Subscribe
    public void onBootstrapDataReceivedEvent(BootstrapDataReceivedEvent event) {
        if (BaseApplication.getInstance().isTypePay()) {
            BaseApplication.getInstance().setBootStrapData(event.getBootStrapData());
            closeWaitOverlay();
            loadTermsAndConditionsFor("medio-de-pago");
        }
    }

    /**
     * Opens the PDF reader with the "one-click" terms URL from bootstrap data. Nothing happens
     * when the fragment has no activity.
     */
    @Subscribe
    public void onSaveCardInfoClick(SaveCardInfoClickEvent event) {
        if (BaseApplication.getInstance().isTypePay()) {
            Activity activity = mView.getActivity();
            if (activity != null) {
                Intent intent = new Intent(activity, PDFReaderActivity.class);
                intent.putExtra("PDF_READER_URL", BaseApplication.getInstance().getBootStrapData().getTermsAndConditionsUrlFor("one-click"));
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Copies both the chosen expiry value and its display format into the card view. validateData
     * then checks only that the expiry is not empty.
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
     * Acts only on timeouts whose class name equals the runtime simple name of mModel, ignoring
     * letter case, so timeouts from other models are ignored. The overlay is closed before the
     * activity check, so it closes even when no dialog can be shown.
     */
    @Subscribe
    public void onTimeoutError(APITimeOutEvent event) {
        if (BaseApplication.getInstance().isTypePay()) {
            if (event.getClassName().equalsIgnoreCase(mModel.getClass().getSimpleName())) {
                if (isWaitOverlayOpen()) {
                    closeWaitOverlay();
                }
                FragmentActivity activity = mView.getActivity();
                if (activity == null) {
                    return;
                }
                showDialogTimeout(activity);
            }
        }
    }

    /**
     * Follows the save-card request from onNextButton. Type 0 completes the order with the
     * SavedCard the event returns. Any other type closes the overlay and shows the server error,
     * or st_error_save_card when that message is null or empty. The activity check runs before the
     * isTypePay check.
     */
    @Subscribe
    public void onActionCardDataReceived(ActionCardResponseEvent event) {
        Activity activity = mView.getActivity();
        if (activity == null) {
            return;
        }
        if (BaseApplication.getInstance().isTypePay()) {
            if (event.getTypeEvent() == 0) {
                CardPaymentView cardPaymentView = mView.getCardPaymentView();
                mModel.requestCompleteOrder(event.getSavedCard(), cardPaymentView.getFullName(), cardPaymentView.getEmail(),
                        cardPaymentView.getPhone(), cardPaymentView.getDNI(), cardPaymentView.getName(), cardPaymentView.getEmail(),
                        cardPaymentView.getPhone(), cardPaymentView.getDNI(),
                        cardPaymentView.getCardNumber(), cardPaymentView.getCVV(), cardPaymentView.getExpirationDate(),
                        cardPaymentView.getFullName(), mBuyProcessPresenter.getBuyFlowManager().getUserSessionId(), cardPaymentView.hasToSaveTreatments(),
                        cardPaymentView.hasToSaveOptional(), mBuyProcessPresenter.getPromoTickets(), cardPaymentView.getName());
            } else {
                closeWaitOverlay();
                String message = !TextUtils.isEmpty(event.getMessageError()) ? event.getMessageError() : activity.getString(R.string.st_error_save_card);
                showDialog(activity.getString(R.string.st_error), message, "", activity.getString(R.string.accept),
                        null, v -> closeDialog());
            }
        }
    }

    /**
     * Follows the card validation sent from onNextButton. Type 0 shows the promotion dialog;
     * confirming it repeats the same Peru and other-flavor paths as the direct card flow. Unlike
     * that flow, this path does not pause the countdown or log the click. Any other type shows the
     * event message with only a close action.
     */
    @Subscribe
    public void onActionCValidateCardIntertBankDataReceived(ValidateCardInterBankResponseEvent event) {
        if (BaseApplication.getInstance().isTypePay()) {
            closeWaitOverlay();
            if (event.getType() == 0) {
                PromotionCardInterBank promotionCardInterBank = event.getPromotionCardInterBank();

                showDialogMessageValidateCardInterBank(mView.getActivity(), promotionCardInterBank.getUrl(),
                        "¡Tarjeta válida!", promotionCardInterBank.getMessage(), v -> {
                            closeDialogValidateCardInterBank();
                            showWaitOverlay();
                            CardPaymentView cardPaymentView = mView.getCardPaymentView();
                            if (BuildHelper.isFlavorPeru()) {
                                if (mBuyProcessPresenter.getBuyFlowManager().getOrder().getTotalValueCents() == 0) {
                                    mModel.requestCompleteOrderZero(cardPaymentView.getName(), cardPaymentView.getEmail(), cardPaymentView.getPhone(),
                                            cardPaymentView.getDNI(), mBuyProcessPresenter.getBuyFlowManager().getUserSessionId(),
                                            cardPaymentView.hasToSaveTreatments(), cardPaymentView.hasToSaveOptional(), mBuyProcessPresenter.getPromoTickets(),
                                            cardPaymentView.getName());
                                } else if (mBuyProcessPresenter.getBuyFlowManager().isTicketConadis()) {
                                    mModel.requestCompleteBooking(cardPaymentView.getName(), cardPaymentView.getEmail(), cardPaymentView.getPhone(),
                                            cardPaymentView.getDNI(), mBuyProcessPresenter.getBuyFlowManager().getUserSessionId(),
                                            cardPaymentView.hasToSaveTreatments(), cardPaymentView.hasToSaveOptional(),
                                            mBuyProcessPresenter.getPromoTickets(), cardPaymentView.getName());
                                } else {
                                    // Uses the same brand mapping and save-or-complete choice as
                                    // onNextButton. Here the save call is wrapped in try/catch,
                                    // and a failure only prints the stack trace.
                                    if (BaseApplication.getInstance().getCurrentUser() != null && mView.hasToSaveCard()) {
                                        String brand = "";
                                        switch (ValidationUtils.getCardType(cardPaymentView.getCardNumber())) {
                                            case 0:
                                                brand = "VISA";
                                                break;
                                            case 1:
                                                brand = "MASTERCARD";
                                                break;
                                            case 2:
                                                brand = "AMEX";
                                                break;
                                            case 3:
                                                brand = "DINERS";
                                                break;
                                        }
                                        mModel.setIsSaveCard(mView.hasToSaveCard());
                                        try {
                                            mModel.saveNewCardSecure(BaseApplication.getInstance().getCurrentUser().getNationalId(), cardPaymentView.getFullName(), cardPaymentView.getDNI(),
                                                    brand, cardPaymentView.getCardNumber(), cardPaymentView.getExpirationDate(),
                                                    cardPaymentView.getCVV(), cardPaymentView.getName());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        mModel.requestCompleteOrder(new SavedCard(), cardPaymentView.getFullName(), cardPaymentView.getEmail(),
                                                cardPaymentView.getPhone(), cardPaymentView.getDNI(), cardPaymentView.getName(), cardPaymentView.getEmail(),
                                                cardPaymentView.getPhone(), cardPaymentView.getDNI(),
                                                cardPaymentView.getCardNumber(), cardPaymentView.getCVV(), cardPaymentView.getExpirationDate(),
                                                cardPaymentView.getFullName(), mBuyProcessPresenter.getBuyFlowManager().getUserSessionId(), cardPaymentView.hasToSaveTreatments(),
                                                cardPaymentView.hasToSaveOptional(), mBuyProcessPresenter.getPromoTickets(), cardPaymentView.getName());
                                    }
                                }
                            } else {
                                // Before launching, the activity is read again inside the click
                                // callback. When it is null, nothing is launched.
                                Activity activity = mView.getActivity();
                                if (activity == null) {
                                    return;
                                }
                                Intent intent = new Intent(activity, TransbankPaymentActivity.class);
                                intent.putExtra("TB_USERSESSIONID", mBuyProcessPresenter.getBuyFlowManager().getUserSessionId());
                                intent.putExtra("TB_USER_NAME", cardPaymentView.getFullName());
                                intent.putExtra("TB_USER_EMAIL", cardPaymentView.getEmail());
                                intent.putExtra("TB_USER_ID", cardPaymentView.getDNI());
                                intent.putExtra("TB_USER_PHONE", cardPaymentView.getPhone());
                                intent.putExtra("TB_REMAINING_CLOCK_TIME", mBuyProcessPresenter.getRemainingReserveTime());
                                activity.startActivityForResult(intent, 124);
                            }
                        });
            } else {
                showDialogMessageValidateCardInterBank(mView.getActivity(), null, "¡Ups!", event.getMessage(),
                        v -> closeDialogValidateCardInterBank());
            }
        }
    }

    /**
     * Passes the scanner request to the view while isTypePay holds.
     */
    @Subscribe
    public void onActionOpenScannerGiftCard(ActionOpenScannerGiftCardEvent event) {
        if (BaseApplication.getInstance().isTypePay()) {
            mView.onSendScannerClick();
        }
    }

    /**
     * Sends the entered gift card id to the model's requestGiftcard.
     */
    @Subscribe
    public void onAddGiftCardButtonClick(AddGiftCardButtonClick event) {
        if (BaseApplication.getInstance().isTypePay()) {
            mModel.requestGiftcard(event.getGiftcardId());
        }
    }

    /**
     * Balance and order total are both in cents. For example, 5000 − 3500 = 1500 leaves a positive
     * remainder and selects type 3, as does zero. A negative result selects type 4, which keeps the
     * next button disabled.
     */
    @Subscribe
    public void onBalanceGiftcardResponseEvent(BalanceGiftcardResponseEvent event) {
        if (BaseApplication.getInstance().isTypePay()) {
            CardPaymentView cardPaymentView = mView.getCardPaymentView();
            cardPaymentView.hideProgress();
            cardPaymentView.showTextPayment();
            // The balance string is parsed as whole cents and shown as the current balance. For
            // example, "5000" is formatted through getSolesFromCents in the currency_sign format.
            cardPaymentView.setCurrentBalance(String.format(mView.getActivity().getResources().getString(R.string.currency_sign),
                    FormatsHelper.getSolesFromCents(Integer.parseInt(event.getBalanceGiftCard().getBalanceInCents()))));
            int balance = Integer.parseInt(event.getBalanceGiftCard().getBalanceInCents()) -
                    mBuyProcessPresenter.getBuyFlowManager().getOrder().getTotalValueCents();
            if (balance >= 0) {
                BusProvider.getInstance().post(new SelectTypePayEvent(3));
            } else {
                BusProvider.getInstance().post(new SelectTypePayEvent(4));
            }
            // The remaining value can be negative. For example, a balance of 2000 against a total
            // of 3500 shows -1500 cents formatted, while type 4 keeps the next button off.
            cardPaymentView.setRemainingBalanceGC(String.format(mView.getActivity().getResources().getString(R.string.currency_sign), FormatsHelper.getSolesFromCents(balance)));

        }
    }

    /**
     * Code 303 hides the progress, resets the remaining balance and payment method to "-" and
     * reports an invalid code. Any other code shows a generic retry dialog without changing the
     * fields.
     */
    @Subscribe
    public void onCompleteBalanceErrorEvent(CompleteBalanceErrorEvent event) {
        if (BaseApplication.getInstance().isTypePay()) {
            if (mView.getActivity() == null) {
                return;
            }
            if (event.getResult() == 303) {
                mBuyProcessPresenter.hideKeyboard();
                cardPaymentView.hideProgress();
                cardPaymentView.showTextPayment();
                cardPaymentView.setRemainingBalanceGC("-");
                cardPaymentView.setPaymentMethodGC("-");
                showDialog("Codigo inválido", "El número de gifcart ingresado no es válido, verifica que el código sea correcto.\n", "", "Cerrar",
                        null, v -> closeDialog());
            } else {
                showDialog("Error", "Ocurrió un error al usar el giftcard. Intente de nuevo.\n", "", "Aceptar",
                        null, v -> closeDialog());
            }
        }
    }

    /**
     * Not gated by isTypePay. Types 0, 2 and 4 disable the next button and every other type
     * enables it. For example, 3 (gift card covers the total) enables it and 4 (balance short)
     * disables it.
     */
    @Subscribe
    public void onSelectTypePayEvent(SelectTypePayEvent event) {
        mBuyProcessPresenter.enableButtonNext(event.getType() != 0 && event.getType() != 2 && event.getType() != 4);
    }

    /**
     * Called from the constructor when getNotVaccinated() is true. Both dialog buttons only close
     * the dialog, and nothing happens without an activity.
     */
    private void showMessageMovieTheaters() {
        Activity activity = mView.getActivity();
        if (activity == null) {
            return;
        }
        String message = activity.getString(R.string.st_function_type_validation);
        showDialog(activity.getResources().getString(R.string.st_important), message, "", activity.getResources().getString(R.string.accept),
                v -> closeDialog(), v -> closeDialog());
    }

    /**
     * Shows the snack_bar_agora text. The event's own contents are not used.
     */
    @Subscribe
    public void onShowSnackBarEvent(ShowSnackBarEvent event) {
        if (BaseApplication.getInstance().isTypePay()) {
            mView.showSnackBar(mView.getActivity().getResources().getString(R.string.snack_bar_agora));
        }
    }
}
