/*
 * Connects LoginBindCodeFragment's six @BindView fields to views in its layout by id, and in
 * unbind releases them again.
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

public class LoginBindCodeFragment_ViewBinding implements Unbinder {
  private LoginBindCodeFragment target;

  /**
   * Each lookup is required: Butter Knife's findRequiredViewAsType throws when the layout under
   * source lacks the id or the view has another type, and it uses the quoted field text in the
   * message, so all six ids must be present.
   */
  public LoginBindCodeFragment_ViewBinding(LoginBindCodeFragment target, View source) {
    this.target = target;

    target.loginInputCodeTitle = Utils.findRequiredViewAsType(source, R.id.login_input_code_title, "field 'loginInputCodeTitle'", TextView.class);
    target.loginPhoneCode = Utils.findRequiredViewAsType(source, R.id.login_phone_code, "field 'loginPhoneCode'", AppCompatEditText.class);
    target.loginPhoneCodeParent = Utils.findRequiredViewAsType(source, R.id.login_phone_code_parent, "field 'loginPhoneCodeParent'", RelativeLayout.class);
    target.loginPhoneCodeAgainOrLogin = Utils.findRequiredViewAsType(source, R.id.login_phone_code_again_or_login, "field 'loginPhoneCodeAgainOrLogin'", RoundTextView.class);
    target.loginPhoneCodeQuestion = Utils.findRequiredViewAsType(source, R.id.login_phone_code_question, "field 'loginPhoneCodeQuestion'", TextView.class);
    target.fragmentLoginPhoneCodeParent = Utils.findRequiredViewAsType(source, R.id.fragment_login_phone_code_parent, "field 'fragmentLoginPhoneCodeParent'", ConstraintLayout.class);
  }

  /**
   * Works once per binding: target is dropped first, so a second call finds null and throws, and
   * then every bound field is nulled so the fragment keeps no views after its layout is gone.
   */
  @Override
  public void unbind() {
    LoginBindCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginInputCodeTitle = null;
    target.loginPhoneCode = null;
    target.loginPhoneCodeParent = null;
    target.loginPhoneCodeAgainOrLogin = null;
    target.loginPhoneCodeQuestion = null;
    target.fragmentLoginPhoneCodeParent = null;
  }
}
