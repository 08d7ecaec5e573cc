/*
 * Four position-based callbacks. Record and heard also pass the item's upload view, and record
 * passes an ImageView as well, so the receiver can work on those views directly.
 */
package com.beltetor.nohi.module.listener;

import android.widget.ImageView;

import com.beltetor.nohi.view.widget.video.VerticalVideoUpLoadView;

public interface OnMyHeartBeatListener {
    void onClickShoot(int position);

    void onClickRecord(int position, VerticalVideoUpLoadView videoView, ImageView mIvPh);

    void onClickHeard(int position, VerticalVideoUpLoadView videoView);

    /**
     * 删除选中的position
     */
    void onClickDelete(int position);
}
