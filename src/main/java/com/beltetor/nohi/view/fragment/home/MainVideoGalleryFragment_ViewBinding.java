/*
 * Connects MainVideoGalleryFragment's annotated view fields to the views of an inflated layout and
 * clears them again. The constructor finds each id under source with ButterKnife's
 * Utils.findRequiredViewAsType. That call fails with the quoted field name in its message if a
 * view is missing or has another type. unbind sets every one of those fields back to null and
 * works only once per binding.
 */
package com.beltetor.nohi.view.fragment.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.isuu.base.view.CircleImageView;
import com.isuu.base.view.RoundTextView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.view.widget.gallery.v2.CardStackView;

public class MainVideoGalleryFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Null afterwards marks this binding as cleared.
   */
  private MainVideoGalleryFragment target;

  @UiThread
  public MainVideoGalleryFragment_ViewBinding(MainVideoGalleryFragment target, View source) {
    this.target = target;

    // Each id and class here must match both the layout and the field's declared type. A mismatch
    // shows up at runtime, when the fragment's view is bound.
    target.videoGalleryChooseList = Utils.findRequiredViewAsType(source, R.id.video_gallery_choose_list, "field 'videoGalleryChooseList'", CardStackView.class);
    target.userHeadImage = Utils.findRequiredViewAsType(source, R.id.user_head_image, "field 'userHeadImage'", CircleImageView.class);
    target.debugInfo = Utils.findRequiredViewAsType(source, R.id.debug_info, "field 'debugInfo'", TextView.class);
    target.mainNetworkViewRefresh = Utils.findRequiredViewAsType(source, R.id.main_network_view_refresh, "field 'mainNetworkViewRefresh'", RoundTextView.class);
    target.mainNetworkView = Utils.findRequiredViewAsType(source, R.id.main_network_view, "field 'mainNetworkView'", LinearLayout.class);
    target.mainEmptyView = Utils.findRequiredViewAsType(source, R.id.main_empty_view, "field 'mainEmptyView'", RelativeLayout.class);
    target.userHeadImageParent = Utils.findRequiredViewAsType(source, R.id.user_head_image_parent, "field 'userHeadImageParent'", RelativeLayout.class);
    target.mainVideoGalleryEmptyButton = Utils.findRequiredViewAsType(source, R.id.main_video_gallery_empty_button, "field 'mainVideoGalleryEmptyButton'", RoundTextView.class);
    target.mainVideoGalleryEmptyParent = Utils.findRequiredViewAsType(source, R.id.main_video_gallery_empty_parent, "field 'mainVideoGalleryEmptyParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainVideoGalleryFragment target = this.target;
    // A second unbind throws. The target reference is cleared before the fields, so this object
    // stops referring to the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoGalleryChooseList = null;
    target.userHeadImage = null;
    target.debugInfo = null;
    target.mainNetworkViewRefresh = null;
    target.mainNetworkView = null;
    target.mainEmptyView = null;
    target.userHeadImageParent = null;
    target.mainVideoGalleryEmptyButton = null;
    target.mainVideoGalleryEmptyParent = null;
  }
}
