// Stands in for the backend's account paths: registration, the SMS code that confirms it, password
// reset (code by SMS, then a new password). A code is made per request (random digits), "sent" by
// printing it to the log, and readable by tests through StandInServer.smsCode(phone). A registered
// user is kept aside until the code confirms the phone; only then can they sign in.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Accounts {

    /** A code sent by SMS, waiting for client/confirmCode under the session handed out with it. */
    private static final class Pending {
        final Store.User user;
        final boolean registration;
        final String code;

        Pending(Store.User user, boolean registration, String code) {
            this.user = user;
            this.registration = registration;
            this.code = code;
        }
    }

    private final StandInServer server;
    private final Store store;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Pending> pendingBySession = new HashMap<String, Pending>();
    private final Map<String, Store.User> unconfirmedByPhone = new HashMap<String, Store.User>();
    private final Map<String, String> lastCodeByPhone = new HashMap<String, String>();
    private final Set<String> resetSessions = new HashSet<String>();

    Accounts(StandInServer server, Store store) {
        this.server = server;
        this.store = store;
        server.route("POST", "client/registration", false, this::register);
        server.route("GET", "client/confirmCode", false, this::confirmCode);
        server.route("POST", "client/resetPassword", false, this::resetPassword);
        server.route("POST", "client/setNewPassword", true, this::setNewPassword);
    }

    synchronized String smsCode(String phone) {
        return lastCodeByPhone.get(Store.normalizePhone(phone));
    }

    private JsonElement register(StandInServer.Call c) {
        String login = Store.text(c.body, "login");
        String password = Store.text(c.body, "password");
        if (Store.normalizePhone(login).isEmpty() || password == null || password.isEmpty()) {
            throw new StandInServer.ApiError(server.errorStatus, "BAD_REQUEST", "Phone number and password are required.");
        }
        if (store.findUser(login) != null) {
            throw new StandInServer.ApiError(server.errorStatus, "USER_ALREADY_EXISTS", "A user with this phone number is already registered.");
        }
        Store.User u = new Store.User(Store.normalizePhone(login), password);
        u.firstName = Store.text(c.body, "firstName");
        u.lastName = Store.text(c.body, "lastName");
        u.patronymic = Store.text(c.body, "patronymic");
        u.gender = Store.text(c.body, "gender");
        u.privacyPolicy = c.body.has("privacyPolicy") && c.body.get("privacyPolicy").getAsBoolean();
        u.contractOffer = c.body.has("contractOffer") && c.body.get("contractOffer").getAsBoolean();
        synchronized (this) {
            unconfirmedByPhone.put(u.phone, u);
        }
        JsonObject o = new JsonObject();
        o.addProperty("sessionId", sendCode(u, true));
        o.addProperty("login", u.phone);
        o.addProperty("firstName", u.firstName == null ? "" : u.firstName);
        o.addProperty("lastName", u.lastName == null ? "" : u.lastName);
        return o;
    }

    /** A new code for a registration waiting for its code, or a reset for a registered user. */
    private JsonElement resetPassword(StandInServer.Call c) {
        String phone = Store.normalizePhone(Store.text(c.body, "phone"));
        Store.User u;
        synchronized (this) {
            u = unconfirmedByPhone.get(phone);
        }
        boolean registration = u != null;
        if (u == null) u = store.findUser(phone);
        if (u == null) {
            throw new StandInServer.ApiError(server.errorStatus, "USER_NOT_FOUND", "No user is registered with this phone number.");
        }
        JsonObject o = new JsonObject();
        o.addProperty("sessionId", sendCode(u, registration));
        o.addProperty("phone", u.phone);
        return o;
    }

    private synchronized JsonElement confirmCode(StandInServer.Call c) {
        Pending pending = c.sessionId == null ? null : pendingBySession.get(c.sessionId);
        if (pending == null) {
            throw new StandInServer.ApiError(server.errorStatus, "SESSION_INVALID", "Your session has expired. Please sign in again.");
        }
        if (!pending.code.equals(c.param("code"))) {
            throw new StandInServer.ApiError(server.errorStatus, "WRONG_CODE", "The code is wrong. Check the SMS and try again.");
        }
        pendingBySession.remove(c.sessionId);
        Store.User user = pending.user;
        if (pending.registration) {
            unconfirmedByPhone.remove(user.phone);
            Store.User added = store.addUser(user.phone, user.password);
            added.firstName = user.firstName;
            added.lastName = user.lastName;
            added.patronymic = user.patronymic;
            added.gender = user.gender;
            added.privacyPolicy = user.privacyPolicy;
            added.contractOffer = user.contractOffer;
            user = added;
        }
        String sessionId = store.openSession(user);
        if (!pending.registration) resetSessions.add(sessionId);
        JsonObject o = new JsonObject();
        o.addProperty("sessionId", sessionId);
        o.addProperty("clientFullName", user.fullName());
        return o;
    }

    /** Only a session opened by a confirmed reset code may set a new password; the old one is gone. */
    private synchronized JsonElement setNewPassword(StandInServer.Call c) {
        String password = c.param("password");
        if (!resetSessions.remove(c.sessionId)) {
            throw new StandInServer.ApiError(server.errorStatus, "ACCESS_DENIED", "Confirm the code from the SMS first.");
        }
        if (password == null || password.isEmpty()) {
            throw new StandInServer.ApiError(server.errorStatus, "BAD_REQUEST", "The new password is empty.");
        }
        c.user.password = password;
        JsonObject o = new JsonObject();
        o.addProperty("status", "OK");
        return o;
    }

    private synchronized String sendCode(Store.User user, boolean registration) {
        String code = String.format("%04d", random.nextInt(10000));
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        pendingBySession.put(sessionId, new Pending(user, registration, code));
        lastCodeByPhone.put(user.phone, code);
        System.out.println("stand-in: SMS to +" + user.phone + ": code " + code);
        return sessionId;
    }
}
