// Stand-in for the unpublished com.isuu base library: a TextView drawn in bold.
package com.isuu.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AppBoldTextView extends AppCompatTextView {

    public AppBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getPaint().setFakeBoldText(true);
    }
}
