/*
 * Shows one user video full screen on a looping player with its text, author, time and location,
 * and offers a more-menu for deleting the video, ending it or recording a replacement. initCreate
 * reads the video type and bean from the intent, builds the menu view, fills the screen through
 * initLookVideoPlay and registers the presenter's publish receiver. initListener then wires the
 * touch gestures and menu callbacks to presenter calls. A successful delete, a successful end, or
 * a received publish each close the screen. One SimpleExoPlayer lives from the first
 * initLookVideoPlay call until onDestroy releases it, and onResume and onPause turn playback on
 * and off in between.
 */
package com.beltetor.nohi.view.activity.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.tencent.qcloud.ugckit.VideoPublishManager;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.Constants;
import com.beltetor.nohi.app.DateUtils;
import com.beltetor.nohi.app.StringUtils;
import com.beltetor.nohi.app.UmengEventStatisticsUtil;
import com.beltetor.nohi.base.BaseActivity;
import com.beltetor.nohi.contract.LookVideoContract;
import com.beltetor.nohi.module.listener.OnAppBarEndViewListener;
import com.beltetor.nohi.module.listener.OnMineMoreVideoListener;
import com.beltetor.nohi.module.response.LookVideoResult;
import com.beltetor.nohi.module.response.UserVideoBean;
import com.beltetor.nohi.presenter.LookVideoPresenter;
import com.beltetor.nohi.view.widget.AppTitleBarLayout;
import com.beltetor.nohi.view.widget.user.LookVideoDeleteView;

public class LookVideoActivity extends BaseActivity<LookVideoPresenter> implements LookVideoContract.View {
    @BindView(R.id.look_video_player)
    PlayerView lookVideoPlayer;
    @BindView(R.id.look_video_appbar)
    AppTitleBarLayout lookVideoAppbar;
    @BindView(R.id.look_video_user_show_time)
    TextView lookVideoUserShowTime;
    @BindView(R.id.look_video_user_time)
    TextView lookVideoUserTime;
    @BindView(R.id.look_video_user_name)
    TextView lookVideoUserName;
    @BindView(R.id.look_video_text)
    TextView lookVideoText;
    @BindView(R.id.look_video_location)
    TextView lookVideoLocation;
    @BindView(R.id.look_video_player_button)
    ImageView lookVideoPlayerButton;
    @BindView(R.id.look_video_play_button)
    ImageView lookVideoPlayButton;
    private SimpleExoPlayer player;
    /**
     * Set only by initVideoIsStop: true after it paused playback and showed the play button, false
     * after it resumed.
     */
    private boolean isReady = false;
    /**
     * Compared with ordinals of Constants.VIDEO_UPLOAD_TYPE; it is 0 when the intent carries no
     * type.
     */
    private int videoType;
    private UserVideoBean userVideoBean;
    /**
     * More-menu whose callbacks initListener sets; initCreate creates it, so initListener must run
     * after initCreate or it meets a null field.
     */
    private LookVideoDeleteView lookVideoDeleteView;

    @Override
    protected LookVideoPresenter initPresenter() {
        return new LookVideoPresenter();
    }

    /**
     * The two extra keys must match the ones initCreate reads back; the bean travels as a
     * Parcelable.
     */
    public static void startLookVideoActivity(Context context, int videoType, UserVideoBean userVideoBean) {
        Intent intent = new Intent(context, LookVideoActivity.class);
        intent.putExtra("activity_look_video_type", videoType);
        intent.putExtra("activity_look_video", userVideoBean);
        context.startActivity(intent);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        lookVideoAppbar.setBackgroundTransparent();
        lookVideoAppbar.setTitleText("");
        lookVideoAppbar.setStartImageResource(R.drawable.other_home_page_close);
        lookVideoAppbar.setEndImageResource(R.drawable.home_page_video_dot_icon);
        videoType = getIntent().getIntExtra("activity_look_video_type", 0);
        userVideoBean = getIntent().getParcelableExtra("activity_look_video");
        // Built here so initListener can attach its callbacks; initShowRightMore shows it later.
        lookVideoDeleteView = new LookVideoDeleteView(mContext);
        //播放暂停按钮首先设置为隐藏,等待
        lookVideoPlayButton.setVisibility(View.GONE);
        initLookVideoPlay(userVideoBean);
        getSupportPresenter().registerVideoPublishReceiver();
    }

    /**
     * The null check keeps a single player across calls, so a second call prepares the same player
     * with the new URL instead of creating another.
     */
    private void initLookVideoPlay(UserVideoBean userVideoBean) {
        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(mContext);
            // Bind the player to the view.
            lookVideoPlayer.setPlayer(player);
            lookVideoPlayer.requestFocus();
        }
        // With a null bean the player is created but nothing is prepared, and the text views keep
        // their layout values.
        if (userVideoBean != null) {
            initializePlayer(userVideoBean.getVideo_url());
            lookVideoText.setText(userVideoBean.getContent());
            lookVideoUserName.setText(userVideoBean.getNick_name());
            // Time-machine videos show the visibility label and read create_at as a long number
            // for DateUtils.formatLongData4; every other type treats create_at as text.
            if (videoType == Constants.VIDEO_UPLOAD_TYPE.TIME_VIDEO.ordinal()) {
                //时光机
                lookVideoUserShowTime.setVisibility(View.VISIBLE);
                // The label is the duration with a fixed suffix appended.
                lookVideoUserShowTime.setText(userVideoBean.getDuration() + "小时可见");
                lookVideoUserTime.setText(DateUtils.formatLongData4(Long.valueOf(userVideoBean.getCreate_at())));
            } else {
                lookVideoUserShowTime.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(userVideoBean.getCreate_at())) {
                    // Keeps only the text before the first space, so a value "A B" shows "A"; a
                    // value without a space shows in full.
                    String[] strings = userVideoBean.getCreate_at().split(" ");
                    if (strings.length > 0) lookVideoUserTime.setText(strings[0]);
                }
            }
            // The location row hides only when province, city and district are all empty;
            // otherwise the three parts are joined with no separator.
            if (StringUtils.isEmpty(userVideoBean.getProvince()) && StringUtils.isEmpty(userVideoBean.getCity()) && StringUtils.isEmpty(userVideoBean.getDistrict())) {
                lookVideoLocation.setVisibility(View.GONE);
            } else {
                lookVideoLocation.setVisibility(View.VISIBLE);
                lookVideoLocation.setText(userVideoBean.getProvince() + userVideoBean.getCity() + userVideoBean.getDistrict());
            }
        }
    }

    @Override
    protected void initListener() {
        // Returning true for every event consumes the whole gesture, so the overlay gets no
        // separate click.
        lookVideoPlayerButton.setOnTouchListener(new View.OnTouchListener() {
            //startX表示起始X坐标，startY表示起始Y坐标，offsetX、offsetY表示抬起时相对起始位置的偏移量
            private float startX, offsetX, offsetY, startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //按下
                        //获取初始位置
                        startX = event.getX();
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        //抬起
                        // 获取移动到终点位置
                        // 根据偏移量的大小判断出手势
                        // 不能直接使用相对位移，直接使用相对位移那么点击事件也会触发该事件，
                        // 因为按下抬起也会有偏移量，不过比较小

                        // X 轴的移动大于 Y 轴的移动就认为是横向，否则纵向。
                        offsetX = event.getX() - startX;
                        offsetY = event.getY() - startY;
                        // Example: a press at (100, 400) and a release at (120, 300) give offsetX
                        // 20 and offsetY -100, a mostly vertical upward move past 5 pixels, so the
                        // screen closes; a downward swipe leaves it open. A release at (102, 397)
                        // gives offsets 2 and -3, which opens the menu instead.
                        if (Math.abs(offsetX) < Math.abs(offsetY)) {
                            //纵向
                            if (offsetY < -5) {
                                finish();
                            }
                        }
                        // A release within 5 pixels of its press point is a tap, whatever the
                        // gestures before it.
                        if (Math.abs(offsetX) <= 5 && Math.abs(offsetY) <= 5) {
                            //右上角 点击出现更多按钮
                            initShowRightMore();
                        }
                        break;
                }
                return true;
            }
        });
        // The title bar's end icon opens the same menu as a tap on the player overlay.
        lookVideoAppbar.setOnAppBarEndViewListener(new OnAppBarEndViewListener() {
            @Override
            public void onClick(View v) {
                initShowRightMore();
            }
        });
        lookVideoDeleteView.setOnVideoMoreListener(new OnMineMoreVideoListener() {
            // The delete request carries the video type along with the id; onSuccessApiVideoDelete
            // then toasts and closes the screen.
            @Override
            public void onClickOk() {
                //Dialog的删除
                getSupportPresenter().onApiVideoDelete(videoType, String.valueOf(userVideoBean.getVideo_id()));
            }

            @Override
            public void onClickCancel() {
                lookVideoDeleteView.dismiss();
            }

            // The presenter ends the video; onSuccessApiVideoSetEnd then closes the screen.
            @Override
            public void onStatus() {
                getSupportPresenter().onApiVideoSetEnd(Integer.valueOf(userVideoBean.getVideo_id()));
            }

            @Override
            public void onSetVideo() {
                //打点
                UmengEventStatisticsUtil.more_click_change_user_home_page_video(mContext);
                // Pauses and shows the play button before the presenter opens the recorder; if the
                // screen is paused and resumed, onResume starts playback again and hides the
                // button.
                player.setPlayWhenReady(false);
                lookVideoPlayButton.setVisibility(View.VISIBLE);
                getSupportPresenter().openIntroVideoRecord(mContext);
            }
        });
    }

    /**
     * Toggles on each call: the first call pauses and shows the play button, and the next resumes
     * and hides it.
     */
    private void initVideoIsStop() {
        if (!isReady) {
            player.setPlayWhenReady(false);
            lookVideoPlayButton.setVisibility(View.VISIBLE);
            isReady = true;
        } else {
            player.setPlayWhenReady(true);
            lookVideoPlayButton.setVisibility(View.GONE);
            isReady = false;
        }
    }

    /**
     * What the menu shows depends on the video type and the bean passed here.
     */
    private void initShowRightMore() {
        lookVideoDeleteView.setShowFirstView(videoType, userVideoBean);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_look_video_detail;
    }

    @Override
    public void onSuccessVideoInfo(LookVideoResult data) {

    }

    @Override
    public void onFailureVideoInfo(String msg) {

    }

    @Override
    public void onSuccessApiVideoDelete(String data) {
        showToast(data);
        finish();
    }

    /**
     * A video published while this screen is open closes it.
     */
    @Override
    public void onReceiveVideo(VideoPublishManager publishManager) {
        finish();
    }

    @Override
    public void onSuccessApiVideoSetEnd() {
        finish();
    }

    @Override
    public void onSuccessHiVideo() {

    }


    private void initializePlayer(String mediaUrl) {
        MediaSource mediaSource = buildMediaSource(Uri.parse(mediaUrl));
        //以下设置样式都是为了使视频preview界面全屏
        lookVideoPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        // Wrapping the source in LoopingMediaSource replays the clip each time it ends.
        LoopingMediaSource loopingSource = new LoopingMediaSource(mediaSource);
        // prepare starts loading, and setPlayWhenReady(true) begins playback as soon as enough is
        // buffered.
        player.prepare(loopingSource);
        player.setPlayWhenReady(true);
    }

    private MediaSource buildMediaSource(Uri uri) {
        // Progressive HTTP source that sends the app name as user agent; it suits single-file
        // videos, not adaptive streams.
        return new ProgressiveMediaSource.Factory(
                new DefaultHttpDataSourceFactory(mContext.getString(R.string.app_name)))
                .createMediaSource(uri);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback restarts on every resume, so a pause made before leaving the screen does not
        // survive the return.
        if (lookVideoPlayer != null) {
            lookVideoPlayer.onResume();
            //进入页面自动播放
            player.setPlayWhenReady(true);
            lookVideoPlayButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lookVideoPlayer != null) {
            lookVideoPlayer.onPause();
            // Stops playback while the screen is hidden.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling after release lets the null check in initLookVideoPlay create a fresh player if
        // it ran again.
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
