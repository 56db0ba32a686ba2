/*
 * Ticket-type step: inflates fragment_tickets and builds its presenter from the purchase state
 * held by the activity's BuyProcessPresenter. The model gets copies of the session's ticket types
 * and the number of seats already chosen. The buy flow's seat selection must therefore be filled
 * before this fragment builds its presenter. Each resume logs the screen opening under the class's
 * simple name.
 */
package com.torvelor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvelor.R;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.mvp.models.activities.BuyProcessModel;
import com.torvelor.mvp.models.fragments.TicketTypeModel;
import com.torvelor.mvp.presenters.activities.BuyProcessPresenter;
import com.torvelor.mvp.presenters.fragments.TicketTypePresenter;
import com.torvelor.mvp.views.fragments.TicketTypeView;
import com.torvelor.utils.FireBaseHelper;

/**
 * Ticket-type step of the ticket purchase (its class name is what the buy flow matches).
 */
public class TicketsFragment extends BaseFragment {

    @Override
    protected View onCreateViewEvent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tickets, container, false);
    }

    @Override
    protected BaseFragmentPresenter setPresenterInstance() {
        // The cast only succeeds when the host activity's presenter is a BuyProcessPresenter; any
        // other presenter throws ClassCastException here.
        BuyProcessPresenter buyProcess = (BuyProcessPresenter) getActivityPresenter();
        TicketTypeModel model = new TicketTypeModel(((BuyProcessModel) buyProcess.getmModel()).getTickets(),
                buyProcess.getBuyFlowManager().getSelectedSeats().size());
        return new TicketTypePresenter(model, new TicketTypeView(this, mRootView), getActivityPresenter());
    }

    @Override
    public void onResume() {
        super.onResume();
        FireBaseHelper.logOpenScreen(getClass().getSimpleName());
    }
}
