package com.beltetor.nohi.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.beltetor.nohi.TestBackend;
import com.beltetor.nohi.TestSession;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.videorecorder.TCVideoRecordActivity;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

/** Screen helpers of the video tests, and other users acting at the backend stand-in as their apps would. */
final class VideoUi {

    private VideoUi() {
    }

    /** The next started activity, checked to be of this class and built from its intent. */
    static <T extends Activity> T open(Class<T> cls) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Lets the main looper's clock run (animations, delays) until the condition holds. */
    static void until(BooleanSupplier condition) {
        TestBackend.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** Taps record on the recorder and plays the camera app's part with a clip of these bytes. */
    static void record(TCVideoRecordActivity recorder, int bytes) throws Exception {
        withText(recorder.getWindow().getDecorView(), "录制").performClick();
        ShadowActivity.IntentForResult camera = shadowOf(recorder).getNextStartedActivityForResult();
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera.mp4");
        Files.write(clip.toPath(), new byte[bytes]);
        shadowOf(recorder).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
    }

    /** The shown view reading this text, in the view tree or in a shown popup window. */
    static View withText(View v, String text) {
        if (v.isShown() && v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A shown view of a popup window over the screen. */
    static View popupView(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View v = wm.getRootView(name).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    /** A shown view reading this text in one of the popup windows over the screen. */
    static View popupText(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View v = withText(wm.getRootView(name), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** A new user with this nickname; returns its access token. */
    static String newUser(String nick) {
        String mobile = "136" + (10000000 + new Random().nextInt(90000000));
        TestSession.post("/api/verify", null, "{\"mobile\":\"" + mobile + "\",\"type\":0}");
        String token = TestSession.post("/api/login", null, "{\"mobile\":\"" + mobile + "\",\"code\":\""
                + TestBackend.get().lastCode(mobile) + "\",\"login_type\":0}").getAsJsonObject("data")
                .get("access_token").getAsString();
        TestSession.post("/api/user/meansUpload", token, "{\"nick_name\":\"" + nick + "\",\"birthday\":\"1996-05-01\"}");
        return token;
    }

    /** A time video of the signed-in user, answered with a Hi video by each of these new users; returns the Hi's video_url. */
    static String hisFrom(String... nicks) {
        String me = AppInfoManager.getInstance().getAccessToken();
        TestSession.post("/api/video/time_add", me, "{\"video_url\":\"t.mp4\",\"cover_url\":\"t.jpg\",\"duration\":\"3\"}");
        String timeId = first("/api/video/my_time", me).get("video_id").getAsString();
        String url = TestBackend.get().baseUrl() + "/storage/hi.mp4";
        for (String nick : nicks) {
            TestSession.post("/api/video/response_add", newUser(nick), "{\"time_id\":" + timeId + ",\"video_url\":\""
                    + url + "\",\"cover_url\":\"" + url + ".jpg\"}");
        }
        return url;
    }

    /** The newest video of a user's list (my_time, like_me, ...) as the server gives it. */
    static JsonObject first(String path, String token) {
        return TestSession.post(path, token, "{}").getAsJsonObject("data").getAsJsonArray("data").get(0).getAsJsonObject();
    }
}
