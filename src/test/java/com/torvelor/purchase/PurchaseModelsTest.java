/*
 * Drives the purchase models directly, without screens, against the in-process backend from
 * Host.startBackend, and checks the events they post on the Otto bus. One recorder object is
 * registered for each test and appends every posted event of the listed types to mEvents. await
 * idles the Robolectric main looper, where the answers arrive, then removes and returns the first
 * matching event, so a matched event cannot satisfy a later await. Seat state is checked as a
 * second visitor by switching the stored user session id and loading the whole seat plan again.
 */
package com.torvelor.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Bundle;

import com.torvelor.base.BaseApplication;
import com.torvelor.events.BalanceGiftcardResponseEvent;
import com.torvelor.events.CannotAddTicketsEvent;
import com.torvelor.events.CompleteAgoraPay;
import com.torvelor.events.CompleteOrderAgoraEvent;
import com.torvelor.events.CompleteOrderErrorEvent;
import com.torvelor.events.CompleteOrderEvent;
import com.torvelor.events.CompleteSuccessAgoraPayEvent;
import com.torvelor.events.ConcessionsNextButtonClickEvent;
import com.torvelor.events.ConcessionsReceivedEvent;
import com.torvelor.events.ConcessionsUpsellReceivedEvent;
import com.torvelor.events.NextButtonClickEvent;
import com.torvelor.events.SeatDataReceivedEvent;
import com.torvelor.events.UpdateOrderEvent;
import com.torvelor.events.getBookingIdInfoEvent;
import com.torvelor.host.Host;
import com.torvelor.host.HostTestRunner;
import com.torvelor.mvp.models.activities.BuyProcessModel;
import com.torvelor.mvp.models.activities.OrderConfirmationModel;
import com.torvelor.mvp.models.fragments.AgoraPayStepsModel;
import com.torvelor.mvp.models.fragments.CandyStoreModel;
import com.torvelor.mvp.models.fragments.ConcessionsCatalogModel;
import com.torvelor.mvp.models.fragments.PaymentModel;
import com.torvelor.mvp.models.fragments.TicketTypeModel;
import com.torvelor.network.models.SavedCard;
import com.torvelor.network.models.bookingid.Booking;
import com.torvelor.network.models.consessions.ConcessionItems;
import com.torvelor.network.models.consessions.ExpandableConcessionTabs;
import com.torvelor.network.models.movieinfo.MovieObjectInfo;
import com.torvelor.network.models.movieinfo.MoviesCinemaObject;
import com.torvelor.network.models.movieinfo.SessionDetailInfo;
import com.torvelor.network.models.myprofile.MemberTransactions;
import com.torvelor.network.models.responses.OrderResponse;
import com.torvelor.network.models.seatplanmodels.Row;
import com.torvelor.network.models.seatplanmodels.Seat;
import com.torvelor.network.models.tickets.Ticket;
import com.torvelor.network.models.usersessionid.UserSessionId;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.stub.backend.Backend;
import com.torvelor.stub.backend.Payments;
import com.torvelor.utils.BusProvider;
import com.torvelor.utils.BuyFlowManager;
import com.torvelor.utils.Constants;
import com.torvelor.utils.FirebaseRealTimeDatabaseHelper;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The purchase models against the backend replacement, driven as their presenters drive them: a
 * ticket purchase (seats, tickets, candy, upsell, a declined and an approved card), a cancel, a
 * zero-total voucher order and a concessions purchase paid with Agora Pay. Payments decline unless
 * the test approves them.
 */
@RunWith(HostTestRunner.class)
public class PurchaseModelsTest {

    /**
     * The buyer's user session id, stored in setUp; models read it from shared preferences for
     * every request.
     */
    private static final String SESSION = "purchase-test-session";
    /**
     * Only used by statusFor, to load the seat plan as someone other than the buyer.
     */
    private static final String OTHER_SESSION = "purchase-test-other";
    private static final String CARD = "4111111111111111";

    /**
     * Started fresh in setUp and stopped in tearDown, so no test sees another test's holds, sales
     * or redeemed vouchers.
     */
    private Backend mBackend;
    /**
     * Filled by mRecorder in posting order and emptied by await. Anything never awaited stays here
     * and is listed in await's failure message.
     */
    private final List<Object> mEvents = new ArrayList<>();
    private final Object mRecorder = new Object() {
        @Subscribe public void on(SeatDataReceivedEvent e) { mEvents.add(e); }
        @Subscribe public void on(UpdateOrderEvent e) { mEvents.add(e); }
        @Subscribe public void on(NextButtonClickEvent e) { mEvents.add(e); }
        @Subscribe public void on(ConcessionsNextButtonClickEvent e) { mEvents.add(e); }
        @Subscribe public void on(CannotAddTicketsEvent e) { mEvents.add(e); }
        @Subscribe public void on(ConcessionsReceivedEvent e) { mEvents.add(e); }
        @Subscribe public void on(ConcessionsUpsellReceivedEvent e) { mEvents.add(e); }
        @Subscribe public void on(CompleteOrderEvent e) { mEvents.add(e); }
        @Subscribe public void on(CompleteOrderErrorEvent e) { mEvents.add(e); }
        @Subscribe public void on(getBookingIdInfoEvent e) { mEvents.add(e); }
        @Subscribe public void on(BalanceGiftcardResponseEvent e) { mEvents.add(e); }
        @Subscribe public void on(CompleteSuccessAgoraPayEvent e) { mEvents.add(e); }
        @Subscribe public void on(CompleteAgoraPay e) { mEvents.add(e); }
        @Subscribe public void on(CompleteOrderAgoraEvent e) { mEvents.add(e); }
    };

    @Before
    public void setUp() throws Exception {
        // Runs before the recorder is registered and the session id is stored, so that every
        // request in the test goes to this backend.
        mBackend = Host.startBackend(BaseApplication.getContext());
        BusProvider.register(mRecorder);
        SharedpreferencesUtils.setSessionId(new UserSessionId(SESSION));
    }

    @After
    public void tearDown() {
        // Put back to declining, so whatever approval a test set does not carry over into the next
        // test.
        Payments.approve(false);
        // Unregistered before the backend stops, so answers that arrive during shutdown are not
        // recorded.
        BusProvider.unregister(mRecorder);
        mBackend.stop();
    }

    @Test
    public void aTicketPurchaseHoldsItsSeatsIsDeclinedThenPaidAndSellsThem() {
        BuyProcessModel buy = buyProcess();
        assertEquals("Sala 1", buy.getAreaInfo());
        // Row A starts with a wheelchair space (3) and its companion seat (7), as the seat codes say.
        Row front = buy.getSeats().get(buy.getSeats().size() - 1);
        // The plan lists row A last, which is why the front row is read from the end; the entries
        // at indexes 1 and 2 are the two special seats.
        assertEquals(3, front.getSeats().get(1).getOriginalStatus());
        assertEquals(7, front.getSeats().get(2).getOriginalStatus());
        // The first two seats of row H that freeSeats accepts, in plan order.
        List<Seat> seats = freeSeats(buy, "H", 2);

        // Two selections of ticket type 0001 hold both seats, and the order comes back at 2 × 2200
        // = 4400 cents.
        OrderResponse order = addTickets(buy, seats, ticket(buy, "0001", 2));
        assertEquals(2 * 2200, order.getTotalValueCents());
        // Awaited by model name, so the Next event of the ticket step is not confused with the one
        // the candy step posts later.
        await(NextButtonClickEvent.class, e -> e.getClassName().equals("TicketTypeModel"));
        // The value another visitor reads while the seats are held. After payment the same check
        // expects 1, and after a cancel it expects 0.
        assertEquals(4, statusFor(OTHER_SESSION, seats.get(0)));

        // Candy: a medium popcorn, then the upsell offered for it.
        CandyStoreModel candy = new CandyStoreModel();
        candy.requestConcessions("C01", SESSION, false);
        await(ConcessionsReceivedEvent.class, e -> true);
        // Changes the model's own item object, so getConcessions returns the popcorn with quantity
        // 1.
        item(candy.getExpandableConcessions(), "2001").addQuantity();
        assertEquals(1, candy.getConcessionsCount(candy.getConcessions()));
        // The order now totals 4400 + 1490 = 5890 cents, which is the amount the approved card
        // payment carries below.
        candy.requestConcessionsUpdate("C01", SESSION, candy.getConcessions());
        order = await(UpdateOrderEvent.class, e -> true).getOrder();
        await(NextButtonClickEvent.class, e -> e.getClassName().equals("CandyStoreModel"));
        assertEquals(4400 + 1490, order.getTotalValueCents());
        // The upsell answer lands in buy.getConcessions(), and the first deal read from it is D01.
        buy.requestConcessionsDeal(order.getCinemaId(), SESSION, order.getSuggestedDeals());
        await(ConcessionsUpsellReceivedEvent.class, e -> true);
        assertEquals("D01", buy.getConcessions().getDeals().get(0).getDealConcessions().get(0).getDealId());

        // The card is declined (the error the payment screen reports), then approved.
        payByCard();
        // Payments still decline at this point, so the payment model posts an error with result 4
        // instead of completing the order.
        assertEquals(4, await(CompleteOrderErrorEvent.class, e -> true).getResult());
        Payments.approve(true);
        // After approval, the identical request completes the order as a single payment entry of
        // 5890 cents.
        payByCard();
        CompleteOrderEvent paid = await(CompleteOrderEvent.class, e -> true);
        String bookingId = paid.getCompleteOrderResponse().getCompleteOrderResponseInfo().getVistaBookingId();
        assertEquals(5890, paid.getCompleteOrderResponse().getCompleteOrderResponseInfo().getPaymentInfoCollection().get(0).getPaymentValueCents());

        // Read back through OrderConfirmationModel, so the check covers what the backend stored
        // and not what the models kept.
        Booking booking = booking(bookingId);
        assertEquals(2, booking.getTickets().size());
        assertEquals("2001", booking.getConcessions().get(0).getItemId());
        assertEquals(5890, booking.getTotalValueCents());
        // The seat now reads 1 for the other visitor, not the 4 it showed during the hold.
        assertEquals(1, statusFor(OTHER_SESSION, seats.get(0)));
    }

    @Test
    public void cancellingAnOrderReleasesItsSeats() {
        BuyProcessModel buy = buyProcess();
        List<Seat> seats = freeSeats(buy, "E", 2);
        addTickets(buy, seats, ticket(buy, "0002", 2));
        assertEquals(4, statusFor(OTHER_SESSION, seats.get(1)));

        // Given the same session and user session id as the hold, so the cancel applies to the
        // buyer's order.
        BuyFlowManager flow = new BuyFlowManager();
        flow.setSession(buy.getSession());
        flow.setUserSessionId(SESSION);
        flow.cancelOrder();
        // Up to 50 rounds, each idling the looper and then loading the whole plan again as
        // OTHER_SESSION, until the seat reads 0 or the rounds run out.
        for (int i = 0; i < 50 && statusFor(OTHER_SESSION, seats.get(1)) != 0; i++) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, statusFor(OTHER_SESSION, seats.get(1)));
    }

    @Test
    public void aVoucherMakesAZeroTotalOrderThatNeedsNoPaymentAndIsRedeemedOnce() {
        BuyProcessModel buy = buyProcess();
        // A ticket of type 0001 carrying a voucher id and one selection, parsed with Gson rather
        // than taken from the model's ticket list.
        Ticket voucher = new Gson().fromJson("{\"ticketTypeCode\":\"0001\",\"voucherId\":\"VCH2X1845120\",\"selectionQuantity\":1}", Ticket.class);
        List<Seat> seats = freeSeats(buy, "G", 1);
        // The ticket list is empty and the voucher list holds the voucher, so the order comes back
        // with a total of 0 cents.
        new TicketTypeModel(buy.getTickets(), 1).requestTicketsUpdate("C01", buy.getSession().getSessionId(), SESSION,
                seats, new ArrayList<>(), Collections.singletonList(voucher));
        assertEquals(0, await(UpdateOrderEvent.class, e -> true).getOrder().getTotalValueCents());

        // A zero total completes through requestCompleteOrderZero, which takes no card data at
        // all.
        new PaymentModel().requestCompleteOrderZero("Lucía Campos", "lucia@example.com", "987000111", "41234567",
                SESSION, false, false, new ArrayList<>(), "Lucía Campos");
        await(CompleteOrderEvent.class, e -> true);

        // freeSeats now skips the seat sold above, because its status is no longer 0. Reusing the
        // same voucher on another seat yields CannotAddTicketsEvent with result 111 instead of an
        // order update.
        new TicketTypeModel(buy.getTickets(), 1).requestTicketsUpdate("C01", buy.getSession().getSessionId(), SESSION,
                freeSeats(buy, "G", 1), new ArrayList<>(), Collections.singletonList(voucher));
        assertEquals(111, await(CannotAddTicketsEvent.class, e -> true).getResult());
    }

    @Test
    public void aConcessionsPurchaseIsPaidWithAgoraOnceTheRealtimeDatabaseConfirmsIt() {
        ConcessionsCatalogModel catalog = new ConcessionsCatalogModel();
        catalog.requestConcessions("C02", SESSION, false);
        await(ConcessionsReceivedEvent.class, e -> true);
        // One unit of item 1001 at cinema C02, for an order total of 3290 cents.
        item(catalog.getExpandableConcessions(), "1001").addQuantity();
        catalog.requestConcessionsUpdate("C02", SESSION, catalog.getConcessions(), false, false, "");
        assertEquals(3290, await(UpdateOrderEvent.class, e -> true).getOrder().getTotalValueCents());
        await(ConcessionsNextButtonClickEvent.class, e -> e.getClassName().equals("ConcessionsCatalogModel"));

        // A gift card of S/ 10 does not cover S/ 32.90: the payment screen keeps Next disabled.
        PaymentModel payment = new PaymentModel();
        payment.requestGiftcard("6037940000000002");
        // The balance is returned as a string, so it is parsed before being compared with the
        // 3290-cent total.
        assertTrue(Integer.parseInt(await(BalanceGiftcardResponseEvent.class, e -> true).getBalanceGiftCard().getBalanceInCents()) < 3290);

        // While payments decline, this request posts result 700. After approval the same call
        // posts success with a payment id.
        payment.requestAgoraPay("Lucía Campos", "lucia@example.com", "987000111", "41234567", SESSION, new ArrayList<>());
        assertEquals(700, await(CompleteOrderErrorEvent.class, e -> true).getResult());
        Payments.approve(true);
        payment.requestAgoraPay("Lucía Campos", "lucia@example.com", "987000111", "41234567", SESSION, new ArrayList<>());
        String paymentId = await(CompleteSuccessAgoraPayEvent.class, e -> true).getAgoraPayResponse().getPaymentId();

        // Agora confirms the payment in the Realtime Database; the app completes the order then.
        FirebaseRealTimeDatabaseHelper.readDatabase(paymentId, false, false);
        Map<String, Object> status = new HashMap<>();
        status.put("result", "SUCCESS");
        status.put("vistaStatus", "SUCCESS");
        // Both result and vistaStatus are written as SUCCESS in one setValue, under the same
        // agora/payments path the reader watches.
        FirebaseDatabase.getInstance().getReference("agora/payments/" + paymentId).setValue(status);
        CompleteAgoraPay confirmed = await(CompleteAgoraPay.class, e -> true);
        // Completes the order with the payment id from the confirmation event; the booking id then
        // comes from CompleteOrderAgoraEvent.
        new AgoraPayStepsModel().requestCompleteAgoraPay(confirmed.getPaymentId(), SESSION, false, false);
        String bookingId = await(CompleteOrderAgoraEvent.class, e -> true).getCompleteOrderResponse()
                .getCompleteOrderResponseInfo().getVistaBookingId();
        assertEquals("COMBO CLÁSICO", booking(bookingId).getConcessions().get(0).getDescription());
    }

    /** The purchase of M001 at CP Primavera tomorrow at 14:00 (screen 1), with its seat plan loaded. */
    private BuyProcessModel buyProcess() {
        // Tomorrow's date in Lima time, so the session is always in the future whatever the test
        // machine's zone is.
        String date = LocalDate.now(ZoneId.of("America/Lima")).plusDays(1).toString();
        // The session id is the month and day as four digits followed by 1400001, so it changes
        // with the day the test runs.
        String sessionId = LocalDate.parse(date).format(DateTimeFormatter.ofPattern("MMdd")) + "1400001";
        Gson gson = new Gson();
        Bundle extras = new Bundle();
        extras.putParcelable(Constants.MOVIEDETAIL_MOVIE_KEY, gson.fromJson("{\"id\":\"M001\",\"title\":\"El Último Horizonte\"}", MovieObjectInfo.class));
        // The same id is used both as sessionId and inside the composite id C01-<sessionId>, with
        // the date and time it was built from.
        extras.putParcelable(Constants.MOVIEDETAIL_SESSION_KEY, gson.fromJson("{\"id\":\"C01-" + sessionId + "\",\"sessionId\":\"" + sessionId
                + "\",\"cinemaId\":\"C01\",\"date\":\"" + date + "\",\"time\":\"14:00\",\"formatsAndLanguages\":\"2D, DOB\","
                + "\"formats\":[\"2D\"],\"languages\":[\"DOB\"]}", SessionDetailInfo.class));
        extras.putParcelable(Constants.MOVIEDETAIL_CINEMA_INFO_KEY, gson.fromJson("{\"id\":\"C01\",\"name\":\"CP Primavera\"}", MoviesCinemaObject.class));
        BuyProcessModel buy = new BuyProcessModel(extras);
        // Seats answer with SeatDataReceivedEvent, but tickets arrive separately. Up to 100 rounds
        // of idling and 10 ms sleeps wait for getTickets to fill.
        buy.requestSeats();
        await(SeatDataReceivedEvent.class, e -> true);
        for (int i = 0; i < 100 && buy.getTickets().isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            sleep();
        }
        return buy;
    }

    /** Holds the seats with the tickets, as the ticket step does; returns the order. */
    private OrderResponse addTickets(BuyProcessModel buy, List<Seat> seats, Ticket ticket) {
        // The second argument is the seat count. Exactly one ticket type goes in the ticket list,
        // and the voucher list is empty.
        new TicketTypeModel(buy.getTickets(), seats.size()).requestTicketsUpdate("C01", buy.getSession().getSessionId(), SESSION,
                seats, Collections.singletonList(ticket), new ArrayList<>());
        return await(UpdateOrderEvent.class, e -> true).getOrder();
    }

    /**
     * Adds quantity selections to the first ticket with this code in the model's own list and
     * returns that object. A second call with the same code adds more selections; an unknown code
     * fails the test.
     */
    private static Ticket ticket(BuyProcessModel buy, String code, int quantity) {
        for (Ticket ticket : buy.getTickets()) {
            if (ticket.getTicketTypeCode().equals(code)) {
                for (int i = 0; i < quantity; i++) {
                    ticket.addSelectedTicket();
                }
                return ticket;
            }
        }
        throw new AssertionError("no ticket " + code);
    }

    /**
     * Looks only in the first group of each tab. Returns the model's own object, so calling
     * addQuantity on it changes the model's selection.
     */
    private static ConcessionItems item(List<ExpandableConcessionTabs> tabs, String id) {
        for (ExpandableConcessionTabs tab : tabs) {
            for (ConcessionItems item : tab.getItems().get(0).getItems()) {
                if (item.getId().equals(id)) {
                    return item;
                }
            }
        }
        throw new AssertionError("no item " + id);
    }

    /**
     * Takes, in plan order, the first count seats of the named row with a non-negative column
     * index, an id other than "-" or the row name, and status 0. The test fails unless exactly
     * count such seats are found.
     */
    private static List<Seat> freeSeats(BuyProcessModel buy, String rowName, int count) {
        List<Seat> seats = new ArrayList<>();
        for (Row row : buy.getSeats()) {
            for (Seat seat : row.getSeats()) {
                if (row.getPhysicalName().equals(rowName) && seats.size() < count && seat.getPosition().getColumnIndex() >= 0
                        && !seat.getId().equals("-") && !seat.getId().equals(rowName) && seat.getStatus() == 0) {
                    seats.add(seat);
                }
            }
        }
        assertEquals(count, seats.size());
        return seats;
    }

    /** The seat's status in the plan another visitor gets now. */
    private int statusFor(String userSessionId, Seat wanted) {
        SharedpreferencesUtils.setSessionId(new UserSessionId(userSessionId));
        BuyProcessModel other = buyProcess();
        SharedpreferencesUtils.setSessionId(new UserSessionId(SESSION));
        for (Row row : other.getSeats()) {
            for (Seat seat : row.getSeats()) {
                if (seat.getRowName().equals(wanted.getRowName()) && seat.getId().equals(wanted.getId())) {
                    return seat.getStatus();
                }
            }
        }
        throw new AssertionError("no seat " + wanted.getRowName() + wanted.getId());
    }

    /**
     * Sends an empty SavedCard with the card fields filled in. The result arrives as either
     * CompleteOrderEvent or CompleteOrderErrorEvent.
     */
    private void payByCard() {
        new PaymentModel().requestCompleteOrder(new SavedCard(), "Lucía Campos", "lucia@example.com", "987000111", "41234567",
                "Lucía Campos", "lucia@example.com", "987000111", "41234567", CARD, "123", "2030/01", "Lucía Campos",
                SESSION, false, false, new ArrayList<>(), "Lucía Campos");
    }

    /** The booking as the confirmation screen reads it for a past purchase. */
    private Booking booking(String bookingId) {
        Bundle extras = new Bundle();
        extras.putParcelable(Constants.PURCHASE_DETAIL_KEY, new Gson().fromJson("{\"bokingId\":\"" + bookingId + "\",\"lineItems\":[]}", MemberTransactions.class));
        OrderConfirmationModel confirmation = new OrderConfirmationModel(extras);
        confirmation.requestBookingIdInfo();
        await(getBookingIdInfoEvent.class, e -> true);
        assertFalse(confirmation.getBookingIdInfo().getBooking().getBookingId().isEmpty());
        return confirmation.getBookingIdInfo().getBooking();
    }

    /** Idles the main looper, where the answers arrive, until such an event was posted. */
    private <T> T await(Class<T> type, Predicate<T> condition) {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            for (Object event : new ArrayList<>(mEvents)) {
                if (type.isInstance(event) && condition.test(type.cast(event))) {
                    mEvents.remove(event);
                    return type.cast(event);
                }
            }
            sleep();
        }
        fail("no " + type.getSimpleName() + " among " + mEvents);
        return null;
    }

    /**
     * Gives the backend time to answer between looper passes; an interrupt fails the test instead
     * of being swallowed.
     */
    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
