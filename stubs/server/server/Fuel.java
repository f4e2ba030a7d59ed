// Stands in for the backend's fuel payment at a pump: the dispenser of a station's pump (by number or by
// the QR code on it), the loyalty balance, the order (calculateOperData) and the payment (makePayment),
// and the user's coordinates sent after a payment. Pumps and fuels come from stations.json (a station
// with N fuel types sells fuel i at pump numbers i, i+N, i+2N, ...), prices and QR numbers from fuel.json.
// The app sends the order without naming the pump and the payment with no body at all, so the pump
// chosen last (getDispencer / qr/getDispenser) and the order calculated last are kept per user.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

final class Fuel {

    private final JsonObject stations;  // stations.json
    private final JsonObject data;      // fuel.json
    private final Map<Store.User, Pending> pending = new HashMap<Store.User, Pending>();

    /** What the user chose last: the dispenser with the card and vehicle it was asked for, then the order. */
    private static final class Pending {
        JsonObject dispenser;
        String aliasToken;
        String vehicleId;
        JsonObject order;
        String valueType;
        int bonusPointsUsed;
    }

    Fuel(StandInServer server, Store store) {
        stations = StandInServer.readData("stations.json").getAsJsonObject();
        data = StandInServer.readData("fuel.json").getAsJsonObject();
        server.route("GET", "gasstation/getDispencer", true, this::dispenser);
        server.route("POST", "v2/gasstation/qr/getDispenser", true, this::dispenserByQr);
        server.route("POST", "v2/gasstation/loyalCard", true, this::loyaltyCard);
        server.route("POST", "gasstation/calculateOperData", true, this::calculate);
        server.route("POST", "gasstation/makePayment", true, this::pay);
        server.route("POST", "client/coordinates", true, this::coordinates);
    }

    // ---- paths ---------------------------------------------------------------------------------

    private JsonElement dispenser(StandInServer.Call c) {
        return choose(c.user, integer(c.param("stationId")), integer(c.param("dispencerNumber")),
                c.param("aliasToken"), c.param("vehicleId"));
    }

    private JsonElement dispenserByQr(StandInServer.Call c) {
        int node = c.body.get("nodeGasStationNumber").getAsInt();
        int azs = c.body.get("azsCode").getAsInt();
        for (JsonElement e : data.getAsJsonArray("qrCodes")) {
            JsonObject q = e.getAsJsonObject();
            if (q.get("nodeGasStationNumber").getAsInt() == node && q.get("azsCode").getAsInt() == azs) {
                return choose(c.user, q.get("stationId").getAsInt(), c.body.get("dispenserNumber").getAsInt(),
                        Store.text(c.body, "aliasToken"), Store.text(c.body, "vehicleId"));
            }
        }
        throw new StandInServer.ApiError(200, "STATION_NOT_FOUND", "No station has this QR code.");
    }

    private JsonElement loyaltyCard(StandInServer.Call c) {
        station(integer(c.param("stationId")));
        boolean none = c.user.loyaltyCardNumber == null || c.user.loyaltyCardNumber.isEmpty();
        JsonObject o = new JsonObject();
        o.addProperty("bonusPoints", none ? 0 : balance(c.user));
        o.addProperty("loyalCard", none ? "" : c.user.loyaltyCardNumber);
        return o;
    }

    private JsonElement calculate(StandInServer.Call c) {
        Pending p = pending.get(c.user);
        if (p == null) throw new StandInServer.ApiError(200, "DISPENSER_NOT_SELECTED", "Choose a pump first.");
        String type = Store.text(c.body, "valueType");
        double value = c.body.has("value") ? c.body.get("value").getAsDouble() : 0;
        int points = c.body.has("bonusPoints") ? c.body.get("bonusPoints").getAsInt() : 0;
        if (value <= 0) throw new StandInServer.ApiError(200, "WRONG_VALUE", "Enter a value above zero.");
        if (points < 0 || points > balance(c.user)) {
            throw new StandInServer.ApiError(200, "NOT_ENOUGH_BONUS_POINTS", "You have fewer bonus points than that.");
        }
        double price = p.dispenser.get("fuelPrice").getAsDouble();
        double litres;
        double subtotal;
        if ("sum".equals(type)) {           // an amount in BYN
            subtotal = round(value);
            litres = round(value / price);
        } else if ("fuelAmount".equals(type)) { // litres
            litres = round(value);
            subtotal = round(value * price);
        } else {
            throw new StandInServer.ApiError(200, "WRONG_VALUE_TYPE", "The value type must be sum or fuelAmount.");
        }
        double discount = Math.min(round(points * data.getAsJsonObject("loyalty").get("byn").getAsDouble()), subtotal);
        JsonObject o = new JsonObject();
        o.addProperty("stationName", Store.text(p.dispenser, "stationName"));
        o.addProperty("stationAddress", Store.text(p.dispenser, "stationAddress"));
        o.addProperty("dispencerNumber", p.dispenser.get("dispencerNumber").getAsInt());
        o.addProperty("nozzleNumber", p.dispenser.get("nozzleNumber").getAsInt());
        o.addProperty("fuelType", p.dispenser.get("fuelType").getAsString());
        o.addProperty("totalFuel", litres);
        o.addProperty("discount", discount);
        o.addProperty("totalAmount", round(subtotal - discount));
        o.addProperty("loyalCardNumber", c.user.loyaltyCardNumber);
        p.order = o;
        p.valueType = type;
        p.bonusPointsUsed = points;
        return o;
    }

    private JsonElement pay(StandInServer.Call c) {
        Pending p = pending.get(c.user);
        if (p == null || p.order == null) {
            throw new StandInServer.ApiError(200, "ORDER_NOT_CALCULATED", "Calculate the order first.");
        }
        JsonObject card = payable(card(c.user, p.aliasToken));
        pending.remove(c.user);
        c.user.bonusPoints = balance(c.user) - p.bonusPointsUsed;
        int id = 1;
        for (JsonObject op : c.user.operations) id = Math.max(id, op.get("operationId").getAsInt() + 1);
        long now = System.currentTimeMillis();
        JsonObject r = p.order.deepCopy();
        r.addProperty("type", p.valueType);
        r.addProperty("operationId", id);
        r.addProperty("paymentStatus", "success");
        r.addProperty("dateTime", now);
        r.addProperty("checkDateTime", now);
        r.addProperty("authCode", String.format("%06d", (id * 7919) % 1000000));
        r.addProperty("rrn", String.format("%012d", now % 1000000000000L));
        r.addProperty("checkNo", String.valueOf(1000 + id));
        r.addProperty("meanOfPaymentPublicName", card.has("pan6x4") ? card.get("pan6x4").getAsString() : Store.text(card, "number"));
        r.addProperty("gasStationName", Store.text(p.order, "stationName"));
        r.addProperty("gasStationAddress", Store.text(p.order, "stationAddress"));
        r.addProperty("fuelTypeCode", p.dispenser.get("fuelTypeCode").getAsString());
        r.addProperty("vehicle", vehicleName(c.user, p.vehicleId));
        r.addProperty("unp", data.getAsJsonObject("receipt").get("unp").getAsString());
        r.addProperty("fuelOperator", data.getAsJsonObject("receipt").get("fuelOperator").getAsString());
        r.remove("stationName");
        r.remove("stationAddress");
        c.user.operations.add(0, r.deepCopy());
        r.addProperty("showRatingDialog", false);
        return r;
    }

    private JsonElement coordinates(StandInServer.Call c) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "OK");
        return o;
    }

    // ---- rules ---------------------------------------------------------------------------------

    /** The dispenser at a station's pump, kept as the user's choice with the card and vehicle named. */
    private JsonObject choose(Store.User user, int stationId, int pump, String aliasToken, String vehicleId) {
        JsonObject s = station(stationId);
        if (s.has("disabled") && s.get("disabled").getAsBoolean()) {
            throw new StandInServer.ApiError(200, "STATION_DISABLED", "This station takes no payments now.");
        }
        JsonArray sold = s.getAsJsonArray("fuelTypes");
        int pumps = s.has("numberPumps") ? s.get("numberPumps").getAsInt() : 0;
        if (pump < 1 || pump > pumps || sold == null || sold.size() == 0) {
            throw new StandInServer.ApiError(200, "DISPENSER_NOT_FOUND", "The station has no pump " + pump + ".");
        }
        int index = (pump - 1) % sold.size();
        String code = sold.get(index).getAsString();
        JsonObject fuel = data.getAsJsonObject("fuels").getAsJsonObject(code);
        JsonObject d = new JsonObject();
        d.addProperty("dispencerNumber", pump);
        d.addProperty("stationId", stationId);
        d.addProperty("stationName", Store.text(s, "name"));
        d.addProperty("stationAddress", Store.text(s, "fullAddress"));
        d.addProperty("nozzleNumber", index + 1);
        d.addProperty("fuelType", fuelName(code));
        d.addProperty("fuelPrice", fuel.get("price").getAsDouble());
        Pending p = new Pending();
        p.dispenser = d.deepCopy();
        p.dispenser.addProperty("fuelTypeCode", fuel.get("typeCode").getAsString());
        p.aliasToken = aliasToken;
        p.vehicleId = vehicleId;
        pending.put(user, p);
        return d;
    }

    private JsonObject station(int id) {
        for (JsonElement e : stations.getAsJsonArray("services")) {
            JsonObject s = e.getAsJsonObject();
            if ("GAS_STATION".equals(Store.text(s, "serviceType")) && s.get("id").getAsInt() == id) return s;
        }
        throw new StandInServer.ApiError(200, "STATION_NOT_FOUND", "No station " + id + ".");
    }

    private String fuelName(String code) {
        for (JsonElement e : stations.getAsJsonArray("fuelTypes")) {
            JsonObject t = e.getAsJsonObject();
            if (code.equals(t.get("code").getAsString())) return t.get("name").getAsString();
        }
        return code;
    }

    /** The card, unless it is missing or its binding has lapsed: then the payment is refused. */
    static JsonObject payable(JsonObject card) {
        if (card == null || card.has("forRebind") && card.get("forRebind").getAsBoolean()) {
            throw new StandInServer.ApiError(200, "PAYMENT_DECLINED",
                    "The payment was refused: the card is not bound to your account. Bind it again and retry.");
        }
        return card;
    }

    /** A bank card or fuel card of the user with this alias token, or null. */
    private static JsonObject card(Store.User user, String aliasToken) {
        if (aliasToken == null) return null;
        for (JsonObject card : user.paymentCards) if (aliasToken.equals(Store.text(card, "aliasToken"))) return card;
        for (JsonObject card : user.fuelCards) if (aliasToken.equals(Store.text(card, "aliasToken"))) return card;
        return null;
    }

    private static String vehicleName(Store.User user, String vehicleId) {
        for (JsonObject v : user.vehicles) if (vehicleId != null && vehicleId.equals(Store.text(v, "vehicleId"))) return Store.text(v, "name");
        return null;
    }

    private int balance(Store.User user) {
        Integer points = user.bonusPoints;
        return points != null ? points : data.getAsJsonObject("loyalty").get("startBonusPoints").getAsInt();
    }

    private static int integer(String text) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            throw new StandInServer.ApiError(200, "BAD_REQUEST", "Not a number: " + text);
        }
    }

    private static double round(double value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
