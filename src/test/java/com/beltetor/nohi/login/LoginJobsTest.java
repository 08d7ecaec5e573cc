/*
 * Drives each login and onboarding job under Robolectric against the in-process backend: the
 * consent popup, the agreement gate, one-tap and SMS login, WeChat login and phone binding,
 * profile completion, and the avatar. Tests open screens through open, which builds the activity
 * from an intent, records its controller and idles the main looper. Activities the screens start
 * are read from the application shadow with next or polled with waitForStart. Users and SMS codes
 * come from TestSession and TestBackend, and every opened screen is destroyed after each test.
 */
package com.beltetor.nohi.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beltetor.nohi.R;
import com.beltetor.nohi.TestBackend;
import com.beltetor.nohi.TestSession;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.app.Constants;
import com.beltetor.nohi.module.entity.UserEntity;
import com.beltetor.nohi.view.activity.MainActivity;
import com.beltetor.nohi.view.activity.login.CompleteUserHeardActivity;
import com.beltetor.nohi.view.activity.login.CompleteUserInfoActivity;
import com.beltetor.nohi.view.activity.login.LoginActivity;
import com.beltetor.nohi.view.activity.login.LoginBindActivity;
import com.beltetor.nohi.view.activity.login.LoginMainActivity;
import com.beltetor.nohi.view.activity.setting.AppWebViewActivity;
import com.beltetor.nohi.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Login and onboarding (J3-J10), each from the screen that opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * These are the controllers of every screen opened through open, destroyed in opening order by
     * tearDown.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws IOException {
        TestBackend.get();
        app = RuntimeEnvironment.getApplication();
        // j4 and weChatLogin expect a tap on the WeChat button to start an activity in the WeChat
        // package, so that package is installed before every test.
        installWeChat();
    }

    /** Screens left open would keep listening on the app-wide event bus in later tests. */
    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void j3_consentPopup() {
        // The first launch shows the consent popup. Declining finishes the screen, agreeing closes
        // the popup, and the third launch shows no popup.
        LoginMainActivity first = open(new Intent(app, LoginMainActivity.class));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView text = popup.getContentView().findViewById(R.id.view_state_hint_text);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // links[1] is the second clickable span of the hint text. The test expects it to open
        // AppWebViewActivity with Constants.HTML_PRIVACY somewhere in the extras.
        links[1].onClick(text);
        Intent web = next();
        assertEquals(AppWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getExtras().toString().contains(Constants.HTML_PRIVACY));

        popup.getContentView().findViewById(R.id.view_state_disagree).performClick();
        assertTrue(first.isFinishing());

        open(new Intent(app, LoginMainActivity.class));
        popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.view_state_agree).performClick();
        // Runs the tasks queued by the agree click before the popup is checked.
        idle();
        assertFalse(popup.isShowing());

        open(new Intent(app, LoginMainActivity.class));
        // The latest popup here may be the one dismissed above; the check only needs whatever is
        // returned not to be showing.
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void j4_agreementGate() {
        LoginMainActivity main = open(new Intent(app, LoginMainActivity.class));
        main.findViewById(R.id.other_login_wechat).performClick();
        // Both buttons are blocked with the same toast while the agreement box is unticked. The
        // reset clears the first toast, so the second assertion sees a fresh one.
        assertEquals("请选择同意隐私权限", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        main.findViewById(R.id.other_login_phone).performClick();
        assertEquals("请选择同意隐私权限", ShadowToast.getTextOfLatestToast());
        // Neither blocked tap started an activity.
        assertNull(next());

        // Ticking the box unblocks the WeChat button, which then starts an activity in the SDK's
        // WeChat package.
        main.findViewById(R.id.ivRadioSelectAgree).performClick();
        main.findViewById(R.id.other_login_wechat).performClick();
        assertEquals(ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME, next().getComponent().getPackageName());
    }

    @Test
    public void j5_oneTapLogin() {
        String mobile = randomMobile();
        // The shadow SIM line number and both phone-state permissions let the phone button sign in
        // with that number directly. The test expects CompleteUserInfoActivity next, and the
        // stored mobile to match.
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number(mobile);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        LoginMainActivity main = open(new Intent(app, LoginMainActivity.class));
        main.findViewById(R.id.ivRadioSelectAgree).performClick();
        main.findViewById(R.id.other_login_phone).performClick();

        assertEquals(CompleteUserInfoActivity.class.getName(), waitForStart().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals(mobile, AppInfoManager.getInstance().getUserInfo().getMobile());
    }

    @Test
    public void j5_oneTapFallsBackToSmsWithoutLineNumber() {
        // No line number is set, so the phone button must fall back to LoginActivity in model 1
        // without storing a token.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        LoginMainActivity main = open(new Intent(app, LoginMainActivity.class));
        main.findViewById(R.id.ivRadioSelectAgree).performClick();
        main.findViewById(R.id.other_login_phone).performClick();

        // Each call of next removes one started intent, so any intent that is not the expected
        // LoginActivity is skipped while polling.
        TestBackend.waitUntil(() -> {
            Intent started = next();
            return started != null && LoginActivity.class.getName().equals(started.getComponent().getClassName())
                    && started.getIntExtra("activity_login_model", 0) == 1;
        });
        assertTrue(AppInfoManager.getInstance().isEmptyAccessToken());
    }

    @Test
    public void j6_weChatLogin() throws Exception {
        // WeChat login of a user new to the backend ends on LoginBindActivity, with login_type 1
        // stored on the user.
        Intent bind = weChatLogin();
        assertEquals(LoginBindActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(1, AppInfoManager.getInstance().getUserInfo().getLogin_type());
    }

    @Test
    public void j7_smsLogin() {
        String mobile = randomMobile();
        // Model 1 opens the phone-number step.
        LoginActivity phoneScreen = open(new Intent(app, LoginActivity.class).putExtra("activity_login_model", 1));
        phoneScreen.findViewById(R.id.fragment_login_input_phone_area_code_parent).performClick();
        // The area-code popup's content is a ListView. Position 1 is expected to read +852, which
        // reaches the code screen's intent as "852", without the plus.
        ListView areas = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        areas.performItemClick(null, 1, 1);
        assertEquals("+852", text(phoneScreen, R.id.fragment_login_input_phone_area_code));
        this.<TextView>view(phoneScreen, R.id.fragment_login_input_phone_et).setText(mobile);
        phoneScreen.findViewById(R.id.fragment_login_input_phone_get_code).performClick();
        // A second tap right after the first; the test then continues with the first started
        // intent only.
        phoneScreen.findViewById(R.id.fragment_login_input_phone_get_code).performClick(); // a quick second tap

        Intent codeIntent = waitForStart();
        assertEquals("852", codeIntent.getStringExtra("activity_login_model_area_code"));
        LoginActivity codeScreen = open(codeIntent);
        // Right after opening, the resend label shows a countdown ending in "s)".
        assertTrue(text(codeScreen, R.id.login_phone_code_again_or_login).contains("s)"));
        // Setting the full code in the field is all the test does; it expects the screen to submit
        // it without any button press.
        this.<TextView>view(codeScreen, R.id.login_phone_code).setText(TestBackend.get().lastCode(mobile));

        assertEquals(CompleteUserInfoActivity.class.getName(), waitForStart().getComponent().getClassName());
        assertEquals(mobile, AppInfoManager.getInstance().getUserInfo().getMobile());
    }

    @Test
    public void j7_smsLoginRefusesShortNumberAndWrongCode() {
        String mobile = randomMobile();
        LoginActivity phoneScreen = open(new Intent(app, LoginActivity.class).putExtra("activity_login_model", 1));
        // Ten digits, one short of the eleven that randomMobile makes, must give the length-error
        // toast.
        this.<TextView>view(phoneScreen, R.id.fragment_login_input_phone_et).setText(mobile.substring(0, 10));
        phoneScreen.findViewById(R.id.fragment_login_input_phone_get_code).performClick();
        assertEquals(app.getString(R.string.toast_mobile_length_error), ShadowToast.getTextOfLatestToast());

        TestSession.post("/api/verify", null, "{\"mobile\":\"" + mobile + "\",\"type\":0}");
        // Picks a code that differs from the one the backend issued: 1111, or 2222 if 1111 was
        // issued.
        String wrong = TestBackend.get().lastCode(mobile).equals("1111") ? "2222" : "1111";
        // Model 2 opens the code step directly for a number whose code was requested through the
        // API.
        LoginActivity codeScreen = open(new Intent(app, LoginActivity.class).putExtra("activity_login_model", 2)
                .putExtra("activity_login_model_phone", mobile));
        this.<TextView>view(codeScreen, R.id.login_phone_code).setText(wrong);
        // After the wrong-code toast, no screen may start and no token may be stored.
        TestBackend.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next());
        assertTrue(AppInfoManager.getInstance().isEmptyAccessToken());
    }

    @Test
    public void j8_bindPhone() throws Exception {
        String mobile = randomMobile();
        // Opens the bind screen that the WeChat login led to.
        LoginBindActivity phoneScreen = open(weChatLogin());
        TextView phone = view(phoneScreen, R.id.fragment_login_input_phone_et);
        View getCode = phoneScreen.findViewById(R.id.fragment_login_input_phone_get_code);
        phone.setText(mobile);
        // The get-code button is clickable only while the number is complete: it is clickable at
        // 11 digits and not at 10.
        assertTrue(getCode.isClickable());
        phone.setText(mobile.substring(0, 10));
        assertFalse(getCode.isClickable());
        phone.setText(mobile);
        getCode.performClick();
        getCode.performClick(); // a quick second tap
        // The bind flow uses the same two steps as SMS login: the number, then the code on a new
        // bind screen.
        LoginBindActivity codeScreen = open(waitForStart());
        this.<TextView>view(codeScreen, R.id.login_phone_code).setText(TestBackend.get().lastCode(mobile));

        assertEquals(CompleteUserInfoActivity.class.getName(), waitForStart().getComponent().getClassName());
        assertEquals(mobile, AppInfoManager.getInstance().getUserInfo().getMobile());
    }

    @Test
    public void j8_bindingANumberWithAnAccountSignsInAsThatAccount() throws Exception {
        // The owner is an existing account with this mobile. Binding that number from a fresh
        // WeChat login must end in MainActivity, signed in with the owner's id.
        UserEntity owner = TestSession.login();
        LoginBindActivity phoneScreen = open(weChatLogin());
        this.<TextView>view(phoneScreen, R.id.fragment_login_input_phone_et).setText(owner.getMobile());
        phoneScreen.findViewById(R.id.fragment_login_input_phone_get_code).performClick();
        LoginBindActivity codeScreen = open(waitForStart());
        this.<TextView>view(codeScreen, R.id.login_phone_code).setText(TestBackend.get().lastCode(owner.getMobile()));

        assertEquals(MainActivity.class.getName(), waitForStart().getComponent().getClassName());
        assertEquals(owner.getId(), AppInfoManager.getInstance().getUserInfo().getId());
    }

    @Test
    public void j9_completeProfile() {
        // The form needs a signed-in user, because it saves to the backend with the stored token.
        TestSession.login();
        CompleteUserInfoActivity form = open(new Intent(app, CompleteUserInfoActivity.class));
        form.findViewById(R.id.perfect_user_info_woman).performClick();
        this.<TextView>view(form, R.id.perfect_user_info_name).setText("小雨");
        form.findViewById(R.id.perfect_user_info_birthday).performClick();
        // the user drags the year wheel down to earlier years
        View years = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.view_picker_time_year);
        // This is 20 × 48 dp converted to pixels. At density 1.0 the finger moves 960 px, from
        // y=10 to y=970.
        float drag = 20 * 48 * app.getResources().getDisplayMetrics().density;
        years.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        years.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 10 + drag, 0));
        years.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 10 + drag, 0));
        String birthday = text(form, R.id.perfect_user_info_birthday);
        // The birthday label must hold a yyyy-MM-dd date with a year before the current one. The
        // backend is then expected to store exactly this value.
        assertTrue(birthday, birthday.matches("\\d{4}-\\d{2}-\\d{2}")
                && Integer.parseInt(birthday.substring(0, 4)) < Calendar.getInstance().get(Calendar.YEAR));
        form.findViewById(R.id.perfect_user_info_next).performClick();

        assertEquals(CompleteUserHeardActivity.class.getName(), waitForStart().getComponent().getClassName());
        JsonObject info = TestSession.post("/api/user/getInfo", AppInfoManager.getInstance().getAccessToken(), "{}")
                .getAsJsonObject("data");
        assertEquals("小雨", info.get("nick_name").getAsString());
        assertEquals(birthday, info.get("birthday").getAsString());
        // The woman option is expected to be stored as sex 0.
        assertEquals(0, info.get("sex").getAsInt());
    }

    @Test
    public void j10_avatar() throws Exception {
        String before = TestSession.login().getHead_url();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CompleteUserHeardActivity step = open(new Intent(app, CompleteUserHeardActivity.class));
        // until the avatar step is done, the next launch comes back to it
        assertTrue(AppInfoManager.getInstance().getUserHeardUpLoadNext());
        step.findViewById(R.id.upload_user_heard_next).performClick();
        // Next without a picked avatar only shows the empty-avatar toast.
        assertEquals(app.getString(R.string.upload_user_heard_null), ShadowToast.getTextOfLatestToast());
        step.findViewById(R.id.upload_user_heard_image).performClick();
        ShadowActivity.IntentForResult[] picker = new ShadowActivity.IntentForResult[1];
        // Polls until the image tap has started an activity for result; that request is answered
        // below.
        TestBackend.waitUntil(() -> (picker[0] = shadowOf(step).getNextStartedActivityForResult()) != null);

        // the system picker answers with a photo
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 400×400 JPEG in the cache directory serves as the picked photo.
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answers the picker's own request with the photo's file Uri, as the system picker would.
        shadowOf(step).receiveResult(picker[0].intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The upload runs off the main thread, and the stored head_url changes once it finishes.
        // The backend must then report the same URL.
        TestBackend.waitUntil(() -> !before.equals(AppInfoManager.getInstance().getUserInfo().getHead_url()));
        String headUrl = AppInfoManager.getInstance().getUserInfo().getHead_url();
        JsonObject info = TestSession.post("/api/user/getInfo", AppInfoManager.getInstance().getAccessToken(), "{}")
                .getAsJsonObject("data");
        assertEquals(headUrl, info.get("head_url").getAsString());

        // Drops the intents started so far, so waitForStart sees only what the next tap starts.
        shadowOf(app).clearNextStartedActivities();
        step.findViewById(R.id.upload_user_heard_next).performClick();
        assertEquals(MainActivity.class.getName(), waitForStart().getComponent().getClassName());
        assertFalse(AppInfoManager.getInstance().getUserHeardUpLoadNext());
    }

    /** WeChat login of a new WeChat user: the SDK's request, WeChat's answer through WXEntryActivity; the next screen. */
    private Intent weChatLogin() throws InterruptedException {
        LoginMainActivity main = open(new Intent(app, LoginMainActivity.class));
        main.findViewById(R.id.ivRadioSelectAgree).performClick();
        main.findViewById(R.id.other_login_wechat).performClick();
        // The SDK's auth request carries the scope snsapi_userinfo and a state that the answer
        // must echo back.
        Intent toWeChat = next();
        assertEquals("snsapi_userinfo", toWeChat.getStringExtra("_wxapi_sendauth_req_scope"));

        // WeChat's part, after the user's moment there: the auth answer sent back to the app through the SDK's own
        // message channel
        Thread.sleep(500);
        SendAuth.Resp resp = new SendAuth.Resp();
        // A code made from nanoTime differs on every call.
        resp.code = "wx" + System.nanoTime();
        resp.state = toWeChat.getStringExtra("_wxapi_sendauth_req_state");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // The token key and value mark the bundle as an SDK message; the test then expects the
        // send to start WXEntryActivity.
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.send(app, args);
        Intent fromWeChat = next();
        assertEquals(WXEntryActivity.class.getName(), fromWeChat.getComponent().getClassName());
        // Opening WXEntryActivity hands the code to the app, whose login then starts the screen
        // returned here.
        open(fromWeChat);
        return waitForStart();
    }

    /** The WeChat app on this device, signed with the certificate that the WeChat SDK checks for. */
    private void installWeChat() throws IOException {
        // Reads the SDK class as ISO-8859-1 text, so each byte maps to one char and a regex can
        // scan it.
        String sdk = new String(IWXAPI.class.getResourceAsStream("WXApiImplComm.class").readAllBytes(),
                StandardCharsets.ISO_8859_1);
        // Takes the first lowercase hex run beginning with 308202eb; if there is none, setup
        // fails.
        Matcher cert = Pattern.compile("308202eb[0-9a-f]+").matcher(sdk);
        assertTrue(cert.find());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // That hex run becomes the signature of the com.tencent.mm package installed in the shadow
        // package manager.
        weChat.signatures = new Signature[]{new Signature(cert.group())};
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    /**
     * The class is taken from the intent's component, so the intent must name one. The controller
     * is recorded for tearDown, and idling runs the work the screen queued during setup.
     */
    private <T extends Activity> T open(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) classOf(intent);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Each call removes one recorded started intent, so it is not returned again; it returns null
     * when none is left.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Polls for up to 10 seconds through TestBackend.waitUntil; the array carries the intent out
     * of the lambda.
     */
    private Intent waitForStart() {
        Intent[] started = new Intent[1];
        TestBackend.waitUntil(() -> (started[0] = next()) != null);
        return started[0];
    }

    /**
     * Runs the tasks due now on the paused main looper without advancing its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private <V> V view(Activity a, int id) {
        // An unchecked cast to the type the caller names, so a wrong type fails where the result
        // is used.
        return (V) a.findViewById(id);
    }

    private String text(Activity a, int id) {
        return this.<TextView>view(a, id).getText().toString();
    }

    private static String randomMobile() {
        // Produces 11-digit numbers from 13710000000 to 13799999999: nextInt(90000000) adds 0 to
        // 89999999 to 10000000.
        return "137" + (10000000 + new Random().nextInt(90000000));
    }
}
