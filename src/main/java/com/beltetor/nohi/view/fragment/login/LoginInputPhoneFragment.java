/*
 * Collects a phone number and an area code and asks LoginCorePresenter to send an SMS code. The
 * get-code button is clickable only when the field holds exactly 11 characters. A tap stores the
 * trimmed number in phone and sends it if nextSend allows, then clears nextSend until showToast or
 * onResume sets it again. Picking an entry in the area-code popup sets areaCode and its label.
 * When the code is sent, onSuccessSmsCode opens the code-entry screen with phone and areaCode and
 * finishes this one.
 */
package com.beltetor.nohi.view.fragment.login;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.isuu.base.utils.KeyboardUtils;
import com.isuu.base.utils.ToastUtils;
import com.isuu.base.view.RoundTextView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.AreaLocalDBUtils;
import com.beltetor.nohi.app.Constants;
import com.beltetor.nohi.app.NetChange;
import com.beltetor.nohi.base.BaseFragment;
import com.beltetor.nohi.contract.LoginCoreContract;
import com.beltetor.nohi.module.entity.UserEntity;
import com.beltetor.nohi.presenter.LoginCorePresenter;
import com.beltetor.nohi.view.activity.login.LoginActivity;
import com.beltetor.nohi.view.activity.setting.AppWebViewActivity;

import java.util.List;

/**
 * 输入手机号
 */
public class LoginInputPhoneFragment extends BaseFragment<LoginCorePresenter> implements LoginCoreContract.View {

    @BindView(R.id.fragment_login_input_phone_logo)
    TextView fragmentLoginInputPhoneLogo;
    @BindView(R.id.fragment_login_input_phone_et)
    AppCompatEditText fragmentLoginInputPhoneEt;
    @BindView(R.id.fragment_login_input_phone_get_code)
    RoundTextView fragmentLoginInputPhoneGetCode;
    @BindView(R.id.fragment_login_input_phone_question)
    TextView fragmentLoginInputPhoneQuestion;
    @BindView(R.id.fragment_login_input_phone_area_code)
    TextView fragmentLoginInputPhoneAreaCode;
    @BindView(R.id.fragment_login_input_phone_area_code_parent)
    LinearLayout fragmentLoginInputPhoneAreaCodeParent;
    @BindView(R.id.login_input_phone_parent)
    ConstraintLayout loginInputPhoneParent;
    /**
     * 是否可以发送验证码
     */
    private boolean nextSend = true;

    /**
     * 手机号
     */
    private String phone;

    /**
     * 区域号码
     */
    private String areaCode;

    /**
     * Takes no arguments: the Bundle is empty, and nothing in this class reads it.
     */
    public static LoginInputPhoneFragment newInstance() {
        Bundle args = new Bundle();
        LoginInputPhoneFragment fragment = new LoginInputPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_input_phone;
    }

    @Override
    protected LoginCorePresenter initPresenter() {
        return new LoginCorePresenter();
    }

    @Override
    protected void initViewData(View view) {
        // 1. 键盘始终弹出
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // 2 设置获取验证码不可点击
        fragmentLoginInputPhoneGetCode.setClickable(false);

        //3 弹出键盘
        KeyboardUtils.showSoftInput(mActivity);

        // 4 设置焦点
        fragmentLoginInputPhoneEt.setFocusable(true);
        fragmentLoginInputPhoneEt.setFocusableInTouchMode(true);
        fragmentLoginInputPhoneEt.requestFocus();

    }

    @Override
    protected void initListener() {
        // 1. 点击空白处，让键盘消失
        loginInputPhoneParent.setOnClickListener(view -> {
            if (KeyboardUtils.isSoftInputVisible(mActivity)) {
                KeyboardUtils.hideSoftInput(mActivity);
            }
        });

        // 2. 获取区号 点击
        fragmentLoginInputPhoneAreaCodeParent.setOnClickListener(view -> {
            initAreaCodeView();
        });

        //3 输入问题点击事件
        fragmentLoginInputPhoneQuestion.setOnClickListener(view -> {
            AppWebViewActivity.startAppWebViewActivity(mContext, Constants.HTML_LOGIN_CODE, getString(R.string.fragment_login_input_phone_question));
        });

        // 4 输入电话号码后点击获取验证码
        fragmentLoginInputPhoneGetCode.setOnClickListener(view -> {
            // phone is saved even when the device is offline, and it is the value onSuccessSmsCode
            // later forwards. The request itself sends the same trimmed text.
            phone = fragmentLoginInputPhoneEt.getText().toString().trim();
            if (NetChange.checkNet(mContext)) {
                if (nextSend) {
                    // Cleared before the request so repeated taps send only once. Until an area
                    // code is picked, areaCode is still null and goes to the presenter as null.
                    nextSend = false;
                    getSupportPresenter().sendSmsCode(fragmentLoginInputPhoneEt.getText().toString().trim(), areaCode);
                }
            } else {
                ToastUtils.showShort(mContext.getString(R.string.net_no_canuse));
            }
        });

        // 5 判断手机号码是否是11位，如果是11位，设置验证按钮可以点击
        fragmentLoginInputPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is clickable only at exactly 11 characters.
                if (s.length() > 0) {
                    // The length counts every character, spaces included, while the tap trims the
                    // text. With 11 characters the button is dark and clickable; with 10 or 12 it
                    // is grey and ignores taps.
                    fragmentLoginInputPhoneGetCode.setClickable(s.length() == 11);
                    fragmentLoginInputPhoneGetCode.setBackgroundColor(ContextCompat.getColor(mContext, s.length() == 11 ? R.color.color1D1D27 : R.color.colorFFEEEEEE));
                } else {
                    fragmentLoginInputPhoneGetCode.setClickable(false);
                    fragmentLoginInputPhoneGetCode.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorFFEEEEEE));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }


    @Override
    public void showToast(String message) {
        // Every answer to a code request comes with a toast, so the next tap may send again.
        nextSend = true;
        ToastUtils.showShort(message);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A request still on its way when the screen paused ended with it, with no toast.
        nextSend = true;
    }


    @Override
    public void onSuccessVerifyPermissions() {

    }

    @Override
    public void onFailureVerifyPermissions() {

    }

    @Override
    public void onLoginSuccess(UserEntity entity) {

    }

    /**
     * 验证码发送成功，跳转到获取验证码
     */
    @Override
    public void onSuccessSmsCode() {
        // Forwards the phone saved on the tap, not the field's current text, together with the
        // selected area code; finish() then closes this screen.
        LoginActivity.startInputCodeActivity(mContext, phone, areaCode);
        finish();
    }

    /**
     * Builds a new modal popup on every tap, listing the strings AreaLocalDBUtils returns. It is
     * 600 by 700 pixels, anchored to the area-code row and aligned to its start edge.
     */
    private void initAreaCodeView() {
        List<String> areaCodes = AreaLocalDBUtils.getInstance().getAreaCode(mContext);

        ListPopupWindow listPopupWindow = new ListPopupWindow(mContext);
        listPopupWindow.setModal(true);
        listPopupWindow.setAdapter(new ArrayAdapter<>(mContext, R.layout.view_login_select_area_code, areaCodes));
        listPopupWindow.setWidth(600);
        listPopupWindow.setHeight(700);
        listPopupWindow.setModal(true);
        listPopupWindow.setDropDownGravity(Gravity.START);
        listPopupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.white)));
        listPopupWindow.setAnchorView(fragmentLoginInputPhoneAreaCodeParent);
        listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes areaCodes directly because the adapter shows that same list.
            String areaCodeItem = areaCodes.get(position);
            // Keeps the text between the first and second '+'. An entry like "China +86" gives 86,
            // shown as "+86". An entry without '+' splits into one part, so index 1 throws
            // ArrayIndexOutOfBoundsException.
            areaCode = areaCodeItem.split("\\+")[1];
            fragmentLoginInputPhoneAreaCode.setText("+" + areaCode);
            listPopupWindow.dismiss();
        });
        listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        listPopupWindow.show();
    }


}
