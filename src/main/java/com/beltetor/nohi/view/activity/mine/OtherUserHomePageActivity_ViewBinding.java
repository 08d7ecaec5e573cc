/*
 * Binds the six views that OtherUserHomePageActivity marks with BindView to its fields and clears
 * them again, as a butterknife Unbinder. Each lookup is required and typed, so a missing view or a
 * view of the wrong class throws IllegalStateException during construction.
 */
package com.beltetor.nohi.view.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.isuu.base.view.AppBoldTextView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.view.widget.AppTitleBarLayout;

public class OtherUserHomePageActivity_ViewBinding implements Unbinder {
  private OtherUserHomePageActivity target;

  public OtherUserHomePageActivity_ViewBinding(OtherUserHomePageActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public OtherUserHomePageActivity_ViewBinding(OtherUserHomePageActivity target, View source) {
    this.target = target;

    target.mineHomePageOtherVideo = Utils.findRequiredViewAsType(source, R.id.mine_home_page_other_video, "field 'mineHomePageOtherVideo'", PlayerView.class);
    target.userHomePageName = Utils.findRequiredViewAsType(source, R.id.user_home_page_name, "field 'userHomePageName'", AppBoldTextView.class);
    target.userHomePageInfo = Utils.findRequiredViewAsType(source, R.id.user_home_page_info, "field 'userHomePageInfo'", TextView.class);
    target.userHomePageAppbar = Utils.findRequiredViewAsType(source, R.id.user_home_page_appbar, "field 'userHomePageAppbar'", AppTitleBarLayout.class);
    target.otherUserHomePageParent = Utils.findRequiredViewAsType(source, R.id.other_user_home_page_parent, "field 'otherUserHomePageParent'", ConstraintLayout.class);
    target.userHomePageEmptyImage = Utils.findRequiredViewAsType(source, R.id.user_home_page_empty_image, "field 'userHomePageEmptyImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    OtherUserHomePageActivity target = this.target;
    // A second unbind finds target null and throws. Clearing target before the fields keeps that
    // check working.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the null checks in the activity's onResume and onPause skip the player view.
    target.mineHomePageOtherVideo = null;
    target.userHomePageName = null;
    target.userHomePageInfo = null;
    target.userHomePageAppbar = null;
    target.otherUserHomePageParent = null;
    target.userHomePageEmptyImage = null;
  }
}
