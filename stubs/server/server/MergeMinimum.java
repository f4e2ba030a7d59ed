// The least of two paths that other areas of the stand-in own (sign-in codes, receipts), kept here
// only so the push and SMS tests of this branch run on their own; the owning areas' fuller paths
// replace these on merge.
//   GET client/confirmCode?code=  (session) checks the code of the SMS the stand-in "sent" to the
//                                 user's phone (smsTo), answers {sessionId, clientFullName}
//   GET gasstation/operationsList (session) the user's operations as {"operations": [...]}
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class MergeMinimum {

    private static final Map<StandInServer, MergeMinimum> BY_SERVER =
            Collections.synchronizedMap(new WeakHashMap<StandInServer, MergeMinimum>());

    private final Store store;
    private final Map<String, String> codes = new HashMap<String, String>();
    private final SecureRandom random = new SecureRandom();

    MergeMinimum(StandInServer server, Store store) {
        this.store = store;
        server.route("GET", "client/confirmCode", true, this::confirmCode);
        server.route("GET", "gasstation/operationsList", true, this::operations);
        BY_SERVER.put(server, this);
    }

    /** The text of the code SMS the stand-in sends to a registered phone (a new code per phone, kept until used). */
    public static String smsTo(StandInServer server, String phone) {
        MergeMinimum m = BY_SERVER.get(server);
        synchronized (m.store) {
            return "Your confirmation code: " + m.codeOf(Store.normalizePhone(phone));
        }
    }

    private String codeOf(String phone) {
        return codes.computeIfAbsent(phone, p -> String.format("%04d", random.nextInt(10000)));
    }

    private JsonElement confirmCode(StandInServer.Call c) {
        String code = c.param("code");
        if (code == null || !code.equals(codes.get(c.user.phone))) {
            throw new StandInServer.ApiError(200, "WRONG_CODE", "The code is wrong.");
        }
        codes.remove(c.user.phone);
        JsonObject o = new JsonObject();
        o.addProperty("sessionId", c.sessionId);
        o.addProperty("clientFullName", c.user.fullName());
        return o;
    }

    private JsonElement operations(StandInServer.Call c) {
        JsonArray list = new JsonArray();
        for (JsonObject o : c.user.operations) list.add(o.deepCopy());
        JsonObject o = new JsonObject();
        o.add("operations", list);
        return o;
    }
}
