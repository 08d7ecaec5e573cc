/*
 * Finds the five LoginMainActivity views by id and assigns them to the matching fields, then
 * clears all five on unbind.
 */
package com.beltetor.nohi.view.activity.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltetor.nohi.R;

public class LoginMainActivity_ViewBinding implements Unbinder {
  private LoginMainActivity target;

  public LoginMainActivity_ViewBinding(LoginMainActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if its id is missing or the view is not the given type. The field name in
   * the message tells which binding failed.
   */
  public LoginMainActivity_ViewBinding(LoginMainActivity target, View source) {
    this.target = target;

    target.otherLoginTitle = Utils.findRequiredViewAsType(source, R.id.other_login_title, "field 'otherLoginTitle'", TextView.class);
    target.otherLoginWeChat = Utils.findRequiredViewAsType(source, R.id.other_login_wechat, "field 'otherLoginWeChat'", ImageView.class);
    target.otherLoginPhone = Utils.findRequiredViewAsType(source, R.id.other_login_phone, "field 'otherLoginPhone'", ImageView.class);
    target.otherLoginSpanText = Utils.findRequiredViewAsType(source, R.id.other_login_span_text, "field 'otherLoginSpanText'", TextView.class);
    target.ivRadioSelectAgree = Utils.findRequiredViewAsType(source, R.id.ivRadioSelectAgree, "field 'ivRadioSelectAgree'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoginMainActivity target = this.target;
    // Unbinding works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the five view fields are null, so code that runs later must not use them.
    target.otherLoginTitle = null;
    target.otherLoginWeChat = null;
    target.otherLoginPhone = null;
    target.otherLoginSpanText = null;
    target.ivRadioSelectAgree = null;
  }
}
