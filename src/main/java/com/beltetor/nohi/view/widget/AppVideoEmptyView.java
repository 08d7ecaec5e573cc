/*
 * Empty-page placeholder for video lists. Both constructors inflate a layout holding a message
 * text into this RelativeLayout, and setAppEmptyViewText replaces that message.
 */
package com.beltetor.nohi.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltetor.nohi.R;

/**
 * 空页面view
 */

public class AppVideoEmptyView extends RelativeLayout {

    private TextView appEmptyViewText;

    public AppVideoEmptyView(Context context) {
        super(context);
        initView(context);
    }

    public AppVideoEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setAppEmptyViewText(String text) {
        appEmptyViewText.setText(text);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.app_video_empty_view, this);
        // Only the message TextView is kept; the layout is attached to this view because this is
        // passed as the inflate root.
        appEmptyViewText = view.findViewById(R.id.app_video_empty_text_msg);
    }
}
