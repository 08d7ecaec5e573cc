/*
 * Banner that shows an avatar and a line of text, stays visible for a given delay and then hides
 * itself. Tapping it opens the chat for the stored IM number when opening is turned on. The
 * setters return this so callers can chain them and end with showMessageNotifyPushView. The view
 * starts out GONE.
 */
package com.beltetor.nohi.view.widget.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.isuu.base.view.CircleImageView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.ImageLoadUtils;
import com.beltetor.nohi.app.StringUtils;
import com.beltetor.nohi.view.activity.message.MessageChatActivity;

public class MessageNotifyPushView extends LinearLayout {

    private LinearLayout pushNotifyViewParent;

    private CircleImageView pushNotifyViewImage;

    private TextView pushNotifyViewText;

    private Context context;

    private String imNumber;

    private String nickname;

    /**
     * Gate for the tap handler; it stays false until setStartMessageChat(true) is called.
     */
    private boolean isOpen;

    public MessageNotifyPushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public MessageNotifyPushView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_push_notify, this);
        pushNotifyViewParent = findViewById(R.id.push_notify_view_parent);
        pushNotifyViewImage = view.findViewById(R.id.push_notify_view_image);
        pushNotifyViewText = view.findViewById(R.id.push_notify_view_text);
        // A tap does nothing unless imNumber is non-empty and isOpen is true. An empty nickname is
        // replaced by imNumber, and that value is kept in the field for later taps.
        pushNotifyViewParent.setOnClickListener((v) -> {
            if (!StringUtils.isEmpty(imNumber) && isOpen) {
                nickname = StringUtils.isEmpty(nickname) ? imNumber : nickname;
                MessageChatActivity.startMessageChatActivity(context, imNumber, nickname);
            }
        });
        // Stays hidden until showMessageNotifyPushView makes it visible.
        setVisibility(GONE);
    }

    public MessageNotifyPushView setStartMessageChat(boolean isOpen) {
        this.isOpen = isOpen;
        return this;
    }

    public MessageNotifyPushView setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public MessageNotifyPushView setImNumber(String imNumber) {
        this.imNumber = imNumber;
        return this;
    }

    /**
     * Starts loading at once through ImageLoadUtils, using the context captured in the
     * constructor.
     */
    public MessageNotifyPushView setImageUrl(String imageUrl) {
        ImageLoadUtils.getInstance().displayImage(context, imageUrl, pushNotifyViewImage);
        return this;
    }

    public MessageNotifyPushView setTextContent(String text) {
        pushNotifyViewText.setText(text);
        return this;
    }

    /**
     * Makes the banner visible now and posts a hide on the parent child view after delayMills.
     * Image and text have to be set beforehand, since nothing here updates them.
     */
    public void showMessageNotifyPushView(long delayMills) {
        setVisibility(VISIBLE);
        pushNotifyViewParent.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }, delayMills);
    }
}
