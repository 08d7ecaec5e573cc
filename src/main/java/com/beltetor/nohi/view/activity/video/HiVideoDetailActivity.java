/*
 * Shows one received video full screen, looked up by an id passed in the intent, and lets the
 * viewer say hi, say no, report it or open the sender's home page. initCreate sends the detail
 * request to the presenter and creates the player. onSuccessApiVideoDetailData stores the returned
 * bean in dataBean, starts looped playback and fills in the sender's avatar, name and time. The
 * report, no, hi and avatar handlers all check dataBean and skip their work while it is null. A
 * successful no or hi finishes the activity, and a hi first opens a chat with the sender.
 */
package com.beltetor.nohi.view.activity.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.isuu.base.view.CircleImageView;
import com.tencent.qcloud.ugckit.VideoPublishManager;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.app.Constants;
import com.beltetor.nohi.app.DateUtils;
import com.beltetor.nohi.app.StringUtils;
import com.beltetor.nohi.app.TipsViewManager;
import com.beltetor.nohi.app.UmengEventStatisticsUtil;
import com.beltetor.nohi.base.BaseActivity;
import com.beltetor.nohi.contract.MainIntoVideoContract;
import com.beltetor.nohi.module.listener.OnAppBarEndViewListener;
import com.beltetor.nohi.module.listener.OnVideoMoreListener;
import com.beltetor.nohi.module.response.UserHeartBeat;
import com.beltetor.nohi.module.response.UserVideoBean;
import com.beltetor.nohi.presenter.MainIntoVideoPresenter;
import com.beltetor.nohi.view.activity.login.LoginMainActivity;
import com.beltetor.nohi.view.activity.message.MessageChatActivity;
import com.beltetor.nohi.view.activity.mine.OtherUserHomePageActivity;
import com.beltetor.nohi.view.activity.setting.ReportActivity;
import com.beltetor.nohi.view.widget.AppTitleBarLayout;
import com.beltetor.nohi.view.widget.imageview.NoDoubleClickListener;
import com.beltetor.nohi.view.widget.user.HellowVideoPopupView;
import com.beltetor.nohi.view.widget.user.ReportVideoView;

public class HiVideoDetailActivity extends BaseActivity<MainIntoVideoPresenter> implements MainIntoVideoContract.View {
    @Override
    public void onReceiveVideo(VideoPublishManager publishManager) {

    }

    private static final String TAG = "MainIntoVideoActivity";
    @BindView(R.id.hellow_video_player_view)
    PlayerView hellowVideoPlayerView;
    @BindView(R.id.hellow_video_image)
    ImageView hellowVideoImage;
    @BindView(R.id.hellow_video_no_like)
    ImageView hellowVideoNoLike;
    @BindView(R.id.hellow_video_like)
    ImageView hellowVideoLike;
    @BindView(R.id.hellow_video_app_bar)
    AppTitleBarLayout hellowVideoAppBar;
    @BindView(R.id.hellow_video_user_heard_bg)
    CircleImageView hellowVideoUserHeardBg;
    @BindView(R.id.hellow_video_user_heard)
    CircleImageView hellowVideoUserHeard;
    @BindView(R.id.hellow_video_user_name)
    TextView hellowVideoUserName;
    @BindView(R.id.hellow_video_user_time)
    TextView hellowVideoUserTime;
    @BindView(R.id.hellow_video_like_qi_pao)
    TextView hellowVideoLikeQiPao;
    @BindView(R.id.view_hellow_video_popup)
    HellowVideoPopupView viewHellowVideoPopup;
    @BindView(R.id.view_hellow_video_report)
    ReportVideoView viewHellowVideoReport;

    /**
     * Created once in initCreate and used by initializePlayer and the resume and pause callbacks;
     * onDestroy releases it and sets it to null.
     */
    private SimpleExoPlayer player;
    /**
     * Read from the intent extra; it is 0 when the extra is absent, and that 0 is still sent to
     * the presenter.
     */
    private int videoId;
    /**
     * Stays null until the detail response arrives, and is set to whatever the response holds,
     * including null.
     */
    private UserVideoBean dataBean;

    /**
     * The extra key must match the one initCreate reads, or the activity falls back to id 0.
     */
    public static void startHiVideoDetailActivity(Context context,int id) {
        Intent intent = new Intent(context, HiVideoDetailActivity.class);
        intent.putExtra("activity_main_into_video_id", id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_into_video;
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        UmengEventStatisticsUtil.receive_hi_video(mContext);
        initWindowParam();
        hellowVideoAppBar.setStartImageResource(R.drawable.ic_back_white);
        hellowVideoAppBar.setEndImageResource(R.drawable.home_page_video_dot_icon);
        hellowVideoAppBar.setTitleText("");
        hellowVideoAppBar.setBackgroundTransparent();
        hellowVideoImage.setVisibility(View.GONE);
        viewHellowVideoPopup.setVisibility(View.GONE);
        viewHellowVideoReport.setVisibility(View.GONE);
        // The request goes out before the player exists, so the presenter's reply and the player
        // creation below both run inside this method.
        videoId = getIntent().getIntExtra("activity_main_into_video_id", 0);
        getSupportPresenter().onApiVideoDetailData(videoId);
        //初始化播放器
        if (player == null) {
            // The null guard means a second call to initCreate on the same instance reuses the
            // existing player instead of leaking a new one.
            player = ExoPlayerFactory.newSimpleInstance(mContext);
            hellowVideoPlayerView.setPlayer(player);
            hellowVideoPlayerView.requestFocus();
        }
        // The bubble hint over the hi button shows only while the TipsViewManager flag is false.
        hellowVideoLikeQiPao.setVisibility(TipsViewManager.getInstance().getFirstReceiveHiButton() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected MainIntoVideoPresenter initPresenter() {
        return new MainIntoVideoPresenter();
    }

    @Override
    protected void initListener() {
        // The title bar's end icon only reveals the report sheet; the sheet's own buttons decide
        // what happens next.
        hellowVideoAppBar.setOnAppBarEndViewListener(new OnAppBarEndViewListener() {
            @Override
            public void onClick(View view) {
                viewHellowVideoReport.setVisibility(View.VISIBLE);
            }
        });
        viewHellowVideoReport.setOnReportClickListener(new OnVideoMoreListener() {
            @Override
            public void onClickOk() {
                if (dataBean != null) {
                    // Sends the report type as its ordinal together with the whole bean; with no
                    // bean, the sheet stays open and nothing is sent.
                    ReportActivity.startReportUserActivity(mContext, Constants.VIDEO_REPORT_TYPE.RECEIVE_HI_VIDEO_DETAIL.ordinal(), dataBean);
                    viewHellowVideoReport.setVisibility(View.GONE);
                }
            }

            @Override
            public void onClickCancel() {
                viewHellowVideoReport.setVisibility(View.GONE);
            }
        });
        // Tapping no only shows a confirmation popup; the server call waits for the popup's OK.
        hellowVideoNoLike.setOnClickListener((View view) -> {
            viewHellowVideoPopup.setVisibility(View.VISIBLE);
            UmengEventStatisticsUtil.hi_video_detail_click_no(mContext);
        });
        viewHellowVideoPopup.setOnHellowVideoListener(new OnVideoMoreListener() {
            @Override
            public void onClickOk() {
                if (dataBean != null) {
                    // The popup stays visible here, because onSuccessApiMainIndexSayNo closes the
                    // whole activity on success.
                    getSupportPresenter().onApiMainIndexSayNo(dataBean);
                }
            }

            @Override
            public void onClickCancel() {
                viewHellowVideoPopup.setVisibility(View.GONE);
            }
        });
        hellowVideoLike.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // A viewer with no access token is sent to login instead, and no hi event is
                // logged.
                if (AppInfoManager.getInstance().isEmptyAccessToken()) {
                    LoginMainActivity.startLoginMainActivity(mContext);
                } else {
                    UmengEventStatisticsUtil.hi_video_detail_click_hi(mContext);
                    if (dataBean != null && !StringUtils.isEmpty(dataBean.getUser_id())) {
                        // The user id is kept as a string and parsed here, so it must be numeric;
                        // Integer.valueOf throws NumberFormatException otherwise.
                        getSupportPresenter().onApiVideoHeartBeat(Integer.valueOf(dataBean.getUser_id()));
                    }
                }
            }
        });
        hellowVideoUserHeard.setOnClickListener((View view) -> {
            if (dataBean != null && !StringUtils.isEmpty(dataBean.getUser_id())) {
                OtherUserHomePageActivity.startUserHomePageActivity(mContext, dataBean.getUser_id());
            }
        });
    }

    /**
     * LoopingMediaSource restarts the clip each time it ends, and RESIZE_MODE_ZOOM fills the view
     * by cropping instead of letterboxing.
     */
    private void initializePlayer(String videoUrl) {
        MediaSource videoSource = buildMediaSource(Uri.parse(videoUrl));
        hellowVideoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        MediaSource loopingSource = new LoopingMediaSource(videoSource);
        player.prepare(loopingSource);
        player.setPlayWhenReady(true);
    }

    /**
     * Progressive HTTP loading with the app name as the user agent; the URL is used as received.
     */
    private MediaSource buildMediaSource(Uri uri) {
        return new ProgressiveMediaSource.Factory(new DefaultHttpDataSourceFactory(getString(R.string.app_name)))
                .createMediaSource(uri);
    }


    /**
     * The layout flags let the video draw under the status and navigation bars, and the
     * transparent status bar lets it show through.
     */
    private void initWindowParam() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setNavigationBarColor(Color.BLACK);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts playback that onPause stopped; playWhenReady has no effect until the player is
        // prepared.
        if (hellowVideoPlayerView != null) {
            hellowVideoPlayerView.onResume();
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (hellowVideoPlayerView != null) {
            hellowVideoPlayerView.onPause();
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing frees the decoder and network resources, and nulling the field prevents any
        // later reuse of the released player.
        if (player != null) {
            player.release();
            player = null;
        }
        // Glide's clearDiskCache must not run on the main thread, so it runs on a new thread with
        // the application context, which outlives this activity.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(mContext.getApplicationContext()).clearDiskCache();
            }
        }).start();
    }

    @Override
    public void onSuccessApiMainIndexSayNo() {
        finish();
    }

    @Override
    public void onSuccessApiVideoHeartBeat(UserHeartBeat value) {
        if (dataBean != null) {
            // Opens the chat with the sender's IM number and nick name before this screen closes,
            // so going back from the chat skips the video.
            MessageChatActivity.startMessageChatActivity(mContext, dataBean.getIm_number(), dataBean.getNick_name());
        }
        finish();
    }

    @Override
    public void onSuccessApiVideoDetailData(UserVideoBean value) {
        // Stored before the null check, so a null response clears any earlier bean.
        dataBean = value;
        if (dataBean != null) {
            Log.d(TAG, "onSuccessApiVideoDetailData: " + dataBean.getResponse_id());
            initializePlayer(dataBean.getVideo_url());
            Glide.with(mContext).load(dataBean.getHead_url()).into(hellowVideoUserHeard);
            hellowVideoUserName.setText(dataBean.getNick_name());
            // create_at is parsed into a long and formatted by DateUtils.formatLongData4.
            hellowVideoUserTime.setText(DateUtils.formatLongData4(Long.valueOf(dataBean.getCreate_at())));
        }
    }
}
