/*
 * Drives the screen that shows one video from the main gallery. It relays recorder publish results
 * from the RxBus to the view, and it sends say-no, heartbeat and video-detail requests through the
 * ApiService, handing each result to the view. onPresenterCreated must run first, because every
 * request method uses the apiService it sets. Say-no and a successful heartbeat both post a
 * RefreshMainGalleryEvent before calling the view; MainVideoGalleryPresenter listens for that
 * event to reload its list. Network failures are swallowed in empty onFailure handlers, so the
 * view gets no callback for them.
 */
package com.beltetor.nohi.presenter;

import com.isuu.base.rx.RxBus;
import com.isuu.base.rx.RxBusSubscriber;
import com.isuu.base.rx.RxSchedulers;
import com.tencent.qcloud.ugckit.VideoPublishManager;
import com.beltetor.nohi.app.StringUtils;
import com.beltetor.nohi.base.BasePresenter;
import com.beltetor.nohi.contract.MainIntoVideoContract;
import com.beltetor.nohi.module.api.ApiNetwork;
import com.beltetor.nohi.module.api.ApiService;
import com.beltetor.nohi.module.api.ApiSubscriber;
import com.beltetor.nohi.module.event.RefreshMainGalleryEvent;
import com.beltetor.nohi.module.request.RequestNoHiUserId;
import com.beltetor.nohi.module.request.RequestOtherUserHomePage;
import com.beltetor.nohi.module.response.BaseResult;
import com.beltetor.nohi.module.response.UserHeartBeat;
import com.beltetor.nohi.module.response.UserVideoBean;

import java.util.HashMap;

public class MainIntoVideoPresenter extends BasePresenter<MainIntoVideoContract.View> implements MainIntoVideoContract.Presenter {
    private ApiService apiService;

    @Override
    public void onPresenterCreated() {
        // Every request method below dereferences this field, so it must be set before any of them
        // is called.
        apiService = ApiNetwork.getNetService(ApiService.class);
    }

    @Override
    public void registerVideoPublishReceiver() {
        // Each VideoPublishManager posted on the bus goes to the view unchanged, and bus errors
        // are ignored.
        RxBus.getDefault().toObservable(VideoPublishManager.class)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new RxBusSubscriber<VideoPublishManager>() {
                    @Override
                    public void onEvent(VideoPublishManager videoPublishManager) {
                        getView().onReceiveVideo(videoPublishManager);
                    }

                    @Override
                    public void onFailure(String s) {

                    }
                });
    }

    @Override
    public void onApiMainIndexSayNo(UserVideoBean bean) {
        // A missing user id skips the request, but the video id isn't checked here. Both ids must
        // parse as integers, since Integer.valueOf throws NumberFormatException otherwise.
        if (StringUtils.isEmpty(bean.getUser_id())) {
            return;
        }
        apiService.apiHeartBeatNoHi(new RequestNoHiUserId(Integer.valueOf(bean.getUser_id()), Integer.valueOf(bean.getVideo_id())))
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new ApiSubscriber<BaseResult<String>>() {
                    @Override
                    public void onSuccess(BaseResult<String> stringBaseResult) {
                        // The result's success flag isn't checked, so any response that reaches
                        // onSuccess refreshes the gallery and then notifies the view.
                        sendEvent(new RefreshMainGalleryEvent());
                        getView().onSuccessApiMainIndexSayNo();
                    }

                    @Override
                    public void onFailure(String s) {

                    }
                });
    }

    @Override
    public void onPresenterDestroy() {

    }

    @Override
    public void onApiVideoHeartBeat(int user_id) {
        RequestOtherUserHomePage requestOtherUserHomePage = new RequestOtherUserHomePage();
        // The request type is fixed at 0 here; only user_id varies from call to call.
        requestOtherUserHomePage.setType(0);
        requestOtherUserHomePage.setUser_id(user_id);
        apiService.apiHeartbeat(requestOtherUserHomePage)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new ApiSubscriber<BaseResult<UserHeartBeat>>() {
                    @Override
                    public void onSuccess(BaseResult<UserHeartBeat> bean) {
                        // On failure the server's message is shown as a toast. A result that is
                        // neither success nor failure falls through both branches, and the view
                        // hears nothing.
                        if (bean.success()) {
                            sendEvent(new RefreshMainGalleryEvent());
                            getView().onSuccessApiVideoHeartBeat(bean.getData());
                        } else if (bean.failure()) {

                            getView().showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String s) {

                    }
                });
    }

    @Override
    public void onApiVideoDetailData(int video_id) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // video_type is fixed at 2, and both values are sent as a plain map rather than a request
        // class.
        params.put("video_id", video_id);
        params.put("video_type", 2);
        apiService.apiVideoInfo(params)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new ApiSubscriber<BaseResult<UserVideoBean>>() {
                    @Override
                    public void onSuccess(BaseResult<UserVideoBean> bean) {

                        // Data is passed on without checking the success flag, so the view gets
                        // whatever getData returns even for an unsuccessful result.
                        getView().onSuccessApiVideoDetailData(bean.getData());
                    }

                    @Override
                    public void onFailure(String s) {

                    }
                });
    }
}
