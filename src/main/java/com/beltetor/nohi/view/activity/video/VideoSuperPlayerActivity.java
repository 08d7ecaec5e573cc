/*
 * Plays one video from a URL passed in the intent, full screen and looping, with a transparent
 * title bar over it. initCreate lays the window out behind the system bars, creates a
 * SimpleExoPlayer, attaches it to the view and prepares the looping source so playback starts at
 * once. onPause records whether playback was on before stopping it, onResume acts on that record,
 * and onDestroy releases the player.
 */
package com.beltetor.nohi.view.activity.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.beltetor.nohi.R;
import com.beltetor.nohi.base.BaseSimpleActivity;
import com.beltetor.nohi.view.widget.AppTitleBarLayout;

public class VideoSuperPlayerActivity extends BaseSimpleActivity {
    private static final String TAG = "VideoSuperPlayerActivit";
    @BindView(R.id.app_title_bar_video_super_player)
    AppTitleBarLayout appTitleBarVideoSuperPlayer;
    @BindView(R.id.superVodPlayerView)
    PlayerView mSuperPlayerView;
    /**
     * Created in initCreate, released in onDestroy and null after that.
     */
    private SimpleExoPlayer player;
    /**
     * Whether onPause stopped a playing video, so onResume plays it again.
     */
    private boolean playOnResume;

    /**
     * The URL travels under the same extra key that initCreate reads.
     */
    public static void startVideoSuperPlayerActivity(Context context, String videoUrl) {
        Intent intent = new Intent();
        intent.setClass(context, VideoSuperPlayerActivity.class);
        intent.putExtra("activity_video_super_player_video_url", videoUrl);
        context.startActivity(intent);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        // These flags lay content out under the status and navigation bars; with both bars made
        // transparent, the video fills the whole screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        String videoUrl = getIntent().getStringExtra("activity_video_super_player_video_url");
        appTitleBarVideoSuperPlayer.setBackgroundColor(Color.TRANSPARENT);
        appTitleBarVideoSuperPlayer.setStartImageResource(R.drawable.ic_back_white);
        // Created without a null check, so each initCreate call builds a new player.
        player = ExoPlayerFactory.newSimpleInstance(mContext);
        // Bind the player to the view.
        mSuperPlayerView.setPlayer(player);
        // The first start plays because initializePlayer sets playWhenReady; playOnResume is still
        // false then, so the first onResume adds nothing.
        initializePlayer(videoUrl);
        mSuperPlayerView.requestFocus();
    }

    private void initializePlayer(String mediaUrl) {
        MediaSource mediaSource = buildMediaSource(Uri.parse(mediaUrl));
        //以下设置样式都是为了使视频preview界面全屏
        mSuperPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        // LoopingMediaSource restarts the clip each time it ends.
        LoopingMediaSource loopingSource = new LoopingMediaSource(mediaSource);
        player.prepare(loopingSource);
        player.setPlayWhenReady(true);
    }

    private MediaSource buildMediaSource(Uri uri) {
        // Progressive HTTP source that sends the app name as user agent.
        return new ProgressiveMediaSource.Factory(
                new DefaultHttpDataSourceFactory(getString(R.string.app_name)))
                .createMediaSource(uri);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike LookVideoActivity, resume does not force playback; it plays again only what
        // onPause stopped, so a pause from the controls stays.
        if (mSuperPlayerView != null) {
            mSuperPlayerView.onResume();
            if (playOnResume) {
                player.setPlayWhenReady(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mSuperPlayerView != null) {
            mSuperPlayerView.onPause();
            // Read before clearing: swapping these two lines would always store false, and
            // onResume would never restart playback.
            playOnResume = player.getPlayWhenReady();
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Nulling after release keeps later code from reaching a released player.
            player.release();
            player = null;
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_super_player;
    }
}
