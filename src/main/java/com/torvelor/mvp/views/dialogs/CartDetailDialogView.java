/*
 * Builds and fills a bottom-sheet cart summary. setupDialog inflates the layout and binds the view
 * fields that populate and startCountDown later write into, so it must run first. populate groups
 * the order's tickets by type code and its concessions by item id, and renders one row per group
 * through inflateAndPopulateItem. It adds the ticket and candy subtotals, in cents, into one
 * total. startCountDown shows the remaining time ticking each second, close logs an analytics
 * event and dismisses the owning fragment, and onDismiss releases the bindings held in mUnBinder.
 */
package com.torvelor.mvp.views.dialogs;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.torvelor.R;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseDialogView;
import com.torvelor.network.models.SimpleOrderModel;
import com.torvelor.network.models.consessions.ConcessionItemsUpsell;
import com.torvelor.network.models.responses.ConcessionResponse;
import com.torvelor.network.models.responses.OrderResponse;
import com.torvelor.network.models.responses.SessionResponse;
import com.torvelor.network.models.responses.TicketResponse;
import com.torvelor.network.models.seatplanmodels.Seat;
import com.torvelor.utils.FirebaseAnalyticsHelper;
import com.torvelor.utils.FormatsHelper;
import com.torvelor.utils.SortUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CartDetailDialogView extends BaseDialogView {

    @BindView(R.id.clock_icon)
    View mClockIcon;

    @BindView(R.id.cart_detail_clock)
    TextView mClock;

    @BindView(R.id.butacas_container)
    View mSelectedSeatsTitle;

    @BindView(R.id.seats_main_container)
    LinearLayout mSeatsMainContainer;

    @BindView(R.id.selected_seats_container)
    LinearLayout mSelectedSeatsContainer;

    @BindView(R.id.seats_disabled_container)
    LinearLayout mSelectedSeatsDisabledContainer;

    @BindView(R.id.seats_disabled_main_container)
    LinearLayout mSeatsDisabledMainContainer;

    @BindView(R.id.view_seats_disabled_separator)
    View mSeatsDisabledSeparator;

    @BindView(R.id.tickets_main_container)
    View mTicketsMainContainer;

    @BindView(R.id.tickets_container)
    LinearLayout mTicketsContainer;

    @BindView(R.id.tickets_package_container)
    LinearLayout mTicketsPackageContainer;

    @BindView(R.id.tickets_title)
    LinearLayout mTicketsTitle;

    @BindView(R.id.tickets_package_title)
    LinearLayout mTicketsPackageTitle;

    @BindView(R.id.tickets_subtotal)
    TextView mTicketsSubTotal;

    @BindView(R.id.candy_main_container)
    View mCandyMainContainer;

    @BindView(R.id.candy_upsell_main_container)
    View mCandyUpsellMainContainer;

    @BindView(R.id.candy_separator)
    View mCandySeparator;

    @BindView(R.id.candy_container)
    LinearLayout mCandyContainer;

    @BindView(R.id.candy_upsell_container)
    LinearLayout mCandyUpsellContainer;

    @BindView(R.id.candy_subtotal)
    TextView mCandySubTotal;

    @BindView(R.id.cart_detail_total)
    TextView mTotal;

    //Prime
    @BindView(R.id.tviDelivery)
    TextView mOptionDeliveryPrime;

    @BindView(R.id.candy_main_delivery_container)
    View mDeliveryMainContainer;

    @BindView(R.id.tviComment)
    TextView mCommentPrime;

    /**
     * Holds the timer started by startCountDown; it stays null when the remaining time given is
     * zero or less.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Set by setupDialog and used once by onDismiss; unbinding through it a second time throws
     * IllegalStateException.
     */
    private Unbinder mUnBinder;

    public CartDetailDialogView(DialogFragment fragment) {
        super(fragment);
    }

    public BottomSheetDialog setupDialog() {

        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        // Inflated with no parent because setContentView on the dialog attaches it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_cart_detail, null, false);
        dialog.setContentView(view);

        mUnBinder = ButterKnife.bind(this, view);

        // On show, the sheet is forced to the expanded state so the whole summary is visible at
        // once.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                // design_bottom_sheet is the frame that BottomSheetDialog wraps its content in,
                // and BottomSheetBehavior.from needs that frame rather than the inflated layout.
                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        return dialog;
    }

    /**
     * timeRemaining is in milliseconds, as CountDownTimer expects; a value of zero or less hides
     * the clock and its icon instead of starting a timer.
     */
    public void startCountDown(long timeRemaining) {

        if (timeRemaining > 0) {

            // Ticks every 1000 ms until timeRemaining has run out.
            mCountDownTimer = new CountDownTimer(timeRemaining, 1000) {

                public void onTick(long millisUntilFinished) {

                    // The pattern formats the remaining milliseconds as a time and keeps only the
                    // minute and second fields, so an hour or more wraps around.
                    SimpleDateFormat format = new SimpleDateFormat("mm:ss");

                    // The null check covers ticks that fire after onDismiss has unbound the views
                    // and set this field to null.
                    if (mClock != null) {
                        mClock.setText(format.format(millisUntilFinished));
                    }

                }

                public void onFinish() {
                    SimpleDateFormat format = new SimpleDateFormat("mm:ss");
                    if (mClock != null) {
                        // Shows the zero time rather than leaving the last tick's value, which can
                        // still be up to a second above zero.
                        mClock.setText(format.format(0));
                    }
                }
            };
            mCountDownTimer.start();

        } else {
            // These views are used without a null check, so this branch expects setupDialog to
            // have bound them already.
            mClock.setVisibility(View.GONE);
            mClockIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the sections in a fixed order (seats, tickets, candy, delivery) and then writes the
     * total. Rows are appended to the containers, not replaced, so each call adds to any rows left
     * by an earlier call. orderResponse is read only when isTicketsActive or isCandyActive is
     * true.
     */
    public void populate(OrderResponse orderResponse,
                         boolean isTicketsActive,
                         boolean isCandyActive,
                         boolean isCandyUpsellActive,
                         ArrayList<Seat> selectedSeats,
                         ArrayList<ConcessionItemsUpsell> candy_upsell) {

        // Running total in cents; seats add nothing to it because their rows carry no price.
        int total = 0;

        // A null list hides the seat section; an empty list instead reaches the branches below
        // that hide both seat blocks, since both descriptions stay empty.
        if (selectedSeats != null) { //Seats

            int seatsCant = 0,
                    disabledSeatsCant = 0;
            ArrayList<String> mSeatsDescList = new ArrayList<>(),
                    setDisabledList = new ArrayList<>();
            // Seats whose original status is 3 go to the second list and block, and all others go
            // to the first. Each label is the row name followed by the id, so row F with id 12
            // gives F12.
            for (Seat seat : selectedSeats) {
                if (seat.getOriginalStatus() == 3) {
                    setDisabledList.add(seat.getRowName() + seat.getId());
                    disabledSeatsCant++;
                } else {
                    mSeatsDescList.add(seat.getRowName() + seat.getId());
                    seatsCant++;
                }
            }

            SortUtils.sortSeats(mSeatsDescList);
            SortUtils.sortSeats(setDisabledList);

            String selectedSeatsDesc = "",
                    disabledSeatsDesc = "";
            for (String desc : mSeatsDescList) {
                selectedSeatsDesc += desc + ", ";
            }
            for (String desc : setDisabledList) {
                disabledSeatsDesc += desc + ", ";
            }
            if (!selectedSeatsDesc.isEmpty()) {
                mSeatsMainContainer.setVisibility(View.VISIBLE);
                mSeatsDisabledSeparator.setVisibility(View.VISIBLE);
                // Trims the trailing comma and space, so "F12, F13, " becomes "F12, F13". The
                // count fills the quantity slot, and the empty subtotal leaves the price blank.
                selectedSeatsDesc = selectedSeatsDesc.substring(0, selectedSeatsDesc.length() - 2);
                mSelectedSeatsContainer.addView(inflateAndPopulateItem(selectedSeatsDesc, "", String.valueOf(seatsCant), ""));
            } else {
                // The separator is shown or hidden together with the first seat block, whatever
                // the second block does.
                mSeatsDisabledSeparator.setVisibility(View.GONE);
                mSeatsMainContainer.setVisibility(View.GONE);
            }
            if (!disabledSeatsDesc.isEmpty()) {
                mSeatsDisabledMainContainer.setVisibility(View.VISIBLE);
                disabledSeatsDesc = disabledSeatsDesc.substring(0, disabledSeatsDesc.length() - 2);
                mSelectedSeatsDisabledContainer.addView(inflateAndPopulateItem(disabledSeatsDesc, "", String.valueOf(disabledSeatsCant), ""));
            } else {
                mSeatsDisabledMainContainer.setVisibility(View.GONE);
            }

        } else {
            // With null seats, only the title and inner containers are hidden; the second block's
            // main container and the separator keep their layout visibility.
            mSelectedSeatsTitle.setVisibility(View.GONE);
            mSelectedSeatsContainer.setVisibility(View.GONE);
            mSelectedSeatsDisabledContainer.setVisibility(View.GONE);
        }

        // Each TicketResponse across all sessions counts as one unit. Tickets sharing a ticket
        // type code collapse into one row whose count grows, and package tickets go to a separate
        // list and block.
        if (isTicketsActive) { //Tickets

            ArrayList<SimpleOrderModel> mTicketsList = new ArrayList<>();
            ArrayList<SimpleOrderModel> mTicketsRegalosList = new ArrayList<>();
            SimpleOrderModel ticket;
            SimpleOrderModel regalo;
            for (SessionResponse sessionResponse : orderResponse.getSessions()) {
                for (TicketResponse ticketResponse : sessionResponse.getTickets()) {

                    ticket = null;
                    regalo = null;
                    // Both branches build the same model for an unseen code; the non-empty branch
                    // first looks the code up in both lists, so a code already seen only has its
                    // count raised.
                    if (!mTicketsList.isEmpty() || !mTicketsRegalosList.isEmpty()) { //Existen datos en la lista

                        boolean ticketAdded = false;
                        for (SimpleOrderModel ticketModel : mTicketsList) {
                            if (ticketModel.getId().equals(ticketResponse.getTicketTypeCode())) {
                                ticketModel.setCant(ticketModel.getCant() + 1);
                                ticketAdded = true;
                                break;
                            }
                        }

                        boolean regaloAdded = false;
                        for (SimpleOrderModel regaloModel : mTicketsRegalosList) {
                            if (regaloModel.getId().equals(ticketResponse.getTicketTypeCode())) {
                                regaloModel.setCant(regaloModel.getCant() + 1);
                                regaloAdded = true;
                                break;
                            }
                        }
                        // A new code is placed in exactly one list, chosen by isTicketPackage, and
                        // later matches raise the count there, so a code never appears in both
                        // lists.
                        if (!ticketAdded && !regaloAdded) {
                            if (ticketResponse.isTicketPackage()) {
                                regalo = new SimpleOrderModel(ticketResponse.getTicketTypeCode(),
                                        ticketResponse.getDescription(),
                                        ticketResponse.getAltDescription(),
                                        1, ticketResponse.getPriceCents());
                            } else {
                                ticket = new SimpleOrderModel(ticketResponse.getTicketTypeCode(),
                                        ticketResponse.getDescription(),
                                        ticketResponse.getAltDescription(),
                                        1, ticketResponse.getPriceCents());
                            }
                        }

                    } else { //Lista vacia

                        if (ticketResponse.isTicketPackage()) {
                            regalo = new SimpleOrderModel(ticketResponse.getTicketTypeCode(),
                                    ticketResponse.getDescription(),
                                    ticketResponse.getAltDescription(),
                                    1, ticketResponse.getPriceCents());
                        } else {
                            ticket = new SimpleOrderModel(ticketResponse.getTicketTypeCode(),
                                    ticketResponse.getDescription(),
                                    ticketResponse.getAltDescription(),
                                    1, ticketResponse.getPriceCents());
                        }
                    }

                    if (ticket != null) {
                        mTicketsList.add(ticket);
                    }
                    if (regalo != null) {
                        mTicketsRegalosList.add(regalo);
                    }

                }
            }
            // A row subtotal is count times unit price in cents. For example, 3 tickets at 1500
            // give 4500, which is added to ticketsSubTotal and formatted by getSolesFromCents.
            int ticketsSubTotal = 0;
            for (SimpleOrderModel ticketModel : mTicketsList) {
                int subTotal = ticketModel.getCant() * ticketModel.getPrice();
                ticketsSubTotal += subTotal;
                mTicketsContainer.addView(inflateAndPopulateItem(ticketModel.getDescription(), ticketModel.getDescriptionAlt(),
                        String.valueOf(ticketModel.getCant()), FormatsHelper.getSolesFromCents(subTotal)));
            }
            for (SimpleOrderModel ticketModel : mTicketsRegalosList) {
                int subTotal = ticketModel.getCant() * ticketModel.getPrice();
                ticketsSubTotal += subTotal;
                mTicketsPackageContainer.addView(inflateAndPopulateItem(ticketModel.getDescription(), ticketModel.getDescriptionAlt(),
                        String.valueOf(ticketModel.getCant()), FormatsHelper.getSolesFromCents(subTotal)));
            }
            total += ticketsSubTotal;
            // currency_sign is a format string that receives the already formatted amount as its
            // argument.
            mTicketsSubTotal.setText(String.format(getFragment().getString(R.string.currency_sign), FormatsHelper.getSolesFromCents(ticketsSubTotal)));
            mTicketsMainContainer.setVisibility(View.VISIBLE);
            // The section stays visible even when both lists are empty; only the headings are
            // hidden.
            mTicketsTitle.setVisibility(mTicketsList.isEmpty() ? View.GONE : View.VISIBLE);
            mTicketsPackageTitle.setVisibility(mTicketsRegalosList.isEmpty() ? View.GONE : View.VISIBLE);
        } else {
            mTicketsMainContainer.setVisibility(View.GONE);
        }

        // Each ConcessionResponse counts as one unit priced at its deal price. Items sharing an
        // item id collapse into one row, and those matched to a selected upsell entry go to a
        // separate list and block.
        if (isCandyActive) { //Candy

            ArrayList<SimpleOrderModel> concessionsList = new ArrayList<>();
            ArrayList<SimpleOrderModel> concessionsUpsellList = new ArrayList<>();
            SimpleOrderModel concession;
            SimpleOrderModel concessionUpsell;
            for (ConcessionResponse concessionResponse : orderResponse.getConcessions()) {

                concession = null;
                concessionUpsell = null;

                boolean isUpsell = false;
                // Upsell matching runs only when the upsell flag is on and a list was passed;
                // otherwise every concession lands in the regular list.
                if (isCandyUpsellActive && candy_upsell != null) {

                    for (ConcessionItemsUpsell concessionItemsUpsell : candy_upsell) {

                        // isUpsell is only true for an entry matching the id with a selected
                        // quantity above zero, and such an entry ends the loop.
                        isUpsell = concessionItemsUpsell.getId().equals(concessionResponse.getItemId())
                                && concessionItemsUpsell.getSelectedQuantity() > 0;

                        if (concessionItemsUpsell.getSelectedQuantity() > 0 && isUpsell) {

                            // Only an unseen item id creates a model; an id already in the upsell
                            // list just has its count raised.
                            if (!concessionsUpsellList.isEmpty()) {
                                boolean isFound = false;
                                for (SimpleOrderModel orderModel : concessionsUpsellList) {
                                    if (orderModel.getId().equals(concessionResponse.getItemId())) {
                                        orderModel.setCant(orderModel.getCant() + 1);
                                        isFound = true;
                                    }
                                }
                                if (!isFound) {
                                    concessionUpsell = new SimpleOrderModel(concessionResponse.getItemId(),
                                            concessionResponse.getName(),
                                            concessionResponse.getDescription(),
                                            1, concessionResponse.getDealPriceCents());
                                }
                            } else {
                                concessionUpsell = new SimpleOrderModel(concessionResponse.getItemId(),
                                        concessionResponse.getName(),
                                        concessionResponse.getDescription(),
                                        1, concessionResponse.getDealPriceCents());
                            }

                            break;
                        }
                    }
                }

                // Reached for every concession that matched no selected upsell entry, including
                // when the upsell check was skipped.
                if (!isUpsell) {

                    if (!concessionsList.isEmpty()) {
                        boolean isFound = false;
                        for (SimpleOrderModel orderModel : concessionsList) {
                            if (orderModel.getId().equals(concessionResponse.getItemId())) {
                                orderModel.setCant(orderModel.getCant() + 1);
                                isFound = true;
                            }
                        }

                        if (!isFound) {
                            concession = new SimpleOrderModel(concessionResponse.getItemId(),
                                    concessionResponse.getName(),
                                    concessionResponse.getDescription(),
                                    1, concessionResponse.getDealPriceCents());
                        }
                    } else {
                        concession = new SimpleOrderModel(concessionResponse.getItemId(),
                                concessionResponse.getName(),
                                concessionResponse.getDescription(),
                                1, concessionResponse.getDealPriceCents());
                    }
                }

                if (concession != null) {
                    concessionsList.add(concession);
                }
                if (concessionUpsell != null) {
                    concessionsUpsellList.add(concessionUpsell);
                }
            }

            // Uses the same arithmetic as tickets: count times deal price in cents, summed over
            // both lists into candySubtotal.
            int candySubtotal = 0;
            for (SimpleOrderModel candyModel : concessionsList) {
                int candyTotal = candyModel.getPrice() * candyModel.getCant();
                candySubtotal = candySubtotal + candyTotal;
                mCandyContainer.addView(inflateAndPopulateItem(candyModel.getDescription(), candyModel.getDescriptionAlt(),
                        String.valueOf(candyModel.getCant()), FormatsHelper.getSolesFromCents(candyTotal)));
            }
            for (SimpleOrderModel candyModel : concessionsUpsellList) {
                int candyTotal = candyModel.getPrice() * candyModel.getCant();
                candySubtotal = candySubtotal + candyTotal;
                mCandyUpsellContainer.addView(inflateAndPopulateItem(candyModel.getDescription(), candyModel.getDescriptionAlt(),
                        String.valueOf(candyModel.getCant()), FormatsHelper.getSolesFromCents(candyTotal)));
            }

            // The upsell block shows only when at least one concession matched, while the regular
            // candy section stays visible even if its list is empty.
            mCandyUpsellMainContainer.setVisibility(concessionsUpsellList.isEmpty() ? View.GONE : View.VISIBLE);

            total += candySubtotal;
            mCandySubTotal.setText(String.format(getFragment().getString(R.string.currency_sign), FormatsHelper.getSolesFromCents(candySubtotal)));
            mCandyMainContainer.setVisibility(View.VISIBLE);
            // The separator sits between the ticket and candy sections, so it shows only when the
            // ticket section is active too.
            mCandySeparator.setVisibility(isTicketsActive ? View.VISIBLE : View.GONE);
        } else {
            mCandyMainContainer.setVisibility(View.GONE);
            mCandyUpsellMainContainer.setVisibility(View.GONE);
        }

        // Delivery details come from application-wide state, not from orderResponse. When no
        // option is stored, the delivery container keeps its layout visibility, and the comment
        // line is shown only when the stored comment is non-empty.
        if (BaseApplication.getInstance().getOptionDeliveryPrime() != null && !BaseApplication.getInstance().getOptionDeliveryPrime().isEmpty()) {
            //Delivery
            mDeliveryMainContainer.setVisibility(View.VISIBLE);
            mOptionDeliveryPrime.setText("- Entrega : " + BaseApplication.getInstance().getOptionDeliveryPrime());

            //Comentario
            if (BaseApplication.getInstance().getCommentPrime().isEmpty()) {
                mCommentPrime.setVisibility(View.GONE);
            } else {
                mCommentPrime.setVisibility(View.VISIBLE);
                mCommentPrime.setText("- Comentario : "+BaseApplication.getInstance().getCommentPrime());
            }
        }

        //Total
        mTotal.setText(String.format(getFragment().getString(R.string.currency_sign), FormatsHelper.getSolesFromCents(total)));
    }

    /**
     * Builds one detached row from cart_detail_item for the caller to add to a container; cant and
     * subTotal arrive already formatted as strings.
     */
    public LinearLayout inflateAndPopulateItem(String description, String descriptionAlt, String cant, String subTotal) {
        LinearLayout mainLayout = (LinearLayout) LayoutInflater.from(getFragment().getContext()).inflate(R.layout.cart_detail_item, null, false);
        TextView desc = mainLayout.findViewById(R.id.item_desc);
        TextView descAlt = mainLayout.findViewById(R.id.item_desc_alt);
        TextView cantTxt = mainLayout.findViewById(R.id.item_cant);
        TextView subTotalTxt = mainLayout.findViewById(R.id.item_price);
        desc.setText(description);
        // The alternate line is shown only when the description is non-null and the alternate text
        // is non-empty; otherwise it keeps the layout's visibility.
        if (description != null && descriptionAlt != null && !descriptionAlt.isEmpty()) {
            descAlt.setVisibility(View.VISIBLE);
            descAlt.setText(descriptionAlt);
        }
        cantTxt.setText(String.format(getFragment().getString(R.string.cant), cant));
        // An empty subTotal, as in seat rows, leaves the price blank instead of printing a bare
        // currency sign; subTotal must not be null.
        subTotalTxt.setText(subTotal.isEmpty() ? "" : String.format(getFragment().getString(R.string.currency_sign), subTotal));
        return mainLayout;
    }

    @OnClick(R.id.cart_detail_close)
    public void close() {
        // The close tap is logged as a concession popup event before the fragment is dismissed.
        FirebaseAnalyticsHelper.ConcessionsEvent.clickPopupSeeDetail(
                "CandyStoreFragment", "cerrar", "cerrar", null, null);
        getFragment().dismiss();
    }

    /**
     * Must be called once, after setupDialog. It nulls every bound field, which the timer's null
     * checks rely on, and a second call throws IllegalStateException.
     */
    public void onDismiss() {
        mUnBinder.unbind();
    }

}
