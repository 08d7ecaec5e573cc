// Stand-in for the forked TUIKit conversation list (TUIKit is not served): rows with avatar, name, last message and unread count; a long press opens the row's delete/terminate buttons (the fork's swipe menu).
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.OnDeleteConversationListener;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.OnTerminateConversationListener;
import com.tencent.qcloud.tim.uikit.utils.UIKitUtils;

import java.util.ArrayList;
import java.util.List;

import static com.tencent.qcloud.tim.uikit.utils.UIKitUtils.dp;

/**
 * Shows the list passed to setDataSource as the same object, with no copy, so changes made by
 * ConversationManagerKit appear after refresh. Each row shows the first icon, the title, a
 * one-line summary of the last message and an unread badge capped at 99+. A long press opens one
 * row at a time, showing delete and, for digit-only ids, terminate; refresh and
 * setCloseDeleteButton close it again. Callbacks get the position the row was bound with.
 */
public class ConversationListLayout extends RecyclerView {
    private List<ConversationInfo> data = new ArrayList<>();
    private int avatarRadius;
    private int openPosition = -1;
    private OnItemClickListener onItemClickListener;
    private OnDeleteConversationListener onDeleteListener;
    private OnTerminateConversationListener onTerminateListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo conversationInfo);
    }

    public ConversationListLayout(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new RowAdapter());
    }

    void setDataSource(List<ConversationInfo> dataSource) {
        data = dataSource;
        refresh();
    }

    void refresh() {
        openPosition = -1;
        getAdapter().notifyDataSetChanged();
    }

    public void setItemAvatarRadius(int radius) {
        avatarRadius = radius;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnDeleteConversationListener(OnDeleteConversationListener listener) {
        onDeleteListener = listener;
    }

    public void setOnTerminateConversationListener(OnTerminateConversationListener listener) {
        onTerminateListener = listener;
    }

    /** Closes the open row's buttons. */
    public void setCloseDeleteButton() {
        openPosition = -1;
        getAdapter().notifyDataSetChanged();
    }

    /** The last message as one line: text, [图片], [语音], or a custom message's "content". */
    static String summary(V2TIMMessage m) {
        if (m == null) return "";
        switch (m.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                return m.getTextElem().getText();
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                return "[图片]";
            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                return "[语音]";
            default:
                try {
                    JsonElement content = JsonParser.parseString(new String(m.getCustomElem().getData(), "UTF-8")).getAsJsonObject().get("content");
                    if (content != null && content.isJsonPrimitive() && !content.getAsString().isEmpty()) return content.getAsString();
                } catch (Exception ignored) {
                    // not the app's JSON
                }
                return "[自定义消息]";
        }
    }

    private static final class Row extends RecyclerView.ViewHolder {
        final ImageView avatar = new ImageView(itemView.getContext());
        final TextView title = new TextView(itemView.getContext());
        final TextView last = new TextView(itemView.getContext());
        final TextView unread = new TextView(itemView.getContext());
        final Button delete = new Button(itemView.getContext());
        final Button terminate = new Button(itemView.getContext());

        Row(LinearLayout row) {
            super(row);
            row.addView(avatar, new LinearLayout.LayoutParams(dp(48), dp(48)));
            LinearLayout texts = new LinearLayout(row.getContext());
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(dp(10), 0, dp(6), 0);
            title.setTextSize(16);
            title.setTextColor(Color.BLACK);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setSingleLine(true);
            last.setTextSize(13);
            last.setTextColor(Color.GRAY);
            last.setSingleLine(true);
            last.setEllipsize(TextUtils.TruncateAt.END);
            texts.addView(title);
            texts.addView(last);
            row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            GradientDrawable badge = new GradientDrawable();
            badge.setCornerRadius(dp(9));
            badge.setColor(0xFFFF4B4B);
            unread.setBackground(badge);
            unread.setTextColor(Color.WHITE);
            unread.setTextSize(11);
            unread.setGravity(Gravity.CENTER);
            unread.setMinWidth(dp(18));
            unread.setPadding(dp(5), 0, dp(5), 0);
            row.addView(unread);
            delete.setText("删除");
            terminate.setText("解除关系");
            row.addView(delete);
            row.addView(terminate);
        }
    }

    private class RowAdapter extends RecyclerView.Adapter<Row> {
        @Override
        public int getItemCount() {
            return data.size();
        }

        @NonNull
        @Override
        public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(16), dp(10), dp(16), dp(10));
            row.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new Row(row);
        }

        @Override
        public void onBindViewHolder(@NonNull Row holder, int position) {
            ConversationInfo info = data.get(position);
            List<Object> icons = info.getIconUrlList();
            UIKitUtils.load(holder.avatar, icons.isEmpty() ? null : (String) icons.get(0), 0, avatarRadius);
            holder.title.setText(info.getTitle());
            holder.last.setText(summary(info.getLastMessage()));
            holder.unread.setText(info.getUnRead() > 99 ? "99+" : String.valueOf(info.getUnRead()));
            holder.unread.setVisibility(info.getUnRead() > 0 ? VISIBLE : GONE);
            boolean open = position == openPosition;
            holder.delete.setVisibility(open ? VISIBLE : GONE);
            // Ending a relationship needs a user's numeric IM id; system accounts such as "NoHi" have none.
            holder.terminate.setVisibility(open && TextUtils.isDigitsOnly(info.getId()) ? VISIBLE : GONE);
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) onItemClickListener.onItemClick(v, position, info);
            });
            holder.itemView.setOnLongClickListener(v -> {
                openPosition = open ? -1 : position;
                notifyDataSetChanged();
                return true;
            });
            holder.delete.setOnClickListener(v -> {
                if (onDeleteListener != null) onDeleteListener.onClick(position, info);
            });
            holder.terminate.setOnClickListener(v -> {
                if (onTerminateListener != null) onTerminateListener.onClick(position, info);
            });
        }
    }
}
