/*
 * Runs the user's own profile page. It shows the avatar, the name, a sex, age and location line,
 * an optional muted looping intro video, and a paged three-column grid of the user's videos. The
 * presenter fetches data and reports back through the View callbacks, which fill the views. page,
 * videoType, hiVideoProgress and isVideoUploading carry state between those callbacks, the click
 * listeners and onResume. One SimpleExoPlayer is created in initCreate, prepared whenever a
 * profile result has a video URL, paused and resumed with the lifecycle, and released in
 * onDestroy.
 */
package com.beltetor.nohi.view.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.material.appbar.AppBarLayout;
import com.isuu.base.view.CircleImageView;
import com.tencent.qcloud.ugckit.VideoPublishManager;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.app.Constants;
import com.beltetor.nohi.app.ImageLoadUtils;
import com.beltetor.nohi.app.StringUtils;
import com.beltetor.nohi.app.UmengEventStatisticsUtil;
import com.beltetor.nohi.base.BaseActivity;
import com.beltetor.nohi.contract.UserHomePageContract;
import com.beltetor.nohi.module.listener.OnMineHomePageItemListener;
import com.beltetor.nohi.module.response.UserHomePageResult;
import com.beltetor.nohi.module.response.UserVideoBean;
import com.beltetor.nohi.module.response.UserVideoResult;
import com.beltetor.nohi.presenter.UserHomePagePresenter;
import com.beltetor.nohi.view.activity.setting.SettingActivity;
import com.beltetor.nohi.view.activity.video.LookVideoActivity;
import com.beltetor.nohi.view.adapter.MineHomePageAdapter;
import com.beltetor.nohi.view.widget.AppEmptyView;

import java.util.List;

/**
 * 个人主页
 *
 */
public class MineHomePageActivity extends BaseActivity<UserHomePagePresenter> implements UserHomePageContract.View {

    private static final String TAG = "MineHomePageActivity";

    @BindView(R.id.mine_home_page_toolbar)
    Toolbar mineHomePageToolbar;
    @BindView(R.id.mine_home_page_back)
    ImageView mineHomePageBack;
    @BindView(R.id.mine_home_page_set)
    ImageView mineHomePageSet;
    @BindView(R.id.mine_home_page_user_heard_bg)
    CircleImageView mineHomePageUserHeardBg;
    @BindView(R.id.mine_home_page_user_heard)
    CircleImageView mineHomePageUserHeard;
    @BindView(R.id.mine_home_page_user_name)
    TextView mineHomePageUserName;
    @BindView(R.id.mine_home_page_user_info)
    TextView mineHomePageUserInfo;
    @BindView(R.id.mine_home_page_user_id)
    TextView mineHomePageUserId;
    @BindView(R.id.mine_home_page_user_info_parent)
    ConstraintLayout mineHomePageUserInfoParent;
    @BindView(R.id.mine_home_page_user_edit)
    TextView mineHomePageUserEdit;
    @BindView(R.id.mine_home_page_upload_hi_progress)
    TextView mineHomePageUploadHiProgress;
    @BindView(R.id.mine_home_page_view_line)
    View mineHomePageViewLine;
    @BindView(R.id.mine_home_page_empty)
    AppEmptyView mineHomePageEmpty;
    @BindView(R.id.mine_home_page_video_player)
    PlayerView mineHomePageVideoPlayer;
    @BindView(R.id.mine_home_page_video_coverurl)
    ImageView mineHomePageVideoCoverurl;
    @BindView(R.id.video_cover_url_touch)
    ImageView videoCoverUrlTouch;
    @BindView(R.id.mine_home_page_video_release0)
    TextView mineHomePageVideoRelease0;
    @BindView(R.id.mine_home_page_appbar_user_url)
    CircleImageView mineHomePageAppbarUserUrl;
    @BindView(R.id.mine_home_page_appbar_user_name)
    TextView mineHomePageAppbarUserName;
    @BindView(R.id.mine_home_page_appbar)
    AppBarLayout mineHomePageAppbar;
    @BindView(R.id.mine_home_page_smart)
    SmartRefreshLayout mineHomePageSmart;
    @BindView(R.id.mine_home_page_recycle)
    RecyclerView mineHomePageRecycle;
    @BindView(R.id.mine_home_page_status_title)
    TextView mineHomePageStatusTitle;
    @BindView(R.id.mine_home_page_set0)
    ImageView mineHomePageSet0;
    @BindView(R.id.mine_home_page_back0)
    ImageView mineHomePageBack0;
    /**
     * Backing list of the grid, null until the first grid result; after that it is the list object
     * that a page-1 result returned.
     */
    private List<UserVideoBean> videoTimeList;
    private MineHomePageAdapter mineHomePageAdapter;
    private SimpleExoPlayer player;
    /**
     * Grid page to request next or last requested; 1 means the result replaces the list, and any
     * higher value appends to it.
     */
    private int page = 1;
    /**
     * Starts at -1 and records which kind of video was opened last. A grid item sets TIME_VIDEO
     * and the intro cover sets HI_VIDEO; nothing resets it, so after a grid item is opened, every
     * later resume reloads page 1 until the cover is opened.
     */
    private int videoType = -1;
    /**
     * Upload percentage of the intro video. The value 100 means no upload is running, and it
     * starts at 100. Back navigation finishes the page only when it is exactly 100.
     */
    private int hiVideoProgress = 100;
    /**
     * True while a reported upload progress is below 100. It blocks starting a new recording and
     * opening the intro video.
     */
    private boolean isVideoUploading;
    /**
     * Profile from the latest profile result, null until one arrives. Its video URL decides the
     * header mode and the status bar style used when the app bar is expanded.
     */
    private UserVideoBean userVideoBean;

    /**
     * Launches the page with a plain intent and no extras.
     */
    public static void startMineHomePageActivity(Context context) {
        context.startActivity(new Intent(context, MineHomePageActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine;
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        // Both stay hidden until results arrive: the grid result decides the empty view and the
        // profile result decides the player.
        mineHomePageEmpty.setVisibility(View.GONE);
        mineHomePageVideoPlayer.setVisibility(View.GONE);
        mineHomePageAdapter = new MineHomePageAdapter(mContext);
        // Three columns, scrolling vertically, with staggered item heights.
        mineHomePageRecycle.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        mineHomePageRecycle.setAdapter(mineHomePageAdapter);

        // The player is only bound to the PlayerView here; it gets a source later in
        // initializePlayer, once a profile with a video URL arrives.
        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(mContext);
            mineHomePageVideoPlayer.setPlayer(player);
            mineHomePageVideoPlayer.requestFocus();
        }
        // The presenter registers for video-publish events, then requests the first grid page
        // (page is still 1 here).
        getSupportPresenter().registerVideoPublishReceiver();
        getSupportPresenter().onApiVideoTime(page);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Profile info is fetched on every resume, so changes made on other screens appear when
        // the user returns.
        getSupportPresenter().onUserHomePageInfo();

        // The grid reloads from page 1 only if the last opened video was a grid item.
        if (videoType == Constants.VIDEO_UPLOAD_TYPE.TIME_VIDEO.ordinal()) {
            page = 1;
            getSupportPresenter().onApiVideoTime(page);
        }
        // Resumes playback; if no source was ever prepared, setPlayWhenReady has nothing to play.
        if (mineHomePageVideoPlayer != null) {
            mineHomePageVideoPlayer.onResume();
            player.setPlayWhenReady(true);
        }
    }

    @Override
    protected void initListener() {
        // position indexes videoTimeList, the same list object that was handed to the adapter in
        // onSuccessApiVideoTime.
        mineHomePageAdapter.setOnItemListener(new OnMineHomePageItemListener() {
            @Override
            public void onItemClick(int position) {
                videoType = Constants.VIDEO_UPLOAD_TYPE.TIME_VIDEO.ordinal();
                UserVideoBean videoBean = videoTimeList.get(position);
                LookVideoActivity.startLookVideoActivity(mContext, Constants.VIDEO_UPLOAD_TYPE.TIME_VIDEO.ordinal(), videoBean);
            }
        });
        // Leaving is refused with a toast while an upload is in progress (progress not 100); after
        // a failure the value is reset to 100, so leaving works again.
        mineHomePageBack.setOnClickListener(view -> {
            if (hiVideoProgress == 100)
                finish();
            else
                showToast(mContext.getString(R.string.main_response_video_upload));
        });
        mineHomePageBack0.setOnClickListener(view -> {
            if (hiVideoProgress == 100)
                finish();
            else
                showToast(mContext.getString(R.string.main_response_video_upload));
        });

        // The toolbar and the header overlay each have their own back and settings buttons; the
        // offset listener decides which pair is visible.
        mineHomePageSet.setOnClickListener(view -> SettingActivity.startSettingActivity(mContext));
        mineHomePageSet0.setOnClickListener(view -> SettingActivity.startSettingActivity(mContext));
        mineHomePageUserInfoParent.setOnClickListener(view -> EditUserInfoActivity.startSettingInfoActivity(mContext));
        mineHomePageUserEdit.setOnClickListener(view -> EditUserInfoActivity.startSettingInfoActivity(mContext));
        // A new intro recording can start only when no upload is running.
        mineHomePageVideoRelease0.setOnClickListener(view -> {
            if (isVideoUploading) {
                showToast(getString(R.string.toast_video_uploading));
            } else {
                UmengEventStatisticsUtil.click_add_user_home_page_video(mContext);
                getSupportPresenter().openIntroVideoRecord(mContext);  // 录制主页里的视频
            }
        });
        mineHomePageVideoCoverurl.setOnClickListener(view -> initStartLookVideoActivity());
        // Load more pre-increments, so the requests go 2, 3 and so on. Refresh resets page to 1,
        // so the result replaces the list instead of appending.
        mineHomePageSmart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getSupportPresenter().onApiVideoTime(++page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getSupportPresenter().onApiVideoTime(page);
            }
        });

        mineHomePageAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fraction of the app bar that is collapsed: 0 when fully expanded, 1 when fully
                // collapsed. For example, with a range of 600 an offset of -240 gives 0.4 and the
                // toolbar is hidden, while -300 gives 0.5 and it shows on white.
                float alpha = Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange();
                if (alpha < 0.5) {
                    mineHomePageToolbar.setVisibility(View.GONE);
                } else {
                    mineHomePageToolbar.setVisibility(View.VISIBLE);
                    mineHomePageToolbar.setBackgroundColor(Color.WHITE);
                }

                // Fully expanded: the status bar flag is true without an intro video and false
                // with one, the same choice onSuccessUserHomePageInfo makes. If no profile has
                // loaded yet, the status bar is left as it is.
                if (alpha == 0) {
                    if (userVideoBean != null) {
                        if (StringUtils.isEmpty(userVideoBean.getVideo_url())) {
                            setAndroidNativeLightStatusBar(mActivity, true);
                        } else {
                            setAndroidNativeLightStatusBar(mActivity, false);
                        }
                    }
                    mineHomePageBack0.setVisibility(View.VISIBLE);
                    mineHomePageSet0.setVisibility(View.VISIBLE);
                } else if (alpha == 1) {
                    setAndroidNativeLightStatusBar(mActivity, true);
                    mineHomePageBack0.setVisibility(View.GONE);
                    mineHomePageSet0.setVisibility(View.GONE);
                } else {
                    setAndroidNativeLightStatusBar(mActivity, true);
                    mineHomePageBack0.setVisibility(View.GONE);
                    mineHomePageSet0.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Opens the intro video only when no upload is running and a profile has loaded. Setting
     * HI_VIDEO keeps onResume from reloading the grid on return.
     */
    private void initStartLookVideoActivity() {
        if (isVideoUploading) {
            showToast(getString(R.string.toast_video_uploading));
        } else {
            if (userVideoBean != null) {
                videoType = Constants.VIDEO_UPLOAD_TYPE.HI_VIDEO.ordinal();
                LookVideoActivity.startLookVideoActivity(mContext, Constants.VIDEO_UPLOAD_TYPE.HI_VIDEO.ordinal(), userVideoBean);
            }
        }
    }

    @Override
    protected UserHomePagePresenter initPresenter() {
        return new UserHomePagePresenter();
    }

    /**
     * Hands a finished recording to the presenter's upload, whose progress arrives through
     * onVideoHiProgress.
     */
    @Override
    public void onReceiveVideo(VideoPublishManager videoPublishManager) {
        UmengEventStatisticsUtil.record_video_user_home_page_confirm(mContext);
        getSupportPresenter().uploadVideoHi(videoPublishManager);
    }

    /**
     * Called for each progress report. At 40 the label reads the prefix plus "40%", stays visible
     * and marks the upload as running. At 100 the label hides, the flag clears and back navigation
     * is allowed again. The cover is shown with the image at url in both cases.
     */
    @Override
    public void onVideoHiProgress(int progress, String url) {
        hiVideoProgress = progress;
        mineHomePageVideoRelease0.setVisibility(View.GONE);
        mineHomePageVideoCoverurl.setVisibility(View.VISIBLE);
        mineHomePageUploadHiProgress.setVisibility(progress != 100 ? View.VISIBLE : View.GONE);
        ImageLoadUtils.getInstance().displayImage(mContext, url, mineHomePageVideoCoverurl);
        mineHomePageUploadHiProgress.setText(mContext.getString(R.string.mine_home_page_hi_progress) + progress + "%");
        isVideoUploading = progress < 100;
    }

    /**
     * After a deletion is reported, page 1 is reloaded if the last opened video was a grid item.
     */
    @Override
    public void onSuccessRegisterVideoTimeDelete() {
        if (videoType == Constants.VIDEO_UPLOAD_TYPE.TIME_VIDEO.ordinal()) {
            page = 1;
            getSupportPresenter().onApiVideoTime(page);
        }
    }

    @Override
    public void onSuccessApiVideoTime(UserVideoResult result) {
        // A null result leaves the list, the refresh indicators and load-more unchanged.
        if (result == null) {
            return;
        }
        // Page 1 replaces the list. The result list itself becomes the backing list and later
        // pages are appended into it; until then the grid keeps showing the old list.
        if (videoTimeList == null || page == 1) {
            videoTimeList = result.getData();
        } else {
            videoTimeList.addAll(result.getData());
        }

        // Both indicators are finished whichever gesture started the request, since only one can
        // be active.
        mineHomePageSmart.finishRefresh();
        mineHomePageSmart.finishLoadMore();
        // A page of at least 10 items enables load more. For example, 7 items means this was the
        // last page, so loading more is switched off.
        mineHomePageSmart.setEnableLoadMore(result.getData().size() >= 10);

        // The adapter receives the same list object that item clicks index into.
        mineHomePageAdapter.notifyDataSetChanged(videoTimeList);
        // The empty view shows only for a non-null, zero-length list; a null list falls through
        // and shows the grid.
        if (videoTimeList != null && videoTimeList.size() == 0) {
            mineHomePageEmpty.setVisibility(View.VISIBLE);
            mineHomePageRecycle.setVisibility(View.GONE);
            mineHomePageEmpty.setAppEmptyViewText(getString(R.string.mine_home_page_empty));
            mineHomePageEmpty.setAppEmptyViewImage(R.drawable.mine_page_home_empty_icon);
        } else {
            mineHomePageEmpty.setVisibility(View.GONE);
            mineHomePageRecycle.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Fetches the profile again after an upload succeeds, so the new video URL starts the header
     * player.
     */
    @Override
    public void onSuccessHiVideo() {
        getSupportPresenter().onUserHomePageInfo();
    }

    /**
     * Restores the record button and hides the progress label. Resetting progress to 100 and
     * clearing the flag allows leaving and recording again; the cover stays as it was.
     */
    @Override
    public void onVideoUpLoadFailure() {
        mineHomePageVideoRelease0.setVisibility(View.VISIBLE);
        mineHomePageUploadHiProgress.setVisibility(View.GONE);
        hiVideoProgress = 100;
        isVideoUploading = false;
    }

    @Override
    public void onSuccessUserHomePageInfo(UserHomePageResult result) {
        if (result == null) {
            return;
        }
        userVideoBean = result.getUser();
        // With a video URL, the header plays the looping video with white icons and the flag set
        // to false. Without one, it shows the record button with black icons and the flag set to
        // true.
        if (!StringUtils.isEmpty(userVideoBean.getVideo_url())) {
            initializePlayer(userVideoBean.getVideo_url());
            mineHomePageVideoPlayer.setVisibility(View.VISIBLE);
            mineHomePageVideoCoverurl.setVisibility(View.VISIBLE);
            mineHomePageVideoRelease0.setVisibility(View.GONE);

            mineHomePageBack0.setImageResource(R.drawable.ic_back_white);
            mineHomePageSet0.setImageResource(R.drawable.mine_home_page_setting_icon);
            setAndroidNativeLightStatusBar(mActivity, false);

        } else {
            mineHomePageVideoPlayer.setVisibility(View.GONE);
            mineHomePageVideoCoverurl.setVisibility(View.GONE);
            mineHomePageVideoRelease0.setVisibility(View.VISIBLE);

            mineHomePageBack0.setImageResource(R.drawable.ic_back_black);
            mineHomePageSet0.setImageResource(R.drawable.mine_home_page_black_setting_icon);
            setAndroidNativeLightStatusBar(mActivity, true);
        }

        // With a province and a city or district: if province equals city, the line shows
        // "province,district", else "province,city,district". For example, province A, city A and
        // district B give "… ｜ A,B". With a province but no city or district, the text is not
        // updated at all.
        if (!StringUtils.isEmpty(userVideoBean.getProvince())) { //省
            if (!StringUtils.isEmpty(userVideoBean.getCity()) || !StringUtils.isEmpty(userVideoBean.getDistrict())) {
                if (userVideoBean.getProvince().equals(userVideoBean.getCity())) { //直辖市
                    mineHomePageUserInfo.setText(AppInfoManager.getInstance().getUserSex(userVideoBean.getSex()) + " " + userVideoBean.getAge()
                            + getString(R.string.user_home_page_age) + " ｜ " + userVideoBean.getProvince() + "," + userVideoBean.getDistrict());

                } else { //非直辖市
                    mineHomePageUserInfo.setText(AppInfoManager.getInstance().getUserSex(userVideoBean.getSex()) + " " + userVideoBean.getAge() + getString(R.string.user_home_page_age)
                            + " ｜ " + userVideoBean.getProvince() + "," + userVideoBean.getCity() + "," + userVideoBean.getDistrict());
                }
            }
        } else { //市
            // Without a province, the line shows sex and age alone when city and district are both
            // empty, otherwise it appends "city,district".
            if (StringUtils.isEmpty(userVideoBean.getCity()) && StringUtils.isEmpty(userVideoBean.getDistrict())) {
                mineHomePageUserInfo.setText(AppInfoManager.getInstance().getUserSex(userVideoBean.getSex()) + " " + userVideoBean.getAge() + getString(R.string.user_home_page_age));
            } else {
                mineHomePageUserInfo.setText(AppInfoManager.getInstance().getUserSex(userVideoBean.getSex()) + " " + userVideoBean.getAge()
                        + getString(R.string.user_home_page_age) + " ｜ " + userVideoBean.getCity() + "," + userVideoBean.getDistrict());
            }
        }
        // The avatar and name are set twice: once in the expanded header and once in the collapsed
        // app bar.
        mineHomePageUserId.setText("ID：" + userVideoBean.getIm_number());
        Glide.with(mContext).load(userVideoBean.getHead_url()).into(mineHomePageUserHeard); // 加载头像
        mineHomePageUserName.setText(userVideoBean.getNick_name());

        Glide.with(mContext).load(userVideoBean.getHead_url()).into(mineHomePageAppbarUserUrl); //加载头像
        mineHomePageAppbarUserName.setText(userVideoBean.getNick_name());
    }

    /**
     * Each call prepares the player from the start with a new source. It runs on every profile
     * result with a URL, which includes every resume. The video is muted, loops endlessly and is
     * zoomed to fill the view, cropping as needed.
     */
    private void initializePlayer(String uri) {
        MediaSource mediaSource = buildMediaSource(Uri.parse(uri));
        mineHomePageVideoPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        LoopingMediaSource loopingSource = new LoopingMediaSource(mediaSource);
        player.prepare(loopingSource);
        player.setVolume(0);
        player.setPlayWhenReady(true);
    }

    private MediaSource buildMediaSource(Uri uri) {
        // A progressive HTTP source whose user agent is the app name string.
        return new ProgressiveMediaSource.Factory(new DefaultHttpDataSourceFactory(mContext.getString(R.string.app_name))).createMediaSource(uri);
    }

    /**
     * Pauses the view and stops playback; the intro video resumes in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mineHomePageVideoPlayer != null) {
            mineHomePageVideoPlayer.onPause();
            player.setPlayWhenReady(false);
        }
    }

    /**
     * The player is released and cleared when the page is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * System back follows the same upload rule as both back buttons.
     */
    @Override
    public void onBackPressed() {
        if (hiVideoProgress == 100)
            finish();
        else
            showToast(mContext.getString(R.string.main_response_video_upload));
    }
}
