/*
 * Lists privacy permission rows from PrivatePermissionEvent items. Each row shows the item's text
 * and sets its switch from isChecked, and a user change reports the row position and new state to
 * an onSettingPrivatePermissions listener. The adapter also keeps the switch of the most recently
 * created holder and hands it out through getPrivateSwitchButton.
 */
package com.beltetor.nohi.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.isuu.base.view.SwitchButtonView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.module.event.PrivatePermissionEvent;

import java.util.List;

public class SettingPrivateAdapter extends RecyclerView.Adapter<SettingPrivateAdapter.ViewHolder> {

    private Context context;
    private List<PrivatePermissionEvent> items;
    private onSettingPrivatePermissions settingPrivatePermissions;
    /**
     * Written from each holder's constructor, so it points to the switch of whichever holder was
     * created last, which depends on creation order rather than on a list position.
     */
    private SwitchButtonView itemSettingPrivateSwitchButton;

    public SettingPrivateAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_setting_private, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void notifyDataSetChanged(List<PrivatePermissionEvent> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView itemSettingPrivateText;
        private final View itemSettingPrivateLine;
        private final SwitchButtonView itemSettingPrivateSwitchButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemSettingPrivateText = itemView.findViewById(R.id.item_setting_private_text);
            itemSettingPrivateSwitchButton = itemView.findViewById(R.id.item_setting_private_switch_button);
            // getPrivateSwitchButton hands out the newest row's switch.
            SettingPrivateAdapter.this.itemSettingPrivateSwitchButton = itemSettingPrivateSwitchButton;
            itemSettingPrivateLine = itemView.findViewById(R.id.item_setting_private_line);
        }

        public void bind(int position) {

            PrivatePermissionEvent privatePermissionEvent = items.get(position);
            itemSettingPrivateText.setText(privatePermissionEvent.getText());
            // Only the last row hides its divider; with 4 items, position 3 hides it.
            itemSettingPrivateLine.setVisibility(items.size() - 1 == position ? View.GONE : View.VISIBLE);
            // The checked state is applied before this bind's listener replaces the one from the
            // row's earlier binding.
            itemSettingPrivateSwitchButton.setChecked(privatePermissionEvent.isChecked());
            itemSettingPrivateSwitchButton.setOnCheckedChangeListener(new SwitchButtonView.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButtonView switchButtonView, boolean isChecked) {
                    if (settingPrivatePermissions != null) {
                        // The position is captured at bind time, and the listener is read when the
                        // switch changes.
                        settingPrivatePermissions.onItemClick(position, isChecked);
                    }
                }
            });
        }
    }

    /**
     * Returns null until the first holder is created.
     */
    public SwitchButtonView getPrivateSwitchButton() {
        return itemSettingPrivateSwitchButton;
    }

    public void setOnSettingInfoListener(onSettingPrivatePermissions settingPrivatePermissions) {
        this.settingPrivatePermissions = settingPrivatePermissions;
    }

    /**
     * Callback for switch changes: the row position and the new checked state.
     */
    public interface onSettingPrivatePermissions {
        void onItemClick(int position, boolean isCheck);
    }
}
