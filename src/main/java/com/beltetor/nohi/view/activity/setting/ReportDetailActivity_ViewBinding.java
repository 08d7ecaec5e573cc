/*
 * Connects ReportDetailActivity's @BindView fields to their views and clears them again. Each
 * field is looked up by its resource id in one source view and cast to the declared type. unbind
 * nulls the same fields and drops the activity, so a binder can be unbound only once.
 */
package com.beltetor.nohi.view.activity.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.isuu.base.recyclerview.HeaderRecyclerView;
import com.isuu.base.view.RoundTextView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.view.widget.AppTitleBarLayout;

public class ReportDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private ReportDetailActivity target;

  @UiThread
  public ReportDetailActivity_ViewBinding(ReportDetailActivity target) {
    // Without an explicit source, views are searched in the window's decor view, so the layout
    // must already be set when binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportDetailActivity_ViewBinding(ReportDetailActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class makes the binding fail, and
    // the quoted field name goes into that error.
    target.complaintDetailAppbar = Utils.findRequiredViewAsType(source, R.id.complaint_detail_appbar, "field 'complaintDetailAppbar'", AppTitleBarLayout.class);
    target.complaintDetailReason = Utils.findRequiredViewAsType(source, R.id.complaint_detail_reason, "field 'complaintDetailReason'", TextView.class);
    target.complaintDetailSelectType = Utils.findRequiredViewAsType(source, R.id.complaint_detail_select_type, "field 'complaintDetailSelectType'", RelativeLayout.class);
    target.complaintDetailEtContent = Utils.findRequiredViewAsType(source, R.id.complaint_detail_et_content, "field 'complaintDetailEtContent'", AppCompatEditText.class);
    target.complaintDetailRecyclerUploadImages = Utils.findRequiredViewAsType(source, R.id.complaint_detail_recycler_upload_images, "field 'complaintDetailRecyclerUploadImages'", HeaderRecyclerView.class);
    target.complaintDetailSubmit = Utils.findRequiredViewAsType(source, R.id.complaint_detail_submit, "field 'complaintDetailSubmit'", RoundTextView.class);
    target.complaintDetailSize = Utils.findRequiredViewAsType(source, R.id.complaint_detail_size, "field 'complaintDetailSize'", TextView.class);
    target.complaintDetailImageSelectSize = Utils.findRequiredViewAsType(source, R.id.complaint_detail_image_select_size, "field 'complaintDetailImageSelectSize'", TextView.class);
    target.reportDetailParent = Utils.findRequiredViewAsType(source, R.id.report_detail_parent, "field 'reportDetailParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportDetailActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to these views.
    target.complaintDetailAppbar = null;
    target.complaintDetailReason = null;
    target.complaintDetailSelectType = null;
    target.complaintDetailEtContent = null;
    target.complaintDetailRecyclerUploadImages = null;
    target.complaintDetailSubmit = null;
    target.complaintDetailSize = null;
    target.complaintDetailImageSelectSize = null;
    target.reportDetailParent = null;
  }
}
