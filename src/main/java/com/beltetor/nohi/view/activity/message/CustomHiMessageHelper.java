/*
 * Draws custom chat messages whose JSON payload parses into a PushCustomMsg, for two type codes.
 * Messages that are not custom elements return at once. Type 99 inflates a tips layout and adds it
 * as a whole item view with the content text. Type 98 adds an image layout as the bubble content,
 * loads the image with Glide when present, and opens the video player when the image is tapped and
 * a video url exists. Any other type draws nothing.
 */
package com.beltetor.nohi.view.activity.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.isuu.base.view.RoundImageView;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.JsonFormatUtils;
import com.beltetor.nohi.app.StringUtils;
import com.beltetor.nohi.module.entity.PushCustomMsg;
import com.beltetor.nohi.view.activity.video.VideoSuperPlayerActivity;

public class CustomHiMessageHelper implements IOnCustomMessageDrawListener {

    private Context context;

    public CustomHiMessageHelper(Context context) {
        this.context = context;
    }

    @Override
    public void onDraw(ICustomMessageViewGroup parent, MessageInfo messageInfo) {
        // Only custom elements carry the JSON data read below; text, image and other element types
        // are left to the kit's default rendering.
        if (messageInfo.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) return;
        PushCustomMsg customMsg = JsonFormatUtils.jsonToBean(messageInfo.getTimMessage().getCustomElem().getData(), PushCustomMsg.class);

        //展示欢迎提示
        if (customMsg.getType() == 99) {
            // Inflated with no parent and attachToRoot false; the message group attaches it
            // through addMessageItemView, which replaces the whole item rather than the bubble
            // content.
            View mHiRootView = LayoutInflater.from(context).inflate(R.layout.view_custom_tips_message_adapter_content, null, false);
            TextView viewCustomTipsMessageAdapterContentText = mHiRootView.findViewById(R.id.view_custom_tips_message_adapter_content_text);
            viewCustomTipsMessageAdapterContentText.setText(customMsg.getContent());
            parent.addMessageItemView(mHiRootView);
            //展示图片与视频
        } else if (customMsg.getType() == 98) {
            View mHiRootView = LayoutInflater.from(context).inflate(R.layout.view_custom_hi_message_adapter_content, null, false);
            // Added as bubble content first, then its children are looked up within the inflated
            // view.
            parent.addMessageContentView(mHiRootView);
            RoundImageView msgHiBodyImage = mHiRootView.findViewById(R.id.msg_hi_body_image);
            RelativeLayout msgHiBodyImageParent = mHiRootView.findViewById(R.id.msg_hi_body_image_parent);

            // An empty image url hides the whole image container rather than leaving a blank
            // image.
            if (StringUtils.isEmpty(customMsg.getImage())) {
                msgHiBodyImageParent.setVisibility(View.GONE);
            } else {
                Glide.with(context).load(customMsg.getImage()).into(msgHiBodyImage);
                msgHiBodyImageParent.setVisibility(View.VISIBLE);
            }

            // The click listener is set only when a video url exists; if the image url is empty
            // the container stays hidden, so there is no visible tap target even with a video.
            if (!StringUtils.isEmpty(customMsg.getVideo_url()))
                msgHiBodyImage.setOnClickListener(v -> VideoSuperPlayerActivity.startVideoSuperPlayerActivity(context, customMsg.getVideo_url()));
        }
    }
}
