/*
 * Sends the requests that finish a concession payment, and turns each server reply into an event
 * posted on the bus from getBus(). Most request methods turn an argument object into JSON with
 * Gson and encrypt it through Padlook. They then POST an EncInfoArgsSecure wrapper if the
 * encrypted text is non-empty, or the plain argument object if it is empty. Order, zero-amount
 * order, bootstrap and new-card replies come back to this model's own onResponse and onFailure;
 * the booking, V2 order, wallet-pay, gift-card and mail-suggestion calls each use their own
 * adapter. Three fields carry state from one call to the next: isSaveCard, set through
 * setIsSaveCard, decides what an available-booking reply becomes; savedCard holds a card from a
 * card-action reply until a later successful order stores it; mSavedCardToken lets a -2 failure
 * delete that stored card.
 */
package com.torvelor.mvp.models.fragments;

import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.torvelor.base.mvp.BaseFragmentModel;
import com.torvelor.events.ActionCardResponseEvent;
import com.torvelor.events.BalanceGiftcardResponseEvent;
import com.torvelor.events.CompleteBalanceErrorEvent;
import com.torvelor.events.CompleteBookingEvent;
import com.torvelor.events.CompleteOrderErrorEvent;
import com.torvelor.events.CompleteOrderEvent;
import com.torvelor.events.CompleteSuccessAgoraPayEvent;
import com.torvelor.events.CompleteSuccessBookingEvent;
import com.torvelor.events.MailSuggestionReceivedEvent;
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
import com.torvelor.network.binders.POSTNewCardBinder;
import com.torvelor.network.models.EncInfoArgsSecure;
import com.torvelor.network.models.EncResponseArgsSecure;
import com.torvelor.network.models.MiddleWareError;
import com.torvelor.network.models.NewCard;
import com.torvelor.network.models.NewCardSecure;
import com.torvelor.network.models.PotentialMemberDetails;
import com.torvelor.network.models.SavedCard;
import com.torvelor.network.models.args.AgoraPayArgs;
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
import com.torvelor.network.models.responses.ActionAddCardResponse;
import com.torvelor.network.models.responses.ActionCardResponse;
import com.torvelor.network.models.responses.AgoraPayResponse;
import com.torvelor.network.models.responses.BaseActionCardResponse;
import com.torvelor.network.models.responses.CompleteOrderResponse;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.utils.Padlook;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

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
 * State kept across calls lives in these fields, so replies to one request can depend on replies
 * to an earlier one, for example a card added before the order is completed.
 */
public class ConcessionsPaymentModel extends BaseFragmentModel {
    /**
     * Stays empty until an add-card reply arrives; onFailure deletes a stored card on code -2 only
     * while this is non-empty.
     */
    private String mSavedCardToken = "";
    /**
     * Filled by any card-action reply whose code is not "ERROR". Written to shared preferences,
     * then set back to null, only when a later encrypted order reply has result 0.
     */
    private SavedCard savedCard = null;

    /**
     * When true, a reply that reports an available booking becomes CompleteOrderErrorEvent(-1) in
     * onResponse. In onFailure it falls through to the error branches instead of
     * CompleteBookingEvent.
     */
    private boolean isSaveCard = false;

    /**
     * The reply goes to this model's onResponse and onFailure, so the isSaveCard and savedCard
     * state set by earlier calls decides which event is posted.
     */
    public void requestCompleteOrder(SavedCard card, String buyerName, String buyerLastName, String buyerPhone, String buyerEmail, String payerName, String payerLastName, String payerPhone, String payerEmail, String creditCardHolderName, String creditCardNumber, String creditCardExpirationDate, String creditCardSecurityCode, String deviceSessionId, boolean isLinkTorvelor, boolean isValidDocumetn, boolean isAuthorizeDataPTRT) {
        Order order = new Order(new Buyer(buyerName, buyerLastName,"", buyerEmail));
        Payer payer = new Payer(payerName, payerLastName,"", payerEmail);
        Transaction transaction;
        // A saved card with a non-empty token is sent as its token and payment method, plus the
        // entered number and the card's stored digits. Otherwise the holder name, number, expiry
        // and security code are sent instead, so a card with a null or empty token counts as a new
        // card.
        if(card != null && !TextUtils.isEmpty(card.getCreditCardTokenId())){
            CreditCard creditCard = new CreditCard(creditCardNumber, card.getDigits());
            transaction = new Transaction(order, payer, creditCard, card.getCreditCardTokenId(),card.getPaymentMethod());
        }else {
            CreditCard creditCard = new CreditCard(creditCardHolderName, creditCardNumber, creditCardExpirationDate, creditCardSecurityCode);
            transaction = new Transaction(order, payer, creditCard);
        }
        // The same device session id goes both into the transaction and into CompleteOrderIn.
        transaction.generateDeviceSessionID(deviceSessionId);
        PayURequest payURequest = new PayURequest(transaction);
        PotentialMemberDetails potentialMemberDetails = new PotentialMemberDetails(isLinkTorvelor, isValidDocumetn);
        CompleteOrderIn completeOrderIn = new CompleteOrderIn(deviceSessionId, potentialMemberDetails);
        CompleteOrderArgs completeOrderArgs = new CompleteOrderArgs(completeOrderIn, payURequest, new ArrayList<>(), isAuthorizeDataPTRT);
       try {
            // The JSON is taken before setEncInfo runs, so the encrypted text does not contain the
            // encInfo field.
            String json = new Gson().toJson(completeOrderArgs);
            completeOrderArgs.setEncInfo(Padlook.getInstance().encrypt(json));
            // An empty encryption result sends the plain argument object, whose encInfo is then
            // empty. A non-empty result sends only the wrapper holding the encrypted JSON.
            if (completeOrderArgs.getEncInfo().length() > 0) {
                RequestsLauncher.buildPOST(POSTCompleteOrderBinder.class, new EncInfoArgsSecure(Padlook.getInstance().encrypt(json)), this).launch();
            } else {
                RequestsLauncher.buildPOST(POSTCompleteOrderBinder.class, completeOrderArgs, this).launch();
            }
        } catch (UnsupportedEncodingException | NoSuchPaddingException | NoSuchAlgorithmException | BadPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException | InvalidKeyException e) {
           e.printStackTrace();
           FirebaseCrashlytics.getInstance().recordException(e);
       }
    }

    public void setIsSaveCard(boolean is) {
        isSaveCard = is;
    }

    /**
     * Builds a transaction with no order and no credit card, only the payer, then takes the same
     * encrypt-and-send path and reply handling as requestCompleteOrder.
     */
    public void requestCompleteOrderZero(String payerName, String payerLastName, String payerPhone, String payerEmail, String deviceSessionId, boolean isLinkTorvelor, boolean isValidDocumetn, boolean isAuthorizeDataPTRT) {
        Payer payer = new Payer(payerName, payerLastName,"", payerEmail);
        Transaction transaction;
        transaction = new Transaction(null, payer, null);
        PayURequest payURequest = new PayURequest(transaction);
        PotentialMemberDetails potentialMemberDetails = new PotentialMemberDetails(isLinkTorvelor, isValidDocumetn);
        CompleteOrderIn completeOrderIn = new CompleteOrderIn(deviceSessionId, potentialMemberDetails);
        CompleteOrderArgs completeOrderArgs = new CompleteOrderArgs(completeOrderIn, payURequest, new ArrayList<>(), isAuthorizeDataPTRT);
        try {
            String json = new Gson().toJson(completeOrderArgs);
            completeOrderArgs.setEncInfo(Padlook.getInstance().encrypt(json));
            if (completeOrderArgs.getEncInfo().length() > 0) {
                RequestsLauncher.buildPOST(POSTCompleteOrderBinder.class, new EncInfoArgsSecure(Padlook.getInstance().encrypt(json)), this).launch();
            } else {
                RequestsLauncher.buildPOST(POSTCompleteOrderBinder.class, completeOrderArgs, this).launch();
            }
        } catch (UnsupportedEncodingException | NoSuchPaddingException | NoSuchAlgorithmException | BadPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException | InvalidKeyException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sends the card token and booking code. Its reply goes to the local adapter below, not to
     * this model's onResponse, so savedCard is neither stored nor cleared by this call.
     */
    public void requestCompleteBooking(String cardToken, String bookingCode, String cuentaId, String operationType, String deviceSessionId, boolean isLinkTorvelor, boolean isValidDocumetn, boolean isAuthorizeDataPTRT) {
        PaymentInfo paymentInfo = new PaymentInfo(cardToken, operationType);
        PotentialMemberDetails potentialMemberDetails = new PotentialMemberDetails(isLinkTorvelor, isValidDocumetn);
        CompleteBookingArgs completeBookingArgs = new CompleteBookingArgs(deviceSessionId, paymentInfo, bookingCode, potentialMemberDetails, new ArrayList<>(), isAuthorizeDataPTRT);
        APICallResponseAdapter apiCallResponseAdapter = new APICallResponseAdapter<EncResponseArgsSecure>() {
            @Override
            public void onResponse(EncResponseArgsSecure response) {
                // The text stays "" if the response is missing or decryption throws. Gson returns
                // null for empty JSON, so both cases end in CompleteOrderErrorEvent(300) a few
                // lines down.
                String encriptado = "";
                try {
                    if (response.getEncResponse() != null && !response.getEncResponse().isEmpty()) {
                        encriptado = Padlook.getInstance().decrypt(response.getEncResponse());
                    }
                } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                CompleteOrderResponse completeOrderResponse = new Gson().fromJson(encriptado, CompleteOrderResponse.class);
                if (completeOrderResponse == null) {
                    getBus().post(new CompleteOrderErrorEvent(300));
                    return;
                }
                // Success is posted without checking the result code inside the reply.
                getBus().post(new CompleteSuccessBookingEvent(completeOrderResponse));
            }

            @Override
            public void onFailure(int httpCode, MiddleWareError error) {
                // The HTTP code is replaced by 300 before delegating. Unless the error reports an
                // available booking while isSaveCard is false, the model's onFailure then takes
                // its httpCode == 300 branch and posts CompleteOrderErrorEvent(300).
                ConcessionsPaymentModel.this.onFailure(300, error);
            }

            @Override
            public void onFailure(int httpCode, Throwable error) {
                // The Throwable variant in the model always posts CompleteOrderErrorEvent with the
                // code it gets, here 300.
                ConcessionsPaymentModel.this.onFailure(300, error);
            }
        };

        try {
            String json = new Gson().toJson(completeBookingArgs);
            completeBookingArgs.setEncInfo(Padlook.getInstance().encrypt(json));
            if (completeBookingArgs.getEncInfo().length() > 0) {
                RequestsLauncher.buildPOST(POSTCompleteBookingBinder.class, new EncInfoArgsSecure(Padlook.getInstance().encrypt(json)), apiCallResponseAdapter).launch();
            } else {
                RequestsLauncher.buildPOST(POSTCompleteBookingBinder.class, completeBookingArgs, apiCallResponseAdapter).launch();
            }
        } catch (UnsupportedEncodingException | NoSuchPaddingException | NoSuchAlgorithmException | BadPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException | InvalidKeyException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Unlike the order methods, the arguments are sent as they are, without the Padlook encryption
     * step.
     */
    public void requestAgoraPay(String nombre, String apellido, String documento, String email, String deviceSessionId, List<String> list, boolean isConfirmarCorrerELectronico) {
        AgoraPayArgs args = new AgoraPayArgs(deviceSessionId, documento, nombre, apellido, email, list, isConfirmarCorrerELectronico);
        RequestsLauncher.buildPOST(POSTAgoraPayBinder.class, args, new APICallResponseAdapter<AgoraPayResponse>() {
            @Override
            public void onResponse(AgoraPayResponse response) {
                try {
                    // A codeError of "-1", compared without case, is the only reply treated as an
                    // error, posted with code 700 and the server's description. Any other value,
                    // including null, counts as success.
                    if(response.getCodeError() != null && response.getCodeError().equalsIgnoreCase("-1")){
                        getBus().post(new CompleteOrderErrorEvent(700, response.getDescriptionError()));
                    }else {
                        getBus().post(new CompleteSuccessAgoraPayEvent(response));
                    }
                }catch (Exception ex){
                    getBus().post(new CompleteOrderErrorEvent(700));
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            }

            @Override
            public void onFailure(int httpCode, MiddleWareError error) {
                try {
                    // A null error object throws inside the try and also ends in a plain 700
                    // error.
                    if(error.getDescriptionError() != null){
                        getBus().post(new CompleteOrderErrorEvent(700, error.getDescriptionError()));
                    } else {
                        getBus().post(new CompleteOrderErrorEvent(700));
                    }
                }catch (Exception ex){
                    getBus().post(new CompleteOrderErrorEvent(700));
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }

            }

            @Override
            public void onFailure(int httpCode, Throwable error) {
                // Network-level failures post 700 without recording the exception.
                getBus().post(new CompleteOrderErrorEvent(700));
            }
        }).launch();
    }

    /**
     * paymentYape and responses fill the two PotentialMemberDetails flags; status and list go into
     * ExtraParameters along with the device session id.
     */
    public void requestCompleteYape(String pos, String pull, String cuentaId, String operationType, String paymentMethod, String deviceSessionId,
                                    List<String> list, boolean paymentYape, boolean responses, boolean status) {

        PotentialMemberDetails potentialMemberDetails = new PotentialMemberDetails(paymentYape, responses);
        PaymentDetails paymentDetails = new PaymentDetails("PAYU", pos);

        ExtraParameters extraParameters= new ExtraParameters(status, list);
        extraParameters.generateDeviceSessionID(deviceSessionId);
        CustomerDetails customerDetails = new CustomerDetails(cuentaId, pull, paymentMethod, operationType, potentialMemberDetails);

        CompleteOrderYapeArgs completeOrderYapeArgs =new CompleteOrderYapeArgs(deviceSessionId,paymentDetails, customerDetails,extraParameters);

        try {
            String json = new Gson().toJson(completeOrderYapeArgs);
            // As in the other order methods, the JSON is taken before encInfo is set, and an empty
            // encryption result sends the plain arguments.
            completeOrderYapeArgs.setEncInfo(Padlook.getInstance().encrypt(json));
            APICallResponseAdapter apiCallResponse = new APICallResponseAdapter<EncResponseArgsSecure>() {
                @Override
                public void onResponse(EncResponseArgsSecure encResponseArgsSecure) {
                    // Code "-7" is handled before any decryption. It posts -7 with the server's
                    // description, or 800 when the description is null.
                    if (encResponseArgsSecure.getCodeError().equals(String.valueOf(-7))) {
                        if (encResponseArgsSecure.getDescriptionError() != null) {
                            getBus().post(new CompleteOrderErrorEvent(-7, encResponseArgsSecure.getDescriptionError()));
                        } else {
                            getBus().post(new CompleteOrderErrorEvent(800));
                        }
                    } else {
                        String encriptado = "";
                        try {
                            // A decryption failure leaves the text empty; Gson then yields null
                            // and the null check below posts 800.
                            encriptado = Padlook.getInstance().decrypt(encResponseArgsSecure.getEncResponse());
                        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
                            e.printStackTrace();
                        }
                        CompleteOrderResponse completeOrderResponse = new Gson().fromJson(encriptado, CompleteOrderResponse.class);
                        if (completeOrderResponse != null && completeOrderResponse.getCompleteOrderResponseInfo() != null) {
                            // Result 0 means success. Any other result is posted as the error
                            // code; for example, result 5 becomes CompleteOrderErrorEvent(5).
                            if (completeOrderResponse.getCompleteOrderResponseInfo().getResult() == 0) {
                                getBus().post(new CompleteOrderEvent(completeOrderResponse));
                            } else {
                                getBus().post(new CompleteOrderErrorEvent(completeOrderResponse.getCompleteOrderResponseInfo().getResult()));
                            }
                        } else {
                            getBus().post(new CompleteOrderErrorEvent(800));
                        }
                    }
                }

                @Override
                public void onFailure(int httpCode, MiddleWareError error) {
                    // Failures are passed on with HTTP code 800, which matches neither 300 nor 400
                    // in the model's onFailure. The numeric codeError therefore decides the event,
                    // for example -2 with a known token deletes the stored card.
                    ConcessionsPaymentModel.this.onFailure(800, error);
                }

                @Override
                public void onFailure(int httpCode, Throwable error) {
                    ConcessionsPaymentModel.this.onFailure(800, error);
                }
            };

            if (completeOrderYapeArgs.getEncInfo().length() > 0) {
                RequestsLauncher.buildPOST(POSTCompleteOrderV2Binder.class, new EncInfoArgsSecure(Padlook.getInstance().encrypt(json)), apiCallResponse).launch();
            } else {
                RequestsLauncher.buildPOST(POSTCompleteOrderV2Binder.class, completeOrderYapeArgs, apiCallResponse).launch();
            }
        } catch (UnsupportedEncodingException | NoSuchPaddingException | NoSuchAlgorithmException | BadPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException | InvalidKeyException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestBootstrapData() {
        // The reply is routed through this model's onResponse, which first passes it to the base
        // class.
        RequestsLauncher.buildGET(GETBootStrapDataBinder.class, this).launch();
    }

    /**
     * Suggestions are posted as received. Both failure paths only log, so no event reaches
     * subscribers when this call fails.
     */
    public void requestMailSuggestions() {
        RequestsLauncher.buildGET(GETMailSuggestionsBinder.class, new APICallResponseListener<String[]>() {
            @Override
            public void onResponse(String[] response) {
                getBus().post(new MailSuggestionReceivedEvent(response));
            }

            @Override
            public void onFailure(int httpCode, MiddleWareError error) {
                Log.e("PaymentModel", "onFailure: " + httpCode + ":");
            }

            @Override
            public void onFailure(int httpCode, Throwable error) {
                Log.e("PaymentModel", "onFailure: " + httpCode + ":" + error.getMessage());
            }
        }).launch();
    }


    /**
     * The base class sees every body first. Two separate instanceof checks follow, one for
     * encrypted order replies and one for card-action replies.
     */
    @Override
    public void onResponse(Parcelable body) {
        super.onResponse(body);
        if (body instanceof EncResponseArgsSecure) {
            EncResponseArgsSecure response = (EncResponseArgsSecure) body;
            try {
                // Stays empty when the reply carries no encrypted text or decryption fails; the
                // empty case is then read as a server error.
                String encriptado = "";
                try {
                    if (response.getEncResponse() != null && !response.getEncResponse().isEmpty()) {
                        encriptado = Padlook.getInstance().decrypt(response.getEncResponse());
                    }
                } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
                    e.printStackTrace();
                }
                if (encriptado.isEmpty()) {
                    // A non-empty codeError is parsed as an int, so "-3" posts -3 with its
                    // description. A non-numeric code throws NumberFormatException, and the outer
                    // catch turns it into error 0.
                    if (!response.getCodeError().isEmpty())
                        getBus().post(new CompleteOrderErrorEvent(Integer.parseInt(response.getCodeError()), response.getDescriptionError()));
                    else
                        getBus().post(new CompleteOrderErrorEvent(0));
                } else {
                    CompleteOrderResponse completeOrderResponse = new Gson().fromJson(encriptado, CompleteOrderResponse.class);
                    // An available-booking reply takes priority over the result code. It becomes
                    // CompleteBookingEvent with the reply's code, or error -1 when a card is being
                    // saved.
                    if (completeOrderResponse.isAvaliableBooking()) {
                        if (!isSaveCard) {
                            getBus().post(new CompleteBookingEvent(completeOrderResponse.getCode()));
                        } else {
                            getBus().post(new CompleteOrderErrorEvent(-1));
                        }
                    } else {
                        if (completeOrderResponse.getCompleteOrderResponseInfo().getResult() == 0) {
                            // The card from an earlier card-action reply is stored only after a
                            // paid order succeeds. It is cleared at once so a later order cannot
                            // store it a second time.
                            if (savedCard != null) {
                                saveNewCardInDB(savedCard);
                                savedCard = null;
                            }
                            getBus().post(new CompleteOrderEvent(completeOrderResponse));
                        } else {
                            getBus().post(new CompleteOrderErrorEvent(completeOrderResponse.getCompleteOrderResponseInfo().getResult()));
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                getBus().post(new CompleteOrderErrorEvent(0));
                FirebaseCrashlytics.getInstance().recordException(ex);
            }

        }
        if (body instanceof BaseActionCardResponse) {
            BaseActionCardResponse actionCardResponse = (BaseActionCardResponse) body;
            // "ERROR" is compared without case and posted as status 1 with the server's error
            // text.
            if (actionCardResponse.getCode().equalsIgnoreCase("ERROR")) {
                getBus().post(new ActionCardResponseEvent(1, actionCardResponse.getError()));
            } else {
                // Every non-error card-action reply replaces savedCard. Only add-card replies also
                // record the token for later deletion and post status 0 with the card.
                savedCard = getActionCardFromResponse(actionCardResponse.getCreditCardToken());
                if (body instanceof ActionAddCardResponse) {
                    mSavedCardToken = savedCard.getCreditCardTokenId();
                    getBus().post(new ActionCardResponseEvent(0, savedCard));
                }
            }
        }
    }


    /**
     * The numeric codeError decides the event unless a booking is available or the HTTP code is
     * 300 or 400. If codeError is null or not numeric, Integer.valueOf throws and the catch
     * repeats the booking check, then posts the HTTP code instead. For example, HTTP 500 with
     * codeError "-2" and a known token deletes the card and posts -2, while HTTP 500 with
     * codeError "x" posts 500.
     */
    @Override
    public void onFailure(int httpCode, MiddleWareError error) {
        super.onFailure(httpCode, error);
        try {
            Integer code = Integer.valueOf(error.getCodeError());
            // This check comes before the HTTP codes, so an available booking wins even when a
            // caller passed 300 or 800.
            if (error.getAvailableBooking() && !isSaveCard) {
                getBus().post(new CompleteBookingEvent(error.getCode()));
            }else {
                if(httpCode == 300) {
                    getBus().post(new CompleteOrderErrorEvent(httpCode));
                }else if(httpCode == 400) {
                    getBus().post(new CompleteOrderErrorEvent(httpCode));
                }else if (code == -2 && !TextUtils.isEmpty(mSavedCardToken)) {
                    // -2: the stored card was rejected, drop it from the saved cards
                    SharedpreferencesUtils.deleteSavedCard(mSavedCardToken);
                    getBus().post(new CompleteOrderErrorEvent(code));
                } else {
                    getBus().post(new CompleteOrderErrorEvent(code));
                }
            }
        }catch (Exception ex) {
            // Reached when codeError cannot be parsed. Every non-booking branch here posts
            // httpCode itself.
            if(error.getAvailableBooking() && !isSaveCard) {
                getBus().post(new CompleteBookingEvent(error.getCode()));
            }else {
                if (httpCode == 300) {
                    getBus().post(new CompleteOrderErrorEvent(httpCode));
                }else if(httpCode == 400) {
                    getBus().post(new CompleteOrderErrorEvent(httpCode));
                }else {
                    getBus().post(new CompleteOrderErrorEvent(httpCode));
                }
            }
        }
    }


    /**
     * The base class is told first; then the HTTP code, as remapped by callers such as the 300 and
     * 800 adapters, becomes the error code.
     */
    @Override
    public void onFailure(int httpCode, Throwable error) {
        super.onFailure(httpCode, error);
        getBus().post(new CompleteOrderErrorEvent(httpCode));
    }


    /**
     * Encryption exceptions are thrown to the caller here rather than caught. The encrypted card
     * JSON is always sent inside NewCardSecure, with no plain fallback, and the reply comes back
     * to this model's onResponse and onFailure.
     */
    public void saveNewCardSecure(String creditCardHolderName, String creditCardNumber, String creditCardExpirationMonth, String creditCardExpirationDate, String paymentMethod, String docNumber, String cvv, boolean isManual, boolean isExtraccion) throws NoSuchPaddingException, InvalidKeyException, UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        NewCard newCard = new NewCard(creditCardHolderName, creditCardNumber, creditCardExpirationMonth, creditCardExpirationDate, paymentMethod, docNumber, cvv);
        String json = new Gson().toJson(newCard);
        RequestsLauncher.buildPOST(POSTNewCardBinder.class, new NewCardSecure(Padlook.getInstance().encrypt(json)), this).launch();
    }
    /**
     * Copies the response fields into a SavedCard in constructor order, passing an empty string as
     * the seventh argument.
     */
    private SavedCard getActionCardFromResponse(ActionCardResponse actionCardResponse) {
        return new SavedCard(actionCardResponse.getPayerId(), actionCardResponse.getName(), actionCardResponse.getIdentificationNumber(),
                actionCardResponse.getPaymentMethod(), actionCardResponse.getMaskedNumber(), actionCardResponse.getExpirationDate(), "", actionCardResponse.getCreditCardTokenId());
    }
    /**
     * Called only from onResponse after an order reply with result 0 and a pending savedCard.
     */
    private void saveNewCardInDB(SavedCard newCard) {
        SharedpreferencesUtils.setSavedCard(newCard);
    }



    /**
     * The gift-card code goes out as a GET argument. Both failure kinds post
     * CompleteBalanceErrorEvent(303) whatever the HTTP code, so subscribers cannot tell them
     * apart.
     */
    public void requestGiftcard(String code){
        RequestsLauncher.buildGET(GETBalanceGiftCardBinder.class, new BalanceGiftCardArg(code), new APICallResponseAdapter<BalanceGiftCard>() {
            @Override
            public void onResponse(BalanceGiftCard response) {
                getBus().post(new BalanceGiftcardResponseEvent(response));
            }

            @Override
            public void onFailure(int httpCode, MiddleWareError error) {
                getBus().post(new CompleteBalanceErrorEvent(303));
            }

            @Override
            public void onFailure(int httpCode, Throwable error) {
                getBus().post(new CompleteBalanceErrorEvent(303));
            }
        }).launch();
    }
}
