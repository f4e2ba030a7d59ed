// Stands in for the backend's vehicle paths (by.st.dp.network.services.VehicleService): add, edit
// and remove a vehicle of the signed-in user. Each answers the user's vehicles afterwards, in the
// shape client/vehicleList answers. A user with vehicles has exactly one main vehicle ("default"):
// a vehicle added or saved as main takes the flag from the old one, the first vehicle is main, and
// removing the main vehicle hands the flag to the first one left.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class Vehicles {

    /** The body fields the app sends (AddVehicleBody, EditVehicleBody), kept as sent. */
    private static final String[] TEXT_FIELDS = {"name", "plateNumber", "ownerName", "ownerSurname",
            "ownerPatronymic", "regNumber", "regSeries", "vin", "defaultPaymentAliasToken"};

    Vehicles(StandInServer server) {
        server.route("POST", "vehicle/addVehicle", true, this::add);
        server.route("POST", "vehicle/editVehicle", true, this::edit);
        server.route("POST", "vehicle/removeVehicle", true, this::remove);
    }

    private JsonElement add(StandInServer.Call c) {
        List<JsonObject> vehicles = c.user.vehicles;
        JsonObject v = new JsonObject();
        int n = vehicles.size() + 1;
        while (find(vehicles, "vehicle-" + n) != null) n++;
        v.addProperty("vehicleId", "vehicle-" + n);
        fill(c, v);
        vehicles.add(v);
        makeMainIfAsked(vehicles, v, c.body);
        return list(vehicles);
    }

    private JsonElement edit(StandInServer.Call c) {
        JsonObject v = existing(c);
        fill(c, v);
        makeMainIfAsked(c.user.vehicles, v, c.body);
        return list(c.user.vehicles);
    }

    private JsonElement remove(StandInServer.Call c) {
        JsonObject v = existing(c);
        List<JsonObject> vehicles = c.user.vehicles;
        vehicles.remove(v);
        if (isMain(v) && !vehicles.isEmpty()) vehicles.get(0).addProperty("default", true);
        return list(vehicles);
    }

    private static JsonObject existing(StandInServer.Call c) {
        JsonObject v = find(c.user.vehicles, c.param("vehicleId"));
        if (v == null) throw new StandInServer.ApiError(200, "VEHICLE_NOT_FOUND", "No such vehicle.");
        return v;
    }

    /** Checks the body as the app's own rules do (a name, a tank above zero, a card of the user's) and copies it. */
    private static void fill(StandInServer.Call c, JsonObject v) {
        String name = Store.text(c.body, "name");
        if (name == null || name.trim().isEmpty()) {
            throw new StandInServer.ApiError(200, "BAD_REQUEST", "The vehicle needs a name.");
        }
        JsonElement tank = c.body.get("tankSize");
        double tankSize = tank == null || tank.isJsonNull() ? 0 : tank.getAsDouble();
        if (tankSize <= 0) throw new StandInServer.ApiError(200, "BAD_REQUEST", "The tank size must be above zero.");
        String token = Store.text(c.body, "defaultPaymentAliasToken");
        if (token != null && find(c.user.paymentCards, "aliasToken", token) == null
                && find(c.user.fuelCards, "aliasToken", token) == null) {
            throw new StandInServer.ApiError(200, "BAD_REQUEST", "No such payment method.");
        }
        for (String field : TEXT_FIELDS) {
            String value = Store.text(c.body, field);
            if (value == null) v.remove(field);
            else v.addProperty(field, value);
        }
        v.addProperty("tankSize", tankSize);
        if (!v.has("default")) v.addProperty("default", false);
    }

    /** Asked as main (or the only vehicle): this one takes the flag and every other loses it. */
    private static void makeMainIfAsked(List<JsonObject> vehicles, JsonObject v, JsonObject body) {
        boolean asked = body.has("default") && body.get("default").getAsBoolean();
        if (!asked && (vehicles.size() > 1 || isMain(v))) return;
        for (JsonObject other : vehicles) other.addProperty("default", other == v);
    }

    private static boolean isMain(JsonObject v) {
        return v.has("default") && v.get("default").getAsBoolean();
    }

    private static JsonObject find(List<JsonObject> items, String id) {
        return find(items, "vehicleId", id);
    }

    private static JsonObject find(List<JsonObject> items, String key, String value) {
        if (value == null) return null;
        for (JsonObject o : items) {
            if (value.equals(Store.text(o, key))) return o;
        }
        return null;
    }

    private static JsonObject list(List<JsonObject> vehicles) {
        JsonArray a = new JsonArray();
        for (JsonObject v : vehicles) a.add(v.deepCopy());
        JsonObject o = new JsonObject();
        o.add("vehicles", a);
        return o;
    }
}
