// Stand-in for the app's own server: profile reading and editing, home pages, IM number lookup.
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.User;
import backend.BackendServer.Video;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

class UserApi {

    static void register(BackendServer s) {
        s.route("/api/user/getInfo", BackendServer.AUTH, c -> {
            User u = c.me();
            return BackendServer.map("birthday", u.birthday == null ? "" : u.birthday, "head_url", u.head_url,
                    "nick_name", u.nick_name, "sex", u.sex, "province", u.province, "city", u.city,
                    "district", u.district, "province_code", u.province_code, "city_code", u.city_code);
        });

        s.route("/api/user/edit", BackendServer.AUTH, c -> {
            User u = c.me();
            String v;
            if ((v = c.s("nick_name")) != null) u.nick_name = v;
            if ((v = c.s("head_url")) != null) u.head_url = v;
            if ((v = c.s("birthday")) != null) u.birthday = v;
            if ((v = c.s("province")) != null) u.province = v;
            if ((v = c.s("city")) != null) u.city = v;
            if ((v = c.s("district")) != null) u.district = v;
            if ((v = c.s("province_code")) != null) u.province_code = v;
            if ((v = c.s("city_code")) != null) u.city_code = v;
            if (c.s("province") != null) u.location = u.province + "-" + u.city + "-" + u.district;
            BackendServer.profile(u);
            c.msg = "修改成功";
            return null;
        });

        s.route("/api/user/meansUpload", BackendServer.AUTH, c -> {
            User u = c.me();
            String nick = c.s("nick_name"), birthday = c.s("birthday");
            if (nick == null || nick.trim().isEmpty() || birthday == null || birthday.isEmpty())
                throw new Fail(400, "请填写昵称和生日");
            boolean first = u.nick_name == null;
            u.nick_name = nick;
            u.birthday = birthday;
            u.sex = c.i("sex", u.sex);
            BackendServer.profile(u);
            if (first) {
                s.push("NoHi", u, "type", 0, "content", nick + "，你好呀！欢迎加入。现在开启你的全新视界，喜欢Ta拍视频打招呼，和志同道合的人一起探索新鲜事物吧～");
            }
            return null;
        });

        s.route("/api/user/homePage", BackendServer.AUTH, c -> homePage(s, c.me()));
        s.route("/api/user/otherPage", BackendServer.OPTIONAL, c -> homePage(s, s.user(c.i("user_id", 0))));

        s.route("/api/user/get_user_id", BackendServer.AUTH, c -> {
            User u = s.byIm(c.s("im_number"));
            if (u == null) throw new Fail(400, "用户不存在");
            return BackendServer.map("user_id", u.id);
        });
    }

    /** UserHomePageResult: user = the user's fields plus the intro video in use (video_url null when none). */
    private static Object homePage(BackendServer s, User u) {
        Map<String, Object> bean = BackendServer.userBean(u);
        for (Video v : s.videos) {
            if (v.user_id == u.id && "hi".equals(v.kind) && v.is_use == 1) {
                bean = s.videoBean(v);
                bean.put("create_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(v.create_at * 1000L)));
            }
        }
        return BackendServer.map("user", bean);
    }
}
