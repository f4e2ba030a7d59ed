// Stands in for the backend's profile settings and means of payment (client/setLocale,
// client/setLoyalCard, card/*, zentaDor/bindZentaDor) and for the payment processor's card page
// that a binding ends on (served under /bank/ on the same port). A binding is an operation: its
// amount is computed first (calculate[Re]BindingAmount), card/bindingCard hands out the bank page
// of that operation, and the page's submit binds the card (or renews a card that needs rebinding)
// and redirects to the result address under /main-server-1.0 that the app watches for.
// Fuel cards that can be bound are listed in fuelcards.json (number, PIN and balance).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class Cards {

    /** The path under which the app's result address lies (its setting points here). */
    static final String RESULT_PATH = "/main-server-1.0";
    /** What binding a card charges (and returns): BYN. */
    static final double BINDING_AMOUNT = 1.00;
    static final String DEFAULT_COLOR = "#546E7A";

    private final StandInServer server;
    private final Store store;
    private final JsonArray issuedFuelCards;
    /** Binding operations by id: who binds, and the card being rebound (null for a new card). */
    private final Map<Integer, Operation> operations = new HashMap<Integer, Operation>();
    private int nextOperationId = 1;
    private int nextAliasToken = 1;

    private static final class Operation {
        final Store.User user;
        final String rebindAliasToken;
        final String bankName;
        boolean paid;

        Operation(Store.User user, String rebindAliasToken, String bankName) {
            this.user = user;
            this.rebindAliasToken = rebindAliasToken;
            this.bankName = bankName;
        }
    }

    Cards(StandInServer server, Store store) {
        this.server = server;
        this.store = store;
        this.issuedFuelCards = StandInServer.readData("fuelcards.json").getAsJsonArray();
        // A second account whose only card needs rebinding (its binding ran out).
        store.seed(StandInServer.readData("cardusers.json").getAsJsonArray());
        server.route("POST", "client/setLocale", true, this::setLocale);
        server.route("GET", "client/setLoyalCard", true, this::setLoyalCard);
        server.route("GET", "card/calculateBindingAmount", true, this::bindingAmount);
        server.route("GET", "card/calculateReBindingAmount", true, this::rebindingAmount);
        server.route("GET", "card/bindingCard", true, this::bindingCard);
        server.route("POST", "card/setCardProperty", true, this::setCardProperty);
        server.route("GET", "card/unBindCard", true, this::unbindCard);
        server.route("GET", "zentaDor/bindZentaDor", true, this::bindZentaDor);
        server.page("/bank/", this::bankPage);
        server.page(RESULT_PATH + "/", this::resultPage);
    }

    // ---- profile settings ----------------------------------------------------------------------

    private JsonElement setLocale(StandInServer.Call c) {
        String locale = Store.text(c.body, "locale");
        if (locale == null || !locale.matches("[a-z]{2}")) {
            throw new StandInServer.ApiError(200, "BAD_REQUEST", "Unknown language: " + locale);
        }
        c.user.locale = locale;
        return ok();
    }

    private JsonElement setLoyalCard(StandInServer.Call c) {
        String number = c.param("discountCardNumber");
        if (number == null) throw new StandInServer.ApiError(200, "BAD_REQUEST", "No card number.");
        // An empty number deletes the card's number; with none saved there is nothing to delete.
        if (number.isEmpty() && c.user.loyaltyCardNumber == null) return status("Enter the loyalty card number.");
        if (!number.isEmpty() && !number.matches("\\d{4,20}")) {
            return status("The loyalty card number must be 4 to 20 digits.");
        }
        c.user.loyaltyCardNumber = number.isEmpty() ? null : number;
        return ok();
    }

    // ---- bank cards ------------------------------------------------------------------------------

    private JsonElement bindingAmount(StandInServer.Call c) {
        return operation(new Operation(c.user, null, c.param("bankName")));
    }

    private JsonElement rebindingAmount(StandInServer.Call c) {
        JsonObject card = find(c.user.paymentCards, c.param("aliasToken"));
        if (card == null) throw new StandInServer.ApiError(200, "CARD_NOT_FOUND", "No such card.");
        return operation(new Operation(c.user, Store.text(card, "aliasToken"), Store.text(card, "bankName")));
    }

    private JsonElement operation(Operation op) {
        int id = nextOperationId++;
        operations.put(id, op);
        JsonObject o = new JsonObject();
        o.addProperty("initialOperId", id);
        o.addProperty("totalAmount", BINDING_AMOUNT);
        return o;
    }

    private JsonElement bindingCard(StandInServer.Call c) {
        Operation op = operationOf(c.param("initialOperId"));
        if (op == null || op.user != c.user || op.paid) {
            throw new StandInServer.ApiError(200, "OPERATION_NOT_FOUND", "No such binding operation.");
        }
        String orderId = c.param("initialOperId");
        JsonObject o = new JsonObject();
        o.addProperty("authType", "URL");
        o.addProperty("authParam", origin() + "/bank/pay?orderId=" + orderId);
        o.addProperty("orderId", orderId);
        return o;
    }

    private JsonElement setCardProperty(StandInServer.Call c) {
        String aliasToken = Store.text(c.body, "aliasToken");
        JsonObject card = find(c.user.paymentCards, aliasToken);
        if (card == null) card = find(c.user.fuelCards, aliasToken);
        if (card == null) throw new StandInServer.ApiError(200, "CARD_NOT_FOUND", "No such card.");
        String color = Store.text(c.body, "color");
        if (color == null || !color.matches("#[0-9A-Fa-f]{6}([0-9A-Fa-f]{2})?")) {
            throw new StandInServer.ApiError(200, "BAD_REQUEST", "Bad colour: " + color);
        }
        String name = Store.text(c.body, "cardName");
        if (name == null || name.trim().isEmpty()) card.remove("name");
        else card.addProperty("name", name.trim());
        card.addProperty("background", color);
        if (c.body.has("isDefault") && c.body.get("isDefault").getAsBoolean()) c.user.mainAliasToken = aliasToken;
        return meansOfPayment(c.user);
    }

    private JsonElement unbindCard(StandInServer.Call c) {
        String aliasToken = c.param("aliasToken");
        if (!remove(c.user.paymentCards, aliasToken) && !remove(c.user.fuelCards, aliasToken)) {
            throw new StandInServer.ApiError(200, "CARD_NOT_FOUND", "No such card.");
        }
        if (aliasToken.equals(c.user.mainAliasToken)) {
            c.user.mainAliasToken = !c.user.paymentCards.isEmpty() ? Store.text(c.user.paymentCards.get(0), "aliasToken")
                    : !c.user.fuelCards.isEmpty() ? Store.text(c.user.fuelCards.get(0), "aliasToken") : null;
        }
        return meansOfPayment(c.user);
    }

    // ---- fuel cards ------------------------------------------------------------------------------

    private JsonElement bindZentaDor(StandInServer.Call c) {
        String number = c.param("cardNumber");
        String pin = c.param("pinCode");
        JsonObject issued = null;
        for (JsonElement e : issuedFuelCards) {
            if (e.getAsJsonObject().get("number").getAsString().equals(number)) issued = e.getAsJsonObject();
        }
        if (issued == null || !issued.get("pinCode").getAsString().equals(pin)) {
            throw new StandInServer.ApiError(200, "WRONG_CARD_DATA", "Wrong fuel card number or PIN code.");
        }
        for (JsonObject card : c.user.fuelCards) {
            if (number.equals(Store.text(card, "number"))) {
                throw new StandInServer.ApiError(200, "CARD_ALREADY_BOUND", "This fuel card is already bound.");
            }
        }
        JsonObject card = issued.deepCopy();
        card.remove("pinCode");
        card.addProperty("aliasToken", "fuel-" + nextAliasToken++);
        card.addProperty("order", c.user.fuelCards.size() + 1);
        card.addProperty("background", DEFAULT_COLOR);
        c.user.fuelCards.add(card);
        if (c.user.mainAliasToken == null) c.user.mainAliasToken = Store.text(card, "aliasToken");
        return ok();
    }

    // ---- the payment processor's page ------------------------------------------------------------

    /** GET /bank/pay?orderId=N: the card form; POST /bank/pay/submit: pays and redirects to the result. */
    private void bankPage(HttpExchange ex) throws IOException {
        Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            form.putAll(parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
        }
        String orderId = form.get("orderId");
        String path = ex.getRequestURI().getPath();
        synchronized (store) {
            Operation op = operationOf(orderId);
            if (op == null || op.paid) {
                send(ex, 404, "<html><body><p>No such order.</p></body></html>");
            } else if (path.equals("/bank/pay") && "GET".equals(ex.getRequestMethod())) {
                send(ex, 200, "<html><head><title>Card payment</title></head><body>"
                        + "<p>Order " + orderId + ": " + String.format(java.util.Locale.ROOT, "%.2f", BINDING_AMOUNT) + " BYN</p>"
                        + "<form method=\"post\" action=\"/bank/pay/submit\">"
                        + "<input type=\"hidden\" name=\"orderId\" value=\"" + orderId + "\">"
                        + "<input id=\"CardNumber\" name=\"CardNumber\">"
                        + "<input id=\"Cardholder\" name=\"Cardholder\">"
                        + "<input id=\"ExpireMonth\" name=\"ExpireMonth\">"
                        + "<input id=\"ExpireYear\" name=\"ExpireYear\">"
                        + "<input id=\"CVC2\" name=\"CVC2\">"
                        + "<button type=\"submit\">Pay</button></form></body></html>");
            } else if (path.equals("/bank/pay/submit") && "POST".equals(ex.getRequestMethod())) {
                String error = pay(op, form);
                if (error != null) {
                    send(ex, 200, "<html><body><p>" + error + "</p></body></html>");
                } else {
                    ex.getResponseHeaders().set("Location", origin() + RESULT_PATH + "/bindResult?orderId=" + orderId);
                    send(ex, 302, "");
                }
            } else {
                send(ex, 405, "");
            }
        }
    }

    /** Checks the card form and binds (or renews) the card; returns what is wrong, or null. */
    private String pay(Operation op, Map<String, String> form) {
        String number = form.getOrDefault("CardNumber", "").replace(" ", "");
        String month = form.getOrDefault("ExpireMonth", "");
        String year = form.getOrDefault("ExpireYear", "");
        if (!number.matches("\\d{16}") || !luhn(number)) return "The card number is not valid.";
        if (!month.matches("0[1-9]|1[0-2]") || !year.matches("\\d{2}")) return "The expiry date is not valid.";
        if (!form.getOrDefault("CVC2", "").matches("\\d{3}")) return "The CVC2 code is not valid.";
        Store.User user = op.user;
        JsonObject card = op.rebindAliasToken == null ? null : find(user.paymentCards, op.rebindAliasToken);
        if (card == null) {
            card = new JsonObject();
            card.addProperty("aliasToken", "card-new-" + nextAliasToken++);
            card.addProperty("order", user.paymentCards.size() + 1);
            card.addProperty("background", DEFAULT_COLOR);
            card.addProperty("bankName", op.bankName == null ? "Card issuer " + number.substring(0, 6) : op.bankName);
            user.paymentCards.add(card);
            if (user.mainAliasToken == null) user.mainAliasToken = Store.text(card, "aliasToken");
        }
        card.addProperty("pan6x4", number.substring(0, 6) + "xxxxxx" + number.substring(12));
        card.addProperty("validThru", month + "/" + year);
        card.addProperty("forRebind", false);
        op.paid = true;
        return null;
    }

    private void resultPage(HttpExchange ex) throws IOException {
        send(ex, 200, "<html><body><p>Done.</p></body></html>");
    }

    // ---- helpers ---------------------------------------------------------------------------------

    private Operation operationOf(String id) {
        try {
            return id == null ? null : operations.get(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private String origin() {
        String base = server.baseUrl();
        return base.substring(0, base.length() - StandInServer.BASE_PATH.length());
    }

    static JsonObject meansOfPayment(Store.User user) {
        JsonObject o = new JsonObject();
        o.addProperty("mainAliasToken", user.mainAliasToken);
        JsonArray payment = new JsonArray();
        for (JsonObject card : user.paymentCards) payment.add(card.deepCopy());
        JsonArray fuel = new JsonArray();
        for (JsonObject card : user.fuelCards) fuel.add(card.deepCopy());
        o.add("paymentCards", payment);
        o.add("fuelCards", fuel);
        return o;
    }

    private static JsonObject find(List<JsonObject> cards, String aliasToken) {
        for (JsonObject card : cards) if (card.get("aliasToken").getAsString().equals(aliasToken)) return card;
        return null;
    }

    private static boolean remove(List<JsonObject> cards, String aliasToken) {
        for (Iterator<JsonObject> it = cards.iterator(); it.hasNext(); ) {
            if (it.next().get("aliasToken").getAsString().equals(aliasToken)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    private static JsonObject ok() {
        return status("OK");
    }

    private static JsonObject status(String status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }

    static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    private static Map<String, String> parseForm(String raw) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, String html) throws IOException {
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        return buf.toByteArray();
    }
}
