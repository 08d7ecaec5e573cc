/*
 * Connects the activity's twelve @BindView fields to their views by looking up each id in a root
 * view and casting the result to the field's type, and sets the same fields back to null on
 * unbind. Built with only the activity, it uses the window's decor view as the root, so the
 * content view must already be set. Between construction and unbind the target reference is held;
 * unbind clears it, so a second unbind fails.
 */
package com.beltetor.nohi.view.activity.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.isuu.base.view.CircleImageView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.view.widget.AppTitleBarLayout;
import com.beltetor.nohi.view.widget.user.HellowVideoPopupView;
import com.beltetor.nohi.view.widget.user.ReportVideoView;

public class HiVideoDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks bindings as cleared.
     */
    private HiVideoDetailActivity target;

    public HiVideoDetailActivity_ViewBinding(HiVideoDetailActivity target) {
        // The decor view holds the whole window hierarchy, so every id in the activity's layout
        // can be found from it.
        this(target, target.getWindow().getDecorView());
    }

    public HiVideoDetailActivity_ViewBinding(HiVideoDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an IllegalStateException that names the quoted field when
        // the id is missing or the view has another type, so a layout change fails here instead of
        // later.
        target.hellowVideoPlayerView = Utils.findRequiredViewAsType(source, R.id.hellow_video_player_view, "field 'hellowVideoPlayerView'", PlayerView.class);
        target.hellowVideoImage = Utils.findRequiredViewAsType(source, R.id.hellow_video_image, "field 'hellowVideoImage'", ImageView.class);
        target.hellowVideoNoLike = Utils.findRequiredViewAsType(source, R.id.hellow_video_no_like, "field 'hellowVideoNoLike'", ImageView.class);
        target.hellowVideoLike = Utils.findRequiredViewAsType(source, R.id.hellow_video_like, "field 'hellowVideoLike'", ImageView.class);
        target.hellowVideoAppBar = Utils.findRequiredViewAsType(source, R.id.hellow_video_app_bar, "field 'hellowVideoAppBar'", AppTitleBarLayout.class);
        target.hellowVideoUserHeardBg = Utils.findRequiredViewAsType(source, R.id.hellow_video_user_heard_bg, "field 'hellowVideoUserHeardBg'", CircleImageView.class);
        target.hellowVideoUserHeard = Utils.findRequiredViewAsType(source, R.id.hellow_video_user_heard, "field 'hellowVideoUserHeard'", CircleImageView.class);
        target.hellowVideoUserName = Utils.findRequiredViewAsType(source, R.id.hellow_video_user_name, "field 'hellowVideoUserName'", TextView.class);
        target.hellowVideoUserTime = Utils.findRequiredViewAsType(source, R.id.hellow_video_user_time, "field 'hellowVideoUserTime'", TextView.class);
        target.hellowVideoLikeQiPao = Utils.findRequiredViewAsType(source, R.id.hellow_video_like_qi_pao, "field 'hellowVideoLikeQiPao'", TextView.class);
        target.viewHellowVideoPopup = Utils.findRequiredViewAsType(source, R.id.view_hellow_video_popup, "field 'viewHellowVideoPopup'", HellowVideoPopupView.class);
        target.viewHellowVideoReport = Utils.findRequiredViewAsType(source, R.id.view_hellow_video_report, "field 'viewHellowVideoReport'", ReportVideoView.class);
    }

    @Override
    public void unbind() {
        HiVideoDetailActivity target = this.target;
        // A second call fails loudly instead of silently nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped first, so the binding no longer keeps the activity reachable.
        this.target = null;

        // Once these are null, the null checks in the activity's onResume and onPause skip player
        // work.
        target.hellowVideoPlayerView = null;
        target.hellowVideoImage = null;
        target.hellowVideoNoLike = null;
        target.hellowVideoLike = null;
        target.hellowVideoAppBar = null;
        target.hellowVideoUserHeardBg = null;
        target.hellowVideoUserHeard = null;
        target.hellowVideoUserName = null;
        target.hellowVideoUserTime = null;
        target.hellowVideoLikeQiPao = null;
        target.viewHellowVideoPopup = null;
        target.viewHellowVideoReport = null;
    }
}
