/*
 * Drives the message screens: it checks runtime permissions, opens a media picker, calls the app's
 * REST service for user-id lookups, heartbeat removal, friend status and the like-me list, and
 * talks to the IM SDK for conversations. onPresenterCreated must run first, since it sets the API
 * service and caches the view that later callbacks use. registerPush installs an IM listener that
 * hides conversations from the push accounts, reloads the like-me list or removes a cancelled
 * conversation, and then re-sends the cached list and notice count to the view.
 * setCurrentConversationInfo records the selected row that this listener checks against.
 * initMessageNoticesNum and onReceivedHiList fill the caches that the listener re-sends.
 */
package com.beltetor.nohi.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.isuu.base.rx.RxBus;
import com.isuu.base.rx.RxBusSubscriber;
import com.isuu.base.rx.RxSchedulers;
import com.isuu.base.rx.permissions.RxPermissions;
import com.isuu.base.utils.ToastUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.app.AppUtils;
import com.beltetor.nohi.app.JsonFormatUtils;
import com.beltetor.nohi.app.StringUtils;
import com.beltetor.nohi.base.BasePresenter;
import com.beltetor.nohi.contract.MessageChatContract;
import com.beltetor.nohi.module.api.ApiNetwork;
import com.beltetor.nohi.module.api.ApiService;
import com.beltetor.nohi.module.api.ApiSubscriber;
import com.beltetor.nohi.module.entity.PushCustomMsg;
import com.beltetor.nohi.module.event.DeleteConversationInfoEvent;
import com.beltetor.nohi.module.listener.OnPermissionsListener;
import com.beltetor.nohi.module.request.RequestHeartBeatRemove;
import com.beltetor.nohi.module.request.RequestUserId;
import com.beltetor.nohi.module.response.BaseResult;
import com.beltetor.nohi.module.response.GetUserIdResult;
import com.beltetor.nohi.module.response.MessageNoticesResult;
import com.beltetor.nohi.module.response.UserHeartBeat;
import com.beltetor.nohi.module.response.UserVideoResult;
import com.beltetor.nohi.view.activity.message.ConversationActivity;
import com.beltetor.nohi.view.activity.message.MessageChatActivity;
import com.beltetor.nohi.view.widget.AppNormalDialog;
import com.zhihu.matisse.GifSizeFilter;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Conversation Presenter
 */
public class MessageChatPresenter extends BasePresenter<MessageChatContract.View> implements MessageChatContract.Presenter {

    private static final String TAG = "MessageChatPresenter";
    /**
     * View captured once in onPresenterCreated. The push listener and its nested callbacks use
     * this copy instead of calling getView(), so registerPush has to come after onPresenterCreated
     * or these calls hit null.
     */
    private MessageChatContract.View mConversationView;
    /**
     * Set by registerPush and used only to open ConversationActivity when a push cancels the
     * selected conversation.
     */
    private Activity conversationActivity;
    /**
     * The push listener added by registerPush; onPresenterDestroy removes it from the SDK.
     */
    private V2TIMSimpleMsgListener pushListener;
    /**
     * Created in onPresenterCreated; every request method dereferences it, so none may run before
     * that hook.
     */
    private ApiService apiService;

    /**
     * 消息通知的条数
     */
    private int noticesNum;
    /**
     * 消息通知的内容
     */
    private UserVideoResult messageNoticesResult;
    /**
     * 当前选中的会话
     */
    private ConversationInfo checkCurrentConversationInfo;
    /**
     * Row index paired with checkCurrentConversationInfo. The cancel push passes both to
     * conversationLayout.deleteConversation, so they are set together through
     * setCurrentConversationInfo.
     */
    private int checkCurrentPosition;

    @Override
    public void onPresenterCreated() {
        apiService = ApiNetwork.getNetService(ApiService.class);
        mConversationView = getView();
    }

    /**
     * Removes only the listener stored by the latest registerPush call; if registerPush was never
     * called, nothing is removed.
     */
    @Override
    public void onPresenterDestroy() {
        if (pushListener != null) {
            V2TIMManager.getInstance().removeSimpleMsgListener(pushListener);
        }
    }

    /**
     * Asks for camera and both storage permissions together; RxPermissions' request emits one
     * Boolean that is true only when every listed permission is granted. That value goes to the
     * listener, and an error reaches it as false, so the listener's onSuccess carries both
     * outcomes.
     */
    @Override
    public void verifyAlbumPermissions(AppCompatActivity appCompatActivity, OnPermissionsListener onPermissionsListener) {
        new RxPermissions(appCompatActivity)
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new RxBusSubscriber<Boolean>() {
                    @Override
                    public void onEvent(Boolean granted) {
                        onPermissionsListener.onSuccess(granted);
                    }

                    @Override
                    public void onFailure(String message) {
                        onPermissionsListener.onSuccess(false);
                    }
                });
    }

    /**
     * Same pattern as verifyAlbumPermissions but requests four permissions, adding RECORD_AUDIO; a
     * denial of any one of them yields false.
     */
    @Override
    public void verifyCapturePermissions(AppCompatActivity appCompatActivity, OnPermissionsListener onPermissionsListener) {
        new RxPermissions(appCompatActivity)
                .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new RxBusSubscriber<Boolean>() {
                    @Override
                    public void onEvent(Boolean granted) {
                        onPermissionsListener.onSuccess(granted);
                    }

                    @Override
                    public void onFailure(String message) {
                        onPermissionsListener.onSuccess(false);
                    }
                });
    }

    /**
     * Requests audio recording plus storage without the camera; the listener sees false if any of
     * the three is refused or the request errors.
     */
    @Override
    public void verifyAudioPermissions(AppCompatActivity appCompatActivity, OnPermissionsListener onPermissionsListener) {
        new RxPermissions(appCompatActivity)
                .request(Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new RxBusSubscriber<Boolean>() {
                    @Override
                    public void onEvent(Boolean granted) {
                        onPermissionsListener.onSuccess(granted);
                    }

                    @Override
                    public void onFailure(String message) {
                        onPermissionsListener.onSuccess(false);
                    }
                });
    }

    /**
     * Opens the Matisse picker limited to one item of a single media type, with in-picker capture
     * enabled. The pick comes back to the activity's onActivityResult under request code 10002, so
     * the caller has to check for that code.
     */
    @Override
    public void openAlum(AppCompatActivity appCompatActivity) {
        // Captures are stored through a FileProvider whose authority is the package name plus
        // ".fileprovider", which must match a provider declared in the manifest. GIFs are filtered
        // with a 320 by 320 minimum size and a 5 * 1024 * 1024 = 5,242,880-byte limit.
        Matisse.from(appCompatActivity)
                .choose(MimeType.ofAll()) // 选择 mime 的类型
                .showSingleMediaType(true)
                .countable(true)                               // 有序选择图片 true for selectable mode and false for unselectable mode.
                .capture(true)                                 // 是否显示拍摄图片
                .captureStrategy(
                        new CaptureStrategy(true, AppUtils.getPackageName(appCompatActivity) + ".fileprovider", AppUtils.getAppName(appCompatActivity)))
                .maxSelectable(1)               // 图片选择的最多数量
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(
                        appCompatActivity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .originalEnable(true)                   // 启用查看原图选项
                .isCrop(false)
                .isCropSquare(false)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .forResult(10002);  // 设置作为标记的请求码
    }

    /**
     * Integer.parseInt throws NumberFormatException for a null or non-numeric userId before any
     * request goes out. On a successful lookup the view gets the resolved user_id and a
     * friend-status check starts for it. An unsuccessful result gives the view 0, and a failed
     * request reports nothing.
     */
    @Override
    public void onGetUserId(String userId) {
        apiService.getUserId(new RequestUserId(Integer.parseInt(userId)))
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new ApiSubscriber<BaseResult<GetUserIdResult>>() {
                    @Override
                    public void onSuccess(BaseResult<GetUserIdResult> result) {
                        if (result.success()) {
                            getView().onSuccessGetUserId(result.getData().getUser_id());
                            // Chains into getFriendRelation, which calls onSuccessRemoveHeartBeat
                            // when the server reports the two users are not friends.
                            getFriendRelation("" + result.getData().getUser_id());
                        } else {
                            getView().onSuccessGetUserId(0);
                        }

                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
    }

    /**
     * The view is notified for any response that arrives, whatever its success flag; a failed
     * request is silent.
     */
    @Override
    public void removeHeartBeat(String userId) {
        apiService.apiHeartbeatRemove(new RequestHeartBeatRemove(userId))
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new ApiSubscriber<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> result) {
                        getView().onSuccessRemoveHeartBeat();
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
    }

    /**
     * Two chained calls: the id is resolved via getUserId, then the heartbeat is removed for the
     * returned user_id. The filter drops an unsuccessful lookup, so the removal request is never
     * sent and the view hears nothing; parseInt behaves as in onGetUserId.
     */
    @Override
    public void removeHeartBeatOfMessageList(String userId) {
        apiService.getUserId(new RequestUserId(Integer.parseInt(userId)))
                .filter(new Predicate<BaseResult<GetUserIdResult>>() {
                    @Override
                    public boolean test(BaseResult<GetUserIdResult> result) throws Exception {
                        return result.success();
                    }
                }).flatMap(new Function<BaseResult<GetUserIdResult>, ObservableSource<BaseResult<Object>>>() {
            @Override
            public ObservableSource<BaseResult<Object>> apply(BaseResult<GetUserIdResult> result) throws Exception {
                return apiService.apiHeartbeatRemove(new RequestHeartBeatRemove(String.valueOf(result.getData().getUser_id())));
            }
        }).compose(RxSchedulers.<BaseResult<Object>>applySchedulers(getLifecycleProvider()))
                .subscribe(new ApiSubscriber<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> result) {
                        getView().onSuccessRemoveHeartBeat();
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
    }

    /**
     * Stores the count in noticesNum as well as sending it, because the push listener re-sends
     * that cached value on each push from the three system accounts. Unsuccessful results are
     * filtered out and leave the previous count in place.
     */
    @Override
    public void initMessageNoticesNum() {
        apiService.apiMessageNoticeNum().filter(new Predicate<BaseResult<MessageNoticesResult>>() {
            @Override
            public boolean test(BaseResult<MessageNoticesResult> result) throws Exception {
                return result.success();
            }
        }).compose(RxSchedulers.<BaseResult<MessageNoticesResult>>applySchedulers(getLifecycleProvider()))
                .subscribe(new ApiSubscriber<BaseResult<MessageNoticesResult>>() {
                    @Override
                    public void onSuccess(BaseResult<MessageNoticesResult> result) {
                        noticesNum = result.getData().getNum();
                        getView().onMessageNoticesNum(noticesNum);
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
    }

    /**
     * 注册聊天信息删除
     *
     * @param conversationLayout
     */
    @Override
    public void registerDeleteConversationInfo(ConversationLayout conversationLayout) {
        // Each event deletes the conversation of the peer it names. The subscription is bound to
        // the presenter's lifecycle.
        RxBus.getDefault().toObservable(DeleteConversationInfoEvent.class)
                .compose(RxSchedulers.<DeleteConversationInfoEvent>applySchedulers(getLifecycleProvider()))
                .subscribe(new RxBusSubscriber<DeleteConversationInfoEvent>() {
                    @Override
                    public void onEvent(DeleteConversationInfoEvent event) {
                        // Conversation ids for one-to-one chats take the form "c2c_" plus the
                        // peer's user id, so event id 123 deletes "c2c_123". No callback is
                        // passed, so the outcome of the delete is not observed.
                        V2TIMManager.getConversationManager().deleteConversation("c2c_" + event.getId(), null);
                        conversationLayout.initDefaultData();
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
    }

    /**
     * Records the selection that the cancel push checks against; passing null makes that push fall
     * back to scanning the loaded conversation list.
     */
    @Override
    public void setCurrentConversationInfo(int position, ConversationInfo conversationInfo) {
        checkCurrentPosition = position;
        checkCurrentConversationInfo = conversationInfo;
    }

    /**
     * Marks the peer conversation read through the older TIM API, stores the peer's first icon URL
     * in AppInfoManager, and opens MessageChatActivity with a ChatInfo under the "chat_info"
     * extra. Group conversations get ChatInfo type 2 and all others type 1.
     */
    @Override
    public void startCustomMessage(Context context, ConversationInfo conversationInfo) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, conversationInfo.getId());
        conversation.setReadMessage(null, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess() {

            }
        });
        // The first icon URL is taken and cast to String, or the empty string is kept when the
        // list is empty.
        List<Object> iconUrlList = conversationInfo.getIconUrlList();
        String userIconUrl = "";
        if (iconUrlList.size() > 0) {
            userIconUrl = (String) iconUrlList.get(0);
        }
        AppInfoManager appInfoManager = AppInfoManager.getInstance();
        appInfoManager.setCurrentMessageChatUserHead(userIconUrl);
        ChatInfo info = new ChatInfo();
        info.setType(conversationInfo.isGroup() ? 2 : 1);
        info.setId(conversationInfo.getId());
        info.setChatName(conversationInfo.getTitle());

        Intent intent = new Intent(context, MessageChatActivity.class);
        intent.putExtra("chat_info", info);

        context.startActivity(intent);
    }

    /**
     * Keeps the activity for later navigation and adds one IM listener. Each call adds another
     * listener while the field holds only the newest, and onPresenterDestroy removes only that
     * one, so one call per presenter keeps add and remove matched.
     */
    @Override
    public void registerPush(Activity conversationActivity, ConversationLayout conversationLayout) {
        this.conversationActivity = conversationActivity;

        V2TIMManager.getInstance().addSimpleMsgListener(pushListener = new V2TIMSimpleMsgListener() {
            @Override
            public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
                super.onRecvC2CCustomMessage(msgID, sender, customData);
                // Push notices arrive as custom C2C messages from three fixed accounts whose ids
                // come from PushCustomMsg.getPushType(). Messages from any other sender pass
                // through every check below without effect.
                String userId = sender.getUserID();
                if (userId.equals(PushCustomMsg.getPushType().getHi())
                        || userId.equals(PushCustomMsg.getPushType().getLike())
                        || userId.equals(PushCustomMsg.getPushType().getTimelineVideo())) {
                    String c2cId = "c2c_" + userId;
                    // 推送账号的会话不显示在会话列表中
                    V2TIMManager.getConversationManager().deleteConversation(c2cId, new V2TIMCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(int code, String desc) {

                        }
                    });
                }

                if (userId.equals(PushCustomMsg.getPushType().getHi())) {
                    // Only the hi account's payload is parsed. A null result skips the switch, and
                    // types other than 1, 2 and 3 fall through it without action.
                    PushCustomMsg pushCustomMsg = JsonFormatUtils.jsonToBean(customData, PushCustomMsg.class);
                    if (pushCustomMsg != null) {
                        int type = pushCustomMsg.getType();
                        switch (type) {
                            case 1:
                            case 2:
                                Log.i(TAG, "onRecvC2CCustomMessage: hi push load data1");
                                try {
                                    // Types 1 and 2 reload the first page of eight like-me
                                    // entries. This request skips the lifecycle compose used
                                    // elsewhere and is registered through addSubscribe instead,
                                    // and it tests code 200 rather than success().
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("page", 1);
                                    map.put("page_size", 8);
                                    apiService.apiLikeMe(map)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Observer<BaseResult<UserVideoResult>>() {
                                                @Override
                                                public void onSubscribe(Disposable d) {
                                                    addSubscribe(d);
                                                }

                                                @Override
                                                public void onNext(BaseResult<UserVideoResult> result) {
                                                    // A code other than 200, or any error, is dropped
                                                    // and leaves the cached list unchanged.
                                                    if (result.getCode() == 200) {
                                                        Log.i(TAG, "onRecvC2CCustomMessage: hi push load data2");
                                                        messageNoticesResult = result.getData();
                                                        mConversationView.onSuccessReceivedHiList(result.getData());
                                                    }
                                                }

                                                @Override
                                                public void onError(Throwable e) {

                                                }

                                                @Override
                                                public void onComplete() {

                                                }
                                            });
                                } catch (Exception e) {
                                    Log.i(TAG, "onRecvC2CCustomMessage: " + e.getMessage());
                                }
                                break;
                            case 3://取消
                                // Type 3 names the IM account whose conversation should go; an
                                // empty im_number does nothing.
                                String im_number = pushCustomMsg.getIm_number();
                                if (!StringUtils.isEmpty(im_number)) {
                                    //加载数据
                                    if (checkCurrentConversationInfo == null) {
                                        // With no selection recorded, the whole conversation list
                                        // is loaded and scanned. Each row whose id equals "c2c_" +
                                        // im_number shows the toast and is deleted from the layout
                                        // at its index i.
                                        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
                                            @Override
                                            public void onSuccess(Object data) {
                                                String c2cId = "c2c_" + im_number;
                                                ConversationProvider provider = (ConversationProvider) data;
                                                List<ConversationInfo> dataSource = provider.getDataSource();
                                                for (int i = 0; i < dataSource.size(); i++) {
                                                    ConversationInfo conversationInfo = dataSource.get(i);
                                                    String conversationId = conversationInfo.getConversationId();
                                                    if (c2cId.equals(conversationId)) {
                                                        ToastUtils.showShort(R.string.toast_cancel_heart_like);
                                                        conversationLayout.deleteConversation(i, conversationInfo);
                                                    }
                                                }

                                            }

                                            @Override
                                            public void onError(String module, int errCode, String errMsg) {

                                            }
                                        });
                                    } else {
                                        // With a selection recorded, only that row is compared:
                                        // im_number 42 matches conversation id "c2c_42".
                                        String conversationId = checkCurrentConversationInfo.getConversationId();
                                        String c2cId = "c2c_" + im_number;
                                        if (c2cId.equals(conversationId)) {
                                            ToastUtils.showShort(R.string.toast_cancel_heart_like);
                                            // Removal uses the position saved by
                                            // setCurrentConversationInfo, and then the activity
                                            // saved by registerPush opens ConversationActivity.
                                            conversationLayout.deleteConversation(checkCurrentPosition, checkCurrentConversationInfo);
                                            MessageChatPresenter.this.conversationActivity.startActivity(new Intent(MessageChatPresenter.this.conversationActivity, ConversationActivity.class));
                                        } else {
                                            // A cancel for a conversation that is not the selected
                                            // one is deleted only at the SDK level; the layout is
                                            // not told, unlike in the matching branch.
                                            V2TIMManager.getConversationManager().deleteConversation(c2cId, new V2TIMCallback() {
                                                @Override
                                                public void onSuccess() {

                                                }

                                                @Override
                                                public void onError(int code, String desc) {

                                                }
                                            });
                                        }
                                    }

                                }
                                break;
                        }
                    }
                }

                // Runs after the switch for any of the three system senders and re-sends the
                // cached list and count. For types 1 and 2 the reload above has only been started,
                // so the view first gets the previous cache and later the fresh page from onNext.
                // Before any load succeeds, the cache is null and the count is 0.
                if (userId.equals(PushCustomMsg.getPushType().getHi())) {
                    mConversationView.onSuccessReceivedHiList(messageNoticesResult);
                    mConversationView.onMessageNoticesNum(noticesNum);
                } else if (userId.equals(PushCustomMsg.getPushType().getLike())) {
                    mConversationView.onSuccessReceivedHiList(messageNoticesResult);
                    mConversationView.onMessageNoticesNum(noticesNum);
                } else if (userId.equals(PushCustomMsg.getPushType().getTimelineVideo())) {
                    mConversationView.onSuccessReceivedHiList(messageNoticesResult);
                    mConversationView.onMessageNoticesNum(noticesNum);
                }
            }
        });
    }

    /**
     * Starts from true and checks the real permission only on API 23 and up or when Build.BRAND
     * contains the listed name. For example, another brand on API 22 returns true with no check,
     * while the listed brand on API 22 goes through the AppOps path.
     */
    @Override
    public boolean checkDrawOverlaysPermission(Context context) {
        boolean checkFloatPermission = true;
        if (Build.BRAND.toLowerCase().contains("xiaomi")
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkFloatPermission = canDrawOverlays(context);
        }
        return checkFloatPermission;
    }

    /**
     * 用于判断悬浮窗口权限
     *
     * @return
     */
    private boolean canDrawOverlays(Context context) {
        // On API 23 and up, Settings.canDrawOverlays is called through reflection. A false result
        // also shows a dialog whose button opens the overlay settings for this package, but the
        // method returns false at once without waiting for the user, so callers must check again
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> cls = Class.forName("android.provider.Settings");
                Method declaredMethod = cls.getDeclaredMethod("canDrawOverlays", Context.class);
                boolean result = (boolean) declaredMethod.invoke(null, context);
                if (!result) {
                    ArrayList<String> permissions = new ArrayList<>();
                    permissions.add(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    AppNormalDialog appNormalDialog = new AppNormalDialog(context);
                    appNormalDialog.setTitleText("提示")
                            .setContentText(context.getString(R.string.rc_voip_float_window_not_allowed))
                            .setEndButtonText("打开")
                            .setEndButtonOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                                    context.startActivity(myIntent);
                                }
                            })
                            .showDialog();
                }

                Log.i(TAG, "isFloatWindowOpAllowed allowed: " + result);
                return result;
            } catch (Exception e) {
                Log.e(TAG, String.format("getDeclaredMethod:canDrawOverlays! Error:%s, etype:%s", e.getMessage(), e.getClass().getCanonicalName()));
                // Any reflection or invocation failure is treated as permission granted.
                return true;
            }
        } else {
            // Below API 23 the answer comes from AppOpsManager.checkOp, found by reflection and
            // called with the overlay op, this app's uid and its package name.
            boolean result = true;
            Object appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE);
            Method checkOp = null;
            try {
                checkOp = Class.forName("android.app.AppOpsManager").getMethod("checkOp", int.class, int.class, String.class);
            } catch (NoSuchMethodException err) {
                Log.e(TAG, String.format("NoSuchMethodException method:checkOp! Error:%s", err.getMessage()));
            } catch (ClassNotFoundException err) {
                Log.e(TAG, "canDrawOverlays", err);
            }

            int mode;
            if (checkOp != null) {
                try {
                    // 24 为悬浮窗对应的 op 值
                    mode = (Integer) checkOp.invoke(appOpsManager, 24, context.getApplicationInfo().uid, context.getPackageName());
                    // Only MODE_ALLOWED counts as permitted, so any other mode returns false. If
                    // checkOp can't be found or the call throws, result stays true.
                    result = (mode == AppOpsManager.MODE_ALLOWED);
                } catch (Exception e) {
                    Log.e(TAG, String.format("call checkOp failed: %s etype:%s", e.getMessage(), e.getClass().getCanonicalName()));
                }
            }
            Log.i(TAG, "isFloatWindowOpAllowed allowed: " + result);
            return result;
        }
    }

    /**
     * Each successful page replaces the cached list that the push listener re-sends, so after page
     * 3 is loaded a later push re-sends page 3, not page 1. Unsuccessful results are filtered out
     * and failures are silent.
     */
    @Override
    public void onReceivedHiList(int page) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("page_size", 8);
        apiService.apiLikeMe(map)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .filter(new Predicate<BaseResult<UserVideoResult>>() {
                    @Override
                    public boolean test(BaseResult<UserVideoResult> result) throws Exception {
                        return result.success();
                    }
                })
                .subscribe(new ApiSubscriber<BaseResult<UserVideoResult>>() {
                    @Override
                    public void onSuccess(BaseResult<UserVideoResult> result) {
                        messageNoticesResult = result.getData();
                        getView().onSuccessReceivedHiList(result.getData());
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
    }

    @Override
    public void getFriendRelation(String userId) {
        // parseInt behaves as in onGetUserId. Only is_friend 0 triggers onSuccessRemoveHeartBeat,
        // so the view gets the same callback for an explicit heartbeat removal and for a user who
        // is not a friend. Any other value, an unsuccessful result or a failure does nothing.
        apiService.apiFriendRelation(Integer.parseInt(userId))
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .filter(new Predicate<BaseResult<UserHeartBeat>>() {
                    @Override
                    public boolean test(BaseResult<UserHeartBeat> userHeartBeatBaseResult) throws Exception {
                        return userHeartBeatBaseResult.success();
                    }
                })
                .subscribe(new ApiSubscriber<BaseResult<UserHeartBeat>>() {
                    @Override
                    public void onSuccess(BaseResult<UserHeartBeat> result) {
                        int isFriend = result.getData().getIs_friend();
                        if (isFriend == 0) {
                            getView().onSuccessRemoveHeartBeat();
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
    }

}
