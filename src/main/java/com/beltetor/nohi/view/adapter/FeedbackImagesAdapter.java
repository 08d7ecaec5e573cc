/*
 * Shows picked feedback images from a list of strings, each image with a delete button. The list
 * is given through notifyDataSetChanged(List) and read back through getItems, so the caller and
 * the adapter share the same list object. Pressing delete removes that entry from the shared list,
 * redraws all rows, then reports the removed index to the listener set through
 * setOnItemPositionClickDeleteListener.
 */
package com.beltetor.nohi.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.isuu.base.view.RoundImageView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.ImageLoadUtils;
import com.beltetor.nohi.module.listener.OnItemPositionClickListener;

import java.util.List;

public class FeedbackImagesAdapter extends RecyclerView.Adapter<FeedbackImagesAdapter.ViewHolder> {

    private Context context;
    private OnItemPositionClickListener onItemPositionClickDeleteListener;
    /**
     * Shared with the caller: getItems returns this same reference, and deletions change it in
     * place.
     */
    private List<String> items;

    public FeedbackImagesAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_feedback_images, parent, false);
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

    public void notifyDataSetChanged(List<String> items) {
        this.items = items;
        super.notifyDataSetChanged();
    }

    public List<String> getItems() {
        // Returns the live list rather than a copy, so it reflects removals made by the delete
        // buttons.
        return items;
    }

    public void setOnItemPositionClickDeleteListener(OnItemPositionClickListener onItemPositionClickDeleteListener) {
        this.onItemPositionClickDeleteListener = onItemPositionClickDeleteListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private RoundImageView itemFeedbackImages;
        private ImageView itemFeedbackImagesDelete;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemFeedbackImages = itemView.findViewById(R.id.item_feedback_images);
            itemFeedbackImagesDelete = itemView.findViewById(R.id.item_feedback_images_delete);
        }

        public void bind(final int position) {
            ImageLoadUtils.getInstance().displayImage(context, items.get(position), itemFeedbackImages);
            itemFeedbackImagesDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removal happens before the refresh so the redraw sees the shorter list;
                    // deleting index 1 of [a, b, c] leaves [a, c] and rebinds two rows.
                    items.remove(position);
                    notifyDataSetChanged(items);
                    // Runs after the list has changed, so the listener sees the list without the
                    // image; it is called without a null check, so it must be set before any
                    // delete tap.
                    onItemPositionClickDeleteListener.onClick(position);
                }
            });
        }
    }
}
