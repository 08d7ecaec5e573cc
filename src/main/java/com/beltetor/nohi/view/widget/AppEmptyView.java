/*
 * Placeholder view for empty pages. Both constructors inflate a fixed layout into this
 * RelativeLayout and keep its image and text children, which the two setters then change.
 */
package com.beltetor.nohi.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltetor.nohi.R;

/**
 * 空页面view
 */

public class AppEmptyView extends RelativeLayout {

    private ImageView appEmptyViewImage;
    private TextView appEmptyViewText;

    public AppEmptyView(Context context) {
        super(context);

        initView(context);
    }

    public AppEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public void setAppEmptyViewImage(int resId) {
        appEmptyViewImage.setImageResource(resId);
    }

    public void setAppEmptyViewText(String text) {
        appEmptyViewText.setText(text);
    }

    /**
     * Inflating with this as the root attaches the layout's children here and returns this view,
     * so the lookups search it directly. Both constructors run this before either setter can be
     * used.
     */
    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.app_empty_view, this);
        appEmptyViewImage = view.findViewById(R.id.app_empty_view_image);
        appEmptyViewText = view.findViewById(R.id.app_empty_view_text);
    }
}
