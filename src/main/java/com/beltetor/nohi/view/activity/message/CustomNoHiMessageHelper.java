/*
 * Renders every custom chat message into the same card layout, filling it from a PushCustomMsg
 * parsed from the message's JSON. Title and detail button depend on the type and url_type fields,
 * the image shows only when an image url exists, and the body text is styled by type. A click on
 * the card routes by url_type to the profile page, the main screen, a web view, the conversation
 * list or the video player. The Context passed to the constructor is used for inflation, image
 * loading and every navigation.
 */
package com.beltetor.nohi.view.activity.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.ImageLoadUtils;
import com.beltetor.nohi.app.JsonFormatUtils;
import com.beltetor.nohi.app.SpanTextUtils;
import com.beltetor.nohi.app.StringUtils;
import com.beltetor.nohi.module.entity.PushCustomMsg;
import com.beltetor.nohi.view.activity.MainActivity;
import com.beltetor.nohi.view.activity.mine.MineHomePageActivity;
import com.beltetor.nohi.view.activity.setting.AppWebViewActivity;
import com.beltetor.nohi.view.activity.video.VideoSuperPlayerActivity;

public class CustomNoHiMessageHelper implements IOnCustomMessageDrawListener {
    private Context context;

    public CustomNoHiMessageHelper(Context context) {
        this.context = context;
    }

    @Override
    public void onDraw(ICustomMessageViewGroup parent, MessageInfo messageInfo) {
        // Non-custom elements carry no JSON payload, so they are left to the kit's default
        // rendering.
        if (messageInfo.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) return;
        // customMsg is final because the click listener below reads it when tapped, after onDraw
        // returns.
        final PushCustomMsg customMsg = JsonFormatUtils.jsonToBean(messageInfo.getTimMessage()
                .getCustomElem().getData(), PushCustomMsg.class);
        View mPushMessageRootView = LayoutInflater.from(context).inflate(R.layout.view_custom_message_adapter_content, null, false);
        parent.addMessageContentView(mPushMessageRootView);
        LinearLayout rootViewCustomMessageAdapterContent = mPushMessageRootView.findViewById(R.id.root_view_custom_message_adapter_content);
        TextView viewCustomMessageTextView = mPushMessageRootView.findViewById(R.id.view_custom_message_text_view);
        ImageView viewCustomMessageImageView = mPushMessageRootView.findViewById(R.id.view_custom_message_image_view);
        TextView viewCustomMessageDetailButton = mPushMessageRootView.findViewById(R.id.view_custom_message_detail_button);
        TextView viewCustomMessageTextTitle = mPushMessageRootView.findViewById(R.id.view_custom_message_text_title);

        // The title shows only for type 3 with a non-empty title; for example, type 3 with title
        // "Notice" shows it, while type 1 with the same title hides it.
        if (!StringUtils.isEmpty(customMsg.getTitle()) && customMsg.getType() == 3) {
            viewCustomMessageTextTitle.setVisibility(View.VISIBLE);
            viewCustomMessageTextTitle.setText(customMsg.getTitle());
        } else viewCustomMessageTextTitle.setVisibility(View.GONE);

        // The detail button needs both type 3 and a url_type other than 0; type 3 with url_type 0
        // hides it.
        viewCustomMessageDetailButton.setVisibility(customMsg.getType() == 3 && customMsg.getUrl_type() != 0 ? View.VISIBLE : View.GONE);
        if (TextUtils.isEmpty(customMsg.getImage())) {
            viewCustomMessageImageView.setVisibility(View.GONE);
        } else {
            viewCustomMessageImageView.setVisibility(View.VISIBLE);
            ImageLoadUtils.getInstance().displayImage(context, customMsg.getImage(), viewCustomMessageImageView);
        }

        // Type 0 and type 1 get span styling from SpanTextUtils, type 1 also using the link and
        // video url; every other type is set as plain text.
        if (customMsg.getType() == 0) {
            SpanTextUtils.setAppNoHiNameSpan(customMsg.getContent(), viewCustomMessageTextView);
        } else if (customMsg.getType() == 1) {
            SpanTextUtils.setAppNoHiSpan(context, viewCustomMessageTextView, customMsg.getContent(), customMsg.getLink(), customMsg.getVideo_url());
        } else {
            viewCustomMessageTextView.setText(customMsg.getContent());
        }

        // The whole card is the tap target, routed by url_type; values other than 1, 2, 3, 4 and
        // 98, including 0, match no case and do nothing.
        rootViewCustomMessageAdapterContent.setClickable(true);
        rootViewCustomMessageAdapterContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (customMsg.getUrl_type()) {
                    case 1:
                        MineHomePageActivity.startMineHomePageActivity(context);
                        break;
                    case 2:
                        // Started with a plain Intent and no FLAG_ACTIVITY_NEW_TASK, so context
                        // must be an Activity for this and case 4 to launch.
                        context.startActivity(new Intent(context, MainActivity.class));
                        break;
                    case 3:
                        // Opens customMsg's link in the in-app web view, titled with the app name.
                        AppWebViewActivity.startAppWebViewActivity(context, customMsg.getLink(), context.getString(R.string.app_name));
                        break;
                    case 4:
                        context.startActivity(new Intent(context, ConversationActivity.class));
                        break;
                    //进入视频播放页面
                    case 98:
                        // url_type 98 opens the player with the message's video url, whatever the
                        // message type.
                        VideoSuperPlayerActivity.startVideoSuperPlayerActivity(context, customMsg.getVideo_url());
                        break;
                }
            }
        });
    }
}
