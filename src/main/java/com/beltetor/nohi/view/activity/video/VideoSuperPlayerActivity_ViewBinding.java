/*
 * ButterKnife binding for VideoSuperPlayerActivity: the constructor finds the title bar and the
 * player view under the given root and assigns them to the activity's fields, and unbind clears
 * them and may run only once.
 */
package com.beltetor.nohi.view.activity.video;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.view.widget.AppTitleBarLayout;

public class VideoSuperPlayerActivity_ViewBinding implements Unbinder {
    private VideoSuperPlayerActivity target;

    public VideoSuperPlayerActivity_ViewBinding(VideoSuperPlayerActivity target) {
        // Searches from the window's decor view, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public VideoSuperPlayerActivity_ViewBinding(VideoSuperPlayerActivity target, View source) {
        this.target = target;

        target.appTitleBarVideoSuperPlayer = Utils.findRequiredViewAsType(source, R.id.app_title_bar_video_super_player, "field 'appTitleBarVideoSuperPlayer'", AppTitleBarLayout.class);
        target.mSuperPlayerView = Utils.findRequiredViewAsType(source, R.id.superVodPlayerView, "field 'mSuperPlayerView'", PlayerView.class);
    }

    @Override
    public void unbind() {
        VideoSuperPlayerActivity target = this.target;
        // Throws on a second unbind, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appTitleBarVideoSuperPlayer = null;
        target.mSuperPlayerView = null;
    }
}
