/*
 * Lists help-and-feedback question titles with a divider under every row except the last, and
 * passes the tapped row's bound position to an OnSettingInfoListener.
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

public class SettingHelpBackQuestionAdapter extends RecyclerView.Adapter<SettingHelpBackQuestionAdapter.ViewHolder> {

    private Context context;
    private List<String> items;
    private OnSettingInfoListener onSettingInfoListener;

    public SettingHelpBackQuestionAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_setting_help_back_question, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * Keeps the caller's reference; a full rebind also lets the old last row get its divider back
     * when rows are added.
     */
    public void notifyDataSetChanged(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView itemSettingHelpBackQuestionText;
        private final View itemSettingHelpBackQuestionLine;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemSettingHelpBackQuestionText = itemView.findViewById(R.id.item_setting_help_back_question_text);
            itemSettingHelpBackQuestionLine = itemView.findViewById(R.id.item_setting_help_back_question_line);
        }

        public void bind(int position) {
            itemSettingHelpBackQuestionText.setText(items.get(position));
            // The divider is hidden only on the final row; with 3 items, positions 0 and 1 show it
            // and position 2 hides it.
            itemSettingHelpBackQuestionLine.setVisibility(items.size() - 1 == position ? View.GONE : View.VISIBLE);
            // The position is captured at bind time, and the listener is read when the row is
            // tapped.
            itemView.setOnClickListener(view -> {
                if (onSettingInfoListener != null) {
                    onSettingInfoListener.onItemClick(position);
                }
            });
        }
    }

    public void setOnSettingInfoListener(OnSettingInfoListener onSettingInfoListener) {
        this.onSettingInfoListener = onSettingInfoListener;
    }
}
