// Stands in for the app's backend (the HTTP API under ".../mobile/" that
// by.st.dp.network.services.* call). A local server on 127.0.0.1 with a free port, state in memory
// (Store, Stations), every answer computed from the request and that state. Sign-in is a plain
// stand-in: a password is compared exactly as the app sent it.
//
// Use from tests / the start command:
//   StandInServer server = new StandInServer();
//   String baseUrl = server.start();            // "http://127.0.0.1:PORT/mobile/"
//   server.addUser("375291234567", Formats.encrypt("pass"));  // seed in the form the app sends
//   ...
//   server.stop();
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class StandInServer {

    /** The path the app's base URL ends with. */
    public static final String BASE_PATH = "/mobile/";

    private final Store store = new Store();
    private final Stations stations;
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final Map<String, com.sun.net.httpserver.HttpHandler> pages = new HashMap<String, com.sun.net.httpserver.HttpHandler>();
    private final List<String[]> received = new ArrayList<String[]>();
    private final Gson gson = new Gson();
    private HttpServer http;
    private ExecutorService executor;
    int errorStatus = 200;
    private final Accounts accounts;

    /** Loads users.json and stations.json (class path first, else the folder of this source file). */
    public StandInServer() {
        store.seed(readData("users.json").getAsJsonArray());
        stations = new Stations(readData("stations.json").getAsJsonObject());
        route("POST", "client/authorization", false, this::login);
        route("GET", "client/logout", true, this::logout);
        route("GET", "client/profile", true, this::profile);
        route("GET", "client/cards", true, this::cards);
        route("GET", "client/vehicleList", true, this::vehicles);
        route("POST", "v2/services/fullServiceList", true, this::serviceList);
        route("GET", "client/getFilters", true, c -> stations.filters(c.user));
        route("POST", "client/applyFilters", true, this::applyFilters);
        new DeviceLog(this);
        new AdServer(this);
        new Receipts(this, readData("notifications.json").getAsJsonObject(), readData("fines.json").getAsJsonArray());
        accounts = new Accounts(this, store);
        new Vehicles(this);
        new Fuel(this, store);
        new Cafe(this, store, stations);
        new Documents(this);
        new Cards(this, store);
    }

    // ---- public API ----------------------------------------------------------------------------

    /** Starts listening on 127.0.0.1 on a free port; returns the base URL "http://127.0.0.1:PORT/mobile/". */
    public synchronized String start() {
        if (http == null) {
            try {
                http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server could not bind 127.0.0.1", e);
            }
            executor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "stand-in-server");
                    t.setDaemon(true);
                    return t;
                }
            });
            http.setExecutor(executor);
            http.createContext("/", this::handle);
            for (Map.Entry<String, com.sun.net.httpserver.HttpHandler> page : pages.entrySet()) {
                http.createContext(page.getKey(), page.getValue());
            }
            http.start();
        }
        return baseUrl();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    public synchronized String baseUrl() {
        if (http == null) throw new IllegalStateException("stand-in server is not started");
        return "http://127.0.0.1:" + http.getAddress().getPort() + BASE_PATH;
    }

    /** Adds (or replaces) a user; the password must be in the form the app sends (after its encryption). */
    public void addUser(String phone, String passwordAsSent) {
        addUser(phone, passwordAsSent, null, null);
    }

    public void addUser(String phone, String passwordAsSent, String firstName, String lastName) {
        Store.User u = store.addUser(phone, passwordAsSent);
        u.firstName = firstName;
        u.lastName = lastName;
    }

    /**
     * HTTP status of app-level errors (wrong credentials, SESSION_INVALID, ...). Default 200: the
     * app's GsonResponseConverterFactory turns a 2xx body holding "errorCode" into a DpException,
     * which ErrorHandler needs to route SESSION_INVALID. With 4xx the app gets an HttpException and
     * ErrorHandler still reads the description from the same body.
     */
    public void setErrorStatus(int status) {
        errorStatus = status;
    }

    /** The JSON bodies (query parameters for a GET) of the requests the app sent to a path, oldest first. */
    public List<JsonObject> received(String path) {
        List<JsonObject> bodies = new ArrayList<JsonObject>();
        synchronized (received) {
            for (String[] r : received) if (r[0].equals(path)) bodies.add(JsonParser.parseString(r[1]).getAsJsonObject());
        }
        return bodies;
    }

    /** The code of the last SMS the stand-in "sent" to a phone (registration, password reset); null when none. */
    public String smsCode(String phone) {
        return accounts.smsCode(phone);
    }

    /** Manual runs: prints the base URL and serves until killed. */
    public static void main(String[] args) throws InterruptedException {
        System.out.println(new StandInServer().start());
        Thread.currentThread().join();
    }

    // ---- paths ---------------------------------------------------------------------------------

    private JsonElement login(Call c) {
        Store.User user = store.findUser(Store.text(c.body, "login"));
        String password = Store.text(c.body, "password");
        if (user == null || password == null || !password.equals(user.password)) {
            throw new ApiError(errorStatus, "WRONG_CREDENTIALS", "Wrong phone number or password.");
        }
        JsonObject o = new JsonObject();
        o.addProperty("sessionId", store.openSession(user));
        o.addProperty("privacyPolicy", user.privacyPolicy);
        o.addProperty("contractOffer", user.contractOffer);
        return o;
    }

    private JsonElement logout(Call c) {
        store.closeSession(c.sessionId);
        JsonObject o = new JsonObject();
        o.addProperty("status", "OK");
        return o;
    }

    private JsonElement profile(Call c) {
        JsonObject o = new JsonObject();
        o.addProperty("fullName", c.user.fullName());
        o.addProperty("phoneNumber", c.user.phone);
        o.addProperty("discountCardNumber", c.user.loyaltyCardNumber);
        return o;
    }

    private JsonElement cards(Call c) {
        JsonObject o = new JsonObject();
        o.addProperty("mainAliasToken", c.user.mainAliasToken);
        o.add("paymentCards", array(c.user.paymentCards));
        o.add("fuelCards", array(c.user.fuelCards));
        return o;
    }

    private JsonElement vehicles(Call c) {
        JsonObject o = new JsonObject();
        o.add("vehicles", array(c.user.vehicles));
        return o;
    }

    private JsonElement serviceList(Call c) {
        JsonObject o = new JsonObject();
        o.add("items", stations.list(c.user, c.body));
        o.addProperty("filtersIsActive", c.user.filtersActive());
        return o;
    }

    private JsonElement applyFilters(Call c) {
        stations.apply(c.user, c.body);
        return serviceList(c);
    }

    // ---- plumbing ------------------------------------------------------------------------------

    interface Handler {
        JsonElement handle(Call call);
    }

    private static final class Route {
        final String method;
        final boolean needsSession;
        final Handler handler;

        Route(String method, boolean needsSession, Handler handler) {
            this.method = method;
            this.needsSession = needsSession;
            this.handler = handler;
        }
    }

    /** One request: its query parameters and form fields, JSON body ({} when none) and, on session paths, the user. */
    static final class Call {
        final Map<String, List<String>> query;
        final JsonObject body;
        final String sessionId;
        Store.User user;

        Call(Map<String, List<String>> query, JsonObject body, String sessionId) {
            this.query = query;
            this.body = body;
            this.sessionId = sessionId;
        }

        String param(String name) {
            List<String> values = query.get(name);
            return values == null ? null : values.get(values.size() - 1);
        }
    }

    /** An answer in the app's error body shape: {"errorCode": ..., "errorDescription": ...}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String code;

        ApiError(int status, String code, String description) {
            super(description);
            this.status = status;
            this.code = code;
        }
    }

    void route(String method, String path, boolean needsSession, Handler handler) {
        routes.put(path, new Route(method, needsSession, handler));
    }

    /** Serves a path outside the JSON API (a page, another protocol) on the same port. */
    void page(String path, com.sun.net.httpserver.HttpHandler handler) {
        pages.put(path, handler);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement out;
        try {
            String path = ex.getRequestURI().getPath();
            Route route = path.startsWith(BASE_PATH) ? routes.get(path.substring(BASE_PATH.length())) : null;
            if (route == null) {
                throw new ApiError(404, "NOT_FOUND", "No such path: " + path);
            }
            if (!route.method.equals(ex.getRequestMethod())) {
                throw new ApiError(405, "METHOD_NOT_ALLOWED", path + " takes " + route.method + ".");
            }
            Map<String, List<String>> query = parseQuery(ex.getRequestURI().getRawQuery());
            boolean form = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded");
            if (form) query.putAll(parseQuery(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            Call call = new Call(query, form ? new JsonObject() : parseBody(ex.getRequestBody()), sessionId(ex, query));
            JsonObject sent = call.body.deepCopy();
            for (Map.Entry<String, List<String>> q : query.entrySet()) sent.addProperty(q.getKey(), call.param(q.getKey()));
            synchronized (received) {
                received.add(new String[] {path.substring(BASE_PATH.length()), sent.toString()});
            }
            if (route.needsSession) {
                call.user = store.userOfSession(call.sessionId);
                if (call.user == null) {
                    throw new ApiError(errorStatus, "SESSION_INVALID", "Your session has expired. Please sign in again.");
                }
            }
            synchronized (store) {
                out = route.handler.handle(call);
            }
        } catch (ApiError e) {
            status = e.status;
            out = errorBody(e.code, e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            out = errorBody("SERVER_ERROR", "The stand-in server failed: " + e);
        }
        byte[] bytes = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static JsonObject errorBody(String code, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("errorDescription", description);
        return o;
    }

    /** "@NeedAuth: HEADER" sends a "sessionId" header, "@NeedAuth: YES" a "sessionId" query parameter. */
    private String sessionId(HttpExchange ex, Map<String, List<String>> query) {
        String header = ex.getRequestHeaders().getFirst("sessionId");
        if (header != null) return header;
        List<String> ids = query.get("sessionId");
        if (ids == null) return null;
        for (String id : ids) {
            if (store.userOfSession(id) != null) return id;
        }
        return ids.get(0);
    }

    private static Map<String, List<String>> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, List<String>> map = new HashMap<String, List<String>>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            List<String> values = map.get(key);
            if (values == null) map.put(key, values = new ArrayList<String>());
            values.add(value);
        }
        return map;
    }

    private static JsonObject parseBody(InputStream in) throws IOException {
        String text = new String(readAll(in), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        JsonElement e;
        try {
            e = JsonParser.parseString(text);
        } catch (RuntimeException bad) {
            throw new ApiError(400, "BAD_REQUEST", "The request body is not JSON.");
        }
        if (!e.isJsonObject()) throw new ApiError(400, "BAD_REQUEST", "The request body is not a JSON object.");
        return e.getAsJsonObject();
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o.deepCopy());
        return a;
    }

    static JsonElement readData(String name) {
        InputStream in = StandInServer.class.getResourceAsStream(name);
        try {
            if (in == null) {
                File file = new File(System.getProperty("standin.data", "stubs/server/server"), name);
                if (!file.isFile()) {
                    throw new IllegalStateException("stand-in data " + name + " is neither on the class path"
                            + " (package server) nor at " + file.getAbsolutePath());
                }
                in = new FileInputStream(file);
            }
            return JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read stand-in data " + name, e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
            return buf.toByteArray();
        } finally {
            in.close();
        }
    }
}
