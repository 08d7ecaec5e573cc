/*
 * Lists users from a UserVideoBean list, each as a cover image, a nickname and an unread marker.
 * The list arrives through notifyDataSetChanged(List), which replaces the reference and redraws
 * every row. bind shows the marker when is_read is 0 and loads cover_url through ImageLoadUtils.
 * On tap it reports the holder's layout position to the listener from setOnItemClickListener.
 */
package com.beltetor.nohi.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.isuu.base.view.RoundImageView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.ImageLoadUtils;
import com.beltetor.nohi.module.listener.OnItemListener;
import com.beltetor.nohi.module.response.UserVideoBean;

import java.util.List;

public class ReceivedHiAdapter extends RecyclerView.Adapter<ReceivedHiAdapter.ViewHolder> {

    private Context context;
    /**
     * Null until the first list is supplied, and counted as empty until then.
     */
    private List<UserVideoBean> items;

    private OnItemListener onItemListener;

    public ReceivedHiAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_received_hi, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void notifyDataSetChanged(List<UserVideoBean> items) {
        this.items = items;
        super.notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final RoundImageView itemReceviedHiImage;
        private final ImageView itemReceviedHiIcon;
        private final TextView itemReceviedHiName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemReceviedHiImage = itemView.findViewById(R.id.item_recevied_hi_image);
            itemReceviedHiIcon = itemView.findViewById(R.id.item_recevied_hi_icon);
            itemReceviedHiName = itemView.findViewById(R.id.item_recevied_hi_name);
        }

        public void bind(int position){
            UserVideoBean userVideoBean = items.get(position);
            // is_read 0 means unread, so the icon shows; the icon's visibility is set on every
            // bind, which clears what a recycled row showed before.
            itemReceviedHiIcon.setVisibility(userVideoBean.getIs_read()==0?View.VISIBLE:View.GONE);
            ImageLoadUtils.getInstance().displayImage(context,userVideoBean.getCover_url(),itemReceviedHiImage);
            itemReceviedHiName.setText(userVideoBean.getNick_name());
            itemView.setOnClickListener(view ->{
                if (onItemListener != null){
                    // getLayoutPosition is read when the tap happens, so it gives the row's
                    // current position rather than the one it had when bound.
                    onItemListener.onItemClick(getLayoutPosition());
                }
            });
        }
    }

    /**
     * Passing null turns off tap reporting, since the click handler checks for null before
     * calling.
     */
    public void setOnItemClickListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }
}
