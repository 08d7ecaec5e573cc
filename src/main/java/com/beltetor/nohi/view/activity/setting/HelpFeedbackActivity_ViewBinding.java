/*
 * Assigns HelpFeedbackActivity's four views (title bar, list, feedback button and title text) from
 * a root view, defaulting to the window's decor view, and nulls them on unbind. Every lookup is
 * required, so all four ids must exist in the layout in both modes, even though the activity hides
 * either the button or the title at runtime. unbind clears the target first and throws
 * IllegalStateException on a second call.
 */
package com.beltetor.nohi.view.activity.setting;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.isuu.base.view.RoundTextView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.view.widget.AppTitleBarLayout;

public class HelpFeedbackActivity_ViewBinding implements Unbinder {
  private HelpFeedbackActivity target;

  public HelpFeedbackActivity_ViewBinding(HelpFeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HelpFeedbackActivity_ViewBinding(HelpFeedbackActivity target, View source) {
    this.target = target;

    target.settingPrivateQuestionBackAppbar = Utils.findRequiredViewAsType(source, R.id.setting_private_question_back_appbar, "field 'settingPrivateQuestionBackAppbar'", AppTitleBarLayout.class);
    target.settingPrivateQuestionBackRecycle = Utils.findRequiredViewAsType(source, R.id.setting_private_question_back_recycle, "field 'settingPrivateQuestionBackRecycle'", RecyclerView.class);
    // Typed RoundTextView, so the layout view with this id must be that class or a subclass,
    // otherwise binding throws.
    target.settingPrivateQuestionBackButton = Utils.findRequiredViewAsType(source, R.id.setting_private_question_back_button, "field 'settingPrivateQuestionBackButton'", RoundTextView.class);
    target.settingPrivateTitle = Utils.findRequiredViewAsType(source, R.id.setting_private_title, "field 'settingPrivateTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    HelpFeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingPrivateQuestionBackAppbar = null;
    target.settingPrivateQuestionBackRecycle = null;
    target.settingPrivateQuestionBackButton = null;
    target.settingPrivateTitle = null;
  }
}
