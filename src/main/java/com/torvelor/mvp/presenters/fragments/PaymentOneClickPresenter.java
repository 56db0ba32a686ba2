/*
 * Runs the payment step of the buy process with the user's saved cards. It lists cards from shared
 * preferences, checks a typed CVV or takes a new card from a separate activity, and asks the model
 * to complete the order. Results come back as bus events: card save or delete, Interbank card
 * validation, order completion or error. The @Subscribe methods handle these, and each one does
 * nothing while BaseApplication reports isTypePay. Shared fields (cardSelected, saveAndPayOption,
 * typeActionCard and the new-card data kept by onActivityResult) decide what each asynchronous
 * response triggers. When validateCard flags a ticket, the card's first six digits are validated
 * before payment. On success the confirmation activity starts and the current activity finishes.
 */
package com.torvelor.mvp.presenters.fragments;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torvelor.R;
import com.torvelor.activities.AddNewCardActivity;
import com.torvelor.activities.OrderConfirmationActivity;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.events.ActionCardResponseEvent;
import com.torvelor.events.CompleteOrderErrorEvent;
import com.torvelor.events.CompleteOrderEvent;
import com.torvelor.events.NextButtonClickEvent;
import com.torvelor.events.SavedCardAdapterEvent;
import com.torvelor.events.ShowBottomDialogEvent;
import com.torvelor.events.TermsAndConditionsEvent;
import com.torvelor.events.ValidateCardInterBankResponseEvent;
import com.torvelor.fragments.InputCvvDialogFragment;
import com.torvelor.mvp.models.activities.BuyProcessModel;
import com.torvelor.mvp.models.fragments.PaymentOneClickModel;
import com.torvelor.mvp.presenters.activities.BuyProcessPresenter;
import com.torvelor.mvp.views.fragments.PaymentOneClickView;
import com.torvelor.network.models.NewCard;
import com.torvelor.network.models.PromotionCardInterBank;
import com.torvelor.network.models.SavedCard;
import com.torvelor.network.models.TicketValidateInterBank;
import com.torvelor.network.models.responses.CompleteOrderResponse;
import com.torvelor.network.models.responses.OrderResponse;
import com.torvelor.network.models.tickets.Ticket;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.utils.BusProvider;
import com.torvelor.utils.BuyFlowManager;
import com.torvelor.utils.FirebaseAnalyticsHelper;
import com.torvelor.utils.Padlook;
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

/**
 * The parent activity presenter must be a BuyProcessPresenter, because the constructor casts it
 * without a check.
 */
public class PaymentOneClickPresenter extends BaseFragmentPresenter {
    private BuyProcessPresenter mBuyProcessPresenter;
    private PaymentOneClickModel mModel;
    private PaymentOneClickView mView;
    /**
     * True only after the pay-and-save option (2) is chosen in onNewCard. It makes
     * onActionCardDataReceived charge the newly saved card instead of just refreshing the list.
     */
    private boolean saveAndPayOption;
    /**
     * IS_TREATMENTS and IS_OPTIONAL hold the consent flags returned by AddNewCardActivity. They
     * are reused when a new card is paid after an asynchronous save or validation, instead of the
     * view's checkboxes.
     */
    private boolean IS_TREATMENTS;
    private boolean IS_OPTIONAL;
    /**
     * The card that will be charged. It is set after a CVV is accepted or built from a new card
     * for option 2, and removeSelection sets it back to null.
     */
    private SavedCard cardSelected;
    /**
     * The NewCard returned by AddNewCardActivity, kept so onNewCard can run again once Interbank
     * validation succeeds.
     */
    private NewCard savedCard;
    /**
     * The option from the new-card screen: 1 saves only, 2 pays and saves, 3 pays without saving.
     */
    private int selectedOption;
    /**
     * Tells the validation-success callback where the card came from: -1 is a selected saved card
     * (set in onNextButton), 102 is a new card (the request code, set in onActivityResult).
     */
    private int typeActionCard = -1;

    public PaymentOneClickPresenter(PaymentOneClickModel model, PaymentOneClickView view, BaseActivityPresenter parentPresenter) {
        super(model, view, parentPresenter);
        mModel = model;
        mView = view;
        mBuyProcessPresenter = (BuyProcessPresenter) mActivityPresenter;

        mBuyProcessPresenter.setContinueButtonText(R.string.payment_btn_continue);
        // Next stays disabled until showInputCvvDialog accepts a CVV for a saved card.
        mBuyProcessPresenter.enableButtonNext(false);

        saveAndPayOption = false;
        setToolbarTitle(R.string.payment_title);

        if (isWaitOverlayOpen()) {
            closeWaitOverlay();
        }

        populateSaveCardList();

        BuyFlowManager buyFlowManager = mBuyProcessPresenter.getBuyFlowManager();

        // Sessions flagged as not vaccinated get an informational dialog before payment.
        if(mBuyProcessPresenter.getBuyFlowManager().getNotVaccinated()){
            showMessageMovieTheaters();
        }

        BuyProcessModel buyProcessModel = (BuyProcessModel) mBuyProcessPresenter.getmModel();
        // For analytics, the language falls back to "DOB" when the session lists none. The release
        // type is "Estreno" for new releases, else "Preventa" for presales, else the movie's
        // festival value.
        FirebaseAnalyticsHelper.BuyProcess.paymentView(buyFlowManager.getTickets(),buyFlowManager.getVouchers(),buyFlowManager.getConcessions(),
                buyProcessModel.getCinemaName(), buyProcessModel.getMovie().getTitle(), buyProcessModel.getMovie().getGenre(),
                        buyProcessModel.getSession().getLanguages().size() == 0 ? "DOB" : buyProcessModel.getSession().getLanguages().get(0),
                buyProcessModel.getMovie().isNewRelease()? "Estreno" : buyProcessModel.getMovie().isPreSale()? "Preventa":buyProcessModel.getMovie().getFestival(),
                buyProcessModel.getMovie().getRatingDescription(), buyProcessModel.getSession().getFormats(), buyProcessModel.getSession().getDate(),
                        buyProcessModel.getSession().getTime(), buyProcessModel.getMovie().getId());
    }

    @Subscribe
    public void onTermsAndConditions(TermsAndConditionsEvent event){

        // Maps the event type to a terms page: "register" gives medio-de-pago, "privacy" gives
        // politica-privacidad, and anything else, such as the bottom sheet's "data", gives
        // tratamiento-datos.
        if(!BaseApplication.getInstance().isTypePay()){
            if(BaseApplication.getInstance().getBootStrapData() != null){
                if(event.getTipo().equalsIgnoreCase("register")){
                    loadTermsAndConditionsFor("medio-de-pago");
                }else if(event.getTipo().equalsIgnoreCase("privacy")){
                    loadTermsAndConditionsFor("politica-privacidad");
                }else{
                    loadTermsAndConditionsFor("tratamiento-datos");
                }
            }else{
                /* Iniciar Servicio BootStrap */
                showWaitOverlay();
                mModel.requestBootstrapData();
            }
        }
    }

    private void populateSaveCardList(){
        // The list is read again from preferences on every call. The empty-state view shows
        // exactly when it has no entries.
        List<SavedCard> list = SharedpreferencesUtils.getMySaveCardList();

        mView.setNoCardsViewVisibility(list.isEmpty());
        mView.setRecyclerViewCards(list);
    }

    @Subscribe
    public void onAuxEvet(SavedCardAdapterEvent event) {
        if(!BaseApplication.getInstance().isTypePay()){
            // Adapter actions by type: 0 is a tapped row and opens the CVV dialog for that card
            // and position, 1 asks to delete, 2 opens the add-card screen. Other values are
            // ignored.
            switch (event.getTypeEvent()) {
                case 0:
                    showInputCvvDialog(event.getSavedCard(), event.getPosition());
                    break;
                case 1:
                    showDeleteCardConfirmationMessage(event.getSavedCard());
                    break;
                case 2:
                    openNewCardActivity();
                    break;
            }
        }
    }

    /**
     * Returns to the no-card-chosen state. The list is redrawn from preferences and the
     * add-new-card option, hidden after a matching CVV, shows again.
     */
    private void removeSelection(){
        cardSelected = null;
        populateSaveCardList();
        mView.setAddNewCardVisibility(true);
    }

    private void openNewCardActivity(){
        Activity activity = mView.getActivity();
        // Does nothing if the fragment has no activity. Request code 102 is what onActivityResult
        // looks for.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AddNewCardActivity.class);
        activity.startActivityForResult(intent, 102);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) throws NoSuchPaddingException, InvalidKeyException, UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        // Only RESULT_OK (-1) with data for request 102 is processed. Any other result, a cancel
        // included, clears the selection. The method always returns false, and its checked
        // exceptions are passed on from onNewCard.
        if(requestCode == 102 && resultCode == -1 && data != null){
            // Marks the new-card path, so a later validation success runs onNewCard with the
            // stored fields instead of paying cardSelected.
            typeActionCard = requestCode;
            savedCard = (NewCard) data.getExtras().get("RESULT_SAVED_CARD");
            selectedOption = data.getIntExtra("RESULT_OPTION_SELECTED", 0);
            IS_OPTIONAL = data.getExtras().getBoolean("IS_OPTIONAL", false);
            IS_TREATMENTS = data.getExtras().getBoolean("IS_TREATMENTS", false);
            // With no flagged ticket the new card is handled at once. Otherwise validation runs
            // first and onNewCard waits for onActionCValidateCardIntertBankDataReceived.
            if(!validateCard()){
                onNewCard(IS_OPTIONAL, IS_TREATMENTS, savedCard, selectedOption);
            }else{
                List<TicketValidateInterBank> ticketValidateInterBankList = new ArrayList<>();
                List<Ticket> tickets = BaseApplication.getInstance().getTicketList();
                for(Ticket ticket: tickets){
                    TicketValidateInterBank ticketValidateInterBank = new TicketValidateInterBank(ticket.getHOPK());
                    Log.i("ID - ",ticket.getHOPK());
                    ticketValidateInterBankList.add(ticketValidateInterBank);
                }
                // Sends the first six characters of the card number and each ticket's HOPK.
                // substring(0,6) needs a number at least six characters long.
                mModel.validateCardInterbank(savedCard.getNumber().substring(0,6), ticketValidateInterBankList);
            }
        }else {
            removeSelection();
        }
        return false;
    }

    private void onNewCard(boolean isOptional, boolean isTreatments, NewCard savedCard, int onSelectedOption) throws NoSuchPaddingException, InvalidAlgorithmParameterException, UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException, InvalidKeyException {
        // The overlay is shown and the countdown paused before any request. The response handlers
        // close the overlay.
        showWaitOverlay();
        mBuyProcessPresenter.pauseCountDownTimer();
        switch (onSelectedOption) {
            // Option 1 only saves. Its ActionCardResponseEvent arrives with saveAndPayOption
            // false, so the list is simply refreshed.
            case 1: /* Add New Card */
                /* Nueva tarjeta, no paga y se guarda en la billetera */
                saveAndPayOption = false;
                mModel.saveNewCard(savedCard.getPayerId(), savedCard.getName(), savedCard.getIdentificationNumber()
                        , savedCard.getPaymentMethod(), savedCard.getNumber(), savedCard.getExpirationDate());
                break;
            case 2: /* pagar y guardar*/
                saveAndPayOption = true;
                // Keeps an in-memory copy that holds the typed CVV. After the secure save
                // succeeds, onActionCardDataReceived copies that CVV onto the returned card and
                // pays with it.
                cardSelected = new SavedCard(savedCard.getPayerId(), savedCard.getName()
                        , savedCard.getIdentificationNumber(), savedCard.getPaymentMethod()
                        , savedCard.getNumber(), savedCard.getExpirationDate(), savedCard.getCvv(), null);
                mModel.saveNewCardSecure(savedCard.getPayerId(), savedCard.getName(), savedCard.getIdentificationNumber()
                        , savedCard.getPaymentMethod(), savedCard.getNumber(), savedCard.getExpirationDate(), savedCard.getCvv());
                break;
            case 3:
                /* se paga directamente y no se guarda */
                saveAndPayOption = false;
                String userSessionId = mBuyProcessPresenter.getBuyFlowManager().getUserSessionId();
                // Option 3 builds the card only in memory and completes the order at once, using
                // the new-card screen's consent flags.
                SavedCard cardNoSave = new SavedCard(savedCard.getPayerId(), savedCard.getName(),
                        savedCard.getIdentificationNumber(), savedCard.getPaymentMethod(), savedCard.getNumber(),
                        savedCard.getExpirationDate(), savedCard.getCvv(), null);

                mModel.requestCompleteOrder(cardNoSave, userSessionId, isTreatments, isOptional, mBuyProcessPresenter.getPromoTickets());
                break;
        }
    }

    private void showDeleteCardConfirmationMessage(final SavedCard savedCard){
        String creditCardSelected = savedCard.getDigits();
        // The dialog shows the card's digits. Only "Continuar" deletes; "Cancelar" just closes.
        String msg = "¿Desea eliminar la tarjeta " + creditCardSelected + "?";
        showDialog("Eliminar Tarjeta", msg, "Continuar", "Cancelar"
                , v -> {closeDialog(); deleteCard(savedCard);}
                , v -> closeDialog());
    }

    private void showInputCvvDialog(final SavedCard savedCard, final int position){
        InputCvvDialogFragment dialogFragment = InputCvvDialogFragment.newInstance();
        dialogFragment.setListener(new InputCvvDialogFragment.OnClickInputDialogFragment() {
            @Override
            public void onAcceptClick(String cvv) {
                String encrypt;
                // If the stored CVV for this position is longer than three characters, the typed
                // CVV is encrypted with Padlook and must equal the stored string. Otherwise the
                // typed value is accepted without a check. Example: a stored CVV of null takes the
                // else branch. position must index the same list the adapter got from
                // populateSaveCardList.
                if(SharedpreferencesUtils.getMySaveCardList().get(position).getCvv() != null && SharedpreferencesUtils.getMySaveCardList().get(position).getCvv().length()>3) {
                    try {
                        encrypt = Padlook.getInstance().encrypt(cvv);
                        if(SharedpreferencesUtils.getMySaveCardList() != null) {
                            if(SharedpreferencesUtils.getMySaveCardList().get(position).getCvv().equals(encrypt)) {
                                cardSelected = savedCard;
                                // The typed plain CVV is set on the selected card, and that card
                                // is what requestCompleteOrder receives.
                                cardSelected.setCvv(cvv);
                                mView.setRowChecked(position, cvv);
                                mView.setAddNewCardVisibility(false);
                                mBuyProcessPresenter.enableButtonNext(true);
                                dialogFragment.dismiss();
                                BaseApplication.getInstance().setSaveCard(true);
                            }else{
                                // On a mismatch the dialog stays open with an error, and the
                                // selection is left unchanged.
                                dialogFragment.mostrarError("* CVV incorrecto.");
                            }
                        }
                    } catch (UnsupportedEncodingException | NoSuchPaddingException | NoSuchAlgorithmException | BadPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException | InvalidKeyException e) {
                        // An encryption failure is recorded to Crashlytics, and the dialog stays
                        // open with no card chosen.
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }else{
                    cardSelected = savedCard;
                    cardSelected.setCvv(cvv);
                    // Unlike the matching branch, this one leaves the add-new-card option visible
                    // and does not call setSaveCard.
                    mView.setRowChecked(position, cvv);
                    mBuyProcessPresenter.enableButtonNext(true);
                    dialogFragment.dismiss();
                }
            }

            @Override
            public void onCancelClick() {
            }

        });
        // The dialog is shown only while the fragment is attached to an activity.
        if (mView.getActivity() != null) {
            dialogFragment.show(mView.getActivity().getSupportFragmentManager(), "InputCvvDialogFragment");
        }
    }

    private void deleteCard(SavedCard savedCard){
        // The selection is cleared before the request, so a card being deleted cannot stay
        // selected. The result arrives as an ActionCardResponseEvent.
        removeSelection();
        showWaitOverlay();
        mModel.deleteSavedCard(savedCard.getPayerId(), savedCard.getCreditCardTokenId());
    }

    @Subscribe
    public void onActionCardDataReceived(ActionCardResponseEvent event){
        if(!BaseApplication.getInstance().isTypePay()){
            // typeEvent 0 means the save or delete succeeded.
            if (event.getTypeEvent() == 0) {
                if (saveAndPayOption && cardSelected != null) {
                    // agrega el cvv de la primera compra con la tarjeta  nueva.
                    event.getSavedCard().setCvv(cardSelected.getCvv());
                    String userSessionId = mBuyProcessPresenter.getBuyFlowManager().getUserSessionId();
                    mModel.requestCompleteOrder(event.getSavedCard(), userSessionId, IS_TREATMENTS, IS_OPTIONAL, mBuyProcessPresenter.getPromoTickets());
                } else {
                    removeSelection();
                    closeWaitOverlay();
                }
            } else {
                // On failure the pay-and-save state is dropped. The server message is shown, or a
                // generic one if it is empty.
                saveAndPayOption = false;
                removeSelection();
                closeWaitOverlay();
                showDialog("ERROR", !TextUtils.isEmpty(event.getMessageError()) ? event.getMessageError() : "Ha ocurrido un error", "", "ACEPTAR", null, v -> closeDialog());
            }
        }
    }

    @Subscribe
    public void onNextButton(NextButtonClickEvent event){
        if(!BaseApplication.getInstance().isTypePay()){
            // Terms must be accepted first. Then, with no flagged ticket, cardSelected is paid at
            // once, except when the event's className is "PaymentModel", which this branch
            // ignores.
            if (validateData()) {
                if(!validateCard()){
                    if (!event.getClassName().equalsIgnoreCase("PaymentModel")) {
                        if (cardSelected != null) {
                            showWaitOverlay();
                            String userSessionId = mBuyProcessPresenter.getBuyFlowManager().getUserSessionId();
                            // The consent flags come from the view's checkboxes here, unlike the
                            // new-card paths.
                            mModel.requestCompleteOrder(cardSelected, userSessionId, mView.hasToSaveTreatments(), mView.hasToSaveOptional(), mBuyProcessPresenter.getPromoTickets());
                        } else {
                            showDialog("ERROR", "Debe seleccionar una tarjeta", "", "ACEPTAR", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    closeDialog();
                                }
                            });
                        }
                    }
                }else{
                    if (cardSelected == null) {
                        showDialog("ERROR", "Debe seleccionar una tarjeta", "", "ACEPTAR", null, v -> closeDialog());
                        return;
                    }

                    List<TicketValidateInterBank> ticketValidateInterBankList = new ArrayList<>();
                    List<Ticket> tickets = BaseApplication.getInstance().getTicketList();
                    for(Ticket ticket: tickets){
                        TicketValidateInterBank ticketValidateInterBank = new TicketValidateInterBank(ticket.getHOPK());
                        Log.i("ID - ",ticket.getHOPK());
                        ticketValidateInterBankList.add(ticketValidateInterBank);
                    }
                    // Set back to -1 so a 102 left from an earlier new-card flow does not make the
                    // validation callback run onNewCard again.
                    typeActionCard = -1;
                    mModel.validateCardInterbank(cardSelected.getNumber().substring(0,6), ticketValidateInterBankList);

                }
            }
        }
    }

    /**
     * Checks only terms acceptance. The terms error is turned on when they are not accepted, but
     * never turned off here.
     */
    public boolean validateData(){
        boolean isValidated = true;

        if (!mView.hasAcceptedTerms()) {
            mView.showTermsError(true);
            isValidated = false;
        }
        return isValidated;
    }

    /**
     * Returns true as soon as any ticket's alternate description, lowercased, contains "bines".
     * For example "Promo BINES" gives true, and an empty ticket list gives false. Every
     * description must be non-null.
     */
    private boolean validateCard(){
        List<Ticket> tickets = BaseApplication.getInstance().getTicketList();
        for(Ticket ticket: tickets) {
            if(ticket.getDescriptionAlt().toLowerCase().contains("bines"))
                return true;
        }
        return false;
    }

    @Subscribe
    public void onCompleteOrder(CompleteOrderEvent event){
        if(!BaseApplication.getInstance().isTypePay()){
            // The order is stored in BuyFlowManager, read back and written into the response, so
            // the confirmation screen gets the same object.
            closeWaitOverlay();

            mBuyProcessPresenter.getBuyFlowManager().setOrder(event.getCompleteOrderResponse().getGetOrderResponseInfo().getOrder());
            OrderResponse order = mBuyProcessPresenter.getBuyFlowManager().getOrder();

            event.getCompleteOrderResponse().getGetOrderResponseInfo().setOrder(order);
            Activity activity = mView.getActivity();
            if (activity == null) {
                return;
            }
            CompleteOrderResponse object = event.getCompleteOrderResponse();
            // The pdf field is cleared before the response goes into the intent.
            object.setPdf("");

            FirebaseAnalyticsHelper.Logged.registerSession("Funnel de películas - Gracias");

            BuyFlowManager buyFlowManager = mBuyProcessPresenter.getBuyFlowManager();
            String id = "",typeCard = "";
            int valueCard = 0;
            BuyProcessModel buyProcessModel = (BuyProcessModel) mBuyProcessPresenter.getmModel();
            // The analytics fields keep "" and 0 if any part of the response is missing.
            // Exceptions here are recorded to Crashlytics and not rethrown.
            try {
                id = event.getCompleteOrderResponse().getPayUResponseInfo().getTransactionResponse().getTransactionId();
                typeCard = event.getCompleteOrderResponse().getCompleteOrderResponseInfo().getPaymentInfoCollection().get(0).getCardType();
                valueCard =  event.getCompleteOrderResponse().getCompleteOrderResponseInfo().getPaymentInfoCollection().get(0).getPaymentValueCents();
            }catch (Exception e){
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            FirebaseAnalyticsHelper.BuyProcess.paymentSuccessful(buyFlowManager.getTickets(),buyFlowManager.getVouchers(),buyFlowManager.getConcessions(),
                    buyProcessModel.getCinema().getName(), buyProcessModel.getMovie().getTitle(), buyProcessModel.getMovie().getGenre(),
                    buyProcessModel.getSession().getLanguages().size() == 0 ? "DOB" : buyProcessModel.getSession().getLanguages().get(0),
                    buyProcessModel.getMovie().isNewRelease()? "Estreno" : buyProcessModel.getMovie().isPreSale()? "Preventa":buyProcessModel.getMovie().getFestival(),
                    buyProcessModel.getMovie().getRatingDescription(), buyProcessModel.getSession().getFormats(), buyProcessModel.getSession().getDate(),
                    buyProcessModel.getSession().getTime(), id, typeCard, valueCard, buyProcessModel.getMovie().getId());

            Intent intent = new Intent(activity, OrderConfirmationActivity.class);
            intent.putExtra("COMPLETE_ORDER_KEY ", event.getCompleteOrderResponse());
            intent.putExtra("COMPLETE_ORDER_CINEMA_NAME", mBuyProcessPresenter.getCinemaName());
            intent.putExtra("COMPLETE_ORDER_AREA_NAME ", mBuyProcessPresenter.getAreaInfo());
            intent.putExtra("COMPLETE_ORDER_FORMATS_AND_LANGUAGES", mBuyProcessPresenter.getFormatsAndLanguages());
            intent.putExtra("COMPLETE_ORDER_ACCUMULATED_POINTS", mBuyProcessPresenter.getAccumulatedPoints());
            intent.putExtra("IS_NOT_VACCINATED",mBuyProcessPresenter.getBuyFlowManager().getNotVaccinated());

            intent.putExtra("COMPLETE_ORDER_UPSELL", mBuyProcessPresenter.getConcessionsUpsellUpdate());
            // True only when the order's concession list is non-null and not empty.
            intent.putExtra("BUYREGULARNOCONCESSION", (order.getConcessions()!=null)?(!order.getConcessions().isEmpty()):false);

            activity.startActivity(intent);
            // Finishing the buy-process activity keeps Back from returning to the payment step.
            activity.finish();

        }
    }

    @Subscribe
    public void onCompleteOrderError(CompleteOrderErrorEvent event){
        if(!BaseApplication.getInstance().isTypePay()){
            // Every error clears the selection, so the CVV must be entered again.
            closeWaitOverlay();
            removeSelection();
            FirebaseAnalyticsHelper.BuyProcess.paymentError();
            Activity activity = mView.getActivity();
            if (activity == null) {
                return;
            }

            // A non-empty error code is shown with its message, and the activity stays open.
            if (event.getCode() != null && !event.getCode().isEmpty()) {
                showDialog(activity.getResources().getString(R.string.st_payment_error),
                        "La transacción no se pudo completar.\n(" + event.getCode() + ": " + event.getMessage() + ")",
                        "",
                        activity.getResources().getString(R.string.st_cd_action_close),
                        null,
                        v -> closeDialog());
                return;
            }

            // Result -1 shows the event's message and finishes the activity on close. Result -2
            // with "INVALID_CARD" shows the invalid-card dialog and stays. Any other result shows
            // the generic error and finishes. Example: empty code, result -2, message
            // "INVALID_CARD" means the user stays and can pick another card.
            if(event.getResult() == -1){
                showDialog(activity.getResources().getString(R.string.payment_error_title), event.getMessage(), "",
                        activity.getResources().getString(R.string.st_cd_action_close), null
                        , v -> {closeDialog(); mView.getActivity().finish();});

            }else if(event.getResult() == -2 && event.getMessage().equalsIgnoreCase("INVALID_CARD")){
                showDialog(activity.getResources().getString(R.string.st_invalid_card), activity.getResources().getString(R.string.st_msg_invalid_data), "",
                        activity.getResources().getString(R.string.st_cd_action_close), null, v -> closeDialog());
            }else{
                showDialog(activity.getResources().getString(R.string.payment_error_title), activity.getResources().getString(R.string.payment_error_message), "",
                        activity.getResources().getString(R.string.st_cd_action_close), null
                        , v -> {closeDialog();mView.getActivity().finish();});
            }
        }
    }

    @Subscribe
    public void onActionCValidateCardIntertBankDataReceived(ValidateCardInterBankResponseEvent event){
        if(!BaseApplication.getInstance().isTypePay()){
            closeWaitOverlay();
            // Type 0 is a valid card. The promotion's URL and message are shown, and payment only
            // goes on when the user closes that dialog.
            if(event.getType() == 0){
                PromotionCardInterBank promotionCardInterBank = event.getPromotionCardInterBank();
                showDialogMessageValidateCardInterBank(mView.getActivity(), promotionCardInterBank.getUrl(), "¡Tarjeta válida!", promotionCardInterBank.getMessage(), v -> {
                    closeDialogValidateCardInterBank();
                    // -1 pays cardSelected with the view's flags. 102 runs onNewCard again with
                    // the stored card and option. Any other value only closes the dialog.
                    if(typeActionCard == -1){
                        if (cardSelected != null) {
                            showWaitOverlay();
                            String userSessionId = mBuyProcessPresenter.getBuyFlowManager().getUserSessionId();
                            mModel.requestCompleteOrder(cardSelected, userSessionId, mView.hasToSaveTreatments(), mView.hasToSaveOptional(), mBuyProcessPresenter.getPromoTickets());
                        } else {
                            showDialog("ERROR", "Debe seleccionar una tarjeta", "", "ACEPTAR", null, v1 -> closeDialog());
                        }
                    }else if(typeActionCard == 102){
                        try {
                            onNewCard(IS_OPTIONAL, IS_TREATMENTS, savedCard, selectedOption);
                        } catch (NoSuchPaddingException | InvalidAlgorithmParameterException | UnsupportedEncodingException | IllegalBlockSizeException | BadPaddingException | NoSuchAlgorithmException | InvalidKeyException e) {
                            e.printStackTrace();
                            // Checked exceptions from onNewCard are recorded, and no payment is
                            // made.
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                });
            }else{
                // An invalid card shows the message only, and nothing is charged.
                showDialogMessageValidateCardInterBank(mView.getActivity(), null, "¡Ups!", event.getMessage(), v -> closeDialogValidateCardInterBank());
            }
        }
    }

    @Subscribe
    public void onShowBottomDialogEvent(ShowBottomDialogEvent event) {
        if(!BaseApplication.getInstance().isTypePay()){
            try {
                // The bottom sheet's three links each post a TermsAndConditionsEvent ("register",
                // "privacy", "data") on the bus, and onTermsAndConditions maps it to a page. Any
                // exception, such as one from a detached fragment's null activity, is caught and
                // recorded.
                View bottomSheet = mView.getActivity().getLayoutInflater().inflate(R.layout.dialog_bottom_notification_action, null);
                BottomSheetDialog bottomDialog = new BottomSheetDialog(mView.getActivity());
                bottomDialog.setContentView(bottomSheet);
                bottomDialog.show();

                LinearLayout mTermConOption = bottomSheet.findViewById(R.id.mTermConOption);
                LinearLayout mPrivacyOption = bottomSheet.findViewById(R.id.mPrivacyOption);
                LinearLayout mDataOption = bottomSheet.findViewById(R.id.mDataOption);
                LinearLayout mCloseOption = bottomSheet.findViewById(R.id.mCloseOption);

                mTermConOption.setOnClickListener(v -> {
                    BusProvider.getInstance().post(new TermsAndConditionsEvent("register"));
                    bottomDialog.dismiss();
                });
                mPrivacyOption.setOnClickListener(v -> {
                    BusProvider.getInstance().post(new TermsAndConditionsEvent("privacy"));
                    bottomDialog.dismiss();
                });
                mDataOption.setOnClickListener(v -> {
                    BusProvider.getInstance().post(new TermsAndConditionsEvent("data"));
                    bottomDialog.dismiss();
                });
                mCloseOption.setOnClickListener(v -> bottomDialog.dismiss());
                // Clears the background of the Material bottom sheet container
                // (design_bottom_sheet).
                FrameLayout bottomSheetLayout = bottomDialog.findViewById(R.id.design_bottom_sheet);
                bottomSheetLayout.setBackground(null);

            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    private void showMessageMovieTheaters(){
        Activity activity = mView.getActivity();
        if (activity == null) {
            return;
        }
        String msg;
        msg = activity.getString(R.string.st_function_type_validation);
        String yes = activity.getString(R.string.accept);
        // Both buttons only close the dialog, so it is purely informational. It is skipped when
        // the fragment is detached.
        showDialog(activity.getString(R.string.st_important), msg, "",
                yes, v ->closeDialog(), v -> closeDialog());
    }
}
