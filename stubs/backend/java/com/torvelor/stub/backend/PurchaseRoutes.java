/*
 * Part of the backend stand-in (see Backend): the purchase endpoints, standing in for the chain's
 * ticketing and concessions system. Seat plans per session (seed/seatplans.json: one line per row,
 * "F:AAA_AAAA": A seat, W wheelchair space, C its companion seat, H house seat, _ aisle), ticket
 * types per session (seed/tickettypes.json, with a surcharge per format), the concessions catalogue
 * with its tabs and upsell deals (seed/concessions.json), gift cards and BIN promotions. Orders are
 * kept in memory under the user session id: their seats are held from the moment tickets are added
 * and sold when the order completes; totals are in cents. The payment gateways (PayU cards, Yape,
 * Agora Pay, the BIN check) decline unless a test approved them (Payments). A completed order
 * becomes a booking, readable by its id, and joins the signed-in member's purchases.
 */
package com.torvelor.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

final class PurchaseRoutes {

    /** Results of adding tickets (answered with status 200), as the app reads them (CannotAddTicketsEvent). */
    private static final int RESULT_OK = 0;
    private static final int RESULT_NON_CUMULATIVE = 5;
    private static final int RESULT_LIMIT = 6;
    private static final int RESULT_POINTS = 7;
    private static final int RESULT_INVALID_CODE = 8;
    private static final int RESULT_SEAT_TAKEN = 9;
    private static final int RESULT_REDEEMED = 111;
    private static final int RESULT_COUNT = 115;
    private static final int RESULT_LOGIN = 222;

    /** Seat statuses of the seat plan, as the seat map draws them. */
    private static final int AVAILABLE = 0;
    private static final int SOLD = 1;
    private static final int HOUSE = 2;
    private static final int WHEELCHAIR = 3;
    private static final int HELD = 4;
    private static final int COMPANION = 7;

    private static final String AREA = "1";

    /** An order in progress, under its user session id. */
    private static final class Order {
        final String userSessionId;
        final String cinemaId;
        String sessionKey;
        JsonObject session;
        String screenName = "";
        final List<JsonObject> tickets = new ArrayList<>();
        final List<String> seats = new ArrayList<>();
        final List<String> vouchers = new ArrayList<>();
        final List<JsonObject> concessions = new ArrayList<>();
        boolean codPromo;
        /** Points its loyalty redemptions spend: its tickets' and its concessions'. */
        int ticketPoints;
        int concessionPoints;
        String deliveryTitle = "";
        long updated = System.currentTimeMillis();

        Order(String userSessionId, String cinemaId) {
            this.userSessionId = userSessionId;
            this.cinemaId = cinemaId;
        }

        int total() {
            int total = 0;
            for (JsonObject ticket : tickets) {
                total += ticket.get("dealPriceCents").getAsInt();
            }
            for (JsonObject concession : concessions) {
                total += concession.get("dealPriceCents").getAsInt();
            }
            return total;
        }
    }

    private final Backend mBackend;
    private final Random mRandom = new Random();
    private final Map<String, Order> mOrders = new HashMap<>();
    /** Per session: seat ("F7") to the user session id holding it. */
    private final Map<String, Map<String, String>> mHeld = new HashMap<>();
    private final Map<String, Set<String>> mSold = new HashMap<>();
    private final Map<String, JsonObject> mBookings = new HashMap<>();
    private final Map<String, String> mAgoraPayments = new HashMap<>();
    private final Set<String> mRedeemedVouchers = new HashSet<>();
    private final Map<String, Integer> mGiftCards = new HashMap<>();
    private final List<JsonObject> mNpsAnswers = new ArrayList<>();

    private PurchaseRoutes(Backend backend) {
        mBackend = backend;
        for (JsonElement card : backend.seed("giftcards").getAsJsonArray()) {
            mGiftCards.put(card.getAsJsonObject().get("giftcardId").getAsString(),
                    card.getAsJsonObject().get("balanceInCents").getAsInt());
        }
    }

    static void register(Backend backend) {
        PurchaseRoutes p = new PurchaseRoutes(backend);
        backend.route("GET", "api/cinemas/{cinemaId}/sessions/{sessionId}/seatplan", p::seatPlan);
        backend.route("GET", "api/cinemas/{cinemaId}/sessions/{sessionId}/tickets", p::tickets);
        backend.route("GET", "api/cinemas/{cinemaId}/concessions", p::concessions);
        backend.route("POST", "api/nps", p::nps);
        backend.route("POST", "purchases/orders/tickets", p::addTickets);
        backend.route("POST", "purchases/orders/concessions", p::addConcessions);
        backend.route("POST", "purchases/orders/upsell", p::upsell);
        backend.route("POST", "purchases/orders/cancel", p::cancel);
        backend.route("POST", "purchases/orders/complete", p::completeCard);
        backend.route("POST", "purchases/v2/orders/complete", p::completeYape);
        backend.route("POST", "purchases/orders/booking", p::completeBooking);
        backend.route("POST", "purchases/agora/payments", p::agoraPay);
        backend.route("POST", "purchases/agora/payments/complete", p::completeAgora);
        backend.route("POST", "purchases/interbank/validate", p::validateBin);
        backend.route("GET", "purchases/giftcards/{giftcardId}/balance", p::giftCardBalance);
        backend.route("POST", "purchases/giftcards/consume", p::consumeGiftCard);
        backend.route("POST", "purchases/cards", p::newCard);
        backend.route("GET", "purchases/bookings/{bookingId}", p::booking);
    }

    // region seat plan and tickets

    private synchronized Backend.Answer seatPlan(Backend.Call call) {
        String key = call.param("cinemaId") + "-" + call.param("sessionId");
        JsonObject session = CatalogueRoutes.session(mBackend, key);
        if (session == null) {
            return Backend.Answer.error(404, "404", "La función no existe.");
        }
        JsonObject plan = new JsonObject();
        plan.addProperty("screenName", screenName(session));
        plan.add("rows", rows(key, session, call.param("userSessionId")));
        return Backend.Answer.ok(plan);
    }

    /**
     * The rows in screen order, each with its row name at both ends (columnIndex -1) and one cell
     * per column between; positions count from the last row and the last column.
     */
    private JsonArray rows(String key, JsonObject session, String userSessionId) {
        List<String> layout = layout(session);
        Map<String, String> held = mHeld.getOrDefault(key, new HashMap<>());
        Set<String> sold = mSold.getOrDefault(key, new HashSet<>());
        JsonArray rows = new JsonArray();
        for (int r = 0; r < layout.size(); r++) {
            String rowName = layout.get(r).substring(0, layout.get(r).indexOf(':'));
            String cells = layout.get(r).substring(layout.get(r).indexOf(':') + 1);
            int rowIndex = layout.size() - 1 - r;
            JsonArray seats = new JsonArray();
            seats.add(cell(rowName, rowName, AVAILABLE, AVAILABLE, rowIndex, -1));
            int number = 0;
            for (int c = 0; c < cells.length(); c++) {
                char code = cells.charAt(c);
                int columnIndex = cells.length() - c;
                if (code == '_') {
                    seats.add(cell("-", rowName, AVAILABLE, AVAILABLE, rowIndex, columnIndex));
                    continue;
                }
                String id = String.valueOf(++number);
                int original = code == 'W' ? WHEELCHAIR : code == 'C' ? COMPANION : code == 'H' ? HOUSE : AVAILABLE;
                String owner = held.get(rowName + id);
                int status = sold.contains(rowName + id) ? SOLD
                        : owner != null && !owner.equals(userSessionId) ? HELD : original;
                JsonObject seat = cell(id, rowName, status, original, rowIndex, columnIndex);
                if (code == 'W' || code == 'C') {
                    // A wheelchair space and its companion seat beside it form one group.
                    int partner = partner(cells, c, code == 'W' ? 'C' : 'W');
                    JsonArray group = new JsonArray();
                    group.add(position(rowIndex, columnIndex));
                    if (partner >= 0) {
                        group.add(position(rowIndex, cells.length() - partner));
                    }
                    seat.add("seatsInGroup", group);
                }
                seats.add(seat);
            }
            seats.add(cell(rowName, rowName, AVAILABLE, AVAILABLE, rowIndex, -1));
            JsonObject row = new JsonObject();
            row.addProperty("physicalName", rowName);
            row.add("seats", seats);
            rows.add(row);
        }
        return rows;
    }

    private static int partner(String cells, int c, char wanted) {
        if (c + 1 < cells.length() && cells.charAt(c + 1) == wanted) {
            return c + 1;
        }
        return c > 0 && cells.charAt(c - 1) == wanted ? c - 1 : -1;
    }

    private static JsonObject cell(String id, String rowName, int status, int original, int rowIndex, int columnIndex) {
        JsonObject seat = new JsonObject();
        seat.addProperty("id", id);
        seat.addProperty("rowName", rowName);
        seat.addProperty("status", status);
        seat.addProperty("originalStatus", original);
        seat.add("position", position(rowIndex, columnIndex));
        return seat;
    }

    private static JsonObject position(int rowIndex, int columnIndex) {
        JsonObject position = new JsonObject();
        position.addProperty("rowIndex", rowIndex);
        position.addProperty("columnIndex", columnIndex);
        return position;
    }

    private List<String> layout(JsonObject session) {
        JsonObject plans = mBackend.seed("seatplans").getAsJsonObject();
        String own = session.get("cinemaId").getAsString() + "-" + session.get("screen").getAsInt();
        List<String> rows = new ArrayList<>();
        for (JsonElement row : plans.getAsJsonArray(plans.has(own) ? own : "default")) {
            rows.add(row.getAsString());
        }
        return rows;
    }

    private static String screenName(JsonObject session) {
        return "SALA " + session.get("screen").getAsInt();
    }

    private synchronized Backend.Answer tickets(Backend.Call call) {
        JsonObject session = CatalogueRoutes.session(mBackend, call.param("cinemaId") + "-" + call.param("sessionId"));
        if (session == null) {
            return Backend.Answer.error(404, "404", "La función no existe.");
        }
        JsonArray tickets = new JsonArray();
        for (JsonObject type : ticketTypes(session).values()) {
            tickets.add(type);
        }
        return Backend.Answer.ok(tickets);
    }

    /** The ticket types of a session, by code, priced with the surcharge of its formats. */
    private Map<String, JsonObject> ticketTypes(JsonObject session) {
        JsonObject seed = mBackend.seed("tickettypes").getAsJsonObject();
        int surcharge = 0;
        for (JsonElement format : session.getAsJsonArray("formats")) {
            JsonElement extra = seed.getAsJsonObject("formatSurchargeCents").get(format.getAsString());
            surcharge += extra == null ? 0 : extra.getAsInt();
        }
        Map<String, JsonObject> types = new LinkedHashMap<>();
        for (JsonElement item : seed.getAsJsonArray("tickets")) {
            JsonObject type = item.getAsJsonObject().deepCopy();
            int price = type.get("priceInCents").getAsInt();
            if (price > 0) {
                int seats = Math.max(1, type.get("packageTicketsQuantity").getAsInt());
                type.addProperty("priceInCents", price + surcharge * seats);
            }
            type.addProperty("cinemaId", session.get("cinemaId").getAsString());
            types.put(type.get("ticketTypeCode").getAsString(), type);
        }
        return types;
    }

    /**
     * Holds the seats with the chosen tickets and vouchers; replaces what the order had. Body:
     * cinemaId, sessionId, userSessionId, memberIdTag (the signed-in member's, if any), seats (Seat),
     * tickets and vouchers (Ticket, with selectionQuantity; vouchers with voucherId).
     */
    private synchronized Backend.Answer addTickets(Backend.Call call) {
        JsonObject body = call.body;
        String userSessionId = string(body, "userSessionId");
        String key = string(body, "cinemaId") + "-" + string(body, "sessionId");
        JsonObject session = CatalogueRoutes.session(mBackend, key);
        if (session == null) {
            return Backend.Answer.error(404, "404", "La función no existe.");
        }
        Map<String, JsonObject> types = ticketTypes(session);
        JsonObject member = member(string(body, "memberIdTag"));

        // The tickets, one unit per element; a package unit covers several seats.
        List<JsonObject> units = new ArrayList<>();
        List<String> vouchers = new ArrayList<>();
        Set<String> promotions = new HashSet<>();
        int points = 0;
        for (String list : new String[]{"tickets", "vouchers"}) {
            for (JsonElement item : array(body, list)) {
                JsonObject chosen = item.getAsJsonObject();
                int quantity = chosen.has("selectionQuantity") ? chosen.get("selectionQuantity").getAsInt() : 0;
                JsonObject type = types.get(string(chosen, "ticketTypeCode"));
                if (quantity <= 0) {
                    continue;
                }
                if (type == null) {
                    return ticketsError(RESULT_COUNT, "La entrada elegida no se vende para esta función.");
                }
                if (quantity > type.get("quantityAvailablePerOrder").getAsInt()) {
                    return ticketsError(RESULT_LIMIT, "Solo puedes llevar " + type.get("quantityAvailablePerOrder").getAsInt()
                            + " entradas " + type.get("description").getAsString() + " por compra.");
                }
                if (type.get("availableForLoyaltyMembersOnly").getAsBoolean() && member == null) {
                    return ticketsError(RESULT_LOGIN, "Inicia sesión como Socio para canjear esta entrada.");
                }
                if (type.has("promotion") && type.get("promotion").getAsBoolean()) {
                    promotions.add(type.get("ticketTypeCode").getAsString());
                }
                String voucherId = string(chosen, "voucherId");
                if (list.equals("vouchers")) {
                    if (!voucherExists(voucherId)) {
                        return ticketsError(RESULT_INVALID_CODE, "El código ingresado no es válido.");
                    }
                    if (mRedeemedVouchers.contains(voucherId) || vouchers.contains(voucherId)) {
                        return ticketsError(RESULT_REDEEMED, "El código ya fue canjeado.");
                    }
                    vouchers.add(voucherId);
                }
                points += type.get("loyaltyPointsCost").getAsInt() * quantity;
                for (int i = 0; i < quantity; i++) {
                    units.add(list.equals("vouchers") ? voucherType(type) : type);
                }
            }
        }
        if (promotions.size() > 1) {
            return ticketsError(RESULT_NON_CUMULATIVE, "Las promociones elegidas no son acumulables.");
        }
        if (points > 0 && points > memberPoints(member)) {
            return ticketsError(RESULT_POINTS, "No tienes puntos suficientes para este canje.");
        }
        int covered = 0;
        for (JsonObject unit : units) {
            covered += Math.max(1, unit.get("packageTicketsQuantity").getAsInt());
        }
        JsonArray seats = array(body, "seats");
        if (covered != seats.size() || covered == 0) {
            return ticketsError(RESULT_COUNT, "La cantidad de entradas no coincide con las butacas elegidas.");
        }

        // The seats must exist and be free, or held by this same order.
        Map<String, JsonObject> plan = seatsOf(rows(key, session, userSessionId));
        List<JsonObject> chosenSeats = new ArrayList<>();
        for (JsonElement item : seats) {
            JsonObject seat = plan.get(string(item.getAsJsonObject(), "rowName") + string(item.getAsJsonObject(), "id"));
            int status = seat == null ? SOLD : seat.get("status").getAsInt();
            if (status == SOLD || status == HELD || status == HOUSE) {
                return ticketsError(RESULT_SEAT_TAKEN, "Una de las butacas elegidas ya no está disponible.");
            }
            chosenSeats.add(seat);
        }

        Order order = replaceOrder(userSessionId, string(body, "cinemaId"));
        order.sessionKey = key;
        order.session = session;
        order.screenName = screenName(session);
        order.vouchers.addAll(vouchers);
        order.codPromo = !vouchers.isEmpty() || !promotions.isEmpty();
        order.ticketPoints = points;
        Map<String, String> held = mHeld.computeIfAbsent(key, k -> new HashMap<>());
        int seatIndex = 0;
        for (JsonObject unit : units) {
            int perUnit = Math.max(1, unit.get("packageTicketsQuantity").getAsInt());
            int price = unit.get("priceInCents").getAsInt();
            for (int i = 0; i < perUnit; i++) {
                JsonObject seat = chosenSeats.get(seatIndex++);
                // The unit price is shared among the seats of a package; the first seat takes the rest.
                int share = price / perUnit + (i == 0 ? price % perUnit : 0);
                order.tickets.add(ticketLine(order.tickets.size() + 1, unit, seat, share, perUnit > 1));
                String seatKey = seat.get("rowName").getAsString() + seat.get("id").getAsString();
                order.seats.add(seatKey);
                held.put(seatKey, userSessionId);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("result", RESULT_OK);
        answer.addProperty("errorDescription", "");
        answer.add("order", orderJson(order));
        return Backend.Answer.ok(answer);
    }

    private static JsonObject voucherType(JsonObject type) {
        JsonObject voucher = type.deepCopy();
        voucher.addProperty("priceInCents", 0);
        voucher.addProperty("packageTicketsQuantity", 0);
        return voucher;
    }

    private static Backend.Answer ticketsError(int result, String description) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", result);
        answer.addProperty("errorDescription", description);
        return Backend.Answer.ok(answer);
    }

    private static Map<String, JsonObject> seatsOf(JsonArray rows) {
        Map<String, JsonObject> seats = new HashMap<>();
        for (JsonElement row : rows) {
            for (JsonElement item : row.getAsJsonObject().getAsJsonArray("seats")) {
                JsonObject seat = item.getAsJsonObject();
                if (seat.getAsJsonObject("position").get("columnIndex").getAsInt() >= 0 && !seat.get("id").getAsString().equals("-")) {
                    seats.put(seat.get("rowName").getAsString() + seat.get("id").getAsString(), seat);
                }
            }
        }
        return seats;
    }

    private static JsonObject ticketLine(int id, JsonObject type, JsonObject seat, int priceCents, boolean isPackage) {
        JsonObject position = seat.getAsJsonObject("position");
        JsonObject line = new JsonObject();
        line.addProperty("id", String.valueOf(id));
        line.addProperty("ticketTypeCode", type.get("ticketTypeCode").getAsString());
        line.addProperty("description", type.get("description").getAsString());
        line.addProperty("altDescription", type.get("descriptionAlt").getAsString());
        line.addProperty("ticketPackage", isPackage);
        line.addProperty("priceCents", priceCents);
        line.addProperty("dealPriceCents", priceCents);
        line.addProperty("seatAreaNumber", AREA);
        line.addProperty("seatRowIndex", position.get("rowIndex").getAsInt());
        line.addProperty("seatColumnIndex", position.get("columnIndex").getAsInt());
        line.addProperty("seatNumber", seat.get("id").getAsString());
        line.addProperty("seatRowId", seat.get("rowName").getAsString());
        line.addProperty("seatData", seat.get("rowName").getAsString() + seat.get("id").getAsString());
        return line;
    }

    // endregion

    // region concessions

    private synchronized Backend.Answer concessions(Backend.Call call) {
        if (CatalogueRoutes.cinema(mBackend, call.param("cinemaId")) == null) {
            return Backend.Answer.error(404, "404", "El cine no existe.");
        }
        boolean prime = "true".equalsIgnoreCase(call.param("prime"));
        JsonArray tabs = new JsonArray();
        for (JsonElement item : mBackend.seed("concessions").getAsJsonObject().getAsJsonArray("tabs")) {
            JsonObject seedTab = item.getAsJsonObject();
            if (seedTab.has("prime") && seedTab.get("prime").getAsBoolean() != prime) {
                continue;
            }
            JsonArray items = new JsonArray();
            for (JsonElement seedItem : seedTab.getAsJsonArray("items")) {
                if (available(call.param("cinemaId"), seedItem.getAsJsonObject().get("id").getAsString())) {
                    items.add(concessionItem(seedItem.getAsJsonObject(), seedTab.get("title").getAsString()));
                }
            }
            if (items.size() > 0) {
                JsonObject group = new JsonObject();
                group.add("items", items);
                JsonArray groups = new JsonArray();
                groups.add(group);
                JsonObject tab = new JsonObject();
                tab.addProperty("title", seedTab.get("title").getAsString());
                tab.add("items", groups);
                tabs.add(tab);
            }
        }
        return Backend.Answer.ok(tabs);
    }

    private static JsonObject concessionItem(JsonObject seed, String category) {
        JsonObject item = new JsonObject();
        item.addProperty("id", seed.get("id").getAsString());
        item.addProperty("description", seed.get("description").getAsString());
        item.addProperty("extendedDescription", seed.get("extendedDescription").getAsString());
        item.addProperty("descriptionAlt", "");
        item.addProperty("descriptionExpire", "");
        item.addProperty("categoryName", category);
        item.addProperty("urlItemGraphic", "https://img.cinema-app.example/dulceria/" + seed.get("id").getAsString() + ".jpg");
        item.addProperty("priceInCents", seed.get("priceInCents").getAsInt());
        item.addProperty("recognitionPointsCost", seed.has("recognitionPointsCost") ? seed.get("recognitionPointsCost").getAsInt() : 0);
        item.addProperty("recognitionMaxQuantity", seed.has("recognitionMaxQuantity") ? seed.get("recognitionMaxQuantity").getAsInt() : 0);
        item.addProperty("restrictToLoyalty", seed.has("restrictToLoyalty") && seed.get("restrictToLoyalty").getAsBoolean());
        item.addProperty("selectedQuantity", 0);
        return item;
    }

    private boolean available(String cinemaId, String itemId) {
        JsonElement out = mBackend.seed("concessions").getAsJsonObject().getAsJsonObject("unavailable").get(cinemaId);
        return out == null || !out.getAsJsonArray().contains(new JsonPrimitive(itemId));
    }

    private JsonObject catalogueItem(String itemId) {
        for (JsonElement tab : mBackend.seed("concessions").getAsJsonObject().getAsJsonArray("tabs")) {
            for (JsonElement item : tab.getAsJsonObject().getAsJsonArray("items")) {
                if (item.getAsJsonObject().get("id").getAsString().equals(itemId)) {
                    return item.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject deal(String dealId) {
        for (JsonElement deal : mBackend.seed("concessions").getAsJsonObject().getAsJsonArray("deals")) {
            if (deal.getAsJsonObject().get("dealId").getAsString().equals(dealId)) {
                return deal.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Sets the order's concessions. Body: cinemaId, userSessionId, memberIdTag, prime, addToAccount,
     * primeTitle, concessions [{itemId, quantity}] and upsell [{itemId, dealId, quantity}]. A
     * concessions-only purchase starts its order here.
     */
    private synchronized Backend.Answer addConcessions(Backend.Call call) {
        JsonObject body = call.body;
        String userSessionId = string(body, "userSessionId");
        String cinemaId = string(body, "cinemaId");
        if (CatalogueRoutes.cinema(mBackend, cinemaId) == null) {
            return Backend.Answer.error(404, "404", "El cine no existe.");
        }
        JsonObject member = member(string(body, "memberIdTag"));
        List<JsonObject> lines = new ArrayList<>();
        int points = 0;
        for (JsonElement item : array(body, "concessions")) {
            JsonObject chosen = item.getAsJsonObject();
            JsonObject seed = catalogueItem(string(chosen, "itemId"));
            int quantity = chosen.get("quantity").getAsInt();
            if (seed == null || !available(cinemaId, seed.get("id").getAsString())) {
                return Backend.Answer.error(409, "409", "Alguno de los productos no está disponible.");
            }
            boolean loyalty = seed.has("restrictToLoyalty") && seed.get("restrictToLoyalty").getAsBoolean();
            if (loyalty && (member == null || quantity > seed.get("recognitionMaxQuantity").getAsInt()
                    || quantity * seed.get("recognitionPointsCost").getAsInt() > memberPoints(member))) {
                return Backend.Answer.error(409, "409", "El canje de este producto es solo para Socios con puntos suficientes.");
            }
            points += loyalty ? quantity * seed.get("recognitionPointsCost").getAsInt() : 0;
            for (int i = 0; i < quantity; i++) {
                lines.add(concessionLine(seed, seed.get("priceInCents").getAsInt()));
            }
        }
        for (JsonElement item : array(body, "upsell")) {
            JsonObject chosen = item.getAsJsonObject();
            JsonObject deal = deal(string(chosen, "dealId"));
            int quantity = chosen.get("quantity").getAsInt();
            if (deal == null || quantity > deal.getAsJsonObject("item").get("maximumAvailable").getAsInt()) {
                return Backend.Answer.error(409, "409", "La oferta elegida ya no está disponible.");
            }
            for (int i = 0; i < quantity; i++) {
                JsonObject dealItem = deal.getAsJsonObject("item");
                lines.add(concessionLine(dealItem, dealItem.get("priceInCents").getAsInt()));
            }
        }
        Order order = mOrders.get(userSessionId);
        if (order == null || !order.cinemaId.equals(cinemaId)) {
            order = replaceOrder(userSessionId, cinemaId);
        }
        order.concessions.clear();
        order.concessions.addAll(lines);
        order.concessionPoints = points;
        order.deliveryTitle = body.has("addToAccount") && body.get("addToAccount").getAsBoolean() ? string(body, "primeTitle") : "";
        order.updated = System.currentTimeMillis();
        return Backend.Answer.ok(orderJson(order));
    }

    private static JsonObject concessionLine(JsonObject seed, int priceCents) {
        JsonObject line = new JsonObject();
        line.addProperty("itemId", seed.get("id").getAsString());
        line.addProperty("name", seed.get("description").getAsString());
        line.addProperty("description", seed.get("extendedDescription").getAsString());
        line.addProperty("dealPriceCents", priceCents);
        return line;
    }

    /** Deals offered for the order: those whose trigger item it has and whose offer it lacks. */
    private List<String> suggestedDeals(Order order) {
        Set<String> items = new HashSet<>();
        for (JsonObject line : order.concessions) {
            items.add(line.get("itemId").getAsString());
        }
        List<String> deals = new ArrayList<>();
        for (JsonElement deal : mBackend.seed("concessions").getAsJsonObject().getAsJsonArray("deals")) {
            JsonObject d = deal.getAsJsonObject();
            if (items.contains(d.get("when").getAsString()) && !items.contains(d.getAsJsonObject("item").get("id").getAsString())) {
                deals.add(d.get("dealId").getAsString());
            }
        }
        return deals;
    }

    /** The upsell offer (ConcessionUpsell) of the suggested deals. Body: userSessionId, suggestedDeals. */
    private synchronized Backend.Answer upsell(Backend.Call call) {
        Order order = mOrders.get(string(call.body, "userSessionId"));
        JsonArray deals = new JsonArray();
        if (order != null) {
            List<String> open = suggestedDeals(order);
            for (JsonElement id : array(call.body, "suggestedDeals")) {
                JsonObject deal = deal(id.getAsString());
                if (deal == null || !open.contains(id.getAsString())) {
                    continue;
                }
                JsonObject seed = deal.getAsJsonObject("item");
                JsonObject item = new JsonObject();
                item.addProperty("id", seed.get("id").getAsString());
                item.addProperty("dealId", deal.get("dealId").getAsString());
                item.addProperty("description", seed.get("description").getAsString());
                item.addProperty("extendedDescription", seed.get("extendedDescription").getAsString());
                item.addProperty("descriptionExpire", "");
                item.addProperty("urlItemGraphic", "https://img.cinema-app.example/dulceria/" + seed.get("id").getAsString() + ".jpg");
                item.addProperty("price", seed.get("priceInCents").getAsInt() / 100.0);
                item.addProperty("recognitionPointsCost", 0);
                item.addProperty("recognitionMaxQuantity", 0);
                item.addProperty("maximumAvailable", seed.get("maximumAvailable").getAsInt());
                item.addProperty("restrictToLoyalty", false);
                item.addProperty("selectedQuantity", 0);
                JsonArray dealConcessions = new JsonArray();
                dealConcessions.add(item);
                JsonObject d = new JsonObject();
                d.add("dealConcessions", dealConcessions);
                deals.add(d);
            }
        }
        if (deals.size() == 0) {
            return Backend.Answer.error(404, "404", "No hay ofertas para este pedido.");
        }
        JsonObject upsell = new JsonObject();
        upsell.add("deals", deals);
        return Backend.Answer.ok(upsell);
    }

    // endregion

    // region orders

    /** Drops the order the user session had (releasing its seats) and starts a new one. */
    private Order replaceOrder(String userSessionId, String cinemaId) {
        release(mOrders.remove(userSessionId));
        Order order = new Order(userSessionId, cinemaId);
        mOrders.put(userSessionId, order);
        return order;
    }

    private void release(Order order) {
        if (order != null && order.sessionKey != null) {
            Map<String, String> held = mHeld.get(order.sessionKey);
            for (String seat : order.seats) {
                held.remove(seat, order.userSessionId);
            }
        }
    }

    private synchronized Backend.Answer cancel(Backend.Call call) {
        Order order = mOrders.remove(string(call.body, "userSessionId"));
        release(order);
        JsonObject answer = new JsonObject();
        answer.addProperty("result", order == null ? 1 : RESULT_OK);
        return Backend.Answer.ok(answer);
    }

    /** The OrderResponse of an order. */
    private JsonObject orderJson(Order order) {
        JsonObject json = new JsonObject();
        json.addProperty("cinemaId", order.cinemaId);
        json.addProperty("lastUpdated", vistaDate(order.updated));
        json.addProperty("totalValueCents", order.total());
        json.addProperty("codPromo", order.codPromo);
        JsonArray sessions = new JsonArray();
        if (order.session != null) {
            JsonObject session = new JsonObject();
            session.addProperty("sessionId", order.session.get("sessionId").getAsString());
            session.addProperty("filmTitle", CatalogueRoutes.movie(mBackend, order.session.get("movieId").getAsString()).get("title").getAsString());
            session.addProperty("showingRealDateTime", vistaDate(LocalDateTime.parse(order.session.get("showtime").getAsString())
                    .atZone(CatalogueRoutes.ZONE).toInstant().toEpochMilli()));
            JsonArray tickets = new JsonArray();
            order.tickets.forEach(tickets::add);
            session.add("tickets", tickets);
            sessions.add(session);
        }
        json.add("sessions", sessions);
        JsonArray concessions = new JsonArray();
        order.concessions.forEach(concessions::add);
        json.add("concessions", concessions);
        JsonArray deals = new JsonArray();
        suggestedDeals(order).forEach(deals::add);
        json.add("suggestedDeals", deals);
        return json;
    }

    /** "/Date(ms-0500)/", the form the app parses dates of orders in. */
    private static String vistaDate(long millis) {
        return "/Date(" + millis + "-0500)/";
    }

    // endregion

    // region payments

    /** PayU card payment, or none for a zero total. Body: encrypted CompleteOrderArgs. */
    private synchronized Backend.Answer completeCard(Backend.Call call) throws Exception {
        JsonObject args = Backend.decryptBody(call);
        Order order = mOrders.get(string(args.getAsJsonObject("completeOrderIn"), "userSessionId"));
        if (order == null || order.tickets.isEmpty() && order.concessions.isEmpty()) {
            return Backend.encryptedError("-1", "No hay una compra en curso o ya venció la reserva.");
        }
        if (order.total() == 0) {
            return Backend.encrypted(complete(order, "CANJE", true));
        }
        JsonObject transaction = args.getAsJsonObject("payURequest").getAsJsonObject("transaction");
        JsonObject card = transaction.getAsJsonObject("creditCard");
        if (card == null) {
            return Backend.encryptedError("-1", "Elige un medio de pago.");
        }
        // The charge is declined unless Payments.approve(true) has been called, whatever the
        // card's number, expiry or funds; a real PayU gateway decides each charge from the card
        // and its issuer's answer.
        if (!Payments.approves()) {
            return Backend.encryptedError("4", "La entidad emisora rechazó el pago.");
        }
        String cardType = transaction.has("paymentMethod") ? string(transaction, "paymentMethod") : cardType(string(card, "number"));
        return Backend.encrypted(complete(order, cardType, true));
    }

    /** Yape payment. Body: encrypted CompleteOrderYapeArgs. */
    private synchronized Backend.Answer completeYape(Backend.Call call) throws Exception {
        JsonObject args = Backend.decryptBody(call);
        Order order = mOrders.get(string(args, "userSessionId"));
        if (order == null || order.total() == 0) {
            return Backend.encryptedError("-7", "No hay una compra en curso para pagar con Yape.");
        }
        // The Yape approval code in the body is never read here: the payment passes or fails only
        // on the Payments.approve switch, whereas Yape itself checks that code.
        if (!Payments.approves()) {
            return Backend.encryptedError("-7", "El código de aprobación de Yape no es válido o ya venció.");
        }
        return Backend.encrypted(complete(order, "YAPE", true));
    }

    /** An unpaid booking, paid at the box office (CONADIS). Body: encrypted CompleteBookingArgs. */
    private synchronized Backend.Answer completeBooking(Backend.Call call) throws Exception {
        JsonObject args = Backend.decryptBody(call);
        Order order = mOrders.get(string(args, "userSessionId"));
        if (order == null || order.tickets.isEmpty()) {
            return Backend.encryptedError("300", "No hay entradas para reservar.");
        }
        return Backend.encrypted(complete(order, "", false));
    }

    /** Starts an Agora Pay payment; the payment is recorded when the gateway accepts it. */
    private synchronized Backend.Answer agoraPay(Backend.Call call) {
        String userSessionId = string(call.body, "userSessionId");
        Order order = mOrders.get(userSessionId);
        JsonObject answer = new JsonObject();
        // Agora Pay is refused for any order once Payments.approve is off, without looking at the
        // payer's data the real gateway would judge.
        if (order == null || order.total() == 0 || !Payments.approves()) {
            answer.addProperty("codeError", "-1");
            answer.addProperty("descriptionError", order == null ? "No hay una compra en curso."
                    : "Agora Pay no aceptó el pago. Revisa tus datos e inténtalo nuevamente.");
            return Backend.Answer.ok(answer);
        }
        String paymentId = "AGP" + UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase();
        mAgoraPayments.put(paymentId, userSessionId);
        answer.addProperty("codeError", "0");
        answer.addProperty("descriptionError", "");
        answer.addProperty("paymentId", paymentId);
        return Backend.Answer.ok(answer);
    }

    /** Completes the order of a recorded Agora Pay payment. Body: paymentId, userSessionId. */
    private synchronized Backend.Answer completeAgora(Backend.Call call) {
        String paymentId = string(call.body, "paymentId");
        String userSessionId = mAgoraPayments.get(paymentId);
        Order order = userSessionId == null ? null : mOrders.get(userSessionId);
        if (order == null || !userSessionId.equals(string(call.body, "userSessionId"))) {
            return Backend.Answer.error(409, "-1", "El pago de Agora Pay no corresponde a una compra en curso.");
        }
        mAgoraPayments.remove(paymentId);
        return Backend.Answer.ok(complete(order, "AGORA", true));
    }

    /** BIN promotions: the card (or its first six digits) against the promotions of the tickets. */
    private Backend.Answer validateBin(Backend.Call call) {
        String bin = string(call.body, "cardBin");
        bin = bin.length() >= 6 ? bin.substring(0, 6) : bin;
        JsonObject promotion = null;
        boolean valid = false;
        for (JsonElement ticket : array(call.body, "tickets")) {
            for (JsonElement item : mBackend.seed("interbank").getAsJsonArray()) {
                JsonObject promo = item.getAsJsonObject();
                if (promo.get("hopk").getAsString().equals(string(ticket.getAsJsonObject(), "hopk"))) {
                    promotion = promo;
                    valid = promo.getAsJsonArray("bins").contains(new JsonPrimitive(bin));
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("flag", valid && Payments.approves());
        if (promotion != null) {
            JsonObject p = new JsonObject();
            p.addProperty("url", promotion.get("url").getAsString());
            p.addProperty("message", promotion.get("message").getAsString());
            answer.add("promotion", p);
        }
        return Backend.Answer.ok(answer);
    }

    private synchronized Backend.Answer giftCardBalance(Backend.Call call) {
        Integer balance = mGiftCards.get(call.param("giftcardId"));
        if (balance == null) {
            return Backend.Answer.error(404, "303", "La tarjeta de regalo no existe.");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("balanceInCents", String.valueOf(balance));
        return Backend.Answer.ok(answer);
    }

    private synchronized Backend.Answer consumeGiftCard(Backend.Call call) {
        String id = string(call.body, "giftcardId");
        Integer balance = mGiftCards.get(id);
        int amount = call.body.get("amount").getAsInt();
        if (balance == null || amount <= 0 || amount > balance) {
            return Backend.Answer.error(409, "304", "El saldo de la tarjeta de regalo no alcanza.");
        }
        mGiftCards.put(id, balance - amount);
        JsonObject answer = new JsonObject();
        answer.addProperty("transactionId", string(call.body, "transactionId"));
        answer.addProperty("balanceInCents", String.valueOf(balance - amount));
        return Backend.Answer.ok(answer);
    }

    /** Tokenises a card for the PayU wallet. Body: NewCardSecure, the NewCard encrypted. */
    private Backend.Answer newCard(Backend.Call call) throws Exception {
        JsonObject card = Backend.decryptBody(call);
        String number = string(card, "number").replace(" ", "");
        JsonObject answer = new JsonObject();
        if (!luhn(number) || expired(string(card, "expirationDate"))) {
            answer.addProperty("code", "ERROR");
            answer.addProperty("error", "La tarjeta no es válida.");
            return Backend.Answer.ok(answer);
        }
        JsonObject token = new JsonObject();
        token.addProperty("payerId", string(card, "payerId"));
        token.addProperty("name", string(card, "name"));
        token.addProperty("identificationNumber", string(card, "identificationNumber"));
        token.addProperty("paymentMethod", string(card, "paymentMethod").isEmpty() ? cardType(number) : string(card, "paymentMethod"));
        token.addProperty("maskedNumber", number.substring(0, 6) + "******" + number.substring(number.length() - 4));
        token.addProperty("expirationDate", string(card, "expirationDate"));
        token.addProperty("creditCardTokenId", UUID.randomUUID().toString());
        answer.addProperty("code", "SUCCESS");
        answer.addProperty("error", "");
        answer.add("creditCardToken", token);
        return Backend.Answer.ok(answer);
    }

    private static boolean luhn(String number) {
        if (!number.matches("\\d{13,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** Expiration as "yyyy/MM" (PayU) or "MM/yy". */
    private static boolean expired(String expiration) {
        try {
            String[] parts = expiration.split("/");
            YearMonth month = parts[0].length() == 4
                    ? YearMonth.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]))
                    : YearMonth.of(2000 + Integer.parseInt(parts[1]), Integer.parseInt(parts[0]));
            return month.isBefore(YearMonth.now(CatalogueRoutes.ZONE));
        } catch (RuntimeException e) {
            return true;
        }
    }

    private static String cardType(String number) {
        if (number.startsWith("4")) {
            return "VISA";
        } else if (number.startsWith("5") || number.startsWith("2")) {
            return "MASTERCARD";
        } else if (number.startsWith("34") || number.startsWith("37")) {
            return "AMEX";
        }
        return number.startsWith("3") ? "DINERS" : "";
    }

    /**
     * Closes the order: its seats are sold, its vouchers redeemed, a booking is stored under a new
     * id and the signed-in member gets the purchase and spends its redemptions' points. Answers the
     * CompleteOrderResponse.
     */
    private JsonObject complete(Order order, String cardType, boolean paid) {
        mOrders.remove(order.userSessionId);
        if (order.sessionKey != null) {
            release(order);
            mSold.computeIfAbsent(order.sessionKey, k -> new HashSet<>()).addAll(order.seats);
        }
        mRedeemedVouchers.addAll(order.vouchers);
        order.updated = System.currentTimeMillis();
        String bookingId;
        do {
            StringBuilder id = new StringBuilder();
            for (int i = 0; i < 7; i++) {
                id.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(mRandom.nextInt(32)));
            }
            bookingId = id.toString();
        } while (mBookings.containsKey(bookingId));
        JsonObject cinema = CatalogueRoutes.cinema(mBackend, order.cinemaId);
        mBookings.put(bookingId, bookingJson(order, bookingId, cinema, paid));
        MemberRoutes.recordPurchase(mBackend, order.userSessionId, transactionJson(order, bookingId, cinema),
                order.ticketPoints + order.concessionPoints);

        JsonObject payment = new JsonObject();
        payment.addProperty("cardType", cardType);
        payment.addProperty("paymentValueCents", paid ? order.total() : 0);
        JsonArray payments = new JsonArray();
        payments.add(payment);
        JsonObject info = new JsonObject();
        info.addProperty("result", RESULT_OK);
        info.addProperty("vistaBookingId", bookingId);
        info.addProperty("cinemaID", order.cinemaId);
        info.add("paymentInfoCollection", payments);
        JsonObject orderInfo = new JsonObject();
        orderInfo.add("order", orderJson(order));
        JsonObject transaction = new JsonObject();
        transaction.addProperty("transactionId", paid && order.total() > 0 ? UUID.randomUUID().toString() : "");
        JsonObject payU = new JsonObject();
        payU.add("transactionResponse", transaction);
        JsonObject response = new JsonObject();
        response.add("getOrderResponseInfo", orderInfo);
        response.add("completeOrderResponseInfo", info);
        response.add("payUResponseInfo", payU);
        response.addProperty("pdf", "");
        response.addProperty("avaliableBooking", false);
        response.addProperty("code", "");
        return response;
    }

    /** The Booking (bookingid.Booking) read by id: one ticket per seat, one concession per unit. */
    private JsonObject bookingJson(Order order, String bookingId, JsonObject cinema, boolean paid) {
        JsonObject booking = new JsonObject();
        booking.addProperty("BookingId", bookingId);
        booking.addProperty("CinemaName", cinema.get("name").getAsString());
        booking.addProperty("ScreenName", order.screenName);
        booking.addProperty("TotalValueCents", order.total());
        booking.addProperty("IsPaid", paid);
        JsonArray attributes = new JsonArray();
        if (order.session != null) {
            booking.addProperty("Language", order.session.get("formatsAndLanguages").getAsString());
            attributes.add(order.session.get("formatsAndLanguages").getAsString());
        }
        booking.add("ConceptAttributesNames", attributes);
        JsonArray tickets = new JsonArray();
        for (JsonObject line : order.tickets) {
            JsonObject ticket = new JsonObject();
            ticket.addProperty("TicketTypeCode", line.get("ticketTypeCode").getAsString());
            ticket.addProperty("Description", line.get("description").getAsString());
            ticket.addProperty("DescriptionAlt", line.get("altDescription").getAsString());
            ticket.addProperty("PackageDescription", line.get("ticketPackage").getAsBoolean() ? line.get("description").getAsString() : "");
            ticket.addProperty("PriceInCents", line.get("priceCents").getAsInt());
            ticket.addProperty("TotalAmount", line.get("priceCents").getAsInt());
            ticket.addProperty("SeatRowId", line.get("seatRowId").getAsString());
            ticket.addProperty("SeatNumber", line.get("seatNumber").getAsString());
            JsonArray seats = new JsonArray();
            seats.add(line.get("seatData").getAsString());
            ticket.add("Seats", seats);
            tickets.add(ticket);
        }
        booking.add("Tickets", tickets);
        JsonArray concessions = new JsonArray();
        for (JsonObject line : order.concessions) {
            JsonObject concession = new JsonObject();
            concession.addProperty("ItemId", line.get("itemId").getAsString());
            concession.addProperty("Description", line.get("name").getAsString());
            concession.addProperty("DescriptionAlt", line.get("description").getAsString());
            concession.addProperty("PriceInCents", line.get("dealPriceCents").getAsInt());
            concessions.add(concession);
        }
        booking.add("Concessions", concessions);
        return booking;
    }

    /** The purchase as a MemberTransactions, for the member's purchase history. */
    private JsonObject transactionJson(Order order, String bookingId, JsonObject cinema) {
        JsonObject transaction = new JsonObject();
        transaction.addProperty("bokingId", bookingId);
        transaction.addProperty("transactionDate", vistaDate(order.updated));
        transaction.addProperty("cinemaName", cinema.get("name").getAsString().toUpperCase());
        transaction.addProperty("loyaltyCinemaId", cinema.get("loyaltyCode").getAsString());
        transaction.addProperty("totalValue", order.total() / 100.0);
        transaction.addProperty("areaName", order.screenName);
        transaction.addProperty("seatData", String.join(", ", order.seats));
        transaction.addProperty("ticketsQty", order.tickets.size());
        JsonArray lines = new JsonArray();
        JsonObject orderJson = orderJson(order);
        String movie = orderJson.getAsJsonArray("sessions").size() > 0
                ? orderJson.getAsJsonArray("sessions").get(0).getAsJsonObject().get("filmTitle").getAsString() : "";
        String sessionDate = orderJson.getAsJsonArray("sessions").size() > 0
                ? orderJson.getAsJsonArray("sessions").get(0).getAsJsonObject().get("showingRealDateTime").getAsString() : "";
        for (JsonObject ticket : order.tickets) {
            lines.add(lineItem(lines.size() + 1, ticket.get("description").getAsString(), movie, sessionDate, false,
                    ticket.get("altDescription").getAsString(), ticket.get("priceCents").getAsInt()));
        }
        for (JsonObject concession : order.concessions) {
            lines.add(lineItem(lines.size() + 1, concession.get("name").getAsString(), movie, sessionDate, true,
                    concession.get("description").getAsString(), concession.get("dealPriceCents").getAsInt()));
        }
        transaction.add("lineItems", lines);
        return transaction;
    }

    private static JsonObject lineItem(int id, String name, String movie, String sessionDate, boolean concession,
                                       String descriptionAlt, int cents) {
        JsonObject line = new JsonObject();
        line.addProperty("transactionLineItemId", id);
        line.addProperty("itemName", name);
        line.addProperty("movieName", movie);
        line.addProperty("sessionDate", sessionDate);
        line.addProperty("concessionItem", concession);
        line.addProperty("descriptionAlt", descriptionAlt);
        line.addProperty("concessionsValue", concession ? cents / 100.0 : 0);
        line.addProperty("boxOfficeValue", concession ? 0 : cents / 100.0);
        line.addProperty("isPackageTicket", 0);
        return line;
    }

    private synchronized Backend.Answer booking(Backend.Call call) {
        JsonObject booking = mBookings.get(call.param("bookingId"));
        if (booking == null) {
            return Backend.Answer.error(404, "404", "La reserva no existe.");
        }
        JsonObject answer = new JsonObject();
        answer.add("booking", booking);
        return Backend.Answer.ok(answer);
    }

    /** The customer's NPS answer for a booking: a score from 0 to 10 and a comment. */
    private synchronized Backend.Answer nps(Backend.Call call) {
        int value = call.body.has("value") ? call.body.get("value").getAsInt() : -1;
        if (value < 0 || value > 10) {
            return Backend.Answer.error(400, "400", "La calificación va de 0 a 10.");
        }
        JsonObject answer = call.body.deepCopy();
        answer.addProperty("date", LocalDate.now(CatalogueRoutes.ZONE).format(DateTimeFormatter.ISO_DATE));
        mNpsAnswers.add(answer);
        JsonObject result = new JsonObject();
        result.addProperty("result", RESULT_OK);
        return Backend.Answer.ok(result);
    }

    // endregion

    // region members and vouchers (seed data)

    /** The member of the seed with this member tag, or null. */
    private JsonObject member(String memberIdTag) {
        if (memberIdTag.isEmpty()) {
            return null;
        }
        for (JsonElement member : mBackend.seed("members").getAsJsonArray()) {
            if (memberIdTag.equals(string(member.getAsJsonObject().getAsJsonObject("profile"), "memberIdTag"))) {
                return member.getAsJsonObject();
            }
        }
        return null;
    }

    private static float memberPoints(JsonObject member) {
        float points = 0;
        if (member != null) {
            for (JsonElement e : member.getAsJsonObject("profile").getAsJsonArray("expiryPointsList")) {
                if (e.getAsJsonObject().get("balanceTypeId").getAsInt() == 1) {
                    points = e.getAsJsonObject().get("pointsExpiring").getAsFloat();
                }
            }
        }
        return points;
    }

    /** Ticket vouchers (not candy ones) handed to members. */
    private boolean voucherExists(String voucherId) {
        for (JsonElement member : mBackend.seed("members").getAsJsonArray()) {
            JsonElement vouchers = member.getAsJsonObject().get("vouchers");
            for (JsonElement voucher : vouchers == null ? new JsonArray() : vouchers.getAsJsonArray()) {
                JsonObject v = voucher.getAsJsonObject();
                if (!v.get("candyVoucher").getAsBoolean() && v.get("qrCode").getAsString().equals(voucherId)) {
                    return true;
                }
            }
        }
        return false;
    }

    // endregion

    private static String string(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonArray array(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? new JsonArray() : value.getAsJsonArray();
    }
}
