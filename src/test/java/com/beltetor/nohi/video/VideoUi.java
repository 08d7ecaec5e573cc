package com.beltetor.nohi.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.beltetor.nohi.TestBackend;
import com.beltetor.nohi.TestSession;
import com.beltetor.nohi.TestUi;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.videorecorder.TCVideoRecordActivity;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import backend.BackendServer;

/** Screen helpers of the video tests, and other users acting at the backend stand-in as their apps would. */
final class VideoUi {

    private VideoUi() {
    }

    /** Taps record on the recorder and plays the camera app's part with a clip of these bytes. */
    static void record(TCVideoRecordActivity recorder, int bytes) throws Exception {
        TestUi.withText(recorder.getWindow().getDecorView(), "录制").performClick();
        ShadowActivity.IntentForResult camera = shadowOf(recorder).getNextStartedActivityForResult();
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera.mp4");
        Files.write(clip.toPath(), new byte[bytes]);
        shadowOf(recorder).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
    }

    /** A time video of the signed-in user, answered with a Hi video by each of these new users; returns the Hi's video_url. */
    static String hisFrom(String... nicks) {
        String me = AppInfoManager.getInstance().getAccessToken();
        TestSession.post("/api/video/time_add", me, "{\"video_url\":\"t.mp4\",\"cover_url\":\"t.jpg\",\"duration\":\"3\"}");
        String timeId = first("/api/video/my_time", me).get("video_id").getAsString();
        String url = TestBackend.get().baseUrl() + "/storage/hi.mp4";
        for (String nick : nicks) {
            TestSession.post("/api/video/response_add", TestSession.newUser(nick).getAccess_token(),
                    "{\"time_id\":" + timeId + ",\"video_url\":\"" + url + "\",\"cover_url\":\"" + url + ".jpg\"}");
        }
        return url;
    }

    /** The newest video of a user's list (my_time, like_me, ...) as the server gives it. */
    static JsonObject first(String path, String token) {
        return TestSession.post(path, token, "{}").getAsJsonObject("data").getAsJsonArray("data").get(0).getAsJsonObject();
    }

    /** Dates the stand-in's record of this video back to when it would have been sent (epoch seconds). */
    static void sentAt(int videoId, long seconds) throws ReflectiveOperationException {
        BackendServer server = TestBackend.get();
        Field videos = BackendServer.class.getDeclaredField("videos");
        videos.setAccessible(true);
        synchronized (server) {
            for (Object v : (List<?>) videos.get(server)) {
                Field id = v.getClass().getDeclaredField("id");
                Field createAt = v.getClass().getDeclaredField("create_at");
                id.setAccessible(true);
                createAt.setAccessible(true);
                if (id.getInt(v) == videoId) createAt.setLong(v, seconds);
            }
        }
    }
}
