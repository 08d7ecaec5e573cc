// Stand-in for the TUIKit title bar (TUIKit is not served): back, partner's head, title, audio call, right text and right icon, built in code.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import static com.tencent.qcloud.tim.uikit.utils.UIKitUtils.dp;

/**
 * Children sit left to right in the order added, so the title's weight of 1 pushes the call
 * button, right text and right icon to the far end; the back arrow stays hidden until a left-click
 * listener is set.
 */
public class TitleBarLayout extends LinearLayout {
    private final ImageView leftIcon;
    private final ImageView headImage;
    private final TextView middleTitle;
    private final ImageView audioCallButton;
    private final TextView rightTitle;
    private final ImageView rightIcon;

    public TitleBarLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        setMinimumHeight(dp(48));
        leftIcon = icon(android.R.drawable.ic_menu_revert, 44);
        leftIcon.setVisibility(GONE);
        headImage = icon(0, 32);
        middleTitle = new TextView(context);
        middleTitle.setTextSize(17);
        middleTitle.setTypeface(Typeface.DEFAULT_BOLD);
        middleTitle.setTextColor(Color.BLACK);
        middleTitle.setSingleLine(true);
        middleTitle.setPadding(dp(8), 0, dp(8), 0);
        addView(middleTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        audioCallButton = icon(android.R.drawable.ic_menu_call, 44);
        rightTitle = new TextView(context);
        rightTitle.setTextSize(15);
        addView(rightTitle);
        rightIcon = icon(android.R.drawable.ic_menu_more, 44);
    }

    private ImageView icon(int res, int sizeDp) {
        ImageView v = new ImageView(getContext());
        if (res != 0) v.setImageResource(res);
        v.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams lp = new LayoutParams(dp(sizeDp), dp(sizeDp));
        lp.leftMargin = dp(4);
        addView(v, lp);
        return v;
    }

    /** Shows the back arrow and runs {@code l} on it. */
    public void setOnLeftClickListener(View.OnClickListener l) {
        leftIcon.setVisibility(VISIBLE);
        leftIcon.setOnClickListener(l);
    }

    public ImageView getHeadImageView() {
        return headImage;
    }

    public TextView getMiddleTitle() {
        return middleTitle;
    }

    public View getAudioCallButton() {
        return audioCallButton;
    }

    public TextView getRightTitle() {
        return rightTitle;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }
}
