// Part of the server stand-in for tests and local runs: core (data, sessions, routing, login/desktop/logout/organ endpoints).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

/** Small HTTP stand-in for the office-automation server; answers are computed from the loaded data. */
public final class StubServer {

    public static final int DEFAULT_PORT = 8086;
    public static final String ROOT = "/goa";
    static final String EXPIRED = "会话已失效，请重新登录";
    private static final Map<Integer, StubServer> RUNNING = new HashMap<>();

    /** One logged-in session: who, and which organ (post) is current. */
    public static final class Session {
        public final int userId;
        public int organId;
        Session(int userId, int organId) { this.userId = userId; this.organId = organId; }
    }

    /** One parsed request: path below the context root, merged params (query wins) and session. */
    public static final class Req {
        public final HttpExchange ex;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> params;
        public Session session;
        /** Uploaded files of a multipart request: field name -> bytes (params holds the file name). */
        public final Map<String, byte[]> files = new HashMap<>();
        Req(HttpExchange ex, String path, Map<String, String> query, Map<String, String> params) {
            this.ex = ex; this.path = path; this.query = query; this.params = params;
        }
        public String p(String key) { String v = params.get(key); return v == null ? "" : v.trim(); }
        public int intP(String key, int def) {
            try { return Integer.parseInt(p(key)); } catch (NumberFormatException e) { return def; }
        }
    }

    /** A non-JSON answer (file bytes, errors on downloads). */
    public record Raw(int code, String type, byte[] body) { }

    public interface Handler { Object handle(Req r) throws Exception; }

    private record Route(boolean needsSession, Handler handler) { }

    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, ToIntFunction<Session>> counters = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final String initialJson;
    private JsonObject data;
    private HttpServer http;

    private StubServer(String json) {
        this.initialJson = json;
        load(json);
        route("/mobile/checkLogin", false, this::checkLogin);
        route("/mobile/getDesktopIconNum", true, this::desktopIconNum);
        route("/mobile/logout", true, this::logout);
        route("/mobile/getAllPersons4CurrentUser", true, this::allPersons);
        route("/mobile/switchOrgan", true, this::switchOrgan);
        ContactsApi.register(this);
        BulletinApi.register(this);
        MeetApi.register(this);
        FiledpApi.register(this);
        UpdateApi.register(this);
        DocApi.register(this);
        TaskApi.register(this);
        NoticeApi.register(this);
        NewsApi.register(this);
    }

    // ---------------------------------------------------------------- lifecycle

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        String json = args.length > 1 ? Files.readString(Path.of(args[1]), StandardCharsets.UTF_8) : defaultJson();
        StubServer s = start(port, json);
        System.out.println("stub server on " + s.baseUrl());
        System.out.println("VPN gateway on " + new VpnGateway(VpnGateway.DEFAULT_PORT).address(0));
    }

    /** Starts (or returns the already running) stand-in on 127.0.0.1:port with the bundled data. */
    public static StubServer start(int port) {
        return start(port, null);
    }

    static synchronized StubServer start(int port, String json) {
        StubServer running = RUNNING.get(port);
        if (running != null) return running;
        try {
            StubServer s = new StubServer(json != null ? json : defaultJson());
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.http.createContext("/", s::serve);
            s.http.start();
            RUNNING.put(s.port(), s);
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start stub server on port " + port, e);
        }
    }

    public void stop() {
        synchronized (StubServer.class) {
            RUNNING.values().remove(this);
        }
        http.stop(0);
    }

    public int port() { return http.getAddress().getPort(); }

    /** e.g. http://127.0.0.1:8086/goa */
    public String baseUrl() { return "http://127.0.0.1:" + port() + ROOT; }

    /** Replaces the loaded data with the given JSON text (same layout as data.json). */
    public synchronized void load(String json) {
        JsonObject d = JsonParser.parseString(json).getAsJsonObject();
        for (String key : new String[] {"users", "units", "organs", "persons", "groups", "bulletins", "schedules", "govMeetings", "attendMenu", "attendLocations", "attendApplies", "fileSends", "releases"}) {
            if (!d.has(key)) d.add(key, new JsonArray());
        }
        for (JsonElement u : d.getAsJsonArray("units")) {
            if (byId(d.getAsJsonArray("organs"), u.getAsJsonObject().get("id").getAsInt()) != null) {
                throw new IllegalArgumentException("unit and organ ids must differ: " + u);
            }
        }
        data = d;
    }

    /** Goes back to the data the server was started with; sessions stay. */
    public synchronized void reset() { load(initialJson); }

    /** Number of open sessions (for tests). */
    public synchronized int sessionCount() { return sessions.size(); }

    static String defaultJson() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/data.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Path p = Path.of("stubs/server/stubserver/data.json");
        if (Files.exists(p)) return Files.readString(p, StandardCharsets.UTF_8);
        throw new IOException("stubserver/data.json not found on the class path");
    }

    // ---------------------------------------------------------------- routing

    /** Registers a path below /goa; a path ending in "/*" matches every path under it (the longest one wins). */
    public void route(String path, boolean needsSession, Handler h) { routes.put(path, new Route(needsSession, h)); }

    /** Registers an action of the dispatch URL /goa/mobile (action from query or form). */
    public void action(String action, boolean needsSession, Handler h) { route("/mobile?action=" + action, needsSession, h); }

    /** Registers a desktop badge: module key -> count for the session. */
    public void counter(String key, ToIntFunction<Session> f) { counters.put(key, f); }

    private void serve(HttpExchange ex) {
        try {
            String raw = ex.getRequestURI().getRawPath();
            if (!raw.startsWith(ROOT)) {
                send(ex, new Raw(404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8)));
                return;
            }
            String path = URLDecoder.decode(raw.substring(ROOT.length()), StandardCharsets.UTF_8);
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, byte[]> files = new HashMap<>();
            Map<String, String> params = type != null && type.startsWith("multipart/form-data")
                    ? parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), files)
                    : parseForm(new String(body, StandardCharsets.UTF_8));
            params.putAll(query);
            Req r = new Req(ex, path, query, params);
            r.files.putAll(files);
            Object answer;
            synchronized (this) {
                answer = dispatch(r);
            }
            send(ex, answer);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, new Raw(500, "application/json;charset=UTF-8",
                        gson.toJson(fail("服务器错误: " + e)).getBytes(StandardCharsets.UTF_8)));
            } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
    }

    private Object dispatch(Req r) throws Exception {
        String key = r.path.equals("/mobile") ? "/mobile?action=" + r.p("action") : r.path;
        Route route = routes.get(key);
        if (route == null) {
            // the longest "/*" path that matches
            String best = "";
            for (Map.Entry<String, Route> e : routes.entrySet()) {
                String k = e.getKey();
                if (k.endsWith("/*") && r.path.startsWith(k.substring(0, k.length() - 1)) && k.length() > best.length()) {
                    route = e.getValue();
                    best = k;
                }
            }
        }
        if (route == null) {
            return r.path.equals("/mobile") ? fail("未知的action: " + r.p("action"))
                    : new Raw(404, "application/json;charset=UTF-8", gson.toJson(fail("接口不存在: " + r.path)).getBytes(StandardCharsets.UTF_8));
        }
        r.session = currentSession(r.ex);
        if (route.needsSession() && r.session == null) return fail(EXPIRED);
        return route.handler().handle(r);
    }

    private void send(HttpExchange ex, Object answer) throws IOException {
        Raw raw = answer instanceof Raw rr ? rr
                : new Raw(200, "application/json;charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type());
        // no kept-alive connections: a client never reuses one that the server has since closed
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(raw.code(), raw.body().length == 0 ? -1 : raw.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.body());
        }
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            m.put(k, v);
        }
        return m;
    }

    /** Text fields of a multipart/form-data body; file fields go to files, their file name to the result. */
    static Map<String, String> parseMultipart(byte[] body, String boundary, Map<String, byte[]> files) {
        Map<String, String> m = new LinkedHashMap<>();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                files.put(name.group(1), bytes);
                m.put(name.group(1), new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                m.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    private Session currentSession(HttpExchange ex) {
        String id = cookie(ex, "JSESSIONID");
        Session s = id == null ? null : sessions.get(id);
        if (s == null) return null;
        // the data may have been replaced: the user and the post must still exist
        if (user(s.userId) == null || post(s.userId, s.organId) == null) return null;
        return s;
    }

    static String cookie(HttpExchange ex, String name) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String c : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) return kv[1];
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- answers and data helpers

    public JsonObject ok(String desc, Object data) {
        JsonObject o = obj("status", 1, "desc", desc);
        o.add("data", gson.toJsonTree(data));
        return o;
    }

    public JsonObject ok(Object data) { return ok("成功", data); }

    public JsonObject fail(String desc) { return obj("status", 0, "desc", desc, "data", null); }

    /** Builds a JSON object from key, value pairs. */
    public JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        return o;
    }

    /** One page of rows: pageIndex is 0-based; pageCount is at least 1. */
    public JsonObject page(List<? extends JsonElement> rows, Req r) {
        int size = Math.max(1, r.intP("pageSize", 10));
        int index = Math.max(0, r.intP("pageIndex", 0));
        int count = Math.max(1, (rows.size() + size - 1) / size);
        int from = Math.min(rows.size(), index * size);
        JsonArray list = new JsonArray();
        rows.subList(from, Math.min(rows.size(), from + size)).forEach(list::add);
        JsonObject o = obj("total", rows.size(), "pageSize", size, "pageIndex", index, "pageCount", count, "startNumber", from);
        o.add("data", list);
        return o;
    }

    public JsonArray list(String name) { return data.getAsJsonArray(name); }

    public static JsonObject byId(JsonArray arr, int id) {
        for (JsonElement e : arr) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id") && o.get("id").getAsInt() == id) return o;
        }
        return null;
    }

    public static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    public static int num(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? 0 : o.get(key).getAsInt();
    }

    public JsonObject user(int userId) {
        for (JsonElement e : list("users")) if (num(e.getAsJsonObject(), "userId") == userId) return e.getAsJsonObject();
        return null;
    }

    public JsonObject unit(int id) { return byId(list("units"), id); }

    public JsonObject organ(int id) { return byId(list("organs"), id); }

    public JsonObject person(int id) { return byId(list("persons"), id); }

    /** A user's posts: the persons that carry the user's userId, one per organ. */
    public List<JsonObject> posts(int userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("persons")) if (num(e.getAsJsonObject(), "userId") == userId) out.add(e.getAsJsonObject());
        return out;
    }

    public JsonObject post(int userId, int organId) {
        for (JsonObject p : posts(userId)) if (num(p, "organId") == organId) return p;
        return null;
    }

    public String downLoadIp() { return baseUrl() + "/files"; }

    /** The Person answer shape (login, switchOrgan) for one post of a user. */
    public JsonObject personData(int userId, int organId) {
        JsonObject u = user(userId), p = post(userId, organId), o = organ(organId);
        JsonObject un = unit(num(o, "unitId"));
        return obj("unitId", num(un, "id"), "organId", organId, "personId", str(p, "id"), "userId", String.valueOf(userId),
                "unitName", str(un, "name"), "organName", str(o, "name"), "uid", str(u, "uid"),
                "personName", str(p, "name"), "downLoadIp", downLoadIp(), "mrDocEnabled", num(u, "mrDocEnabled") == 1);
    }

    // ---------------------------------------------------------------- core endpoints

    private Object checkLogin(Req r) {
        String uid = r.p("uid");
        JsonObject u = null;
        for (JsonElement e : list("users")) {
            JsonObject c = e.getAsJsonObject();
            if (!uid.isEmpty() && str(c, "uid").equals(uid) && str(c, "password").equals(r.params.get("password"))) u = c;
        }
        if (u == null) return fail("用户名或密码错误");
        int userId = num(u, "userId");
        List<JsonObject> posts = posts(userId);
        if (posts.isEmpty()) return fail("该用户没有所属部门");
        int organId = post(userId, num(u, "defaultOrganId")) != null ? num(u, "defaultOrganId") : num(posts.get(0), "organId");
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder id = new StringBuilder();
        for (byte x : b) id.append(String.format("%02X", x));
        sessions.put(id.toString(), new Session(userId, organId));
        r.ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/; HttpOnly");
        return ok("登录成功", personData(userId, organId));
    }

    private Object desktopIconNum(Req r) {
        JsonObject counts = new JsonObject();
        counters.forEach((k, f) -> counts.addProperty(k, f.applyAsInt(r.session)));
        return ok(counts);
    }

    private Object logout(Req r) {
        sessions.remove(cookie(r.ex, "JSESSIONID"));
        r.ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=; Path=/; Max-Age=0");
        return ok("注销成功", null);
    }

    private Object allPersons(Req r) {
        JsonObject u = user(r.session.userId);
        List<JsonObject> posts = posts(r.session.userId);
        JsonArray out = new JsonArray();
        for (JsonObject p : posts) {
            JsonObject o = organ(num(p, "organId"));
            JsonObject un = unit(num(o, "unitId"));
            out.add(obj("status", "1", "token", null, "userId", r.session.userId, "uid", str(u, "uid"),
                    "personId", num(p, "id"), "personName", str(p, "name"), "organId", num(o, "id"),
                    "organName", str(o, "name"), "unitId", num(un, "id"), "unitName", str(un, "name"),
                    "coreMail", null, "isPluralistic", posts.size() > 1));
        }
        return ok(out);
    }

    private Object switchOrgan(Req r) {
        int organId = r.intP("organId", -1);
        if (post(r.session.userId, organId) == null) return fail("您不属于该部门");
        r.session.organId = organId;
        return ok("切换成功", personData(r.session.userId, organId));
    }
}
