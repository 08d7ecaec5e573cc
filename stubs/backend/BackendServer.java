// Stand-in for the app's own server (not rebuilt here): an in-memory backend on the JDK HTTP server.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Routing, the {code,msg,data} envelope, the token check and the state every area handler works on.
 * Access tokens live for the system property nohi.token.ttl seconds (default 7200), read on each check.
 */
public class BackendServer {
    static final int OPEN = 0, OPTIONAL = 1, AUTH = 2;
    static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static volatile BackendServer current;

    interface Handler {
        Object handle(Call c) throws Fail;
    }

    static class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class User {
        int id, sex, login_type;
        String im_number, userSig, mobile, wx_code, nick_name, birthday, head_url, location;
        String province, city, district, province_code, city_code;
    }

    /** kind: "time" (timed video), "hi" (intro video) or "response" (a Hi answering time video time_id). */
    static class Video {
        int id, user_id, time_id, to_user, width, height, is_read, is_use = 1;
        String kind, video_url, cover_url, content, location, duration;
        long create_at, expire_at;
        boolean rejected;
    }

    static class Session {
        final int uid;
        final String refresh;
        final long issued = System.currentTimeMillis();

        Session(int uid, String refresh) {
            this.uid = uid;
            this.refresh = refresh;
        }
    }

    static class Call {
        final String token;
        final JsonObject body;
        final Map<String, String> query;
        User user;
        String msg = "success";

        Call(String token, JsonObject body, Map<String, String> query) {
            this.token = token;
            this.body = body;
            this.query = query;
        }

        String s(String key) {
            JsonElement e = body.get(key);
            if (e != null && !e.isJsonNull()) return e.getAsString();
            return query.get(key);
        }

        int i(String key, int def) {
            String v = s(key);
            try {
                return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        User me() throws Fail {
            if (user == null) throw new Fail(206, "请先登录");
            return user;
        }
    }

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Integer> levels = new HashMap<>();
    private HttpServer server;

    final Map<Integer, User> users = new LinkedHashMap<>();
    final List<Video> videos = new ArrayList<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Integer> refreshTokens = new HashMap<>();
    final Set<String> likes = new HashSet<>();
    final Set<String> friends = new HashSet<>();
    final Map<Integer, Set<Integer>> sayNo = new HashMap<>();
    final Set<String> signatures = new HashSet<>();
    final Map<String, String> outbox = new HashMap<>();
    /** Reports and feedback as the app sent them, with "from_user" (the sender's id) added. */
    public final List<JsonObject> reports = new ArrayList<>();
    public final List<JsonObject> feedback = new ArrayList<>();
    /** Hour choices served by api/config/getConfig. */
    public final List<String> durations = new ArrayList<>(Arrays.asList("1", "3", "6", "12"));
    int nextUserId = 10001, nextVideoId = 1001;

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[backend] serving " + s.baseUrl());
    }

    public static BackendServer start(int port) {
        BackendServer s = new BackendServer();
        try {
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        s.server.setExecutor(Executors.newCachedThreadPool());
        LoginApi.register(s);
        UserApi.register(s);
        FeedApi.register(s);
        VideoApi.register(s);
        MessageApi.register(s);
        SettingApi.register(s);
        s.server.createContext("/", s::serve);
        Storage.install(s);
        ImRelay.install(s.server);
        s.server.start();
        current = s;
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        if (current == this) current = null;
    }

    /** The last SMS code sent to this mobile (login, bind or write-off), or null. */
    public synchronized String lastCode(String mobile) {
        return outbox.get(normMobile(mobile));
    }

    /** The userSig issued to the user with this IM number, or null when unknown. */
    public static String userSigOf(String imNumber) {
        BackendServer s = current;
        if (s == null) return null;
        synchronized (s) {
            User u = s.byIm(imNumber);
            return u == null ? null : u.userSig;
        }
    }

    HttpServer http() {
        return server;
    }

    void route(String path, int level, Handler h) {
        handlers.put(path, h);
        levels.put(path, level);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Handler h = handlers.get(path);
        if (h == null) {
            reply(ex, 404, envelope(404, "not found: " + path, null));
            return;
        }
        String raw = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        String out;
        synchronized (this) {
            try {
                JsonObject body = raw.startsWith("{") ? JsonParser.parseString(raw).getAsJsonObject() : new JsonObject();
                Call c = new Call(ex.getRequestHeaders().getFirst("token"), body, query(ex.getRequestURI().getRawQuery()));
                authenticate(c, levels.get(path));
                Object data = h.handle(c);
                out = envelope(200, c.msg, data);
            } catch (Fail f) {
                out = envelope(f.code, f.getMessage(), null);
            } catch (RuntimeException e) {
                out = envelope(500, "bad request: " + e, null);
            }
        }
        reply(ex, 200, out);
    }

    private void authenticate(Call c, int level) throws Fail {
        if (level == OPEN || (level == OPTIONAL && (c.token == null || c.token.isEmpty()))) return;
        Session s = c.token == null ? null : sessions.get(c.token);
        if (s == null || !users.containsKey(s.uid)) throw new Fail(206, "登录已失效，请重新登录");
        long ttl = Long.getLong("nohi.token.ttl", 7200L) * 1000L;
        if (System.currentTimeMillis() - s.issued >= ttl) throw new Fail(204, "token expired");
        c.user = users.get(s.uid);
    }

    static String envelope(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return GSON.toJson(m);
    }

    static void reply(HttpExchange ex, int status, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    // ---- state helpers shared by the area handlers ----

    static String randomHex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", RANDOM.nextInt(256)));
        return sb.toString();
    }

    static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    /** Digits only; a leading 86 country code on a 13-digit number is dropped. */
    static String normMobile(String mobile) {
        if (mobile == null) return null;
        String d = mobile.replaceAll("[^0-9]", "");
        return d.length() == 13 && d.startsWith("86") ? d.substring(2) : d;
    }

    User newUser(int loginType) {
        User u = new User();
        u.id = nextUserId++;
        u.im_number = String.valueOf(100000 + u.id);
        u.userSig = randomHex(16);
        u.login_type = loginType;
        users.put(u.id, u);
        profile(u);
        return u;
    }

    User byIm(String im) {
        for (User u : users.values()) if (u.im_number.equals(im)) return u;
        return null;
    }

    User byMobile(String mobile) {
        for (User u : users.values()) if (mobile != null && mobile.equals(u.mobile)) return u;
        return null;
    }

    User user(int id) throws Fail {
        User u = users.get(id);
        if (u == null) throw new Fail(400, "用户不存在");
        return u;
    }

    Video video(int id) throws Fail {
        for (Video v : videos) if (v.id == id) return v;
        throw new Fail(400, "视频不存在");
    }

    /** The access token, refresh token and user object of a fresh session (UserLoginResult). */
    Map<String, Object> newSession(User u) {
        String refresh = randomHex(16);
        refreshTokens.put(refresh, u.id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("access_token", newAccessToken(u.id, refresh));
        m.put("refresh_token", refresh);
        m.put("user", entity(u));
        return m;
    }

    String newAccessToken(int uid, String refresh) {
        String token = randomHex(16);
        sessions.put(token, new Session(uid, refresh));
        return token;
    }

    void dropSessions(int uid) {
        sessions.values().removeIf(s -> s.uid == uid);
        refreshTokens.values().removeIf(id -> id == uid);
    }

    /** UserEntity as the app stores it. */
    static Map<String, Object> entity(User u) {
        return map("id", u.id, "im_number", u.im_number, "userSig", u.userSig, "mobile", u.mobile,
                "nick_name", u.nick_name, "birthday", u.birthday, "head_url", u.head_url, "sex", u.sex,
                "login_type", u.login_type, "location", u.location);
    }

    /** The user half of a UserVideoBean. */
    static Map<String, Object> userBean(User u) {
        return map("user_id", String.valueOf(u.id), "im_number", u.im_number, "nick_name", u.nick_name == null ? "" : u.nick_name,
                "head_url", u.head_url, "sex", u.sex, "age", age(u.birthday), "province", u.province, "city", u.city,
                "district", u.district);
    }

    /** A UserVideoBean: the owner's fields plus the video's; create_at and expire_at in epoch seconds. */
    Map<String, Object> videoBean(Video v) {
        User owner = users.get(v.user_id);
        Map<String, Object> m = owner == null ? new LinkedHashMap<>() : userBean(owner);
        m.putAll(map("video_id", String.valueOf(v.id), "video_url", v.video_url, "cover_url", v.cover_url,
                "content", v.content, "location", v.location, "duration", v.duration, "width", v.width, "height", v.height,
                "create_at", String.valueOf(v.create_at), "expire_at", String.valueOf(v.expire_at), "status", 1,
                "is_use", "time".equals(v.kind) ? (active(v) ? 1 : 0) : v.is_use, "is_hi", "hi".equals(v.kind) ? 1 : 0,
                "is_read", v.is_read, "response_id", "response".equals(v.kind) ? v.id : 0));
        return m;
    }

    static boolean active(Video v) {
        return !"time".equals(v.kind) || v.expire_at > now();
    }

    /** A UserVideoResult page from the query's page and page_size. */
    static Map<String, Object> page(List<Map<String, Object>> all, Call c) {
        int size = Math.max(1, c.i("page_size", 10));
        int page = Math.max(1, c.i("page", 1));
        int from = Math.min(all.size(), (page - 1) * size);
        List<Map<String, Object>> items = new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        return map("data", items, "use_data", new ArrayList<>(), "total", all.size(), "per_page", size,
                "current_page", page, "last_page", Math.max(1, (all.size() + size - 1) / size));
    }

    static int age(String birthday) {
        if (birthday == null || birthday.length() < 4) return 0;
        try {
            return java.time.Period.between(java.time.LocalDate.parse(birthday), java.time.LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String friendKey(int a, int b) {
        return Math.min(a, b) + ":" + Math.max(a, b);
    }

    /** Tells the IM relay the nickname and avatar its chats show for this user. */
    static void profile(User u) {
        ImRelay.setProfile(u.im_number, u.nick_name, u.head_url);
    }

    /** Sends a system custom message (JSON of the key/value pairs) through the IM relay. */
    void push(String from, User to, Object... kv) {
        ImRelay.sendCustom(from, to.im_number, GSON.toJson(map(kv)));
    }
}
