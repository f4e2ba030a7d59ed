// Stands in for the backend's document acceptance: client/setDocumentsStatus saves the user's answer to the
// public offer and the privacy policy (DocumentStatusBody {contractOffer, privacyPolicy}); the sign-in answer
// (client/authorization) returns the saved flags.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Documents {

    Documents(StandInServer server) {
        server.route("POST", "client/setDocumentsStatus", true, this::setStatus);
    }

    private JsonElement setStatus(StandInServer.Call c) {
        if (!c.body.has("contractOffer") || !c.body.has("privacyPolicy")) {
            throw new StandInServer.ApiError(400, "BAD_REQUEST", "contractOffer and privacyPolicy are required.");
        }
        c.user.contractOffer = c.body.get("contractOffer").getAsBoolean();
        c.user.privacyPolicy = c.body.get("privacyPolicy").getAsBoolean();
        JsonObject o = new JsonObject();
        o.addProperty("contractOffer", c.user.contractOffer);
        o.addProperty("privacyPolicy", c.user.privacyPolicy);
        return o;
    }
}
