// Stands in for the backend's receipts, notifications and traffic-fines paths:
//   GET  gasstation/operationsList  the user's paid operations (Store.User.operations: refuel, goods, fines),
//                                   newest first, as {"operations": [...]}
//   (GET gasstation/operation, one receipt by its checkNo, is Cafe's: it also knows unpaid orders)
//   GET  client/notifications       the user's notifications from notifications.json, newest first
//   POST fine/getFines              the fines of the asked vehicles, found by each vehicle's registration
//                                   certificate (series + number) in fines.json
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Receipts {

    private final JsonObject notifications;
    private final JsonArray fines;
    private final StandInServer server;

    Receipts(StandInServer server, JsonObject notifications, JsonArray fines) {
        this.notifications = notifications;
        this.fines = fines;
        this.server = server;
        server.route("GET", "gasstation/operationsList", true, this::operations);
        server.route("GET", "client/notifications", true, this::notifications);
        server.route("POST", "fine/getFines", true, this::fines);
    }

    private JsonElement operations(StandInServer.Call c) {
        JsonObject o = new JsonObject();
        o.add("operations", newestFirst(c.user.operations, "dateTime"));
        return o;
    }

    /** The list's item, plus the date under the name a single receipt is read by. */
    private JsonElement notifications(StandInServer.Call c) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        if (notifications.has(c.user.phone)) {
            for (JsonElement e : notifications.getAsJsonArray(c.user.phone)) mine.add(e.getAsJsonObject());
        }
        JsonObject o = new JsonObject();
        o.add("notifications", newestFirst(mine, "dateTime"));
        return o;
    }

    private JsonElement fines(StandInServer.Call c) {
        JsonArray ids = c.body.has("vehicleIds") ? c.body.getAsJsonArray("vehicleIds") : new JsonArray();
        if (ids.size() == 0) {
            throw new StandInServer.ApiError(server.errorStatus, "NO_VEHICLES", "Add a vehicle to check its fines.");
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement id : ids) {
            JsonObject vehicle = vehicle(c.user, id.getAsString());
            if (vehicle == null) {
                throw new StandInServer.ApiError(server.errorStatus, "VEHICLE_NOT_FOUND", "No vehicle " + id.getAsString() + " in your profile.");
            }
            for (JsonElement e : fines) {
                JsonObject fine = e.getAsJsonObject();
                if (same(fine, "series", vehicle, "regSeries") && same(fine, "registration", vehicle, "regNumber")) {
                    JsonObject f = fine.deepCopy();
                    f.addProperty("vehicleId", id.getAsString());
                    found.add(f);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("mvdFinesList", newestFirst(found, "time"));
        return o;
    }

    private static JsonObject vehicle(Store.User user, String id) {
        for (JsonObject v : user.vehicles) if (id.equals(Store.text(v, "vehicleId"))) return v;
        return null;
    }

    private static boolean same(JsonObject a, String keyA, JsonObject b, String keyB) {
        String x = Store.text(a, keyA);
        return x != null && x.equalsIgnoreCase(Store.text(b, keyB));
    }

    private static JsonArray newestFirst(List<JsonObject> items, String dateKey) {
        List<JsonObject> sorted = new ArrayList<JsonObject>(items);
        sorted.sort(Comparator.comparingLong((JsonObject o) -> o.has(dateKey) ? o.get(dateKey).getAsLong() : 0L).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject o : sorted) a.add(o.deepCopy());
        return a;
    }
}
