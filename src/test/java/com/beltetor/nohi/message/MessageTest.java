/*
 * Exercises the messages tab and chat screens in Robolectric against the backend, with other users
 * played by Peer objects that call the backend API and the IM relay. setUp logs the user in and
 * binds me. Most tests then open MainActivity, act on views and poll with until until the UI or
 * the partner's IM history reflects the action. openMessagesTab sets main and tab, which row and
 * swipeButton read. next, startedForResult and actionsForResult consume the application's or
 * activity's queue of started intents, so each intent can be matched only once.
 */
package com.beltetor.nohi.message;

import static com.beltetor.nohi.TestUi.popupView;
import static com.beltetor.nohi.TestUi.shows;
import static com.beltetor.nohi.TestUi.until;
import static com.beltetor.nohi.TestUi.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetor.nohi.R;
import com.beltetor.nohi.TestBackend;
import com.beltetor.nohi.TestSession;
import com.beltetor.nohi.TestUi;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.view.activity.MainActivity;
import com.beltetor.nohi.view.activity.login.LoginMainActivity;
import com.beltetor.nohi.view.activity.message.MessageChatActivity;
import com.beltetor.nohi.view.activity.mine.OtherUserHomePageActivity;
import com.beltetor.nohi.view.activity.setting.AppWebViewActivity;
import com.beltetor.nohi.view.activity.setting.QuestionFeedbackActivity;
import com.beltetor.nohi.view.activity.setting.ReportActivity;
import com.beltetor.nohi.view.activity.setting.ReportDetailActivity;
import com.beltetor.nohi.view.activity.setting.ReportTwoActivity;
import com.beltetor.nohi.view.activity.video.HiVideoDetailActivity;
import com.beltetor.nohi.view.activity.video.ReceivedHiVideoListActivity;
import com.beltetor.nohi.view.fragment.message.ConversationFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.liteav.trtcaudiocalldemo.ui.TRTCAudioCallActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.ImRelay;

/** J37–J50: the messages tab, the chats and the IM events, from the main screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    private Application app;
    private Peer me;
    /**
     * Reassigned by each test that builds a MainActivity; openMessagesTab overwrites it.
     */
    private MainActivity main;
    /**
     * Root view of the ConversationFragment, set by openMessagesTab; row and swipeButton need that
     * call to have run first.
     */
    private View tab;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestBackend.get();
        TestSession.login();
        me = Peer.me();
    }

    // J37
    @Test
    public void conversationListShowsChatsButNotSystemAccounts() {
        // Removes the conversation with the NoHi account so the empty-list text can show.
        me.im("delete", peer("NoHi"));
        openMessagesTab();
        View empty = tab.findViewById(R.id.conversation_layout_empty);
        until(empty::isShown);
        assertTrue(shows(empty, app.getString(R.string.message_list_empty_text)));

        Peer bob = Peer.create("bob");
        bob.sayHi(me);
        bob.sendText(me, "hello there");
        // Waits for bob's row and for no row matching "Hi", so the greeting is not listed as a
        // conversation of its own.
        until(() -> row("bob") != null && row("Hi") == null);
        assertTrue(shows(row("bob"), "hello there"));
        assertFalse(empty.isShown());
    }

    // J38
    @Test
    public void receivedHiStripOpensHiDetailAndFullList() {
        for (int i = 0; i < 5; i++) {
            Peer.create("friend" + i).sayHi(me);
        }
        // Fetches, as the user, the first page of received Hi from the backend; the response_id of
        // its first entry is the one the first strip item must open.
        int newest = me.api("/api/news/like_me", "{\"page\":1,\"page_size\":8}").getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject().get("response_id").getAsInt();
        openMessagesTab();
        RecyclerView strip = tab.findViewById(R.id.recycler_view_conversation_notices);
        until(strip::isShown);
        View first = listRow(strip, 0);
        // Only the first four letters of the name are matched.
        assertTrue(shows(first, "frie"));
        first.performClick();
        assertEquals(newest, next(HiVideoDetailActivity.class).getIntExtra("activity_main_into_video_id", 0));

        // With five Hi, position 5 is one past them: the extra entry that opens the full list.
        strip.scrollToPosition(5);
        listRow(strip, 5).performClick();
        next(ReceivedHiVideoListActivity.class);
    }

    // J39
    @Test
    public void unreadDotShowsOnNewMessage() {
        me.im("delete", peer("NoHi"));
        me.im("poll", new JsonObject());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        View dot = main.findViewById(R.id.main_bottom_bar_red_number);
        // Waits for the IM login and a hidden dot, so the dot that shows next comes from amy's
        // message.
        until(() -> V2TIMManager.getInstance().getLoginUser() != null && !dot.isShown());
        Peer amy = Peer.create("amy");
        amy.sendText(me, "are you there?");
        until(dot::isShown);

        // no unread chat but one unread Hi notice: on over every resume, whichever reply comes last
        Peer.create("bob").sayHi(me);
        idle();
        // Deletes amy's chat locally, keyed by "c2c_" plus her IM id, so only the Hi notice stays
        // unread.
        V2TIMManager.getConversationManager().deleteConversation("c2c_" + amy.im, null);
        // Four resume cycles give the replies several chances to arrive in different orders; the
        // dot must be on after each one.
        for (int i = 0; i < 4; i++) {
            controller.pause().resume();
            idle();
            assertTrue(dot.isShown());
        }
    }

    // J40
    @Test
    public void chatWithFriendShowsHiAndTipAndCarriesTextBothWays() {
        Peer bob = Peer.create("bob");
        MessageChatActivity chat = chatWithFriend(bob);
        View screen = chat.getWindow().getDecorView();
        assertTrue(screen.findViewById(R.id.msg_hi_body_image).isShown());

        // The first EditText under the decor view is taken as the chat input.
        first(screen, EditText.class).setText("nice to meet you");
        withText(screen, "发送").performClick();
        until(() -> shows(screen, "nice to meet you"));
        // Checked from bob's side: the last entry in his history with the user must carry the sent
        // text.
        JsonArray history = bob.im("history", peer(me.im)).getAsJsonArray();
        assertEquals("nice to meet you", history.get(history.size() - 1).getAsJsonObject().get("text").getAsString());

        bob.sendText(me, "me too");
        until(() -> shows(screen, "me too"));
        // A friend's chat stays open, unlike the non-friend case below.
        assertFalse(chat.isFinishing());
    }

    // J40, relation check (the delete event names its chat)
    @Test
    public void chatWithNonFriendClosesAndOnlyItsRowLeaves() {
        Peer carol = Peer.create("carol");
        carol.sendText(me, "hello?");
        openMessagesTab();
        until(() -> row("NoHi") != null && row("carol") != null);
        // Opening the NoHi chat first puts its intent in the queue; next consumes it here so the
        // following next finds carol's intent.
        row("NoHi").performClick();
        next(MessageChatActivity.class);
        // opened by id, as after a report or a Hi back
        MessageChatActivity.startMessageChatActivity(main, carol.im, "carol");
        MessageChatActivity chat = Robolectric.buildActivity(MessageChatActivity.class, next(MessageChatActivity.class)).setup().get();
        // carol was never befriended, so this chat must close by itself and show the toast below.
        until(chat::isFinishing);
        assertEquals(app.getString(R.string.app_remove_heart_beat_friend), ShadowToast.getTextOfLatestToast());
        until(() -> row("carol") == null);
        // Only carol's row may go; NoHi's row must stay.
        assertTrue(row("NoHi") != null);
    }

    // J41
    @Test
    public void officialAccountChatIsReadOnlyWithCardActions() {
        // Sends a custom message from the NoHi account whose JSON carries a title, content and a
        // link; the link is what the web view must receive.
        ImRelay.sendCustom("NoHi", me.im, "{\"type\":3,\"title\":\"活动通知\",\"content\":\"点击查看详情\",\"url_type\":3,"
                + "\"link\":\"https://example.org/event\"}");
        openMessagesTab();
        until(() -> row("NoHi") != null);
        row("NoHi").performClick();
        MessageChatActivity chat = Robolectric.buildActivity(MessageChatActivity.class, next(MessageChatActivity.class)).setup().get();
        View screen = chat.getWindow().getDecorView();
        until(() -> shows(screen, "活动通知"));
        // The official chat hides the text input.
        assertFalse(first(screen, EditText.class).isShown());
        assertTrue(withText(screen, app.getString(R.string.complaint_notice_back)).isShown());

        // The click handler sits on the content root, so the click goes to the ancestor with that
        // id rather than to the title text.
        ancestor(withText(screen, "活动通知"), R.id.root_view_custom_message_adapter_content).performClick();
        assertEquals("https://example.org/event", next(AppWebViewActivity.class).getStringExtra("activity_app_web_view_url"));
        withText(screen, app.getString(R.string.complaint_notice_back)).performClick();
        next(QuestionFeedbackActivity.class);
    }

    // J42
    @Test
    public void photoFromAlbumIsSentToPartner() throws Exception {
        Peer bob = Peer.create("bob");
        MessageChatActivity chat = chatWithFriend(bob);
        // Granted before the album button is pressed, so the picker opens without a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((ChatLayout) chat.findViewById(R.id.chat_layout)).getInputLayout().getInputLayoutUIAlbumBtn().performClick();
        Intent picker = startedForResult(chat, Intent.ACTION_CHOOSER);
        File photo = new File(app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        // Hands the chooser back a file Uri, as a gallery would.
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        until(() -> {
            JsonArray h = bob.im("history", peer(me.im)).getAsJsonArray();
            return h.get(h.size() - 1).getAsJsonObject().get("elemType").getAsInt() == 3;
        });
        JsonArray h = bob.im("history", peer(me.im)).getAsJsonArray();
        String url = h.get(h.size() - 1).getAsJsonObject().get("url").getAsString();
        // The URL must point into the backend's storage, which shows the image was uploaded before
        // it was sent.
        assertTrue(url, url.startsWith(TestBackend.get().baseUrl() + "/storage/"));
    }

    // J43
    @Test
    public void captureAndVoiceWaitForPermissions() {
        MessageChatActivity chat = chatWithFriend(Peer.create("bob"));
        InputLayout input = ((ChatLayout) chat.findViewById(R.id.chat_layout)).getInputLayout();
        // Buttons are taken by child position in the input layout: 0 for voice, 3 for capture. A
        // change in the layout's order breaks this.
        View voice = input.getChildAt(0);
        View capture = input.getChildAt(3);
        voice.performClick();
        until(() -> shadowOf(chat).getLastRequestedPermission() != null);
        assertTrue(Arrays.asList(shadowOf(chat).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.RECORD_AUDIO));
        capture.performClick();
        idle();
        // Without permissions the capture press must not start the camera; actionsForResult also
        // drains the queue of requests.
        assertFalse(actionsForResult(chat).contains(MediaStore.ACTION_IMAGE_CAPTURE));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the gate answers with the result of the previous check, so the camera opens on a later press
        until(() -> {
            capture.performClick();
            return actionsForResult(chat).contains(MediaStore.ACTION_IMAGE_CAPTURE);
        });
    }

    // J44
    @Test
    public void audioCallAsksForOverlayThenCallsAndIsBlockedDuringCall() {
        Peer bob = Peer.create("bob");
        MessageChatActivity chat = chatWithFriend(bob);
        View call = ((ChatLayout) chat.findViewById(R.id.chat_layout)).getTitleBar().getAudioCallButton();
        // With overlays refused, the call button must show the dialog instead of calling.
        ShadowSettings.setCanDrawOverlays(false);
        call.performClick();
        assertTrue(shows(popupView(R.id.app_normal_dialog_content), app.getString(R.string.rc_voip_float_window_not_allowed)));
        popupView(R.id.app_normal_dialog_end_button).performClick();
        // The dialog's end button leads to the overlay permission settings.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        call.performClick();
        TRTCAudioCallActivity calling = Robolectric.buildActivity(TRTCAudioCallActivity.class, next(TRTCAudioCallActivity.class)).setup().get();
        assertTrue(shows(calling.getWindow().getDecorView(), "bob"));
        // A second press during the call must be refused with a toast and start nothing.
        call.performClick();
        assertEquals(app.getString(R.string.toast_calling_content), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // J45
    @Test
    public void moreMenuReportsPartnerAndEndsRelationship() {
        Peer bob = Peer.create("bob");
        MessageChatActivity chat = chatWithFriend(bob);
        TitleBarLayout title = ((ChatLayout) chat.findViewById(R.id.chat_layout)).getTitleBar();
        title.getRightIcon().performClick();
        popupView(R.id.message_more_menu_report).performClick();
        ReportActivity reasons = Robolectric.buildActivity(ReportActivity.class, next(ReportActivity.class)).setup().get();
        // The first reason, then the fifth sub-reason, are picked by adapter position.
        listRow(reasons.findViewById(R.id.complaint_user_recycle), 0).performClick();
        ReportTwoActivity subReasons = Robolectric.buildActivity(ReportTwoActivity.class, next(ReportTwoActivity.class)).setup().get();
        listRow(subReasons.findViewById(R.id.complaint_user_recycle), 4).performClick();
        ReportDetailActivity detail = Robolectric.buildActivity(ReportDetailActivity.class, next(ReportDetailActivity.class)).setup().get();
        ((EditText) detail.findViewById(R.id.complaint_detail_et_content)).setText("他在聊天中一直发送骚扰信息");
        detail.findViewById(R.id.complaint_detail_submit).performClick();
        until(detail::isFinishing);
        // The last report the backend received must name bob's IM id.
        JsonObject sent = TestBackend.get().reports.get(TestBackend.get().reports.size() - 1);
        assertEquals(bob.im, sent.get("im_number").getAsString());
        // After the report is submitted, the chat is started again with a ChatInfo for bob.
        ChatInfo back = (ChatInfo) next(MessageChatActivity.class).getSerializableExtra("chat_info");
        assertEquals(bob.im, back.getId());

        title.getRightIcon().performClick();
        popupView(R.id.message_more_menu_terminate_relationship).performClick();
        assertTrue(shows(popupView(R.id.dialog_conversation_terminate_text),
                app.getString(R.string.dialog_conversation_terminate_title, "bob")));
        popupView(R.id.dialog_conversation_terminate_confirm).performClick();
        until(chat::isFinishing);
        assertEquals(app.getString(R.string.app_remove_heart_beat_friend), ShadowToast.getTextOfLatestToast());
        // Checked from bob's side: the backend must report no friendship with the user.
        assertEquals(0, bob.api("/api/heartbeat/getRelation", "{\"user_id\":" + me.id + "}").getAsJsonObject()
                .get("is_friend").getAsInt());
        until(() -> row("bob") == null);
    }

    // J46
    @Test
    public void listSwipeTerminatesFriendAndDeletesLocally() {
        Peer bob = Peer.create("bob");
        bob.befriend(me);
        openMessagesTab();
        until(() -> row("bob") != null && row("NoHi") != null);
        // Terminates the relationship from the list's swipe menu, then confirms in the popup.
        swipeButton("bob", "解除关系").performClick();
        popupView(R.id.dialog_conversation_terminate_confirm).performClick();
        until(() -> row("bob") == null);
        assertEquals(0, bob.api("/api/heartbeat/getRelation", "{\"user_id\":" + me.id + "}").getAsJsonObject()
                .get("is_friend").getAsInt());

        View delete = swipeButton("NoHi", "删除");
        // NoHi's swipe menu offers delete but no terminate button.
        assertFalse(shows(row("NoHi"), "解除关系"));
        delete.performClick();
        // With both rows gone, the empty view shows.
        until(() -> tab.findViewById(R.id.conversation_layout_empty).isShown());
        assertNull(row("NoHi"));
    }

    // J47
    @Test
    public void partnerProfileOpensFromTitleHeadAndMessageAvatar() {
        Peer bob = Peer.create("bob");
        MessageChatActivity chat = chatWithFriend(bob);
        View screen = chat.getWindow().getDecorView();
        View head = ((ChatLayout) chat.findViewById(R.id.chat_layout)).getTitleBar().getHeadImageView();
        // Clicks are repeated until an activity starts, because the head may not react to the
        // first ones.
        until(() -> {
            head.performClick();
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        assertEquals(bob.id, next(OtherUserHomePageActivity.class).getIntExtra("activity_user_home_page", 0));

        bob.sendText(me, "look at me");
        until(() -> shows(screen, "look at me"));
        // Two parents up from the text is the message line; child 0 of an incoming line is the
        // partner's avatar.
        ViewGroup line = (ViewGroup) withText(screen, "look at me").getParent().getParent();
        line.getChildAt(0).performClick();
        assertEquals(bob.id, next(OtherUserHomePageActivity.class).getIntExtra("activity_user_home_page", 0));

        // the user's own avatar opens no profile
        first(screen, EditText.class).setText("and me");
        withText(screen, "发送").performClick();
        until(() -> shows(screen, "and me"));
        ((ViewGroup) withText(screen, "and me").getParent().getParent()).getChildAt(1).performClick();
        // Child 1 of the outgoing line was pressed; the queue of started activities must stay
        // empty.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // J48
    @Test
    public void liveSystemMessagesRefreshStripAndCancelRemovesChat() {
        Peer bob = Peer.create("bob");
        bob.befriend(me);
        // a main screen with its messages tab, closed before this one
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        // Opens the messages tab on the first screen, lets the replies arrive, then destroys that
        // screen fully.
        closed.get().findViewById(R.id.main_bottom_bar_conversation_parent).performClick();
        idle();
        closed.pause().stop().destroy();
        openMessagesTab();
        until(() -> row("bob") != null);
        View strip = tab.findViewById(R.id.recycler_view_conversation_notices_parent);

        Peer.create("carol").sayHi(me);
        // The strip must show carol's Hi, matched by prefix, while no conversation row for it
        // appears.
        until(() -> shows(strip, "caro") && row("Hi") == null);

        // Resets toasts so the count below covers only the removal.
        ShadowToast.reset();
        bob.api("/api/heartbeat/remove", "{\"user_id\":" + me.id + "}");
        until(() -> row("bob") == null && row("Hi") == null);
        idle();
        assertEquals(app.getString(R.string.toast_cancel_heart_like), ShadowToast.getTextOfLatestToast());
        // only the open screen takes the push
        assertEquals(1, ShadowToast.shownToastCount());
    }

    // J49
    @Test
    public void loginOnAnotherPhoneForcesLogout() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> V2TIMManager.getInstance().getLoginUser() != null);
        // With the IM login done, this call on the user's IM account is what must end in the
        // forced logout.
        me.im("poll", new JsonObject());
        until(main::isFinishing);
        next(LoginMainActivity.class);
        // The forced logout also empties the stored token.
        assertTrue(AppInfoManager.getInstance().isEmptyAccessToken());
    }

    // J50
    @Test
    public void vendorPushTokenReachesImOfflinePushConfig() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // neither Huawei nor vivo here: the app registers with the OPPO push service and hands its id on
        until(() -> ImRelay.pushTokenOf(me.im) != null);
    }

    // ---- helpers ----

    /** bob and the user become friends; the chat is opened from the list. */
    private MessageChatActivity chatWithFriend(Peer bob) {
        bob.befriend(me);
        openMessagesTab();
        until(() -> row(bob.nick) != null);
        row(bob.nick).performClick();
        MessageChatActivity chat = Robolectric.buildActivity(MessageChatActivity.class, next(MessageChatActivity.class)).setup().get();
        // The tip text marks a loaded friend chat; the callers' assertions rely on the chat being
        // ready.
        until(() -> shows(chat.getWindow().getDecorView(), "你们已经互相打过招呼，现在开始聊天吧"));
        // Lets trailing replies land before the caller acts.
        idle();
        return chat;
    }

    /**
     * Builds a new MainActivity on each call and taps the messages tab. tab is taken from
     * whichever ConversationFragment is attached and keeps its old value if none is. The method
     * returns once that view is shown.
     */
    private void openMessagesTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_bottom_bar_conversation_parent).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConversationFragment) {
                tab = f.getView();
            }
        }
        until(() -> tab.isShown());
    }

    /** The conversation row showing this title, or null. */
    private View row(String title) {
        // Scans only the child views currently laid out in the list and returns the first whose
        // text matches.
        ViewGroup list = ((ConversationLayout) tab.findViewById(R.id.conversation_layout)).getConversationList();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shows(row, title)) {
                return row;
            }
        }
        return null;
    }

    /** Long-presses the row (the swipe) until this button of it shows. */
    private View swipeButton(String title, String button) {
        // Each round long-presses only while the button is missing, and the wait ends once the row
        // shows it.
        until(() -> {
            View row = row(title);
            if (row != null && withText(row, button) == null) {
                row.performLongClick();
            }
            return row != null && withText(row, button) != null;
        });
        // Looks the row up again, because the list may have rebound its views since the wait.
        return withText(row(title), button);
    }

    /**
     * Builds the {"peer": im} body used by the IM calls.
     */
    private static JsonObject peer(String im) {
        JsonObject o = new JsonObject();
        o.addProperty("peer", im);
        return o;
    }

    /** The next started activity of this class (others started before it are skipped). */
    private Intent next(Class<?> cls) {
        // Each getNextStartedActivity call removes its intent from the queue, so skipped intents
        // are gone for later calls; intents without a component are skipped as well. Throws
        // AssertionError once the queue is empty.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError("not started: " + cls.getSimpleName());
    }

    /** The laid-out view at this adapter position. */
    private static View listRow(RecyclerView list, int position) {
        // Waits until the RecyclerView has laid out a holder at that position.
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The next intent with this action that the activity started for a result. */
    private static Intent startedForResult(Activity a, String action) {
        // A one-element array lets the lambda keep its result between polls.
        Intent[] found = new Intent[1];
        until(() -> {
            for (ShadowActivity.IntentForResult i; found[0] == null && (i = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
                // A non-matching intent is consumed and leaves found[0] null, so the loop keeps
                // draining until it finds a match or the queue is empty.
                found[0] = action.equals(i.intent.getAction()) ? i.intent : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static List<String> actionsForResult(Activity a) {
        // Drains the activity's queue of intents started for a result, so a second call returns
        // only the ones started after the first.
        List<String> actions = new ArrayList<>();
        for (ShadowActivity.IntentForResult i; (i = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
            actions.add(i.intent.getAction());
        }
        return actions;
    }

    /** Lets the replies in flight arrive. */
    private static void idle() {
        // Fifteen rounds, each an until with an always-true condition followed by a 20 ms sleep:
        // about 300 ms of sleep in all.
        for (int i = 0; i < 15; i++) {
            until(() -> true);
            SystemClock.sleep(20);
        }
    }

    private static View ancestor(View v, int id) {
        // The starting view is returned if it already has the id.
        while (v.getId() != id) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static <T extends View> T first(View v, Class<T> cls) {
        // TestUi.find is given a type test; the matching view is cast to the requested class.
        return cls.cast(TestUi.find(v, cls::isInstance));
    }
}
