/*
 * Holds cover-candidate frame bitmaps and shows one per RecyclerView item. addBitmap appends a
 * frame and notifies only the new last position. Each item is an ImageView whose click listener is
 * attached once, at creation, and reads the holder's current adapter position on every tap, so it
 * reports the right frame even after items move.
 */
package com.beltetor.videouploader.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetor.videouploader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of video frames to pick a cover from; a tap reports the frame's position.
 */
public class VideoFrameImageAdapter extends RecyclerView.Adapter<VideoFrameImageAdapter.ViewHolder> {
    private final Context context;
    /**
     * This is the backing list in display order, so an index here equals an adapter position.
     */
    private final List<Bitmap> bitmapThumbnailList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public VideoFrameImageAdapter(Context context) {
        this.context = context;
    }

    public void addBitmap(Bitmap bitmap) {
        bitmapThumbnailList.add(bitmap);
        notifyItemInserted(bitmapThumbnailList.size() - 1);
    }

    /**
     * Returns the live list itself, so changes made through it are not notified to the
     * RecyclerView.
     */
    public List<Bitmap> getBitmapThumbnailList() {
        return bitmapThumbnailList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_video_frame_image, parent, false);
        ViewHolder holder = new ViewHolder(imageView);
        imageView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // NO_POSITION occurs while a layout is pending or after a removal; such taps, and any
            // tap with no listener set, are dropped.
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onClick(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.imageView.setImageBitmap(bitmapThumbnailList.get(position));
    }

    @Override
    public int getItemCount() {
        return bitmapThumbnailList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
