/*
 * Drives the profile editor against the test backend. Each test starts from a freshly logged-in
 * user, with the editor already showing that user's nickname, and makes one kind of edit through
 * the real screens and popups. It then checks both the app's cached user in AppInfoManager and the
 * profile the server returns through MineUi.serverProfile. TestBackend.waitUntil and MineUi.settle
 * keep the asynchronous saves in step with the assertions.
 */
package com.beltetor.nohi.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetor.nohi.R;
import com.beltetor.nohi.TestBackend;
import com.beltetor.nohi.TestSession;
import com.beltetor.nohi.TestUi;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.app.Constants;
import com.beltetor.nohi.module.entity.UserEntity;
import com.beltetor.nohi.view.activity.mine.EditUserInfoActivity;
import com.beltetor.nohi.view.activity.mine.EditUserNameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

/** J31-J35: the edit-profile screen and each of its edits, as the server then keeps them. */
@RunWith(RobolectricTestRunner.class)
public class EditUserInfoTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private UserEntity user;
    private EditUserInfoActivity editor;

    @Before
    public void setUp() {
        TestBackend.get();
        user = TestSession.login();
        editor = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        // The editor loads the profile asynchronously, so waiting for the nickname means each test
        // begins only after the loaded profile has reached the screen.
        TestBackend.waitUntil(() -> user.getNick_name().equals(MineUi.text(editor, R.id.edit_user_home_info_name)));
    }

    @Test
    public void showsTheProfileAndRefusesSexChanges() {
        // The logged-in user is expected to have sex index 1 and birthday 1995-03-07. The screen
        // shows the date with slashes, while the stored form uses dashes. No place is set yet, so
        // the place row shows its hint text.
        assertEquals(Constants.USER_INFO_SEX_STR[1], MineUi.text(editor, R.id.edit_user_home_info_sex));
        assertEquals("1995/03/07", MineUi.text(editor, R.id.edit_user_home_info_birthday));
        assertEquals(app.getString(R.string.edit_user_home_info_place_hint), MineUi.text(editor, R.id.edit_user_home_info_place));
        // Item 1 is the sex row; tapping it is expected to bring up the refusal toast rather than
        // a picker.
        editor.findViewById(R.id.edit_user_home_info_item1).performClick();
        assertEquals(app.getString(R.string.user_toast_sex_noset), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void avatarFromTheAlbumIsUploadedAndSaved() throws Exception {
        // Kept so the wait below can tell when the cached avatar URL has changed.
        String before = user.getHead_url();
        File photo = new File(app.getCacheDir(), "photo.jpg");
        // The server only has to store these bytes, and the download below is checked by length
        // alone, so seven bytes are enough.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5});
        pickAvatar(photo);

        // The cached user changes only after the upload and the profile save finish, so waiting on
        // it avoids reading the server too early.
        TestBackend.waitUntil(() -> !before.equals(AppInfoManager.getInstance().getUserInfo().getHead_url()));
        String url = MineUi.serverProfile().get("head_url").getAsString();
        assertEquals(url, AppInfoManager.getInstance().getUserInfo().getHead_url());
        // The saved URL must point into the backend's storage, inside a head folder. Downloading
        // it must return exactly the 7 bytes written.
        assertTrue(url.startsWith(TestBackend.get().baseUrl() + "/storage/") && url.contains("/head/"));
        try (InputStream in = new URL(url).openStream()) {
            assertEquals(photo.length(), in.readAllBytes().length);
        }
    }

    @Test
    public void avatarThatCannotBeSentClosesTheProgressDialog() throws Exception {
        // gone.jpg is never written, so the picked Uri names a missing file.
        pickAvatar(new File(app.getCacheDir(), "gone.jpg"));
        // Taken right after the pick, this is the progress dialog the editor opened; the test
        // passes only once it has closed again.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestBackend.waitUntil(() -> !progress.isShowing());
        assertEquals(user.getHead_url(), MineUi.serverProfile().get("head_url").getAsString());
    }

    /** Picks this photo from the album for the avatar. */
    private void pickAvatar(File photo) throws Exception {
        // All three permissions are granted before the avatar tap, so the popup and the album
        // picker follow with no permission request in between.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.edit_user_home_info_user_heard).performClick();
        TestUi.popupView(R.id.view_setting_info_album).performClick();
        // Robolectric starts no picker, so the test reads the intent the editor asked for and
        // answers it itself.
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(10002, picker.requestCode);
        // Delivers RESULT_OK with the photo's file Uri as the result data, as the album would.
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void nicknameEditIsSavedAndShownOnTheEditScreen() {
        // Item 0 is the nickname row; it starts EditUserNameActivity, which TestUi.open brings up.
        editor.findViewById(R.id.edit_user_home_info_item0).performClick();
        EditUserNameActivity nameEditor = TestUi.open(EditUserNameActivity.class);
        EditText field = nameEditor.findViewById(R.id.user_name_edit_name);
        assertEquals(user.getNick_name(), field.getText().toString());
        field.setText("新的名字");
        // The save action is the last visible child of the name editor's app bar.
        MineUi.tapEnd((ViewGroup) nameEditor.findViewById(R.id.user_name_edit_appbar));

        // The new name reaches the edit screen only after the save, and the name editor must have
        // finished by then.
        TestBackend.waitUntil(() -> "新的名字".equals(MineUi.text(editor, R.id.edit_user_home_info_name)));
        assertTrue(nameEditor.isFinishing());
        assertEquals("新的名字", MineUi.serverProfile().get("nick_name").getAsString());
    }

    @Test
    public void birthdayIsKeptWhenDoneIsTappedAtOnceAndSavedWhenAWheelMoved() {
        // Item 2 opens the date picker. Closing it at once, with no wheel moved, must leave the
        // birthday unchanged.
        editor.findViewById(R.id.edit_user_home_info_item2).performClick();
        TestUi.popupView(R.id.iv_view_picker_time_close).performClick();
        // Gives any save a full second to reach the cache before it is checked.
        MineUi.settle(1000);
        assertEquals("1995-03-07", AppInfoManager.getInstance().getUserInfo().getBirthday());

        editor.findViewById(R.id.edit_user_home_info_item2).performClick();
        View year = TestUi.popupView(R.id.view_picker_time_year);
        long t = SystemClock.uptimeMillis();
        // Drags the year wheel 390 pixels down: DOWN at y 10, then MOVE and UP at y 400, within
        // 100 ms. The edit screen must show the new date before the picker closes.
        year.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        year.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
        year.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
        String shown = MineUi.text(editor, R.id.edit_user_home_info_birthday);
        assertNotEquals("1995/03/07", shown);
        TestUi.popupView(R.id.iv_view_picker_time_close).performClick();

        // A shown 1994/03/07 is expected back as 1994-03-07 in the cache and on the server.
        String picked = shown.replace('/', '-');
        TestBackend.waitUntil(() -> picked.equals(AppInfoManager.getInstance().getUserInfo().getBirthday()));
        assertEquals(picked, MineUi.serverProfile().get("birthday").getAsString());
    }

    @Test
    public void placePickedFromTheAreaListIsSaved() {
        // Item 3 opens the area list. Each pick replaces the list with the next level, so rows 2,
        // 0, 0 choose a province, then its first city, then that city's first district.
        editor.findViewById(R.id.edit_user_home_info_item3).performClick();
        pickArea(2);
        pickArea(0);
        pickArea(0);

        // The server profile has no province until the pick is saved, so its appearance marks the
        // save.
        TestBackend.waitUntil(() -> MineUi.serverProfile().has("province"));
        // The district is read from the server rather than fixed; the screen joins province, city
        // and district with dashes.
        String district = MineUi.serverProfile().get("district").getAsString();
        assertEquals("河北省-石家庄市-" + district, MineUi.text(editor, R.id.edit_user_home_info_place));
        assertEquals("河北省", MineUi.serverProfile().get("province").getAsString());
        assertEquals("石家庄市", MineUi.serverProfile().get("city").getAsString());
    }

    private static void pickArea(int position) {
        // Idling for 100 ms lets the list rebuild and lay out after the previous pick, so the row
        // at this position has a view holder to click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = (RecyclerView) TestUi.popupView(R.id.recycler_view_select_province_city);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_view_select_province_city_text).performClick();
    }
}
