/*
 * Butter Knife binding for LoginInputPhoneFragment. The constructor copies seven views from the
 * inflated layout into the fragment's fields by id, and unbind sets the same seven fields back to
 * null. The binding keeps its fragment only until unbind, and a second unbind is refused.
 */
package com.beltetor.nohi.view.fragment.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.isuu.base.view.RoundTextView;
import com.beltetor.nohi.R;

public class LoginInputPhoneFragment_ViewBinding implements Unbinder {
  private LoginInputPhoneFragment target;

  public LoginInputPhoneFragment_ViewBinding(LoginInputPhoneFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the layout or the view is not of
    // the given class, and it names the field from the quoted text. Fields are filled in order, so
    // a failure leaves the later ones unset.
    target.fragmentLoginInputPhoneLogo = Utils.findRequiredViewAsType(source, R.id.fragment_login_input_phone_logo, "field 'fragmentLoginInputPhoneLogo'", TextView.class);
    target.fragmentLoginInputPhoneEt = Utils.findRequiredViewAsType(source, R.id.fragment_login_input_phone_et, "field 'fragmentLoginInputPhoneEt'", AppCompatEditText.class);
    target.fragmentLoginInputPhoneGetCode = Utils.findRequiredViewAsType(source, R.id.fragment_login_input_phone_get_code, "field 'fragmentLoginInputPhoneGetCode'", RoundTextView.class);
    target.fragmentLoginInputPhoneQuestion = Utils.findRequiredViewAsType(source, R.id.fragment_login_input_phone_question, "field 'fragmentLoginInputPhoneQuestion'", TextView.class);
    target.fragmentLoginInputPhoneAreaCode = Utils.findRequiredViewAsType(source, R.id.fragment_login_input_phone_area_code, "field 'fragmentLoginInputPhoneAreaCode'", TextView.class);
    target.fragmentLoginInputPhoneAreaCodeParent = Utils.findRequiredViewAsType(source, R.id.fragment_login_input_phone_area_code_parent, "field 'fragmentLoginInputPhoneAreaCodeParent'", LinearLayout.class);
    target.loginInputPhoneParent = Utils.findRequiredViewAsType(source, R.id.login_input_phone_parent, "field 'loginInputPhoneParent'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    LoginInputPhoneFragment target = this.target;
    // target is cleared before the fields, so calling unbind again throws IllegalStateException
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the fragment no longer holds views from its destroyed
    // layout.
    target.fragmentLoginInputPhoneLogo = null;
    target.fragmentLoginInputPhoneEt = null;
    target.fragmentLoginInputPhoneGetCode = null;
    target.fragmentLoginInputPhoneQuestion = null;
    target.fragmentLoginInputPhoneAreaCode = null;
    target.fragmentLoginInputPhoneAreaCodeParent = null;
    target.loginInputPhoneParent = null;
  }
}
