// Stands in for the backend's station directory: the filling stations, cafes and parkings listed in
// stations.json, answered in the JSON shape app/json/ServiceDeserializer.kt reads, filtered by the
// user's station filters and, when the request names a location, by distance from it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class Stations {

    private final JsonArray fuelTypes; // [{id, code, name}]
    private final JsonArray services;  // wire-shaped services, plus "fuelTypes": [code...] on stations

    Stations(JsonObject data) {
        fuelTypes = data.getAsJsonArray("fuelTypes");
        services = data.getAsJsonArray("services");
    }

    /**
     * The "items" list for v2/services/fullServiceList and client/applyFilters. A request with
     * cWidth (latitude) and cLongitude other than 0/0 gets a "distance" in metres on each item and
     * the list nearest first; a searchRadius above 0 (kilometres) drops what lies further away.
     */
    JsonArray list(Store.User user, JsonObject request) {
        double lat = number(request, "cWidth");
        double lon = number(request, "cLongitude");
        double radiusKm = number(request, "searchRadius");
        boolean located = lat != 0.0 || lon != 0.0;
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : services) {
            JsonObject s = e.getAsJsonObject();
            if (!shown(user, s)) continue;
            JsonObject item = s.deepCopy();
            item.remove("fuelTypes");
            if (located) {
                double metres = distanceMetres(lat, lon, latitude(s), longitude(s));
                if (radiusKm > 0 && metres > radiusKm * 1000) continue;
                item.addProperty("distance", (float) metres);
            }
            out.add(item);
        }
        if (located) {
            Collections.sort(out, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Float.compare(a.get("distance").getAsFloat(), b.get("distance").getAsFloat());
                }
            });
        }
        JsonArray items = new JsonArray();
        for (JsonObject o : out) items.add(o);
        return items;
    }

    /** The Filters bean for client/getFilters, from the user's current filter state. */
    JsonObject filters(Store.User user) {
        JsonArray types = new JsonArray();
        for (JsonElement e : fuelTypes) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("enable", user.gasStationsShown && !user.hiddenFuelTypeIds.contains(t.get("id").getAsString()));
            types.add(t);
        }
        JsonObject gas = new JsonObject();
        gas.addProperty("enable", user.gasStationsShown);
        gas.add("fuelTypes", types);
        JsonObject result = new JsonObject();
        result.add("gasStation", gas);
        result.add("parking", enable(user.parkingsShown));
        result.add("cafe", enable(user.cafesShown));
        return result;
    }

    /** Stores an ApplyFilters body {gasStation:{enable, fuelTypes:[{id, enable}]}, parking:{enable}, cafe:{enable}}. */
    void apply(Store.User user, JsonObject body) {
        JsonObject gas = body.getAsJsonObject("gasStation");
        if (gas != null) {
            user.gasStationsShown = flag(gas, user.gasStationsShown);
            JsonArray types = gas.getAsJsonArray("fuelTypes");
            if (types != null) {
                for (JsonElement e : types) {
                    JsonObject t = e.getAsJsonObject();
                    String id = t.get("id").getAsString();
                    if (flag(t, true)) user.hiddenFuelTypeIds.remove(id); else user.hiddenFuelTypeIds.add(id);
                }
            }
        }
        user.parkingsShown = flag(body.getAsJsonObject("parking"), user.parkingsShown);
        user.cafesShown = flag(body.getAsJsonObject("cafe"), user.cafesShown);
    }

    private boolean shown(Store.User user, JsonObject s) {
        if ("PARKING".equals(s.get("serviceType").getAsString())) return user.parkingsShown;
        if ("CAFE".equals(Store.text(s, "typeStation"))) return user.cafesShown;
        if (!user.gasStationsShown) return false;
        if (user.hiddenFuelTypeIds.isEmpty()) return true;
        // A filling station stays on the list while it sells at least one fuel type still enabled.
        JsonArray sold = s.getAsJsonArray("fuelTypes");
        for (JsonElement code : sold == null ? new JsonArray() : sold) {
            String id = fuelTypeId(code.getAsString());
            if (id != null && !user.hiddenFuelTypeIds.contains(id)) return true;
        }
        return false;
    }

    private String fuelTypeId(String code) {
        for (JsonElement e : fuelTypes) {
            JsonObject t = e.getAsJsonObject();
            if (code.equals(t.get("code").getAsString())) return t.get("id").getAsString();
        }
        return null;
    }

    private static double latitude(JsonObject s) {
        return s.has("cWidth") ? s.get("cWidth").getAsDouble() : s.get("latitude").getAsDouble();
    }

    private static double longitude(JsonObject s) {
        return s.has("cLongitude") ? s.get("cLongitude").getAsDouble() : s.get("longitude").getAsDouble();
    }

    /** Great-circle (haversine) distance on a sphere of the Earth's mean radius. */
    static double distanceMetres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371008.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double number(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0.0 : e.getAsDouble();
    }

    private static boolean flag(JsonObject o, boolean fallback) {
        JsonElement e = o == null ? null : o.get("enable");
        return e == null || e.isJsonNull() ? fallback : e.getAsBoolean();
    }

    private static JsonObject enable(boolean on) {
        JsonObject o = new JsonObject();
        o.addProperty("enable", on);
        return o;
    }
}
