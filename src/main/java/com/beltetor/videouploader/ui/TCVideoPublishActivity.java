/*
 * Runs the final publish screen for an edited video. It shows the cover, takes a caption, a
 * visibility duration in hours and an optional place, then hands the video to the activity named
 * by VideoPublishManager. onCreate reads the video and cover paths from the intent, binds views,
 * wires listeners and starts an AMap location request. onResume takes any non-empty cover path
 * from the manager, so a cover picked in SettingVideoCoverActivity replaces the intent's one.
 * Caption, duration, place and coordinates go into the VideoPublishManager singleton as the user
 * edits, and locationError and checkLocation decide whether a place tap opens the picker now or
 * waits for a fresh fix.
 */
package com.beltetor.videouploader.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.isuu.base.rx.RxBusSubscriber;
import com.isuu.base.rx.permissions.RxPermissions;
import com.isuu.base.utils.ActivityUtils;
import com.isuu.base.utils.KeyboardUtils;
import com.isuu.base.utils.ToastUtils;
import com.isuu.base.view.AppBoldTextView;
import com.isuu.base.view.RoundImageView;
import com.isuu.base.view.RoundTextView;
import com.tencent.qcloud.ugckit.VideoPublishManager;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;
import com.beltetor.videorecorder.TCRecordPreviewActivity;
import com.beltetor.videorecorder.TCVideoRecordActivity;
import com.beltetor.videouploader.R;
import com.beltetor.videouploader.ui.dialog.OnReleaseTimeViewListener;
import com.beltetor.videouploader.ui.dialog.PublishLocationDialog;
import com.beltetor.videouploader.ui.dialog.ReleaseLocationView;
import com.beltetor.videouploader.ui.dialog.ReleaseTimeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * set title cover publish
 */
public class TCVideoPublishActivity extends FragmentActivity {
    private final String TAG = TCVideoPublishActivity.class.getSimpleName();

    private String mVideoPath;//发布的视频地址
    /**
     * Starts as the intent extra and is replaced in onResume by a non-empty manager cover path;
     * publishing decodes this file to read the cover's width and height.
     */
    private String mCoverImagePath;//发布的视频封面图
    private ConstraintLayout videoPublishParent;
    private ImageView videoPublishBackButton;
    private RoundImageView ivVideoCover;
    private TextView settingCoverImageButton;
    private AppCompatEditText editTextVideoPublishContent;
    AppBoldTextView videoPublishSelectTimeButton;
    private TextView videoPublishLocationButton;
    private RoundImageView videoPublishLocationPreviewButton;
    private RoundTextView btnPublish;
    /**
     * Rebuilt on each successful fix; the location button shows it directly only after
     * locationError reports success, which is set in the same callback that builds it.
     */
    ReleaseLocationView releaseLocationView;

    @Override
    protected void onResume() {
        super.onResume();
        // Only a non-empty manager path replaces the cover, so with none stored the intent's cover
        // loaded in initListener stays on screen.
        if (!TextUtils.isEmpty(VideoPublishManager.getInstance().getCoverPath())){
            mCoverImagePath = VideoPublishManager.getInstance().getCoverPath();
            Glide.with(TCVideoPublishActivity.this)
                    .load(mCoverImagePath).into(ivVideoCover);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is styled before the layout is set. initView must run before initListener
        // because the listeners attach to the bound view fields. initData must also come first,
        // since the cover is loaded from mCoverImagePath. initLocation runs last because its
        // listener writes to the location button.
        initWindowParam();
        setContentView(R.layout.ugcupload_activity_video_publish);
        initData();
        initView();
        initListener();
        initLocation();
    }

    private void initData() {
        mVideoPath = getIntent().getStringExtra("key_video_editer_path");
        mCoverImagePath = getIntent().getStringExtra("key_video_cover_path");
    }

    private void initWindowParam() {
        try {
            // The status bar colour needs API 21, and the light status bar flag needs API 23. That
            // flag draws dark icons so they stay visible on the white bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.WHITE);//设置状态栏背景颜色
                View decor = window.getDecorView();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListener() {
        // A tap on the background dismisses the keyboard if it is open.
        videoPublishParent.setOnClickListener(it->{
            if (KeyboardUtils.isSoftInputVisible(TCVideoPublishActivity.this)) {
                KeyboardUtils.hideSoftInput(it);
            }
        });
        editTextVideoPublishContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check is for equality, so the hint toast appears each time the length lands
                // on exactly 20. Typing the 20th character or deleting from 21 down to 20 both
                // trigger it.
                if (s.length() == 20) {
                    ToastUtils.showShort(getString(R.string.ugcupload_video_publish_hint));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        videoPublishBackButton.setOnClickListener(it->onBackPressed());

        // The steps run in order: record the tap, close the recording screen, resolve the target
        // class, store paths and cover size, release the editor SDK, start the target and finish.
        // A ClassNotFoundException stops the sequence after the first two steps and leaves this
        // screen open.
        btnPublish.setOnClickListener(view->{
            try {
                umengEventPublishVideo();
                ActivityUtils.finishActivity(TCVideoRecordActivity.class);
                // The manager's activity name is used as the action and is also loaded as a class,
                // so it must be a fully qualified class name.
                Intent intent = new Intent(VideoPublishManager.getInstance().getActivityName());
                intent.setAction(VideoPublishManager.getInstance().getActivityName());
                intent.setClass(TCVideoPublishActivity.this,Class.forName(VideoPublishManager.getInstance().getActivityName()));
                // The decoded cover supplies only its width and height, which are stored with the
                // paths.
                Bitmap bitmap = BitmapFactory.decodeFile(mCoverImagePath);
                VideoPublishManager.getInstance().setVideoPath(mVideoPath,mCoverImagePath,bitmap.getWidth(),bitmap.getHeight());
                // The editor SDK is cleared and released here because this screen finishes right
                // after handing off.
                VideoEditerSDK.getInstance().clear();
                VideoEditerSDK.getInstance().releaseSDK();
                startActivity(intent);
                finish();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        });
        // The first entry of getDurations is the default. If it were "24", the manager would store
        // "24" and the label would read "24" followed by the hours text.
        VideoPublishManager.getInstance().setDuration(VideoPublishManager.getInstance().getDurations().get(0));
        videoPublishSelectTimeButton.setText(VideoPublishManager.getInstance().getDurations().get(0)+getString(R.string.ugcupload_visible_for_hours));
        videoPublishSelectTimeButton.setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(v);
            ReleaseTimeView releaseTimeView = new ReleaseTimeView(TCVideoPublishActivity.this);
            releaseTimeView.showReleaseTimeView(new OnReleaseTimeViewListener() {
                @Override
                public void onHour(String hour) {
                    // The picked hour updates the label and the stored duration together, so both
                    // always match.
                    videoPublishSelectTimeButton.setText(hour+getString(R.string.ugcupload_visible_for_hours));
                    VideoPublishManager.getInstance().setDuration(hour);
                }
            });
        });

        videoPublishLocationButton.setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(v);
            // This flag tells onLocationChanged to open the picker when the next fix arrives, so a
            // tap that must wait for a fix still ends with the picker shown.
            checkLocation = true;
            RxPermissions rxPermissions = new RxPermissions(TCVideoPublishActivity.this);
            rxPermissions
                    .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxBusSubscriber<Boolean>() {
                        @Override
                        public void onEvent(Boolean granted) {
                            if (granted) {
                                // If the last fix succeeded, the picker opens at once. Otherwise
                                // initLocation restarts the client, and the picker opens from the
                                // listener because checkLocation is set.
                                if (locationError == AMapLocation.LOCATION_SUCCESS){
                                    releaseLocationView.showPopupWindow();
                                } else {
                                    initLocation();
                                }
                            } else {
                                // When permission is denied, PublishLocationDialog is shown
                                // instead of any location request.
                                PublishLocationDialog locationDialog = new PublishLocationDialog(TCVideoPublishActivity.this);
                                locationDialog.showPopupWindow();
                            }
                        }
                        @Override
                        public void onFailure(String s) { }
                    });
        });
        // The source path is read once here and passed, with the edited video path, to the
        // cover-setting screen.
        String sourcePath = getIntent().getStringExtra("key_video_source_path");
        Glide.with(TCVideoPublishActivity.this)
                .load(mCoverImagePath).into(ivVideoCover);
        findViewById(R.id.setting_cover_image_button).setOnClickListener(v ->
                SettingVideoCoverActivity.startSettingVideoCoverActivity(TCVideoPublishActivity.this,
                        mVideoPath, sourcePath));
        // 监听内容变化
        editTextVideoPublishContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String videoContent =editTextVideoPublishContent.getText().toString().trim();
                VideoPublishManager.getInstance().setContent(videoContent);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The preview gets the current paths, which include a cover updated in onResume.
        videoPublishLocationPreviewButton.setOnClickListener(v -> startPreviewActivity(mVideoPath, mCoverImagePath));
    }

    private void initView() {
        videoPublishBackButton = findViewById(R.id.video_publish_back_button);
        ivVideoCover = findViewById(R.id.iv_video_cover);
        settingCoverImageButton = findViewById(R.id.setting_cover_image_button);
        editTextVideoPublishContent = findViewById(R.id.edit_text_video_publish_content);
        videoPublishSelectTimeButton = findViewById(R.id.video_publish_select_time_button);
        videoPublishLocationButton = findViewById(R.id.video_publish_location_button);
        videoPublishLocationPreviewButton = findViewById(R.id.iv_video_cover_preview_button);
        btnPublish = findViewById(R.id.btn_publish);
        videoPublishParent = findViewById(R.id.video_publish_parent);
        btnPublish.getPaint().setFakeBoldText(true);
        // A place already stored in the manager is shown again, using the same text colour as a
        // chosen place.
        if (!TextUtils.isEmpty(VideoPublishManager.getInstance().getLocation())){
            videoPublishLocationButton.setText(VideoPublishManager.getInstance().getLocation());
            videoPublishLocationButton.setTextColor(Color.parseColor("#1c1c1c"));
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns to the editor through the implicit action. It passes resolution 2 and the
        // edited video path, then finishes this screen.
        Intent intent = new Intent();
        intent.setAction("com.beltetor.nohi.videoediter");//隐式跳转
        intent.putExtra("resolution", 2);
        intent.putExtra("key_video_editer_path", mVideoPath);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is stopped and then destroyed so no location callback reaches this screen
        // after it is gone.
        if (null != mLocationClient){
            mLocationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
            mLocationClient.onDestroy();
        }
    }

    /**
     * The cover goes under the "coverpath" key, while the video uses the same key as the editor.
     */
    private void startPreviewActivity(String videoPath, String coverPath) {
        Intent intent = new Intent(this, TCRecordPreviewActivity.class);
        intent.putExtra("key_video_editer_path", videoPath);
        intent.putExtra("coverpath", coverPath);
        this.startActivity(intent);
    }

    String locationCity;//城市
    String locationBuilding;//建筑物
    String locationBuildingStreet;
    String locationCityDistrict;
    /**
     * It stays at -1 until the first callback, so a location tap before any fix always goes to
     * initLocation.
     */
    int locationError = -1;
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationListener mLocationListener = new AMapLocationListener(){

        // A failed fix only records its error code, so the coordinates and address strings of an
        // earlier fix stay with the location text. A successful fix stores them, rewrites the
        // location text and builds the picker.
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            locationError = amapLocation.getErrorCode();
            if (locationError != AMapLocation.LOCATION_SUCCESS){ return; }
            VideoPublishManager.getInstance().setLatitude(amapLocation.getLatitude());
            VideoPublishManager.getInstance().setLongitude(amapLocation.getLongitude());

            locationCity = amapLocation.getCity();
            locationBuilding = amapLocation.getAoiName();
            // With city "A", district "B", street "C" and number "12", the street line is "ABC12",
            // the district line is "A·B" and the stored place is "A·" plus the AOI name.
            locationBuildingStreet = locationCity+amapLocation.getDistrict()+
                    amapLocation.getStreet()+amapLocation.getStreetNum();
            locationCityDistrict = locationCity+"·"+amapLocation.getDistrict();
            VideoPublishManager.getInstance().setLocation(locationCity+"·"+locationBuilding);
            videoPublishLocationButton.setText(locationCity+"·"+locationBuilding);
            videoPublishLocationButton.setTextColor(Color.parseColor("#1c1c1c"));

            // A new picker is built on every successful fix, so the isShowing check tests this
            // fresh instance.
            releaseLocationView = new ReleaseLocationView(TCVideoPublishActivity.this);
            if (!releaseLocationView.isShowing()){
                releaseLocationView.setContent(locationBuilding, locationBuildingStreet, locationCityDistrict)
                        .showReleaseLocationView(position -> {
                            // Position 0 stores city and building, position 1 stores city and
                            // district, and position 2 clears the place and restores the prompt
                            // text and its grey colour.
                            switch (position){
                                case 0:
                                    VideoPublishManager.getInstance().setLocation(locationCity+"·"+locationBuilding);
                                    videoPublishLocationButton.setText(locationCity+"·"+locationBuilding);
                                    videoPublishLocationButton.setTextColor(Color.parseColor("#1c1c1c"));
                                    break;
                                case 1:
                                    VideoPublishManager.getInstance().setLocation(locationCityDistrict);
                                    videoPublishLocationButton.setText(locationCityDistrict);
                                    videoPublishLocationButton.setTextColor(Color.parseColor("#1c1c1c"));
                                   break;
                                case 2:
                                    VideoPublishManager.getInstance().setLocation("");
                                    videoPublishLocationButton.setText(R.string.ugcupload_add_location_let_more_people_disconver_you);
                                    videoPublishLocationButton.setTextColor(Color.parseColor("#8e8e8e"));
                                    break;
                            }
                        });
            }

            // The picker opens automatically only after a button tap set the flag. Resetting the
            // flag means later fixes update the text without showing a popup.
            if (checkLocation){
                releaseLocationView.showPopupWindow();
                checkLocation = false;
            }
        }
    };
    private boolean checkLocation;

    final void initLocation(){
        // The client of an earlier attempt is destroyed before a new one replaces it.
        if (null != mLocationClient){
            mLocationClient.onDestroy();
        }
        //初始化client
        mLocationClient = new AMapLocationClient(this.getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取最近3s内精度最高的一次定位结果
        mLocationOption.setOnceLocationLatest(true);
        //设置定位间隔
        mLocationOption.setInterval(1000);

        //设置返回地址信息
        mLocationOption.setNeedAddress(true);
        //允许模拟位置
        mLocationOption.setMockEnable(true);
        //单位是毫秒
        mLocationOption.setHttpTimeOut(7900);
        //开启缓存机制
        mLocationOption.setLocationCacheEnable(true);
        //给定位客户端对象设置定位参数
        if (mLocationClient != null){
            // Stopping before starting makes a running request restart with the newly set options.
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        }
    }

    /**
     * Records the publish tap by loading a statistics helper class and calling its static method
     * by name. Any failure, such as a missing class or method, is printed and ignored so
     * publishing continues.
     */
    private void umengEventPublishVideo() {
        try {
            Class<?> aClass = Class.forName("com.beltetor.nohi.app.UmengEventStatisticsUtil");
            aClass.getMethod("record_video_click_send_publish_button",Context.class).invoke(null,this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
