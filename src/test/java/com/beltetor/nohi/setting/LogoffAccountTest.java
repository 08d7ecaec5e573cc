/*
 * Follows account deletion from the settings list. The sixth row, labelled with the logoff string,
 * opens the logoff screen, which shows the user's phone with four middle digits masked. The test
 * requests an SMS code, feeds it in one digit at a time and confirms in the dialog. It then checks
 * the success toast, the cleared local token, the start of the login screen and the server's
 * answer to the old token.
 */
package com.beltetor.nohi.setting;

import static com.beltetor.nohi.TestUi.popupView;
import static com.beltetor.nohi.setting.Ui.apiCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beltetor.nohi.R;
import com.beltetor.nohi.TestBackend;
import com.beltetor.nohi.TestSession;
import com.beltetor.nohi.TestUi;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.module.entity.UserEntity;
import com.beltetor.nohi.view.activity.login.LoginMainActivity;
import com.beltetor.nohi.view.activity.setting.LogoffAccountActivity;
import com.beltetor.nohi.view.activity.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J59: deleting the account with an SMS code, from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoffAccountTest {

    @Test
    public void codeAndConfirmDeleteAccountAndOpenLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.get();
        UserEntity me = TestSession.login();
        // Kept before the flow starts because the local token is empty by the end, and the last
        // assertion still needs it.
        String token = AppInfoManager.getInstance().getAccessToken();
        View row = Ui.row(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.setting_info_recycle, 5);
        assertEquals(app.getString(R.string.logoff_account), Ui.text(row, R.id.item_setting_info_user_text));
        row.performClick();
        LogoffAccountActivity a = TestUi.open(LogoffAccountActivity.class);
        String mobile = me.getMobile();
        // Indices 3 to 6 are replaced, so 13800138000 shows as 138****8000.
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7),
                ((TextView) a.findViewById(R.id.logoff_account_phone)).getText().toString());

        a.findViewById(R.id.logoff_account_code_again_button).performClick();
        // The code request is asynchronous; poll until the backend has issued a code for this
        // number.
        TestBackend.waitUntil(() -> TestBackend.get().lastCode(mobile) != null);
        EditText input = a.findViewById(R.id.login_phone_code_et);
        // Each setText replaces the whole text with one digit, so every digit arrives as its own
        // change and the field never holds the full code at once.
        for (char digit : TestBackend.get().lastCode(mobile).toCharArray()) {
            input.setText(String.valueOf(digit));
        }
        // popupView finds the confirm button inside the dialog that the last digit brought up.
        popupView(R.id.app_normal_dialog_end_button).performClick();
        TestBackend.waitUntil(a::isFinishing);

        assertEquals(app.getString(R.string.logoff_account_success), ShadowToast.getTextOfLatestToast());
        assertTrue(AppInfoManager.getInstance().isEmptyAccessToken());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginMainActivity.class.getName(), login.getComponent().getClassName());
        // The saved token is posted to /api/cosToken and must now get code 206.
        assertEquals(206, apiCode("/api/cosToken", token));
    }
}
