/*
 * Builds SpannableStrings for TextViews in which chosen phrases become tappable links or are only
 * restyled. Each method finds phrase positions with indexOf, sets a ClickableSpan over each range,
 * puts the text on the view and then sets LinkMovementMethod. The spans override updateDrawState
 * to replace the default link look with a fixed color and no underline (the rule link keeps its
 * underline). Their onClick opens AppWebViewActivity or VideoSuperPlayerActivity, and some leave
 * onClick empty so they only color text. The given Context is captured by the spans for as long as
 * the text is shown.
 */
package com.beltetor.nohi.app;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beltetor.nohi.R;
import com.beltetor.nohi.view.activity.setting.AppWebViewActivity;
import com.beltetor.nohi.view.activity.video.VideoSuperPlayerActivity;

/**
 * 特殊文本 文案处理
 */

public class SpanTextUtils {
    private static final String TAG = "SpanTextUtils";

    /**
     * Marks three ranges in a fixed consent sentence and sends each tap to AppWebViewActivity with
     * the protocol or privacy page and a page title.
     */
    public static void SpanLoginRule(Context context, TextView secondTv) {
        SpannableString mSCS = new SpannableString("登录注册即同意中国移动认证服务条款、用户协议与隐私政策");
        String ss = mSCS.toString();
        // Each range starts at one keyword and ends two characters past a later two-character
        // keyword; all six words occur in the literal above, so none of these indexes is -1.
        int carrierIndex = ss.indexOf("中国移动");
        int termsIndex = ss.indexOf("条款");
        int userIndex = ss.indexOf("用户");
        int agreementIndex = ss.indexOf("协议");
        int privacyIndex = ss.indexOf("隐私");
        int policyIndex = ss.indexOf("政策");

        // Each span calls super first, then overrides the link color and underline set there with
        // color1C1C1C, no underline and no shadow.
        ClickableSpan clickableBannedUrlSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppWebViewActivity.startAppWebViewActivity(context, Constants.HTML_PROTOCOL, "中国移动认证服务条款");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(context, R.color.color1C1C1C));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };

        ClickableSpan clickableBannedUrlSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppWebViewActivity.startAppWebViewActivity(context, Constants.HTML_PROTOCOL, "用户协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(context, R.color.color1C1C1C));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        ClickableSpan clickableBannedUrlSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppWebViewActivity.startAppWebViewActivity(context, Constants.HTML_PRIVACY, "隐私政策");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(context, R.color.color1C1C1C));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };

        // In this 27-character sentence the ranges are 7 to 17, 18 to 22 and 23 to 27; ends are
        // exclusive, so the first stops before the separator at 17 and the last ends at the
        // string's end.
        mSCS.setSpan(clickableBannedUrlSpan, carrierIndex, termsIndex + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mSCS.setSpan(clickableBannedUrlSpan1, userIndex, agreementIndex + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mSCS.setSpan(clickableBannedUrlSpan2, privacyIndex, policyIndex + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        secondTv.setText(mSCS);
        // LinkMovementMethod routes touches on the TextView to the spans; without it onClick never
        // runs.
        secondTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Handles a localized rule string in three forms, choosing the branch by which form of the
     * agreement word it contains; type decides the span colors and whether taps open pages.
     */
    public static void SpanLoginCodePhoneRule(Context context, TextView secondTv, int type) {
        String appRule = context.getString(R.string.login_phone_code_rule);
        int userStart = 0;
        int userEnd = 0;
        int privacyStart = 0;
        int privacyEnd = 0;
        String userTitle = "";
        String privacyTitle = "";
        // If no branch matches, every index stays 0 and both titles stay empty, so both spans are
        // zero-length at the start and cover no text.
        if (appRule.contains("协议")) {
            userStart = appRule.indexOf("用户");
            userEnd = appRule.indexOf("协议") + 2;
            privacyStart = appRule.indexOf("隐私");
            privacyEnd = appRule.indexOf("政策") + 2;
            userTitle = "用户协议";
            privacyTitle = "隐私政策";
        } else if (appRule.contains("協議")) {
            userStart = appRule.indexOf("用戶");
            userEnd = appRule.indexOf("協議") + 2;
            privacyStart = appRule.indexOf("隱私");
            privacyEnd = appRule.indexOf("政策") + 2;
            userTitle = "用戶協議";
            privacyTitle = "隱私政策";
        } else if (appRule.contains("user protocol")) {
            // indexOf returns the first "user" anywhere in the string, so the span starts there
            // even if that word occurs before "user protocol".
            userStart = appRule.indexOf("user");
            // The user span ends right after the 8 letters of "protocol", the privacy span right
            // after the 6 letters of "policy".
            userEnd = appRule.indexOf("protocol") + 8;
            privacyStart = appRule.indexOf("privacy");
            privacyEnd = appRule.indexOf("policy") + 6;

            userTitle = "user protocol";
            privacyTitle = "privacy policy";
        }
        SpannableString mSCS = new SpannableString(appRule);

        // The anonymous spans can only capture effectively final locals, and userTitle is
        // reassigned in the branches, so it is copied first; finalPrivacyTitle exists for the same
        // reason.
        String finalUserTitle = userTitle;
        ClickableSpan clickableBannedUrlSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // With LOGIN_CODE0 the span is drawn but taps do nothing; every other type opens
                // the page.
                if (type != Constants.APP_LOGIN_XIEYI.LOGIN_CODE0.ordinal()) {
                    AppWebViewActivity.startAppWebViewActivity(context, Constants.HTML_PROTOCOL, finalUserTitle);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // LOGIN_OTHER and LOGIN_CODE1 get color1C1C1C, LOGIN_CODE0 gets colorPrimaryDark,
                // and any other type keeps the link color that super set.
                if (type == Constants.APP_LOGIN_XIEYI.LOGIN_OTHER.ordinal() || type == Constants.APP_LOGIN_XIEYI.LOGIN_CODE1.ordinal()) {
                    ds.setColor(ContextCompat.getColor(context, R.color.color1C1C1C));
                } else if (type == Constants.APP_LOGIN_XIEYI.LOGIN_CODE0.ordinal()) {
                    ds.setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                }
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };

        String finalPrivacyTitle = privacyTitle;
        ClickableSpan clickableBannedUrlSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (type != Constants.APP_LOGIN_XIEYI.LOGIN_CODE0.ordinal()) {
                    AppWebViewActivity.startAppWebViewActivity(context, Constants.HTML_PRIVACY, finalPrivacyTitle);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                if (type == Constants.APP_LOGIN_XIEYI.LOGIN_OTHER.ordinal() || type == Constants.APP_LOGIN_XIEYI.LOGIN_CODE1.ordinal()) {
                    ds.setColor(ContextCompat.getColor(context, R.color.color1C1C1C));
                } else if (type == Constants.APP_LOGIN_XIEYI.LOGIN_CODE0.ordinal()) {
                    ds.setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                }
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };

        // Ends are exclusive, so the added lengths make each range include its last word: with
        // "user protocol" at index 10, "protocol" is at 15 and userEnd is 23, covering indexes 10
        // to 22.
        mSCS.setSpan(clickableBannedUrlSpan1, userStart, userEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mSCS.setSpan(clickableBannedUrlSpan2, privacyStart, privacyEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        secondTv.setText(mSCS);
        // Only LOGIN_CODE0 sets the tap highlight, to the same color as its span text.
        if (type == Constants.APP_LOGIN_XIEYI.LOGIN_CODE0.ordinal()) {
            secondTv.setHighlightColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        }
        secondTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same flow as the login-code method but on a different string resource, with ranges that also
     * take in the book-title brackets around each name; taps always open the pages and the color
     * never depends on a type.
     */
    public static void AppAgreeUserUnderstanding(Context context, TextView secondTv) {
        String appRule = context.getString(R.string.app_state_hint_text);
        int userStart = 0;
        int userEnd = 0;
        int privacyStart = 0;
        int privacyEnd = 0;
        String userTitle = "";
        String privacyTitle = "";
        if (appRule.contains("协议")) {
            // The range starts at the opening bracket and ends two past the last character plus
            // closing bracket: a six-character bracketed title at index 5 has its closing pair at
            // 9, giving 5 to 11.
            userStart = appRule.indexOf("《用户");
            userEnd = appRule.indexOf("议》") + 2;
            privacyStart = appRule.indexOf("《隐私");
            privacyEnd = appRule.indexOf("策》") + 2;
            userTitle = "用户协议";
            privacyTitle = "隐私政策";
        } else if (appRule.contains("協議")) {
            userStart = appRule.indexOf("《用戶");
            userEnd = appRule.indexOf("議》") + 2;
            privacyStart = appRule.indexOf("《隱私");
            privacyEnd = appRule.indexOf("策》") + 2;
            userTitle = "用戶協議";
            privacyTitle = "隱私政策";
        } else if (appRule.contains("user protocol")) {
            userStart = appRule.indexOf("user");
            userEnd = appRule.indexOf("protocol") + 8;
            privacyStart = appRule.indexOf("privacy");
            privacyEnd = appRule.indexOf("policy") + 6;
            userTitle = "user protocol";
            privacyTitle = "privacy policy";
        }
        SpannableString mSCS = new SpannableString(appRule);

        String finalUserTitle = userTitle;
        ClickableSpan clickableBannedUrlSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppWebViewActivity.startAppWebViewActivity(context, Constants.HTML_PROTOCOL, finalUserTitle);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(context, R.color.color1C1C1C));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };

        String finalPrivacyTitle = privacyTitle;
        ClickableSpan clickableBannedUrlSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppWebViewActivity.startAppWebViewActivity(context, Constants.HTML_PRIVACY, finalPrivacyTitle);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(context, R.color.color1C1C1C));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };

        mSCS.setSpan(clickableBannedUrlSpan1, userStart, userEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mSCS.setSpan(clickableBannedUrlSpan2, privacyStart, privacyEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        secondTv.setText(mSCS);
        secondTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Colors the label before waitTime white through a span whose onClick is empty, so the span
     * only styles text.
     */
    public static void setOtherVideoWaitTime(Context context, String waitTime, TextView secondTv_wait_time) {
        String textS = "剩余时间：" + waitTime;
        SpannableString mSCS = new SpannableString(textS);
        String ss = mSCS.toString();
        int remainIndex = ss.indexOf("剩余");
        int timeIndex = ss.indexOf("时间：");
        ClickableSpan clickableSpan4 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(context, R.color.colorWhite));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }

            @Override
            public void onClick(View widget) {
            }
        };
        // The label is five characters: remainIndex is 0 and timeIndex is 2, so the span is 0 to 5
        // and the waitTime part keeps the TextView's own color.
        mSCS.setSpan(clickableSpan4, remainIndex, timeIndex + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        secondTv_wait_time.setText(mSCS);
        secondTv_wait_time.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Turns desc into links: the rule phrase opens url titled with app_about_rule, and when a
     * video phrase and videoUrl are both present, the text from the view word to the end plays
     * videoUrl.
     */
    public static void setAppNoHiSpan(Context context, TextView textView, String desc, String url, String videoUrl) {
        SpannableString mSCS = new SpannableString(desc);
        String ss = mSCS.toString();
        int ruleIndex = ss.indexOf("用户行为");
        int normsIndex = ss.indexOf("规范");
        int viewIndex = ss.indexOf("查看");


        ClickableSpan clickableBannedUrlSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppWebViewActivity.startAppWebViewActivity(context, url, context.getString(R.string.app_about_rule));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(context, R.color.colorFF4B6A));
                ds.setUnderlineText(true);
                ds.clearShadowLayer();
            }
        };
        // viewIndex is the first view word in desc, so if that word occurs before the view-video
        // phrase the video span starts there and runs to the end.
        if (desc.contains("查看视频") && !TextUtils.isEmpty(videoUrl)) {
            ClickableSpan clickableSpanForVideo = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    VideoSuperPlayerActivity.startVideoSuperPlayerActivity(context, videoUrl);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(context, R.color.colorFF4B6A));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            };
            mSCS.setSpan(clickableSpanForVideo, viewIndex, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // Both rule keywords must be in desc with the end word after the start: a missing one
        // gives -1, and setSpan throws on a negative start or an end before the start.
        mSCS.setSpan(clickableBannedUrlSpan1, ruleIndex, normsIndex + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(mSCS);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     *  完善资料，点击名字
     * @param login_name_content_text
     * @param tv_login_name_content
     */
    @Deprecated
    public static void setAppNoHiNameSpan(Context context, String login_name_content_text, TextView tv_login_name_content) {
        // A null name is concatenated as the text "null".
        String textS = "" + login_name_content_text + "，你好呀！欢迎加入NoHi。现在开启你的全新视界，喜欢Ta拍视频打招呼，和志同道合的人一起探索新鲜事物吧～";
        // Splitting on the full-width comma makes items[0] the name up to its first such comma; an
        // empty name gives an empty first item and a zero-length span.
        String[] items = textS.split("，");
        SpannableString mSCS = new SpannableString(textS);
        ClickableSpan clickableBannedUrlSpan0 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setFakeBoldText(true);
                ds.setColor(ContextCompat.getColor(context, R.color.color1C1C1C));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }

            @Override
            public void onClick(View widget) {
            }
        };
        String firstItem = "";
        if (items.length > 0) {
            firstItem = items[0];
        }
        // Bold color1C1C1C covers index 0 through the end of the first item only; onClick is
        // empty, so the span only styles the name.
        mSCS.setSpan(clickableBannedUrlSpan0, 0, firstItem.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_login_name_content.setText(mSCS);
        tv_login_name_content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 完善资料，点击名字
     *
     * @param textS
     * @param tv_login_name_content
     */
    public static void setAppNoHiNameSpan(String textS, TextView tv_login_name_content) {
        // This overload shows the text as given, with no span or styling.
        tv_login_name_content.setText(textS);
    }
}
