// Stand-in for the app's own server: SMS codes, login, token refresh, logout, binding and write-off.
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Session;
import backend.BackendServer.User;

import java.util.Map;

class LoginApi {

    static void register(BackendServer s) {
        s.route("/api/verify", BackendServer.OPEN, c -> sendCode(s, c.s("mobile")));
        s.route("/api/user/bindVerify", BackendServer.OPTIONAL, c -> sendCode(s, c.s("mobile")));

        s.route("/api/login", BackendServer.OPEN, c -> {
            int type = c.i("login_type", 0);
            User u;
            if (type == 0) {
                String mobile = checkCode(s, c.s("mobile"), c.s("code"));
                u = s.byMobile(mobile);
                if (u == null) u = s.newUser(0);
                u.mobile = mobile;
            } else if (type == 1) {
                // WeChat: one user per distinct SendAuth code; no mobile until bound.
                String code = c.s("wx_code");
                if (code == null || code.isEmpty()) throw new Fail(400, "微信授权失败");
                u = null;
                for (User x : s.users.values()) if (code.equals(x.wx_code)) u = x;
                if (u == null) u = s.newUser(1);
                u.wx_code = code;
            } else if (type == 5) {
                // Carrier one-tap: the quick-login stand-in's token is the device's own phone number.
                String mobile = BackendServer.normMobile(c.s("token"));
                if (mobile == null || mobile.length() < 5) throw new Fail(602, "一键登录失败，请使用手机号登录");
                u = s.byMobile(mobile);
                if (u == null) u = s.newUser(5);
                u.mobile = mobile;
            } else {
                throw new Fail(400, "不支持的登录方式");
            }
            u.login_type = type;
            c.msg = "登录成功";
            return s.newSession(u);
        });

        s.route("/api/refresh", BackendServer.OPEN, c -> {
            String refresh = c.s("refresh_token");
            Integer uid = refresh == null ? null : s.refreshTokens.get(refresh);
            if (uid == null || !s.users.containsKey(uid)) throw new Fail(206, "登录已失效，请重新登录");
            return s.newAccessToken(uid, refresh);
        });

        s.route("/api/logout", BackendServer.OPEN, c -> {
            Session session = c.token == null ? null : s.sessions.remove(c.token);
            if (session != null) {
                s.refreshTokens.remove(session.refresh);
                s.sessions.values().removeIf(x -> x.refresh.equals(session.refresh));
            }
            return null;
        });

        s.route("/api/user/bindMobile", BackendServer.AUTH, c -> {
            User me = c.me();
            String mobile = checkCode(s, c.s("mobile"), c.s("code"));
            User owner = s.byMobile(mobile);
            if (owner != null && owner != me) {
                // The number already has an account: it takes over this login and the caller starts again as it.
                if (me.wx_code != null) owner.wx_code = me.wx_code;
                s.users.remove(me.id);
                s.dropSessions(me.id);
                Map<String, Object> m = s.newSession(owner);
                m.put("bind_type", 2);
                return m;
            }
            me.mobile = mobile;
            return BackendServer.map("bind_type", 1, "user", BackendServer.entity(me));
        });

        s.route("/api/write_off", BackendServer.AUTH, c -> {
            User me = c.me();
            checkCode(s, me.mobile, c.s("code"));
            s.users.remove(me.id);
            s.dropSessions(me.id);
            s.videos.removeIf(v -> v.user_id == me.id);
            s.friends.removeIf(k -> k.startsWith(me.id + ":") || k.endsWith(":" + me.id));
            c.msg = "注销成功";
            return null;
        });
    }

    private static Object sendCode(BackendServer s, String mobile) throws Fail {
        String m = BackendServer.normMobile(mobile);
        if (m == null || m.length() < 5) throw new Fail(400, "请输入正确的手机号");
        String code = BackendServer.randomDigits(4);
        s.outbox.put(m, code);
        System.out.println("[backend] SMS to " + m + ": " + code);
        return null;
    }

    /** Returns the normalised mobile when the code is the last one sent to it; the code is used up. */
    private static String checkCode(BackendServer s, String mobile, String code) throws Fail {
        String m = BackendServer.normMobile(mobile);
        if (m == null || code == null || !code.equals(s.outbox.get(m))) throw new Fail(400, "验证码错误");
        s.outbox.remove(m);
        return m;
    }
}
