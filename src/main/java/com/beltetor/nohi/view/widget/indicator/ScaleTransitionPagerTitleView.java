/*
 * Pager title that shrinks and grows as pages scroll, scaling itself between mMinScale and full
 * size on top of the parent's enter and leave handling.
 */
package com.beltetor.nohi.view.widget.indicator;

import android.content.Context;

import com.example.indicator.buildins.commonnavigator.titles.SimplePagerBoldTitleView;

/**
 * 大小渐变的指示器标签
 */
public class ScaleTransitionPagerTitleView extends SimplePagerBoldTitleView {
    /**
     * Scale of a title that is fully off; at full selection the scale is 1.0.
     */
    private float mMinScale = 0.92f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Linear from mMinScale at 0 to 1.0 at 1, the same on both axes; with 0.92 and
        // enterPercent 0.5 the scale is 0.96.
        setScaleX(mMinScale + (1.0f - mMinScale) * enterPercent);
        setScaleY(mMinScale + (1.0f - mMinScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Mirror of onEnter, going from 1.0 at leavePercent 0 down to mMinScale at 1, so 0.5 again
        // gives 0.96.
        setScaleX(1.0f + (mMinScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (mMinScale - 1.0f) * leavePercent);
    }

    public float getMinScale() {
        return mMinScale;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }
}
