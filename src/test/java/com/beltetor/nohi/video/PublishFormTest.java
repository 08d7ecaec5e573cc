package com.beltetor.nohi.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;

import com.beltetor.nohi.R;
import com.beltetor.nohi.TestBackend;
import com.beltetor.nohi.TestSession;
import com.beltetor.nohi.TestUi;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.view.activity.MainActivity;
import com.beltetor.videorecorder.TCRecordPreviewActivity;
import com.beltetor.videorecorder.TCVideoRecordActivity;
import com.beltetor.videouploader.ui.SettingVideoCoverActivity;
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
import org.robolectric.shadows.ShadowActivity;

/** J21: the publish form: visible hours, caption, refused location, cover and preview screens, back to the editor. */
@RunWith(RobolectricTestRunner.class)
public class PublishFormTest {

    @Before
    public void setUp() {
        TestBackend.get();
    }

    @Test
    public void publishFormFieldsScreensAndBackToEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        TestSession.login();
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = shell.get();
        TestBackend.waitUntil(() -> !VideoPublishManager.getInstance().getDurations().isEmpty());
        main.findViewById(R.id.main_bottom_bar_record_parent).performClick();
        TCVideoRecordActivity recorder = TestUi.open(TCVideoRecordActivity.class);
        VideoUi.record(recorder, 50_000);
        TestUi.withText(recorder.getWindow().getDecorView(), "下一步").performClick();
        TCVideoPublishActivity form = TestUi.open(TCVideoPublishActivity.class);
        String clip = form.getIntent().getStringExtra("key_video_editer_path");

        TextView hours = form.findViewById(R.id.video_publish_select_time_button);
        hours.performClick();
        TestUi.popupView(R.id.view_release_time_confirm).performClick();
        assertEquals("1小时可见", hours.getText().toString());

        form.findViewById(R.id.video_publish_location_button).performClick();
        TestUi.until(() -> shadowOf(form).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest ask = shadowOf(form).getLastRequestedPermission();
        form.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNotNull(TestUi.popupText(form.getString(R.string.app_permission_no)));

        form.findViewById(R.id.setting_cover_image_button).performClick();
        SettingVideoCoverActivity cover = TestUi.open(SettingVideoCoverActivity.class);
        assertEquals(clip, cover.getIntent().getStringExtra("key_video_editer_path"));
        cover.findViewById(R.id.setting_cover_image_button).performClick();
        form.findViewById(R.id.iv_video_cover_preview_button).performClick();
        assertEquals(clip, TestUi.open(TCRecordPreviewActivity.class).getIntent().getStringExtra("key_video_editer_path"));

        form.onBackPressed();
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(TCVideoRecordActivity.class.getName(), app.getPackageManager().resolveActivity(back, 0).activityInfo.name);
        TCVideoRecordActivity editor = Robolectric.buildActivity(TCVideoRecordActivity.class, back).setup().get();
        TestUi.withText(editor.getWindow().getDecorView(), "下一步").performClick();
        assertTrue(editor.isFinishing());
        TCVideoPublishActivity again = TestUi.open(TCVideoPublishActivity.class);
        assertEquals(clip, again.getIntent().getStringExtra("key_video_editer_path"));
        EditText caption = again.findViewById(R.id.edit_text_video_publish_content);
        caption.setText("first thought");
        caption.setText("");
        again.findViewById(R.id.btn_publish).performClick();

        String token = AppInfoManager.getInstance().getAccessToken();
        TestBackend.waitUntil(() -> TestSession.post("/api/video/my_time", token, "{}")
                .getAsJsonObject("data").getAsJsonArray("data").size() > 0);
        JsonObject video = VideoUi.first("/api/video/my_time", token);
        assertEquals("1", video.get("duration").getAsString());
        assertTrue(video.get("content") == null || video.get("content").isJsonNull() || video.get("content").getAsString().isEmpty());
        shell.pause().stop().destroy();
    }
}
