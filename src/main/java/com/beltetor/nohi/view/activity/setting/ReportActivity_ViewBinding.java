/*
 * Binds ReportActivity's three view fields by id, from the window's decor view or a given root,
 * and sets them to null on unbind. Each lookup throws if the id is absent or the view's type
 * differs. unbind clears target first, so calling it a second time throws.
 */
package com.beltetor.nohi.view.activity.setting;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltetor.nohi.R;
import com.beltetor.nohi.view.widget.AppTitleBarLayout;

public class ReportActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private ReportActivity target;

  public ReportActivity_ViewBinding(ReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReportActivity_ViewBinding(ReportActivity target, View source) {
    this.target = target;

    target.complaintUserAppbar = Utils.findRequiredViewAsType(source, R.id.complaint_user_appbar, "field 'complaintUserAppbar'", AppTitleBarLayout.class);
    target.complaintUserRecycle = Utils.findRequiredViewAsType(source, R.id.complaint_user_recycle, "field 'complaintUserRecycle'", RecyclerView.class);
    target.complaintUserText = Utils.findRequiredViewAsType(source, R.id.complaint_user_text, "field 'complaintUserText'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these drops the activity's references to the bound views.
    target.complaintUserAppbar = null;
    target.complaintUserRecycle = null;
    target.complaintUserText = null;
  }
}
