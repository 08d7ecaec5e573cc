/*
 * Shows a list of UserVideoBean items as rows. Each row has a cover image loaded through
 * ImageLoadUtils, an optional formatted creation time and an icon that appears when is_hi equals
 * 1. The caller passes in the list and a type through notifyDataSetChanged(List, int), which
 * replaces the stored list and redraws every row. Until that call, getItemCount reports zero. Row
 * taps go to the OnItemListener set by setOnItemListener, carrying the row's layout position.
 */
package com.beltetor.nohi.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.isuu.base.view.AppBoldTextView;
import com.isuu.base.view.RoundImageView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.DateUtils;
import com.beltetor.nohi.app.ImageLoadUtils;
import com.beltetor.nohi.app.StringUtils;
import com.beltetor.nohi.module.listener.OnItemListener;
import com.beltetor.nohi.module.response.UserVideoBean;

import java.util.List;

public class UserItemMoMentAdapter extends RecyclerView.Adapter<UserItemMoMentAdapter.ViewHolder> {
    private Context context;
    private OnItemListener onItemListener;
    /**
     * Assigned by reference. Changes the caller makes to this list appear on a later bind, but
     * only after a notify call tells RecyclerView to refresh.
     */
    private List<UserVideoBean> items;
    private int type;

    public UserItemMoMentAdapter(Context context) {
        this.context = context;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_user_moment,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list, such as before the first notifyDataSetChanged(List, int), counts as zero
        // rows, so bind never reads a null list.
        return items == null ? 0 : items.size();
    }

    /**
     * Overloads RecyclerView's method. It stores the list and type, then calls the no-argument
     * version so every visible row is bound again.
     */
    public void notifyDataSetChanged(List<UserVideoBean> items, int type) {
        this.items = items;
        this.type = type;
        this.notifyDataSetChanged();
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final AppBoldTextView itemUserMomentTime;
        private final RoundImageView itemUserMomentImage;
        private final ImageView itemUserMomentRightIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemUserMomentTime = itemView.findViewById(R.id.item_user_moment_time);
            itemUserMomentImage = itemView.findViewById(R.id.item_user_moment_image);
            itemUserMomentRightIcon = itemView.findViewById(R.id.item_user_moment_right_icon);
        }

        /**
         * Resets each view from the item at position, because the holder may have shown another
         * item before. The icon is hidden unless is_hi is 1, and the cover is loaded again on
         * every bind.
         */
        public void bind(int position) {
            UserVideoBean videoBean = items.get(position);
            itemUserMomentRightIcon.setVisibility(videoBean.getIs_hi() == 1 ? View.VISIBLE : View.GONE);
            ImageLoadUtils.getInstance().
                    displayImage(context, videoBean.getCover_url(), itemUserMomentImage);
            // The time text and its visibility are set only when create_at is non-empty. Otherwise
            // the time view is hidden, so a reused row shows no earlier item's time.
            if (!StringUtils.isEmpty(videoBean.getCreate_at())) {
                itemUserMomentTime.setText(DateUtils.formatVideoTime(videoBean.getCreate_at()));
                itemUserMomentTime.setVisibility(videoBean.getVisibility());
            } else {
                itemUserMomentTime.setVisibility(View.GONE);
            }
            // A new listener is set on each bind. It reads getLayoutPosition at click time, not
            // the bound position, so a click reports where the row is now. Clicks are ignored
            // while no listener is set.
            itemView.setOnClickListener(view -> {
                if (onItemListener != null) {
                    onItemListener.onItemClick(getLayoutPosition());
                }
            });
        }
    }
}
