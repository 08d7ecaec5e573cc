/*
 * Connects LoginBindPhoneFragment's eight @BindView fields to views in its inflated layout by id,
 * and in unbind releases them again.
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

public class LoginBindPhoneFragment_ViewBinding implements Unbinder {
  private LoginBindPhoneFragment target;

  /**
   * Each lookup is required: findRequiredViewAsType throws if the layout under source lacks the id
   * or the view is not of the stated class, naming the field from the quoted text, so every one of
   * these eight ids must exist in fragment_login_input_phone or whatever layout is passed in.
   */
  public LoginBindPhoneFragment_ViewBinding(LoginBindPhoneFragment target, View source) {
    this.target = target;

    target.fragmentLoginInputPhoneLogo = Utils.findRequiredViewAsType(source, R.id.fragment_login_input_phone_logo, "field 'fragmentLoginInputPhoneLogo'", TextView.class);
    target.fragmentLoginInputPhoneEt = Utils.findRequiredViewAsType(source, R.id.fragment_login_input_phone_et, "field 'fragmentLoginInputPhoneEt'", AppCompatEditText.class);
    target.fragmentLoginInputPhoneEtParent = Utils.findRequiredViewAsType(source, R.id.fragment_login_input_phone_et_parent, "field 'fragmentLoginInputPhoneEtParent'", ConstraintLayout.class);
    target.fragmentLoginInputPhoneGetCode = Utils.findRequiredViewAsType(source, R.id.fragment_login_input_phone_get_code, "field 'fragmentLoginInputPhoneGetCode'", RoundTextView.class);
    target.fragmentLoginInputPhoneQuestion = Utils.findRequiredViewAsType(source, R.id.fragment_login_input_phone_question, "field 'fragmentLoginInputPhoneQuestion'", TextView.class);
    target.fragmentLoginInputPhoneAreaCode = Utils.findRequiredViewAsType(source, R.id.fragment_login_input_phone_area_code, "field 'fragmentLoginInputPhoneAreaCode'", TextView.class);
    target.fragmentLoginInputPhoneAreaCodeParent = Utils.findRequiredViewAsType(source, R.id.fragment_login_input_phone_area_code_parent, "field 'fragmentLoginInputPhoneAreaCodeParent'", LinearLayout.class);
    target.loginInputPhoneParent = Utils.findRequiredViewAsType(source, R.id.login_input_phone_parent, "field 'loginInputPhoneParent'", ConstraintLayout.class);
  }

  /**
   * Clears target before touching the fields, so a repeated unbind throws IllegalStateException
   * instead of nulling them a second time; afterwards all eight view fields of the fragment are
   * null, and listeners or watchers that still reach them would fail.
   */
  @Override
  public void unbind() {
    LoginBindPhoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentLoginInputPhoneLogo = null;
    target.fragmentLoginInputPhoneEt = null;
    target.fragmentLoginInputPhoneEtParent = null;
    target.fragmentLoginInputPhoneGetCode = null;
    target.fragmentLoginInputPhoneQuestion = null;
    target.fragmentLoginInputPhoneAreaCode = null;
    target.fragmentLoginInputPhoneAreaCodeParent = null;
    target.loginInputPhoneParent = null;
  }
}
