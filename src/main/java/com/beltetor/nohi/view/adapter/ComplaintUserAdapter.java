/*
 * Lists plain strings as tappable rows separated by divider lines. The list is supplied through
 * notifyDataSetChanged(List), which stores the reference and refreshes every row; until then
 * getItemCount reports zero. Each bind sets the row text, hides the divider on the last row and
 * reports the tapped position to the listener set by setOnSettingInfoListener.
 */
package com.beltetor.nohi.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetor.nohi.R;
import com.beltetor.nohi.module.listener.OnSettingInfoListener;

import java.util.List;

public class ComplaintUserAdapter extends RecyclerView.Adapter<ComplaintUserAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied; null counts as an empty list.
     */
    private List<String> items;

    public ComplaintUserAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_complaint_user, parent, false);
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

    /**
     * Overloads the framework refresh: it replaces the backing list first so the following full
     * rebind reads the new strings.
     */
    public void notifyDataSetChanged(List<String> items) {
        this.items = items;
        super.notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView itemComplanitUseText;
        private final View itemComplanitUseLine;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemComplanitUseText = itemView.findViewById(R.id.item_complanit_user_text);
            itemComplanitUseLine = itemView.findViewById(R.id.item_complanit_user_line);
        }

        public void bind(int position) {
            // The divider is hidden only on the final row; with 3 items, position 2 gets GONE and
            // positions 0 and 1 keep their line.
            itemComplanitUseLine.setVisibility(items.size() - 1 == position ? View.GONE : View.VISIBLE);
            itemComplanitUseText.setText(items.get(position));
            itemView.setOnClickListener(view -> {
                // The listener is optional, and taps are dropped while it is null.
                if (onSettingInfoListener != null) {
                    onSettingInfoListener.onItemClick(position);
                }
            });
        }
    }

    private OnSettingInfoListener onSettingInfoListener;

    public void setOnSettingInfoListener(OnSettingInfoListener onSettingInfoListener) {
        this.onSettingInfoListener = onSettingInfoListener;
    }
}
