/*
 * Checks the list of received Hi videos. It loads ten per page, loads the rest on demand and shows
 * a new Hi first after a refresh. Tapping a row opens that Hi's detail. Eleven Hi videos from new
 * users fill one full page and one more. A refresh is held open by locking the shared server, so a
 * tap can happen while the old rows are still on screen. The detail's intent must carry the
 * response_id of the newest like_me entry.
 */
package com.beltetor.nohi.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetor.nohi.R;
import com.beltetor.nohi.TestBackend;
import com.beltetor.nohi.TestSession;
import com.beltetor.nohi.TestUi;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.view.activity.video.HiVideoDetailActivity;
import com.beltetor.nohi.view.activity.video.ReceivedHiVideoListActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J25: the received Hi videos in pages of ten, refreshed, and opened into the Hi detail. */
@RunWith(RobolectricTestRunner.class)
public class ReceivedHiTest {

    @Before
    public void setUp() {
        TestBackend.get();
    }

    @Test
    public void receivedHisArePagedRefreshedAndOpened() {
        TestSession.login();
        // Eleven nicks, fan0 to fan10, make one page of ten plus one left over.
        String[] nicks = new String[11];
        for (int i = 0; i < nicks.length; i++) {
            nicks[i] = "fan" + i;
        }
        // One time video of mine, answered by a Hi from each of these new users.
        VideoUi.hisFrom(nicks);
        ReceivedHiVideoListActivity list = Robolectric.buildActivity(ReceivedHiVideoListActivity.class).setup().get();
        RecyclerView grid = list.findViewById(R.id.received_hi_recycle);
        TestBackend.waitUntil(() -> grid.getAdapter().getItemCount() == 10);
        SmartRefreshLayout smart = list.findViewById(R.id.received_hi_smart);
        // Loading more fetches the second page, which holds only the eleventh Hi.
        smart.autoLoadMore();
        TestUi.until(() -> grid.getAdapter().getItemCount() == 11);

        // Adds a second time video with one more Hi, so the list holds twelve Hi videos and the
        // newest one is late fan's.
        VideoUi.hisFrom("late fan");
        // Waits until the load-more has settled before a refresh is started.
        TestUi.until(() -> smart.getState() == RefreshState.None);
        // a tap on a still-shown row while the refresh is under way (the server held back) opens that Hi
        synchronized (TestBackend.get()) {
            smart.autoRefresh();
            TestUi.until(() -> smart.getState() == RefreshState.Refreshing);
            // The rows shown before the refresh must still respond to taps while the refresh is
            // running.
            grid.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertEquals(HiVideoDetailActivity.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
        // A refresh goes back to the first page, so ten of the twelve Hi videos are shown.
        TestUi.until(() -> grid.getAdapter().getItemCount() == 10);
        shadowOf(Looper.getMainLooper()).idle();
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        // The newest Hi comes first, so row 0 is late fan's.
        assertEquals("late fan", ((TextView) first.findViewById(R.id.item_recevied_hi_name)).getText().toString());
        assertTrue(first.findViewById(R.id.item_recevied_hi_icon).isShown());

        first.performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HiVideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail is opened by the response_id of the newest like_me entry, which is late fan's
        // Hi.
        assertEquals(VideoUi.first("/api/news/like_me", AppInfoManager.getInstance().getAccessToken())
                .get("response_id").getAsInt(), detail.getIntExtra("activity_main_into_video_id", 0));
    }
}
