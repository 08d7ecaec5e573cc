/*
 * Butter Knife binding for LoginInputCodeFragment. The constructor finds each view by id in the
 * inflated layout and stores it in the fragment's matching field, and unbind clears those fields
 * again. The binding holds the fragment only until unbind, which may run once.
 */
package com.beltetor.nohi.view.fragment.login;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.isuu.base.view.RoundTextView;
import com.beltetor.nohi.R;

public class LoginInputCodeFragment_ViewBinding implements Unbinder {
  private LoginInputCodeFragment target;

  public LoginInputCodeFragment_ViewBinding(LoginInputCodeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type; the quoted text
    // names the field in that error.
    target.loginInputCodeTitle = Utils.findRequiredViewAsType(source, R.id.login_input_code_title, "field 'loginInputCodeTitle'", TextView.class);
    target.loginPhoneCode = Utils.findRequiredViewAsType(source, R.id.login_phone_code, "field 'loginPhoneCode'", AppCompatEditText.class);
    target.loginPhoneCodeParent = Utils.findRequiredViewAsType(source, R.id.login_phone_code_parent, "field 'loginPhoneCodeParent'", RelativeLayout.class);
    target.loginPhoneCodeAgainOrLogin = Utils.findRequiredViewAsType(source, R.id.login_phone_code_again_or_login, "field 'loginPhoneCodeAgainOrLogin'", RoundTextView.class);
    target.loginPhoneCodeQuestion = Utils.findRequiredViewAsType(source, R.id.login_phone_code_question, "field 'loginPhoneCodeQuestion'", TextView.class);
    target.fragmentLoginPhoneCodeParent = Utils.findRequiredViewAsType(source, R.id.fragment_login_phone_code_parent, "field 'fragmentLoginPhoneCodeParent'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    LoginInputCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind fail with IllegalStateException
    // instead of running again.
    this.target = null;

    // Nulling the fields drops the fragment's references to the views of the destroyed layout.
    target.loginInputCodeTitle = null;
    target.loginPhoneCode = null;
    target.loginPhoneCodeParent = null;
    target.loginPhoneCodeAgainOrLogin = null;
    target.loginPhoneCodeQuestion = null;
    target.fragmentLoginPhoneCodeParent = null;
  }
}
