// Stand-in for the Tencent IM SDK (V2TIM): the real one needs native libs and Tencent's server, so this is a client of the backend stand-in's IM relay (backend.ImRelay, paths /im/...).
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.beltetor.nohi.module.api.ApiNetwork;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class V2TIMManager {
    static final Gson GSON = new Gson();
    static final Type MESSAGES = new TypeToken<List<V2TIMMessage>>() {}.getType();
    private static final String TAG = "V2TIMManager";
    private static final int ERR_NETWORK = 6010, ERR_NOT_LOGGED_IN = 6014, ERR_KICKED = 6208;
    private static final long POLL_MS = 500;
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();
    private static final V2TIMOfflinePushManager PUSH_MANAGER = new V2TIMOfflinePushManager();

    // One worker keeps the requests in the order they were made (e.g. a delete before the list reload after it).
    private final ExecutorService io = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "im-io");
        t.setDaemon(true);
        return t;
    });
    final CopyOnWriteArrayList<V2TIMSimpleMsgListener> simpleListeners = new CopyOnWriteArrayList<>();
    final CopyOnWriteArrayList<V2TIMAdvancedMsgListener> advancedListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    volatile V2TIMConversationListener conversationListener;
    private volatile String userID;
    private volatile String session;

    interface Task<T> {
        T run() throws IOException;
    }

    static final class ImException extends IOException {
        final int code;

        ImException(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION_MANAGER;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return PUSH_MANAGER;
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        sdkListeners.addIfAbsent(listener);
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        simpleListeners.addIfAbsent(listener);
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        simpleListeners.remove(listener);
    }

    public String getLoginUser() {
        return userID;
    }

    /** Ends the session here and drops every listener (for a host that restarts the app in one process). */
    public void unInitSDK() {
        session = null;
        userID = null;
        simpleListeners.clear();
        advancedListeners.clear();
        sdkListeners.clear();
        conversationListener = null;
    }

    /**
     * The user signature is only forwarded to the relay's /im/login, which answers with a session
     * string that every later request carries. The SDK instead has Tencent's server check the
     * signature.
     */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("user_id", userID);
        body.addProperty("user_sig", userSig);
        run(() -> {
            String s = post("login", body, null).getAsJsonObject().get("session").getAsString();
            this.userID = userID;
            this.session = s;
            startPolling(s);
            try {
                PUSH_MANAGER.upload();
            } catch (IOException e) {
                Log.w(TAG, "push config not stored: " + e.getMessage());
            }
            return null;
        }, new V2TIMValueCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                // Here onConnectSuccess comes only after a login succeeds, not from a network
                // connection as in the SDK.
                for (V2TIMSDKListener l : sdkListeners) l.onConnectSuccess();
                if (callback != null) callback.onSuccess();
                notifyConversationChanged();
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) callback.onError(code, desc);
            }
        });
    }

    public void logout(V2TIMCallback callback) {
        String s = session;
        session = null;
        userID = null;
        run(() -> {
            if (s != null) {
                try {
                    post("logout", new JsonObject(), s);
                } catch (ImException ignored) {
                    // the relay already ended this session (replaced by a newer login)
                }
            }
            return null;
        }, adapt(callback));
        notifyConversationChanged();
    }

    // ---- relay access, used by the managers of this package ----

    /** Runs a request on the IM worker and answers on the main thread. */
    <T> void run(Task<T> task, V2TIMValueCallback<T> callback) {
        io.execute(() -> {
            try {
                T result = task.run();
                onMain(() -> {
                    if (callback != null) callback.onSuccess(result);
                });
            } catch (IOException e) {
                int code = e instanceof ImException ? ((ImException) e).code : ERR_NETWORK;
                Log.w(TAG, "IM request failed: " + code + " " + e.getMessage());
                onMain(() -> {
                    if (callback != null) callback.onError(code, String.valueOf(e.getMessage()));
                });
            }
        });
    }

    static <T> V2TIMValueCallback<T> adapt(V2TIMCallback callback) {
        return new V2TIMValueCallback<T>() {
            @Override
            public void onSuccess(T t) {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) callback.onError(code, desc);
            }
        };
    }

    static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** POSTs {@code body} to {base}/im/{op} in the current session and returns the envelope's data. */
    JsonElement post(String op, JsonObject body) throws IOException {
        String s = session;
        if (s == null) throw new ImException(ERR_NOT_LOGGED_IN, "not logged in");
        return post(op, body, s);
    }

    private JsonElement post(String op, JsonObject body, String s) throws IOException {
        if (s != null) body.addProperty("session", s);
        return http("POST", baseUrl() + "/im/" + op, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** PUTs a local file into the backend's storage and returns the URL it is served back at. */
    String upload(String path) throws IOException {
        String ext = path.contains(".") ? path.substring(path.lastIndexOf('.')) : "";
        byte[] bytes;
        try (InputStream in = new FileInputStream(path)) {
            bytes = readAll(in);
        }
        String url = baseUrl() + "/storage/im/" + userID + "/" + UUID.randomUUID() + ext;
        return http("PUT", url, bytes).getAsJsonObject().get("url").getAsString();
    }

    private static String baseUrl() {
        return ApiNetwork.getBaseUrl();
    }

    private static JsonElement http(String method, String url, byte[] body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setRequestMethod(method);
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "POST".equals(method) ? "application/json; charset=utf-8" : "application/octet-stream");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
            if (c.getResponseCode() != 200) throw new IOException(method + " " + url + ": HTTP " + c.getResponseCode());
            JsonObject envelope;
            try (InputStream in = c.getInputStream()) {
                envelope = JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            int code = envelope.get("code").getAsInt();
            if (code != 200) throw new ImException(code, envelope.get("msg").getAsString());
            return envelope.get("data");
        } finally {
            c.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- receiving ----

    /** Asks the relay for new messages every POLL_MS while this session lasts. */
    private void startPolling(String s) {
        Thread t = new Thread(() -> {
            int failures = 0;
            while (s.equals(session)) {
                try {
                    List<V2TIMMessage> messages = GSON.fromJson(post("poll", new JsonObject(), s), MESSAGES);
                    failures = 0;
                    if (!messages.isEmpty()) onMain(() -> dispatch(messages));
                } catch (ImException e) {
                    endSession(s, e.code, e.getMessage());
                    return;
                } catch (IOException e) {
                    if (++failures == 20) {
                        endSession(s, ERR_NETWORK, e.getMessage());
                        return;
                    }
                }
                try {
                    Thread.sleep(POLL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "im-poll");
        t.setDaemon(true);
        t.start();
    }

    /** The relay ended the session: kicked by a newer login of the account, or the relay is gone. */
    private synchronized void endSession(String s, int code, String desc) {
        if (!s.equals(session)) return;
        session = null;
        userID = null;
        onMain(() -> {
            for (V2TIMSDKListener l : sdkListeners) {
                if (code == ERR_KICKED) l.onKickedOffline();
                else l.onConnectFailed(code, desc);
            }
            notifyConversationChanged();
        });
    }

    /**
     * Every message goes to the advanced listeners. Only text and custom messages also reach the
     * simple listeners, so image messages are seen only by advanced listeners.
     */
    private void dispatch(List<V2TIMMessage> messages) {
        for (V2TIMMessage m : messages) {
            for (V2TIMAdvancedMsgListener l : advancedListeners) l.onRecvNewMessage(m);
            V2TIMUserInfo sender = new V2TIMUserInfo(m.getSender());
            for (V2TIMSimpleMsgListener l : simpleListeners) {
                if (m.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
                    l.onRecvC2CTextMessage(m.getMsgID(), sender, m.getTextElem().getText());
                } else if (m.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                    l.onRecvC2CCustomMessage(m.getMsgID(), sender, m.getCustomElem().getData());
                }
            }
        }
        notifyConversationChanged();
    }

    /** Hands the conversation listener the fresh list (queued after any request the listeners just made). */
    void notifyConversationChanged() {
        V2TIMConversationListener l = conversationListener;
        if (l == null) return;
        if (session == null) {
            onMain(() -> l.onConversationChanged(new ArrayList<>()));
            return;
        }
        CONVERSATION_MANAGER.getConversationList(new V2TIMValueCallback<List<V2TIMConversation>>() {
            @Override
            public void onSuccess(List<V2TIMConversation> list) {
                l.onConversationChanged(list);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }
}
