/*
 * Login host screen that shows either the phone-entry fragment or the code-entry fragment in
 * user_login_container. The mode is chosen from the activity_login_model extra that the two static
 * starters set. The phone number and area code for the code step travel as extras too. A
 * successful login opens MainActivity and finishes this screen.
 */
package com.beltetor.nohi.view.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.isuu.base.utils.ToastUtils;
import com.beltetor.nohi.R;
import com.beltetor.nohi.base.BaseActivity;
import com.beltetor.nohi.contract.LoginCoreContract;
import com.beltetor.nohi.module.entity.UserEntity;
import com.beltetor.nohi.presenter.LoginCorePresenter;
import com.beltetor.nohi.view.activity.MainActivity;
import com.beltetor.nohi.view.fragment.login.LoginInputCodeFragment;
import com.beltetor.nohi.view.fragment.login.LoginInputPhoneFragment;

/**
 *  登录页面
 */
public class LoginActivity extends BaseActivity<LoginCorePresenter> implements LoginCoreContract.View {
    /**
     * Mode 1 carries no phone extras; the code step receives them through startInputCodeActivity.
     */
    public static void startInputPhoneActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        // 1: phone input mode
        intent.putExtra("activity_login_model", 1);
        context.startActivity(intent);
    }

    /**
     * phone and areaCode are passed on unchanged to LoginInputCodeFragment.newInstance.
     */
    public static void startInputCodeActivity(Context context, String phone, String areaCode) {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        intent.putExtra("activity_login_model_phone",phone);
        intent.putExtra("activity_login_model_area_code",areaCode);
        // 2: verification code input mode
        intent.putExtra("activity_login_model", 2);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }


    @Override
    protected void initCreate(Bundle savedInstanceState) {
        // A recreated screen keeps the fragment, with its input, that the FragmentManager restores.
        if (savedInstanceState != null) {
            return;
        }
        // Without the extra the mode defaults to 0, which matches neither branch, so the container
        // stays empty.
        final int loginModel = getIntent().getIntExtra("activity_login_model", 0);
        final String phone = getIntent().getStringExtra("activity_login_model_phone");
        final String areaCode = getIntent().getStringExtra("activity_login_model_area_code");
        if(loginModel == 1){
            // Uses replace with the class name as tag, so at most one login fragment sits in the
            // container; commitAllowingStateLoss does not throw if state is already saved.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(
                            R.id.user_login_container,
                            LoginInputPhoneFragment.newInstance(),
                            LoginInputPhoneFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }else if(loginModel == 2){
            // A null phone or area code is passed through as is when the extras are absent.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(
                            R.id.user_login_container,
                            LoginInputCodeFragment.newInstance(phone, areaCode),
                            LoginInputCodeFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected LoginCorePresenter initPresenter() {
        return new LoginCorePresenter();
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShort(message);
    }

    /**
     * These presenter callbacks are left empty on this screen.
     */
    @Override
    public void onSuccessSmsCode() {

    }

    /**
     * The returned user is not read here; MainActivity is opened and the login screen finishes.
     */
    @Override
    public void onLoginSuccess(UserEntity userEntity) {
        startActivity(new Intent(mContext,MainActivity.class));
        finish();
    }

    @Override
    public void onFailureVerifyPermissions() {

    }

    @Override
    public void onSuccessVerifyPermissions() {

    }
}
