// Stand-in for the app's own server: the home feed, saying no to cards, publish durations.
package backend;

import backend.BackendServer.User;
import backend.BackendServer.Video;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class FeedApi {

    static void register(BackendServer s) {
        // Other users' unexpired time videos, newest first, minus the ones the caller said no to.
        s.route("/api/index", BackendServer.OPTIONAL, c -> {
            User me = c.user;
            Set<Integer> no = me == null ? new HashSet<>() : s.sayNo.getOrDefault(me.id, new HashSet<>());
            String sex = c.s("sex");
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = s.videos.size() - 1; i >= 0; i--) {
                Video v = s.videos.get(i);
                User owner = s.users.get(v.user_id);
                if (!"time".equals(v.kind) || !BackendServer.active(v) || owner == null || no.contains(v.id)
                        || (me != null && v.user_id == me.id) || (sex != null && !sex.equals(String.valueOf(owner.sex)))) {
                    continue;
                }
                list.add(BackendServer.map("user_id", owner.id, "time_id", v.id, "im_number", owner.im_number,
                        "nick_name", owner.nick_name, "head_url", owner.head_url, "content", v.content,
                        "location", v.location, "cover_url", v.cover_url, "video_url", v.video_url,
                        "is_response", me != null && VideoApi.responded(s, me.id, v.id) ? "1" : "0",
                        "expire_at", String.valueOf(v.expire_at), "create_at", String.valueOf(v.create_at),
                        "duration", v.duration, "width", v.width, "height", v.height));
            }
            return list;
        });

        // video_ids is "900,901," (time ids with a trailing comma).
        s.route("/api/index/say_no", BackendServer.AUTH, c -> {
            Set<Integer> no = s.sayNo.computeIfAbsent(c.me().id, k -> new HashSet<>());
            String ids = c.s("video_ids");
            for (String id : (ids == null ? "" : ids).split(",")) {
                if (id.trim().matches("\\d+")) no.add(Integer.parseInt(id.trim()));
            }
            return null;
        });

        s.route("/api/config/getConfig", BackendServer.OPTIONAL, c -> BackendServer.map("duration", new ArrayList<>(s.durations)));
    }
}
