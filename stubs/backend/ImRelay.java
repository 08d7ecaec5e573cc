// Stand-in for Tencent's IM server: an in-memory C2C message relay served by the backend stand-in under /im/...; the IM SDK stand-in (com.tencent.imsdk.v2.V2TIMManager) is its client.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Every request is a POST of a JSON object to /im/{op}; the answer is the {code, msg, data} envelope.
 * login {user_id, user_sig} gives data.session; every other op carries "session":
 * poll (undelivered incoming messages), send {to, elemType, text|data|url, duration}, conversations,
 * history {peer}, read {peer}, delete {peer}, delete_msg {peer, id}, push_config {business_id, token}, logout.
 * A newer login of the same account replaces the session; the old one then gets code 6208 (kicked).
 */
public final class ImRelay {
    private static final Gson GSON = new Gson();
    private static final Object LOCK = new Object();
    private static long seq;
    private static final Map<String, String> sessionUser = new HashMap<>();
    private static final Map<String, String> userSession = new HashMap<>();
    private static final Set<String> replaced = new HashSet<>();
    private static final Map<String, Map<String, Conv>> conversations = new HashMap<>();
    private static final Map<String, List<Msg>> inbox = new HashMap<>();
    private static final Map<String, String[]> profiles = new HashMap<>();
    private static final Map<String, JsonObject> pushConfigs = new HashMap<>();
    private static final List<String> ONLINE_ONLY = Arrays.asList("Hi", "Like", "TimelineVideo");

    /** A message; the field names are the JSON names the SDK stand-in reads. elemType: 1 text, 2 custom, 3 image, 4 sound. */
    static final class Msg {
        long id, time;
        String from, to, text, data, url, face;
        int elemType, duration;
    }

    /** One account's side of a chat. */
    static final class Conv {
        final List<Msg> msgs = new ArrayList<>();
        int unread;
    }

    private static final class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private ImRelay() {
    }

    public static void install(HttpServer server) {
        synchronized (LOCK) {
            seq = 0;
            sessionUser.clear();
            userSession.clear();
            replaced.clear();
            conversations.clear();
            inbox.clear();
            profiles.clear();
            pushConfigs.clear();
        }
        server.createContext("/im/", ImRelay::handle);
    }

    /**
     * A custom message (the app's JSON) from an account such as the system accounts "Hi", "Like", "TimelineVideo", "NoHi".
     * The notices of "Hi", "Like" and "TimelineVideo" are online-only: an account that is not logged in does not get them.
     */
    public static void sendCustom(String fromAccount, String toImNumber, String jsonData) {
        Msg m = new Msg();
        m.elemType = 2;
        m.data = jsonData;
        synchronized (LOCK) {
            if (ONLINE_ONLY.contains(fromAccount) && !userSession.containsKey(toImNumber)) return;
            deliver(fromAccount, toImNumber, m);
        }
    }

    /** The nickname and avatar shown for an account in chats (as the app server sets IM profiles at Tencent). */
    public static void setProfile(String imNumber, String nickName, String faceUrl) {
        synchronized (LOCK) {
            profiles.put(imNumber, new String[]{nickName, faceUrl});
        }
    }

    /** The offline push token the account's app stored (push_config), or null. */
    public static String pushTokenOf(String imNumber) {
        synchronized (LOCK) {
            JsonObject c = pushConfigs.get(imNumber);
            return c == null ? null : str(c, "token");
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String msg = "ok";
        Object data = null;
        try {
            if (!"POST".equals(ex.getRequestMethod())) throw new Fail(405, "POST only");
            JsonElement body = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
            JsonObject in = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            String op = ex.getRequestURI().getPath().substring("/im/".length());
            // asked outside the lock: the backend may hold its own lock while it calls sendCustom
            String userSig = "login".equals(op) ? BackendServer.userSigOf(str(in, "user_id")) : null;
            synchronized (LOCK) {
                data = route(op, in, userSig);
            }
        } catch (Fail f) {
            code = f.code;
            msg = f.getMessage();
        } catch (RuntimeException e) {
            code = 400;
            msg = "bad request: " + e;
        }
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        out.add("data", GSON.toJsonTree(data));
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Object route(String op, JsonObject in, String userSig) throws Fail {
        if ("login".equals(op)) {
            String user = str(in, "user_id");
            if (userSig == null || !userSig.equals(str(in, "user_sig"))) throw new Fail(70001, "userSig invalid");
            String session = UUID.randomUUID().toString();
            String old = userSession.put(user, session);
            if (old != null) {
                sessionUser.remove(old);
                replaced.add(old);
            }
            sessionUser.put(session, user);
            Map<String, String> result = new HashMap<>();
            result.put("session", session);
            return result;
        }
        String session = str(in, "session");
        String user = sessionUser.get(session);
        if (user == null) {
            throw replaced.contains(session) ? new Fail(6208, "kicked offline: the account logged in elsewhere") : new Fail(6014, "not logged in");
        }
        String peer = str(in, "peer");
        switch (op) {
            case "logout":
                sessionUser.remove(session);
                userSession.remove(user, session);
                return null;
            case "poll":
                List<Msg> fresh = inbox.remove(user);
                return fresh == null ? new ArrayList<Msg>() : fresh;
            case "send":
                String to = str(in, "to");
                if (to == null || to.isEmpty()) throw new Fail(400, "no receiver");
                return deliver(user, to, GSON.fromJson(in, Msg.class));
            case "conversations":
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map.Entry<String, Conv> e : conversationsOf(user).entrySet()) {
                    List<Msg> msgs = e.getValue().msgs;
                    if (msgs.isEmpty()) continue;
                    String[] profile = profiles.get(e.getKey());
                    Map<String, Object> row = new HashMap<>();
                    row.put("peer", e.getKey());
                    row.put("nick", profile == null ? null : profile[0]);
                    row.put("face", profile == null ? null : profile[1]);
                    row.put("unread", e.getValue().unread);
                    row.put("last", msgs.get(msgs.size() - 1));
                    rows.add(row);
                }
                rows.sort((a, b) -> Long.compare(((Msg) b.get("last")).id, ((Msg) a.get("last")).id));
                return rows;
            case "history":
                return new ArrayList<>(conversation(user, peer).msgs);
            case "read":
                conversation(user, peer).unread = 0;
                return null;
            case "delete":
                conversationsOf(user).remove(peer);
                return null;
            case "delete_msg":
                long id = in.get("id").getAsLong();
                conversation(user, peer).msgs.removeIf(m -> m.id == id);
                return null;
            case "push_config":
                in.remove("session");
                pushConfigs.put(user, in);
                return null;
            default:
                throw new Fail(404, "unknown /im/" + op);
        }
    }

    private static Msg deliver(String from, String to, Msg m) {
        m.id = ++seq;
        m.from = from;
        m.to = to;
        m.time = System.currentTimeMillis() / 1000;
        String[] profile = profiles.get(from);
        m.face = profile == null ? null : profile[1];
        conversation(from, to).msgs.add(m);
        if (!to.equals(from)) {
            Conv c = conversation(to, from);
            c.msgs.add(m);
            c.unread++;
        }
        inbox.computeIfAbsent(to, k -> new ArrayList<>()).add(m);
        return m;
    }

    private static Map<String, Conv> conversationsOf(String user) {
        return conversations.computeIfAbsent(user, k -> new LinkedHashMap<>());
    }

    private static Conv conversation(String user, String peer) {
        return conversationsOf(user).computeIfAbsent(peer, k -> new Conv());
    }

    private static String str(JsonObject in, String key) {
        JsonElement e = in.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
