/*
 * Keeps everything one ticket purchase builds up and decides which screen comes next.
 * getNextStepFragment and getPreviousStepFragment change mCurrentStep and create a new fragment
 * for that step each time. The purchase data sits in plain fields with getters and setters, shared
 * by whatever holds this instance. cancelOrder uses the stored user session id and the session's
 * formats, so setUserSessionId and setSession should be called before it.
 */
package com.torvelor.utils;

import com.torvelor.base.BaseApplication;
import com.torvelor.base.BaseFragment;
import com.torvelor.fragments.CandyStoreFragment;
import com.torvelor.fragments.PaymentFragment;
import com.torvelor.fragments.PaymentOneClickFragment;
import com.torvelor.fragments.SeatSelectionFragment;
import com.torvelor.fragments.TicketsFragment;
import com.torvelor.network.APICallResponseAdapter;
import com.torvelor.network.RequestsLauncher;
import com.torvelor.network.binders.POSTCancelOrderBinder;
import com.torvelor.network.models.args.CancelOrderArgs;
import com.torvelor.network.models.consessions.ExpandableConcessionTabs;
import com.torvelor.network.models.movieinfo.SessionDetailInfo;
import com.torvelor.network.models.responses.OrderResponse;
import com.torvelor.network.models.seatplanmodels.Seat;
import com.torvelor.network.models.tickets.Ticket;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;

import java.util.ArrayList;

/**
 * Holds the state of one ticket purchase (session, seats, tickets, vouchers, candy, order) and
 * the step the flow is on: 0 seats, 1 tickets, 2 candy, 3 payment. Handing out a step's fragment
 * moves the flow to that step.
 */
public class BuyFlowManager {

    public static final int STEP_SEATS = 0;
    public static final int STEP_TICKETS = 1;
    public static final int STEP_CANDY = 2;
    public static final int STEP_PAYMENT = 3;

    /**
     * -1 until the first step fragment is handed out.
     */
    private int mCurrentStep = -1;

    private SessionDetailInfo mSession;
    private String mUserSessionId;
    /**
     * This list starts empty rather than null, so getSelectedSeats can be used before any seat is
     * set; the other lists stay null until their setters run.
     */
    private ArrayList<Seat> mSelectedSeats = new ArrayList<>();
    private ArrayList<Ticket> mTickets;
    private ArrayList<Ticket> mVouchers;
    private ArrayList<ExpandableConcessionTabs> mConcessions;
    private OrderResponse mOrder;
    /**
     * Callers keep these counts; nothing here ties them to mTickets or mVouchers, so they must be
     * updated along with the lists.
     */
    private int mSelectedTicketsCount = 0;
    private int mSelectedVouchersCount = 0;
    private int mRemainingPoints = 0;
    private boolean mNotVaccinated = false;
    private boolean mTicketIsConadis = false;
    private boolean mCanShowTickets = false;
    private boolean mCanShowConcessions = false;

    public int getCurrentStep() {
        return mCurrentStep;
    }

    /**
     * This is plain arithmetic. From payment (3) it gives candy (2). From seats (0) or before any
     * step (-1) it gives -1 or -2, which getPreviousStepFragment raises to seats.
     */
    public int getPreviousStep() {
        return mCurrentStep - 1;
    }

    /**
     * Moves one step forward and returns that step's fragment.
     */
    public BaseFragment getNextStepFragment() {
        // The step stops at payment: a call at 3 stays at 3 and creates a new payment fragment.
        // From -1, the first call gives seats (0).
        if (mCurrentStep < STEP_PAYMENT) {
            mCurrentStep++;
        }
        return getStepFragment(mCurrentStep);
    }

    /**
     * Moves back to the given step and returns its fragment.
     */
    public BaseFragment getPreviousStepFragment(int previousStep) {
        // Negative values are raised to seats, so -1 becomes 0. Values above 3 are not clamped and
        // reach the payment branch.
        mCurrentStep = Math.max(STEP_SEATS, previousStep);
        return getStepFragment(mCurrentStep);
    }

    /**
     * The payment step offers the saved cards (one click) to a logged member who has some, and
     * the card form otherwise.
     */
    private BaseFragment getStepFragment(int step) {
        switch (step) {
            case STEP_SEATS:
                return new SeatSelectionFragment();
            case STEP_TICKETS:
                return new TicketsFragment();
            case STEP_CANDY:
                return new CandyStoreFragment();
            // Every step other than 0, 1 or 2 lands here. The payment screen is chosen again each
            // time, from whether a member account exists and whether saved cards are stored.
            default:
                if (AccountManagerUtility.userAlreadyLogged(BaseApplication.getContext())
                        && SharedpreferencesUtils.hasSavedCards()) {
                    return new PaymentOneClickFragment();
                }
                return new PaymentFragment();
        }
    }

    /**
     * Releases the seats held for this purchase; the answer is not waited for.
     */
    public void cancelOrder() {
        // The request carries the user session id and whether the session is Prime, and the answer
        // goes to a plain APICallResponseAdapter.
        RequestsLauncher
                .buildPOST(POSTCancelOrderBinder.class, new CancelOrderArgs(mUserSessionId, isPrime()), new APICallResponseAdapter())
                .launch();
    }

    private boolean isPrime() {
        // A missing session or a missing format list counts as not Prime, so cancelOrder called
        // before setSession still sends a request.
        if (mSession == null || mSession.getFormats() == null) return false;
        for (String format : mSession.getFormats()) {
            // This is a case-insensitive substring match, so a format such as "2D PRIME" or
            // "prime" counts; the lower-casing uses the default locale.
            if (format.toLowerCase().contains("prime")) return true;
        }
        return false;
    }

    public SessionDetailInfo getSession() {
        return mSession;
    }

    public void setSession(SessionDetailInfo session) {
        mSession = session;
    }

    public String getUserSessionId() {
        return mUserSessionId;
    }

    public void setUserSessionId(String userSessionId) {
        mUserSessionId = userSessionId;
    }

    public ArrayList<Seat> getSelectedSeats() {
        return mSelectedSeats;
    }

    public void setSelectedSeats(ArrayList<Seat> selectedSeats) {
        mSelectedSeats = selectedSeats;
    }

    public ArrayList<Ticket> getTickets() {
        return mTickets;
    }

    public void setTickets(ArrayList<Ticket> tickets) {
        mTickets = tickets;
    }

    public ArrayList<Ticket> getVouchers() {
        return mVouchers;
    }

    public void setVouchers(ArrayList<Ticket> vouchers) {
        mVouchers = vouchers;
    }

    public ArrayList<ExpandableConcessionTabs> getConcessions() {
        return mConcessions;
    }

    public void setConcessions(ArrayList<ExpandableConcessionTabs> concessions) {
        mConcessions = concessions;
    }

    public OrderResponse getOrder() {
        return mOrder;
    }

    public void setOrder(OrderResponse order) {
        mOrder = order;
    }

    public int getSelectedTicketsCount() {
        return mSelectedTicketsCount;
    }

    public void setSelectedTicketsCount(int selectedTicketsCount) {
        mSelectedTicketsCount = selectedTicketsCount;
    }

    public int getSelectedVouchersCount() {
        return mSelectedVouchersCount;
    }

    public void setSelectedVouchersCount(int selectedVouchersCount) {
        mSelectedVouchersCount = selectedVouchersCount;
    }

    /**
     * Member points are whole numbers; the member's float balance is kept without decimals.
     */
    public int getRemainingPoints() {
        return mRemainingPoints;
    }

    public void setRemainingPoints(float remainingPoints) {
        // The cast drops the fraction toward zero: 120.9 becomes 120 and -0.5 becomes 0.
        mRemainingPoints = (int) remainingPoints;
    }

    public boolean getNotVaccinated() {
        return mNotVaccinated;
    }

    public void setNotVaccinated(boolean notVaccinated) {
        mNotVaccinated = notVaccinated;
    }

    public boolean isTicketConadis() {
        return mTicketIsConadis;
    }

    public void setTicketIsConadis(boolean ticketIsConadis) {
        mTicketIsConadis = ticketIsConadis;
    }

    public boolean isCanShowTickets() {
        return mCanShowTickets;
    }

    public void setCanShowTickets(boolean canShowTickets) {
        mCanShowTickets = canShowTickets;
    }

    public boolean isCanShowConcessions() {
        return mCanShowConcessions;
    }

    public void setCanShowConcessions(boolean canShowConcessions) {
        mCanShowConcessions = canShowConcessions;
    }
}
