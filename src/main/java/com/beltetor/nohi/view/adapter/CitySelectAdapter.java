/*
 * Shows a fixed two-row city picker: the first row uses the city0 layout and the second uses the
 * city1 layout. getItemViewType maps position 0 to type 0 and every other position to type 1.
 * onCreateViewHolder chooses the layout and holder class from that type, and onBindViewHolder adds
 * a click handler only to the type-0 row. A tap on that row goes to the listener set through
 * setOnCitySelectListener, and the second row gets no click handling here.
 */
package com.beltetor.nohi.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetor.nohi.R;
import com.beltetor.nohi.module.listener.OnCitySelectListener;

public class CitySelectAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Optional; it stays null until setOnCitySelectListener is called, and taps on the first row
     * are ignored while it is null.
     */
    private OnCitySelectListener onCitySelectListener;

    public CitySelectAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so 0 is the first row and any other value falls
        // through to the second layout.
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.item_user_select_city0, parent, false);
                return new ViewHolder0(view);
            default:
                View view1 = LayoutInflater.from(context).inflate(R.layout.item_user_select_city1, parent, false);
                return new ViewHolder1(view1);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only type 0 gets a click handler; type-1 rows are bound with nothing.
        switch (holder.getItemViewType()) {
            case 0:
                ((ViewHolder0) holder).itemView.setOnClickListener(view -> {
                    // The field is read when the tap happens, so a listener set after binding
                    // still receives the click.
                    if (onCitySelectListener != null) {
                        onCitySelectListener.onViewHolder0();
                    }
                });
                break;
        }
    }

    public void setOnCitySelectListener(OnCitySelectListener onCitySelectListener) {
        this.onCitySelectListener = onCitySelectListener;
    }

    @Override
    public int getItemCount() {
        // There are always two rows, with no backing data list.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    class ViewHolder0 extends RecyclerView.ViewHolder {

        public ViewHolder0(@NonNull View itemView) {
            super(itemView);
        }
    }

    class ViewHolder1 extends RecyclerView.ViewHolder {

        public ViewHolder1(@NonNull View itemView) {
            super(itemView);
        }
    }
}
