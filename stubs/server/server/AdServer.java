// Stands in for the ad server the app's banners call (setting "ads_base_url", by default
// https://ads.example/): a plain XML protocol on its own path of the stand-in server, "/ads/".
// The app POSTs <root><inXML><Request Type="N">...</Request></inXML></root> to
// {ads_base_url}YOUR_CLIENT_GUID and reads <getData><outXML><Response><Result><Code>..</Code>
// </Result>...</Response></outXML></getData>:
//   1004 opens a session (channelType, phoneNumber, DeviceId),
//   1001 returns the proposals of a position (channelType, phoneNumber, position) from ads.json,
//   1002 returns a file (BinaryId) from ads.json, its body base64,
//   1003 records an action (channelType, ProposalID, ActionType 1 click / 2 view).
// Codes: 0 done, 1 bad request, 2 unknown session, 3 unknown proposal or file. Tests read what
// the app sent through AdServer.of(server).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class AdServer {

    /** The path the ad server answers under; runs and tests point "ads_base_url" at it. */
    public static final String PATH = "/ads/";

    private static final Map<StandInServer, AdServer> BY_SERVER =
            Collections.synchronizedMap(new WeakHashMap<StandInServer, AdServer>());

    private final List<JsonObject> proposals = new ArrayList<JsonObject>();
    private final Map<Integer, JsonObject> binaries = new LinkedHashMap<Integer, JsonObject>();
    /** Open sessions: channelType + " " + phoneNumber -> DeviceId. */
    private final Map<String, String> sessions = new LinkedHashMap<String, String>();
    /** Proposal ids handed out on each channel (an action must name one of them). */
    private final Map<String, Set<Integer>> served = new LinkedHashMap<String, Set<Integer>>();
    private final List<Map<String, String>> requests = new ArrayList<Map<String, String>>();
    private final List<int[]> actions = new ArrayList<int[]>();

    AdServer(StandInServer server) {
        JsonObject data = StandInServer.readData("ads.json").getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("proposals")) proposals.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("binaries")) {
            binaries.put(e.getAsJsonObject().get("binaryId").getAsInt(), e.getAsJsonObject());
        }
        server.page(PATH, this::handle);
        BY_SERVER.put(server, this);
    }

    /** The ad stand-in of a stand-in server. */
    public static AdServer of(StandInServer server) {
        return BY_SERVER.get(server);
    }

    /** The ad base URL of a started stand-in server, for the "ads_base_url" setting. */
    public static String baseUrl(StandInServer server) {
        return server.baseUrl().replace(StandInServer.BASE_PATH, PATH);
    }

    /** Every request the app sent, oldest first: "Type" and the Request's child elements. */
    public synchronized List<Map<String, String>> requests() {
        return new ArrayList<Map<String, String>>(requests);
    }

    /** The actions recorded, oldest first: {proposal id, action type (1 click, 2 view)}. */
    public synchronized List<int[]> actions() {
        return new ArrayList<int[]>(actions);
    }

    private void handle(HttpExchange ex) throws IOException {
        String answer;
        if (!"POST".equals(ex.getRequestMethod()) || !ex.getRequestURI().getPath().equals(PATH + "YOUR_CLIENT_GUID")) {
            answer = result(1, "");
        } else {
            Map<String, String> request = parse(ex.getRequestBody());
            synchronized (this) {
                if (request != null) requests.add(request);
                answer = request == null ? result(1, "") : answer(request);
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/xml; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private String answer(Map<String, String> r) {
        String channel = r.get("channelType");
        switch (number(r.get("Type"))) {
            case 1004: {
                String phone = r.get("phoneNumber");
                String device = r.get("DeviceId");
                if (empty(channel) || empty(phone) || empty(device)) return result(1, "");
                sessions.put(channel + " " + phone, device);
                return result(0, "");
            }
            case 1001: {
                int position = number(r.get("position"));
                if (empty(channel) || position < 0) return result(1, "");
                if (!sessions.containsKey(channel + " " + r.get("phoneNumber"))) return result(2, "");
                StringBuilder out = new StringBuilder("<Proposals>");
                Set<Integer> ids = served.computeIfAbsent(channel, k -> new HashSet<Integer>());
                for (JsonObject p : proposals) {
                    if (p.get("position").getAsInt() != position) continue;
                    ids.add(p.get("id").getAsInt());
                    out.append("<Proposal><ID>").append(p.get("id").getAsInt()).append("</ID><Type>")
                            .append(p.get("type").getAsInt()).append("</Type><Duration>")
                            .append(p.get("duration").getAsInt()).append("</Duration><Content BinaryId=\"")
                            .append(p.get("binaryId").getAsInt()).append("\"/><Action OnClick=\"")
                            .append(escape(p.get("url").getAsString())).append("\"/></Proposal>");
                }
                return result(0, out.append("</Proposals>").toString());
            }
            case 1002: {
                JsonObject b = binaries.get(number(r.get("BinaryId")));
                if (b == null) return result(3, "");
                return result(0, "<Binary><BinaryId>" + b.get("binaryId").getAsInt() + "</BinaryId><Type>"
                        + escape(b.get("type").getAsString()) + "</Type><Name>" + escape(b.get("name").getAsString())
                        + "</Name><Body>" + b.get("body").getAsString() + "</Body></Binary>");
            }
            case 1003: {
                int proposal = number(r.get("ProposalID"));
                int type = number(r.get("ActionType"));
                if (empty(channel) || (type != 1 && type != 2)) return result(1, "");
                if (!sessions.keySet().stream().anyMatch(k -> k.startsWith(channel + " "))) return result(2, "");
                Set<Integer> ids = served.get(channel);
                if (ids == null || !ids.contains(proposal)) return result(3, "");
                actions.add(new int[] {proposal, type});
                return result(0, "");
            }
            default:
                return result(1, "");
        }
    }

    private static String result(int code, String content) {
        return "<getData><outXML><Response>" + content + "<Result><Code>" + code
                + "</Code></Result></Response></outXML></getData>";
    }

    /** The Request element's Type and child elements, or null when the body is not the protocol's XML. */
    private static Map<String, String> parse(InputStream in) {
        try {
            java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
            byte[] body = buffer.toByteArray();
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(body)).getDocumentElement();
            Element inXml = child(root, "inXML");
            Element request = inXml == null ? null : child(inXml, "Request");
            if (!"root".equals(root.getTagName()) || request == null) return null;
            Map<String, String> map = new LinkedHashMap<String, String>();
            map.put("Type", request.getAttribute("Type"));
            for (Node n = request.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) map.put(((Element) n).getTagName(), n.getTextContent().trim());
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    private static Element child(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(name)) return (Element) n;
        }
        return null;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
