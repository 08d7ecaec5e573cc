/*
 * Backs a video viewing screen. It can delete a video or mark it as ended through the API, launch
 * the recorder for an intro video, and pass publish events from RxBus on to the view.
 * onPresenterCreated must run first, because it builds the apiService used by the request methods
 * along with a TXUGCPublish. Each request reports to the view only on success; failures are
 * dropped with no feedback. openIntroVideoRecord sets marks on the VideoPublishManager singleton
 * before opening the recorder. registerVideoPublishReceiver is where VideoPublishManager events
 * posted on RxBus reach the view.
 */
package com.beltetor.nohi.presenter;

import android.content.Context;
import android.content.Intent;

import com.isuu.base.rx.RxBus;
import com.isuu.base.rx.RxBusSubscriber;
import com.isuu.base.rx.RxSchedulers;
import com.tencent.qcloud.ugckit.VideoPublishManager;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.beltetor.nohi.App;
import com.beltetor.nohi.base.BasePresenter;
import com.beltetor.nohi.contract.LookVideoContract;
import com.beltetor.nohi.module.api.ApiNetwork;
import com.beltetor.nohi.module.api.ApiService;
import com.beltetor.nohi.module.api.ApiSubscriber;
import com.beltetor.nohi.module.request.RequestVideoDelete;
import com.beltetor.nohi.module.request.RequestVideoId;
import com.beltetor.nohi.module.request.RequestVideoPublish;
import com.beltetor.nohi.module.response.BaseResult;
import com.beltetor.nohi.view.activity.mine.MineHomePageActivity;
import com.beltetor.videorecorder.TCVideoRecordActivity;
import com.beltetor.videouploader.model.TXUGCPublish;

public class LookVideoPresenter extends BasePresenter<LookVideoContract.View> implements LookVideoContract.Presenter {

    private RxAppCompatActivity activity;

    private ApiService apiService;

    private TXUGCPublish mTXUGCPublish;

    private RequestVideoPublish requestVideoPublish = new RequestVideoPublish();

    @Override
    public void onPresenterCreated() {
        apiService = ApiNetwork.getNetService(ApiService.class);
        // Uses the application context, so the uploader does not keep any activity alive.
        mTXUGCPublish = new TXUGCPublish(App.getApplication().getApplicationContext());
    }

    @Override
    public void onApiVideoDelete(int videoId, String fileId) {
        // Sends both the numeric id and the file id, and passes the server's message text to the
        // view on success.
        apiService.apiVideoDel(new RequestVideoDelete(videoId, fileId)).compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new ApiSubscriber<BaseResult<String>>() {
                    @Override
                    public void onFailure(String error) {

                    }

                    @Override
                    public void onSuccess(BaseResult<String> data) {
                        getView().onSuccessApiVideoDelete(data.getMsg());
                    }
                });
    }

    @Override
    public void registerVideoPublishReceiver() {
        // Each VideoPublishManager posted to the default RxBus goes straight to the view.
        // Scheduling and lifecycle handling come from the same RxSchedulers transformer the API
        // calls use.
        RxBus.getDefault().toObservable(VideoPublishManager.class).compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new RxBusSubscriber<VideoPublishManager>() {
                    @Override
                    public void onEvent(VideoPublishManager videoPublishManager) {
                        getView().onReceiveVideo(videoPublishManager);
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
    }

    @Override
    public void openIntroVideoRecord(Context context) {
        Intent intent = new Intent(context, TCVideoRecordActivity.class);
        // Recorder settings travel as intent extras under the keys shown. The length bounds are
        // 3000 and 11000, and touch focus and the editor step are both turned off.
        intent.putExtra("record_config_min_duration", 3000);
        intent.putExtra("record_config_max_duration", 11000);
        intent.putExtra("record_config_aspect_ratio", 0);
        intent.putExtra("record_config_recommend_quality", 1);
        intent.putExtra("record_config_home_orientation", 1);
        intent.putExtra("record_config_touch_focus", false);
        intent.putExtra("record_config_go_editer", false);
        // The intro mark and MineHomePageActivity as the result target go on the shared
        // VideoPublishManager, not into the intent, and are set before the recorder starts.
        VideoPublishManager.getInstance().setIntroVideoMark();
        VideoPublishManager.getInstance().setActivityResult(MineHomePageActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onApiVideoSetEnd(int videoId) {
        // onSuccess notifies the view without reading the result body.
        apiService.apiVideoSetend(new RequestVideoId(videoId)).compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new ApiSubscriber<BaseResult<String>>() {
                    @Override
                    public void onFailure(String error) {

                    }

                    @Override
                    public void onSuccess(BaseResult<String> data) {
                        getView().onSuccessApiVideoSetEnd();
                    }
                });
    }

    /**
     * Nothing is released here.
     */
    @Override
    public void onPresenterDestroy() {

    }
}
