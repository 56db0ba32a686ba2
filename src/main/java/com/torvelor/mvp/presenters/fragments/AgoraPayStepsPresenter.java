/*
 * Runs the final card-payment step of either the movie-ticket purchase or the concessions-only
 * purchase, chosen by a class name stored in shared preferences that is read in the constructor
 * and again on every event. A CompleteAgoraPay bus event starts the payment request through the
 * model, using the session id from whichever parent presenter is set. The model's answer comes
 * back as either a CompleteOrderAgoraEvent or a CompleteOrderErrorEvent. On success the order's
 * concessions are given catalog names, analytics are logged, and OrderConfirmationActivity
 * replaces the current activity. Because only one of the two parent-presenter fields is ever set,
 * the stored class name must not change between construction and the events.
 */
package com.torvelor.mvp.presenters.fragments;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.torvelor.R;
import com.torvelor.activities.OrderConfirmationActivity;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.events.CancelBuyProcessEvent;
import com.torvelor.events.CompleteAgoraPay;
import com.torvelor.events.CompleteOrderAgoraEvent;
import com.torvelor.events.CompleteOrderErrorEvent;
import com.torvelor.events.ConcessionsNextButtonClickEvent;
import com.torvelor.events.NextButtonClickEvent;
import com.torvelor.mvp.models.activities.BuyProcessModel;
import com.torvelor.mvp.models.activities.ConcessionsBuyProcessModel;
import com.torvelor.mvp.models.fragments.AgoraPayStepsModel;
import com.torvelor.mvp.presenters.activities.BuyProcessPresenter;
import com.torvelor.mvp.presenters.activities.ConcessionsBuyProcessPresenter;
import com.torvelor.mvp.views.fragments.AgoraPayStepsView;
import com.torvelor.network.models.consessions.ConcessionItems;
import com.torvelor.network.models.consessions.ExpandableConcessionItem;
import com.torvelor.network.models.consessions.ExpandableConcessionTabs;
import com.torvelor.network.models.responses.CompleteOrderResponse;
import com.torvelor.network.models.responses.ConcessionResponse;
import com.torvelor.network.models.responses.OrderResponse;
import com.torvelor.network.models.responses.PaymentInfoCollection;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.utils.AccountManagerUtility;
import com.torvelor.utils.BuyFlowManager;
import com.torvelor.utils.FirebaseAnalyticsHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class AgoraPayStepsPresenter extends BaseFragmentPresenter {

    AgoraPayStepsModel mModel;
    AgoraPayStepsView mView;
    BuyProcessPresenter mBuyProcessPresenter;
    ConcessionsBuyProcessPresenter mConcessionsBuyProcessPresenter;
    /**
     * Overwritten on every CompleteAgoraPay event before the request is sent, so it holds the id
     * of the latest payment attempt.
     */
    String paymentId;
    String mClassName;

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    /**
     * Exactly one of mBuyProcessPresenter and mConcessionsBuyProcessPresenter is assigned here and
     * the other stays null; the later branches repeat the same test so that they only touch the
     * assigned field. A parent presenter of the wrong type for the stored name fails the cast with
     * ClassCastException.
     */
    public AgoraPayStepsPresenter(AgoraPayStepsModel model, AgoraPayStepsView view, BaseActivityPresenter presenter, String className) {
        super(model, view, presenter);
        this.mModel = model;
        this.mView = view;
        mClassName = className;
        // Ads are shown only when the application's advertisement data exists and includes
        // payment-screen ads.
        if (BaseApplication.getInstance().getAdvertisements() != null && BaseApplication.getInstance().getAdvertisements().getPagosAds() != null) {
            mView.showAds();
        }

        if (SharedpreferencesUtils.getClassNameAgora().equalsIgnoreCase("BuyProcessModel")) {
            mBuyProcessPresenter = ((BuyProcessPresenter) presenter);
        } else {
            mConcessionsBuyProcessPresenter = ((ConcessionsBuyProcessPresenter) presenter);
        }


    }

    /**
     * The wait overlay opened here is closed by onCompleteOrderAgora or onCompleteOrderError when
     * the model answers. Any exception while building the request is printed and recorded to
     * Crashlytics instead of reaching the event bus.
     */
    @Subscribe
    public void onCompleteAgoraPay(CompleteAgoraPay completeOrderEvent) {
        showWaitOverlay();

        try {
            setPaymentId(completeOrderEvent.getPaymentId());
            // The ticket flow takes the session id from its BuyFlowManager, while the concessions
            // flow asks its presenter for it directly.
            if (SharedpreferencesUtils.getClassNameAgora().equalsIgnoreCase("BuyProcessModel")) {
                mModel.requestCompleteAgoraPay(completeOrderEvent.getPaymentId(), mBuyProcessPresenter.getBuyFlowManager().getUserSessionId(), completeOrderEvent.isHasToSaveTreatments(), completeOrderEvent.isHasToSaveOptional());
            } else {
                mModel.requestCompleteAgoraPay(completeOrderEvent.getPaymentId(), mConcessionsBuyProcessPresenter.getUserSessionId(), completeOrderEvent.isHasToSaveTreatments(), completeOrderEvent.isHasToSaveOptional());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }


    /**
     * Routes the completed order to the ticket or concessions handler using the same stored class
     * name the constructor used. Exceptions are recorded to Crashlytics so that a malformed
     * response does not propagate into the bus.
     */
    @Subscribe
    public void onCompleteOrderAgora(CompleteOrderAgoraEvent completeOrderResponseEvent) {
        closeWaitOverlay();
        try {

            if (SharedpreferencesUtils.getClassNameAgora().equalsIgnoreCase("BuyProcessModel")) {
                completeOrder(completeOrderResponseEvent.getCompleteOrderResponse());
            } else {
                completeOrderConcessions(completeOrderResponseEvent.getCompleteOrderResponse());
            }


        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }


    }

    /**
     * Closing the error dialog also finishes the activity, so a failed payment leaves the purchase
     * screen entirely. If the view is already detached, no dialog is shown.
     */
    @Subscribe
    public void onCompleteOrderError(CompleteOrderErrorEvent completeOrderErrorEvent) {
        closeWaitOverlay();
        Activity activity = mView.getActivity();
        if (activity != null) {
            showDialog(activity.getResources().getString(R.string.payment_error_title), activity.getResources().getString(R.string.payment_giftcard_error_message), "", activity.getResources().getString(R.string.st_cd_action_close),
                    null, view -> {
                        closeDialog();
                        activity.finish();

                    });
        }

    }


    /**
     * In this step both flows' Next buttons cancel the purchase instead of advancing it; progress
     * happens only through the payment completion events.
     */
    @Subscribe
    public void onNextButton(ConcessionsNextButtonClickEvent nextButtonClickEvent) {
        getBus().post(new CancelBuyProcessEvent());

    }


    @Subscribe
    public void onNextButton(NextButtonClickEvent nextButtonClickEvent) {
        getBus().post(new CancelBuyProcessEvent());
    }

    /**
     * Does nothing unless the application's isTypePay flag is true. The order is then annotated,
     * user points are updated, analytics are sent and the confirmation screen is opened.
     */
    private void completeOrder(CompleteOrderResponse completeOrderResponse) {
        if (BaseApplication.getInstance().isTypePay()) {
            closeWaitOverlay();
            // processConcessions changes the order in place and returns the same object, so this
            // setOrder call puts back the annotated order.
            completeOrderResponse.getGetOrderResponseInfo().setOrder(processConcessions(completeOrderResponse.getGetOrderResponseInfo().getOrder(), mBuyProcessPresenter.getBuyFlowManager().getConcessions()));


            Activity activity = mView.getActivity();
            if (activity != null) {
                if (BaseApplication.getInstance().getCurrentUser() != null) {
                    // Copies the remaining points from the buy flow onto the cached current user,
                    // when one exists.
                    BaseApplication.getInstance().getCurrentUser().setRemainingPoints(mBuyProcessPresenter.getBuyFlowManager().getRemainingPoints());
                }
                completeOrderResponse.setPdf("");
                FirebaseAnalyticsHelper.Logged.registerSession("Funnel de pel\u00edculas - Gracias");


                BuyFlowManager buyFlowManager = mBuyProcessPresenter.getBuyFlowManager();
                BuyProcessModel processModel = (BuyProcessModel) mBuyProcessPresenter.getmModel();
                String transactionId = "";

                String cardType = "";
                int paymentValueCents = 0;
                // Any missing part of the payment response falls back to "", "" and 0, so the
                // success analytics still fire with those values.
                try {
                    transactionId = completeOrderResponse.getPayUResponseInfo().getTransactionResponse().getTransactionId();

                    cardType = ((PaymentInfoCollection) completeOrderResponse.getCompleteOrderResponseInfo().getPaymentInfoCollection().get(0)).getCardType();
                    paymentValueCents = ((PaymentInfoCollection) completeOrderResponse.getCompleteOrderResponseInfo().getPaymentInfoCollection().get(0)).getPaymentValueCents();
                } catch (Exception e) {
                    Log.d("Error", "Problema al obtener los datos ");
                }

                // The language is "DOB" when the session lists no languages, otherwise its first
                // entry. The release label is "Estreno" for new releases, otherwise "Preventa" for
                // pre-sales, otherwise the movie's festival value.
                FirebaseAnalyticsHelper.BuyProcess.paymentSuccessful(buyFlowManager.getTickets(), buyFlowManager.getVouchers(), buyFlowManager.getConcessions(),
                        processModel.getCinemaName(), processModel.getMovie().getTitle(), processModel.getMovie().getGenre(),
                        processModel.getSession().getLanguages().size() == 0 ? "DOB" : (String) processModel.getSession().getLanguages().get(0),
                        processModel.getMovie().isNewRelease() ? "Estreno" : processModel.getMovie().isPreSale() ? "Preventa" : processModel.getMovie().getFestival(),
                        processModel.getMovie().getRatingDescription(), processModel.getSession().getFormats(), processModel.getSession().getDate(),
                        processModel.getSession().getTime(), transactionId, cardType, paymentValueCents, processModel.getMovie().getId());

                SharedpreferencesUtils.setPruebaAgora(true);
                Intent completeOrderIntent = new Intent(activity, OrderConfirmationActivity.class);
                completeOrderIntent.putExtra("COMPLETE_ORDER_KEY ", completeOrderResponse);
                completeOrderIntent.putExtra("COMPLETE_ORDER_CINEMA_NAME", mBuyProcessPresenter.getCinemaName());
                completeOrderIntent.putExtra("COMPLETE_ORDER_AREA_NAME ", mBuyProcessPresenter.getAreaInfo());
                completeOrderIntent.putExtra("COMPLETE_ORDER_FORMATS_AND_LANGUAGES", mBuyProcessPresenter.getFormatsAndLanguages());
                completeOrderIntent.putExtra("COMPLETE_ORDER_ACCUMULATED_POINTS", mBuyProcessPresenter.getAccumulatedPoints());
                completeOrderIntent.putExtra("IS_COMPLETE_BOOKING", false);
                completeOrderIntent.putExtra("COMPLETE_ORDER_UPSELL", mBuyProcessPresenter.getConcessionsUpsellUpdate());
                // True only when the annotated order has a non-empty concessions list; a null or
                // empty list gives false.
                completeOrderIntent.putExtra("BUYREGULARNOCONCESSION", completeOrderResponse.getGetOrderResponseInfo().getOrder().getConcessions() == null ? false : !completeOrderResponse.getGetOrderResponseInfo().getOrder().getConcessions().isEmpty());
                completeOrderIntent.putExtra("COMPLETE_ORDER_TYPE_PAYMENT", true);
                // The confirmation screen is started before this activity finishes, so Back does
                // not return to the payment step.
                activity.startActivity(completeOrderIntent);
                activity.finish();
                // Logged after finish; the final false marks the ticket flow, while
                // completeOrderConcessions passes true.
                FirebaseAnalyticsHelper.ConcessionsEvent.clickPaymentSuccessfulSection("ConcessionsCatalogFragment", "", mBuyProcessPresenter.getCinemaName(), mBuyProcessPresenter.getBuyFlowManager().getConcessions(), mBuyProcessPresenter.getConcessionsUpsell(), "tarjeta-agora-pay", false);
            }
        }


    }

    /**
     * Concessions-only version of completeOrder, gated by the same isTypePay flag. Cinema data
     * comes from the concessions presenter, and area and formats are sent as empty strings because
     * there is no movie session.
     */
    private void completeOrderConcessions(CompleteOrderResponse completeOrderResponse) {
        if (BaseApplication.getInstance().isTypePay()) {
            closeWaitOverlay();
            completeOrderResponse.getGetOrderResponseInfo().setOrder(processConcessions(completeOrderResponse.getGetOrderResponseInfo().getOrder(), mConcessionsBuyProcessPresenter.getConcessions()));

            Activity activity = mView.getActivity();
            if (activity != null) {
                completeOrderResponse.setPdf("");
                FirebaseAnalyticsHelper.Logged.registerSession("Funnel de dulcer\u00eda - Gracias");

                String transactionId = "";
                String cardType = "";
                int paymentValueCents = 0;
                try {

                    transactionId = completeOrderResponse.getPayUResponseInfo().getTransactionResponse().getTransactionId();
                    cardType = ((PaymentInfoCollection) completeOrderResponse.getCompleteOrderResponseInfo().getPaymentInfoCollection().get(0)).getCardType();
                    paymentValueCents = ((PaymentInfoCollection) completeOrderResponse.getCompleteOrderResponseInfo().getPaymentInfoCollection().get(0)).getPaymentValueCents();
                } catch (Exception e) {
                    Log.d("Error", "Problema al obtener los datos ");
                }

                FirebaseAnalyticsHelper.CandyStore.paymentSuccessful(mConcessionsBuyProcessPresenter.getConcessions(), ((ConcessionsBuyProcessModel) mConcessionsBuyProcessPresenter.getmModel()).getCinema().getName(), transactionId, cardType, paymentValueCents);

                SharedpreferencesUtils.setPruebaAgora(true);
                Intent completeOrderIntent = new Intent(activity, OrderConfirmationActivity.class);
                completeOrderIntent.putExtra("COMPLETE_ORDER_KEY ", completeOrderResponse);
                completeOrderIntent.putExtra("COMPLETE_ORDER_CINEMA_NAME", mConcessionsBuyProcessPresenter.getCinema().getCapitalizedName());
                completeOrderIntent.putExtra("COMPLETE_ORDER_AREA_NAME ", "");
                completeOrderIntent.putExtra("COMPLETE_ORDER_FORMATS_AND_LANGUAGES", "");
                // The points extra is added only for a logged-in user; otherwise it is absent from
                // the intent.
                if (AccountManagerUtility.userAlreadyLogged(activity)) {
                    completeOrderIntent.putExtra("COMPLETE_ORDER_ACCUMULATED_POINTS", BaseApplication.getInstance().getCurrentUser().getRemainingPoints());
                }
                completeOrderIntent.putExtra("COMPLETE_ORDER_UPSELL", mConcessionsBuyProcessPresenter.getConcessionsUpsellUpdate());
                // Always true in this flow, since the purchase consists only of concessions.
                completeOrderIntent.putExtra("BUYREGULARNOCONCESSION", true);
                completeOrderIntent.putExtra("COMPLETE_ORDER_TYPE_PAYMENT", true);
                activity.startActivity(completeOrderIntent);
                activity.finish();
                FirebaseAnalyticsHelper.ConcessionsEvent.clickPaymentSuccessfulSection("ConcessionsCatalogFragment", "", mConcessionsBuyProcessPresenter.getCinema().getCapitalizedName(), mConcessionsBuyProcessPresenter.getConcessions(), mConcessionsBuyProcessPresenter.getConcessionsUpsell(), "tarjeta-agora-pay", true);
            }
        }


    }

    /**
     * For each concession in the order, searches every item of every tab in the catalog for a
     * case-insensitive id match and copies its description into the name and its extended
     * description into the description. For example, order item "p1" matching catalog id "P1" with
     * description "Popcorn" gets the name "Popcorn". The loops do not stop at a match, so if
     * several catalog items share the id, the last one wins. The order is returned unchanged when
     * either list is null or empty.
     */
    public OrderResponse processConcessions(OrderResponse orderResponse, ArrayList<ExpandableConcessionTabs> totalConcessions) {

        if (orderResponse.getConcessions() != null && !orderResponse.getConcessions().isEmpty()) {
            if (totalConcessions != null && !totalConcessions.isEmpty()) {
                for (ConcessionResponse concessionResponse : orderResponse.getConcessions()) {
                    for (ExpandableConcessionTabs concessionTabs : totalConcessions) {
                        for (ExpandableConcessionItem expandableConcessionItem : concessionTabs.getItems()) {
                            for (ConcessionItems concessionItems : expandableConcessionItem.getItems()) {
                                if (concessionResponse.getItemId().equalsIgnoreCase(concessionItems.getId())) {
                                    concessionResponse.setName(concessionItems.getDescription());
                                    concessionResponse.setDescription(concessionItems.getExtendedDescription());
                                }
                            }
                        }
                    }
                }
            }
        }

        return orderResponse;
    }

}
