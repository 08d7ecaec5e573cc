/*
 * Shows the phone-binding step of login in one of two modes, read from Intent extras: mode 1
 * places the phone-entry fragment and mode 2 places the code fragment for a given phone. Either
 * fragment goes into the same container. The title bar's start button goes back to
 * LoginMainActivity. onLoginSuccess sends the user to finish their profile, upload a head image,
 * or open MainActivity.
 */
package com.beltetor.nohi.view.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.isuu.base.utils.ToastUtils;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.StringUtils;
import com.beltetor.nohi.base.BaseActivity;
import com.beltetor.nohi.contract.LoginCoreContract;
import com.beltetor.nohi.module.entity.UserEntity;
import com.beltetor.nohi.module.listener.OnAppBarStartViewListener;
import com.beltetor.nohi.presenter.LoginCorePresenter;
import com.beltetor.nohi.view.activity.MainActivity;
import com.beltetor.nohi.view.fragment.login.LoginBindCodeFragment;
import com.beltetor.nohi.view.fragment.login.LoginBindPhoneFragment;
import com.beltetor.nohi.view.widget.AppTitleBarLayout;

public class LoginBindActivity extends BaseActivity<LoginCorePresenter> implements LoginCoreContract.View {

    /**
     * Sets mode 1 and no phone extra, so initCreate places LoginBindPhoneFragment.
     */
    public static void startBindPhoneActivity(Context context) {
        Intent in = new Intent();
        in.setClass(context, LoginBindActivity.class);
        in.putExtra("activity_login_bind_model", 1);
        context.startActivity(in);
    }

    /**
     * Sets mode 2 and puts the phone in a second extra, which initCreate passes as is to
     * LoginBindCodeFragment.newInstance.
     */
    public static void startBindCodeActivity(Context context, String phone) {
        Intent in = new Intent();
        in.setClass(context, LoginBindActivity.class);
        in.putExtra("activity_login_model_bind_phone", phone);
        in.putExtra("activity_login_bind_model", 2);
        context.startActivity(in);
    }

    /**
     * LoginBindActivity_ViewBinding assigns this field and sets it back to null on unbind.
     */
    @BindView(R.id.app_title_bar_login)
    AppTitleBarLayout appTitleBarLogin;


    @Override
    protected void initCreate(Bundle savedInstanceState) {
        appTitleBarLogin.setTitleText(R.string.app_title_text_bind_mobile);
        // Defaults to 0 when the extra is missing, for example when the activity is started
        // without either helper. Neither branch then runs and the container stays empty.
        int bindModel = getIntent().getIntExtra("activity_login_bind_model", 0);
        String phone = getIntent().getStringExtra("activity_login_model_bind_phone");
        if (bindModel == 1) {
            // replace drops any fragment already in user_login_container. The tag is the
            // fragment's simple class name, so findFragmentByTag with that name finds it.
            // commitAllowingStateLoss does not throw if the state has already been saved, but then
            // the change can be lost on restore.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.user_login_container, LoginBindPhoneFragment.newInstance(), LoginBindPhoneFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        } else if (bindModel == 2) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.user_login_container, LoginBindCodeFragment.newInstance(phone), LoginBindCodeFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }

    }

    @Override
    protected void initListener() {
        appTitleBarLogin.setOnAppBarStartViewListener(new OnAppBarStartViewListener() {
            @Override
            public void onClick(View v) {
                // Starts a new LoginMainActivity and then finishes this one, so going back does
                // not use the back stack.
                LoginMainActivity.startLoginMainActivity(mContext);
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected LoginCorePresenter initPresenter() {
        return new LoginCorePresenter();
    }

    @Override
    public void onSuccessSmsCode() {

    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void onSuccessVerifyPermissions() {
    }

    @Override
    public void onFailureVerifyPermissions() {
    }

    @Override
    public void onLoginSuccess(UserEntity userEntity) {

        // The checks run in order. An empty birthday or nickname wins first, then an empty head
        // URL. For example, with a nickname set but an empty birthday and head URL, only
        // CompleteUserInfoActivity opens.
        if (StringUtils.isEmpty(userEntity.getBirthday()) || StringUtils.isEmpty(userEntity.getNick_name())) {
            // 完善信息
            CompleteUserInfoActivity.startCompleteUserInfoActivity(mContext);
        } else if (StringUtils.isEmpty(userEntity.getHead_url())) {
            // 上传头像
            CompleteUserHeardActivity.startUpLoadUserHeardActivity(mContext);
        } else {
            startActivity(MainActivity.class);
        }
        // Runs on every branch, so this screen closes whichever screen opens next.
        finish();
    }
}
