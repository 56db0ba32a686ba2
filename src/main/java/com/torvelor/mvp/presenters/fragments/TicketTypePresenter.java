/*
 * Runs the ticket-type step of the buy flow: it lists ticket types, keeps the selected count in
 * step with the seat count, and submits the tickets when Next is pressed. Construction replaces
 * the app-wide ticket list with an empty one and clears the BuyFlowManager's tickets, vouchers and
 * counts, so each visit starts empty. Ticket and voucher events recompute the selected total in
 * the model, and Next is enabled only once the model reports that no more tickets can be added. On
 * Next, the tickets are stored in the BuyFlowManager, an analytics event is logged and the model
 * requests a ticket update. A CannotAddTicketsEvent turns its result code into an error dialog.
 */
package com.torvelor.mvp.presenters.fragments;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.torvelor.R;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.events.APITimeOutEvent;
import com.torvelor.events.CannotAddTicketsEvent;
import com.torvelor.events.ModifyTicketAmountEvent;
import com.torvelor.events.NextButtonClickEvent;
import com.torvelor.events.PreviousButtonClickEvent;
import com.torvelor.events.VouchersPointUpdateEvent;
import com.torvelor.events.VouchersUpdateEvent;
import com.torvelor.mvp.models.activities.BuyProcessModel;
import com.torvelor.mvp.models.fragments.TicketTypeModel;
import com.torvelor.mvp.presenters.activities.BuyProcessPresenter;
import com.torvelor.mvp.views.fragments.TicketTypeView;
import com.torvelor.utils.BuyFlowManager;
import com.torvelor.utils.FirebaseAnalyticsHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class TicketTypePresenter extends BaseFragmentPresenter {

    private TicketTypeModel mModel;
    private TicketTypeView mView;
    private BaseActivityPresenter mActivityPresenter;
    /**
     * Cast once at construction; an activity presenter that is not a BuyProcessPresenter throws
     * ClassCastException there.
     */
    private final BuyProcessPresenter mBuyProcessPresenter;

    public TicketTypePresenter(TicketTypeModel model, TicketTypeView view, BaseActivityPresenter activityPresenter) {
        super(model, view, activityPresenter);
        this.mModel = model;
        this.mView = view;
        this.mActivityPresenter = activityPresenter;
        // Each construction replaces the app-wide ticket list with a new empty list.
        BaseApplication.getInstance().setTicketList(new ArrayList<>());
        mBuyProcessPresenter = (BuyProcessPresenter) this.mActivityPresenter;
        setupRecyclerView();
    }

    public void setupRecyclerView() {
        mView.setupRecyclerView(mModel.getTickets());
        mView.setSelectedSeatsCount(mModel.getSelectedSeatsCount());
        mView.setCanAddMoreTickets(mModel.canAddMoreTickets());
        // Clears tickets, vouchers and both counts left from an earlier visit before the summary
        // is refreshed.
        mBuyProcessPresenter.getBuyFlowManager().setTickets(null);
        mBuyProcessPresenter.getBuyFlowManager().setVouchers(null);
        mBuyProcessPresenter.getBuyFlowManager().setSelectedTicketsCount(0);
        mBuyProcessPresenter.getBuyFlowManager().setSelectedVouchersCount(0);
        mBuyProcessPresenter.updateTicketsCount();
        mBuyProcessPresenter.setVisibilityButtonNext(true);
        // Next is enabled only when the model says no more tickets can be added, that is, once the
        // selection has reached the model's limit.
        mBuyProcessPresenter.enableButtonNext(!mModel.canAddMoreTickets());
        if (isWaitOverlayOpen())
            closeWaitOverlay();
    }

    @Subscribe
    public void onNextButton(NextButtonClickEvent click) {
        if (BaseApplication.getInstance().isOnline()) {
            // Next events named after the model class, "ValidaCardInterbank" or "afterMessageCard"
            // are ignored; every other source submits the tickets.
            if (!click.getClassName().equalsIgnoreCase(TicketTypeModel.class.getSimpleName())) {
                if (click.getClassName().equalsIgnoreCase("ValidaCardInterbank")) return;

                if( click.getClassName().equalsIgnoreCase("afterMessageCard")) return;

                // Closed again by onCannotAddTicketsEvent or by onTimeoutError.
                showWaitOverlay();
                BuyFlowManager buyFlowManager = ((BuyProcessPresenter) mActivityPresenter).getBuyFlowManager();
                buyFlowManager.setTickets(mView.getTickets());
                BuyProcessModel bpm = (BuyProcessModel) ((BuyProcessPresenter) mActivityPresenter).getmModel();
                FirebaseAnalyticsHelper.BuyProcess.addTickets(buyFlowManager.getTickets(),
                        buyFlowManager.getVouchers(),
                        bpm.getCinema().getName(),
                        bpm.getMovie().getTitle(),
                        bpm.getMovie().getGenre(),
                        bpm.getSession().getLanguages().size() == 0 ? "DOB" : bpm.getSession().getLanguages().get(0),
                        bpm.getMovie().isNewRelease() ? "Estreno" : bpm.getMovie().isPreSale() ? "Preventa" : "Cartelera",
                        bpm.getMovie().getRatingDescription(),
                        bpm.getSession().getFormats(),
                        bpm.getSession().getDate(),
                        bpm.getSession().getTime(),
                        bpm.getMovie().getId());
                // The request sends the tickets stored just above, together with the manager's
                // session, user session, seats and vouchers.
                mModel.requestTicketsUpdate(buyFlowManager.getSession().getCinemaId(),
                        buyFlowManager.getSession().getSessionId(),
                        buyFlowManager.getUserSessionId(),
                        buyFlowManager.getSelectedSeats(),
                        buyFlowManager.getTickets(),
                        buyFlowManager.getVouchers());

            }
        } else {
            mBuyProcessPresenter.showMessageNoInternetConnection();
        }
    }

    /**
     * Going back stores the tickets the view currently holds without sending any request.
     */
    @Subscribe
    public void onPreviousButton(PreviousButtonClickEvent previous) {
        ((BuyProcessPresenter) mActivityPresenter).getBuyFlowManager().setTickets(mView.getTickets());

    }

    @Subscribe
    public void modifyTicketsAmount(ModifyTicketAmountEvent ticketsEvent) {
        // The model's count adds vouchers to tickets, e.g. 2 tickets plus 1 voucher gives 3
        // against the model's limit, while the manager below stores only the 2 tickets because
        // vouchers are counted separately.
        mModel.setSelectedTicketsCount(mView.getSelectedTicketsCount() + mBuyProcessPresenter.getBuyFlowManager().getSelectedVouchersCount());
        boolean canAddMoreTickets = mModel.canAddMoreTickets();
        mView.setCanAddMoreTickets(canAddMoreTickets);
        mBuyProcessPresenter.getBuyFlowManager().setSelectedTicketsCount(mView.getSelectedTicketsCount());
        mBuyProcessPresenter.enableButtonNext(!canAddMoreTickets);
        mBuyProcessPresenter.updateTicketsCount();
        // The remaining points flow from the view into the manager; onVouchersPointUpdate copies
        // them the other way.
        mBuyProcessPresenter.getBuyFlowManager().setRemainingPoints(mView.getRemainingPoints());
    }

    @Subscribe
    public void onVouchersUpdate(VouchersUpdateEvent vouchersEvent) {
        // Recomputes the same ticket-plus-voucher total but leaves the manager's ticket count and
        // the ticket summary unchanged.
        mModel.setSelectedTicketsCount(mView.getSelectedTicketsCount() + mBuyProcessPresenter.getBuyFlowManager().getSelectedVouchersCount());
        mView.setCanAddMoreTickets(mModel.canAddMoreTickets());
        mBuyProcessPresenter.enableButtonNext(!mModel.canAddMoreTickets());
    }


    @Subscribe
    public void onVouchersPointUpdate(VouchersPointUpdateEvent update) {
        mView.setRemainingPoints(mBuyProcessPresenter.getBuyFlowManager().getRemainingPoints());
        mView.updateAdapter();
    }


    @Subscribe
    public void onCannotAddTicketsEvent(CannotAddTicketsEvent event) {
        Activity activity = mView.getActivity();
        if (activity == null) return;
        closeWaitOverlay();
        String error = activity.getString(R.string.st_tickets_not_added);
        // Result codes: 5 gives the non-cumulative message, 1, 3 or 4 the payment-type message,
        // 111 already redeemed, 222 the exchange-login message, 115 the default message. Any other
        // code uses the server's error description plus a newline when it is non-empty, otherwise
        // the default, e.g. code 7 with "X" shows "X\n".
        if (event.getResult() == 5)
            error = activity.getString(R.string.st_non_cumulative_promotions);
        else if (event.getResult() == 4 || event.getResult() == 3 || event.getResult() == 1)
            error = mView.getActivity().getResources().getString(R.string.error_tipo_pago);
        else if(event.getResult() == 111) {
            error = activity.getString(R.string.st_code_already_redeemed);
        } else if(event.getResult() == 222) {
            error = activity.getString(R.string.st_exchange_login);
        } else {
            if (event.getResult() == 115)
                error = activity.getString(R.string.st_tickets_not_added);
            else if (!TextUtils.isEmpty(event.getResponse().getErrorDescription()))
                error = event.getResponse().getErrorDescription() + "\n";
        }
        showDialog(activity.getString(R.string.st_attention), error, "", activity.getString(R.string.accept), null, view ->
                closeDialog());
    }

    @Subscribe
    public void onTimeoutError(APITimeOutEvent timeOut) {
        // Only timeouts named after the model class are handled; the overlay is closed before the
        // activity check.
        if (timeOut.getClassName().equalsIgnoreCase(mModel.getClass().getSimpleName())) {
            if (isWaitOverlayOpen())
                closeWaitOverlay();
            FragmentActivity activity = mView.getActivity();
            if (activity == null) return;
            showDialogTimeout(activity);
        }
    }
}
