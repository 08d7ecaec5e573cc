/*
 * Feeds the main video gallery screen. It loads the gallery list, reloads it on each
 * RefreshMainGalleryEvent, relays bottom-bar switch events to the view, opens the recorder or the
 * login screen, and keeps the access token refreshed on a background timer. Items passed to
 * onMapDuplicateRemoval are recorded as user id to time id pairs, both in the in-memory map and
 * persisted under the SPUtils key main_scroll_map_timeid. onApiMainSayNo later reads those pairs
 * back through getSPUtilsMap, sends their time ids, and removes the sent pairs from both places.
 * onPresenterCreated must run before any request method, because it sets apiService.
 */
package com.beltetor.nohi.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.isuu.base.rx.RxBus;
import com.isuu.base.rx.RxBusSubscriber;
import com.isuu.base.rx.RxSchedulers;
import com.isuu.base.rx.function.RetryWithDelay;
import com.isuu.base.utils.SPUtils;
import com.tencent.qcloud.ugckit.VideoPublishManager;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.app.StringUtils;
import com.beltetor.nohi.base.BasePresenter;
import com.beltetor.nohi.contract.MainVideoGalleryContract;
import com.beltetor.nohi.module.api.ApiNetwork;
import com.beltetor.nohi.module.api.ApiService;
import com.beltetor.nohi.module.api.ApiSubscriber;
import com.beltetor.nohi.module.entity.UserEntity;
import com.beltetor.nohi.module.event.MainBottomSwitchEvent;
import com.beltetor.nohi.module.event.RefreshMainGalleryEvent;
import com.beltetor.nohi.module.event.ResponseVideoEvent;
import com.beltetor.nohi.module.request.RequestRefreshToken;
import com.beltetor.nohi.module.request.RequestSayNo;
import com.beltetor.nohi.module.request.RequestVideoLike;
import com.beltetor.nohi.module.response.BaseResult;
import com.beltetor.nohi.module.response.NoHiMainInfoResult;
import com.beltetor.nohi.module.response.UserInfoResult;
import com.beltetor.nohi.module.response.VideoIsUseResult;
import com.beltetor.nohi.view.activity.MainActivity;
import com.beltetor.nohi.view.activity.login.LoginMainActivity;
import com.beltetor.videorecorder.TCVideoRecordActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainVideoGalleryPresenter extends BasePresenter<MainVideoGalleryContract.View> implements MainVideoGalleryContract.Presenter {
    private final static String TAG = "MainVideoGalleryPresenter";
    /**
     * Null until onPresenterCreated sets it.
     */
    private ApiService apiService;
    /**
     * Maps user id to time id for every item passed to onMapDuplicateRemoval, until say-no sends them.
     */
    private Map<String, String> map = new HashMap<>();

    @Override
    public void onPresenterDestroy() {

    }

    @Override
    public void onPresenterCreated() {
        apiService = ApiNetwork.getNetService(ApiService.class);
    }

    @Override
    public void registerRefreshToken() {
        // Without a stored refresh token, no refresh loop is started at all; this check runs only
        // once, at registration.
        if (StringUtils.isEmpty(AppInfoManager.getInstance().getRefreshToken())) {
            return;
        }
        apiService.apiUserGetInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<BaseResult<UserInfoResult>, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(BaseResult<UserInfoResult> result) throws Exception {
                        // The user-info result itself is ignored and only gates the start. Each
                        // result starts a timer that fires after 1 ms and then every 90 * 60 *
                        // 1000 = 5,400,000 ms, that is, every 90 minutes.
                        return Observable.interval(1, 90 * 60 * 1000, TimeUnit.MILLISECONDS);
                    }
                })
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        // Ticks are skipped while no access token is held, but the timer itself
                        // keeps running.
                        return !StringUtils.isEmpty(AppInfoManager.getInstance().getAccessToken());
                    }
                })
                .flatMap(new Function<Long, ObservableSource<BaseResult<String>>>() {
                    @Override
                    public ObservableSource<BaseResult<String>> apply(Long aLong) throws Exception {
                        // The refresh token is read afresh on each tick, so a token stored later
                        // is the one the next request uses.
                        RequestRefreshToken requestRefreshToken = new RequestRefreshToken(AppInfoManager.getInstance().getRefreshToken());
                        return apiService.apiRefreshToken(requestRefreshToken);
                    }
                })
                .filter(new Predicate<BaseResult<String>>() {
                    @Override
                    public boolean test(BaseResult<String> stringBaseResult) throws Exception {
                        // Unsuccessful refresh results are dropped, so the stored access token is
                        // only ever replaced by a successful result.
                        return stringBaseResult.success();
                    }
                })
                .retryWhen(new RetryWithDelay(1000, 1000))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // This chain doesn't use the lifecycle compose, so its Disposable is
                        // handed to addSubscribe here; that is the only handle this class keeps on
                        // the timer.
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(BaseResult<String> stringBaseResult) {
                        // The data string becomes the new access token, which the token filter
                        // above checks on later ticks.
                        AppInfoManager.getInstance().setAccessToken(stringBaseResult.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void galleryVideoList() {
        apiService.apiIndex()
                .filter(new Predicate<BaseResult<List<NoHiMainInfoResult>>>() {
                    @Override
                    public boolean test(BaseResult<List<NoHiMainInfoResult>> listBaseResult) throws Exception {
                        // Results without the success flag are filtered out, so the view gets no
                        // callback for them.
                        return listBaseResult.success();
                    }
                })
                .map(new Function<BaseResult<List<NoHiMainInfoResult>>, List<NoHiMainInfoResult>>() {
                    @Override
                    public List<NoHiMainInfoResult> apply(BaseResult<List<NoHiMainInfoResult>> listBaseResult) throws Exception {
                        return listBaseResult.getData();
                    }
                })
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new ApiSubscriber<List<NoHiMainInfoResult>>() {
                    @Override
                    public void onSuccess(List<NoHiMainInfoResult> mainInfoResults) {
                        getView().onSuccessVideoGallery(mainInfoResults);
                    }

                    @Override
                    public void onFailure(String s) {

                    }
                });
    }

    @Override
    public void debugInfo(TextView textView) {
        // The view is hidden first and stays GONE. When an access token exists, only its text is
        // filled with the user's fields.
        textView.setVisibility(View.GONE);
        if (AppInfoManager.getInstance().isEmptyAccessToken()) {
            return;
        }
        UserEntity userEntity = AppInfoManager.getInstance().getUserInfo();
        textView.setText("NAME: " + userEntity.getNick_name() + "\n" +
                "MOBILE: " + userEntity.getMobile() + "\n" +
                "IM: " + userEntity.getIm_number() + " " + "\n" +
                "ID: " + userEntity.getId());
    }

    @Override
    public void registerRefreshGallery() {
        // Any RefreshMainGalleryEvent, such as the ones MainIntoVideoPresenter sends after a
        // say-no or a heartbeat, triggers a full reload through galleryVideoList.
        RxBus.getDefault().toObservable(RefreshMainGalleryEvent.class)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new ApiSubscriber<RefreshMainGalleryEvent>() {
                    @Override
                    public void onSuccess(RefreshMainGalleryEvent refresh) {
                        galleryVideoList();
                    }

                    @Override
                    public void onFailure(String s) {

                    }
                });
    }

    @Override
    public void onOpenRecordHiVideoActivity(final Context context, int video_id, int video_type) {
        // Without an access token, the user is sent to login instead, and no ResponseVideoEvent is
        // sent.
        if (AppInfoManager.getInstance().isEmptyAccessToken()) {
            LoginMainActivity.startLoginMainActivity(context);
        } else {
            Intent intent = new Intent(context, TCVideoRecordActivity.class);
            // The minimum and maximum recording lengths are in milliseconds, giving 3 s and 11 s.
            intent.putExtra("record_config_min_duration", 3 * 1000);
            intent.putExtra("record_config_max_duration", 11 * 1000);
            intent.putExtra("record_config_aspect_ratio", 0);
            intent.putExtra("record_config_recommend_quality", 1);
            intent.putExtra("record_config_home_orientation", 1);
            intent.putExtra("record_config_touch_focus", false);
            intent.putExtra("record_config_go_editer", false);
            intent.putExtra("record_config_hide_choose_filer", true);
            context.startActivity(intent);
            // The shared VideoPublishManager singleton is released, marked and given MainActivity
            // on every launch, after startActivity has been called.
            VideoPublishManager.getInstance().release();
            VideoPublishManager.getInstance().setHiVideoMark();
            VideoPublishManager.getInstance().setActivityResult(MainActivity.class);
            // Carries the id and type of the video that the recorder was opened from.
            sendEvent(new ResponseVideoEvent(video_id, video_type));
        }
    }

    @Override
    public void onApiMainSayNo() {

        // The persisted map, not the in-memory one, decides what is sent, and an empty map sends
        // no request.
        Map<String, String> stringMap = getSPUtilsMap();
        StringBuffer stringBuffer = new StringBuffer();
        if (stringMap.size() > 0) {
            Set<String> userIds = stringMap.keySet();
            for (String userId : userIds) {
                // Each time id is followed by a comma, so {"12":"a","15":"b"} gives "a,b," in
                // whatever order the HashMap key set yields; the user ids themselves are not sent.
                stringBuffer.append(stringMap.get(userId) + ",");
            }
            apiService.apiIndexSayNo(new RequestSayNo(String.valueOf(stringBuffer)))
                    .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                    .subscribe(new ApiSubscriber<BaseResult<String>>() {
                        @Override
                        public void onSuccess(BaseResult<String> stringBaseResult) {
                            getView().onSuccessApiMainSayNo();
                            // Only the ids this request carried are removed after success, so
                            // cards swiped meanwhile, or everything after a failure, go next call.
                            Map<String, String> rest = getSPUtilsMap();
                            // Removing by entry matches key and value together, so a user whose
                            // time id changed after the request was built keeps the new pair.
                            rest.entrySet().removeAll(stringMap.entrySet());
                            // The remainder is written back in the same one-object-array shape
                            // that getSPUtilsMap parses.
                            SPUtils.getInstance().put("main_scroll_map_timeid", new JSONArray().put(new JSONObject(rest)).toString());
                            // The in-memory map is pruned the same way, so the next
                            // onMapDuplicateRemoval doesn't write the sent pairs back to storage.
                            map.entrySet().removeAll(stringMap.entrySet());
                        }

                        @Override
                        public void onFailure(String s) {

                        }
                    });
        }
    }

    @Override
    public void registerMainBottomSwitch() {
        RxBus.getDefault().toObservable(MainBottomSwitchEvent.class)

                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new RxBusSubscriber<MainBottomSwitchEvent>() {
                    @Override
                    public void onEvent(MainBottomSwitchEvent mainBottomSwitchEvent) {
                        getView().onSuccessRegisterMainBottomSwitch(mainBottomSwitchEvent.getType());
                    }

                    @Override
                    public void onFailure(String s) {

                    }
                });
    }

    @Override
    public void onMapDuplicateRemoval(NoHiMainInfoResult itemMainGallery) {

        // A user seen again replaces their earlier time id, so each user holds at most one pair.
        map.put(String.valueOf(itemMainGallery.getUser_id()), String.valueOf(itemMainGallery.getTime_id()));

        // seenTimeIds serves only as a set of the time ids met so far.
        Map<String, String> seenTimeIds = new HashMap<>();
        Map<String, String> resultMap = new HashMap<>();

        // keep only the first user id (in key order) for each time id
        TreeMap<String, String> stringStringTreeMap = new TreeMap<>(map);
        Set<String> set = stringStringTreeMap.keySet();
        for (String key : set) {
            String value = stringStringTreeMap.get(key);
            if (seenTimeIds.containsKey(value)) {

            } else {
                seenTimeIds.put(value, value);
                resultMap.put(key, value);
            }
        }

        // Only the persisted copy is deduplicated; the in-memory map keeps the dropped pairs.
        JSONArray jsonArray = new JSONArray();
        Iterator<Map.Entry<String, String>> iterator = resultMap.entrySet().iterator();
        JSONObject object = new JSONObject();
        while (iterator.hasNext()) {
            Map.Entry<String, String> iteratorNext = iterator.next();
            try {
                object.put(iteratorNext.getKey(), iteratorNext.getValue());
            } catch (JSONException e) {
            }
        }
        jsonArray.put(object);
        // The stored value is rebuilt from this map alone, replacing whatever was saved before, as
        // a one-element array that holds a single object.
        SPUtils.getInstance().put("main_scroll_map_timeid", jsonArray.toString());
    }

    @Override
    public Map<String, String> getSPUtilsMap() {
        // This local map shadows the field. Each call returns a fresh map, so callers such as
        // onApiMainSayNo can modify it without touching storage.
        Map<String, String> map = new HashMap<>();
        // The value is expected to be a JSON array of objects. Keys from every object are merged
        // into one map, with later objects overwriting earlier ones.
        String json = SPUtils.getInstance().getString("main_scroll_map_timeid");
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JSONArray names = jsonObject.names();
                if (names != null) {
                    for (int j = 0; j < names.length(); j++) {
                        String name = names.getString(j); // 获取在JSONObject中的第 j 个key值
                        String value = jsonObject.getString(name); // 获取key对应的value值
                        map.put(name, value);
                    }
                }
            }
        } catch (JSONException e) {
        }
        // Unparseable input, or an element that isn't an object, stops the parse. The pairs read
        // before that point are still returned, and there may be none.
        return map;
    }

    @Override
    public void onApiVideoIsUser(int video_id) {
        // The id is sent as a string, and the whole BaseResult, success flag included, goes to the
        // view to inspect.
        apiService.apiVideoIsUse(new RequestVideoLike(String.valueOf(video_id)))
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new ApiSubscriber<BaseResult<VideoIsUseResult>>() {
                    @Override
                    public void onSuccess(BaseResult<VideoIsUseResult> videoIsUseResultBaseResult) {
                        getView().onSuccessApiVideoIsUser(videoIsUseResultBaseResult);
                    }

                    @Override
                    public void onFailure(String s) {

                    }
                });
    }
}
