package com.beltetor.nohi.message;

import com.beltetor.nohi.TestSession;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.module.entity.UserEntity;
import com.beltetor.nohi.module.response.UserLoginResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Another user's phone: its own session at the backend stand-in (HTTP API) and at the IM relay. */
final class Peer {

    final String token;
    final int id;
    final String im;
    final String nick;
    private final String userSig;
    private String session;

    private Peer(String token, UserEntity u, String nick) {
        this.token = token;
        this.id = u.getId();
        this.im = u.getIm_number();
        this.nick = nick;
        this.userSig = u.getUserSig();
    }

    /** The user signed in on the app under test (no IM session of its own: the app holds it). */
    static Peer me() {
        UserEntity u = AppInfoManager.getInstance().getUserInfo();
        return new Peer(AppInfoManager.getInstance().getAccessToken(), u, u.getNick_name());
    }

    /** A new user with this nickname. */
    static Peer create(String nick) {
        UserLoginResult login = TestSession.newUser(nick);
        return new Peer(login.getAccess_token(), login.getUser(), nick);
    }

    JsonElement api(String path, String json) {
        return call(path, token, json);
    }

    /** Publishes a time video; returns its id. */
    int publishTimeVideo() {
        api("/api/video/time_add", "{\"video_url\":\"v.mp4\",\"cover_url\":\"v.jpg\",\"duration\":\"3\",\"content\":\"hi\"}");
        return api("/api/video/my_time", "{}").getAsJsonObject().getAsJsonArray("data").get(0)
                .getAsJsonObject().get("video_id").getAsInt();
    }

    /** Answers {@code owner}'s new time video with a Hi video (owner gets a "Hi" push). */
    void sayHi(Peer owner) {
        api("/api/video/response_add", "{\"time_id\":" + owner.publishTimeVideo()
                + ",\"video_url\":\"hi.mp4\",\"cover_url\":\"hi.jpg\"}");
    }

    /** This user and {@code other} become friends: a Hi from this user, answered by other. */
    void befriend(Peer other) {
        sayHi(other);
        other.api("/api/heartbeat/heartbeat", "{\"user_id\":" + id + "}");
    }

    /** A request to the IM relay in this user's IM session (logged in on first use). */
    JsonElement im(String op, JsonObject body) {
        if (session == null) {
            JsonObject login = new JsonObject();
            login.addProperty("user_id", im);
            login.addProperty("user_sig", userSig);
            session = call("/im/login", null, login.toString()).getAsJsonObject().get("session").getAsString();
        }
        body.addProperty("session", session);
        return call("/im/" + op, null, body.toString());
    }

    void sendText(Peer to, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("to", to.im);
        body.addProperty("elemType", 1);
        body.addProperty("text", text);
        im("send", body);
    }

    private static JsonElement call(String path, String token, String json) {
        return TestSession.post(path, token, json).get("data");
    }
}
