/*
 * Shows another user's profile page: a looping video when the user has one, otherwise their head
 * image, along with their nick name and a sex, age and location line. startUserHomePageActivity
 * passes the user id as an int extra. initCreate styles the bars, reads that id, creates the
 * single player and asks the presenter to load the page. The result arrives through
 * onSuccessUserOtherPageHome, which fills the views and starts playback. onResume and onPause
 * resume and pause that player, and onDestroy releases it, so the player lives from initCreate to
 * onDestroy.
 */
package com.beltetor.nohi.view.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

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
import com.isuu.base.view.AppBoldTextView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.Constants;
import com.beltetor.nohi.app.StringUtils;
import com.beltetor.nohi.base.BaseActivity;
import com.beltetor.nohi.contract.OtherUserHomePageContract;
import com.beltetor.nohi.module.listener.OnAppBarEndViewListener;
import com.beltetor.nohi.module.response.UserHomePageResult;
import com.beltetor.nohi.module.response.UserVideoBean;
import com.beltetor.nohi.presenter.OtherUserHomePresenter;
import com.beltetor.nohi.view.widget.AppTitleBarLayout;

/**
 * 用户主页
 */
public class OtherUserHomePageActivity extends BaseActivity<OtherUserHomePresenter> implements OtherUserHomePageContract.View {
  @BindView(R.id.user_home_page_appbar)
  AppTitleBarLayout userHomePageAppbar;

  @BindView(R.id.user_home_page_name)
  AppBoldTextView userHomePageName;

  @BindView(R.id.user_home_page_info)
  TextView userHomePageInfo;

  /**
   * Id of the user whose page is shown. It is 0 when the intent carries no such extra.
   */
  private int userId;

  private static final String TAG = "UserHomePageActivity";

  @Override
  protected int getLayoutId() {
    return R.layout.activity_user_home_page;
  }

  @BindView(R.id.mine_home_page_other_video)
  PlayerView mineHomePageOtherVideo;

  @BindView(R.id.other_user_home_page_parent)
  ConstraintLayout otherUserHomePageParent;

  /**
   * Created once in initCreate and shared by playback and the lifecycle callbacks. It is released
   * and nulled in onDestroy.
   */
  private SimpleExoPlayer player;

  @BindView(R.id.user_home_page_empty_image)
  ImageView userHomePageEmptyImage;

  /**
   * The string id is parsed with Integer.valueOf, so it must be a decimal integer. For example,
   * "42" puts 42 under the extra key, while a null or non-numeric string throws
   * NumberFormatException before any activity starts.
   */
  public static void startUserHomePageActivity(Context context, String userId){
    Intent intent = new Intent(context, OtherUserHomePageActivity.class);
    intent.putExtra("activity_user_home_page", Integer.valueOf(userId));
    context.startActivity(intent);
  }

  @Override
  protected void initCreate(Bundle savedInstanceState) {
    setAndroidNativeLightStatusBar(mActivity, false);
    getWindow().setNavigationBarColor(ContextCompat.getColor(mContext, R.color.colorAccent));
    userHomePageAppbar.setBackgroundTransparent();
    userHomePageAppbar.setTitleText(" ");
    userHomePageAppbar.getAppTitleBarLayoutStartImageView().setVisibility(View.GONE);
    userHomePageAppbar.setEndImageResource(R.drawable.other_home_page_close);
    // Reads back the extra written by startUserHomePageActivity under the same key. It is 0 if
    // absent, and that 0 is still sent to the presenter.
    userId = getIntent().getIntExtra("activity_user_home_page", 0);
    // The null check creates the player only once. Attaching it here, before the page loads, lets
    // initializePlayer prepare it as soon as a video url arrives.
    if (player == null) {
      player = ExoPlayerFactory.newSimpleInstance(mContext);
      mineHomePageOtherVideo.setPlayer(player);
      mineHomePageOtherVideo.requestFocus();
    }
    // Starts loading the page. The result comes back through onSuccessUserOtherPageHome.
    getSupportPresenter().onUserOtherPageHome(userId);
  }

  @Override
  protected void initListener() {
    // The end image of the title bar, set to a close icon in initCreate, finishes the activity.
    userHomePageAppbar.setOnAppBarEndViewListener(new OnAppBarEndViewListener() {
      @Override
      public void onClick(View view) {
        OtherUserHomePageActivity.this.finish();
      }
    });
  }

  @Override
  protected OtherUserHomePresenter initPresenter() {
    return new OtherUserHomePresenter();
  }

  @Override
  public void onSuccessUserOtherPageHome(UserHomePageResult result) {
    // A null result or user leaves every view as the layout defines it.
    if (result != null && result.getUser() != null) {
      UserVideoBean userVideoBean = result.getUser();
      // Only a null url selects the head image. Any non-null url, an empty one included, is handed
      // to the player.
      if (userVideoBean.getVideo_url() != null) {
        mineHomePageOtherVideo.setVisibility(View.VISIBLE);
        userHomePageEmptyImage.setVisibility(View.GONE);
        initializePlayer(userVideoBean.getVideo_url());
      } else {
        mineHomePageOtherVideo.setVisibility(View.GONE);
        userHomePageEmptyImage.setVisibility(View.VISIBLE);
        // The app_empty_icon placeholder shows while the head image loads.
        Glide.with(mContext).load(userVideoBean.getHead_url()).placeholder(R.drawable.app_empty_icon)
            .into(userHomePageEmptyImage);
      }

      // The info line reads sex, age, then location. For example, age 25 with province P gives
      // "<sex> 25 ｜ P", and with city C and district D it gives "<sex> 25 ｜ P,CD". City and
      // district are joined without a separator; a missing one is left out.
      String city = StringUtils.isEmpty(userVideoBean.getCity()) ? "" : userVideoBean.getCity();
      String district = StringUtils.isEmpty(userVideoBean.getDistrict()) ? "" : userVideoBean.getDistrict();
      if (!StringUtils.isEmpty(userVideoBean.getProvince())) {
        userHomePageInfo.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(userVideoBean.getCity()) && StringUtils.isEmpty(userVideoBean.getDistrict())) {
          // The sex value is used as an index into USER_INFO_SEX_STR, so it has to fall within
          // that array's bounds.
          userHomePageInfo.setText(Constants.USER_INFO_SEX_STR[userVideoBean.getSex()] + " " + userVideoBean.getAge()
              + " ｜ " + userVideoBean.getProvince());
        } else {
          userHomePageInfo.setText(Constants.USER_INFO_SEX_STR[userVideoBean.getSex()] + " " + userVideoBean.getAge()
              + " ｜ " + userVideoBean.getProvince() + "," + city + district);
        }
      } else {
        // With no province, city or district the whole line is hidden, so sex and age are not
        // shown either.
        if (StringUtils.isEmpty(userVideoBean.getCity()) && StringUtils.isEmpty(userVideoBean.getDistrict())) {
          userHomePageInfo.setVisibility(View.GONE);
        } else {
          userHomePageInfo.setVisibility(View.VISIBLE);
          userHomePageInfo.setText(Constants.USER_INFO_SEX_STR[userVideoBean.getSex()] + " " + userVideoBean.getAge()
              + " ｜ " + city + district);
        }
      }

      userHomePageName.setText(userVideoBean.getNick_name()+"");

    }
  }


  @Override
  public void onResume() {
    super.onResume();
    // Forwards the activity lifecycle to the PlayerView and plays again what onPause paused. The
    // null check skips the calls while the field is unbound.
    if (mineHomePageOtherVideo != null){
      mineHomePageOtherVideo.onResume();
      player.setPlayWhenReady(true);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Stops playback while the activity is not in the foreground. onResume restarts it.
    if (mineHomePageOtherVideo != null){
      mineHomePageOtherVideo.onPause();
      player.setPlayWhenReady(false);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releasing frees the player's resources. Setting the field to null keeps a later call from
    // releasing the same player twice.
    if (player != null) {
      player.release();
      player = null;
    }
  }

  /**
   * 初始化播放器
   */
  private void initializePlayer(String videoUrl) {
    // Relies on the player created in initCreate. Each call prepares the player with a new source,
    // replacing whatever it held before.
    MediaSource mediaSource = buildMediaSource(Uri.parse(videoUrl));
    // Zoom mode fills the view and crops the video rather than letterboxing it.
    mineHomePageOtherVideo.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
    // Wrapping the source makes it repeat without end, so playback never reaches the ended state.
    LoopingMediaSource loopingSource = new LoopingMediaSource(mediaSource);
    player.prepare(loopingSource);
    player.setPlayWhenReady(true);
  }

  /**
   * 创建播放源
   */
  private MediaSource buildMediaSource(Uri uri) {
    // The app name string serves as the HTTP user agent. Progressive sources suit single-file
    // media such as MP4, not adaptive streams like HLS or DASH, so the url must point at such a
    // file.
    DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(mContext.getString(R.string.app_name));
    return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
  }


}
