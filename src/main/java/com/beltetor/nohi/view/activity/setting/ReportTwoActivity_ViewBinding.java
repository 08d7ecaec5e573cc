/*
 * Connects ReportTwoActivity's app bar, list and text view fields to views by id, and unbind nulls
 * them again; a second unbind throws.
 */
package com.beltetor.nohi.view.activity.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltetor.nohi.R;
import com.beltetor.nohi.view.widget.AppTitleBarLayout;

public class ReportTwoActivity_ViewBinding implements Unbinder {
  private ReportTwoActivity target;

  @UiThread
  public ReportTwoActivity_ViewBinding(ReportTwoActivity target) {
    // With no source given, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportTwoActivity_ViewBinding(ReportTwoActivity target, View source) {
    this.target = target;

    // Required lookups: a missing id or a view of another class fails the binding, naming the
    // field.
    target.complaintUserAppbar = Utils.findRequiredViewAsType(source, R.id.complaint_user_appbar, "field 'complaintUserAppbar'", AppTitleBarLayout.class);
    target.complaintUserRecycle = Utils.findRequiredViewAsType(source, R.id.complaint_user_recycle, "field 'complaintUserRecycle'", RecyclerView.class);
    target.complaintUserText = Utils.findRequiredViewAsType(source, R.id.complaint_user_text, "field 'complaintUserText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportTwoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to these views.
    target.complaintUserAppbar = null;
    target.complaintUserRecycle = null;
    target.complaintUserText = null;
  }
}
