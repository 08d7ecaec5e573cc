/*
 * Second step of binding a phone number: the screen takes the number from its arguments, runs a
 * 60-second resend countdown, and hands the typed code to LoginCorePresenter.bindMobile as soon as
 * exactly four characters are entered. The resend button and the countdown share the nextSend flag
 * and the button's clickable state: a tap and the timer lock both, and the timer's onFinish
 * unlocks them. A login result sends the user to profile completion or to MainActivity, and the
 * screen is closed either way.
 */
package com.beltetor.nohi.view.fragment.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.isuu.base.utils.ToastUtils;
import com.isuu.base.view.RoundTextView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.Constants;
import com.beltetor.nohi.app.NetChange;
import com.beltetor.nohi.app.StringUtils;
import com.beltetor.nohi.base.BaseFragment;
import com.beltetor.nohi.contract.LoginCoreContract;
import com.beltetor.nohi.module.entity.UserEntity;
import com.beltetor.nohi.presenter.LoginCorePresenter;
import com.beltetor.nohi.view.activity.MainActivity;
import com.beltetor.nohi.view.activity.login.CompleteUserInfoActivity;
import com.beltetor.nohi.view.activity.setting.AppWebViewActivity;

/**
 * Description:输入验证码
 */
public class LoginBindCodeFragment extends BaseFragment<LoginCorePresenter> implements LoginCoreContract.View {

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
     * True only while no countdown is running: onTick clears it, onFinish sets it again, and the
     * resend tap does nothing while it is false.
     */
    private boolean nextSend = true;
    /**
     * Number the code is bound to, read once in initViewData from the arguments that newInstance
     * wrote under the same key.
     */
    private String phone;


    public static LoginBindCodeFragment newInstance(String phone) {
        Bundle bundle = new Bundle();
        bundle.putString("login_phone_code_bind_phone", phone);
        LoginBindCodeFragment fragment = new LoginBindCodeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_phone_code;
    }

    @Override
    protected LoginCorePresenter initPresenter() {
        return new LoginCorePresenter();
    }

    @Override
    protected void initViewData(View rootView) {
        // Relies on the fragment being built through newInstance; without an arguments Bundle,
        // getArguments() returns null here.
        phone = getArguments().getString("login_phone_code_bind_phone");
        // Called directly rather than by the presenter, so the screen opens with the button locked
        // and the countdown already running.
        onSuccessSmsCode();
    }

    @Override
    protected void initListener() {
        loginPhoneCodeQuestion.setOnClickListener(view -> {
            AppWebViewActivity.startAppWebViewActivity(mContext, Constants.HTML_LOGIN_CODE, getString(R.string.fragment_login_input_phone_question));
        });

        loginPhoneCodeAgainOrLogin.setOnClickListener(view -> {
            if (NetChange.checkNet(mContext)) {
                if (nextSend) {
                    // The timer and the locked button come before the request, so a second tap
                    // cannot send another code while this one is in flight.
                    countDownTimer.start();
                    loginPhoneCodeAgainOrLogin.setClickable(false);
                    getSupportPresenter().sendBindSmsCode(phone);
                }
            } else {
                ToastUtils.showShort(mContext.getString(R.string.net_no_canuse));
            }
        });

        loginPhoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sends the bind on the keystroke that makes the field exactly four characters
                // long: typing 1234 sends once, a fifth digit sends nothing, and deleting back to
                // three and typing a fourth sends again.
                if (s.length() == 4) {
                    String phoneCode = loginPhoneCode.getText().toString();
                    getSupportPresenter().bindMobile(phone, phoneCode);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    // 倒计时
    private CountDownTimer countDownTimer = new CountDownTimer(60000L, 1000L) {
        // Runs about once a second over 60000 ms; the remaining time is cut to whole seconds, so
        // 59400 ms shows as 59 after the get-code label, on the light background.
        public void onTick(long millisUntilFinished) {
            nextSend = false;
            String btnText = String.valueOf((int) (millisUntilFinished / 1000L));
            loginPhoneCodeAgainOrLogin.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorEEEEEE));
            loginPhoneCodeAgainOrLogin.setText(TextUtils.isEmpty(btnText) ? getString(R.string.login_phone_code_get) : getString(R.string.login_phone_code_get) + "（" + btnText + "s)");
        }

        // Restores the dark background, the white text and the clickability that onTick and the
        // tap took away, and reopens the nextSend guard.
        public void onFinish() {
            nextSend = true;
            loginPhoneCodeAgainOrLogin.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color1D1D27));
            loginPhoneCodeAgainOrLogin.setText(getString(R.string.login_phone_code_get));
            loginPhoneCodeAgainOrLogin.setTextColor(Color.WHITE);
            loginPhoneCodeAgainOrLogin.setClickable(true);
        }
    };


    @Override
    public void onSuccessVerifyPermissions() {

    }

    @Override
    public void onFailureVerifyPermissions() {

    }

    @Override
    public void onLoginSuccess(UserEntity userEntity) {
        // 判断是否需要补充完善信息
        if (StringUtils.isEmpty(userEntity.getBirthday()) || StringUtils.isEmpty(userEntity.getNick_name())) {
            // A missing birthday or a missing nickname sends the user to complete the profile
            // first; only when both are set does the app go straight to MainActivity.
            CompleteUserInfoActivity.startCompleteUserInfoActivity(mContext);
        } else {
            startActivity(MainActivity.class);
        }
        // Runs on both paths, after the next screen has been started.
        finish();
    }

    @Override
    public void onSuccessSmsCode() {
        // A resend tap already started the timer; it starts over instead of running twice.
        countDownTimer.cancel();
        countDownTimer.start();
        loginPhoneCodeAgainOrLogin.setClickable(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any further onTick or onFinish calls, which would otherwise keep updating this
        // fragment's button after it is destroyed.
        countDownTimer.cancel();
    }
}
