/*
 * Lists setting rows from a list of title strings. Bind chooses the divider lines and the
 * cache-size label by fixed position, so the row order the host passes must match those positions.
 * A tap reports the row position and the cache label's current text to the listener set through
 * setOnSettingInfoListener.
 */
package com.beltetor.nohi.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.isuu.base.utils.FileUtils;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.SettingViewHolder> {

    private Context context;
    private List<String> item;
    /**
     * The field has the same name as its interface type below; Java tells them apart by context.
     */
    private onItemClickListener onItemClickListener;

    public SettingAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public SettingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_setting_info_user, parent, false);
        return new SettingViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull SettingViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return item == null ? 0 : item.size();
    }

    /**
     * Takes an ArrayList, keeps the reference without copying it, and rebinds every row.
     */
    public void notifyDataSetChanged(ArrayList<String> item) {
        this.item = item;
        notifyDataSetChanged();
    }

    public void setOnSettingInfoListener(SettingAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class SettingViewHolder extends RecyclerView.ViewHolder {

        private final View itemSettingInfoUserLine0;
        private final View itemSettingInfoUserLine1;
        private final TextView itemSettingInfoUserText;
        private final TextView itemSettingInfoUserCache;

        public SettingViewHolder(@NonNull View itemView) {
            super(itemView);
            itemSettingInfoUserLine0 = itemView.findViewById(R.id.item_setting_info_user_line0);
            itemSettingInfoUserLine1 = itemView.findViewById(R.id.item_setting_info_user_line1);
            itemSettingInfoUserText = itemView.findViewById(R.id.item_setting_info_user_text);
            itemSettingInfoUserCache = itemView.findViewById(R.id.item_setting_info_user_cache);
        }

        public void bind(int position) {
            // Rows 0, 2 and 5 show the top line, and rows 1, 4 and 5 hide the bottom line. So row
            // 0 shows both lines, row 1 shows neither, row 3 shows only the bottom, row 4 shows
            // neither and row 5 shows only the top. Rows beyond 5 show only the bottom line.
            if (position == 0 || position == 2 || position == 5) {
                itemSettingInfoUserLine0.setVisibility(View.VISIBLE);
            } else {
                itemSettingInfoUserLine0.setVisibility(View.GONE);
            }
            if (position == 1 || position == 4 || position == 5) {
                itemSettingInfoUserLine1.setVisibility(View.GONE);
            } else {
                itemSettingInfoUserLine1.setVisibility(View.VISIBLE);
            }
            // Only the 清除缓存 row (position 4) shows the cache size.
            if (position == 4) {
                itemSettingInfoUserCache.setVisibility(View.VISIBLE);
            } else {
                itemSettingInfoUserCache.setVisibility(View.GONE);
            }
            // The directory size is measured on every bind, even for rows where the label is
            // hidden. Every row gets the text, so a click on any row passes a value, and "0.000B"
            // is shown as "0.0KB".
            String size = FileUtils.getSize(AppUtils.getAppImageExternalFilesDir(context));
            itemSettingInfoUserCache.setText(size.equals("0.000B") ? "0.0KB" : size);
            itemSettingInfoUserText.setText(item.get(position));
            // The callback gets the bound position and the label text as displayed, not a fresh
            // measurement.
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, itemSettingInfoUserCache.getText().toString());
                }
            });
        }
    }

    /**
     * Callback for row taps: the row position and the cache-size text shown at that moment.
     */
    public interface onItemClickListener {
        void onItemClick(int position, String cacheNumber);
    }
}
