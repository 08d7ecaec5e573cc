/*
 * Main login screen with phone and WeChat login, both blocked until the privacy agreement icon is
 * switched on through mIsSelectPrivacy. A phone tap asks the presenter to verify permissions, and
 * the result comes back through onSuccessVerifyPermissions or onFailureVerifyPermissions. On
 * success it goes on to loginOnPass. On failure a dialog offers the same loginOnPass or the app
 * settings page. A WeChat tap calls loginWeChatAuth directly. onLoginSuccess opens MainActivity
 * and finishes.
 */
package com.beltetor.nohi.view.activity.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.jakewharton.rxbinding3.view.RxView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.Constants;
import com.beltetor.nohi.app.SpanTextUtils;
import com.beltetor.nohi.base.BaseActivity;
import com.beltetor.nohi.contract.LoginCoreContract;
import com.beltetor.nohi.module.api.ApiSubscriber;
import com.beltetor.nohi.module.entity.UserEntity;
import com.beltetor.nohi.presenter.LoginCorePresenter;
import com.beltetor.nohi.view.activity.MainActivity;
import com.beltetor.nohi.view.widget.AppNormalDialog;
import com.beltetor.nohi.view.widget.AppStateView;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class LoginMainActivity extends BaseActivity<LoginCorePresenter> implements LoginCoreContract.View {
    /**
     * 去登录界面
     */
    public static void startLoginMainActivity(Context context) {
        context.startActivity(new Intent(context, LoginMainActivity.class));
    }

    /**
     * Starts false, so both login buttons only show a toast until the user taps the agreement
     * icon. Only that icon's listener changes this flag.
     */
    boolean mIsSelectPrivacy;

    @BindView(R.id.other_login_title)
    TextView otherLoginTitle;
    @BindView(R.id.other_login_wechat)
    ImageView otherLoginWeChat;
    @BindView(R.id.other_login_phone)
    ImageView otherLoginPhone;
    @BindView(R.id.other_login_span_text)
    TextView otherLoginSpanText;
    @BindView(R.id.ivRadioSelectAgree)
    ImageView ivRadioSelectAgree;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        // The ordinal of LOGIN_OTHER picks which span rule SpanLoginCodePhoneRule applies to the
        // agreement text.
        SpanTextUtils.SpanLoginCodePhoneRule(mContext, otherLoginSpanText, Constants.APP_LOGIN_XIEYI.LOGIN_OTHER.ordinal());
        // AppStateView is given a callback that finishes this activity.
        AppStateView appView = new AppStateView(mContext);
        appView.show(() -> {
            finish();
        });
    }

    @Override
    protected void initListener() {
        // throttleFirst lets the first tap through and drops the rest for three seconds. For
        // example, taps at 0s, 1s and 2.5s give one call, and a tap at 3.1s gets through again.
        RxView.clicks(otherLoginPhone).throttleFirst(3, TimeUnit.SECONDS).subscribe(new ApiSubscriber<Unit>() {
            @Override
            public void onSuccess(Unit unit) {
                // The check comes after the throttle, so a tap refused for the missing agreement
                // still starts the three-second window.
                if (!mIsSelectPrivacy) {
                    Toast.makeText(mActivity, "请选择同意隐私权限", Toast.LENGTH_SHORT).show();
                    return;
                }
                getSupportPresenter().verifyPermissions(mActivity);
            }

            @Override
            public void onFailure(String message) {

            }
        });
        // Uses a plain click listener with no throttle, so every tap calls loginWeChatAuth once
        // the agreement is on.
        otherLoginWeChat.setOnClickListener(v -> {
            if (!mIsSelectPrivacy) {
                Toast.makeText(mActivity, "请选择同意隐私权限", Toast.LENGTH_SHORT).show();
                return;
            }

            getSupportPresenter().loginWeChatAuth(mActivity);
        });
        ivRadioSelectAgree.setOnClickListener(view -> {
            // Each tap flips the flag and sets the matching checked or unchecked icon, so the
            // image always shows the current flag.
            mIsSelectPrivacy = !mIsSelectPrivacy;
            if (mIsSelectPrivacy) {
                ivRadioSelectAgree.setImageResource(R.mipmap.onekey_checked);
            } else {
                ivRadioSelectAgree.setImageResource(R.mipmap.onekey_unchecked);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_main;
    }


    @Override
    protected LoginCorePresenter initPresenter() {
        return new LoginCorePresenter();
    }

    @Override
    public void onSuccessSmsCode() {


    }

    @Override
    public void onSuccessVerifyPermissions() {

        // Adds the translucent status bar flag just before loginOnPass. The dialog's start button
        // does the same.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        getSupportPresenter().loginOnPass(mActivity);
    }

    @Override
    public void onFailureVerifyPermissions() {
        // The start button, with the cancel text, still goes on to loginOnPass without the
        // permissions. The end button opens settings.
        new AppNormalDialog(mContext)
                .setTitleText(mContext.getString(R.string.app_hint))
                .setContentText(mContext.getString(R.string.app_permission_no))
                .setEndButtonText(mContext.getString(R.string.app_write_off_ok))
                .setEndButtonTextColor(ContextCompat.getColor(mContext, R.color.colorFF4B6A))
                .setStartButtonTextColor(mContext.getString(R.string.app_to_cancel), R.color.color1D1D27)
                .setStartButtonOnClickListener(v -> {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    getSupportPresenter().loginOnPass(mActivity);
                })
                .setEndButtonOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // 跳转应用详情设置页，失败时打开系统设置
                        Intent intent = new Intent();
                        try {
                            // FLAG_ACTIVITY_NEW_TASK lets the settings screen start in its own
                            // task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                Log.e("HLQ_Struggle", "APPLICATION_DETAILS_SETTINGS");
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                // Points the app details page at this package through a package:
                                // URI.
                                intent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
                            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                intent.putExtra("com.android.settings.ApplicationPkgName", mActivity.getPackageName());
                            }
                            mActivity.startActivity(intent);
                        } catch (Exception e) {
                            // If startActivity throws, for example because nothing handles the
                            // intent, the general system settings screen opens instead.
                            Log.e("HLQ_Struggle", e.getLocalizedMessage());
                            Intent intent2 = new Intent(Settings.ACTION_SETTINGS);
                            mActivity.startActivity(intent2);
                        }

                    }
                })
                .showDialog();
    }

    /**
     * 登录完成回调
     *
     * @param userEntity 用户信息
     */
    @Override
    public void onLoginSuccess(UserEntity userEntity) {
        // Unlike LoginBindActivity, this goes straight to MainActivity without checking the
        // profile.
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }

}
