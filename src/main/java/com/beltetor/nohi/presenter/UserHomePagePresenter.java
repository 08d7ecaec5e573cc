/*
 * Backs a user's home page: it loads profile data and pages of the user's own videos, launches the
 * intro-video recorder, takes recorded videos from the RxBus, and publishes them. Publishing is
 * one Rx chain. It fetches an upload signature, publishes the video and cover through
 * TXUGCPublish, then registers the returned URLs and file id with the server. The shared
 * requestVideoPublish field carries the signature into the publish stage and collects the upload's
 * URLs. onPresenterCreated builds both the ApiService and the publisher, so it must run before any
 * other method.
 */
package com.beltetor.nohi.presenter;

import android.content.Context;
import android.content.Intent;

import com.isuu.base.rx.RxBus;
import com.isuu.base.rx.RxBusSubscriber;
import com.isuu.base.rx.RxSchedulers;
import com.tencent.qcloud.ugckit.VideoPublishManager;
import com.beltetor.nohi.App;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.base.BasePresenter;
import com.beltetor.nohi.contract.UserHomePageContract;
import com.beltetor.nohi.module.api.ApiNetwork;
import com.beltetor.nohi.module.api.ApiService;
import com.beltetor.nohi.module.api.ApiSubscriber;
import com.beltetor.nohi.module.request.RequestSignatureKey;
import com.beltetor.nohi.module.request.RequestVideoPublish;
import com.beltetor.nohi.module.request.RequestVideoTime;
import com.beltetor.nohi.module.response.BaseResult;
import com.beltetor.nohi.module.response.UserHomePageResult;
import com.beltetor.nohi.module.response.UserVideoResult;
import com.beltetor.nohi.view.activity.mine.MineHomePageActivity;
import com.beltetor.videorecorder.TCVideoRecordActivity;
import com.beltetor.videouploader.model.TXUGCPublish;
import com.beltetor.videouploader.model.TXUGCPublishTypeDef;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.UUID;

public class UserHomePagePresenter extends BasePresenter<UserHomePageContract.View> implements UserHomePageContract.Presenter {

    private static final String TAG = "UserHomePagePresenter";
    private ApiService apiService;
    /**
     * One publisher serves the whole presenter. Each upload sets a new listener on it, replacing
     * the previous one.
     */
    private TXUGCPublish mTXUGCPublish;
    /**
     * Shared by every upload and never replaced. The signature stage writes into it, and the
     * publish stage reads it and fills in the URLs, so a later upload overwrites an earlier one's
     * values.
     */
    private RequestVideoPublish requestVideoPublish = new RequestVideoPublish();

    @Override
    public void onPresenterCreated() {
        apiService = ApiNetwork.getNetService(ApiService.class);
        mTXUGCPublish = new TXUGCPublish(App.getApplication().getApplicationContext());
    }

    @Override
    public void onPresenterDestroy() {

    }

    /**
     * 接收录制好的小视频
     */
    @Override
    public void registerVideoPublishReceiver() {
        // Forwards each VideoPublishManager posted on the RxBus to the view. Each call adds
        // another subscription, so calling this twice delivers every event twice.
        RxBus.getDefault().toObservable(VideoPublishManager.class)
                .compose(RxSchedulers.<VideoPublishManager>applySchedulers(getLifecycleProvider()))
                .subscribe(new RxBusSubscriber<VideoPublishManager>() {
                    @Override
                    public void onEvent(VideoPublishManager videoPublishManager) {
                        getView().onReceiveVideo(videoPublishManager);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }

    /**
     * 上传小视频
     *
     * @param videoPublishManager
     */
    @Override
    public void uploadVideoHi(final VideoPublishManager videoPublishManager) {
        // First stage: the reply's data is the upload signature used by the publish stage.
        apiService.apiSignatureKey(new RequestSignatureKey(0))
                .filter(new Predicate<BaseResult<String>>() {
                    @Override
                    public boolean test(BaseResult<String> result) throws Exception {
                        //配置签名
                        requestVideoPublish.setSignature(result.getData());
                        // The signature is stored before this check, so even a refused reply
                        // overwrites it with that reply's data.
                        return result.success();
                    }
                })
                // A refused signature ends the chain in onFailure, so the view hears of it.
                .switchIfEmpty(Observable.<BaseResult<String>>error(new Exception("signature refused")))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<BaseResult<String>, ObservableSource<RequestVideoPublish>>() {
                    @Override
                    public ObservableSource<RequestVideoPublish> apply(BaseResult<String> result) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<RequestVideoPublish>() {
                            @Override
                            public void subscribe(final ObservableEmitter<RequestVideoPublish> emitter) throws Exception {
                                // The listener is attached before publishVideo starts, so no
                                // progress or completion callback can arrive unheard.
                                mTXUGCPublish.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
                                    @Override
                                    public void onPublishProgress(long uploadBytes, long totalBytes) {
                                        // The multiplication happens in long before the division.
                                        // For example, 5,000,000 of 20,000,000 bytes gives
                                        // 500,000,000 / 20,000,000 = 25 percent, with no int
                                        // overflow for large files.
                                        int progress = (int) (uploadBytes * 100L / totalBytes);
                                        getView().onVideoHiProgress(progress, videoPublishManager.getCoverPath());
                                    }

                                    @Override
                                    public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                                        // Any nonzero retCode is a failure: descMsg becomes the
                                        // chain's error, and the shared request is left unfilled.
                                        if (result.retCode != 0) {
                                            emitter.onError(new Throwable(result.descMsg));
                                            return;
                                        }
                                        // The URLs and video id go into the shared request, which
                                        // is then emitted to the server-registration stage.
                                        requestVideoPublish.setVideo_url(result.videoURL);
                                        requestVideoPublish.setCover_url(result.coverURL);
                                        requestVideoPublish.setVideo_id(result.videoId);
                                        emitter.onNext(requestVideoPublish);
                                    }
                                });
                                TXUGCPublishTypeDef.TXPublishParam publishParam = new TXUGCPublishTypeDef.TXPublishParam();
                                // This is the signature that the first stage stored on the shared
                                // request.
                                publishParam.signature = requestVideoPublish.getSignature();
                                publishParam.videoPath = videoPublishManager.getVideoPath();
                                publishParam.coverPath = videoPublishManager.getCoverPath();
                                // A random UUID gives each upload its own file name.
                                publishParam.fileName = UUID.randomUUID().toString();
                                mTXUGCPublish.publishVideo(publishParam);
                            }
                        });
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<RequestVideoPublish, ObservableSource<BaseResult<Object>>>() {
                    @Override
                    public ObservableSource<BaseResult<Object>> apply(RequestVideoPublish requestVideoPublish) throws Exception {
                        // Builds the server record from the publish result and the current user's
                        // id. This reads AppInfoManager's user info, so that info must already be
                        // set.
                        RequestVideoTime requestVideoTime = new RequestVideoTime();
                        requestVideoTime.setCover_url(requestVideoPublish.getCover_url());
                        requestVideoTime.setUser_id(String.valueOf(AppInfoManager.getInstance().getUserInfo().getId()));
                        requestVideoTime.setVideo_url(requestVideoPublish.getVideo_url());
                        requestVideoTime.setFile_id(requestVideoPublish.getVideo_id());
                        return apiService.apiUploadHiVideo(requestVideoTime);
                    }
                }).compose(RxSchedulers.<BaseResult<Object>>applySchedulers(getLifecycleProvider()))
                .subscribe(new ApiSubscriber<BaseResult<Object>>() {

                    @Override
                    public void onSuccess(BaseResult<Object> objectBaseResult) {
                        if (objectBaseResult.success()) {
                            getView().onSuccessHiVideo();
                        } else {
                            // A refused reply is sent to onFailure with the server's message, so
                            // it ends the same way as an error.
                            onFailure(objectBaseResult.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // Any failure in the chain lands here: signature, publish, or the server
                        // call, refused or not answered. The view is told, and a toast is shown.
                        getView().onVideoUpLoadFailure();
                        getView().showToast(App.getApplication().getString(R.string.toast_upload_video_failure));
                    }
                });
    }

    @Override
    public void onUserHomePageInfo() {
        apiService.apiUserHomepage()
                .compose(RxSchedulers.<BaseResult<UserHomePageResult>>applySchedulers(getLifecycleProvider()))
                .subscribe(new ApiSubscriber<BaseResult<UserHomePageResult>>() {
                    @Override
                    public void onSuccess(BaseResult<UserHomePageResult> userHomePageResultBaseResult) {
                        // The reply's data goes to the view without a success check.
                        getView().onSuccessUserHomePageInfo(userHomePageResultBaseResult.getData());
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
    }

    /**
     * 录制个人介绍的视频，进入我的页面刷新数据
     */
    @Override
    public void openIntroVideoRecord(Context context) {
        Intent intent = new Intent(context, TCVideoRecordActivity.class);
        // The duration limits 3000 and 11000, like the other settings below, reach
        // TCVideoRecordActivity only as intent extras.
        intent.putExtra("record_config_min_duration", 3000);
        intent.putExtra("record_config_max_duration", 11000);
        intent.putExtra("record_config_aspect_ratio", 0);// 设置视频比例
        intent.putExtra("record_config_recommend_quality", 1);// 清晰度
        intent.putExtra("record_config_home_orientation", 1);
        intent.putExtra("record_config_touch_focus", false);
        intent.putExtra("record_config_go_editer", false);

        // Both marks are set on the shared manager before startActivity, so they are already in
        // place while the recorder runs.
        VideoPublishManager.getInstance().setIntroVideoMark();
        VideoPublishManager.getInstance().setActivityResult(MineHomePageActivity.class);

        context.startActivity(intent);
    }

    /**
     * 加载我的个人介绍视频
     */
    @Override
    public void onApiVideoTime(int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        // The caller chooses the page, and the size is fixed at ten.
        params.put("page_size", 10);
        apiService.apiVideoMyTime(params)
                .compose(RxSchedulers.<BaseResult<UserVideoResult>>applySchedulers(getLifecycleProvider()))
                .subscribe(new ApiSubscriber<BaseResult<UserVideoResult>>() {
                    @Override
                    public void onSuccess(BaseResult<UserVideoResult> result) {
                        // Unlike the paging call in onApiReceivedHi, the data here is passed on
                        // with no response-code check.
                        getView().onSuccessApiVideoTime(result.getData());
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
    }
}
