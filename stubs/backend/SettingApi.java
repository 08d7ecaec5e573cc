// Stand-in for the app's own server: reports, feedback and the COS upload credentials.
package backend;

import com.google.gson.JsonObject;

class SettingApi {

    static void register(BackendServer s) {
        s.route("/api/report/upload", BackendServer.AUTH, c -> {
            s.reports.add(record(c));
            c.msg = "举报成功，我们会尽快处理";
            return null;
        });

        s.route("/api/report/feedback", BackendServer.AUTH, c -> {
            if (c.s("content") == null || c.s("content").trim().isEmpty()) throw new BackendServer.Fail(400, "请输入反馈内容");
            s.feedback.add(record(c));
            c.msg = "感谢你的反馈";
            return null;
        });

        // Temporary COS credentials; the COS stand-in stores the files in this server's /storage.
        s.route("/api/cosToken", BackendServer.AUTH, c -> {
            c.me();
            long now = BackendServer.now();
            return BackendServer.map("credentials", BackendServer.map("tmpSecretId", BackendServer.randomHex(12),
                    "tmpSecretKey", BackendServer.randomHex(16), "sessionToken", BackendServer.randomHex(24)),
                    "startTime", now, "expiredTime", now + 1800);
        });
    }

    private static JsonObject record(BackendServer.Call c) throws BackendServer.Fail {
        JsonObject o = c.body.deepCopy();
        o.addProperty("from_user", c.me().id);
        return o;
    }
}
