/*
 * Feeds a RecyclerView with one flat list that mixes ticket rows and section header rows, and lets
 * the user raise or lower each ticket's selected quantity. The constructor removes redemption
 * tickets and inserts header marker tickets whose display sequence is -999: a general one, plus a
 * loyalty one when any loyalty-only ticket remains. It then sorts the list with SortUtils, picks
 * the cheapest tickets and reads the user's remaining points. Binding chooses the header or ticket
 * layout from that -999 marker. It enables the plus and minus buttons from the seat count, the
 * canAddMoreTickets flag, the points balance and the per-order limits. Clicks update the ticket,
 * the application-wide ticket list and the local points balance, then post a
 * ModifyTicketAmountEvent on the bus.
 */
package com.torvelor.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvelor.R;
import com.torvelor.base.BaseApplication;
import com.torvelor.events.ModifyTicketAmountEvent;
import com.torvelor.network.models.tickets.Ticket;
import com.torvelor.utils.BuildHelper;
import com.torvelor.utils.BusProvider;
import com.torvelor.utils.FirebaseAnalyticsHelper;
import com.torvelor.utils.FormatsHelper;
import com.torvelor.utils.SortUtils;
import com.torvelor.views.LatoTextView;
import com.torvelor.views.MontserratTextView;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TicketTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Only setHasLoyaltyTickets changes this, and only ever to true, so it stays true across later
     * calls of prepareHeadersAndSort.
     */
    private boolean mHasLoyalty;
    /**
     * Starts from the current user's remaining points, or 0 with no user. Each click on a ticket
     * with a positive points cost lowers or raises it locally. Binding both displays it and uses
     * it to gate the plus button.
     */
    private float mPointsRemaining;
    /**
     * Each click reloads this from BaseApplication, adds or removes one ticket and stores it back.
     * A ticket selected twice therefore appears twice.
     */
    private List<Ticket> ticketList;
    /**
     * The caller's list, changed in place: redemption tickets are removed and header markers are
     * appended. getTickets returns this same list.
     */
    private ArrayList<Ticket> mTickets;
    public static final int HEADER_TYPE = 0;
    public static final int TICKET_TYPE = 1;
    /**
     * Gates the plus button of non-package tickets. It defaults to false, so those buttons stay
     * disabled until setCanAddMoreTickets is called with true.
     */
    private boolean canAddMoreTickets;
    /**
     * Package tickets can be added only while the selected ticket count plus the package size
     * stays at or under this value. It defaults to 0.
     */
    private int mSelectedSeatsCount;
    private Ticket mCheapestTicket;
    private Ticket mLoyaltyCheapestTicket;

    /**
     * The order matters: headers must be in the list before it is sorted, and setCheapest must
     * scan the list after redemption tickets are gone.
     */
    public TicketTypeAdapter(Context context, ArrayList<Ticket> tickets) {
        mHasLoyalty = false;
        mPointsRemaining = 0f;
        ticketList = new ArrayList<>();
        mContext = context;
        mTickets = tickets;
        prepareHeadersAndSort();
        setCheapest();
        // With no user the balance stays 0. Any ticket whose points cost is positive then fails
        // the points check, since 0 minus the cost is negative.
        if (BaseApplication.getInstance().getCurrentUser() != null)
        {
            mPointsRemaining = BaseApplication.getInstance().getCurrentUser().getRemainingPoints();
        }
    }

    public float getPointsRemaining() {
        return mPointsRemaining;
    }

    /**
     * Rows show the new balance only when they are next bound, for example after
     * setCanAddMoreTickets.
     */
    public void setPointsRemaining(float mPointsRemaining) {
        this.mPointsRemaining = mPointsRemaining;
    }

    /**
     * If no ticket is left after redemption tickets are removed, only the header rows are added.
     */
    public void prepareHeadersAndSort() {
        //Remove redemption tickets from the list
        ArrayList<Ticket> ticketsToRemove = new ArrayList<>();
        // Matches are collected first and removed after the loop, because removing during the
        // for-each would throw ConcurrentModificationException.
        for (Ticket ticket : mTickets) {
            if (ticket.isRedemptionTicket()) {
                ticketsToRemove.add(ticket);
            }
        }
        mTickets.removeAll(ticketsToRemove);
        // Runs after the removal, so only tickets still listed decide whether a loyalty header is
        // added.
        setHasLoyaltyTickets();
        // Check if header was added before
        if (mTickets.isEmpty() || mTickets.get(0).getDisplaySequence() != -999) {
            // Add standard ticket header
            Ticket tHeader = new Ticket();
            // -999 is the marker that both getItemViewType and the check above use to recognise a
            // header row.
            tHeader.setDisplaySequence(-999);
            tHeader.setAvailableForLoyaltyMembersOnly(false);
            // Headers are appended at the end; their final positions come from
            // SortUtils.sortTickets below. A repeat call skips adding headers only when the first
            // element is already a -999 marker.
            mTickets.add(tHeader);
            // Only add loyalty ticket header if we have at least one loyalty ticket
            if (mHasLoyalty) {
                tHeader = new Ticket();
                tHeader.setDisplaySequence(-999);
                // The loyalty-only flag is what makes binding show the loyalty title and subtitle
                // for this header.
                tHeader.setAvailableForLoyaltyMembersOnly(true);
                mTickets.add(tHeader);
            }
        }
        SortUtils.sortTickets(mTickets);
    }

    public void setHasLoyaltyTickets() {
        for (Ticket ticket : mTickets) {
            if (ticket.isAvailableForLoyaltyMembersOnly()) {
                mHasLoyalty = true;
                break;
            }
        }
    }

    /**
     * Finds the cheapest loyalty-only ticket and the cheapest general ticket among tickets with a
     * cinema id. A candidate is replaced by a ticket with a lower non-negative price, or an equal
     * price and a lower display sequence. Example for general tickets priced 1500 (sequence 2),
     * 1200 (sequence 5) and 1200 (sequence 3): 1500 is taken first, 1200 wins on price, then the
     * sequence-3 ticket wins the tie. A negative price can only win as the first candidate or by a
     * tie.
     */
    public void setCheapest() {
        Ticket lCheapest = null;
        Ticket cCheapest = null;
        for (Ticket ticket : mTickets) {
            if (ticket.getCinemaId() != null) {
                if (ticket.isAvailableForLoyaltyMembersOnly()) {
                    if (lCheapest == null ||
                            // Either the ticket has a non-negative price lower than the current cheapest
                            (ticket.getPriceInCents() >= 0 && ticket.getPriceInCents() < lCheapest.getPriceInCents()) ||
                            // Or it has the same price but a lower display sequence
                            (ticket.getPriceInCents() == lCheapest.getPriceInCents() && ticket.getDisplaySequence() < lCheapest.getDisplaySequence())) {
                        lCheapest = ticket;
                    }
                } else {
                    if (cCheapest == null ||
                            // Either the ticket has a non-negative price lower than the current cheapest
                            (ticket.getPriceInCents() >= 0 && ticket.getPriceInCents() < cCheapest.getPriceInCents()) ||
                            // Or it has the same price but a lower display sequence
                            (ticket.getPriceInCents() == cCheapest.getPriceInCents() && ticket.getDisplaySequence() < cCheapest.getDisplaySequence())) {
                        cCheapest = ticket;
                    }
                }
            }
        }
        if (lCheapest != null && cCheapest != null) {
            // Compares only when both a loyalty and a general ticket were found.
            if (lCheapest.getPriceInCents() > cCheapest.getPriceInCents()) {
                mCheapestTicket = cCheapest;
            } else {
                mCheapestTicket = lCheapest;
            }
        } else { // No loyalty ticket was found
            mCheapestTicket = cCheapest;
        }
        mCheapestTicket = cCheapest;
        mLoyaltyCheapestTicket = lCheapest;
    }

    /**
     * Package tickets count as selection times package size. For example, 2 packages of 4 plus 1
     * single ticket give 9. Header markers are summed too.
     */
    public int getSelectedTicketsCount() {
        int totalSelectedTickets = 0;
        for (Ticket ticket : mTickets){
            if (ticket.hasPackageTickets()) {
                totalSelectedTickets += (ticket.getSelectionQuantity() * ticket.getPackageTicketsQuantity());
            } else {
                totalSelectedTickets += ticket.getSelectionQuantity();
            }
        }
        return totalSelectedTickets;
    }

    public ArrayList<Ticket> getTickets() {
        return mTickets;
    }

    @Override
    public int getItemViewType(int position) {
        // Any ticket whose display sequence is -999 is rendered as a header.
        if (mTickets.get(position).getDisplaySequence() == -999) {
            return HEADER_TYPE;
        }
        return TICKET_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Every view type other than HEADER_TYPE gets the ticket layout, so the casts in
        // onBindViewHolder match the holder built here for the same position.
        if (viewType != HEADER_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_child_item, parent, false);
            return new TicketHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_parent_item, parent, false);
            return new TicketTypeHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == HEADER_TYPE) {
            Ticket ticket = mTickets.get(position);
            TicketTypeHolder ticketTypeHolder = (TicketTypeHolder) holder;
            // Holders are recycled, so both branches set the subtitle visibility explicitly.
            // Otherwise a general header could keep a loyalty subtitle.
            if (ticket.isAvailableForLoyaltyMembersOnly()) {
                ticketTypeHolder.mTvSubtitle.setVisibility(View.VISIBLE);
                ticketTypeHolder.mTvTitle.setText(R.string.ticket_selection_title_loyalty);
                ticketTypeHolder.mTvSubtitle.setText(R.string.ticket_selection_subtitle_loyalty);
            } else {
                ticketTypeHolder.mTvTitle.setText(R.string.ticket_selection_title_general);
                ticketTypeHolder.mTvSubtitle.setVisibility(View.GONE);
            }
        } else {
            TicketHolder ticketHolder = (TicketHolder) holder;
            final Ticket ticket = mTickets.get(position);
            ticketHolder.itemView.setVisibility(View.VISIBLE);
            // The plus button's content description is the ticket description, which accessibility
            // services read aloud.
            ticketHolder.mBtSumar.setContentDescription(ticket.getDescription());
            ticketHolder.mTvTicketName.setText(ticket.getDescription());
            // Shown in parentheses after a fixed prefix when set. Otherwise it is hidden, which
            // also clears state left by a recycled row.
            if (ticket.getDescriptionExpire() != null) {
                ticketHolder.mTvTicketExpiration.setVisibility(View.VISIBLE);
                ticketHolder.mTvTicketExpiration.setText("(Válido hasta " + ticket.getDescriptionExpire() + ")");
            } else {
                ticketHolder.mTvTicketExpiration.setVisibility(View.GONE);
            }

            // A positive points cost takes precedence over the long description. The balance is
            // formatted with two decimals in the default locale, for example 320.5 becomes 320.50.
            if (ticket.getLoyaltyPointsCost() > 0) {
                ticketHolder.mTvTicketDescription.setVisibility(View.VISIBLE);
                StringBuilder points = new StringBuilder();
                points.append(ticket.getLoyaltyPointsCost());
                points.append(String.format(" Puntos (Puntos disponibles: %.2f)", mPointsRemaining));
                ticketHolder.mTvTicketDescription.setText(points.toString());
            } else {if (!TextUtils.isEmpty(ticket.getLongDescription())) {
                    ticketHolder.mTvTicketDescription.setVisibility(View.VISIBLE);
                    ticketHolder.mTvTicketDescription.setText(ticket.getLongDescription());
                } else {
                    ticketHolder.mTvTicketDescription.setVisibility(View.GONE);
                }
            }
            // Prices of zero or less hide the price. Otherwise the amount converted from cents by
            // FormatsHelper gets a currency prefix chosen by the build flavor.
            if (ticket.getPriceInCents() > 0) {
                ticketHolder.mTvTicketPrice.setVisibility(View.VISIBLE);
                ticketHolder.mTvTicketPrice.setText(new StringBuilder().append(BuildHelper.isFlavorPeru() ? "S/ " : "$ ").append(FormatsHelper.getSolesFromCents(ticket.getPriceInCents())).toString());
            } else {
                ticketHolder.mTvTicketPrice.setVisibility(View.GONE);
                ticketHolder.mTvTicketPrice.setText("");
            }
            ticketHolder.mMTvTicketAmount.setText(String.valueOf(ticket.getSelectionQuantity()));
            // The cheapest label is matched by case-insensitive description, not by object
            // identity, so every row sharing that description gets it. The loyalty cheapest ticket
            // is not consulted here.
            boolean isCheapest = mCheapestTicket != null && ticket.getDescription().equalsIgnoreCase(mCheapestTicket.getDescription());
            ticketHolder.mTvCheapestLabel.setVisibility(isCheapest ? View.VISIBLE : View.GONE);

            // Promotion rule: when the lowercased alternate description contains either substring
            // and the quantity has reached the promotion quantity, plus is disabled. Minus stays
            // enabled while the quantity is above 0.
            if ((ticket.getDescriptionAlt().toLowerCase().contains("bines") || ticket.getDescriptionAlt().toLowerCase().contains("agora")) && ticket.getSelectionQuantity() == ticket.getSelectionQuantityTicketPromotion()) {
                ticketHolder.setAddButtonClickable(false, position);
                ticketHolder.setRemoveButtonClickable(ticket.getSelectionQuantity() > 0, position);
            } else {
                if (ticket.hasPackageTickets()) {
                    ticketHolder.setRemoveButtonClickable(ticket.getSelectionQuantity() > 0, position);
                    // Example: with 6 seats and 2 tickets selected, a package of 4 gives 2 + 4 = 6
                    // ≤ 6, so plus is enabled. With 3 selected it is 7 > 6, so plus is disabled.
                    // The points check passes when the cost is 0 or less, or when the balance
                    // covers it exactly, for example balance 100 and cost 100.
                    ticketHolder.setAddButtonClickable(getSelectedTicketsCount() + ticket.getPackageTicketsQuantity() <= mSelectedSeatsCount && (ticket.getLoyaltyPointsCost() <= 0 || mPointsRemaining - ticket.getLoyaltyPointsCost() >= 0f), position);
                } else {
                    ticketHolder.setRemoveButtonClickable(ticket.getSelectionQuantity() > 0, position);
                    // Single tickets also need canAddMoreTickets and a quantity other than the
                    // per-order limit. The click handler checks the limit again with < at click
                    // time.
                    ticketHolder.setAddButtonClickable(canAddMoreTickets && (ticket.getLoyaltyPointsCost() <= 0 || mPointsRemaining - ticket.getLoyaltyPointsCost() >= 0f) && ticket.getSelectionQuantity() != ticket.getQuantityAvailablePerOrder(), position);
                }
            }

            // If it is the last ticket, hide the ticket separator
            ticketHolder.mSeparator.setVisibility(position != mTickets.size() - 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows rather than throwing.
        return mTickets == null ? 0 : mTickets.size();
    }

    public void setCanAddMoreTickets(boolean canAddMoreTickets) {
        this.canAddMoreTickets = canAddMoreTickets;
        // Rebinds every row so that button states reflect the new flag at once.
        notifyDataSetChanged();
    }

    /**
     * Unlike setCanAddMoreTickets this does not rebind rows. The new count applies when rows are
     * next bound.
     */
    public void setSelectedSeatsCount(int selectedSeatsCount) {
        mSelectedSeatsCount = selectedSeatsCount;
    }

    /**
     * Header row holder; its two text views are filled by ButterKnife.bind through the generated
     * binding class.
     */
    class TicketTypeHolder extends GroupViewHolder {

        @BindView(R.id.tvTitle)
        MontserratTextView mTvTitle;
        @BindView(R.id.tvSubtitle)
        MontserratTextView mTvSubtitle;

        public TicketTypeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Ticket row holder; its views are filled by ButterKnife.bind, and its plus and minus handlers
     * change the adapter's shared state.
     */
    class TicketHolder extends ChildViewHolder {
        @BindView(R.id.tvTicketName)
        LatoTextView mTvTicketName;
        @BindView(R.id.tvTicketExpiration)
        LatoTextView mTvTicketExpiration;
        @BindView(R.id.tvTicketDescription)
        LatoTextView mTvTicketDescription;
        @BindView(R.id.mTvTicketPrice)
        MontserratTextView mTvTicketPrice;
        @BindView(R.id.mTvTicketAmount)
        MontserratTextView mMTvTicketAmount;
        @BindView(R.id.tvCheapestLabel)
        LatoTextView mTvCheapestLabel;
        @BindView(R.id.btRestar)
        ImageView mBtRestar;
        @BindView(R.id.btSumar)
        ImageView mBtSumar;
        @BindView(R.id.ticket_separator)
        View mSeparator;

        public TicketHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The icon and clickable state are set first in both cases, but a listener is installed
         * only when enabled. The listener keeps the position from bind time and reads the ticket
         * at that index when clicked.
         */
        public void setAddButtonClickable(boolean enabled, int position) {
            setSumarClickable(enabled);
            if (enabled) {
                mBtSumar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Ticket ticket = mTickets.get(position);
                        // At the per-order limit the click changes nothing and only disables the
                        // button.
                        if (ticket.getSelectionQuantity() < ticket.getQuantityAvailablePerOrder()) {
                            // The ticket is appended to the application-wide list and stored back
                            // before its own quantity is raised.
                            ticketList = BaseApplication.getInstance().getTicketList();
                            ticketList.add(ticket);
                            BaseApplication.getInstance().setTicketList(ticketList);
                            mTickets.get(position).addSelectedTicket();
                            if (mTickets.get(position).getLoyaltyPointsCost() > 0) {
                                // Points are deducted only from this adapter's balance, not from
                                // the user object.
                                mPointsRemaining -= mTickets.get(position).getLoyaltyPointsCost();
                            }
                            // Nothing is rebound here; the new quantity, points text and button
                            // states appear once rows are bound again.
                            BusProvider.getInstance().post(new ModifyTicketAmountEvent(position));
                            FirebaseAnalyticsHelper.RegularPurchase.purchaseSeatsTickets("click_screen_tickets", "anadir", "", null, "", null, "", null);
                        } else {
                            TicketHolder.this.setSumarClickable(false);
                        }
                    }
                });
            }
        }

        /**
         * Swaps between the normal and disabled plus icons to match the clickable state.
         */
        private void setSumarClickable(boolean enabled) {
            mBtSumar.setClickable(enabled);
            mBtSumar.setImageDrawable(
                    itemView.getContext().getDrawable(enabled ? R.drawable.ic_sumar_primary
                            : R.drawable.ic_sumar_primary_disabled)
            );
        }

        public void setRemoveButtonClickable(boolean enabled, final int position) {
            this.setRestarClickable(enabled);
            if (enabled) {
                mBtRestar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No lower bound is checked at click time; the minus button is enabled
                        // only when the quantity was above 0 at bind time.
                        Ticket ticket = mTickets.get(position);
                        ticketList = BaseApplication.getInstance().getTicketList();
                        // List.remove(Object) drops only the first equal element, so one click
                        // removes one selection.
                        ticketList.remove(ticket);
                        BaseApplication.getInstance().setTicketList(ticketList);
                        mTickets.get(position).subtractSelectedTicket();
                        if (mTickets.get(position).getLoyaltyPointsCost() > 0) {
                            // Refunds the ticket's points cost to the local balance, mirroring the
                            // deduction made on add.
                            mPointsRemaining += mTickets.get(position).getLoyaltyPointsCost();
                        }
                        BusProvider.getInstance().post(new ModifyTicketAmountEvent(position));
                        FirebaseAnalyticsHelper.RegularPurchase.purchaseSeatsTickets("click_screen_tickets", "quitar", "", null, "", null, "", null);
                    }
                });
            }
        }

        /**
         * Swaps between the normal and disabled minus icons to match the clickable state.
         */
        private void setRestarClickable(boolean enabled) {
            mBtRestar.setClickable(enabled);
            mBtRestar.setImageDrawable(
                    itemView.getContext().getDrawable(enabled ? R.drawable.ic_restar_primary
                            : R.drawable.ic_restar_primary_disabled)
            );
        }
    }
}
