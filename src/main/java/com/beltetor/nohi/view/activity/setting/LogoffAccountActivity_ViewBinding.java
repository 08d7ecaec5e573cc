/*
 * Binds LogoffAccountActivity's title bar, masked phone label, code input and resend button from a
 * root view, which defaults to the window's decor view, and nulls them on unbind. The lookups are
 * required, so a missing or retyped id throws at bind time. unbind throws IllegalStateException if
 * the binding was already cleared.
 */
package com.beltetor.nohi.view.activity.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.isuu.base.view.AppBoldTextView;
import com.isuu.base.view.RoundTextView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.view.widget.AppTitleBarLayout;
import com.beltetor.nohi.view.widget.PhoneCodeView;

public class LogoffAccountActivity_ViewBinding implements Unbinder {
  private LogoffAccountActivity target;

  public LogoffAccountActivity_ViewBinding(LogoffAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LogoffAccountActivity_ViewBinding(LogoffAccountActivity target, View source) {
    this.target = target;

    target.appTitleBarLogoffAccountPhone = Utils.findRequiredViewAsType(source, R.id.app_title_bar_logoff_account_phone, "field 'appTitleBarLogoffAccountPhone'", AppTitleBarLayout.class);
    target.logoffAccountPhone = Utils.findRequiredViewAsType(source, R.id.logoff_account_phone, "field 'logoffAccountPhone'", AppBoldTextView.class);
    // Must be a PhoneCodeView, the type whose OnInputListener the activity registers to receive
    // the entered code.
    target.loginPhoneCodeInput = Utils.findRequiredViewAsType(source, R.id.login_phone_code_input, "field 'loginPhoneCodeInput'", PhoneCodeView.class);
    target.logoffAccountCodeAgainButton = Utils.findRequiredViewAsType(source, R.id.logoff_account_code_again_button, "field 'logoffAccountCodeAgainButton'", RoundTextView.class);
  }

  @Override
  public void unbind() {
    LogoffAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appTitleBarLogoffAccountPhone = null;
    target.logoffAccountPhone = null;
    target.loginPhoneCodeInput = null;
    target.logoffAccountCodeAgainButton = null;
  }
}
