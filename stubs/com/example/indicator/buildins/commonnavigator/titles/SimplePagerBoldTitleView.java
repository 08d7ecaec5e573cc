// Stand-in for a pager title view of a MagicIndicator copy (not served): a centred one-line title that turns bold as its page comes in.
package com.example.indicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class SimplePagerBoldTitleView extends AppCompatTextView {
    public SimplePagerBoldTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setBold(enterPercent >= 0.5f);
    }

    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setBold(leavePercent < 0.5f);
    }

    private void setBold(boolean bold) {
        getPaint().setFakeBoldText(bold);
        invalidate();
    }
}
