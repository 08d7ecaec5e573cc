/*
 * First step of binding a phone number: the user types a number, may pick an area code from a
 * popup, and taps get-code, which asks LoginCorePresenter.sendBindSmsCode to send a code. The
 * get-code button is enabled only when exactly eleven characters are typed, and the nextSend flag
 * blocks further sends until showToast or onResume opens it again. When the presenter reports that
 * the code was sent, onSuccessSmsCode passes the stored number to the code-entry screen through
 * LoginBindActivity and closes this one.
 */
package com.beltetor.nohi.view.fragment.login;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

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
import com.beltetor.nohi.view.activity.MainActivity;
import com.beltetor.nohi.view.activity.login.LoginBindActivity;
import com.beltetor.nohi.view.activity.setting.AppWebViewActivity;

import java.util.List;

/**
 * Description:绑定手机号
 */
public class LoginBindPhoneFragment extends BaseFragment<LoginCorePresenter> implements LoginCoreContract.View {
    @BindView(R.id.fragment_login_input_phone_logo)
    TextView fragmentLoginInputPhoneLogo;
    @BindView(R.id.fragment_login_input_phone_et)
    AppCompatEditText fragmentLoginInputPhoneEt;
    @BindView(R.id.fragment_login_input_phone_et_parent)
    ConstraintLayout fragmentLoginInputPhoneEtParent;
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
     * Guard against duplicate code requests: cleared when a request is sent, set again by
     * showToast and by onResume.
     */
    private boolean nextSend = true;

    /**
     * Number from the last get-code tap, kept so that onSuccessSmsCode can pass it to the next
     * screen.
     */
    private String phone;

    public static LoginBindPhoneFragment newInstance() {
        Bundle bundle = new Bundle();
        LoginBindPhoneFragment fragment = new LoginBindPhoneFragment();
        fragment.setArguments(bundle);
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
    protected void initViewData(View rootView) {
        // Starts unclickable; only the text watcher enables it, and only at eleven characters.
        fragmentLoginInputPhoneGetCode.setClickable(false);
    }

    @Override
    protected void initListener() {
        // 选择区号
        fragmentLoginInputPhoneAreaCodeParent.setOnClickListener(view -> {
            initAreaCodeView();
        });
        // 有问题吗
        fragmentLoginInputPhoneQuestion.setOnClickListener(view -> {
            AppWebViewActivity.startAppWebViewActivity(mContext, Constants.HTML_LOGIN_CODE, getString(R.string.fragment_login_input_phone_question));
        });
        // 获取验证码
        fragmentLoginInputPhoneGetCode.setOnClickListener(view -> {
            // Stored before the network check, so even an offline tap replaces the number that
            // onSuccessSmsCode will forward.
            phone = fragmentLoginInputPhoneEt.getText().toString().trim();
            if (NetChange.checkNet(mContext)) {
                if (nextSend) {
                    // Cleared before the request so that repeated taps send nothing until an
                    // answer arrives; the local phone below holds the same trimmed text as the
                    // field.
                    nextSend = false;
                    String phone = fragmentLoginInputPhoneEt.getText().toString().trim();
                    getSupportPresenter().sendBindSmsCode(phone);
                }
            } else {
                ToastUtils.showShort(mContext.getString(R.string.net_no_canuse));
            }
        });
        fragmentLoginInputPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is clickable, with the dark background, only at exactly 11
                // characters.
                if (s.length() > 0) {
                    // Counts the raw characters, spaces included, while the number that is sent is
                    // trimmed: 10 or 12 characters leave the button disabled on the light
                    // background, and 11 enables it on the dark one.
                    fragmentLoginInputPhoneGetCode.setClickable(s.length() == 11);
                    fragmentLoginInputPhoneGetCode.setBackgroundColor(ContextCompat.getColor(mContext, s.length() == 11 ? R.color.color1D1D27 : R.color.colorFFEEEEEE));
                } else {
                    // An empty field, for example after it is cleared, also disables the button.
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

    /**
     * 初始化区号列表
     */
    private void initAreaCodeView() {
        // Reads the list again and builds a new popup on every tap of the area-code row.
        List<String> items = AreaLocalDBUtils.getInstance().getAreaCode(mContext);
        final ListPopupWindow listPopupWindow = new ListPopupWindow(mContext);
        listPopupWindow.setModal(true);
        listPopupWindow.setAdapter(new ArrayAdapter<>(mContext, R.layout.view_login_select_area_code, items));

        // Fixed size in pixels, anchored to the area-code row, and modal so that it takes the
        // touch input while it is shown.
        listPopupWindow.setWidth(600);
        listPopupWindow.setHeight(700);
        listPopupWindow.setModal(true);
        listPopupWindow.setDropDownGravity(Gravity.START);
        listPopupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.white)));
        listPopupWindow.setAnchorView(fragmentLoginInputPhoneAreaCodeParent);
        listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            String areaCodeItem = items.get(position);
            // Each item must contain a plus sign: the split escapes it because + is a regex
            // quantifier, and index 1 is the text after the first plus, so an item X +86 yields 86
            // and the label shows +86, while an item without a plus throws
            // ArrayIndexOutOfBoundsException.
            String resultAreaCodeString = areaCodeItem.split("\\+")[1];
            fragmentLoginInputPhoneAreaCode.setText("+" + resultAreaCodeString);
            listPopupWindow.dismiss();
        });
        listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        listPopupWindow.show();
    }


    @Override
    public void onLoginSuccess(UserEntity userEntity) {
        // Goes straight to MainActivity, without the missing-profile check that the code screen
        // makes.
        startActivity(MainActivity.class);
    }

    @Override
    public void onSuccessSmsCode() {
        // Forwards the number saved on the get-code tap, which is the same trimmed text the code
        // request used, and then closes this screen.
        LoginBindActivity.startBindCodeActivity(mContext, phone);
        finish();
    }

    @Override
    public void onFailureVerifyPermissions() {

    }

    @Override
    public void onSuccessVerifyPermissions() {

    }
}
