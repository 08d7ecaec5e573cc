package com.beltetor.nohi.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.msp.push.HeytapPushManager;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.isuu.base.rx.RxBus;
import com.isuu.base.rx.RxBusSubscriber;
import com.isuu.base.rx.RxSchedulers;
import com.isuu.base.rx.function.RetryWithDelay;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.ugckit.VideoPublishManager;
import com.beltetor.nohi.App;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.base.BasePresenter;
import com.beltetor.nohi.contract.MainCoreContract;
import com.beltetor.nohi.module.api.ApiNetwork;
import com.beltetor.nohi.module.api.ApiService;
import com.beltetor.nohi.module.api.ApiSubscriber;
import com.beltetor.nohi.module.api.BaseHttpResponse;
import com.beltetor.nohi.module.entity.UserEntity;
import com.beltetor.nohi.module.event.MainFirstOpenCamerEvent;
import com.beltetor.nohi.module.event.ResponseVideoEvent;
import com.beltetor.nohi.module.event.UnReadNoticesEvent;
import com.beltetor.nohi.module.request.RequestRefreshToken;
import com.beltetor.nohi.module.request.RequestSignatureKey;
import com.beltetor.nohi.module.request.RequestVideoPublish;
import com.beltetor.nohi.module.request.RequestVideoResponse;
import com.beltetor.nohi.module.request.RequestVideoTime;
import com.beltetor.nohi.module.response.BaseResult;
import com.beltetor.nohi.module.response.PublishConfigResult;
import com.beltetor.nohi.push.BrandUtil;
import com.beltetor.nohi.push.NoHiLog;
import com.beltetor.nohi.push.OPPOPushImpl;
import com.beltetor.nohi.push.ThirdPushTokenMgr;
import com.beltetor.nohi.view.activity.MainActivity;
import com.beltetor.nohi.view.activity.login.LoginMainActivity;
import com.beltetor.videorecorder.TCVideoRecordActivity;
import com.beltetor.videouploader.model.TXUGCPublish;
import com.beltetor.videouploader.model.TXUGCPublishTypeDef;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * This presenter for the main screen handles token refresh and forced logout, IM login and unread
 * counts, third-party push tokens, video recording launch, and video upload.
 */
public class MainCorePresenter extends BasePresenter<MainCoreContract.View> implements MainCoreContract.Presenter {
    private static final String TAG = "MainCorePresenter";

    private ApiService apiService;
    private TXUGCPublish mTXUGCPublish;

    //请求发布参数
    private RequestVideoPublish requestVideoPublish = new RequestVideoPublish();

    //打招呼参数
    private ResponseVideoEvent responseVideoParam;

    //拍摄提示类型
    private int typeShootingTips;

    //未读消息总数
    private int unreadTotal;
    private int noticesNum;

    //IM事件与未读消息的监听，onPresenterDestroy时移除
    private IMEventListener imEventListener;
    private V2TIMAdvancedMsgListener unreadListener;

    @Override
    public void onPresenterCreated() {
        apiService = ApiNetwork.getNetService(ApiService.class);

        // The application context is used, so the publisher holds no Activity.
        mTXUGCPublish = new TXUGCPublish(App.getApplication().getApplicationContext());
    }

    @Override
    public void onPresenterDestroy() {
        if (imEventListener != null) {
            TUIKit.removeIMEventListener(imEventListener);
        }
        if (unreadListener != null) {
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(unreadListener);
        }
    }

    @Override
    public void registerApiRefreshToken() {
        // This is the app-wide handler for HTTP responses posted on the bus. 204 refreshes the
        // access token. 206, 119, 497 and 498 show the message and log out. 499 only shows the
        // message. Any other code is ignored.
        RxBus.getDefault().toObservable(BaseHttpResponse.class)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new ApiSubscriber<BaseHttpResponse>() {
                    @Override
                    public void onSuccess(BaseHttpResponse baseHttpResponse) {
                        if (baseHttpResponse.getCode() == 204) {//accessToken失效刷新
                            registerRefreshToken();
                        } else if (baseHttpResponse.getCode() == 206) {
                            getView().showToast(baseHttpResponse.getMsg());
                            getView().onLogout();
                        } else if (baseHttpResponse.getCode() == 497
                                || baseHttpResponse.getCode() == 498) {
                            getView().showToast(baseHttpResponse.getMsg());
                            getView().onLogout();
                        } else if (baseHttpResponse.getCode() == 499) {
                            getView().showToast(baseHttpResponse.getMsg());
                        } else if (baseHttpResponse.getCode() == 119) {
                            getView().showToast(baseHttpResponse.getMsg());
                            getView().onLogout();
                        }
                    }

                    @Override
                    public void onFailure(String failReason) {
                    }

                    private void registerRefreshToken() {
                        apiService.apiRefreshToken(new RequestRefreshToken(AppInfoManager.getInstance().getRefreshToken()))
                                .filter(new Predicate<BaseResult<String>>() {
                                    @Override
                                    public boolean test(BaseResult<String> baseResponse) throws Exception {
                                        return baseResponse.success();
                                    }
                                })
                                .retryWhen(new RetryWithDelay(1000, 1000L))
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(new Observer<BaseResult<String>>() {
                                    @Override
                                    public void onSubscribe(Disposable disposable) {
                                        addSubscribe(disposable);
                                    }

                                    @Override
                                    public void onNext(BaseResult<String> baseResponse) {
                                        // This runs on an io thread, so the new access token is
                                        // stored off the main thread.
                                        AppInfoManager.getInstance().setAccessToken(baseResponse.getData());
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                });
                    }
                });

    }

    @Override
    public void registerTIM(Activity activity) {
        //先判断是否登录
        if(AppInfoManager.getInstance().isEmptyAccessToken()){
            return;
        }

        //登录IM
        UserEntity userEntity = AppInfoManager.getInstance().getUserInfo();
        TUIKit.login(userEntity.getIm_number(), userEntity.getUserSig(), new IUIKitCallBack() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.i(TAG, "onError: ");
            }

            @Override
            public void onSuccess(Object data) {
                // The unread count is loaded and listened to only after the IM login succeeds.
                registerUnread();
            }
        });

        TUIKit.addIMEventListener(imEventListener = new IMEventListener() {
            @Override
            public void onForceOffline() {
                super.onForceOffline();
                Log.i(TAG, "onForceOffline: ");
                // With no activity, a forced offline event does nothing, not even a local logout.
                if (null == activity) {
                    return;
                }

                // Local login state is cleared first. After that, the login screen starts, the IM
                // session is logged out, and the current activity finishes.
                AppInfoManager.getInstance().logout();

                LoginMainActivity.startLoginMainActivity(activity);
                TUIKit.logout(new IUIKitCallBack() {
                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                    }

                    @Override
                    public void onSuccess(Object data) {
                    }
                });
                activity.finish();
            }

            @Override
            public void onUserSigExpired() {
                super.onUserSigExpired();
                Log.i(TAG, "onUserSigExpired: ");
            }

            @Override
            public void onConnected() {
                super.onConnected();
                Log.i(TAG, "onConnected: ");
            }

            @Override
            public void onDisconnected(int code, String desc) {
                super.onDisconnected(code, desc);
                Log.i(TAG, "onDisconnected: ");
            }
        });
    }

    @Override
    public void registerUnread() {
        //调用IMSDK接口获取未读消息数
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                unreadTotal = ConversationManagerKit.getInstance().getUnreadTotal();
                // The list may answer after the main screen has closed and let go of its presenter.
                if (getView() != null) {
                    getView().onUnreadTotal(unreadTotal + noticesNum);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });

        //监听未读消息数变化，先移除上一次加上的监听
        if (unreadListener != null) {
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(unreadListener);
        }
        V2TIMManager.getMessageManager().addAdvancedMsgListener(unreadListener = new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage v2TIMMessage) {
                super.onRecvNewMessage(v2TIMMessage);
                // Any exception here is logged and this update is skipped. The listener stays
                // registered for later messages.
                try {
                    // One is added to the kit's current total for the message just received, and
                    // the view gets that sum rather than a reloaded count.
                    unreadTotal = ConversationManagerKit.getInstance().getUnreadTotal() + 1;
                    getView().onUnreadTotal(unreadTotal + noticesNum);
                } catch (Exception e) {
                    Log.i("onRecvC2CTextMessage", "unreadTotal: " + e.getMessage());
                }
            }
        });
    }

    @Override
    public void registerVideoPublishReceiver(Context context) {
        RxBus.getDefault().toObservable(VideoPublishManager.class)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new RxBusSubscriber<VideoPublishManager>() {
                    @Override
                    public void onEvent(VideoPublishManager videoPublishManager) {

                        // This clears the shooting-tip state set by onOpenRecordShootingActivity
                        // once a publish event arrives, so the value 1 is used for a single
                        // recording.
                        if (typeShootingTips == 1) {
                            typeShootingTips = 0;
                        }

                        // A greeting upload reads responseVideoParam, which is set only by
                        // registerMainResponseVideoEvent. A ResponseVideoEvent must arrive before
                        // a greeting video is published. The greeting mark is checked first, so it
                        // wins when both marks are set.
                        if (videoPublishManager.getHiVideoMark()) {//打招呼视频
                            uploadVideoGreeting(videoPublishManager, responseVideoParam.getUserId(), responseVideoParam.getTimeId());
                        } else if (videoPublishManager.getTimeVideoMark()) {//定时视频
                            uploadVideoTime(videoPublishManager);
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
    }

    @Override
    public void onOpenRecordTimeVideoActivity(Context context) {
        if (AppInfoManager.getInstance().isEmptyAccessToken()) {
            LoginMainActivity.startLoginMainActivity(context);
        } else {
            Intent intent = new Intent(context, TCVideoRecordActivity.class);
            // Durations are in milliseconds: 3 * 1000 = 3000 ms minimum and 11 * 1000 = 11000 ms
            // maximum.
            intent.putExtra("record_config_min_duration", 3 * 1000);//最小拍摄时长
            intent.putExtra("record_config_max_duration", 11 * 1000);//最大拍摄时长
            intent.putExtra("record_config_aspect_ratio", 0);//拍摄比例
            intent.putExtra("record_config_recommend_quality", 1); //分辨率
            intent.putExtra("record_config_home_orientation", 1);//初始摄像头方向
            intent.putExtra("record_config_touch_focus", false);//显示聚焦动画
            intent.putExtra("record_config_go_editer", false);//不跳转编辑页面
            intent.putExtra("record_config_hide_choose_filer", true);//隐藏滤镜选择

            // Both marks are set before the recorder starts. The publish event it later posts is
            // then routed to uploadVideoTime and returns to MainActivity.
            VideoPublishManager.getInstance().setTimeVideoMark();//定时视频标记
            VideoPublishManager.getInstance().setActivityResult(MainActivity.class);//跳转目标标记

            context.startActivity(intent);
        }
    }

    @Override
    public void onOpenRecordShootingActivity(Activity activity) {
        // The recorder opens only when the launching intent carries activity_shooting_tips = 1.
        // The default of 0 does nothing. This path sets no timed-video mark and leaves the filter
        // chooser visible.
        typeShootingTips = activity.getIntent().getIntExtra("activity_shooting_tips", 0);
        if (typeShootingTips == 1) {
            if (AppInfoManager.getInstance().isEmptyAccessToken()) {
                LoginMainActivity.startLoginMainActivity(activity);
            } else {
                Intent intent = new Intent(activity, TCVideoRecordActivity.class);
                intent.putExtra("record_config_min_duration", 3 * 1000);//最小拍摄时长
                intent.putExtra("record_config_max_duration", 11 * 1000);//最大拍摄时长
                intent.putExtra("record_config_aspect_ratio", 0);//拍摄比例
                intent.putExtra("record_config_recommend_quality", 1); //分辨率
                intent.putExtra("record_config_home_orientation", 1);//初始摄像头方向
                intent.putExtra("record_config_touch_focus", false);//显示聚焦动画
                intent.putExtra("record_config_go_editer", false);//不跳转编辑页面

                activity.startActivity(intent);

                //设置默认首页返回值
                VideoPublishManager.getInstance().setActivityResult(MainActivity.class);
            }
        }
    }

    @Override
    public void prepareThirdPushToken(Context context) {
        // Any token already held is pushed to TIM at once. A brand token obtained below is pushed
        // again after it is stored.
        ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
        if (BrandUtil.isBrandHuawei()) {
            // The Huawei token is fetched on a new background thread. Only ApiException is caught,
            // and an empty token is not stored.
            new Thread() {
                @Override
                public void run() {
                    try {
                        //从agconnect-services.json文件中读取appId
                        String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");

                        //输入token标识"HCM"
                        String tokenScope = "HCM";
                        String token = HmsInstanceId.getInstance(context).getToken(appId, tokenScope);
                        NoHiLog.i(TAG, "huawei get token:" + token);
                        if (!TextUtils.isEmpty(token)) {
                            // 判断token是否为空, 如果不为空则进行上报
                            ThirdPushTokenMgr.getInstance().setThirdPushToken(token);
                            ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
                        }
                    } catch (ApiException e) {
                        NoHiLog.e(TAG, "huawei get token failed, " + e);
                    }
                }
            }.start();
        } else if (BrandUtil.isBrandVivo()) {
            NoHiLog.i(TAG, "vivo support push: " + PushClient.getInstance(App.getApplication().getApplicationContext()).isSupport());
            PushClient.getInstance(App.getApplication().getApplicationContext()).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    // Only state 0 is treated as success. Any other state is logged and no token
                    // is stored.
                    if (state == 0) {
                        String regId = PushClient.getInstance(App.getApplication().getApplicationContext()).getRegId();
                        NoHiLog.i(TAG, "vivopush open vivo push success regId = " + regId);
                        ThirdPushTokenMgr.getInstance().setThirdPushToken(regId);
                        ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
                    } else {
                        NoHiLog.i(TAG, "vivopush open vivo push fail state = " + state);
                    }
                }
            });
        } else {
            //判断是否支持OPPO推送
            boolean isSupportPush = HeytapPushManager.isSupportPush();
            // Devices that are neither Huawei nor vivo register OPPO push only when it is
            // supported. Otherwise no third-party token is set.
            if (isSupportPush) {
                OPPOPushImpl oppoPush = new OPPOPushImpl();
                // 创建 notification channel
                oppoPush.createNotificationChannel(context);
                HeytapPushManager.register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET",
                        oppoPush);
            }
        }
    }

    @Override
    public void registerMainResponseVideoEvent() {
        RxBus.getDefault().toObservable(ResponseVideoEvent.class)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new RxBusSubscriber<ResponseVideoEvent>() {
                    @Override
                    public void onEvent(ResponseVideoEvent responseVideoEvent) {
                        // Only the latest event is kept, so a greeting upload targets the most
                        // recent user and time ids.
                        responseVideoParam = responseVideoEvent;
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
    }

    @Override
    public void uploadVideoTime(VideoPublishManager videoPublishManager) {
        // Timed uploads request the signature with 1. Greeting uploads use 2.
        apiService.apiSignatureKey(new RequestSignatureKey(1))
                .filter(new Predicate<BaseResult<String>>() {
                    @Override
                    public boolean test(BaseResult<String> baseResponse) throws Exception {
                        // The signature is stored here, inside the filter, so it is saved before
                        // the success check runs. The publish step reads it back from
                        // requestVideoPublish when it builds its parameters, so this step must
                        // stay ahead of the flatMap.
                        requestVideoPublish.setSignature(baseResponse.getData());
                        return baseResponse.success();
                    }
                })
                // A refused signature ends the chain in onFailure, so the view hears of it.
                .switchIfEmpty(Observable.<BaseResult<String>>error(new Exception("signature refused")))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<BaseResult<String>, ObservableSource<RequestVideoPublish>>() {
                    @Override
                    public ObservableSource<RequestVideoPublish> apply(BaseResult<String> stringBaseResponse) throws Exception {
                        // This wraps the publisher's callback listener in a stream. The listener
                        // is set before publishVideo is called, so the completion callback has a
                        // listener to reach, and each onPublishComplete emits the shared
                        // requestVideoPublish once.
                        return Observable.create(new ObservableOnSubscribe<RequestVideoPublish>() {
                            @Override
                            public void subscribe(ObservableEmitter<RequestVideoPublish> emitter) throws Exception {

                                // mTXUGCPublish is one instance, created in onPresenterCreated and
                                // used by both the timed and greeting upload paths. Each upload
                                // installs its own listener on it.
                                mTXUGCPublish.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
                                    @Override
                                    public void onPublishProgress(long uploadBytes, long totalBytes) {
                                        // Multiplying by 100 before the long division keeps the
                                        // percentage whole. For example, 512 of 2048 bytes gives
                                        // 100 * 512 / 2048 = 25.
                                        int progress = (int) (100 * uploadBytes / totalBytes);
                                        getView().onVideoProgress(progress, videoPublishManager.getCoverPath());
                                    }

                                    @Override
                                    public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                                        if (result.retCode != 0) {
                                            emitter.onError(new Exception(result.descMsg));
                                            return;
                                        }
                                        // These lines fill the shared requestVideoPublish field,
                                        // not a new object. The next flatMap's parameter of the
                                        // same name receives this instance.
                                        requestVideoPublish.setVideo_url(result.videoURL);
                                        requestVideoPublish.setCover_url(result.coverURL);
                                        requestVideoPublish.setVideo_id(result.videoId);

                                        emitter.onNext(requestVideoPublish);
                                    }
                                });

                                TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
                                param.signature = requestVideoPublish.getSignature();//用户签名
                                param.videoPath = videoPublishManager.getVideoPath();
                                param.coverPath = videoPublishManager.getCoverPath();
                                // A random UUID gives every upload a distinct file name.
                                param.fileName = UUID.randomUUID().toString();

                                mTXUGCPublish.publishVideo(param);
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<RequestVideoPublish, ObservableSource<BaseResult<Object>>>() {
                    @Override
                    public ObservableSource<BaseResult<Object>> apply(RequestVideoPublish requestVideoPublish) throws Exception {
                        RequestVideoTime requestVideoTime = new RequestVideoTime();
                        requestVideoTime.setCover_url(requestVideoPublish.getCover_url());
                        requestVideoTime.setUser_id(String.valueOf(AppInfoManager.getInstance().getUserInfo().getId()));
                        requestVideoTime.setVideo_url(requestVideoPublish.getVideo_url());
                        requestVideoTime.setFile_id(requestVideoPublish.getVideo_id());

                        // Timed uploads always send is_hi 0.
                        requestVideoTime.setIs_hi(0);
                        requestVideoTime.setHeight(videoPublishManager.getHeight());
                        requestVideoTime.setWidth(videoPublishManager.getWidth());
                        requestVideoTime.setLatitude(videoPublishManager.getLatitude());
                        requestVideoTime.setLongitude(videoPublishManager.getLongitude());
                        requestVideoTime.setContent(videoPublishManager.getContent());
                        requestVideoTime.setLocation(videoPublishManager.getLocation());
                        requestVideoTime.setDuration(videoPublishManager.getDuration());

                        return apiService.apiUploadTimeVideo(requestVideoTime);
                    }
                })
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new ApiSubscriber<BaseResult<Object>>() {

                    @Override
                    public void onSuccess(BaseResult<Object> baseResponse) {
                        //成功 only when the server took the video; a refused reply goes the failure way
                        if (baseResponse.success()) {
                            getView().onSuccessUploadVideo();
                        } else {
                            onFailure(baseResponse.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String failReason) {
                        // Both upload paths show this same toast when the chain fails.
                        getView().onFailureUploadVideo();
                        getView().showToast(App.getApplication().getString(R.string.toast_upload_video_failure));
                    }
                });
    }

    @Override
    public void uploadVideoGreeting(VideoPublishManager videoPublishManager, int userId, int timeId) {
        apiService.apiSignatureKey(new RequestSignatureKey(2))
                .filter(new Predicate<BaseResult<String>>() {
                    @Override
                    public boolean test(BaseResult<String> baseResponse) throws Exception {
                        // As in the timed upload, the signature is saved before the success check
                        // and read again when the publish parameters are built.
                        requestVideoPublish.setSignature(baseResponse.getData());
                        return baseResponse.success();
                    }
                })
                // A refused signature ends the chain in onFailure, so the view hears of it.
                .switchIfEmpty(Observable.<BaseResult<String>>error(new Exception("signature refused")))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<BaseResult<String>, ObservableSource<RequestVideoPublish>>() {
                    @Override
                    public ObservableSource<RequestVideoPublish> apply(BaseResult<String> stringBaseResponse) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<RequestVideoPublish>() {
                            @Override
                            public void subscribe(ObservableEmitter<RequestVideoPublish> emitter) throws Exception {
                                mTXUGCPublish.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
                                    @Override
                                    public void onPublishProgress(long uploadBytes, long totalBytes) {
                                        int progress = (int) (100 * uploadBytes / totalBytes);
                                        getView().onVideoProgress(progress, videoPublishManager.getCoverPath());
                                    }

                                    @Override
                                    public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                                        if (result.retCode != 0) {
                                            emitter.onError(new Exception(result.descMsg));
                                            return;
                                        }
                                        requestVideoPublish.setVideo_url(result.videoURL);
                                        requestVideoPublish.setCover_url(result.coverURL);
                                        requestVideoPublish.setVideo_id(result.videoId);

                                        emitter.onNext(requestVideoPublish);
                                    }
                                });

                                TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
                                param.signature = requestVideoPublish.getSignature();//用户签名
                                param.videoPath = videoPublishManager.getVideoPath();
                                param.coverPath = videoPublishManager.getCoverPath();
                                param.fileName = UUID.randomUUID().toString();

                                mTXUGCPublish.publishVideo(param);
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<RequestVideoPublish, ObservableSource<BaseResult<Object>>>() {
                    @Override
                    public ObservableSource<BaseResult<Object>> apply(RequestVideoPublish requestVideoPublish) throws Exception {
                        RequestVideoResponse requestVideoResponse = new RequestVideoResponse();
                        requestVideoResponse.setCover_url(requestVideoPublish.getCover_url());
                        requestVideoResponse.setVideo_url(requestVideoPublish.getVideo_url());
                        requestVideoResponse.setFile_id(requestVideoPublish.getVideo_id());
                        requestVideoResponse.setWidth(videoPublishManager.getWidth());
                        requestVideoResponse.setHeight(videoPublishManager.getHeight());

                        // The friend and time ids are the values captured when uploadVideoGreeting
                        // was called, not read again from responseVideoParam.
                        requestVideoResponse.setFriend_id(userId);
                        requestVideoResponse.setTime_id(timeId);

                        return apiService.apiUploadResponseVideo(requestVideoResponse);
                    }
                })
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new ApiSubscriber<BaseResult<Object>>() {

                    @Override
                    public void onSuccess(BaseResult<Object> baseResponse) {
                        //成功 only when the server took the video; a refused reply goes the failure way
                        if (baseResponse.success()) {
                            getView().onSuccessUploadVideo();
                        } else {
                            onFailure(baseResponse.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String failReason) {
                        getView().onFailureUploadVideo();
                        getView().showToast(App.getApplication().getString(R.string.toast_upload_video_failure));
                    }
                });
    }

    @Override
    public void registerFirstRecordStatus() {
        RxBus.getDefault().toObservable(MainFirstOpenCamerEvent.class)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new RxBusSubscriber<MainFirstOpenCamerEvent>() {
                    @Override
                    public void onEvent(MainFirstOpenCamerEvent mainFirstOpenCamerEvent) {
                        getView().onSuccessShowFirstRecord();
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
    }

    @Override
    public void registerUnReadNotices() {
        RxBus.getDefault().toObservable(UnReadNoticesEvent.class)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new RxBusSubscriber<UnReadNoticesEvent>() {
                    @Override
                    public void onEvent(UnReadNoticesEvent unReadNoticesEvent) {
                        // The view gets the IM unread total and the notice count together, so the
                        // dot shows while either is above 0, whichever arrives last.
                        noticesNum = unReadNoticesEvent.getNum();
                        getView().onUnreadTotal(unreadTotal + noticesNum);
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
    }

    @Override
    public void getPublishConfig() {
        // Seven default durations, "1" to "7", are set before the request. The list is therefore
        // filled while the request is in flight, and the failure path restores the same seven
        // values.
        List<String> durations = new ArrayList<>();
        for (int i = 1; i < 8; i++) {
            durations.add(String.valueOf(i));
        }
        VideoPublishManager.getInstance().setDurations(durations);
        apiService.apiPublishConfig().filter(new Predicate<BaseResult<PublishConfigResult>>() {
                    @Override
                    public boolean test(BaseResult<PublishConfigResult> baseResponse) throws Exception {
                        return baseResponse.success();
                    }
                }).compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new ApiSubscriber<BaseResult<PublishConfigResult>>() {

                    @Override
                    public void onSuccess(BaseResult<PublishConfigResult> baseResponse) {
                        // On success, the server's list replaces the defaults as it is.
                        List<String> durations = baseResponse.getData().getDuration();
                        VideoPublishManager.getInstance().setDurations(durations);
                    }

                    @Override
                    public void onFailure(String failReason) {
                        List<String> durations = new ArrayList<>();
                        for (int i = 1; i < 8; i++) {
                            durations.add(String.valueOf(i));
                        }
                        VideoPublishManager.getInstance().setDurations(durations);
                    }
                });
    }

    @Override
    public void registerOpenConversationFragment(Activity activity) {
        // Any non-empty open_conversation extra switches to the message tab. The cast requires the
        // activity to be a MainActivity.
        String jumpName = activity.getIntent().getStringExtra("open_conversation");
        if(!TextUtils.isEmpty(jumpName)){
            ((MainActivity)activity).showMessageTab();
        }
    }

}
