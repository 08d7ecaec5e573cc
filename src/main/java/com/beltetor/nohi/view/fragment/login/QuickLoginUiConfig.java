/*
 * Builds the look of the one-tap phone login page and sends the alternate login choices back to
 * the caller. getUiConfig creates an "other phone" text button and inflates a bottom bar holding
 * WeChat and QQ icons and a rule text. It then passes both views, with the logo, masked number,
 * slogan, login button and privacy settings, to UnifyUiConfig.Builder. All three click paths
 * report to the one QuickLoginUiListener field. That field is read when a click happens, not when
 * the config is built, so setQuickLoginUiListener works whether it is called before or after
 * getUiConfig.
 */
package com.beltetor.nohi.view.fragment.login;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.isuu.base.utils.ScreenUtils;
import com.isuu.base.view.RoundTextView;
import com.jakewharton.rxbinding3.view.RxView;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.utils.LoginUiHelper;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.AppUtils;
import com.beltetor.nohi.app.Constants;
import com.beltetor.nohi.app.SpanTextUtils;
import com.beltetor.nohi.module.api.ApiSubscriber;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class QuickLoginUiConfig {


    /**
     * Shared by the WeChat, QQ and SMS click handlers, and null-checked in each one, so clicks do
     * nothing while no listener is set.
     */
    private QuickLoginUiListener quickLoginUiListener;

    /**
     * Each call creates new views and new click subscriptions; nothing is cached between calls.
     */
    public UnifyUiConfig getUiConfig(Context context) {

        RoundTextView roundTextView = new RoundTextView(context);
        roundTextView.setText(context.getString(R.string.app_login_other_phone));
        roundTextView.setTextSize(14);
        roundTextView.setGravity(Gravity.CENTER);
        roundTextView.setTextColor(ContextCompat.getColor(context, R.color.color888888));
        // dp2px turns the 270x45 dp size and the 306 dp top margin into pixels, so the button
        // keeps the same physical size on screens of any density.
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(AppUtils.dp2px(context, 270), AppUtils.dp2px(context, 45));
        relativeLayoutParams.setMargins(0, AppUtils.dp2px(context, 306), 0, 0);
        relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        roundTextView.setLayoutParams(relativeLayoutParams);


        // The layout is inflated with a null parent, so the root's own layout params are not
        // applied; the params below center it horizontally and pin it to the container bottom.
        RelativeLayout customView = (RelativeLayout) (LayoutInflater.from(context)
                .inflate(R.layout.custom_other_login, null));
        customView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.setMargins(0, 0, 0, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        customView.setLayoutParams(params);

        ImageView user_login_wechat_type = customView.findViewById(R.id.user_login_wechat_type);
        ImageView user_login_qq_type = customView.findViewById(R.id.user_login_qq_type);

        TextView user_login_rule = customView.findViewById(R.id.user_login_rule);
        // SpanTextUtils fills in and styles the rule text; this class only supplies the view.
        SpanTextUtils.SpanLoginRule(context, user_login_rule);


        // throttleFirst(1, SECONDS) lets through only the first click in each one-second window,
        // so a quick double tap on the WeChat icon calls onClickWeChat once.
        RxView.clicks(
                user_login_wechat_type
        ).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new ApiSubscriber<Unit>() {
                    @Override
                    public void onSuccess(Unit result) {
                        if (quickLoginUiListener != null) {
                            quickLoginUiListener.onClickWeChat();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });

        // The QQ icon gets the same one-second throttle, so it fires onClickQQ at most once per
        // window.
        RxView.clicks(
                user_login_qq_type
        ).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new ApiSubscriber<Unit>() {
                    @Override
                    public void onSuccess(Unit result) {
                        if (quickLoginUiListener != null) {
                            quickLoginUiListener.onClickQQ();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });


        // Sizes and offsets are plain numbers read by the SDK. Images such as the logo, the button
        // background and the checkbox states are given by resource name, not by id. The navigation
        // title is a newline drawn in a transparent color, so the bar shows no visible title. The
        // login button spans the full screen width from ScreenUtils.
        return new UnifyUiConfig.Builder()
                .setStatusBarColor(Color.WHITE)
                .setStatusBarDarkColor(true)
                .setHideNavigation(false)
                .setNavigationBackgroundColor(Color.WHITE)
                .setNavigationTitle("\n")
                .setNavigationTitleColor(Color.TRANSPARENT)
                .setLogoIconName("app_login_icon")
                .setLogoWidth(80)
                .setLogoHeight(80)
                .setLogoXOffset(0)
                .setLogoTopYOffset(34)
                .setHideLogo(false)
                .setMaskNumberColor(ContextCompat.getColor(context, R.color.color1C1C1C))
                .setMaskNumberSize(28)
                .setMaskNumberXOffset(0)
                .setMaskNumberTopYOffset(160)
                .setMaskNumberBottomYOffset(0)
                .setSloganSize(14)
                .setSloganColor(ContextCompat.getColor(context, R.color.color888888))
                .setSloganXOffset(0)
                .setSloganTopYOffset(210)
                .setSloganBottomYOffset(0)
                .setLoginBtnText(context.getString(R.string.login_phone_local))
                .setLoginBtnTextColor(Color.WHITE)
                .setLoginBtnBackgroundRes("ic_login_button_bg")
                .setLoginBtnWidth(ScreenUtils.getScreenWidth())
                .setLoginBtnHeight(49)
                .setLoginBtnTextSize(17)
                .setLoginBtnXOffset(0)
                .setLoginBtnTopYOffset(254)
                .setLoginBtnBottomYOffset(0)
                .setPrivacyTextStart("登录注册即同意")
                .setProtocolText("用户协议")
                .setProtocolLink(Constants.HTML_PROTOCOL)
                .setProtocol2Text("隐私政策")
                .setProtocol2Link(Constants.HTML_PRIVACY)
                .setPrivacyTextColor(ContextCompat.getColor(context, R.color.color888888))
                .setPrivacyProtocolColor(ContextCompat.getColor(context, R.color.colorAccent))
                .setHidePrivacyCheckBox(false)
                .setPrivacyXOffset(0)
                .setPrivacyState(true)
                .setPrivacySize(12)
                .setPrivacyBottomYOffset(15)
                .setPrivacyTextGravityCenter(true)
                .setCheckedImageName("yd_checkbox_checked2")
                .setUnCheckedImageName("yd_checkbox_unchecked2")
                .setProtocolPageNavTitle("服务条款")
                .setProtocolPageNavColor(Color.WHITE)
                // 自定义控件（微信图标）
                .addCustomView(customView, "relative", 0, null)
                .addCustomView(roundTextView, "sms_btn", 0, new LoginUiHelper.CustomViewListener() {
                    // The SMS choice is wired through the SDK's CustomViewListener, not RxView, so
                    // it has no click throttle, unlike the two icons.
                    @Override
                    public void onClick(Context context, View view) {
                        if (quickLoginUiListener != null) {
                            quickLoginUiListener.onClickSms();
                        }
                    }
                })
                .build(context);
    }


    /**
     * Replaces any earlier listener; passing null turns all three callbacks into no-ops.
     */
    public void setQuickLoginUiListener(QuickLoginUiListener quickLoginUiListener) {
        this.quickLoginUiListener = quickLoginUiListener;
    }

    /**
     * One callback for each alternate login route offered beside the one-tap button.
     */
    public interface QuickLoginUiListener {
        void onClickWeChat();

        void onClickQQ();

        void onClickSms();
    }

}
