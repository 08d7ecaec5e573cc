/*
 * Lets the user type the SMS code for a phone number passed in through the arguments, then logs in
 * through LoginCorePresenter. Opening the screen calls onSuccessSmsCode, which starts a 60-second
 * CountDownTimer. The timer's ticks clear nextSend and show the remaining seconds on the resend
 * button, and onFinish sets nextSend and makes the button clickable again. A resend tap starts the
 * timer and asks for a new code, and the presenter's success callback restarts the countdown. Once
 * the field holds four characters the code is submitted, and onLoginSuccess chooses between
 * completing the profile and opening the main screen.
 */
package com.beltetor.nohi.view.fragment.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.isuu.base.utils.ActivityUtils;
import com.isuu.base.utils.KeyboardUtils;
import com.isuu.base.utils.ToastUtils;
import com.isuu.base.view.RoundTextView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.Constants;
import com.beltetor.nohi.app.NetChange;
import com.beltetor.nohi.app.StringUtils;
import com.beltetor.nohi.app.WindowSoftModeAdjustResizeExecutor;
import com.beltetor.nohi.base.BaseFragment;
import com.beltetor.nohi.contract.LoginCoreContract;
import com.beltetor.nohi.module.entity.UserEntity;
import com.beltetor.nohi.presenter.LoginCorePresenter;
import com.beltetor.nohi.view.activity.MainActivity;
import com.beltetor.nohi.view.activity.login.CompleteUserInfoActivity;
import com.beltetor.nohi.view.activity.login.LoginMainActivity;
import com.beltetor.nohi.view.activity.setting.AppWebViewActivity;

/**
 * 输入验证码
 */
public class LoginInputCodeFragment extends BaseFragment<LoginCorePresenter> implements LoginCoreContract.View {


    /**
     * Resend gate read by the resend tap: each timer tick sets it false and onFinish sets it true,
     * so a tap during a countdown sends nothing.
     */
    private boolean nextSend = true;

    @BindView(R.id.login_input_code_title)
    TextView loginInputCodeTitle;
    @BindView(R.id.login_phone_code)
    AppCompatEditText loginPhoneCode;
    @BindView(R.id.login_phone_code_parent)
    RelativeLayout loginPhoneCodeParent;
    @BindView(R.id.login_phone_code_again_or_login)
    RoundTextView loginPhoneCodeAgainOrLogin;
    @BindView(R.id.login_phone_code_question)
    TextView loginPhoneCodeQuestion;
    @BindView(R.id.fragment_login_phone_code_parent)
    ConstraintLayout fragmentLoginPhoneCodeParent;

    /**
     * 手机号
     */
    private String phone;

    /**
     * 区域号码
     */
    private String areaCode;

    /**
     * The two keys must match the ones initViewData reads back; whatever strings are given, null
     * included, are stored and later passed to the presenter unchanged.
     */
    public static LoginInputCodeFragment newInstance(String phone, String areaCode) {
        Bundle args = new Bundle();

        args.putString("activity_login_phone", phone);
        args.putString("activity_login_area_code", areaCode);
        LoginInputCodeFragment fragment = new LoginInputCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_phone_code;
    }

    @Override
    protected void initViewData(View view) {
        WindowSoftModeAdjustResizeExecutor.assistActivity(mActivity);
        // Asks the window to show the soft keyboard whenever it gets focus, so the code field is
        // ready to type into.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // getArguments() is null unless the fragment came from newInstance or had arguments set
        // some other way; in that case these reads throw a NullPointerException.
        phone = getArguments().getString("activity_login_phone");
        areaCode = getArguments().getString("activity_login_area_code");

        // 2 开始倒计时，暂时不可重新发送短信
        onSuccessSmsCode();

        // 3 弹出键盘
        KeyboardUtils.showSoftInput(mActivity);

        // 4 设置焦点
        loginPhoneCode.setFocusable(true);
        loginPhoneCode.setFocusableInTouchMode(true);
        loginPhoneCode.requestFocus();
    }

    @Override
    protected void initListener() {
        // 1. 点击空白处，让键盘消失
        fragmentLoginPhoneCodeParent.setOnClickListener(view -> {
            if (KeyboardUtils.isSoftInputVisible(mActivity)) {
                KeyboardUtils.hideSoftInput(mActivity);
            }
        });

        // 2. 点击跳转到网页
        loginPhoneCodeQuestion.setOnClickListener(view -> {
            AppWebViewActivity.startAppWebViewActivity(mContext, Constants.HTML_LOGIN_CODE, getString(R.string.fragment_login_input_phone_question));
        });

        // 3. 点击重新发送短信
        loginPhoneCodeAgainOrLogin.setOnClickListener(view -> {
            // An offline tap only shows a toast. Otherwise the timer starts and the button becomes
            // unclickable before the request goes out, so a fast second tap cannot send again. If
            // the send succeeds, onSuccessSmsCode restarts the countdown from 60 seconds.
            if (NetChange.checkNet(mContext)) {
                if (nextSend) {
                    countDownTimer.start();
                    loginPhoneCodeAgainOrLogin.setClickable(false);
                    getSupportPresenter().sendSmsCode(phone, areaCode);
                }
            } else {
                ToastUtils.showShort(mContext.getString(R.string.net_no_canuse));
            }
        });

        // 4. 识别验证码
        loginPhoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged runs after every edit with the full current text, and login is
                // requested each time the length becomes exactly 4. Typing the fourth digit
                // submits, deleting one digit and retyping it submits again, and a fifth character
                // does not submit. Only phone and the code are sent; areaCode is not.
                if (s.length() == 4) {
                    String code = loginPhoneCode.getText().toString();
                    getSupportPresenter().loginMobileSms(phone, code);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected LoginCorePresenter initPresenter() {
        return new LoginCorePresenter();
    }


    @Override
    public void onSuccessVerifyPermissions() {

    }

    @Override
    public void onFailureVerifyPermissions() {

    }

    /**
     * 登陆成功
     */
    @Override
    public void onLoginSuccess(UserEntity entity) {
        // 缺少昵称或生日信息时，需要先填写用户信息
        if (StringUtils.isEmpty(entity.getBirthday()) || StringUtils.isEmpty(entity.getNick_name())) {
            // In this branch the keyboard stays up and no finish call is made, so neither this
            // screen nor the login activity is closed here.
            CompleteUserInfoActivity.startCompleteUserInfoActivity(mContext);
        } else {
            KeyboardUtils.hideSoftInput(mActivity);
            // 2 跳转到主页
            ActivityUtils.finishActivity(LoginMainActivity.class);
            startActivity(MainActivity.class);
            finish();
        }
    }

    /**
     * 发送验证码成功
     */
    @Override
    public void onSuccessSmsCode() {
        // Also called directly from initViewData, so a 60 s lockout starts as soon as this screen
        // opens. A resend tap already started the timer; it starts over instead of running twice.
        countDownTimer.cancel();
        countDownTimer.start();
        // The button stays unclickable until onFinish. Setting it here also covers the call from
        // initViewData, where no tap has disabled it.
        loginPhoneCodeAgainOrLogin.setClickable(false);
    }


    /**
     * Runs 60,000 ms with a callback every 1,000 ms. As a field initializer it already exists when
     * initViewData calls onSuccessSmsCode, and start, cancel and the callbacks all act on this one
     * instance.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            nextSend = false;
            // Whole seconds are truncated, so 59,400 ms left shows 59 and the label reads "(59s)".
            String seconds = String.valueOf((int) (millisUntilFinished / 1000));
            // The grey background is set again on every tick; onFinish switches it back to the
            // dark colour.
            loginPhoneCodeAgainOrLogin.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorEEEEEE));
            loginPhoneCodeAgainOrLogin.setText(TextUtils.isEmpty(seconds) ?
                    getString(R.string.login_phone_code_get) : getString(R.string.login_phone_code_get) + "（" + seconds + "s)");
        }

        @Override
        public void onFinish() {
            // Reopens the resend gate and restores the button's idle look: dark background, plain
            // label, white text and clickable.
            nextSend = true;
            loginPhoneCodeAgainOrLogin.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color1D1D27));
            loginPhoneCodeAgainOrLogin.setText(getString(R.string.login_phone_code_get));
            loginPhoneCodeAgainOrLogin.setTextColor(Color.WHITE);
            loginPhoneCodeAgainOrLogin.setClickable(true);
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer update the button or read mContext after
        // the fragment is destroyed.
        countDownTimer.cancel();
    }
}
