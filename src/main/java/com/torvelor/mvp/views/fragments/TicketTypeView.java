/*
 * Wraps the ticket-type list for its presenter. setupRecyclerView creates a TicketTypeAdapter for
 * the given tickets. Every other method reads or sets the adapter's seat count, add-more flag,
 * ticket list, selected count or remaining points, or asks it to redraw. Because each of those
 * calls goes straight to mAdapter, setupRecyclerView must run first.
 */
package com.torvelor.mvp.views.fragments;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torvelor.R;
import com.torvelor.adapters.TicketTypeAdapter;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentView;
import com.torvelor.network.models.tickets.Ticket;

import java.util.ArrayList;

/**
 * Ticket-type step: the session's ticket types and loyalty vouchers with their counters. The
 * adapter keeps the counts and the member's points left.
 */
public class TicketTypeView extends BaseFragmentView {

    @BindView(R.id.rv_ticket_types)
    RecyclerView mRvTicketTypes;

    private TicketTypeAdapter mAdapter;

    public TicketTypeView(BaseFragment fragment, View view) {
        super(fragment, view);
    }

    public void setupRecyclerView(ArrayList<Ticket> tickets) {
        // Each call makes a new adapter that the other methods then use, so values set on the
        // previous adapter are not carried over.
        mAdapter = new TicketTypeAdapter(getActivity(), tickets);
        mRvTicketTypes.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRvTicketTypes.setAdapter(mAdapter);
    }

    public void setSelectedSeatsCount(int count) {
        mAdapter.setSelectedSeatsCount(count);
    }

    public void setCanAddMoreTickets(boolean canAddMoreTickets) {
        mAdapter.setCanAddMoreTickets(canAddMoreTickets);
    }

    public ArrayList<Ticket> getTickets() {
        return mAdapter.getTickets();
    }

    public int getSelectedTicketsCount() {
        return mAdapter.getSelectedTicketsCount();
    }

    public float getRemainingPoints() {
        return mAdapter.getPointsRemaining();
    }

    public void setRemainingPoints(float points) {
        mAdapter.setPointsRemaining(points);
    }

    public void updateAdapter() {
        // Redraws every row from the adapter's current state.
        mAdapter.notifyDataSetChanged();
    }
}
