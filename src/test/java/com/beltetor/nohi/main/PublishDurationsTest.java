/*
 * Replaces the backend's duration list with "2", "5" and "10", opens the main screen signed in,
 * and waits until VideoPublishManager holds the same list. The backend list is restored before the
 * publish screen opens. That screen must show the first new choice, "2", followed by the hours
 * suffix.
 */
package com.beltetor.nohi.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.beltetor.nohi.R;
import com.beltetor.nohi.TestBackend;
import com.beltetor.nohi.TestSession;
import com.beltetor.nohi.view.activity.MainActivity;
import com.beltetor.videouploader.ui.TCVideoPublishActivity;
import com.tencent.qcloud.ugckit.VideoPublishManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J18: the hour choices of api/config/getConfig reach the publish screen. */
@RunWith(RobolectricTestRunner.class)
public class PublishDurationsTest {

    @Before
    public void setUp() {
        TestBackend.get();
    }

    @Test
    public void serverDurationsBecomePublishChoices() {
        // The list is copied before clearing so the finally block can put back the backend's own
        // durations.
        List<String> saved = new ArrayList<>(TestBackend.get().durations);
        TestBackend.get().durations.clear();
        TestBackend.get().durations.addAll(Arrays.asList("2", "5", "10"));
        try {
            TestSession.login();
            Robolectric.buildActivity(MainActivity.class).setup();
            // The main screen gets the config in the background, so the test polls until the
            // manager's list equals the new one.
            TestBackend.waitUntil(() -> Arrays.asList("2", "5", "10").equals(VideoPublishManager.getInstance().getDurations()));
        } finally {
            TestBackend.get().durations.clear();
            TestBackend.get().durations.addAll(saved);
        }
        Intent publish = new Intent(RuntimeEnvironment.getApplication(), TCVideoPublishActivity.class);
        TCVideoPublishActivity screen = Robolectric.buildActivity(TCVideoPublishActivity.class, publish).setup().get();
        assertEquals("2" + screen.getString(R.string.ugcupload_visible_for_hours),
                ((TextView) screen.findViewById(R.id.video_publish_select_time_button)).getText().toString());
    }
}
