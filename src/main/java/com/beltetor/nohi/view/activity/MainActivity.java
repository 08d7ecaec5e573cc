/*
 * Hosts the app's three main pages in a pager the user cannot swipe, switched by the bottom
 * navigation bar. It also receives the presenter's callbacks for video upload progress, unread
 * messages, the first-record tip and logout. initCreate builds the pages and has the presenter
 * register its listeners, and initListener decides what each tab tap does. checkNavigationPosition
 * tells onResume which page to restore, and videoProgress blocks recording while an upload runs;
 * both are shared by the tap handler, the upload callbacks and onResume. Leaving the feed, pausing
 * or destroying the activity each send a pause event to the video feed.
 */
package com.beltetor.nohi.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.isuu.base.view.viewpager.NoScrollViewPager;
import com.tencent.liteav.model.TRTCAVCallImpl;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.ugckit.VideoPublishManager;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.app.TipsViewManager;
import com.beltetor.nohi.base.BaseActivity;
import com.beltetor.nohi.contract.MainCoreContract;
import com.beltetor.nohi.module.event.MainBottomSwitchEvent;
import com.beltetor.nohi.presenter.MainCorePresenter;
import com.beltetor.nohi.view.activity.login.LoginMainActivity;
import com.beltetor.nohi.view.adapter.AppFragmentPagerAdapter;
import com.beltetor.nohi.view.fragment.home.MainVideoGalleryFragment;
import com.beltetor.nohi.view.fragment.message.ConversationFragment;
import com.beltetor.nohi.view.widget.navigation.BottomNavigationView;
import com.beltetor.nohi.view.widget.tipsview.HiButtonTipsView;
import com.beltetor.nohi.view.widget.video.VerticalVideoUpLoadView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity<MainCorePresenter> implements MainCoreContract.View {

    private static final String TAG = MainActivity.class.getSimpleName();
    @BindView(R.id.view_pager_main)
    NoScrollViewPager viewPagerMain;
    @BindView(R.id.main_bottom_view)
    BottomNavigationView mainBottomView;
    @BindView(R.id.main_upload_video_view)
    VerticalVideoUpLoadView mainUploadVideoView;
    @BindView(R.id.record_first_record_view)
    TextView recordFirstRecordView;

    //底栏选择的位置
    private int checkNavigationPosition;
    //发布小视频列表显示进度
    private int videoProgress = 100;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        TipsViewManager.getInstance().setFirstReceiveHiButton();
        getWindow().setNavigationBarColor(ContextCompat.getColor(mContext, R.color.colorWhite));
        new HiButtonTipsView(mContext).show();
        recordFirstRecordView.setVisibility(View.GONE);
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new MainVideoGalleryFragment());
        // The middle slot holds a plain BaseFragment; tapping tab 1 opens recording instead of
        // switching to it.
        fragmentList.add(new BaseFragment());
        fragmentList.add(new ConversationFragment());
        viewPagerMain.setAdapter(new AppFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        // A limit equal to the page count (3) keeps every page alive, so switching tabs does not
        // rebuild them.
        viewPagerMain.setOffscreenPageLimit(fragmentList.size());
        showFragment(mainBottomView.getNormalIndex());
        getSupportPresenter().onOpenRecordShootingActivity(mActivity);
        getSupportPresenter().registerApiRefreshToken();
        getSupportPresenter().registerTIM(mActivity);
        getSupportPresenter().registerVideoPublishReceiver(mContext);
        getSupportPresenter().prepareThirdPushToken(mContext);
        getSupportPresenter().registerMainResponseVideoEvent();
        getSupportPresenter().registerFirstRecordStatus();
        getSupportPresenter().registerUnReadNotices();
        getSupportPresenter().getPublishConfig();
        getSupportPresenter().registerOpenConversationFragment(mActivity);
    }

    /**
     * 展示Fragment Index
     */
    private void showFragment(int position) {
        // false jumps straight to the page with no scroll animation.
        viewPagerMain.setCurrentItem(position, false);
    }

    public void showHomeTab() {
        showFragment(mainBottomView.getNormalIndex());
        mainBottomView.setHomeTab();
    }

    public void showMessageTab() {
        // Recording the position lets onResume bring the conversation page back.
        checkNavigationPosition = mainBottomView.getConversationIndex();
        showFragment(mainBottomView.getConversationIndex());
        mainBottomView.setTab(mainBottomView.getConversationIndex());
    }

    @Override
    protected void initListener() {
        // Positions 0, 1 and 2 match the order of the fragment list built in initCreate.
        mainBottomView.setOnItemPositionClickListener((int position) -> {
            if (position == 0) {
                checkNavigationPosition = position;
                showFragment(position);
                sendEvent(new MainBottomSwitchEvent().playVideo());
            } else if (position == 1) {
                // Any value other than 100 means an upload is in progress. onVideoProgress sets
                // it, and it is reset when the upload succeeds or fails.
                if (videoProgress != 100) {
                    showToast(mContext.getString(R.string.main_response_video_upload));
                    return;
                }
                sendEvent(new MainBottomSwitchEvent().pauseVideo());
                if (AppInfoManager.getInstance().isEmptyAccessToken()) {//没有Access Token
                    LoginMainActivity.startLoginMainActivity(mContext);
                    return;
                } else {//有Access token
                    // No recording while a call is active.
                    if (((TRTCAVCallImpl) TRTCAVCallImpl.sharedInstance(mContext)).isOnCalling()) {
                        showToast(getString(R.string.toast_calling_content));
                        return;
                    }
                    // checkNavigationPosition is not changed here, so onResume afterwards restores
                    // the tab used before recording.
                    getSupportPresenter().onOpenRecordTimeVideoActivity(mContext);
                }
            } else if (position == 2) {
                sendEvent(new MainBottomSwitchEvent().pauseVideo());
                if (AppInfoManager.getInstance().isEmptyAccessToken()) {//没有token
                    LoginMainActivity.startLoginMainActivity(mContext);
                    return;
                }
                // Set only after the login check, so a tap while logged out leaves the saved
                // position as it was.
                checkNavigationPosition = position;
                showFragment(position);
            }
        });
    }

    @Override
    protected MainCorePresenter initPresenter() {
        return new MainCorePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unread counts are registered again on every resume.
        getSupportPresenter().registerUnread();
        VideoPublishManager.getInstance().release();
        if (checkNavigationPosition == 0) {//第一次进入要恢复
            sendEvent(new MainBottomSwitchEvent().playVideo());
            showFragment(mainBottomView.getNormalIndex());
            mainBottomView.setTab(mainBottomView.getNormalIndex());
        } else if (checkNavigationPosition == 2) {
            sendEvent(new MainBottomSwitchEvent().pauseVideo());
            if (!AppInfoManager.getInstance().isEmptyAccessToken()) {//有token
                showFragment(checkNavigationPosition);
                mainBottomView.setTab(checkNavigationPosition);
            }
        }
    }

    @Override
    public void onLogout() {
        AppInfoManager.getInstance().logout();
        // The result of the TUIKit logout is not awaited; the login page opens either way.
        TUIKit.logout(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
        //登出之后跳转到登录页面
        Intent intent = new Intent();
        intent.setClass(mContext, LoginMainActivity.class);
        // NEW_TASK with CLEAR_TASK empties the task, so Back from the login page cannot return to
        // this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);//清空
        startActivity(intent);
        finish();
    }

    @Override
    public void onVideoProgress(int progress, String path) {
        // Storing the progress blocks tab 1 until onSuccessUploadVideo or onFailureUploadVideo
        // resets it to 100.
        videoProgress = progress;
        mainUploadVideoView.setProgress(progress, path);
        // Every progress update switches the pager and the bar back to the home tab.
        showHomeTab();
        // Above 90, the cover path held by VideoPublishManager is cleared.
        if (progress > 90) {
            VideoPublishManager.getInstance().setCoverPath(null);
        }
        // The upload is complete only when the server has taken it; see onSuccessUploadVideo.
        sendEvent(new MainBottomSwitchEvent().uploadingVideo());
    }

    @Override
    public void onSuccessUploadVideo() {
        // Resetting to 100 lets tab 1 open recording again; the failure path does the same.
        videoProgress = 100;
        mainUploadVideoView.onFinish();
        sendEvent(new MainBottomSwitchEvent().uploadCompleteVideo());
    }

    @Override
    public void onFailureUploadVideo() {
        videoProgress = 100;
        mainUploadVideoView.onFinish();
        // Ends the feed's uploading state without the complete event, so a Hi's card stays.
        sendEvent(new MainBottomSwitchEvent().playVideo());
    }

    @Override
    public void onUnreadTotal(int count) {
        // Zero or a negative count hides the badge.
        mainBottomView.getUnreadNumberView().setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onSuccessShowFirstRecord() {
        // Logged-out users never see the tip.
        if (AppInfoManager.getInstance().isEmptyAccessToken()) {
            return;
        }
        // Shown only while the first-record flag is unset; after 2000 ms it is hidden and the flag
        // is set, so it appears once.
        recordFirstRecordView.setVisibility(TipsViewManager.getInstance().getFirstRecordStatus() ? View.GONE : View.VISIBLE);
        recordFirstRecordView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recordFirstRecordView.setVisibility(View.GONE);
                TipsViewManager.getInstance().setFirstRecord();
            }
        }, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops feed playback whenever the activity leaves the foreground; onResume restarts it
        // for tab 0.
        sendEvent(new MainBottomSwitchEvent().pauseVideo());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sendEvent(new MainBottomSwitchEvent().pauseVideo());
    }
}
