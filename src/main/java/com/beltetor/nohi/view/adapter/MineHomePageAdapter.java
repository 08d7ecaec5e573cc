/*
 * Shows a list of UserVideoBean entries as cover images, each with an optional status badge. The
 * list is set through notifyDataSetChanged(List), which swaps the reference and redraws
 * everything. bind picks the badge from status, is_use and DateUtils.dateTimeChange on expire_at.
 * It then loads cover_url with Glide and sends the tapped row's layout position to the listener
 * set by setOnItemListener.
 */
package com.beltetor.nohi.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.isuu.base.view.RoundImageView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.DateUtils;
import com.beltetor.nohi.module.listener.OnMineHomePageItemListener;
import com.beltetor.nohi.module.response.UserVideoBean;

import java.util.List;

public class MineHomePageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;

    public MineHomePageAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_home_page, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Null until the first notifyDataSetChanged(List); getItemCount treats null as empty.
     */
    private List<UserVideoBean> items;

    public void notifyDataSetChanged(List<UserVideoBean> items) {
        this.items = items;
        super.notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private RoundImageView itemMineHomePageImage;
        private ImageView itemMineHomePageStatusIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemMineHomePageImage = itemView.findViewById(R.id.item_mine_home_page_image);
            itemMineHomePageStatusIcon = itemView.findViewById(R.id.item_mine_home_page_status_icon);
        }

        public void bind(int position) {
            UserVideoBean userVideoBean = items.get(position);
            // Computed for every row, though it is only consulted when both status and is_use are
            // 1.
            boolean isDisplay = DateUtils.dateTimeChange(userVideoBean.getExpire_at());
            // Status 1 with is_use 1 and isDisplay true shows the status icon, and status 0 shows
            // the waiting icon. Every other combination hides the badge; for example, status 1
            // with is_use 0 hides it.
            if (userVideoBean.getStatus() == 1) {
                if (userVideoBean.getIs_use() == 1) {
                    if (isDisplay) {
                        //展示状态图片
                        itemMineHomePageStatusIcon.setVisibility(View.VISIBLE);
                        itemMineHomePageStatusIcon.setImageResource(R.drawable.mine_user_home_status_icon);
                    } else {
                        itemMineHomePageStatusIcon.setVisibility(View.GONE);
                    }
                } else {
                    itemMineHomePageStatusIcon.setVisibility(View.GONE);
                }
            } else if (userVideoBean.getStatus() == 0) {
                //等待待条
                itemMineHomePageStatusIcon.setVisibility(View.VISIBLE);
                itemMineHomePageStatusIcon.setImageResource(R.drawable.main_home_page_wait_icon);
            } else {
                // Every branch sets the visibility explicitly because holders are recycled and may
                // still show a badge from an earlier row.
                itemMineHomePageStatusIcon.setVisibility(View.GONE);
            }
            // Glide is bound to the context passed to the constructor.
            Glide.with(context).load(userVideoBean.getCover_url()).into(itemMineHomePageImage);
            // getLayoutPosition is read at tap time, so the index is the row's current place; the
            // listener is called without a null check and has to be set before any tap.
            itemView.setOnClickListener(v -> onMineHomePageItemListener.onItemClick(getLayoutPosition()));
        }
    }

    private OnMineHomePageItemListener onMineHomePageItemListener;

    public void setOnItemListener(OnMineHomePageItemListener onMineHomePageItemListener) {
        this.onMineHomePageItemListener = onMineHomePageItemListener;
    }
}
