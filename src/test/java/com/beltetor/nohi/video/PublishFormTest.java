/*
 * Walks the publish form between recording and publishing. It picks the visible hours and handles
 * a location request that is refused and then allowed later. It opens the cover and preview
 * screens, goes back to the editor and returns to the form. The same clip path must travel through
 * every screen's intent. Location comes from a Robolectric last known location and from the
 * DeviceGeocoder shadow, which answers only for that exact point. The test ends by publishing and
 * checking the duration, caption and location that the server stored.
 */
package com.beltetor.nohi.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** J21: the publish form: visible hours, caption, refused and allowed location, cover and preview screens, back to the editor. */
@RunWith(RobolectricTestRunner.class)
public class PublishFormTest {

    @Before
    public void setUp() {
        // Obtains the shared backend before the test; only the call's effect is needed here.
        TestBackend.get();
    }

    @Test
    @Config(shadows = PublishFormTest.DeviceGeocoder.class)
    public void publishFormFieldsScreensAndBackToEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only the camera is granted at first, so the first tap on the location button has to ask
        // for location permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // the device's last fix, and its geocoder's address for that point
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5405);
        fix.setLongitude(113.9346);
        fix.setTime(System.currentTimeMillis());
        // Gives the GPS provider a current last known location at the same coordinates as the
        // geocoder's address, because DeviceGeocoder compares them exactly.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The static address must be set before the form resolves a location; the locality,
        // sub-locality, street and feature parts build the labels checked later.
        DeviceGeocoder.address = new Address(Locale.CHINA);
        DeviceGeocoder.address.setLatitude(22.5405);
        DeviceGeocoder.address.setLongitude(113.9346);
        DeviceGeocoder.address.setLocality("深圳市");
        DeviceGeocoder.address.setSubLocality("南山区");
        DeviceGeocoder.address.setThoroughfare("深南大道");
        DeviceGeocoder.address.setSubThoroughfare("10000号");
        DeviceGeocoder.address.setFeatureName("腾讯大厦");
        TestSession.login();
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = shell.get();
        // Waits until VideoPublishManager has loaded its list of durations before the record tab
        // is used.
        TestBackend.waitUntil(() -> !VideoPublishManager.getInstance().getDurations().isEmpty());
        main.findViewById(R.id.main_bottom_bar_record_parent).performClick();
        TCVideoRecordActivity recorder = TestUi.open(TCVideoRecordActivity.class);
        // The fake camera returns a 50,000-byte clip, and its path comes back in the publish
        // form's intent.
        VideoUi.record(recorder, 50_000);
        TestUi.withText(recorder.getWindow().getDecorView(), "下一步").performClick();
        TCVideoPublishActivity form = TestUi.open(TCVideoPublishActivity.class);
        // This clip path is the thread the test follows through the cover, preview, editor and
        // second form.
        String clip = form.getIntent().getStringExtra("key_video_editer_path");

        TextView hours = form.findViewById(R.id.video_publish_select_time_button);
        hours.performClick();
        TestUi.popupView(R.id.view_release_time_confirm).performClick();
        // Confirming the hours picker without a change gives "1小时可见" (visible for 1 hour), which
        // is stored as duration "1".
        assertEquals("1小时可见", hours.getText().toString());

        form.findViewById(R.id.video_publish_location_button).performClick();
        TestUi.until(() -> shadowOf(form).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest ask = shadowOf(form).getLastRequestedPermission();
        // Feeds the form a refusal for the request it just made, as if the user had declined it.
        form.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // A refusal must bring up a popup with the no-permission text.
        assertNotNull(TestUi.popupText(form.getString(R.string.app_permission_no)));
        // allowed later in the system settings
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);

        form.findViewById(R.id.setting_cover_image_button).performClick();
        SettingVideoCoverActivity cover = TestUi.open(SettingVideoCoverActivity.class);
        // The cover screen receives the same clip path as the form.
        assertEquals(clip, cover.getIntent().getStringExtra("key_video_editer_path"));
        cover.findViewById(R.id.setting_cover_image_button).performClick();
        form.findViewById(R.id.iv_video_cover_preview_button).performClick();
        assertEquals(clip, TestUi.open(TCRecordPreviewActivity.class).getIntent().getStringExtra("key_video_editer_path"));

        // Back on the form leads to the recorder; the intent is resolved through the package
        // manager because it is checked by the activity it reaches.
        form.onBackPressed();
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(TCVideoRecordActivity.class.getName(), app.getPackageManager().resolveActivity(back, 0).activityInfo.name);
        // The editor is built from that intent, so whatever it carries brings the clip back to the
        // recorder.
        TCVideoRecordActivity editor = Robolectric.buildActivity(TCVideoRecordActivity.class, back).setup().get();
        TestUi.withText(editor.getWindow().getDecorView(), "下一步").performClick();
        // Next finishes the editor and opens a fresh publish form for the same clip.
        assertTrue(editor.isFinishing());
        TCVideoPublishActivity again = TestUi.open(TCVideoPublishActivity.class);
        assertEquals(clip, again.getIntent().getStringExtra("key_video_editer_path"));
        EditText caption = again.findViewById(R.id.edit_text_video_publish_content);
        caption.setText("first thought");
        // Typing and then clearing the caption must leave it empty, so the published content is
        // null or empty.
        caption.setText("");
        TextView place = again.findViewById(R.id.video_publish_location_button);
        // The second form fills in the place itself, as locality and feature name joined by a
        // middle dot.
        TestUi.until(() -> "深圳市·腾讯大厦".equals(place.getText().toString()));
        place.performClick();
        // The place popup lists the full street address and shorter choices; picking
        // locality·sub-locality must replace the label.
        TestUi.until(() -> TestUi.popupText("深圳市南山区深南大道10000号") != null);
        TestUi.popupText("深圳市·南山区").performClick();
        assertEquals("深圳市·南山区", place.getText().toString());
        again.findViewById(R.id.btn_publish).performClick();

        String token = AppInfoManager.getInstance().getAccessToken();
        // Publishing runs asynchronously, so the test polls my_time until the server lists the
        // video.
        TestBackend.waitUntil(() -> TestSession.post("/api/video/my_time", token, "{}")
                .getAsJsonObject("data").getAsJsonArray("data").size() > 0);
        JsonObject video = VideoUi.first("/api/video/my_time", token);
        assertEquals("1", video.get("duration").getAsString());
        assertTrue(video.get("content") == null || video.get("content").isJsonNull() || video.get("content").getAsString().isEmpty());
        assertEquals("深圳市·南山区", video.get("location").getAsString());
        // Tears down the main shell started for this test.
        shell.pause().stop().destroy();
    }

    /** The device's geocoder: knows the address set here, at its own point. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Shared between the test and the shadow; the test sets it before the form asks for an
         * address.
         */
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Returns the one address only when both coordinates equal it exactly; any other point
            // gives an empty list, and max is not consulted.
            return address.getLatitude() == latitude && address.getLongitude() == longitude
                    ? Collections.singletonList(address) : Collections.emptyList();
        }
    }
}
