/*
 * Builds and sends the payment requests (card orders, bookings, card-less orders, a wallet-number
 * order, an external pay flow, card saving, card promotion checks and gift-card balance and
 * consumption) and also fetches mail-domain suggestions and bootstrap data. It turns every outcome
 * into an event on the bus. Most order requests serialize their arguments with Gson, encrypt the
 * JSON with Padlook and send it wrapped; replies come back either to this model's own
 * onResponse/onFailure or to anonymous adapters with their own error codes (300, 700, 800, 303,
 * 304). Two fields carry state between calls: savedCard, filled from a successful card-action
 * reply and stored only after a later successful encrypted order, and mSavedCardToken, filled on
 * an add-card reply and used to delete the stored card when a failure carries error code -2.
 */
package com.torvelor.mvp.models.fragments;

import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.torvelor.base.mvp.BaseFragmentModel;
import com.torvelor.events.ActionCardResponseEvent;
import com.torvelor.events.BalanceGiftcardResponseEvent;
import com.torvelor.events.BootstrapDataReceivedEvent;
import com.torvelor.events.CompleteBalanceErrorEvent;
import com.torvelor.events.CompleteBookingEvent;
import com.torvelor.events.CompleteOrderErrorEvent;
import com.torvelor.events.CompleteOrderEvent;
import com.torvelor.events.CompleteOrderGiftcardEvent;
import com.torvelor.events.CompleteSuccessAgoraPayEvent;
import com.torvelor.events.CompleteSuccessBookingEvent;
import com.torvelor.events.MailSuggestionReceivedEvent;
import com.torvelor.events.ValidateCardInterBankResponseEvent;
import com.torvelor.network.APICallResponseAdapter;
import com.torvelor.network.APICallResponseListener;
import com.torvelor.network.RequestsLauncher;
import com.torvelor.network.binders.GETBalanceGiftCardBinder;
import com.torvelor.network.binders.GETBootStrapDataBinder;
import com.torvelor.network.binders.GETMailSuggestionsBinder;
import com.torvelor.network.binders.POSTAgoraPayBinder;
import com.torvelor.network.binders.POSTCompleteBookingBinder;
import com.torvelor.network.binders.POSTCompleteOrderBinder;
import com.torvelor.network.binders.POSTCompleteOrderV2Binder;
import com.torvelor.network.binders.POSTConsumeGifCardBinder;
import com.torvelor.network.binders.POSTNewCardBinder;
import com.torvelor.network.binders.POSTValidateCardInterBankBinder;
import com.torvelor.network.models.EncInfoArgsSecure;
import com.torvelor.network.models.EncResponseArgsSecure;
import com.torvelor.network.models.MiddleWareError;
import com.torvelor.network.models.NewCard;
import com.torvelor.network.models.NewCardSecure;
import com.torvelor.network.models.PotentialMemberDetails;
import com.torvelor.network.models.SavedCard;
import com.torvelor.network.models.TicketValidateInterBank;
import com.torvelor.network.models.args.AgoraPayArgs;
import com.torvelor.network.models.args.TicketsValidateInterBankArg;
import com.torvelor.network.models.bootstrap.BootStrapData;
import com.torvelor.network.models.completeBooking.CompleteBookingArgs;
import com.torvelor.network.models.completeBooking.PaymentInfo;
import com.torvelor.network.models.completeorder.Buyer;
import com.torvelor.network.models.completeorder.CompleteOrderArgs;
import com.torvelor.network.models.completeorder.CompleteOrderIn;
import com.torvelor.network.models.completeorder.CreditCard;
import com.torvelor.network.models.completeorder.Order;
import com.torvelor.network.models.completeorder.PayURequest;
import com.torvelor.network.models.completeorder.Payer;
import com.torvelor.network.models.completeorder.Transaction;
import com.torvelor.network.models.completeorderv2.CompleteOrderYapeArgs;
import com.torvelor.network.models.completeorderv2.CustomerDetails;
import com.torvelor.network.models.completeorderv2.ExtraParameters;
import com.torvelor.network.models.completeorderv2.PaymentDetails;
import com.torvelor.network.models.giftcard.BalanceGiftCard;
import com.torvelor.network.models.giftcard.BalanceGiftCardArg;
import com.torvelor.network.models.giftcard.ConsumeGiftCardArg;
import com.torvelor.network.models.giftcard.ConsumeGiftCardResponse;
import com.torvelor.network.models.responses.ActionAddCardResponse;
import com.torvelor.network.models.responses.ActionCardResponse;
import com.torvelor.network.models.responses.AgoraPayResponse;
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
 * Results never return to the caller directly: every request method launches asynchronously and
 * listeners on getBus() receive success or CompleteOrderErrorEvent instances.
 */
public class PaymentModel extends BaseFragmentModel {

    /**
     * Token of the most recently added card; stays empty until an ActionAddCardResponse succeeds,
     * and onFailure deletes that stored card only when this is non-empty.
     */
    private String mSavedCardToken = "";
    /**
     * Card built from the last non-error card-action reply, waiting to be persisted; it is written
     * to shared preferences and reset to null only when a later encrypted order reply has result
     * 0.
     */
    private SavedCard savedCard = null;
    private boolean isSaveCard = false;

    public void setIsSaveCard(boolean isSaveCard) {
        this.isSaveCard = isSaveCard;
    }

    //region HTTP REQUESTS
    public void requestCompleteOrder(SavedCard card,
                                     @NonNull String nombre,
                                     @NonNull String apellidos,
                                     @NonNull String telefono,
                                     @NonNull String correo,
                                     @NonNull String nombrePagador,
                                     @NonNull String apellidosPagador,
                                     @NonNull String telefonoPagador,
                                     @NonNull String correoPagador,
                                     @NonNull String tarjeta,
                                     @NonNull String cvv,
                                     @NonNull String expirationDate,
                                     @NonNull String cardHolder,
                                     @NonNull String deviceSessionId,
                                     boolean potentialMember,
                                     boolean acceptedPromotions,
                                     List<String> listGiftcards,
                                     String delivery_user_prime
    ) {

        //create the models using the info
        Buyer buyer = new Buyer(nombre, apellidos, "", correo);
        Payer payer = new Payer(nombrePagador, apellidosPagador, "", correoPagador);
        Transaction transaction;
        // A saved card is charged by token: the CreditCard then holds only the entered cvv and the
        // stored digits, and the token and payment method go on the Transaction. A null card or
        // one with an empty token falls back to sending the full number, cvv, expiry and holder.
        if (card != null && !TextUtils.isEmpty(card.getCreditCardTokenId())) {
            CreditCard creditCard = new CreditCard(cvv, card.getDigits());
            transaction = new Transaction(new Order(buyer), payer, creditCard, card.getCreditCardTokenId(), card.getPaymentMethod());
        } else {
            CreditCard creditCard = new CreditCard(tarjeta, cvv, expirationDate, cardHolder);
            transaction = new Transaction(new Order(buyer), payer, creditCard);
        }
        // The same deviceSessionId is placed both on the transaction and on CompleteOrderIn, so
        // the server receives it in two places.
        transaction.generateDeviceSessionID(deviceSessionId);
        PayURequest payURequest = new PayURequest(transaction);
        PotentialMemberDetails potentialMemberDetails = new PotentialMemberDetails(potentialMember, acceptedPromotions);
        CompleteOrderIn completeOrderIn = new CompleteOrderIn(deviceSessionId, potentialMemberDetails);
        CompleteOrderArgs args = new CompleteOrderArgs(completeOrderIn, payURequest, listGiftcards, false);
       SharedpreferencesUtils.setDeliveryUserPrime(
                delivery_user_prime+"."+correo
        );

        try {
            // Serialized before setEncInfo runs, so the encrypted JSON never contains its own
            // encInfo field.
            String jsonParamFinal = new Gson().toJson(args);
            args.setEncInfo(Padlook.getInstance().encrypt(jsonParamFinal));
            // A non-empty ciphertext sends only an EncInfoArgsSecure wrapper built from a new
            // encryption of the same JSON; an empty one sends args as plain JSON with its empty
            // encInfo. Either way the reply reaches this model's onResponse/onFailure.
            if (args.getEncInfo().length() > 0) { // Logic to know which module use
                RequestsLauncher.buildPOST(
                        POSTCompleteOrderBinder.class,
                        new EncInfoArgsSecure(
                                Padlook.getInstance().encrypt(jsonParamFinal)
                        ),
                        this
                ).launch();

            } else {
                RequestsLauncher.buildPOST(
                        POSTCompleteOrderBinder.class,
                        args,
                        this
                ).launch();
            }
        } catch (UnsupportedEncodingException | NoSuchPaddingException | NoSuchAlgorithmException
                | BadPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException
                | InvalidKeyException e) {
            // An encryption exception means no request is sent and no bus event is posted, so
            // listeners get no reply at all.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Unlike requestCompleteOrder, the booking reply goes to a dedicated adapter, so it skips the
     * shared onResponse: no saved card is persisted and success posts CompleteSuccessBookingEvent
     * instead of CompleteOrderEvent.
     */
    public void requestCompleteBooking(@NonNull String paymentMethod,
                                       @NonNull String ticketsId,
                                       @NonNull String apellidosPagador,
                                       @NonNull String correoPagador,
                                       @NonNull String deviceSessionId,
                                       boolean potentialMember,
                                       boolean acceptedPromotions,
                                       List<String> listGiftcards,
                                       String delivery_user_prime) {
        //create the models using the info
        PaymentInfo paymentInfo = new PaymentInfo(
                paymentMethod,
                correoPagador
                //Is a correoPagador ^^^^
        );

        // Same membership and promotions flags that the card order sends inside CompleteOrderIn;
        // here they go straight into CompleteBookingArgs together with the tickets id.
        PotentialMemberDetails potentialMemberDetails = new PotentialMemberDetails(
                potentialMember,
                acceptedPromotions
        );

        // The final false is the same constant the other order arguments receive in that position.
        CompleteBookingArgs args = new CompleteBookingArgs(
                deviceSessionId,
                paymentInfo,
                ticketsId,
                potentialMemberDetails,
                listGiftcards,
                false
        );



        SharedpreferencesUtils.setDeliveryUserPrime(
                delivery_user_prime+"."+correoPagador
        );




        // Runs instead of this model's shared onResponse for bookings only; its failure handlers
        // narrow every non-400 status to 300 before delegating.
        APICallResponseAdapter<EncResponseArgsSecure> apiCallResponseAdapter =
                new APICallResponseAdapter<EncResponseArgsSecure>() {
                    @Override
                    public void onResponse(@NonNull EncResponseArgsSecure encResponseArgsSecure) {
                        // Stays empty when the reply has no encResponse or decryption throws, and
                        // both cases fall through to the error branch below.
                        String objResponse = "";
                        try {
                            if (encResponseArgsSecure
                                    .getEncResponse() != null &&
                                    !encResponseArgsSecure.getEncResponse().isEmpty()
                            ) {
                                objResponse = Padlook.getInstance().decrypt(encResponseArgsSecure.getEncResponse());
                            }
                        } catch (NoSuchAlgorithmException | NoSuchPaddingException |
                                InvalidKeyException | InvalidAlgorithmParameterException |
                                IllegalBlockSizeException | BadPaddingException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                        // An empty decrypted body is treated as a failure: a non-empty codeError
                        // is parsed as an int and posted with its description, e.g. "-3" posts
                        // code -3.
                        if (objResponse.isEmpty()) {
                            if (!encResponseArgsSecure.getCodeError().isEmpty()) {
                                getBus().post(new CompleteOrderErrorEvent(
                                        Integer.parseInt(encResponseArgsSecure.getCodeError()),
                                        encResponseArgsSecure.getDescriptionError()));
                            } else {
                                // With neither a body nor a code, this path posts 300, whereas the
                                // shared onResponse falls back to 0 in the same situation.
                                getBus().post(new CompleteOrderErrorEvent(300));
                            }
                        } else {
                            // The decrypted body is not checked for isAvaliableBooking or a result
                            // code here; any parsed reply counts as success.
                            CompleteOrderResponse response = new Gson().fromJson(objResponse, CompleteOrderResponse.class);
                            getBus().post(new CompleteSuccessBookingEvent(response));
                        }
                    }

                    @Override
                    public void onFailure(int i, MiddleWareError error) {
                        // A 400 passes through unchanged; anything else becomes 300. Since
                        // onFailure posts statusCode itself for both 300 and 400, the middleware's
                        // own codeError never reaches listeners from this flow and never triggers
                        // the -2 card deletion.
                        if (i == 400) {
                            PaymentModel.this.onFailure(i, error);
                        } else {
                            PaymentModel.this.onFailure(300, error);
                        }
                    }

                    @Override
                    public void onFailure(int i, Throwable throwable) {
                        // Transport errors are always reported as 300, regardless of the original
                        // status.
                        PaymentModel.this.onFailure(300, throwable);
                    }
                };

        // Same encrypt-then-choose step as the card order, but both branches deliver to
        // apiCallResponseAdapter instead of this model.
        try {
            String jsonParamFinal = new Gson().toJson(args);
            args.setEncInfo(Padlook.getInstance().encrypt(jsonParamFinal));
            if (args.getEncInfo().length() > 0) { // Logic to know which module use
                RequestsLauncher.buildPOST(
                        POSTCompleteBookingBinder.class,
                        new EncInfoArgsSecure(
                                Padlook.getInstance().encrypt(jsonParamFinal)
                        ),
                        apiCallResponseAdapter
                ).launch();

            } else {
                RequestsLauncher.buildPOST(
                        POSTCompleteBookingBinder.class,
                        args,
                        apiCallResponseAdapter
                ).launch();
            }
        } catch (UnsupportedEncodingException | NoSuchPaddingException | NoSuchAlgorithmException
                | BadPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException
                | InvalidKeyException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sends an order with only payer data: the transaction gets no Order, no CreditCard and no
     * device session ID, and the deviceSessionId only travels inside CompleteOrderIn. The reply
     * goes to the shared onResponse/onFailure, like a card order.
     */
    public void requestCompleteOrderZero(@NonNull String nombre,
                                         @NonNull String apellidos,
                                         @NonNull String telefono,
                                         @NonNull String correo,
                                         @NonNull String deviceSessionId,
                                         boolean potentialMember,
                                         boolean acceptedPromotions,
                                         List<String> listGiftcards,
                                         String delivery_user_prime
    ) {

        Payer payer = new Payer(nombre, apellidos, "", correo);
        // Both nulls are passed straight through to the Transaction model, so the serialized
        // transaction contains no order or card details.
        Transaction transaction = new Transaction(null, payer, null);

        PayURequest payURequest = new PayURequest(transaction);
        PotentialMemberDetails potentialMemberDetails = new PotentialMemberDetails(potentialMember, acceptedPromotions);
        CompleteOrderIn completeOrderIn = new CompleteOrderIn(deviceSessionId, potentialMemberDetails);
        CompleteOrderArgs args = new CompleteOrderArgs(completeOrderIn, payURequest, listGiftcards, false);

        SharedpreferencesUtils.setDeliveryUserPrime(
                delivery_user_prime+"."+correo
        );

        try {
            String jsonParamFinal = new Gson().toJson(args);
            args.setEncInfo(Padlook.getInstance().encrypt(jsonParamFinal));
            if (args.getEncInfo().length() > 0) { // Logic to know which module use
                RequestsLauncher.buildPOST(
                        POSTCompleteOrderBinder.class,
                        new EncInfoArgsSecure(
                                Padlook.getInstance().encrypt(jsonParamFinal)
                        ),
                        PaymentModel.this
                ).launch();

            } else {
                RequestsLauncher.buildPOST(
                        POSTCompleteOrderBinder.class,
                        args,
                        this
                ).launch();
            }
        } catch (UnsupportedEncodingException | NoSuchPaddingException | NoSuchAlgorithmException
                | BadPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException
                | InvalidKeyException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Sent as plain JSON with no Padlook encryption, and it uses its own adapter that posts 700
     * for every failure.
     */
    public void requestAgoraPay(String paymentMethod, String nombre, String idAgoraPay, String correoPagador,
                                String deviceSessionId, List<String> listGiftcards) {
        AgoraPayArgs agoraPayArgs = new AgoraPayArgs(deviceSessionId, idAgoraPay, paymentMethod, nombre, correoPagador, listGiftcards, false);

        SharedpreferencesUtils.setDeliveryUserPrime(
                paymentMethod+"."+correoPagador
        );

        RequestsLauncher.buildPOST(
                POSTAgoraPayBinder.class,
                agoraPayArgs,
                new APICallResponseAdapter<AgoraPayResponse>() {
                    @Override
                    public void onResponse(AgoraPayResponse model) {
                        try {
                            // A codeError of "-1", in any letter case, is the server's rejection
                            // signal and is reported as 700 with the server description; any other
                            // code, including null, posts the raw AgoraPayResponse as success.
                            if (model.getCodeError() !=null && model.getCodeError().equalsIgnoreCase("-1")){
                                getBus().post(new CompleteOrderErrorEvent(700,model.getDescriptionError()));
                            }else {
                                getBus().post(new CompleteSuccessAgoraPayEvent(model));
                            }

                        } catch (Exception e){
                            // Reached if reading the model throws, for example on a null model;
                            // the failure is posted as a plain 700 and recorded in Crashlytics.
                            getBus().post(new CompleteOrderErrorEvent(700));
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, MiddleWareError error) {
                        try {
                            // The server description is forwarded when present; a null error
                            // object throws here and lands in the catch, which still posts 700.
                            if (error.getDescriptionError()!=null){
                                getBus().post(new CompleteOrderErrorEvent(700,error.getDescriptionError()));
                            } else {
                                getBus().post(new CompleteOrderErrorEvent(700));
                            }
                        } catch (Exception e){
                            getBus().post(new CompleteOrderErrorEvent(700));
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable t) {
                        // Transport failures post 700 without reaching this model's onFailure, so
                        // they are not recorded.
                        getBus().post(new CompleteOrderErrorEvent(700));
                    }
                }
        ).launch();

    }

    /**
     * Sends an order paid through a phone-number wallet to the V2 endpoint; success and errors use
     * code 800 as the generic fallback. No delivery user value is stored in this flow, and
     * isOffrenda travels inside ExtraParameters together with the gift cards.
     */
    public void requestCompleteYape(String yapeNumber, String lastName, String firstName,
                                    String email, String phone, String deviceSessionId, List<String> listGiftcards,
                                    boolean potentialMember, boolean acceptedPromotions, boolean isOffrenda) {

        PotentialMemberDetails potentialMemberDetails = new PotentialMemberDetails(potentialMember, acceptedPromotions);
        // The provider string is fixed here; only the wallet number comes from the caller.
        PaymentDetails paymentDetails = new PaymentDetails("PAYU", yapeNumber);
        ExtraParameters extraParameters = new ExtraParameters(isOffrenda, listGiftcards);
        // In this flow the session ID is set on ExtraParameters as well as passed to
        // CompleteOrderYapeArgs.
        extraParameters.generateDeviceSessionID(deviceSessionId);
        CustomerDetails customerDetails = new CustomerDetails(firstName, lastName, phone, email, potentialMemberDetails);
        CompleteOrderYapeArgs args = new CompleteOrderYapeArgs(deviceSessionId, paymentDetails, customerDetails, extraParameters);

        // The callback is built after encryption, so an encryption exception skips both building
        // it and sending the request.
        try {
            String jsonParamFinal = new Gson().toJson(args);
            args.setEncInfo(Padlook.getInstance().encrypt(jsonParamFinal));
            APICallResponseAdapter<EncResponseArgsSecure> objCallback = new APICallResponseAdapter<EncResponseArgsSecure>() {
                @Override
                public void onResponse(@NonNull EncResponseArgsSecure model) {
                    // Code "-7" is checked before any decryption and reported as -7 with the
                    // description, or 800 when the description is null. getCodeError() is called
                    // without a null check, unlike the booking adapter's encResponse check.
                    if (model.getCodeError().equals(String.valueOf(-7))) {
                        if (model.getDescriptionError() != null) {
                            getBus().post(new CompleteOrderErrorEvent(-7, model.getDescriptionError()));
                        } else
                            getBus().post(new CompleteOrderErrorEvent(800));
                    } else {
                        String objResponse = "";
                        try {
                            // A decryption exception posts 800 and returns, so no attempt is made
                            // to parse an empty body.
                            objResponse = Padlook.getInstance().decrypt(model.getEncResponse());
                        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
                            e.printStackTrace();
                            getBus().post(new CompleteOrderErrorEvent(800));
                            return;
                        }
                        // Result 0 means success and posts CompleteOrderEvent; any other result is
                        // posted as its own error code, e.g. result 5 posts
                        // CompleteOrderErrorEvent(5). A missing info block posts 800.
                        CompleteOrderResponse modelResponse = new Gson().fromJson(objResponse, CompleteOrderResponse.class);
                        if (modelResponse.getCompleteOrderResponseInfo() != null) {
                            if (modelResponse.getCompleteOrderResponseInfo().getResult() == 0) {
                                getBus().post(new CompleteOrderEvent(modelResponse));
                            } else {
                                getBus().post(new CompleteOrderErrorEvent(modelResponse.getCompleteOrderResponseInfo().getResult()));
                            }
                        } else {
                            getBus().post(new CompleteOrderErrorEvent(800));
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, MiddleWareError error) {
                    // 800 is neither 300 nor 400, so onFailure reports the middleware codeError
                    // when it parses as an int (deleting the stored card for -2) and 800 only when
                    // it does not.
                    PaymentModel.this.onFailure(800, error);
                }

                @Override
                public void onFailure(int statusCode, Throwable t) {
                    // The shared Throwable handler posts the status it is given, so every
                    // transport error here surfaces as 800.
                    PaymentModel.this.onFailure(800, t);
                }
            };
            // Same choice between the encrypted wrapper and plain args as the other order flows,
            // but both branches deliver to objCallback.
            if (args.getEncInfo().length() > 0) { // Logic to know which module use
                RequestsLauncher.buildPOST(
                        POSTCompleteOrderV2Binder.class,
                        new EncInfoArgsSecure(
                                Padlook.getInstance().encrypt(jsonParamFinal)
                        ),
                        objCallback
                ).launch();

            } else {
                RequestsLauncher.buildPOST(
                        POSTCompleteOrderV2Binder.class,
                        args,
                        objCallback
                ).launch();
            }
        } catch (UnsupportedEncodingException | NoSuchPaddingException | NoSuchAlgorithmException | BadPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException | InvalidKeyException e) {
            // Only the stack trace is printed: no bus event and no Crashlytics record, so the
            // screen receives nothing.
            e.printStackTrace();
        }
    }

    /**
     * Unlike the order methods, encryption exceptions are thrown to the caller, and the card is
     * always sent encrypted with no plain fallback. The reply is handled by this model's
     * onResponse/onFailure.
     */
    public void saveNewCardSecure(@NonNull String card,
                                  @NonNull String cardHolder,
                                  @NonNull String email,
                                  @NonNull String identityCard,
                                  @NonNull String expirationDate,
                                  @NonNull String paymentMethod,
                                  @NonNull String cvv,
                                  String delivery_user_prime) throws
            NoSuchPaddingException, InvalidKeyException, UnsupportedEncodingException,
            IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException {

        NewCard newCard = new NewCard(
                card,
                cardHolder,
                email,
                identityCard,
                expirationDate,
                paymentMethod,
                cvv
        );

        SharedpreferencesUtils.setDeliveryUserPrime(
                delivery_user_prime+"."+email
        );

        // The whole NewCard, cvv included, is serialized and then encrypted into a NewCardSecure
        // in one expression.
        String jsonParamFinal = new Gson().toJson(newCard);

        //Encryption
        RequestsLauncher.buildPOST(
                POSTNewCardBinder.class,
                new NewCardSecure(
                        Padlook.getInstance().encrypt(jsonParamFinal)
                ),
                this
        ).launch();
    }

    /**
     * Sent unencrypted; the shared onResponse answers with ValidateCardInterBankResponseEvent,
     * code 0 with the promotion or code 1 with a message.
     */
    public void validateCardInterbank(@NonNull String documentNumber, @NonNull List<TicketValidateInterBank> tickets) {
        TicketsValidateInterBankArg args = new TicketsValidateInterBankArg(documentNumber, tickets);
        RequestsLauncher.buildPOST(
                POSTValidateCardInterBankBinder.class,
                args,
                this
        ).launch();
    }

    /**
     * Only success reaches the bus as MailSuggestionReceivedEvent with the domain array; both
     * failure paths just log, so listeners get no event on error.
     */
    public void requestMailSuggestions() {
        RequestsLauncher.buildGET(
                GETMailSuggestionsBinder.class,
                new APICallResponseListener<String[]>() {
                    @Override
                    public void onResponse(@NonNull String[] domains) {
                        getBus().post(new MailSuggestionReceivedEvent(domains));
                    }

                    @Override
                    public void onFailure(int statusCode, @NonNull MiddleWareError error) {
                        // The middleware error body is not logged here, only the status code.
                        Log.e("PaymentModel", "onFailure: " + statusCode + ":");
                    }

                    @Override
                    public void onFailure(int statusCode, @NonNull Throwable throwable) {
                        Log.e("PaymentModel", "onFailure: " + statusCode + ":" + throwable.getMessage());
                    }
                }
        ).launch();
    }

    @Override
    public void requestBootstrapData() {
        // Handled by the shared onResponse, which posts BootstrapDataReceivedEvent when a
        // BootStrapData arrives.
        RequestsLauncher.buildGET(
                GETBootStrapDataBinder.class,
                this
        ).launch();
    }
    //endregion

    //region HTTP REQUESTS CALLBACKS
    @Override
    public void onResponse(@NonNull Parcelable response) {
        // The base class sees every reply first; the instanceof checks below are independent ifs,
        // so a reply matching several types is handled by each matching block.
        super.onResponse(response);
        if (response instanceof EncResponseArgsSecure) {
            // Stays empty when there is no encResponse or decryption fails; the next block then
            // treats the reply as an error.
            String objResponse = "";
            try {
                EncResponseArgsSecure encResponseArgsSecure = (EncResponseArgsSecure) response;
                if (encResponseArgsSecure
                        .getEncResponse() != null &&
                        !encResponseArgsSecure.getEncResponse().isEmpty()
                ) {
                    objResponse = Padlook.getInstance().decrypt(encResponseArgsSecure.getEncResponse());
                }
            } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            try {
                // Without a decrypted body, a non-empty codeError is parsed and posted with its
                // description; a code that does not parse as an int throws into the catch below,
                // which posts 0.
                if (objResponse.isEmpty()) {
                    if (!((EncResponseArgsSecure) response).getCodeError().isEmpty()) {
                        getBus().post(new CompleteOrderErrorEvent(
                                Integer.parseInt(((EncResponseArgsSecure) response).getCodeError()),
                                ((EncResponseArgsSecure) response).getDescriptionError()));
                    } else {
                        // Code 0 is the fallback for both a missing error code and any exception
                        // in this block.
                        getBus().post(new CompleteOrderErrorEvent(0));
                    }
                } else {
                    CompleteOrderResponse modelResponse = new Gson().fromJson(objResponse, CompleteOrderResponse.class);
                    // A booking-available reply wins over the result check and posts only its
                    // code, so no card is persisted on this path.
                    if (modelResponse.isAvaliableBooking()) {
                        getBus().post(new CompleteBookingEvent(modelResponse.getCode()));
                    } else {
                        // A null info block throws here and is reported as error 0 by the catch.
                        if (modelResponse.getCompleteOrderResponseInfo().getResult() == 0) {
                            // Persisting only after result 0 means a card that fails its first
                            // payment is never stored; savedCard is cleared so a later order does
                            // not write it again.
                            if (savedCard != null) {
                                saveNewCardInDB(savedCard);
                                savedCard = null;
                            }
                            getBus().post(new CompleteOrderEvent(modelResponse));
                        } else {
                            getBus().post(new CompleteOrderErrorEvent(modelResponse.getCompleteOrderResponseInfo().getResult()));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                getBus().post(new CompleteOrderErrorEvent(0));
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        // Plain, unencrypted order replies only produce an event on success; a nonzero result
        // posts nothing, so listeners see no reply.
        if (response instanceof CompleteOrderResponse) {
            CompleteOrderResponse model = (CompleteOrderResponse) response;
            if (model.getCompleteOrderResponseInfo().getResult() == 0) {
                getBus().post(new CompleteOrderEvent(model));
            }
        }
        if (response instanceof BootStrapData) {
            BootStrapData model = (BootStrapData) response;
            getBus().post(new BootstrapDataReceivedEvent(model));
        }
        // "ERROR" is matched ignoring case and posted as code 1 with the server error; any other
        // code means the token in the reply is usable.
        if (response instanceof BaseActionCardResponse) {
            BaseActionCardResponse baseActionCardResponse = (BaseActionCardResponse) response;
            if (baseActionCardResponse.getCode().equalsIgnoreCase("ERROR")) {
                getBus().post(new ActionCardResponseEvent(1, baseActionCardResponse.getError()));
            } else {

                // Every non-error card-action reply replaces savedCard, but only an add-card reply
                // also records the token and notifies listeners; other subtypes leave the card
                // pending silently until an order succeeds.
                savedCard = getActionCardFromResponse(baseActionCardResponse.getCreditCardToken());
                if (response instanceof ActionAddCardResponse) {
                    mSavedCardToken = savedCard.getCreditCardTokenId();
                    getBus().post(new ActionCardResponseEvent(0, savedCard));
                }
            }
        }
        if (response instanceof ValidateCardInterBankResponse) {
            ValidateCardInterBankResponse model = (ValidateCardInterBankResponse) response;
            // A rejected card still carries a promotion; no promotion means it is no longer valid
            if (!model.isFlag()) {
                // A rejected card that still carries a promotion gets the "card not valid"
                // message; a null promotion gets the "promotion not current" message. Both post
                // code 1 and a null promotion.
                if (model.getPromotion() != null) {
                    getBus().post(new ValidateCardInterBankResponseEvent(1, "La tarjeta que ingresaste no es\n válida para acceder a la\n promoción. Ingresa otra tarjeta o\n escoge otras entradas.", null));
                } else {
                    getBus().post(new ValidateCardInterBankResponseEvent(1, "La promoción seleccionada no se encuentra vigente.", null));
                }

            } else {
                getBus().post(new ValidateCardInterBankResponseEvent(0, model.getPromotion().getMessage(), model.getPromotion()));
            }
        }
    }

    @Override
    public void onFailure(int statusCode, @NonNull MiddleWareError error) {
        super.onFailure(statusCode, error);
        try {
            // The code is parsed before the status is checked, so any unparseable or null
            // codeError sends every status to the catch, which posts statusCode for all three
            // branches.
            int errorCode = Integer.valueOf(error.getCodeError());
            // Statuses 300 and 400 are treated as already-mapped codes from the adapters and are
            // reported as they are, ignoring the parsed error code.
            if (statusCode == 300) {
                getBus().post(new CompleteOrderErrorEvent(statusCode));
            } else if (statusCode == 400) {
                getBus().post(new CompleteOrderErrorEvent(statusCode));
            } else {
                // Error -2 removes the stored card whose token was recorded by the last add-card
                // reply, e.g. status 500 with codeError "-2" deletes it and posts -2. An empty
                // token skips the deletion but still posts the code.
                if (errorCode == -2) {
                    if (!TextUtils.isEmpty(mSavedCardToken)) {
                        SharedpreferencesUtils.deleteSavedCard(mSavedCardToken);
                    }
                }
                getBus().post(new CompleteOrderErrorEvent(errorCode));
            }
        } catch (Exception e) {
            // Reached mostly when codeError is not numeric; all branches post the HTTP-level
            // statusCode.
            if (statusCode == 300) {
                getBus().post(new CompleteOrderErrorEvent(statusCode));
            } else if (statusCode == 400) {
                getBus().post(new CompleteOrderErrorEvent(statusCode));
            } else {
                getBus().post(new CompleteOrderErrorEvent(statusCode));
            }
        }
    }

    @Override
    public void onFailure(int statusCode, @NonNull Throwable t) {
        // Every transport-level failure from the requests that report to this model surfaces as
        // CompleteOrderErrorEvent with the status it was called with.
        super.onFailure(statusCode, t);
        getBus().post(new CompleteOrderErrorEvent(statusCode));
    }

    /**
     * Copies the token reply field by field into a SavedCard; the seventh constructor argument has
     * no source in the reply and is filled with an empty string.
     */
    private SavedCard getActionCardFromResponse(ActionCardResponse creditCardToken) {
        return new SavedCard(
                creditCardToken.getPayerId(),
                creditCardToken.getName(),
                creditCardToken.getIdentificationNumber(),
                creditCardToken.getPaymentMethod(),
                creditCardToken.getMaskedNumber(),
                creditCardToken.getExpirationDate(),
                "",
                creditCardToken.getCreditCardTokenId()
        );
    }

    /**
     * Persistence lives in shared preferences through SharedpreferencesUtils; onResponse calls
     * this only after a successful order.
     */
    private void saveNewCardInDB(SavedCard savedCard) {
        SharedpreferencesUtils.setSavedCard(savedCard);
    }

    /**
     * Any failure, whatever its status or body, is reported as CompleteBalanceErrorEvent(303);
     * success forwards the BalanceGiftCard unchanged.
     */
    public void requestGiftcard(String giftcard) {
        APICallResponseAdapter<BalanceGiftCard> callback = new APICallResponseAdapter<BalanceGiftCard>() {
            @Override
            public void onResponse(@NonNull BalanceGiftCard model) {
                getBus().post(new BalanceGiftcardResponseEvent(model));
            }

            @Override
            public void onFailure(int statusCode, @NonNull MiddleWareError error) {
                getBus().post(new CompleteBalanceErrorEvent(303));
            }

            @Override
            public void onFailure(int statusCode, @NonNull Throwable t) {
                getBus().post(new CompleteBalanceErrorEvent(303));
            }
        };

        BalanceGiftCardArg arg = new BalanceGiftCardArg(giftcard);
        RequestsLauncher.buildGET(
                GETBalanceGiftCardBinder.class,
                arg,
                callback
        ).launch();

    }

    /**
     * Success posts CompleteOrderGiftcardEvent without reading the reply body.
     */
    public void requestConsumeGiftcard(String giftcard, String giftcardTransactionID, int giftcardAmount) {
        APICallResponseAdapter<ConsumeGiftCardResponse> callback = new APICallResponseAdapter<ConsumeGiftCardResponse>() {
            @Override
            public void onResponse(@NonNull ConsumeGiftCardResponse model) {
                getBus().post(new CompleteOrderGiftcardEvent());
            }

            @Override
            public void onFailure(int statusCode, @NonNull MiddleWareError error) {
                // Passing 304 into onFailure means the middleware codeError is posted when it
                // parses (with the -2 card deletion rule applied), and 304 only when it does not.
                PaymentModel.this.onFailure(304, error);
            }

            @Override
            public void onFailure(int statusCode, @NonNull Throwable t) {
                PaymentModel.this.onFailure(304, t);
            }
        };

        // The third argument is a fixed value sent with every consume request; only the card,
        // transaction ID and amount come from the caller.
        ConsumeGiftCardArg arg = new ConsumeGiftCardArg(giftcard, giftcardTransactionID, "7945", giftcardAmount);

        RequestsLauncher.buildPOST(
                POSTConsumeGifCardBinder.class,
                arg,
                callback
        ).launch();
    }
    //endregion

}
