// Stand-in for the app's own server: upload signatures, time / intro / Hi videos, likes and video lists.
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;
import backend.BackendServer.User;
import backend.BackendServer.Video;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class VideoApi {

    static void register(BackendServer s) {
        // video_type 0 intro, 1 time, 2 Hi; the signature lets TXUGCPublish store files (Storage checks it).
        s.route("/api/getKey", BackendServer.AUTH, c -> {
            c.me();
            String sig = BackendServer.randomHex(24);
            s.signatures.add(sig);
            return sig;
        });

        s.route("/api/video/time_add", BackendServer.AUTH, c -> {
            User me = c.me();
            Video v = add(s, me, "time", c);
            String hours = c.s("duration") == null ? "" : c.s("duration").replaceAll("[^0-9]", "");
            v.duration = hours.isEmpty() ? s.durations.get(0) : hours;
            v.expire_at = v.create_at + Long.parseLong(v.duration) * 3600L;
            v.content = c.s("content");
            v.location = c.s("location");
            for (User u : s.users.values()) {
                if (s.friends.contains(BackendServer.friendKey(me.id, u.id))) {
                    s.push("TimelineVideo", u, "type", 1, "im_number", me.im_number);
                }
            }
            return null;
        });

        // A user has one intro video: a new one replaces the old.
        s.route("/api/video/hi_add", BackendServer.AUTH, c -> {
            User me = c.me();
            s.videos.removeIf(x -> x.user_id == me.id && "hi".equals(x.kind));
            add(s, me, "hi", c);
            return null;
        });

        s.route("/api/video/response_add", BackendServer.AUTH, c -> {
            User me = c.me();
            Video time = s.video(c.i("time_id", 0));
            if (responded(s, me.id, time.id)) throw new Fail(400, "你已经打过招呼了");
            Video v = add(s, me, "response", c);
            v.time_id = time.id;
            v.to_user = time.user_id;
            User owner = s.users.get(time.user_id);
            if (owner != null) s.push("Hi", owner, "type", 1, "im_number", me.im_number);
            return null;
        });

        s.route("/api/video/set_hi", BackendServer.AUTH, c -> useAsIntro(s, c));
        s.route("/api/video/hi_set_use", BackendServer.AUTH, c -> useAsIntro(s, c));

        s.route("/api/video/del", BackendServer.AUTH, c -> {
            Video v = own(s, c);
            s.videos.remove(v);
            c.msg = "删除成功";
            return null;
        });

        s.route("/api/video/set_end", BackendServer.AUTH, c -> {
            Video v = own(s, c);
            v.expire_at = Math.min(v.expire_at, BackendServer.now());
            return null;
        });

        // video_id carries a card's time_id: 1 while it can still be answered by the caller.
        s.route("/api/video/isUse", BackendServer.AUTH, c -> {
            User me = c.me();
            Video v = s.video(c.i("video_id", 0));
            int use = 0;
            if (v.user_id == me.id) c.msg = "不能给自己打招呼";
            else if (!BackendServer.active(v)) c.msg = "视频已过期";
            else if (responded(s, me.id, v.id)) c.msg = "你已经打过招呼了";
            else use = 1;
            return BackendServer.map("is_use", use);
        });

        s.route("/api/like/like", BackendServer.AUTH, c -> {
            User me = c.me();
            Video v = s.video(c.i("video_id", 0));
            User owner = s.users.get(v.user_id);
            if (s.likes.add(me.id + ":" + v.id) && owner != null && owner != me) {
                s.push("Like", owner, "type", 1, "im_number", me.im_number);
            }
            return null;
        });
        s.route("/api/like/cancel", BackendServer.AUTH, c -> {
            s.likes.remove(c.me().id + ":" + c.i("video_id", 0));
            return null;
        });

        s.route("/api/video/my_time", BackendServer.AUTH, c -> {
            int id = c.me().id;
            return list(s, c, v -> v.user_id == id && "time".equals(v.kind));
        });
        s.route("/api/video/other_time", BackendServer.AUTH, c -> {
            int id = c.i("user_id", 0);
            return list(s, c, v -> v.user_id == id && "time".equals(v.kind) && BackendServer.active(v));
        });
        s.route("/api/video/my_hi", BackendServer.AUTH, c -> {
            int id = c.me().id;
            return list(s, c, v -> v.user_id == id && "hi".equals(v.kind));
        });
        s.route("/api/like/like_list", BackendServer.AUTH, c -> {
            int id = c.me().id;
            return list(s, c, v -> s.likes.contains(id + ":" + v.id));
        });

        // One video by id (a received Hi: video_type 2); opening a Hi sent to the caller marks it read.
        s.route("/api/video/video_info", BackendServer.AUTH, c -> {
            Video v = s.video(c.i("video_id", 0));
            if (v.to_user == c.me().id) v.is_read = 1;
            return s.videoBean(v);
        });
    }

    static boolean responded(BackendServer s, int uid, int timeId) {
        for (Video v : s.videos) if ("response".equals(v.kind) && v.user_id == uid && v.time_id == timeId) return true;
        return false;
    }

    /** Newest first, as a UserVideoResult page. */
    static Map<String, Object> list(BackendServer s, Call c, Predicate<Video> keep) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = s.videos.size() - 1; i >= 0; i--) if (keep.test(s.videos.get(i))) all.add(s.videoBean(s.videos.get(i)));
        return BackendServer.page(all, c);
    }

    private static Video add(BackendServer s, User me, String kind, Call c) {
        Video v = new Video();
        v.id = s.nextVideoId++;
        v.user_id = me.id;
        v.kind = kind;
        v.video_url = c.s("video_url");
        v.cover_url = c.s("cover_url");
        v.width = c.i("width", 0);
        v.height = c.i("height", 0);
        v.create_at = BackendServer.now();
        s.videos.add(v);
        return v;
    }

    private static Video own(BackendServer s, Call c) throws Fail {
        Video v = s.video(c.i("video_id", 0));
        if (v.user_id != c.me().id) throw new Fail(400, "只能操作自己的视频");
        return v;
    }

    private static Object useAsIntro(BackendServer s, Call c) throws Fail {
        Video v = own(s, c);
        for (Video x : s.videos) if (x.user_id == v.user_id && "hi".equals(x.kind)) x.is_use = 0;
        v.kind = "hi";
        v.is_use = 1;
        return null;
    }
}
