/*
 * Drives the feedback screen end to end under Robolectric against the test backend. A logged-in
 * user picks two images through the first row of the upload list, and the second is picked before
 * the first upload has answered. The test waits until both uploads have set their URLs on the
 * screen's request form, then fills in the text and phone and submits. It then checks the success
 * toast and the last JSON body the backend recorded for feedback: the sender id, the trimmed text,
 * the phone and both image URLs, whose downloaded bytes must equal the bytes written.
 */
package com.beltetor.nohi.setting;

import static com.beltetor.nohi.setting.Ui.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.beltetor.nohi.R;
import com.beltetor.nohi.TestBackend;
import com.beltetor.nohi.TestSession;
import com.beltetor.nohi.module.request.RequestFeedBack;
import com.beltetor.nohi.view.activity.setting.QuestionFeedbackActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** J55: feedback with a text, a phone number and a picked image. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackWithImageReachesServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.get();
        int me = TestSession.login().getId();
        // Granted before the screen is built, so any permission check the picker row makes passes
        // and the tap goes straight to the picker.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        QuestionFeedbackActivity a = Robolectric.buildActivity(QuestionFeedbackActivity.class).setup().get();

        row(a, R.id.recycler_view_feedback_upload_images, 0).performClick();
        // The start can happen after performClick returns, so poll with peek, which leaves it
        // queued, and only then take it off the queue.
        TestBackend.waitUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(10002, picker.requestCode);
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
        // The cache dir is writable in Robolectric, and Uri.fromFile turns this path into a file:
        // URI that is handed back as the picker's result data.
        File picked = new File(app.getCacheDir(), "picked.jpeg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(photo);
        }
        // Handing back the picker's own intent routes the result to onActivityResult with the
        // request code checked above; the counter then reflects one picked image.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals("1/3", ((TextView) a.findViewById(R.id.feedback_select_image_size)).getText().toString());
        // a second image picked before the first one's upload answers
        File second = new File(app.getCacheDir(), "second.jpeg");
        Files.write(second.toPath(), photo);
        // The same picker intent is reused, so the second result arrives while the first upload
        // may still be running.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(second)));
        // the user waits for the uploads to finish
        RequestFeedBack form = ReflectionHelpers.getField(a, "requestFeedBack");
        TestBackend.waitUntil(() -> form.getImage_1() != null && form.getImage_2() != null);

        ((EditText) a.findViewById(R.id.et_feedback_content)).setText("  视频播放时偶尔会卡住不动  ");
        ((EditText) a.findViewById(R.id.et_feedback_phone)).setText("13800138000");
        a.findViewById(R.id.btn_feedback_submit).performClick();
        // Submitting is asynchronous, and the screen finishing marks the end of the request.
        TestBackend.waitUntil(a::isFinishing);

        assertEquals(app.getString(R.string.app_submit_success_toast), ShadowToast.getTextOfLatestToast());
        // The last entry is the one just sent, since the backend list also holds what earlier
        // tests sent.
        JsonObject sent = TestBackend.get().feedback.get(TestBackend.get().feedback.size() - 1);
        assertEquals(me, sent.get("from_user").getAsInt());
        // The spaces around the typed text are gone in the body, so the text is trimmed before it
        // is sent.
        assertEquals("视频播放时偶尔会卡住不动", sent.get("content").getAsString());
        assertEquals("13800138000", sent.get("mobile").getAsString());
        // Reading the stored URL back and comparing bytes shows that the server holds the picked
        // file unchanged.
        try (InputStream in = new URL(sent.get("image_1").getAsString()).openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
        try (InputStream in = new URL(sent.get("image_2").getAsString()).openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
    }
}
