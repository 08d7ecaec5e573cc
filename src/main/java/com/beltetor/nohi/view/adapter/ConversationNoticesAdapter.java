/*
 * Shows a row of users, each as an avatar, a ring that marks unread entries and a shortened
 * nickname. The UserVideoBean list arrives through notifyDataSetChanged(List), which swaps the
 * reference and redraws everything; with no list set, the count is zero. bind loads the head image
 * through ImageLoadUtils and shows the ring when is_read is 0. It then shortens the name with
 * AppUtils.setTextViewEllipsize and shows a separate dot view when the name is longer than four
 * characters. Taps pass the bound position to the listener from setOnItemPositionClickListener,
 * which has to be set before any tap because it is called without a null check.
 */
package com.beltetor.nohi.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.isuu.base.view.CircleImageView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.AppUtils;
import com.beltetor.nohi.app.ImageLoadUtils;
import com.beltetor.nohi.module.listener.OnItemPositionClickListener;
import com.beltetor.nohi.module.response.UserVideoBean;

import java.util.List;

public class ConversationNoticesAdapter extends RecyclerView.Adapter<ConversationNoticesAdapter.ViewHolder> {

    /**
     * Held by reference; null means there is nothing to show.
     */
    private List<UserVideoBean> item;
    private Context context;

    private OnItemPositionClickListener onItemPositionClickListener;

    public void setOnItemPositionClickListener(OnItemPositionClickListener onItemPositionClickListener) {
        this.onItemPositionClickListener = onItemPositionClickListener;
    }

    public ConversationNoticesAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_conversation_notices_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return item == null ? 0 : item.size();
    }

    public void notifyDataSetChanged(List<UserVideoBean> item) {
        this.item = item;
        super.notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView itemConversationNoticesViewImage;
        private ImageView itemConversationNoticesViewRing;
        private AppCompatTextView itemConversationNoticesViewText;
        private TextView itemConversationNoticesViewTextDot;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemConversationNoticesViewImage = itemView.findViewById(R.id.item_conversation_notices_view_image);
            itemConversationNoticesViewRing = itemView.findViewById(R.id.item_conversation_notices_view_ring);
            itemConversationNoticesViewText = itemView.findViewById(R.id.item_conversation_notices_view_text);
            itemConversationNoticesViewTextDot = itemView.findViewById(R.id.item_conversation_notices_view_text_dot);
        }

        public void bind(int position) {
            UserVideoBean userVideoBean = item.get(position);
            ImageLoadUtils.getInstance().displayImage(context, userVideoBean.getHead_url(), itemConversationNoticesViewImage);
            // is_read 0 marks the entry unread, so the ring shows; any other value hides it, which
            // also resets recycled rows.
            itemConversationNoticesViewRing.setVisibility(userVideoBean.getIs_read() == 0 ? View.VISIBLE : View.GONE);
            itemConversationNoticesViewText.setText(userVideoBean.getNick_name());
            // The helper gets the same limit of 4 that the dot check on the next line uses.
            AppUtils.setTextViewEllipsize(itemConversationNoticesViewText, 4);
            // A 6-character nickname shows the dot, while a 4-character one does not; length
            // counts UTF-16 chars.
            itemConversationNoticesViewTextDot.setVisibility(userVideoBean.getNick_name().length() > 4 ? View.VISIBLE : View.GONE);
            // position is captured when the row is bound, so the listener gets the index from the
            // last bind.
            itemView.setOnClickListener(view -> onItemPositionClickListener.onClick(position));
        }
    }
}
