/*
 * Checks another user's page as seen from a later login. The first login creates the user whose
 * page is shown and sets that user's data through the API. The following login is the session the
 * page is then opened in. One test checks the name, place and empty video area; the other checks
 * that the profile video stops playing while the page is paused.
 */
package com.beltetor.nohi.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.beltetor.nohi.R;
import com.beltetor.nohi.TestBackend;
import com.beltetor.nohi.TestSession;
import com.beltetor.nohi.TestUi;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.module.entity.UserEntity;
import com.beltetor.nohi.view.activity.mine.OtherUserHomePageActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J30: another user's page shows what that user set. */
@RunWith(RobolectricTestRunner.class)
public class OtherUserHomePageTest {

    @Before
    public void setUp() {
        TestBackend.get();
    }

    @Test
    public void showsTheOtherUsersNameAvatarAndPlace() {
        UserEntity other = TestSession.login();
        // The place is set through the API while the first user is still logged in.
        TestSession.post("/api/user/edit", AppInfoManager.getInstance().getAccessToken(),
                "{\"province\":\"河北省\",\"city\":\"石家庄市\",\"district\":\"长安区\"}");
        TestSession.login();

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare Activity serves as the launching screen; the helper takes the user id as a
        // string.
        OtherUserHomePageActivity.startUserHomePageActivity(chat, String.valueOf(other.getId()));
        OtherUserHomePageActivity page = TestUi.open(OtherUserHomePageActivity.class);
        TestBackend.waitUntil(() -> other.getNick_name().equals(MineUi.text(page, R.id.user_home_page_name)));
        // The info line ends with " ｜ ", then the province, a comma, and the city and district run
        // together.
        assertTrue(MineUi.text(page, R.id.user_home_page_info).endsWith(" ｜ 河北省,石家庄市长安区"));
        // With no Hi video, the empty image shows and the video view stays gone.
        assertEquals(View.VISIBLE, page.findViewById(R.id.user_home_page_empty_image).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.mine_home_page_other_video).getVisibility());

        // The app bar's last visible child closes the page.
        MineUi.tapEnd((ViewGroup) page.findViewById(R.id.user_home_page_appbar));
        assertTrue(page.isFinishing());
    }

    @Test
    public void profileVideoPausesWhileThePageIsAway() {
        UserEntity other = TestSession.login();
        // A Hi video under the backend's storage gives the page a profile video to play.
        TestSession.post("/api/video/hi_add", AppInfoManager.getInstance().getAccessToken(),
                "{\"video_url\":\"" + TestBackend.get().baseUrl() + "/storage/v.mp4\",\"cover_url\":\"c.jpg\"}");
        TestSession.login();
        ActivityController<OtherUserHomePageActivity> page = Robolectric.buildActivity(OtherUserHomePageActivity.class,
                new Intent().putExtra("activity_user_home_page", other.getId())).setup();
        Player player = ((PlayerView) page.get().findViewById(R.id.mine_home_page_other_video)).getPlayer();
        // Playback state is only checked once the player has a media item.
        TestBackend.waitUntil(() -> player.getCurrentMediaItem() != null);
        assertTrue(player.getPlayWhenReady());
        // pause turns play-when-ready off, and resume turns it back on.
        page.pause();
        assertFalse(player.getPlayWhenReady());
        page.resume();
        assertTrue(player.getPlayWhenReady());
    }
}
