/*
 * Runs the launch screen. initCreate asks the presenter to check permissions. Either permission
 * outcome starts a 1.5 second timer, and its onFinish calls startActivity. That method routes a
 * deep link by its path when the launching intent has a URI with a host, and otherwise goes
 * through startView. startView's chain of login and profile checks picks the first incomplete
 * step. initListener stores a language code from the device locale, and onDestroy cancels and
 * clears the timer.
 */
package com.beltetor.nohi.view.activity.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.isuu.base.utils.ActivityUtils;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.app.StringUtils;
import com.beltetor.nohi.base.BaseActivity;
import com.beltetor.nohi.contract.SplashContract;
import com.beltetor.nohi.module.entity.UserEntity;
import com.beltetor.nohi.presenter.SplashPresenter;
import com.beltetor.nohi.view.activity.MainActivity;
import com.beltetor.nohi.view.activity.login.CompleteUserHeardActivity;
import com.beltetor.nohi.view.activity.login.CompleteUserInfoActivity;
import com.beltetor.nohi.view.activity.login.LoginBindActivity;
import com.beltetor.nohi.view.activity.login.LoginMainActivity;
import com.beltetor.nohi.view.activity.mine.MineHomePageActivity;

import java.util.Locale;

public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashContract.View {

    /**
     * The timer runs 1500 ms in total with a 1000 ms tick interval. onTick is empty, so only
     * onFinish matters: it fires once, 1.5 seconds after start.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(1500, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            startActivity();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setAndroidNativeLightStatusBar(mActivity, true);
        getSupportPresenter().verifyPermissions(mActivity);
    }

    @Override
    protected void initListener() {
        // The language comes from Locale.getDefault, while the country comes from the resources
        // configuration. For zh with CN, HK or TW, the matching code is stored. For zh with any
        // other country, such as SG, nothing is stored and the earlier value stays. Every non-zh
        // language stores "en".
        String language = Locale.getDefault().getLanguage();
        if (language.equals(new Locale("zh").getLanguage())) {
            String country = mContext.getResources().getConfiguration().locale.getCountry();
            if (country.equals("CN")) {
                AppInfoManager.getInstance().setLanguage("zh-CN");
            } else if (country.equals("HK")) {
                AppInfoManager.getInstance().setLanguage("zh-HK");
            } else if (country.equals("TW")) {
                AppInfoManager.getInstance().setLanguage("zh-TW");
            }
        } else {
            AppInfoManager.getInstance().setLanguage("en");
        }

    }

    @Override
    protected SplashPresenter initPresenter() {
        return new SplashPresenter();
    }

    @Override
    public void onSuccessVerifyPermissions() {
        //权限申请成功
        if (countDownTimer != null) {
            // The null check skips the start when a late permission result arrives after onDestroy
            // has cleared the timer.
            countDownTimer.start();
        }
    }

    @Override
    public void onFailureVerifyPermissions() {
        //权限申请失败
        if (countDownTimer != null) {
            // A denied permission still starts the timer, so the app proceeds to routing either
            // way.
            countDownTimer.start();
        }
    }

    //启动页面
    public void startActivity() {
        // A URI without a host is treated like a plain launch and goes to startView.
        Uri uri = getIntent().getData();
        //如果是通过链接跳转过来，则判断是跳转到那个页面
        if (uri != null && !StringUtils.isEmpty(uri.getHost())) {
            String path = uri.getPath();
            if (!StringUtils.isEmpty(path)) {
                // Paths must match exactly. For any other path, or an empty path, no screen is
                // started before finish().
                if (path.equals("/splash") || path.equals("/main")) {
                    //闪屏页，主页面进入app
                    startView();
                } else if (path.equals("/mine")) {
                    //“我的”界面
                    if (AppInfoManager.getInstance().isEmptyAccessToken()) {
                        // Without an access token, deep links to protected screens fall back to
                        // normal routing, which leads to login.
                        startView();
                    } else {
                        // Passing both intents builds a back stack with MainActivity below
                        // MineHomePageActivity, so Back from the profile lands on the main screen.
                        ActivityUtils.startActivities(new Intent[]{new Intent(mContext, MainActivity.class),
                                new Intent(mContext, MineHomePageActivity.class)});
                    }
                } else if (path.equals("/conversation")) {
                    //“聊天”页面
                    if (AppInfoManager.getInstance().isEmptyAccessToken()) {
                        startView();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(mContext, MainActivity.class);
                        // Rather than opening a chat screen directly, this starts MainActivity
                        // with this extra, using the same string as key and value.
                        intent.putExtra("open_conversation", "open_conversation");
                        mContext.startActivity(intent);
                    }
                }
            }
        } else {
            //直接跳转，跳转到主页面或者登陆页面
            startView();
        }
        // Every branch reaches finish(), so the splash never stays in the back stack.
        finish();
    }

    //根据不同状态启动页面
    private void startView() {
        // userInfo is read before the token check but is only dereferenced once a token exists.
        // The checks run in order and the first one that fails wins. For example, a user with a
        // token and mobile but no nickname goes to CompleteUserInfoActivity, even if head_url is
        // also empty.
        UserEntity userInfo = AppInfoManager.getInstance().getUserInfo();
        if (AppInfoManager.getInstance().isEmptyAccessToken()) {
            //没有登录或注册 直接跳转到登陆页面
            LoginMainActivity.startLoginMainActivity(mContext);
        } else if (StringUtils.isEmpty(userInfo.getMobile())) {
            // 未绑定手机
            LoginBindActivity.startBindPhoneActivity(mContext);
        } else if (StringUtils.isEmpty(userInfo.getBirthday()) || StringUtils.isEmpty(userInfo.getNick_name())) {
            //没有完善 用户基本信息
            CompleteUserInfoActivity.startCompleteUserInfoActivity(mContext);
        } else if (StringUtils.isEmpty(userInfo.getHead_url())) {
            //完善用户头像信息
            CompleteUserHeardActivity.startUpLoadUserHeardActivity(mContext);
        } else if (AppInfoManager.getInstance().getUserHeardUpLoadNext()) {
            //我忽略了头像完善，下次进入app，再次进入头像完善
            CompleteUserHeardActivity.startUpLoadUserHeardActivity(mContext);
        } else {
            //进入app主页面
            startActivity(MainActivity.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the timer to null after cancelling it is what the null checks in both permission
        // callbacks rely on.
        countDownTimer.cancel();
        countDownTimer = null;
    }
}
