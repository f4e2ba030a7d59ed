// Stands in for the backend's cafe pre-orders and the coffee dispensers of filling stations: goods,
// prices and availability come from cafe.json; orders and baskets are kept in memory; paid ones go
// into Store.User.operations in the shape the receipts list reads (a "goods" receipt).
//
// Cafe order: cafe/createOrder computes the order check (state "new"); cafe/paymentOrder with the
// card's aliasToken starts the payment (the amount is held: paymentStatus "started"); the barman
// then answers cafe/checkBarmanOrder (CONFIRM, or AUTO_CONFIRM where the cafe says so; FAIL once the
// order time has passed); cafe/paymentOrder on a started, confirmed order completes it ("success").
// cafe/cancelOrder cancels an order not yet completed and gives the bonus points back.
// Coffee: gasstation/basketPayment pays at once, unless an item is unavailable: then the basket
// comes back unpaid with its basketError; gasstation/forceBasketPayment pays the available rest,
// gasstation/cancelBasket drops it.
// Bonus points: Store.User.bonusPoints (cafe.json's startBonusPoints while the user has a loyalty
// card; 0 without). gasstation/operation: a receipt of the user's operations, else an order's.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class Cafe {

    private static final DateTimeFormatter ORDER_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm");

    private final Map<Integer, JsonObject> cafes = new HashMap<Integer, JsonObject>();
    private final Map<Integer, JsonObject> dispensers = new HashMap<Integer, JsonObject>();
    private final Map<Integer, JsonObject> stationsById = new HashMap<Integer, JsonObject>();
    private final double pointValue;
    private final int startBonusPoints;
    /** Orders and baskets by checkNo, each with its owner. */
    private final Map<String, Order> orders = new HashMap<String, Order>();
    private final Map<Integer, Integer> queues = new HashMap<Integer, Integer>();
    private int nextNumber = 1;

    private static final class Order {
        final Store.User user;
        final int stationId;
        final JsonObject receipt;
        int pointsUsed;

        Order(Store.User user, int stationId, JsonObject receipt) {
            this.user = user;
            this.stationId = stationId;
            this.receipt = receipt;
        }

        String status() {
            return Store.text(receipt, "paymentStatus");
        }
    }

    Cafe(StandInServer server, Store store, Stations stations) {
        JsonObject data = StandInServer.readData("cafe.json").getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("cafes")) cafes.put(e.getAsJsonObject().get("stationId").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("dispensers")) dispensers.put(e.getAsJsonObject().get("stationId").getAsInt(), e.getAsJsonObject());
        pointValue = data.get("bonusPointValue").getAsDouble();
        startBonusPoints = data.get("startBonusPoints").getAsInt();
        for (JsonElement e : StandInServer.readData("stations.json").getAsJsonObject().getAsJsonArray("services")) {
            JsonObject s = e.getAsJsonObject();
            if (s.has("id")) stationsById.put(s.get("id").getAsInt(), s);
        }
        server.route("GET", "cafe/getGoods", true, c -> goodsList(cafe(c), true));
        server.route("POST", "cafe/createOrder", true, this::createOrder);
        server.route("POST", "cafe/paymentOrder", true, this::payOrder);
        server.route("POST", "cafe/checkBarmanOrder", true, this::checkBarmanOrder);
        server.route("GET", "cafe/cancelOrder", true, this::cancelOrder);
        server.route("GET", "gasstation/operation", true, this::operation);
        server.route("GET", "gasstation/getGoods", true, c -> goodsList(dispenser(c), false));
        server.route("POST", "gasstation/basketPayment", true, this::basketPayment);
        server.route("GET", "gasstation/forceBasketPayment", true, this::forceBasketPayment);
        server.route("GET", "gasstation/cancelBasket", true, this::cancelBasket);
    }

    // ---- loyalty ----------------------------------------------------------------------------

    private int points(Store.User user) {
        if (user.loyaltyCardNumber == null || user.loyaltyCardNumber.isEmpty()) return 0;
        Integer p = user.bonusPoints;
        return p == null ? startBonusPoints : p;
    }

    // ---- goods ------------------------------------------------------------------------------

    private JsonObject station(String id) {
        JsonObject s = id == null ? null : stationsById.get(Integer.valueOf(id));
        if (s == null) throw new StandInServer.ApiError(200, "STATION_NOT_FOUND", "No such station: " + id + ".");
        return s;
    }

    private JsonObject cafe(StandInServer.Call c) {
        station(c.param("stationId"));
        JsonObject cafe = cafes.get(Integer.valueOf(c.param("stationId")));
        if (cafe == null) throw new StandInServer.ApiError(200, "NO_CAFE", "This station takes no cafe orders.");
        return cafe;
    }

    private JsonObject dispenser(StandInServer.Call c) {
        station(c.param("stationId"));
        JsonObject d = dispensers.get(Integer.valueOf(c.param("stationId")));
        if (d == null) throw new StandInServer.ApiError(200, "NO_GOODS", "This station sells no goods from a dispenser.");
        return d;
    }

    /** The goods as the app's GoodsItem reads them; a cafe's answer adds its order time limits. */
    private JsonElement goodsList(JsonObject place, boolean cafe) {
        JsonArray goods = new JsonArray();
        for (JsonElement e : place.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            g.remove("available");
            g.addProperty("count", 0);
            goods.add(g);
        }
        JsonObject o = new JsonObject();
        o.add("goods", goods);
        if (cafe) {
            o.addProperty("minTimeForOrder", place.get("minTimeForOrder").getAsInt());
            LocalDate last = LocalDate.now().plusDays(place.get("daysAhead").getAsInt());
            o.addProperty("permittedDateForOrder", millis(last.atTime(23, 59, 59)));
            o.addProperty("maxTimeForProcessOrder", place.get("maxTimeForProcessOrder").getAsInt());
        }
        return o;
    }

    private static JsonObject good(JsonObject place, int id) {
        for (JsonElement e : place.getAsJsonArray("goods")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new StandInServer.ApiError(200, "GOOD_NOT_FOUND", "No such good here: " + id + ".");
    }

    private static JsonObject card(Store.User user, String aliasToken) {
        for (JsonObject card : user.paymentCards) {
            if (card.get("aliasToken").getAsString().equals(aliasToken)) return Fuel.payable(card);
        }
        throw new StandInServer.ApiError(200, "CARD_NOT_FOUND", "This payment card is not bound to your account.");
    }

    /**
     * A goods receipt for the ordered lines: each line priced from the data, an unavailable one
     * carries its error and is left out of the sum.
     */
    private JsonObject receipt(StandInServer.Call c, JsonObject place, JsonObject card, boolean orderToTime) {
        JsonArray lines = c.body.getAsJsonArray("goods");
        JsonArray items = new JsonArray();
        StringBuilder unavailable = new StringBuilder();
        double sum = 0;
        for (JsonElement e : lines == null ? new JsonArray() : lines) {
            JsonObject line = e.getAsJsonObject();
            int count = line.has("count") ? line.get("count").getAsInt() : 0;
            if (count <= 0) continue;
            JsonObject g = good(place, line.get("id").getAsInt());
            JsonObject item = new JsonObject();
            item.addProperty("name", g.get("name").getAsString());
            item.addProperty("goodsQuan", count);
            double amount = round(g.get("price").getAsDouble() * count);
            item.addProperty("totalAmount", g.get("price").getAsDouble());
            item.addProperty("remainingTime", 0L);
            item.addProperty("discount", 0.0);
            if (g.get("available").getAsBoolean()) {
                sum += amount;
            } else {
                item.addProperty("error", "Not available now");
                if (unavailable.length() > 0) unavailable.append(", ");
                unavailable.append(g.get("name").getAsString());
            }
            items.add(item);
        }
        if (items.size() == 0) throw new StandInServer.ApiError(200, "EMPTY_BASKET", "Choose at least one item.");
        JsonObject station = stationsById.get(place.get("stationId").getAsInt());
        long now = System.currentTimeMillis();
        JsonObject r = new JsonObject();
        r.addProperty("type", "goods");
        r.addProperty("operationId", 700000 + nextNumber);
        r.addProperty("checkNo", String.valueOf(500000 + nextNumber++));
        r.addProperty("paymentStatus", "new");
        r.addProperty("dateTime", now);
        r.addProperty("transactionDateMs", now);
        r.addProperty("checkDateTime", now);
        r.addProperty("totalAmount", round(sum));
        r.addProperty("discount", 0.0);
        r.addProperty("gasStationName", station.get("name").getAsString());
        r.addProperty("gasStationAddress", station.get("fullAddress").getAsString());
        r.addProperty("loyalCardNumber", c.user.loyaltyCardNumber == null ? "" : c.user.loyaltyCardNumber);
        r.addProperty("paymentCardNumber", card.get("pan6x4").getAsString());
        r.addProperty("meanOfPaymentPublicName", Store.text(card, "name"));
        r.addProperty("unp", place.get("unp").getAsString());
        r.addProperty("fuelOperator", place.get("fuelOperator").getAsString());
        r.addProperty("orderToTime", orderToTime);
        if (unavailable.length() > 0) r.addProperty("basketError", "Not available now: " + unavailable + ".");
        r.add("items", items);
        return r;
    }

    private Order order(StandInServer.Call c) {
        Order o = orders.get(c.param("checkNo"));
        if (o == null || o.user != c.user) {
            throw new StandInServer.ApiError(200, "ORDER_NOT_FOUND", "No such order: " + c.param("checkNo") + ".");
        }
        return o;
    }

    /** Takes the money: card data, authorisation code and RRN, and the receipt joins the user's operations. */
    private void charge(Order o, JsonObject card, String status) {
        JsonObject r = o.receipt;
        long now = System.currentTimeMillis();
        r.addProperty("paymentStatus", status);
        r.addProperty("paymentCardNumber", card.get("pan6x4").getAsString());
        r.addProperty("meanOfPaymentPublicName", Store.text(card, "name"));
        r.addProperty("authCode", String.format(Locale.ROOT, "%06d", (r.get("operationId").getAsInt() * 7919) % 1000000));
        r.addProperty("rrn", String.format(Locale.ROOT, "%012d", now % 1000000000000L));
        r.addProperty("dateTime", now);
        r.addProperty("transactionDateMs", now);
        if (!o.user.operations.contains(r)) o.user.operations.add(r);
    }

    // ---- cafe -------------------------------------------------------------------------------

    private JsonElement createOrder(StandInServer.Call c) {
        JsonObject cafe = cafe(c);
        JsonObject card = card(c.user, c.param("aliasToken"));
        LocalDateTime toTime;
        try {
            toTime = LocalDateTime.parse(c.param("toTime"), ORDER_TIME);
        } catch (DateTimeParseException | NullPointerException e) {
            throw new StandInServer.ApiError(200, "BAD_ORDER_TIME", "The order time is not a date and time.");
        }
        // The app's pickers work in whole minutes from when the screen opened: a minute's slack
        LocalDateTime earliest = LocalDateTime.now().plusMinutes(cafe.get("minTimeForOrder").getAsInt() - 2);
        LocalDate last = LocalDate.now().plusDays(cafe.get("daysAhead").getAsInt());
        if (toTime.isBefore(earliest) || toTime.toLocalDate().isAfter(last)) {
            throw new StandInServer.ApiError(200, "BAD_ORDER_TIME", "Choose a time from "
                    + earliest.plusMinutes(2).format(CLOCK) + " today to the end of " + last + ".");
        }
        int points = c.param("bonusPoints") == null ? 0 : Integer.parseInt(c.param("bonusPoints"));
        if (points < 0 || points > points(c.user)) {
            throw new StandInServer.ApiError(200, "NOT_ENOUGH_BONUS_POINTS", "You have " + points(c.user) + " bonus points.");
        }
        JsonObject r = receipt(c, cafe, card, true);
        double sum = r.get("totalAmount").getAsDouble();
        double discount = Math.min(round(points * pointValue), sum);
        Order o = new Order(c.user, cafe.get("stationId").getAsInt(), r);
        o.pointsUsed = (int) Math.round(discount / pointValue);
        r.addProperty("discount", discount);
        r.addProperty("totalAmount", round(sum - discount));
        r.addProperty("bonusPoint", o.pointsUsed);
        r.addProperty("toTime", millis(toTime));
        r.addProperty("orderStatusMessage", "Not paid yet");
        orders.put(r.get("checkNo").getAsString(), o);
        return r;
    }

    private JsonElement payOrder(StandInServer.Call c) {
        Order o = order(c);
        String status = o.status();
        String barman = Store.text(o.receipt, "barmanState");
        if ("new".equals(status)) {
            if (o.receipt.get("totalAmount").getAsDouble() <= 0 && o.receipt.has("basketError")) {
                throw new StandInServer.ApiError(200, "NOTHING_TO_PAY", "None of the ordered goods is available.");
            }
            JsonObject card = card(c.user, c.param("aliasToken"));
            c.user.bonusPoints = points(c.user) - o.pointsUsed;
            charge(o, card, "started");
            o.receipt.addProperty("orderStatusMessage", "Payment started, waiting for the barman");
        } else if ("started".equals(status) && ("CONFIRM".equals(barman) || "AUTO_CONFIRM".equals(barman))) {
            o.receipt.addProperty("paymentStatus", "success");
            o.receipt.addProperty("orderStatusMessage", "Paid, ready by "
                    + LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(o.receipt.get("toTime").getAsLong()), ZoneId.systemDefault()).format(CLOCK));
        } else {
            throw new StandInServer.ApiError(200, "ORDER_NOT_PAYABLE", "This order cannot be paid now (" + status + ").");
        }
        return o.receipt.deepCopy();
    }

    private JsonElement checkBarmanOrder(StandInServer.Call c) {
        Order o = order(c);
        JsonObject r = o.receipt;
        if ("new".equals(o.status())) {
            throw new StandInServer.ApiError(200, "ORDER_NOT_PAID", "Pay for the order before it goes to the barman.");
        }
        if (!r.has("barmanState") && "started".equals(o.status())) {
            if (r.get("toTime").getAsLong() < System.currentTimeMillis()) {
                r.addProperty("barmanState", "FAIL");
                r.addProperty("paymentStatus", "cancelled");
                r.addProperty("orderStatusMessage", "The order time has passed; the payment is cancelled");
                o.user.bonusPoints = points(o.user) + o.pointsUsed;
            } else {
                int queue = queues.containsKey(o.stationId) ? queues.get(o.stationId) + 1 : 1;
                queues.put(o.stationId, queue);
                r.addProperty("barmanState", cafes.get(o.stationId).get("autoConfirm").getAsBoolean() ? "AUTO_CONFIRM" : "CONFIRM");
                r.addProperty("confirmBarmanState", System.currentTimeMillis());
                r.addProperty("numberQueue", queue);
                r.addProperty("orderStatusMessage", "Confirmed by the barman, number " + queue + " in the queue");
            }
        }
        JsonObject answer = new JsonObject();
        String state = Store.text(r, "barmanState");
        answer.addProperty("checkNo", r.get("checkNo").getAsString());
        answer.addProperty("status", state == null ? "PENDING" : state);
        answer.addProperty("statusDescription", "FAIL".equals(state) ? "The barman could not take the order"
                : state == null ? "Waiting for the barman" : "The barman confirmed the order");
        answer.addProperty("info", Store.text(r, "orderStatusMessage"));
        answer.addProperty("warning", "started".equals(o.status()) ? "Pay for the order in its receipt to complete it" : "");
        return answer;
    }

    private JsonElement cancelOrder(StandInServer.Call c) {
        Order o = order(c);
        if ("success".equals(o.status()) || "cancelled".equals(o.status())) {
            throw new StandInServer.ApiError(200, "ORDER_NOT_CANCELLABLE", "This order is already " + o.status() + ".");
        }
        if ("started".equals(o.status())) o.user.bonusPoints = points(o.user) + o.pointsUsed;
        o.receipt.addProperty("paymentStatus", "cancelled");
        o.receipt.addProperty("barmanState", "CANCEL");
        o.receipt.addProperty("orderStatusMessage", "Cancelled");
        return new JsonObject();
    }

    /** One receipt of the user's by its checkNo: the operations first, then orders not yet paid. */
    private JsonElement operation(StandInServer.Call c) {
        for (JsonObject op : c.user.operations) {
            if (c.param("checkNo") != null && c.param("checkNo").equals(Store.text(op, "checkNo"))) {
                JsonObject o = op.deepCopy();
                o.add("transactionDateMs", op.get("dateTime"));
                return o;
            }
        }
        return order(c).receipt.deepCopy();
    }

    // ---- coffee -----------------------------------------------------------------------------

    private JsonElement basketPayment(StandInServer.Call c) {
        JsonObject dispenser = dispenser(c);
        JsonObject card = card(c.user, c.param("aliasToken"));
        JsonObject r = receipt(c, dispenser, card, false);
        Order o = new Order(c.user, dispenser.get("stationId").getAsInt(), r);
        orders.put(r.get("checkNo").getAsString(), o);
        if (!r.has("basketError")) payBasket(o, card);
        return r.deepCopy();
    }

    private JsonElement forceBasketPayment(StandInServer.Call c) {
        Order o = order(c);
        if (!"new".equals(o.status())) {
            throw new StandInServer.ApiError(200, "BASKET_CLOSED", "This basket is already " + o.status() + ".");
        }
        JsonObject card = card(c.user, c.param("aliasToken"));
        JsonArray available = new JsonArray();
        for (JsonElement e : o.receipt.getAsJsonArray("items")) {
            if (!e.getAsJsonObject().has("error")) available.add(e);
        }
        if (available.size() == 0) {
            throw new StandInServer.ApiError(200, "RECURRING_ERROR", "None of the chosen goods is available now. Choose others.");
        }
        o.receipt.add("items", available);
        o.receipt.remove("basketError");
        payBasket(o, card);
        return o.receipt.deepCopy();
    }

    private JsonElement cancelBasket(StandInServer.Call c) {
        Order o = order(c);
        if (!"new".equals(o.status())) {
            throw new StandInServer.ApiError(200, "BASKET_CLOSED", "This basket is already " + o.status() + ".");
        }
        o.receipt.addProperty("paymentStatus", "cancelled");
        JsonObject answer = new JsonObject();
        answer.addProperty("checkNo", o.receipt.get("checkNo").getAsString());
        answer.addProperty("status", "cancelled");
        return answer;
    }

    /** Pays a basket: each item gets the barcode the dispenser reads, valid for 15 minutes. */
    private void payBasket(Order o, JsonObject card) {
        int n = 1;
        for (JsonElement e : o.receipt.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            item.addProperty("barCode", o.receipt.get("checkNo").getAsString() + String.format(Locale.ROOT, "%02d", n++));
            item.addProperty("remainingTime", 15 * 60 * 1000L);
            item.addProperty("info", "Scan the barcode at the coffee machine");
        }
        charge(o, card, "success");
    }

    private static long millis(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
