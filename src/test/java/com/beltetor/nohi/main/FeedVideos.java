package com.beltetor.nohi.main;

import com.beltetor.nohi.TestSession;
import com.beltetor.nohi.module.response.UserLoginResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Other users' time videos for the home feed, made over HTTP at the backend stand-in as their apps would. */
final class FeedVideos {

    /** The access token of the user who published last. */
    static String ownerToken;

    private FeedVideos() {
    }

    /** A new user named {@code nick} publishes a time video; returns its video_url. */
    static String publish(String nick) {
        UserLoginResult user = TestSession.newUser(nick);
        String token = ownerToken = user.getAccess_token();
        String signature = TestSession.post("/api/getKey", token, "{\"video_type\":1}").get("data").getAsString();
        String path = "/storage/vod/" + user.getUser().getMobile() + ".mp4";
        JsonObject video = TestSession.call("PUT", path, null, "mp4 bytes", signature).getAsJsonObject("data");
        String url = video.get("url").getAsString();
        TestSession.post("/api/video/time_add", token, "{\"video_url\":\"" + url + "\",\"cover_url\":\"" + url
                + ".jpg\",\"file_id\":\"" + video.get("file_id").getAsString()
                + "\",\"is_hi\":0,\"width\":720,\"height\":1280,\"content\":\"hello from " + nick + "\",\"duration\":\"3\"}");
        return url;
    }

    /** The item of {@code nick}'s video in the feed the signed-in app user gets, or null. */
    static JsonObject feedItem(String nick) {
        String token = com.beltetor.nohi.app.AppInfoManager.getInstance().getAccessToken();
        for (JsonElement e : TestSession.call("GET", "/api/index", token, null, null).getAsJsonArray("data")) {
            if (nick.equals(e.getAsJsonObject().get("nick_name").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
