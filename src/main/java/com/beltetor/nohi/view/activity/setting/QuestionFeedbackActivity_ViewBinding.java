/*
 * Binds QuestionFeedbackActivity's nine annotated view fields to views found by id, and clears
 * them on unbind, following the ButterKnife binding pattern. The one-argument constructor searches
 * the activity window's decor view; the two-argument one searches any given root. Each lookup
 * throws an exception naming the field if the id is missing or the view has another type. unbind
 * drops the target before clearing the fields, so only the first call succeeds and a second one
 * throws.
 */
package com.beltetor.nohi.view.activity.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.isuu.base.recyclerview.HeaderRecyclerView;
import com.isuu.base.view.RoundTextView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.view.widget.AppTitleBarLayout;

public class QuestionFeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the binding as cleared.
   */
  private QuestionFeedbackActivity target;

  public QuestionFeedbackActivity_ViewBinding(QuestionFeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QuestionFeedbackActivity_ViewBinding(QuestionFeedbackActivity target, View source) {
    this.target = target;

    // These write the activity's package-private fields directly, which is why this class shares
    // the activity's package.
    target.appBarFeedback = Utils.findRequiredViewAsType(source, R.id.app_bar_feedback, "field 'appBarFeedback'", AppTitleBarLayout.class);
    target.tvFeedbackSize = Utils.findRequiredViewAsType(source, R.id.tv_feedback_size, "field 'tvFeedbackSize'", TextView.class);
    target.feedbackSelectType = Utils.findRequiredViewAsType(source, R.id.feedback_select_type, "field 'feedbackSelectType'", RelativeLayout.class);
    target.etFeedbackContent = Utils.findRequiredViewAsType(source, R.id.et_feedback_content, "field 'etFeedbackContent'", AppCompatEditText.class);
    target.recyclerViewFeedbackUploadImages = Utils.findRequiredViewAsType(source, R.id.recycler_view_feedback_upload_images, "field 'recyclerViewFeedbackUploadImages'", HeaderRecyclerView.class);
    target.etFeedbackPhone = Utils.findRequiredViewAsType(source, R.id.et_feedback_phone, "field 'etFeedbackPhone'", AppCompatEditText.class);
    target.btnFeedbackSubmit = Utils.findRequiredViewAsType(source, R.id.btn_feedback_submit, "field 'btnFeedbackSubmit'", RoundTextView.class);
    target.feedbackSelectImageSize = Utils.findRequiredViewAsType(source, R.id.feedback_select_image_size, "field 'feedbackSelectImageSize'", TextView.class);
    target.settingQuestionParent = Utils.findRequiredViewAsType(source, R.id.setting_question_parent, "field 'settingQuestionParent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    QuestionFeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds no view references, and any later use of these fields fails
    // with a NullPointerException.
    target.appBarFeedback = null;
    target.tvFeedbackSize = null;
    target.feedbackSelectType = null;
    target.etFeedbackContent = null;
    target.recyclerViewFeedbackUploadImages = null;
    target.etFeedbackPhone = null;
    target.btnFeedbackSubmit = null;
    target.feedbackSelectImageSize = null;
    target.settingQuestionParent = null;
  }
}
