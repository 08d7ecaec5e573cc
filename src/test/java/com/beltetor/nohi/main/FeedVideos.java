package com.beltetor.nohi.main;

import com.beltetor.nohi.TestBackend;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/** Other users' time videos for the home feed, made over HTTP at the backend stand-in as their apps would. */
final class FeedVideos {

    private static final Gson GSON = new Gson();
    /** The access token of the user who published last. */
    static String ownerToken;

    private FeedVideos() {
    }

    /** A new user named {@code nick} publishes a time video; returns its video_url. */
    static String publish(String nick) {
        String mobile = "138" + (10000000 + new Random().nextInt(90000000));
        call("POST", "/api/verify", null, "{\"mobile\":\"" + mobile + "\",\"type\":0}", null);
        String code = TestBackend.get().lastCode(mobile);
        String token = call("POST", "/api/login", null, "{\"mobile\":\"" + mobile + "\",\"code\":\"" + code
                + "\",\"login_type\":0}", null).getAsJsonObject().get("access_token").getAsString();
        ownerToken = token;
        call("POST", "/api/user/meansUpload", token, "{\"nick_name\":\"" + nick + "\",\"birthday\":\"1996-05-01\"}", null);
        String signature = call("POST", "/api/getKey", token, "{\"video_type\":1}", null).getAsString();
        JsonObject video = call("PUT", "/storage/vod/" + mobile + ".mp4", null, "mp4 bytes", signature).getAsJsonObject();
        String url = video.get("url").getAsString();
        call("POST", "/api/video/time_add", token, "{\"video_url\":\"" + url + "\",\"cover_url\":\"" + url
                + ".jpg\",\"file_id\":\"" + video.get("file_id").getAsString()
                + "\",\"is_hi\":0,\"width\":720,\"height\":1280,\"content\":\"hello from " + nick + "\",\"duration\":\"3\"}", null);
        return url;
    }

    /** The item of {@code nick}'s video in the feed the signed-in app user gets, or null. */
    static JsonObject feedItem(String nick) {
        String token = com.beltetor.nohi.app.AppInfoManager.getInstance().getAccessToken();
        for (JsonElement e : call("GET", "/api/index", token, null, null).getAsJsonArray()) {
            if (nick.equals(e.getAsJsonObject().get("nick_name").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonElement call(String method, String path, String token, String body, String signature) {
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
            JsonObject reply = GSON.fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
            if (reply.get("code").getAsInt() != 200) {
                throw new IllegalStateException(path + ": " + reply);
            }
            return reply.get("data");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
