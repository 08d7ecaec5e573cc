/*
 * Records a clip on the record tab, publishes it with a caption and checks that the server
 * registered it as a time video. The main shell starts first and must have loaded its durations
 * before the record tab is tapped. Publishing closes the form and the recorder and returns to the
 * main screen, while the upload runs in the background. The test polls the server until the video
 * appears, then checks its fields and that the uploaded file has the full recorded size. Finally
 * it waits for the main screen's upload view to hide.
 */
package com.beltetor.nohi.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.EditText;

import com.beltetor.nohi.R;
import com.beltetor.nohi.TestBackend;
import com.beltetor.nohi.TestSession;
import com.beltetor.nohi.TestUi;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.view.activity.MainActivity;
import com.beltetor.videorecorder.TCVideoRecordActivity;
import com.beltetor.videouploader.ui.TCVideoPublishActivity;
import com.google.gson.JsonObject;
import com.tencent.qcloud.ugckit.VideoPublishManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;

/** J20: the record tab records a clip, the publish form sends it, and it is uploaded and registered as a time video. */
@RunWith(RobolectricTestRunner.class)
public class TimeVideoTest {

    @Before
    public void setUp() {
        TestBackend.get();
    }

    @Test
    public void recordedTimeVideoIsUploadedAndRegistered() throws Exception {
        // The recorder needs the camera permission before recording is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TestSession.login();
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = shell.get();
        // Waits until VideoPublishManager has its list of durations before the record tab is used.
        TestBackend.waitUntil(() -> !VideoPublishManager.getInstance().getDurations().isEmpty());

        main.findViewById(R.id.main_bottom_bar_record_parent).performClick();
        TCVideoRecordActivity recorder = TestUi.open(TCVideoRecordActivity.class);
        // The fake camera returns a clip of 300,000 zero bytes, and the same size is checked on
        // the uploaded file.
        VideoUi.record(recorder, 300_000);
        TestUi.withText(recorder.getWindow().getDecorView(), "下一步").performClick();
        TCVideoPublishActivity form = TestUi.open(TCVideoPublishActivity.class);
        ((EditText) form.findViewById(R.id.edit_text_video_publish_content)).setText("my first time video");
        form.findViewById(R.id.btn_publish).performClick();
        assertTrue(form.isFinishing());
        assertTrue(recorder.isFinishing());
        // The form's next started activity is MainActivity, so the user lands back on the main
        // screen.
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        String token = AppInfoManager.getInstance().getAccessToken();
        // The upload runs after the screens have closed, so the test polls my_time until the
        // server lists the video.
        TestBackend.waitUntil(() -> TestSession.post("/api/video/my_time", token, "{}")
                .getAsJsonObject("data").getAsJsonArray("data").size() > 0);
        JsonObject video = VideoUi.first("/api/video/my_time", token);
        assertEquals("my first time video", video.get("content").getAsString());
        // The default visible hours, left untouched here, are stored as duration "1".
        assertEquals("1", video.get("duration").getAsString());
        // Fetches the stored video_url and compares its content length with the recorded bytes, so
        // the whole clip must have been uploaded.
        assertEquals(300_000, new URL(video.get("video_url").getAsString()).openConnection().getContentLength());
        // The main screen's upload view must hide once the upload has finished.
        TestBackend.waitUntil(() -> main.findViewById(R.id.main_upload_video_view).getVisibility() == View.GONE);
        // Tears down the main shell started for this test.
        shell.pause().stop().destroy();
    }
}
