package com.beltetor.nohi;

import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.module.entity.UserEntity;
import com.beltetor.nohi.module.response.UserLoginResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * Users made over HTTP at the backend stand-in (SMS code, login, profile, avatar), one stored as the app's session,
 * and the HTTP client of the backend's API.
 */
public final class TestSession {

    private static final Gson GSON = new Gson();

    private TestSession() {
    }

    /** A new user made as its app makes one (SMS code, login, profile), named nick or, if null, by its mobile. */
    public static UserLoginResult newUser(String nick) {
        String mobile = "139" + (10000000 + new Random().nextInt(90000000));
        post("/api/verify", null, "{\"mobile\":\"" + mobile + "\",\"type\":0}");
        String code = TestBackend.get().lastCode(mobile);
        UserLoginResult r = GSON.fromJson(post("/api/login", null,
                "{\"mobile\":\"" + mobile + "\",\"code\":\"" + code + "\",\"login_type\":0}").get("data"), UserLoginResult.class);
        UserEntity user = r.getUser();
        user.setNick_name(nick != null ? nick : "user" + mobile.substring(7));
        user.setBirthday("1995-03-07");
        user.setSex(1);
        post("/api/user/meansUpload", r.getAccess_token(), GSON.toJson(user));
        return r;
    }

    /** A fresh user with mobile, nickname, birthday and avatar, signed in on this app; returns the stored user. */
    public static UserEntity login() {
        UserLoginResult r = newUser(null);
        UserEntity user = r.getUser();
        user.setHead_url(TestBackend.get().baseUrl() + "/storage/head/" + user.getMobile() + ".jpeg");
        post("/api/user/edit", r.getAccess_token(), "{\"head_url\":\"" + user.getHead_url() + "\"}");
        AppInfoManager.getInstance().setUserInfo(r.getAccess_token(), r.getRefresh_token(), user);
        return user;
    }

    /** POSTs the JSON body to the backend stand-in (token may be null); returns the reply, failing unless code 200. */
    public static JsonObject post(String path, String token, String json) {
        JsonObject reply = call("POST", path, token, json, null);
        if (reply.get("code").getAsInt() != 200) {
            throw new IllegalStateException(path + ": " + reply);
        }
        return reply;
    }

    /** Sends the body (if any) to the backend stand-in with this method, token and upload signature; null: none. */
    public static JsonObject call(String method, String path, String token, String body, String signature) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(TestBackend.get().baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Content-Type", "application/json");
            if (token != null) {
                c.setRequestProperty("token", token);
            }
            if (signature != null) {
                c.setRequestProperty("signature", signature);
            }
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream os = c.getOutputStream()) {
                    os.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            return GSON.fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
