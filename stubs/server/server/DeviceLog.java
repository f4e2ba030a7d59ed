// Stands in for the backend's device log: POST client/log (session in the query) takes the app's
// {type, data} report, data being the report's JSON text, and keeps it with the sender's phone.
// Tests read what was sent through server.received("client/log").
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

final class DeviceLog {

    /** The reports received, oldest first: the sender's phone, the type and the parsed data. */
    final List<JsonObject> reports = new ArrayList<JsonObject>();

    DeviceLog(StandInServer server) {
        server.route("POST", "client/log", true, this::log);
    }

    private JsonElement log(StandInServer.Call c) {
        String type = Store.text(c.body, "type");
        String data = Store.text(c.body, "data");
        JsonElement parsed;
        try {
            parsed = data == null ? null : JsonParser.parseString(data);
        } catch (RuntimeException e) {
            parsed = null;
        }
        if (type == null || type.isEmpty() || parsed == null || !parsed.isJsonObject()) {
            throw new StandInServer.ApiError(200, "BAD_REQUEST", "A log entry needs a type and a JSON object as data.");
        }
        JsonObject report = new JsonObject();
        report.addProperty("phone", c.user.phone);
        report.addProperty("type", type);
        report.add("data", parsed);
        reports.add(report);
        JsonObject o = new JsonObject();
        o.addProperty("status", "OK");
        return o;
    }
}
