/*
 * Shows gallery videos as a vertical card stack that the user swipes through or answers with a Hi
 * video. On view setup it builds the CardStackLayoutManager and ScrollLookVideoAdapter, then asks
 * the presenter to register for gallery refreshes and bottom-tab switches and to load the list.
 * Results come back through onSuccessVideoGallery, onSuccessRegisterMainBottomSwitch and
 * onSuccessApiVideoIsUser. videoGalleryList is the list that card positions index into, and the
 * swipe and click handlers read from it. A Hi tap checks call state, login and reply status, then
 * asks the server whether the video can still be used before the recorder opens.
 */
package com.beltetor.nohi.view.fragment.home;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.isuu.base.utils.NetworkUtils;
import com.isuu.base.view.CircleImageView;
import com.isuu.base.view.RoundTextView;
import com.tencent.liteav.model.TRTCAVCallImpl;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.app.Constants;
import com.beltetor.nohi.app.ImageLoadUtils;
import com.beltetor.nohi.app.UmengEventStatisticsUtil;
import com.beltetor.nohi.base.BaseFragment;
import com.beltetor.nohi.contract.MainVideoGalleryContract;
import com.beltetor.nohi.module.entity.UserEntity;
import com.beltetor.nohi.module.event.MainFirstOpenCamerEvent;
import com.beltetor.nohi.module.listener.OnScrollLookVideoListener;
import com.beltetor.nohi.module.listener.OnVideoMoreListener;
import com.beltetor.nohi.module.response.BaseResult;
import com.beltetor.nohi.module.response.NoHiMainInfoResult;
import com.beltetor.nohi.module.response.UserVideoBean;
import com.beltetor.nohi.module.response.VideoIsUseResult;
import com.beltetor.nohi.presenter.MainVideoGalleryPresenter;
import com.beltetor.nohi.view.activity.login.LoginMainActivity;
import com.beltetor.nohi.view.activity.mine.MineHomePageActivity;
import com.beltetor.nohi.view.activity.setting.ReportActivity;
import com.beltetor.nohi.view.adapter.ScrollLookVideoAdapter;
import com.beltetor.nohi.view.widget.gallery.v2.CardStackLayoutManager;
import com.beltetor.nohi.view.widget.gallery.v2.CardStackListener;
import com.beltetor.nohi.view.widget.gallery.v2.CardStackView;
import com.beltetor.nohi.view.widget.gallery.v2.Direction;
import com.beltetor.nohi.view.widget.gallery.v2.Duration;
import com.beltetor.nohi.view.widget.gallery.v2.StackFrom;
import com.beltetor.nohi.view.widget.gallery.v2.SwipeAnimationSetting;
import com.beltetor.nohi.view.widget.gallery.v2.SwipeableMethod;
import com.beltetor.nohi.view.widget.imageview.NoDoubleClickListener;
import com.beltetor.nohi.view.widget.report.ReportDialog;

import java.util.List;

/**
 * 首页视频库选择
 */
public class MainVideoGalleryFragment extends BaseFragment<MainVideoGalleryPresenter> implements MainVideoGalleryContract.View {

    @BindView(R.id.video_gallery_choose_list)
    CardStackView videoGalleryChooseList;
    @BindView(R.id.user_head_image)
    CircleImageView userHeadImage;
    @BindView(R.id.debug_info)
    TextView debugInfo;
    @BindView(R.id.main_network_view_refresh)
    RoundTextView mainNetworkViewRefresh;
    @BindView(R.id.main_network_view)
    LinearLayout mainNetworkView;
    @BindView(R.id.main_empty_view)
    RelativeLayout mainEmptyView;
    @BindView(R.id.user_head_image_parent)
    RelativeLayout userHeadImageParent;
    @BindView(R.id.main_video_gallery_empty_button)
    RoundTextView mainVideoGalleryEmptyButton;
    @BindView(R.id.main_video_gallery_empty_parent)
    LinearLayout mainVideoGalleryEmptyParent;
    private CardStackLayoutManager manager;
    private ScrollLookVideoAdapter scrollLookVideoAdapter;
    private List<NoHiMainInfoResult> videoGalleryList;
    /**
     * Set when the recorder opens for a Hi reply. The next bottom switch with type 3 uses it to swipe the
     * current card downward, then clears it.
     */
    private boolean onClickHiVideoRecord;
    /**
     * Card position of the last Hi tap. onSuccessApiVideoIsUser removes this index when the server
     * rejects the video.
     */
    private int initPosition;
    /**
     * Item chosen by the last Hi tap that passed the login and reply checks. Its user_id and
     * time_id are passed on when the recorder opens.
     */
    private NoHiMainInfoResult noHiVideoCurrent;
    /**
     * True only while a reload started from the end-of-list button is pending. It sends an empty
     * result to the end-of-list panel instead of the full-screen empty view, and it is reset after
     * each result.
     */
    private boolean isRefresh;
    /**
     * Counts cards swiped away by this fragment instance. The check for exactly 5 means the
     * logged-in camera event is sent once.
     */
    private int totalIndex;

    @Override
    protected MainVideoGalleryPresenter initPresenter() {
        return new MainVideoGalleryPresenter();
    }

    @Override
    protected void initViewData(View parentView) {
        // Both empty views start hidden. onSuccessVideoGallery picks which one to show.
        mainEmptyView.setVisibility(View.GONE);
        mainVideoGalleryEmptyParent.setVisibility(View.GONE);
        //初始化卡片管理器
        initVideoGalleryChoose();
        //调试信息
        getSupportPresenter().debugInfo(parentView.findViewById(R.id.debug_info));
        //注册刷新库视频
        getSupportPresenter().registerRefreshGallery();
        //注册底部切换
        getSupportPresenter().registerMainBottomSwitch();
        //获取视频库视频
        getSupportPresenter().galleryVideoList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter gives up what it holds when the view is gone. initVideoGalleryChoose builds
        // a new one on the next view setup.
        scrollLookVideoAdapter.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The network banner is checked again on every resume, so it matches the connection state
        // whenever the screen returns.
        mainNetworkView.setVisibility(NetworkUtils.isConnected() ? View.GONE : View.VISIBLE);
        // An empty access token is treated as logged out, so the default head replaces the stored
        // user's avatar.
        if (AppInfoManager.getInstance().isEmptyAccessToken()) {
            userHeadImage.setImageResource(R.drawable.default_head);
        } else {
            UserEntity userInfo = AppInfoManager.getInstance().getUserInfo();
            ImageLoadUtils.getInstance().displayImage(mContext, userInfo.getHead_url(), userHeadImage);
        }
        if(!AppInfoManager.getInstance().isEmptyAccessToken()){
            // Called only when logged in. The matching onSuccessApiMainSayNo callback does nothing
            // in this fragment.
            getSupportPresenter().onApiMainSayNo();
        }
    }

    /**
     * setSwipeableMethod 滑动模式
     * setTranslationInterval 卡片间距
     * setDirections 滑动方向
     * setStackFrom 卡片栈的显示样式
     * setScaleInterval 设置下一张卡片缩放的大小 值为0-1
     * listener 卡片滑动监听
     */
    private void initVideoGalleryChoose() {
        //视频库选择适配器
        if (scrollLookVideoAdapter != null) {
            scrollLookVideoAdapter.onRenderingStart();
        }
        scrollLookVideoAdapter = new ScrollLookVideoAdapter(mContext);
        manager = new CardStackLayoutManager(mContext, new CardStackListener() {

            @Override
            public void onCardDragging(Direction direction, float ratio) {
                // Only an upward drag shows the head image container. A finished or cancelled
                // swipe shows it for any direction.
                if (direction.name().equals(Direction.Top.name())) {
                    userHeadImageParent.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCardSwiped(Direction direction) {
                userHeadImageParent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCardCanceled() {
                userHeadImageParent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCardAppeared(View view, int position) {
                // The card that becomes the top card is passed to the adapter with its view, so
                // the adapter can act on it.
                scrollLookVideoAdapter.onPageSelected(position, view);
            }

            @Override
            public void onCardDisappeared(View view, int position, Direction direction) {
                // Every card that leaves the stack is counted for statistics and in totalIndex,
                // whichever direction it went.
                UmengEventStatisticsUtil.home_video_scroll_count(mContext);
                totalIndex++;
                if (videoGalleryList != null && videoGalleryList.size() > 0) {
                    //滑到最底显示底部布局
                    if (position == videoGalleryList.size() - 1 && direction.name().equals(Direction.Top.name())) {
                        scrollLookVideoAdapter.onVideoVolumePause();
                        mainVideoGalleryEmptyParent.postDelayed(() -> mainVideoGalleryEmptyParent.setVisibility(View.VISIBLE), 400);
                    }
                }
                //去重记录
                if (videoGalleryList != null && videoGalleryList.size() > 0) {
                    // The swiped card goes to the presenter for duplicate tracking, so position
                    // must still be a valid index in videoGalleryList.
                    NoHiMainInfoResult scrollInfoResult = videoGalleryList.get(position);
                    getSupportPresenter().onMapDuplicateRemoval(scrollInfoResult);
                    if (totalIndex == 5 && !AppInfoManager.getInstance().isEmptyAccessToken()) {
                        sendEvent(new MainFirstOpenCamerEvent());
                    }
                }
            }

            @Override
            public void onCardRewound() {

            }


        });
        //卡牌栈式
        manager.setStackFrom(StackFrom.None);
        //可见卡牌数量
        manager.setVisibleCount(3);
        //移动卡片下方卡片距离
        manager.setTranslationInterval(8.0f);
        //设置下一张卡片缩放的大小 值为0-1
        manager.setScaleInterval(0.95f);
        //滑动多少比例可以触发滑出动画 值为0-1
        manager.setSwipeThreshold(0.3f);
        //设置滑动的最大角度
        manager.setMaxDegree(20.0f);
        //设置滑动方向
        manager.setDirections(Direction.VERTICAL);
        //是否可以水平滑动
        manager.setCanScrollHorizontal(false);
        //是否可以垂直滑动
        manager.setCanScrollVertical(true);
        //设置滑动模式
        manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual);
        //动画
        manager.setOverlayInterpolator(new LinearInterpolator());

        videoGalleryChooseList.setLayoutManager(manager);
        videoGalleryChooseList.setAdapter(scrollLookVideoAdapter);
    }

    @Override
    protected void initListener() {
        //防止点击穿透
        mainEmptyView.setOnTouchListener((view, event) -> true);

        //刷新视频库视频
        mainVideoGalleryEmptyButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Marks this reload so that an empty result toggles the end-of-list panel instead
                // of the full-screen empty view.
                isRefresh = true;
                getSupportPresenter().galleryVideoList();
            }
        });
        // Retrying from the network banner leaves isRefresh false, so an empty result shows the
        // full-screen empty view.
        mainNetworkViewRefresh.setOnClickListener(v -> getSupportPresenter().galleryVideoList());

        userHeadImage.setOnClickListener(view -> {
            // type holds the last bottom-switch value. While it is 2, tapping the head image only
            // shows a toast.
            if (type == 2) {
                showToast(mContext.getString(R.string.main_response_video_upload));
                return;
            }
            if (scrollLookVideoAdapter != null) {
                // Sound is paused before the screen opens either login or the user's home page.
                scrollLookVideoAdapter.onVideoVolumePause();
            }
            if (AppInfoManager.getInstance().isEmptyAccessToken()) {
                //打开首页登录
                LoginMainActivity.startLoginMainActivity(mContext);

            } else {
                //打开我的Hi主页
                MineHomePageActivity.startMineHomePageActivity(mContext);
            }
        });

        //视频点击监听
        scrollLookVideoAdapter.setScrolllookVideoListener(new OnScrollLookVideoListener() {

            @Override
            public void onItemLongClick(int position) {
                // Reporting requires login. A logged-out user is sent to login and no dialog
                // appears.
                if (AppInfoManager.getInstance().isEmptyAccessToken()) {
                    //打开首页登录
                    LoginMainActivity.startLoginMainActivity(mContext);
                    return;
                }
                new ReportDialog(mContext).showReportDialog(new OnVideoMoreListener() {
                    @Override
                    public void onClickOk() {
                        //打开举报页面
                        NoHiMainInfoResult mainInfoResult = videoGalleryList.get(position);
                        scrollLookVideoAdapter.onVideoVolumePause();
                        // Only the IM number, user id and nick name are copied into a
                        // UserVideoBean for the report screen. Both numeric ids are turned into
                        // strings.
                        UserVideoBean videoBean = new UserVideoBean();
                        videoBean.setIm_number(String.valueOf(mainInfoResult.getIm_number()));
                        videoBean.setUser_id(String.valueOf(mainInfoResult.getUser_id()));
                        videoBean.setNick_name(mainInfoResult.getNick_name());
                        ReportActivity.startReportUserActivity(mContext, Constants.VIDEO_REPORT_TYPE.MAIN.ordinal(), videoBean);
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
            }

            @Override
            public void onItemClick(int position) {
                //录制Hi视频
                UmengEventStatisticsUtil.click_hi_button(mContext);
                // Saved before any check, so onSuccessApiVideoIsUser can later remove this card.
                initPosition = position;

                // An active TRTC call blocks recording, with a toast instead.
                if (((TRTCAVCallImpl) TRTCAVCallImpl.sharedInstance(mContext)).isOnCalling()) {
                    showToast(getString(R.string.toast_calling_content));
                    return;
                }

                if (type == 2) {
                    showToast(mContext.getString(R.string.main_response_video_upload));
                    return;
                }

                scrollLookVideoAdapter.onVideoVolumePause();
                if (videoGalleryList != null) {
                    if (AppInfoManager.getInstance().isEmptyAccessToken()) {
                        //打开首页登录
                        LoginMainActivity.startLoginMainActivity(mContext);
                    } else {
                        noHiVideoCurrent = videoGalleryList.get(position);
                        // An item that was already answered (is_response "1") or flagged by
                        // isStopUpVideo is refused with a toast, and no server call is made.
                        if (noHiVideoCurrent.getIs_response().equals("1") || noHiVideoCurrent.isStopUpVideo()) {
                            showToast(mContext.getString(R.string.main_video_response_hint));
                            return;
                        }
                        // The server's answer arrives in onSuccessApiVideoIsUser, which uses
                        // noHiVideoCurrent and initPosition saved above.
                        getSupportPresenter().onApiVideoIsUser(noHiVideoCurrent.getTime_id());
                    }
                }
            }
        });
    }

    @Override
    public void onSuccessVideoGallery(List<NoHiMainInfoResult> videoLibraryList) {
        // The new list replaces the old one by reference, and card positions index into it from
        // now on.
        videoGalleryList = videoLibraryList;
        mainNetworkView.setVisibility(View.GONE);
        // After a button refresh, an empty result shows the end-of-list panel. Otherwise, on a
        // first load or network retry, the full-screen view appears and swallows touches. For
        // example, 0 items with isRefresh false shows mainEmptyView and hides the card stack.
        if(isRefresh){
            mainVideoGalleryEmptyParent.setVisibility(videoGalleryList.size() > 0 ? View.GONE : View.VISIBLE);
        }else{
            mainEmptyView.setVisibility(videoGalleryList.size() > 0 ? View.GONE : View.VISIBLE);
        }
        videoGalleryChooseList.setVisibility(videoGalleryList.size() > 0 ? View.VISIBLE : View.GONE);
        // 更新适配器数据
        scrollLookVideoAdapter.notifyDataSetChanged(videoGalleryList);
        if (scrollLookVideoAdapter != null) {
            scrollLookVideoAdapter.onRenderingStart();
        }
        isRefresh = false;
    }

    /**
     * Last bottom-switch type, read by the head-image and Hi handlers. It is 0 until the first
     * switch event.
     */
    private int type;

    @Override
    public void onSuccessRegisterMainBottomSwitch(int type) {
        this.type = type;
        if (scrollLookVideoAdapter != null) {
            // Type 0 starts rendering and type 1 pauses sound. Type 3 swipes the current card down
            // only while a Hi record is pending. Any other value, or type 3 without the flag,
            // changes nothing.
            if (type == 0) {
                scrollLookVideoAdapter.onRenderingStart();
            } else if (type == 1) {
                scrollLookVideoAdapter.onVideoVolumePause();
            } else if (type == 3 && onClickHiVideoRecord) {//打开Hi界面逻辑
                manager.setSwipeAnimationSetting(new SwipeAnimationSetting.Builder()
                        .setDirection(Direction.Bottom)
                        .setDuration(Duration.Normal.duration)
                        .setInterpolator(new LinearInterpolator())
                        .build());
                // swipe() uses the animation setting just applied to the manager, so that setting
                // must come first.
                videoGalleryChooseList.swipe();
                onClickHiVideoRecord = false;
            }
        }
    }

    @Override
    public void onSuccessApiVideoIsUser(BaseResult<VideoIsUseResult> dataResult) {
        // is_use 1 lets the reply go ahead, and the raised flag makes the next type 3 switch swipe
        // this card away. Any other value, or missing data, removes the card at initPosition,
        // refreshes the adapter with the shorter list and shows the server's message.
        if (dataResult.getData() != null && dataResult.getData().getIs_use() == 1) {
            onClickHiVideoRecord = true;
            getSupportPresenter().onOpenRecordHiVideoActivity(mContext,
                    noHiVideoCurrent.getUser_id(), noHiVideoCurrent.getTime_id());
        } else {
            videoGalleryList.remove(initPosition);
            scrollLookVideoAdapter.notifyItemRemoved(initPosition);
            scrollLookVideoAdapter.notifyDataSetChanged(videoGalleryList);
            showToast(dataResult.getMsg());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_video_gallery;
    }


    @Override
    public void onSuccessApiMainSayNo() {

    }
}
