/*
 * Drives the one-click payment of an order. It encrypts the member's card data and the order with
 * Padlook, sends them to the backend through RequestsLauncher, and turns each answer into an event
 * on the bus. The save, complete-order and Interbank requests name this model as their callback,
 * so their answers meet in onResponse, which tells them apart by response type. The delete request
 * has its own adapter. The mKeepOnSave flag, set by the two save methods, decides whether a new
 * card goes straight into shared preferences or waits in mCardToKeep until an order paid with it
 * reports result 0.
 */
package com.torvelor.mvp.models.fragments;

import android.os.Parcelable;
import android.text.TextUtils;

import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseFragmentModel;
import com.torvelor.events.ActionCardResponseEvent;
import com.torvelor.events.CompleteOrderErrorEvent;
import com.torvelor.events.CompleteOrderEvent;
import com.torvelor.events.ValidateCardInterBankResponseEvent;
import com.torvelor.network.APICallResponseAdapter;
import com.torvelor.network.RequestsLauncher;
import com.torvelor.network.binders.POSTCompleteOrderBinder;
import com.torvelor.network.binders.POSTDeleteCardBinder;
import com.torvelor.network.binders.POSTNewCardBinder;
import com.torvelor.network.binders.POSTValidateCardInterBankBinder;
import com.torvelor.network.models.CurrentUser;
import com.torvelor.network.models.EncInfoArgsSecure;
import com.torvelor.network.models.EncResponseArgsSecure;
import com.torvelor.network.models.MiddleWareError;
import com.torvelor.network.models.NewCard;
import com.torvelor.network.models.NewCardSecure;
import com.torvelor.network.models.PotentialMemberDetails;
import com.torvelor.network.models.SavedCard;
import com.torvelor.network.models.TicketValidateInterBank;
import com.torvelor.network.models.args.DeleteCardArgs;
import com.torvelor.network.models.args.TicketsValidateInterBankArg;
import com.torvelor.network.models.completeorder.Buyer;
import com.torvelor.network.models.completeorder.CompleteOrderArgs;
import com.torvelor.network.models.completeorder.CompleteOrderIn;
import com.torvelor.network.models.completeorder.CreditCard;
import com.torvelor.network.models.completeorder.Order;
import com.torvelor.network.models.completeorder.PayURequest;
import com.torvelor.network.models.completeorder.Payer;
import com.torvelor.network.models.completeorder.Transaction;
import com.torvelor.network.models.responses.ActionAddCardResponse;
import com.torvelor.network.models.responses.ActionCardResponse;
import com.torvelor.network.models.responses.BaseActionCardResponse;
import com.torvelor.network.models.responses.CompleteOrderResponse;
import com.torvelor.network.models.responses.ValidateCardInterBankResponse;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.utils.Padlook;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Model of the one-click payment: the member pays with a card of the wallet (or a new one, saved
 * or not), with the Interbank promotion check and the removal of saved cards.
 */
public class PaymentOneClickModel extends BaseFragmentModel {

    /** A card saved to pay with at once: it joins the wallet, without its CVV, once the order is paid. */
    private SavedCard mCardToKeep;
    /**
     * Set by the two save methods just before each request and read when the answer arrives; if
     * two saves overlap, both answers follow the value of the later call.
     */
    private boolean mKeepOnSave;

    /** Saves a card in the wallet without paying: ActionCardResponseEvent. */
    public void saveNewCard(String payerId, String name, String identificationNumber, String paymentMethod, String number,
                            String expirationDate) throws NoSuchPaddingException, InvalidKeyException, UnsupportedEncodingException,
            IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        // True because the card is only being added to the wallet, so onResponse stores it as soon
        // as the gateway returns its token.
        mKeepOnSave = true;
        // No CVV goes with a card that is only being saved; the card is sent with an empty one.
        sendNewCard(new NewCard(payerId, name, identificationNumber, paymentMethod, number, expirationDate, ""));
    }

    /** Saves a card to pay with it next; it joins the wallet once the payment goes through. */
    public void saveNewCardSecure(String payerId, String name, String identificationNumber, String paymentMethod, String number,
                                  String expirationDate, String cvv) throws NoSuchPaddingException, InvalidKeyException,
            UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException {
        // False, so onResponse parks the tokenised card in mCardToKeep, and onCompleteOrder writes
        // it to preferences only when the order's result is 0.
        mKeepOnSave = false;
        sendNewCard(new NewCard(payerId, name, identificationNumber, paymentMethod, number, expirationDate, cvv));
    }

    /**
     * Serialises the card with Gson, encrypts the JSON with Padlook and posts it wrapped in
     * NewCardSecure; the answer comes back to onResponse as an ActionAddCardResponse. Encryption
     * errors are thrown to the caller before any request is launched.
     */
    private void sendNewCard(NewCard card) throws NoSuchPaddingException, InvalidKeyException, UnsupportedEncodingException,
            IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        RequestsLauncher.buildPOST(POSTNewCardBinder.class,
                new NewCardSecure(Padlook.getInstance().encrypt(new Gson().toJson(card))), this).launch();
    }

    /**
     * Pays the order with a saved (tokenised) card and its CVV, or with the full data of a card
     * that is not saved: CompleteOrderEvent, or CompleteOrderErrorEvent with the gateway's code.
     */
    public void requestCompleteOrder(SavedCard card, String userSessionId, boolean hasToSaveTreatments, boolean hasToSaveOptional,
                                     List<String> promoTickets) {
        // Buyer and payer are built from the same four fields of the signed-in user, so both carry
        // the same identity data.
        CurrentUser user = BaseApplication.getInstance().getCurrentUser();
        Buyer buyer = new Buyer(user.getFullName(), user.getEmail(), user.getMobileNumber(), user.getNationalId());
        Payer payer = new Payer(user.getFullName(), user.getEmail(), user.getMobileNumber(), user.getNationalId());
        Transaction transaction;
        // A token id marks a wallet card: only the CVV and the last four digits travel, together
        // with the token and the payment method. A null or empty token sends the full number, CVV,
        // expiry date and holder name instead.
        if (!TextUtils.isEmpty(card.getCreditCardTokenId())) {
            transaction = new Transaction(new Order(buyer), payer, new CreditCard(card.getCvv(), card.getDigits()),
                    card.getCreditCardTokenId(), card.getPaymentMethod());
        } else {
            transaction = new Transaction(new Order(buyer), payer,
                    new CreditCard(card.getNumber(), card.getCvv(), card.getExpirationDate(), card.getName()));
        }
        // Runs before the args are serialised, so whatever it sets on the transaction is part of
        // the encrypted JSON.
        transaction.generateDeviceSessionID(userSessionId);
        CompleteOrderArgs args = new CompleteOrderArgs(
                new CompleteOrderIn(userSessionId, new PotentialMemberDetails(hasToSaveTreatments, hasToSaveOptional)),
                new PayURequest(transaction), promoTickets, false);
        try {
            // The answer comes back to this model: success arrives in onResponse as an
            // EncResponseArgsSecure, and failures go to the onFailure methods below.
            RequestsLauncher.buildPOST(POSTCompleteOrderBinder.class,
                    new EncInfoArgsSecure(Padlook.getInstance().encrypt(new Gson().toJson(args))), this).launch();
        } catch (UnsupportedEncodingException | NoSuchPaddingException | NoSuchAlgorithmException | BadPaddingException
                | IllegalBlockSizeException | InvalidAlgorithmParameterException | InvalidKeyException e) {
            // If encryption fails, no request is launched and no event is posted; only the
            // exception is recorded.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /** Removes a card from the wallet: ActionCardResponseEvent. */
    public void deleteSavedCard(String payerId, String creditCardTokenId) {
        // This request uses its own adapter rather than this model, so a delete answer never
        // reaches onResponse or the CompleteOrderErrorEvent failure handlers.
        RequestsLauncher.buildPOST(POSTDeleteCardBinder.class, new DeleteCardArgs(payerId, creditCardTokenId),
                new APICallResponseAdapter<BaseActionCardResponse>() {
                    @Override
                    public void onResponse(BaseActionCardResponse response) {
                        // The gateway can answer with a code of ERROR, matched ignoring case; that
                        // case is posted with status 1 and the gateway's error text.
                        if ("ERROR".equalsIgnoreCase(response.getCode())) {
                            getBus().post(new ActionCardResponseEvent(1, response.getError()));
                        } else {
                            // Only a non-error answer removes the card from preferences; the event
                            // carries whatever deleteSavedCard returns.
                            getBus().post(new ActionCardResponseEvent(0, SharedpreferencesUtils.deleteSavedCard(creditCardTokenId)));
                        }
                    }

                    @Override
                    public void onFailure(int httpCode, MiddleWareError error) {
                        // A middleware failure posts status 1 with its description and leaves the
                        // stored card untouched.
                        getBus().post(new ActionCardResponseEvent(1, error.getDescriptionError()));
                    }

                    @Override
                    public void onFailure(int httpCode, Throwable throwable) {
                        // A transport failure posts status 1 with the exception's message, which
                        // may be null.
                        getBus().post(new ActionCardResponseEvent(1, throwable.getMessage()));
                    }
                }).launch();
    }

    /** Checks the card's first six digits against the Interbank promotion of the tickets. */
    public void validateCardInterbank(String bin, List<TicketValidateInterBank> tickets) {
        // The answer reaches onResponse as a ValidateCardInterBankResponse.
        RequestsLauncher.buildPOST(POSTValidateCardInterBankBinder.class, new TicketsValidateInterBankArg(bin, tickets), this).launch();
    }

    @Override
    public void onResponse(Parcelable response) {
        // The base model's handling runs first for every response, before the type checks below.
        super.onResponse(response);
        if (response instanceof EncResponseArgsSecure) {
            onCompleteOrder((EncResponseArgsSecure) response);
        } else if (response instanceof ActionAddCardResponse) {
            // The add-card answer is read through BaseActionCardResponse, the same type the delete
            // answer uses.
            BaseActionCardResponse cardResponse = (BaseActionCardResponse) response;
            if ("ERROR".equalsIgnoreCase(cardResponse.getCode())) {
                getBus().post(new ActionCardResponseEvent(1, cardResponse.getError()));
                return;
            }
            ActionCardResponse token = cardResponse.getCreditCardToken();
            // The kept card holds the gateway's masked number and an empty CVV; getDigits later
            // takes its last four characters for a token payment.
            SavedCard card = new SavedCard(token.getPayerId(), token.getName(), token.getIdentificationNumber(),
                    token.getPaymentMethod(), token.getMaskedNumber(), token.getExpirationDate(), "", token.getCreditCardTokenId());
            if (mKeepOnSave) {
                SharedpreferencesUtils.setSavedCard(card);
            } else {
                mCardToKeep = card;
            }
            // Status 0 and the card are posted in both cases, so the screen can go on to pay with
            // the new card.
            getBus().post(new ActionCardResponseEvent(0, card));
        } else if (response instanceof ValidateCardInterBankResponse) {
            ValidateCardInterBankResponse validation = (ValidateCardInterBankResponse) response;
            // With flag true the promotion applies, and its own message is posted with status 0.
            // With flag false, a returned promotion means this card is refused for it, and no
            // promotion means it is no longer in force; both cases post status 1.
            if (validation.isFlag()) {
                getBus().post(new ValidateCardInterBankResponseEvent(0, validation.getPromotion().getMessage(), validation.getPromotion()));
            } else if (validation.getPromotion() != null) {
                getBus().post(new ValidateCardInterBankResponseEvent(1, "La tarjeta que ingresaste no es\n válida para acceder a la\n promoción. Ingresa otra tarjeta o\n escoge otras entradas.", null));
            } else {
                getBus().post(new ValidateCardInterBankResponseEvent(1, "La promoción seleccionada no se encuentra vigente.", null));
            }
        }
    }

    private void onCompleteOrder(EncResponseArgsSecure response) {
        // An empty or null encResponse means the backend reported the error in clear fields
        // instead of an encrypted payload.
        if (TextUtils.isEmpty(response.getEncResponse())) {
            int result;
            try {
                // The error code is posted as a number when it parses: "503" gives 503, while
                // "E12" or null gives 0. The raw text is posted along with it in every case.
                result = Integer.parseInt(response.getCodeError());
            } catch (NumberFormatException e) {
                result = 0;
            }
            getBus().post(new CompleteOrderErrorEvent(result, response.getDescriptionError(), response.getCodeError()));
            return;
        }
        CompleteOrderResponse order;
        try {
            // The payload is Base64 AES text; decrypting it gives the JSON of a
            // CompleteOrderResponse.
            order = new Gson().fromJson(Padlook.getInstance().decrypt(response.getEncResponse()), CompleteOrderResponse.class);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException
                | IllegalBlockSizeException | BadPaddingException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            // A decryption failure is recorded, then posted as result 0.
            getBus().post(new CompleteOrderErrorEvent(0));
            return;
        }
        // Any result other than 0 is posted as a refused payment. The card in mCardToKeep is not
        // cleared here, so a later successful order still saves it.
        if (order.getCompleteOrderResponseInfo().getResult() != 0) {
            getBus().post(new CompleteOrderErrorEvent(order.getCompleteOrderResponseInfo().getResult()));
            return;
        }
        if (mCardToKeep != null) {
            // Cleared after saving, so a later order paid with another card does not store this
            // one again.
            SharedpreferencesUtils.setSavedCard(mCardToKeep);
            mCardToKeep = null;
        }
        getBus().post(new CompleteOrderEvent(order));
    }

    @Override
    public void onFailure(int httpCode, MiddleWareError error) {
        // Every request that names this model as its callback ends here on failure, including the
        // card save and the Interbank check, and each posts a CompleteOrderErrorEvent with the
        // HTTP code.
        getBus().post(new CompleteOrderErrorEvent(httpCode, error.getDescriptionError()));
    }

    @Override
    public void onFailure(int httpCode, Throwable throwable) {
        // Unlike the middleware variant, this one also runs the base model's failure handling
        // before posting.
        super.onFailure(httpCode, throwable);
        getBus().post(new CompleteOrderErrorEvent(httpCode));
    }
}
