/*
 * Shows up to six video cover thumbnails from a list of UserVideoBean, loading each cover with
 * Glide. Tapping a thumbnail reports its current layout position to an onItemClickListener.
 */
package com.beltetor.nohi.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.isuu.base.view.RoundImageView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.module.response.UserVideoBean;

import java.util.List;

public class UserHomePageAdapter extends RecyclerView.Adapter<UserHomePageAdapter.ViewHolder> {

    private Context context;
    private List<UserVideoBean> list;
    private onItemClickListener onItemListener;

    public UserHomePageAdapter(Context context) {
        this.context = context;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_user_home_page, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * Keeps the caller's reference and rebinds every row.
     */
    public void notifyDataSetChanged(List<UserVideoBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count is capped at 6, so 10 videos show 6 thumbnails and 4 videos show 4; bind never
        // reaches indexes past the cap.
        return list == null ? 0 : Math.min(list.size(), 6);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final RoundImageView itemUserHomePageImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemUserHomePageImage = itemView.findViewById(R.id.item_user_home_page_image);
        }

        public void bind(int position) {
            UserVideoBean userVideoBean = list.get(position);
            Glide.with(context).load(userVideoBean.getCover_url()).into(itemUserHomePageImage);
            itemView.setOnClickListener(view -> {
                if (onItemListener != null) {
                    // Unlike this package's other adapters, the position is read when the tap
                    // happens, so it reflects the row's place in the current layout rather than
                    // its place at bind time.
                    onItemListener.onClick(getLayoutPosition());
                }
            });
        }
    }

    public void setOnItemListener(onItemClickListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    /**
     * Callback for thumbnail taps, carrying the row's layout position.
     */
    public interface onItemClickListener {
        void onClick(int position);
    }
}
