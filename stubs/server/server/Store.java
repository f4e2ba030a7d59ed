// Stands in for the backend's account store: the app's users (seeded from users.json or added by
// tests) and their sign-in sessions, kept in memory. Each user carries the per-user state later
// calls read (cards, vehicles, loyalty card, station filters), so new paths can add to it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {

    /** One account. Passwords are kept exactly as the app sent them (opaque strings). */
    static final class User {
        final String phone;
        String password;
        String firstName;
        String lastName;
        String patronymic;
        String gender;
        boolean privacyPolicy = true;
        boolean contractOffer = true;
        String loyaltyCardNumber;
        // Loyalty balance, shared by fuel and cafe payments; null until points are first spent.
        Integer bonusPoints;
        String locale;
        String mainAliasToken;
        final List<JsonObject> paymentCards = new ArrayList<JsonObject>();
        final List<JsonObject> fuelCards = new ArrayList<JsonObject>();
        final List<JsonObject> vehicles = new ArrayList<JsonObject>();
        // Paid orders (fuel, cafe, coffee) and fines, in the shape of the receipts list's items.
        final List<JsonObject> operations = new ArrayList<JsonObject>();
        // Station filters (client/getFilters, client/applyFilters); all on until the user changes them.
        boolean gasStationsShown = true;
        boolean parkingsShown = true;
        boolean cafesShown = true;
        final Set<String> hiddenFuelTypeIds = new HashSet<String>();

        User(String phone, String password) {
            this.phone = phone;
            this.password = password;
        }

        String fullName() {
            StringBuilder sb = new StringBuilder();
            for (String part : new String[] {lastName, firstName, patronymic}) {
                if (part != null && !part.isEmpty()) {
                    if (sb.length() > 0) sb.append(' ');
                    sb.append(part);
                }
            }
            return sb.toString();
        }

        boolean filtersActive() {
            return !gasStationsShown || !parkingsShown || !cafesShown || !hiddenFuelTypeIds.isEmpty();
        }
    }

    private final Map<String, User> usersByPhone = new LinkedHashMap<String, User>();
    private final Map<String, User> usersBySession = new LinkedHashMap<String, User>();

    /** The app may send the phone with "+", spaces or dashes; the digits alone identify the user. */
    static String normalizePhone(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }

    synchronized User addUser(String phone, String password) {
        User user = new User(normalizePhone(phone), password);
        usersByPhone.put(user.phone, user);
        return user;
    }

    synchronized User findUser(String phone) {
        return usersByPhone.get(normalizePhone(phone));
    }

    synchronized String openSession(User user) {
        String id = UUID.randomUUID().toString().replace("-", "");
        usersBySession.put(id, user);
        return id;
    }

    synchronized User userOfSession(String sessionId) {
        return sessionId == null ? null : usersBySession.get(sessionId);
    }

    synchronized void closeSession(String sessionId) {
        usersBySession.remove(sessionId);
    }

    /** Reads users.json: an array of {phone, password, firstName, lastName, patronymic} with optional
     * mainAliasToken, loyaltyCardNumber and the paymentCards, fuelCards and vehicles the app reads. */
    void seed(JsonArray users) {
        for (JsonElement e : users) {
            JsonObject o = e.getAsJsonObject();
            User u = addUser(o.get("phone").getAsString(), o.get("password").getAsString());
            u.firstName = text(o, "firstName");
            u.lastName = text(o, "lastName");
            u.patronymic = text(o, "patronymic");
            u.mainAliasToken = text(o, "mainAliasToken");
            u.loyaltyCardNumber = text(o, "loyaltyCardNumber");
            u.privacyPolicy = u.contractOffer = !o.has("documentsAccepted") || o.get("documentsAccepted").getAsBoolean();
            if (o.has("stationsShown")) u.gasStationsShown = u.parkingsShown = u.cafesShown = o.get("stationsShown").getAsBoolean();
            copy(o, "paymentCards", u.paymentCards);
            copy(o, "fuelCards", u.fuelCards);
            copy(o, "vehicles", u.vehicles);
            copy(o, "operations", u.operations);
        }
    }

    private static void copy(JsonObject o, String key, List<JsonObject> into) {
        if (o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) into.add(e.getAsJsonObject().deepCopy());
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
