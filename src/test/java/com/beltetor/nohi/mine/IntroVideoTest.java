/*
 * Exercises recording and uploading the intro video from the user's own home page. openPage logs
 * in and waits for the record button. record walks through the recorder screens with a camera
 * result the test supplies. The tests then watch the page and the server's home-page data for the
 * outcome. A clip lost before sending and a session already ended on the server both lead to the
 * upload-failure toast.
 */
package com.beltetor.nohi.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.beltetor.nohi.R;
import com.beltetor.nohi.TestBackend;
import com.beltetor.nohi.TestSession;
import com.beltetor.nohi.TestUi;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.view.activity.mine.MineHomePageActivity;
import com.beltetor.videorecorder.TCVideoRecordActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** J29: record the intro video from the home page, upload it and see it on the page; a failed upload; a refused signature. */
@RunWith(RobolectricTestRunner.class)
public class IntroVideoTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestBackend.get();
    }

    @Test
    public void recordedIntroVideoIsUploadedAndShown() throws Exception {
        MineHomePageActivity page = openPage();
        record(page, false);

        View player = page.findViewById(R.id.mine_home_page_video_player);
        // The player becoming visible marks a finished upload; by then the record button and the
        // progress view are hidden.
        TestBackend.waitUntil(() -> player.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.mine_home_page_video_release0).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.mine_home_page_upload_hi_progress).getVisibility());
        // The server keeps the uploaded clip's URL under the backend's storage path.
        assertTrue(introVideo().get("video_url").getAsString().startsWith(TestBackend.get().baseUrl() + "/storage/"));
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void failedUploadIsToldAndLetsTheUserRecordAgain() throws Exception {
        MineHomePageActivity page = openPage();
        record(page, true);

        String failure = app.getString(R.string.toast_upload_video_failure);
        TestBackend.waitUntil(() -> failure.equals(ShadowToast.getTextOfLatestToast()));
        // After the failed upload the server has no intro video at all.
        assertFalse(introVideo().has("video_url"));
        // The record button stays usable after a failure and opens the recorder again.
        page.findViewById(R.id.mine_home_page_video_release0).performClick();
        TestUi.open(TCVideoRecordActivity.class);
    }

    @Test
    public void refusedUploadSignatureIsTold() throws Exception {
        MineHomePageActivity page = openPage();
        // the session has ended on the server, so the upload signature is refused
        TestSession.call("POST", "/api/logout", AppInfoManager.getInstance().getAccessToken(), "", null);
        record(page, false);

        String failure = app.getString(R.string.toast_upload_video_failure);
        TestBackend.waitUntil(() -> failure.equals(ShadowToast.getTextOfLatestToast()));
    }

    private MineHomePageActivity openPage() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        TestSession.login();
        MineHomePageActivity page = Robolectric.buildActivity(MineHomePageActivity.class).setup().get();
        View record = page.findViewById(R.id.mine_home_page_video_release0);
        // The record button shows once the page has loaded a user with no intro video.
        TestBackend.waitUntil(() -> record.getVisibility() == View.VISIBLE);
        return page;
    }

    /** Records with the camera app from the page's record button; lost: the clip is gone before it is sent. */
    private void record(MineHomePageActivity page, boolean lost) throws Exception {
        page.findViewById(R.id.mine_home_page_video_release0).performClick();
        TCVideoRecordActivity recorder = TestUi.open(TCVideoRecordActivity.class);
        // The 录制 button asks for a camera capture. Robolectric starts no camera app, so the result
        // is supplied by hand below.
        TestUi.withText(recorder.getWindow().getDecorView(), "录制").performClick();
        ShadowActivity.IntentForResult camera = shadowOf(recorder).getNextStartedActivityForResult();
        File clip = new File(app.getCacheDir(), "camera.mp4");
        // 40,000 zero bytes make the clip; only its presence matters here.
        Files.write(clip.toPath(), new byte[40_000]);
        shadowOf(recorder).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        if (lost) {
            // The recorder keeps its own copy of the clip as an .mp4 in the cache's record folder.
            // Deleting every such copy, with each delete required to succeed, leaves nothing for
            // 下一步 to send.
            for (File f : new File(app.getCacheDir(), "record").listFiles((d, name) -> name.endsWith(".mp4"))) {
                assertTrue(f.delete());
            }
        }
        TestUi.withText(recorder.getWindow().getDecorView(), "下一步").performClick();
    }

    private static JsonObject introVideo() {
        // The intro video sits in the user object inside the home-page data; video_url is absent
        // when none was uploaded.
        return TestSession.post("/api/user/homePage", AppInfoManager.getInstance().getAccessToken(), "{}")
                .getAsJsonObject("data").getAsJsonObject("user");
    }
}
