// Stand-in for the unpublished com.isuu base library: a RecyclerView that shows footer views after its adapter's items.
package com.isuu.base.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HeaderRecyclerView extends RecyclerView {
    private static final int FOOTER_TYPE = -1000000;
    private final List<View> footers = new ArrayList<>();
    /** Every footer ever added; its index gives the footer a stable view type. */
    private final List<View> known = new ArrayList<>();
    private FooterAdapter wrapper;

    public HeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The adapter is wrapped; its change notifications are passed on. */
    @Override
    public void setAdapter(Adapter adapter) {
        wrapper = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(wrapper);
    }

    public void addFooterView(View view) {
        if (footers.contains(view)) {
            return;
        }
        footers.add(view);
        if (!known.contains(view)) {
            known.add(view);
        }
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    public void removeFooterView(View view) {
        if (footers.remove(view) && wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    public int getFootersCount() {
        return footers.size();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private class FooterAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        FooterAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start, count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start, count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyItemMoved(from, to);
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            int n = inner.getItemCount();
            return position < n ? inner.getItemViewType(position) : FOOTER_TYPE - known.indexOf(footers.get(position - n));
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType <= FOOTER_TYPE) {
                return new ViewHolder(known.get(FOOTER_TYPE - viewType)) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position, payloads);
            }
        }
    }
}
