/*
 * Follows the route from the home screen's avatar to the user's own page. It checks the header,
 * the paged grid of the user's time videos, and the buttons that lead onward. Twelve videos are
 * created through the API first, so the grid has more than one page. Robolectric does not launch
 * started activities, so each tap is checked through the intent it started.
 */
package com.beltetor.nohi.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetor.nohi.R;
import com.beltetor.nohi.TestBackend;
import com.beltetor.nohi.TestSession;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.app.Constants;
import com.beltetor.nohi.module.entity.UserEntity;
import com.beltetor.nohi.view.activity.MainActivity;
import com.beltetor.nohi.view.activity.mine.EditUserInfoActivity;
import com.beltetor.nohi.view.activity.mine.MineHomePageActivity;
import com.beltetor.nohi.view.activity.setting.SettingActivity;
import com.beltetor.nohi.view.activity.video.LookVideoActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J28: the user's own home page, opened from the avatar on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MineHomePageTest {

    @Before
    public void setUp() {
        TestBackend.get();
    }

    @Test
    public void showsProfileAndPagesTheOwnVideoGrid() {
        UserEntity me = TestSession.login();
        String token = AppInfoManager.getInstance().getAccessToken();
        // Twelve is more than the first page of ten, so loading more must add exactly the last
        // two.
        for (int i = 0; i < 12; i++) {
            TestSession.post("/api/video/time_add", token, "{\"video_url\":\"v" + i + "\",\"cover_url\":\"c\",\"duration\":\"1\"}");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.user_head_image).performClick();
        // The page is built from the intent the avatar tap started, so it receives the extras the
        // app passes.
        ActivityController<MineHomePageActivity> shown = Robolectric.buildActivity(MineHomePageActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        MineHomePageActivity page = shown.get();
        TextView name = page.findViewById(R.id.mine_home_page_user_name);
        TestBackend.waitUntil(() -> me.getNick_name().equals(name.getText().toString()));
        // The id line is the IM number after the prefix "ID：", which uses a full-width colon.
        assertEquals("ID：" + me.getIm_number(), ((TextView) page.findViewById(R.id.mine_home_page_user_id)).getText().toString());
        // The info line begins with the sex label for index 1, followed by a space.
        assertTrue(((TextView) page.findViewById(R.id.mine_home_page_user_info)).getText().toString()
                .startsWith(AppInfoManager.getInstance().getUserSex(1) + " "));

        RecyclerView grid = page.findViewById(R.id.mine_home_page_recycle);
        TestBackend.waitUntil(() -> grid.getAdapter().getItemCount() == 10);
        ((SmartRefreshLayout) page.findViewById(R.id.mine_home_page_smart)).autoLoadMore();
        // Runs the looper and the network together for 1.5 s, so the second page can arrive and be
        // added.
        MineUi.settle(1500);
        assertEquals(12, grid.getAdapter().getItemCount());

        // Idling first lets pending layout run, so position 0 has a view holder to tap.
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent look = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LookVideoActivity.class.getName(), look.getComponent().getClassName());
        // The viewer opened from this grid is told it shows a time video through the
        // activity_look_video_type extra.
        assertEquals(Constants.VIDEO_UPLOAD_TYPE.TIME_VIDEO.ordinal(), look.getIntExtra("activity_look_video_type", -1));
        // back from the video the grid reloads; a tap on a shown video before the answer (the server held back) still opens it
        synchronized (TestBackend.get()) {
            // Pausing then resuming is what starts the reload; the tap right after it must still
            // find row 0 and start the viewer.
            shown.pause().resume();
            grid.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertEquals(LookVideoActivity.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }

        // The edit button must lead to EditUserInfoActivity, and set0 to SettingActivity.
        page.findViewById(R.id.mine_home_page_user_edit).performClick();
        assertEquals(EditUserInfoActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.mine_home_page_set0).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
