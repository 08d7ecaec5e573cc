/*
 * ButterKnife binding for LookVideoActivity: the constructor looks up each annotated view under
 * the given root and writes it into the matching activity field, and unbind clears all of them
 * again. It needs the activity's layout already set, since every lookup expects its view to exist.
 */
package com.beltetor.nohi.view.activity.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.view.widget.AppTitleBarLayout;

public class LookVideoActivity_ViewBinding implements Unbinder {
    private LookVideoActivity target;

    public LookVideoActivity_ViewBinding(LookVideoActivity target) {
        // Uses the window's decor view as root, so each id is searched across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    public LookVideoActivity_ViewBinding(LookVideoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing or its view has another type; the
        // quoted field name is used in that error.
        target.lookVideoPlayer = Utils.findRequiredViewAsType(source, R.id.look_video_player, "field 'lookVideoPlayer'", PlayerView.class);
        target.lookVideoAppbar = Utils.findRequiredViewAsType(source, R.id.look_video_appbar, "field 'lookVideoAppbar'", AppTitleBarLayout.class);
        target.lookVideoUserShowTime = Utils.findRequiredViewAsType(source, R.id.look_video_user_show_time, "field 'lookVideoUserShowTime'", TextView.class);
        target.lookVideoUserTime = Utils.findRequiredViewAsType(source, R.id.look_video_user_time, "field 'lookVideoUserTime'", TextView.class);
        target.lookVideoUserName = Utils.findRequiredViewAsType(source, R.id.look_video_user_name, "field 'lookVideoUserName'", TextView.class);
        target.lookVideoText = Utils.findRequiredViewAsType(source, R.id.look_video_text, "field 'lookVideoText'", TextView.class);
        target.lookVideoLocation = Utils.findRequiredViewAsType(source, R.id.look_video_location, "field 'lookVideoLocation'", TextView.class);
        target.lookVideoPlayerButton = Utils.findRequiredViewAsType(source, R.id.look_video_player_button, "field 'lookVideoPlayerButton'", ImageView.class);
        target.lookVideoPlayButton = Utils.findRequiredViewAsType(source, R.id.look_video_play_button, "field 'lookVideoPlayButton'", ImageView.class);
    }

    @Override
    public void unbind() {
        LookVideoActivity target = this.target;
        // A second unbind fails here, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to the views once unbound.
        target.lookVideoPlayer = null;
        target.lookVideoAppbar = null;
        target.lookVideoUserShowTime = null;
        target.lookVideoUserTime = null;
        target.lookVideoUserName = null;
        target.lookVideoText = null;
        target.lookVideoLocation = null;
        target.lookVideoPlayerButton = null;
        target.lookVideoPlayButton = null;
    }
}
