/*
 * Binds MainActivity's four view fields from the layout and clears them again. The constructors
 * look up each view by ID under the source view, by default the window's decor view, and unbind
 * sets every field to null.
 */
package com.beltetor.nohi.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.isuu.base.view.viewpager.NoScrollViewPager;
import com.beltetor.nohi.R;
import com.beltetor.nohi.view.widget.navigation.BottomNavigationView;
import com.beltetor.nohi.view.widget.video.VerticalVideoUpLoadView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Throws if the ID is absent or the view is of another type, naming the field in the message.
    target.viewPagerMain = Utils.findRequiredViewAsType(source, R.id.view_pager_main, "field 'viewPagerMain'", NoScrollViewPager.class);
    target.mainBottomView = Utils.findRequiredViewAsType(source, R.id.main_bottom_view, "field 'mainBottomView'", BottomNavigationView.class);
    target.mainUploadVideoView = Utils.findRequiredViewAsType(source, R.id.main_upload_video_view, "field 'mainUploadVideoView'", VerticalVideoUpLoadView.class);
    target.recordFirstRecordView = Utils.findRequiredViewAsType(source, R.id.record_first_record_view, "field 'recordFirstRecordView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, marking the binding as spent.
    this.target = null;

    target.viewPagerMain = null;
    target.mainBottomView = null;
    target.mainUploadVideoView = null;
    target.recordFirstRecordView = null;
  }
}
