/*
 * Confirms account cancellation with an SMS code sent to the logged-in user's bound phone number.
 * initCreate reads the number from AppInfoManager and shows it masked, or closes the screen at
 * once when no number is bound. A tap on the resend button, made while the network is up and no
 * countdown runs, starts a 60-second countdown that locks the button and asks the presenter to
 * send a code. A completed code entry opens a confirmation dialog whose confirm button passes the
 * code to the presenter's logoffAccount. The nextSend flag, driven by the timer, decides whether a
 * tap sends.
 */
package com.beltetor.nohi.view.activity.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.isuu.base.utils.KeyboardUtils;
import com.isuu.base.utils.ToastUtils;
import com.isuu.base.view.AppBoldTextView;
import com.isuu.base.view.RoundTextView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.app.NetChange;
import com.beltetor.nohi.app.StringUtils;
import com.beltetor.nohi.base.BaseActivity;
import com.beltetor.nohi.contract.LogoffAccountContract;
import com.beltetor.nohi.presenter.LogoffAccountPresenter;
import com.beltetor.nohi.view.widget.AppNormalDialog;
import com.beltetor.nohi.view.widget.AppTitleBarLayout;
import com.beltetor.nohi.view.widget.PhoneCodeView;

public class LogoffAccountActivity extends BaseActivity<LogoffAccountPresenter> implements LogoffAccountContract.View {

    @BindView(R.id.app_title_bar_logoff_account_phone)
    AppTitleBarLayout appTitleBarLogoffAccountPhone;
    @BindView(R.id.logoff_account_phone)
    AppBoldTextView logoffAccountPhone;
    @BindView(R.id.login_phone_code_input)
    PhoneCodeView loginPhoneCodeInput;
    @BindView(R.id.logoff_account_code_again_button)
    RoundTextView logoffAccountCodeAgainButton;

    /**
     * Read once in initCreate and reused for every send request.
     */
    private String mobile;
    /**
     * Starts true so the first tap sends; onTick sets it to false and onFinish sets it back to
     * true.
     */
    private boolean nextSend = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logoff_account;
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {

        appTitleBarLogoffAccountPhone.setTitleText(R.string.logoff_account);

        mobile = AppInfoManager.getInstance().getUserInfo().getMobile();

        // A null or empty number shows a toast and finishes the screen; the return skips the
        // masking, which needs characters to cut.
        if (TextUtils.isEmpty(mobile)) {
            showToast("暂未绑定手机号");
            finish();
            return;
        }

        // Keeps the first three and last four characters; for example "12345678901" becomes
        // "123****8901".
        String prefix = mobile.substring(0, 3);
        String suffix = mobile.substring(mobile.length() - 4);
        String phone = prefix + "****" + suffix;
        logoffAccountPhone.setText(phone);
    }

    @Override
    protected void initListener() {

        logoffAccountCodeAgainButton.setOnClickListener(v -> {
            if(NetChange.checkNet(mContext)){
                // A tap during the countdown does nothing, because onTick has set nextSend to
                // false; the button is also made unclickable.
                if (nextSend) {
                    // The timer starts before the request is made, so the button is locked whether
                    // or not sending succeeds.
                    countDownTimer.start();
                    logoffAccountCodeAgainButton.setClickable(false);
                    getSupportPresenter().sendSmsCode(mobile);
                }
            }else{
                ToastUtils.showShort(mContext.getString(R.string.net_no_canuse));
            }
        });

        loginPhoneCodeInput.setOnInputListener(new PhoneCodeView.OnInputListener() {
            @Override
            public void onSuccess(String code) {
                // Empty input is ignored, so the dialog opens only for a non-empty code.
                if (StringUtils.isEmpty(code)) return;

                // The soft keyboard is hidden before the dialog appears.
                KeyboardUtils.hideSoftInput(loginPhoneCodeInput);
                new AppNormalDialog(mContext)
                        .setTitleText(mContext.getString(R.string.app_write_off_title))
                        .setContentText(mContext.getString(R.string.app_write_off_content))
                        .setEndButtonText(mContext.getString(R.string.app_write_off_ok))
                        .setEndButtonTextColor(ContextCompat.getColor(mContext, R.color.colorFF4B6A))
                        .setStartButtonTextColor(mContext.getString(R.string.app_write_off_no), R.color.color1D1D27)
                        .setEndButtonOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The code is sent with the cancellation request only here, after
                                // the user confirms; the activity itself is passed along with it.
                                getSupportPresenter().logoffAccount(mActivity, code);
                            }
                        }).showDialog();
            }

            @Override
            public void onInput() {

            }
        });

    }

    @Override
    protected LogoffAccountPresenter initPresenter() {
        return new LogoffAccountPresenter();
    }

    @Override
    public void onSuccessSmsCode() {
        // Called by the presenter after a code is sent; it starts the same countdown and locks the
        // button again.
        countDownTimer.start();
        logoffAccountCodeAgainButton.setClickable(false);
    }

    /**
     * Counts 60000 ms in 1000 ms ticks. As a field initializer it exists from construction, before
     * initListener or onSuccessSmsCode can start it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            nextSend = false;

            // Whole seconds left, truncated: 59500 ms gives "59", so the label reads the get-code
            // text followed by "（59s)".
            String time = String.valueOf((int) (millisUntilFinished / 1000));
            logoffAccountCodeAgainButton.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorEEEEEE));
            logoffAccountCodeAgainButton.setText(TextUtils.isEmpty(time) ? getString(R.string.login_phone_code_get)
                    : getString(R.string.login_phone_code_get) + "（" + time + "s)");
        }

        @Override
        public void onFinish() {
            // Unlocks the button for a new request: resets the flag, restores the dark background,
            // white text and clickability.
            nextSend = true;
            logoffAccountCodeAgainButton.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color1D1D27));
            logoffAccountCodeAgainButton.setText(getString(R.string.login_phone_code_get));
            logoffAccountCodeAgainButton.setTextColor(Color.WHITE);
            logoffAccountCodeAgainButton.setClickable(true);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops ticks from updating the button after the activity is
        // destroyed.
        countDownTimer.cancel();
    }

}
