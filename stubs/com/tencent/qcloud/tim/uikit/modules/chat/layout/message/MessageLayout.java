// Stand-in for the TUIKit message list (TUIKit is not served): a RecyclerView drawing text, image, voice and custom messages (custom ones through the registered hook).
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.UIKitUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.tencent.qcloud.tim.uikit.utils.UIKitUtils.dp;

/**
 * Keeps its own list of MessageInfo, which setMessages replaces and addMessage appends to, and
 * each change redraws every row and scrolls to the last one. Each row is rebuilt on bind: a time
 * tip when the message is first or more than 300 seconds after the one before, then avatar and
 * bubble, mirrored for the user's own messages. Text, image and voice are drawn here; any other
 * type goes to the custom draw hook, and a bubble left empty gets a placeholder. A delete from the
 * pop menu drops the row only after the IM call succeeds.
 */
public class MessageLayout extends RecyclerView {
    private final List<MessageInfo> messages = new ArrayList<>();
    private int avatarRes;
    private int avatarRadius;
    private int[] avatarSize = {40, 40};
    private int rightFontColor = Color.WHITE;
    private int leftFontColor = Color.BLACK;
    private int tipsFontSize = 12;
    private IOnCustomMessageDrawListener customDrawListener;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    public MessageLayout(Context context) {
        super(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setStackFromEnd(true);
        setLayoutManager(manager);
        setAdapter(new MessageAdapter());
    }

    public void setMessages(List<MessageInfo> list) {
        messages.clear();
        messages.addAll(list);
        changed();
    }

    public void addMessage(MessageInfo info) {
        messages.add(info);
        changed();
    }

    private void changed() {
        getAdapter().notifyDataSetChanged();
        if (!messages.isEmpty()) scrollToPosition(messages.size() - 1);
    }

    public void setAvatar(int drawableRes) {
        avatarRes = drawableRes;
    }

    public void setAvatarRadius(int radius) {
        avatarRadius = radius;
    }

    /** Width and height in dp. */
    public void setAvatarSize(int[] size) {
        avatarSize = size;
    }

    public void setRightChatContentFontColor(int color) {
        rightFontColor = color;
    }

    public void setLeftChatContentFontColor(int color) {
        leftFontColor = color;
    }

    /** Size (sp) of the time tips between messages. */
    public void setTipsMessageFontSize(int size) {
        tipsFontSize = size;
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        customDrawListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Copy (text messages) and delete, anchored on the pressed bubble. */
    public void showItemPopMenu(int position, MessageInfo info, View view) {
        V2TIMMessage m = info.getTimMessage();
        PopupMenu menu = new PopupMenu(getContext(), view);
        if (m.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) menu.getMenu().add(0, 1, 0, "复制");
        menu.getMenu().add(0, 2, 0, "删除");
        menu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 1) {
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("message", m.getTextElem().getText()));
            } else {
                V2TIMManager.getMessageManager().deleteMessages(Collections.singletonList(m), new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        messages.remove(info);
                        getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        Toast.makeText(getContext(), desc, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return true;
        });
        menu.show();
    }

    private class MessageAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            return messages.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout root = new LinearLayout(parent.getContext());
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            root.setPadding(dp(12), dp(6), dp(12), dp(6));
            return new ViewHolder(root) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            bindRow((LinearLayout) holder.itemView, position);
        }
    }

    private void bindRow(LinearLayout root, int position) {
        root.removeAllViews();
        Context context = getContext();
        MessageInfo info = messages.get(position);
        V2TIMMessage m = info.getTimMessage();
        boolean self = m.isSelf();
        if (position == 0 || m.getTimestamp() - messages.get(position - 1).getTimMessage().getTimestamp() > 300) {
            TextView tip = new TextView(context);
            tip.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(m.getTimestamp() * 1000)));
            tip.setTextSize(tipsFontSize);
            tip.setTextColor(Color.GRAY);
            tip.setGravity(Gravity.CENTER);
            root.addView(tip, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        LinearLayout line = new LinearLayout(context);
        line.setGravity(self ? Gravity.END : Gravity.START);
        ImageView avatar = new ImageView(context);
        UIKitUtils.load(avatar, m.getFaceUrl(), avatarRes, avatarRadius);
        avatar.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onUserIconClick(v, position, info);
        });
        LinearLayout bubble = new LinearLayout(context);
        bubble.setOrientation(LinearLayout.VERTICAL);
        bubble.setPadding(dp(10), dp(8), dp(10), dp(8));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(8));
        background.setColor(self ? 0xFFFF4B6A : Color.WHITE);
        bubble.setBackground(background);
        bubble.setOnLongClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onMessageLongClick(v, position, info);
            return true;
        });
        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(dp(avatarSize[0]), dp(avatarSize[1]));
        LinearLayout.LayoutParams bubbleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (self) {
            bubbleParams.rightMargin = dp(8);
            line.addView(bubble, bubbleParams);
            line.addView(avatar, avatarParams);
        } else {
            bubbleParams.leftMargin = dp(8);
            line.addView(avatar, avatarParams);
            line.addView(bubble, bubbleParams);
        }
        root.addView(line, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        int textColor = self ? rightFontColor : leftFontColor;
        switch (m.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                bubble.addView(text(m.getTextElem().getText(), textColor));
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                ImageView image = new ImageView(context);
                image.setAdjustViewBounds(true);
                image.setMaxWidth(dp(160));
                image.setMaxHeight(dp(200));
                UIKitUtils.load(image, m.getImageElem().getUrl(), 0, 0);
                bubble.addView(image, new LinearLayout.LayoutParams(dp(160), LayoutParams.WRAP_CONTENT));
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                TextView sound = text("▶ " + m.getSoundElem().getDuration() + "''", textColor);
                sound.setOnClickListener(v -> play(m.getSoundElem().getUrl()));
                bubble.addView(sound);
                break;
            default:
                if (customDrawListener != null) {
                    customDrawListener.onDraw(new ICustomMessageViewGroup() {
                        @Override
                        public void addMessageItemView(View view) {
                            root.removeView(line);
                            root.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                        }

                        @Override
                        public void addMessageContentView(View view) {
                            bubble.addView(view);
                        }
                    }, info);
                }
                if (line.getParent() != null && bubble.getChildCount() == 0) bubble.addView(text("[自定义消息]", textColor));
        }
    }

    private TextView text(String s, int color) {
        TextView t = new TextView(getContext());
        t.setText(s);
        t.setTextSize(15);
        t.setTextColor(color);
        t.setMaxWidth(dp(240));
        return t;
    }

    private void play(String url) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(url);
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(MediaPlayer::release);
            player.prepareAsync();
        } catch (IOException e) {
            player.release();
            Toast.makeText(getContext(), "无法播放语音", Toast.LENGTH_SHORT).show();
        }
    }
}
