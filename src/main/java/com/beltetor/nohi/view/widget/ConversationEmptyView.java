/*
 * Empty-state LinearLayout. Each of its three constructors inflates one layout into the view and
 * keeps its text and image, which the setters then replace.
 */
package com.beltetor.nohi.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.beltetor.nohi.R;

public class ConversationEmptyView extends LinearLayout {
    private TextView messageEmptyText;
    private ImageView userEmptyImage;

    public ConversationEmptyView(Context context) {
        super(context);

        init(context);
    }

    public ConversationEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public ConversationEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * Inflating with this as the root attaches the children here and returns this view, so the
     * lookups search it directly. Every constructor calls this before the setters can be used.
     */
    public void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View inflate = inflater.inflate(R.layout.view_empty_heart_beat, this);

        messageEmptyText = inflate.findViewById(R.id.message_empty_text);
        userEmptyImage = inflate.findViewById(R.id.user_empty_image);
    }

    public void setAppEmptyViewText(String content) {
        messageEmptyText.setText(content);
    }

    /**
     * Takes a drawable resource id, not a Drawable.
     */
    public void setAppEmptyViewImage(@DrawableRes int imageResId) {
        userEmptyImage.setImageResource(imageResId);
    }
}
