/*
 * Title bar built entirely in code. The constructor creates a start icon, a centred bold title and
 * two end views, a text and an icon; both end views start hidden, and the end setters show one
 * while hiding the other. Clicks on the start icon go to the start listener if one is set;
 * otherwise they call onBackPressed on the hosting Activity, found by unwrapping the context.
 * Clicks on either end view go to the end listener, if there is one. onMeasure pins the height to
 * the minimum height unless the parent gives an exact height.
 */
package com.beltetor.nohi.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.beltetor.nohi.R;
import com.beltetor.nohi.app.AppUtils;
import com.beltetor.nohi.module.listener.OnAppBarEndViewListener;
import com.beltetor.nohi.module.listener.OnAppBarStartViewListener;

/**
 * The screens' title bar: a start icon (back by default), a centred title and an end text or icon.
 */
public class AppTitleBarLayout extends RelativeLayout {

    private ImageView startImageView;
    private TextView titleView;
    private TextView endTextView;
    private ImageView endImageView;
    /**
     * While null, the start icon falls back to the Activity's back action.
     */
    private OnAppBarStartViewListener onAppBarStartViewListener;
    /**
     * While null, clicks on the end views do nothing.
     */
    private OnAppBarEndViewListener onAppBarEndViewListener;

    public AppTitleBarLayout(Context context) {
        this(context, null);
    }

    public AppTitleBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppTitleBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Horizontal padding on the icons and end text widens their touch area beyond the size of
        // the drawable or text.
        int padding = AppUtils.dp2px(context, 15);
        // The minimum height doubles as the fixed height that onMeasure enforces.
        setMinimumHeight(AppUtils.dp2px(context, 48));
        setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));

        startImageView = new ImageView(context);
        startImageView.setPadding(padding, 0, padding, 0);
        startImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        startImageView.setImageResource(R.drawable.ic_back_black);
        // MATCH_PARENT height makes the icon's whole bar height clickable, and is the reason
        // onMeasure must fix the bar's own height.
        LayoutParams startParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        startParams.addRule(ALIGN_PARENT_START);
        startParams.addRule(CENTER_VERTICAL);
        addView(startImageView, startParams);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.color1C1C1C));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT centres the title on the whole bar, not between the side views, so a
        // long title can run under them.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        endTextView = new TextView(context);
        endTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        endTextView.setGravity(Gravity.CENTER);
        endTextView.setPadding(padding, 0, padding, 0);
        // Both end views share the ALIGN_PARENT_END spot and start hidden, so the end setters must
        // keep at most one of them visible.
        endTextView.setVisibility(GONE);
        LayoutParams endTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        endTextParams.addRule(ALIGN_PARENT_END);
        endTextParams.addRule(CENTER_VERTICAL);
        addView(endTextView, endTextParams);

        endImageView = new ImageView(context);
        endImageView.setPadding(padding, 0, padding, 0);
        endImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        endImageView.setVisibility(GONE);
        LayoutParams endImageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        endImageParams.addRule(ALIGN_PARENT_END);
        endImageParams.addRule(CENTER_VERTICAL);
        addView(endImageView, endImageParams);

        // The lambda reads the listener field at click time, so a listener set later still takes
        // effect.
        startImageView.setOnClickListener(v -> {
            if (onAppBarStartViewListener != null) {
                onAppBarStartViewListener.onClick(v);
            } else {
                // If no Activity is found, the click does nothing.
                Activity activity = findActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        // One handler serves both end views, so the listener tells text from icon only by the View
        // passed in.
        OnClickListener endClick = v -> {
            if (onAppBarEndViewListener != null) {
                onAppBarEndViewListener.onClick(v);
            }
        };
        endTextView.setOnClickListener(endClick);
        endImageView.setOnClickListener(endClick);
    }

    /** A wrap_content bar keeps its 48dp: its match_parent children would stretch it over the screen. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A wrap_content or unspecified height arrives as AT_MOST or UNSPECIFIED, and both become
        // an exact minimum height, 48dp by default.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMinimumHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private Activity findActivity() {
        Context context = getContext();
        // The view's context may be a wrapper such as a ContextThemeWrapper. Walking the base
        // contexts finds the Activity beneath, and a base that is not a ContextWrapper ends the
        // search with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * String-resource overload; an int argument selects this one, not the String version.
     */
    public void setTitleText(@StringRes int title) {
        titleView.setText(title);
    }

    public void setStartImageResource(@DrawableRes int resId) {
        startImageView.setImageResource(resId);
    }

    /**
     * Showing the icon hides the end text, and setEndText does the reverse.
     */
    public void setEndImageResource(@DrawableRes int resId) {
        endImageView.setImageResource(resId);
        endImageView.setVisibility(VISIBLE);
        endTextView.setVisibility(GONE);
    }

    public void setEndText(String text) {
        endTextView.setText(text);
        endTextView.setVisibility(VISIBLE);
        endImageView.setVisibility(GONE);
    }

    /**
     * Takes a colour value, not a colour resource id.
     */
    public void setEndTextColor(int color) {
        endTextView.setTextColor(color);
    }

    /**
     * Replaces the white background set in the constructor.
     */
    public void setBackgroundTransparent() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Gives direct access to the start icon, for changes the setters do not cover.
     */
    public ImageView getAppTitleBarLayoutStartImageView() {
        return startImageView;
    }

    public void setOnAppBarStartViewListener(OnAppBarStartViewListener listener) {
        this.onAppBarStartViewListener = listener;
    }

    public void setOnAppBarEndViewListener(OnAppBarEndViewListener listener) {
        this.onAppBarEndViewListener = listener;
    }
}
