// Stand-in for the app's own server: received Hi notices and heartbeats (friend relations).
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.User;
import backend.BackendServer.Video;

import java.util.ArrayList;

class MessageApi {

    static void register(BackendServer s) {
        // Hi videos answering the caller's time videos, unless said no to. Logged out: an empty page.
        s.route("/api/news/like_me", BackendServer.OPTIONAL, c -> {
            if (c.user == null) return BackendServer.page(new ArrayList<>(), c);
            int id = c.user.id;
            return VideoApi.list(s, c, v -> "response".equals(v.kind) && v.to_user == id && !v.rejected);
        });
        s.route("/api/news/index", BackendServer.OPTIONAL, c -> BackendServer.map("num", c.user == null ? 0 : unread(s, c.user)));
        s.route("/api/news/my_heart", BackendServer.AUTH, c -> {
            int id = c.me().id;
            return VideoApi.list(s, c, v -> "response".equals(v.kind) && v.user_id == id);
        });
        s.route("/api/news/friend_time", BackendServer.AUTH, c -> {
            int id = c.me().id;
            return VideoApi.list(s, c, v -> "time".equals(v.kind) && BackendServer.active(v)
                    && s.friends.contains(BackendServer.friendKey(id, v.user_id)));
        });
        s.route("/api/news/delMyHeart", BackendServer.AUTH, c -> {
            int id = c.me().id, rid = c.i("response_id", 0);
            s.videos.removeIf(v -> v.id == rid && v.user_id == id && "response".equals(v.kind));
            return null;
        });

        // Hi back to user_id (who sent the caller a Hi): they become friends and their chat opens with
        // that Hi video (custom type 98) and a welcome tip (type 99); "Hi" tells the sender (type 2).
        s.route("/api/heartbeat/heartbeat", BackendServer.AUTH, c -> {
            User me = c.me(), other = s.user(c.i("user_id", 0));
            if (other == me) throw new Fail(400, "不能和自己成为好友");
            if (s.friends.add(BackendServer.friendKey(me.id, other.id))) {
                Video hi = null;
                for (Video v : s.videos) if ("response".equals(v.kind) && v.user_id == other.id && v.to_user == me.id) hi = v;
                if (hi != null) {
                    hi.is_read = 1;
                    ImRelay.sendCustom(other.im_number, me.im_number, BackendServer.GSON.toJson(
                            BackendServer.map("type", 98, "image", hi.cover_url, "video_url", hi.video_url)));
                }
                ImRelay.sendCustom(me.im_number, other.im_number, BackendServer.GSON.toJson(
                        BackendServer.map("type", 99, "content", "你们已经互相打过招呼，现在开始聊天吧")));
                s.push("Hi", other, "type", 2, "im_number", me.im_number);
            }
            return BackendServer.map("user_id", other.id, "is_friend", 1, "num", unread(s, me));
        });

        // Say no to user_id's Hi videos sent to the caller: they leave the received list.
        s.route("/api/heartbeat/noHi", BackendServer.AUTH, c -> {
            int id = c.me().id, from = c.i("user_id", 0);
            for (Video v : s.videos) if ("response".equals(v.kind) && v.user_id == from && v.to_user == id) v.rejected = true;
            return null;
        });

        // End the relation; the other side's chat is removed through a "Hi" cancel (type 3).
        s.route("/api/heartbeat/remove", BackendServer.AUTH, c -> {
            User me = c.me(), other = s.user(c.i("user_id", 0));
            if (s.friends.remove(BackendServer.friendKey(me.id, other.id))) {
                s.push("Hi", other, "type", 3, "im_number", me.im_number);
            }
            return null;
        });

        s.route("/api/heartbeat/getRelation", BackendServer.AUTH, c -> {
            int other = c.i("user_id", 0);
            return BackendServer.map("user_id", other,
                    "is_friend", s.friends.contains(BackendServer.friendKey(c.me().id, other)) ? 1 : 0);
        });
    }

    private static int unread(BackendServer s, User me) {
        int n = 0;
        for (Video v : s.videos) if ("response".equals(v.kind) && v.to_user == me.id && !v.rejected && v.is_read == 0) n++;
        return n;
    }
}
