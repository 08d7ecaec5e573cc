/*
 * Binds the views of the MineHomePageActivity layout to that activity's fields and clears them
 * again, as a butterknife Unbinder. A constructor looks up each of the 25 views by resource id
 * under a root view and assigns it to the matching field. unbind later sets those same 25 fields
 * to null. The binding holds the activity in target from construction until the first unbind, and
 * a second unbind throws, so each instance can be unbound only once.
 */
package com.beltetor.nohi.view.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.appbar.AppBarLayout;
import com.isuu.base.view.CircleImageView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.view.widget.AppEmptyView;

public class MineHomePageActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields were filled. It is null after unbind, and that null is how a
   * repeated unbind is detected.
   */
  private MineHomePageActivity target;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's window can be
   * found. The activity's content view must already be set, or the required lookups below fail.
   */
  public MineHomePageActivity_ViewBinding(MineHomePageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: a view missing under source, or one not of the given class, makes
   * butterknife throw an IllegalStateException whose message includes the quoted field
   * description. Lookups run in order, so a failure leaves earlier fields assigned and later ones
   * untouched.
   */
  public MineHomePageActivity_ViewBinding(MineHomePageActivity target, View source) {
    this.target = target;

    target.mineHomePageUploadHiProgress = Utils.findRequiredViewAsType(source, R.id.mine_home_page_upload_hi_progress, "field 'mineHomePageUploadHiProgress'", TextView.class);
    target.mineHomePageVideoRelease0 = Utils.findRequiredViewAsType(source, R.id.mine_home_page_video_release0, "field 'mineHomePageVideoRelease0'", TextView.class);
    target.mineHomePageUserHeardBg = Utils.findRequiredViewAsType(source, R.id.mine_home_page_user_heard_bg, "field 'mineHomePageUserHeardBg'", CircleImageView.class);
    target.mineHomePageUserHeard = Utils.findRequiredViewAsType(source, R.id.mine_home_page_user_heard, "field 'mineHomePageUserHeard'", CircleImageView.class);
    target.mineHomePageUserEdit = Utils.findRequiredViewAsType(source, R.id.mine_home_page_user_edit, "field 'mineHomePageUserEdit'", TextView.class);
    target.mineHomePageUserName = Utils.findRequiredViewAsType(source, R.id.mine_home_page_user_name, "field 'mineHomePageUserName'", TextView.class);
    target.mineHomePageUserId = Utils.findRequiredViewAsType(source, R.id.mine_home_page_user_id, "field 'mineHomePageUserId'", TextView.class);
    target.mineHomePageUserInfo = Utils.findRequiredViewAsType(source, R.id.mine_home_page_user_info, "field 'mineHomePageUserInfo'", TextView.class);
    target.mineHomePageUserInfoParent = Utils.findRequiredViewAsType(source, R.id.mine_home_page_user_info_parent, "field 'mineHomePageUserInfoParent'", ConstraintLayout.class);
    // Looked up without a type, so the field receives a plain View and no cast check is made.
    target.mineHomePageViewLine = Utils.findRequiredView(source, R.id.mine_home_page_view_line, "field 'mineHomePageViewLine'");
    target.mineHomePageStatusTitle = Utils.findRequiredViewAsType(source, R.id.mine_home_page_status_title, "field 'mineHomePageStatusTitle'", TextView.class);
    target.mineHomePageBack = Utils.findRequiredViewAsType(source, R.id.mine_home_page_back, "field 'mineHomePageBack'", ImageView.class);
    target.mineHomePageSet = Utils.findRequiredViewAsType(source, R.id.mine_home_page_set, "field 'mineHomePageSet'", ImageView.class);
    target.mineHomePageAppbarUserUrl = Utils.findRequiredViewAsType(source, R.id.mine_home_page_appbar_user_url, "field 'mineHomePageAppbarUserUrl'", CircleImageView.class);
    target.mineHomePageAppbarUserName = Utils.findRequiredViewAsType(source, R.id.mine_home_page_appbar_user_name, "field 'mineHomePageAppbarUserName'", TextView.class);
    target.mineHomePageToolbar = Utils.findRequiredViewAsType(source, R.id.mine_home_page_toolbar, "field 'mineHomePageToolbar'", Toolbar.class);
    target.mineHomePageAppbar = Utils.findRequiredViewAsType(source, R.id.mine_home_page_appbar, "field 'mineHomePageAppbar'", AppBarLayout.class);
    target.mineHomePageRecycle = Utils.findRequiredViewAsType(source, R.id.mine_home_page_recycle, "field 'mineHomePageRecycle'", RecyclerView.class);
    target.mineHomePageEmpty = Utils.findRequiredViewAsType(source, R.id.mine_home_page_empty, "field 'mineHomePageEmpty'", AppEmptyView.class);
    target.mineHomePageBack0 = Utils.findRequiredViewAsType(source, R.id.mine_home_page_back0, "field 'mineHomePageBack0'", ImageView.class);
    target.mineHomePageSet0 = Utils.findRequiredViewAsType(source, R.id.mine_home_page_set0, "field 'mineHomePageSet0'", ImageView.class);
    target.mineHomePageSmart = Utils.findRequiredViewAsType(source, R.id.mine_home_page_smart, "field 'mineHomePageSmart'", SmartRefreshLayout.class);
    target.mineHomePageVideoCoverurl = Utils.findRequiredViewAsType(source, R.id.mine_home_page_video_coverurl, "field 'mineHomePageVideoCoverurl'", ImageView.class);
    target.videoCoverUrlTouch = Utils.findRequiredViewAsType(source, R.id.video_cover_url_touch, "field 'videoCoverUrlTouch'", ImageView.class);
    target.mineHomePageVideoPlayer = Utils.findRequiredViewAsType(source, R.id.mine_home_page_video_player, "field 'mineHomePageVideoPlayer'", PlayerView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local lets the field be cleared before the view fields, so a second call sees
    // null and throws instead of clearing again.
    MineHomePageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity no longer refers to these views through its fields. Any code in
    // the activity that touches them afterwards will find null.
    target.mineHomePageUploadHiProgress = null;
    target.mineHomePageVideoRelease0 = null;
    target.mineHomePageUserHeardBg = null;
    target.mineHomePageUserHeard = null;
    target.mineHomePageUserEdit = null;
    target.mineHomePageUserName = null;
    target.mineHomePageUserId = null;
    target.mineHomePageUserInfo = null;
    target.mineHomePageUserInfoParent = null;
    target.mineHomePageViewLine = null;
    target.mineHomePageStatusTitle = null;
    target.mineHomePageBack = null;
    target.mineHomePageSet = null;
    target.mineHomePageAppbarUserUrl = null;
    target.mineHomePageAppbarUserName = null;
    target.mineHomePageToolbar = null;
    target.mineHomePageAppbar = null;
    target.mineHomePageRecycle = null;
    target.mineHomePageEmpty = null;
    target.mineHomePageBack0 = null;
    target.mineHomePageSet0 = null;
    target.mineHomePageSmart = null;
    target.mineHomePageVideoCoverurl = null;
    target.videoCoverUrlTouch = null;
    target.mineHomePageVideoPlayer = null;
  }
}
