/*
 * Four-digit SMS code input. An edit text takes each typed entry, which is moved at once into the
 * codes list and drawn into four separate boxes. A text change appends the entry and clears the
 * field, and a delete key press removes the last entry; both paths redraw the boxes through
 * showCode, which then reports to the OnInputListener. The listener gets onSuccess with the joined
 * code once four entries exist, and onInput otherwise. Keyboard helpers show the soft input after
 * a delay and hide it on request.
 */
package com.beltetor.nohi.view.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.isuu.base.utils.KeyboardUtils;
import com.beltetor.nohi.R;

import java.util.ArrayList;
import java.util.List;

public class PhoneCodeView extends RelativeLayout {
    private TextView loginPhoneCode0;
    private TextView loginPhoneCode1;
    private TextView loginPhoneCode2;
    private TextView loginPhoneCode3;
    private AppCompatEditText loginPhoneCodeEt;
    //短信验证码
    private List<String> codes = new ArrayList<>();

    private Context mContext;

    public PhoneCodeView(Context context) {
        super(context);
        this.mContext = context;
        loadView();
    }

    public PhoneCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        loadView();
    }

    private void loadView() {
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.view_phone_code, this);
        loginPhoneCode0 = view.findViewById(R.id.login_phone_code0);
        loginPhoneCode1 = view.findViewById(R.id.login_phone_code1);
        loginPhoneCode2 = view.findViewById(R.id.login_phone_code2);
        loginPhoneCode3 = view.findViewById(R.id.login_phone_code3);
        loginPhoneCodeEt = view.findViewById(R.id.login_phone_code_et);
        loginPhoneCodeEt.setFocusable(true);
        loginPhoneCodeEt.setFocusableInTouchMode(true);
        loginPhoneCodeEt.requestFocus();
        loginPhoneCodeEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    //把文本框内容做清空处理 防止字符留存
                    loginPhoneCodeEt.setText("");
                    // Once four entries are held, further input is dropped, though the field is
                    // still cleared.
                    if (codes.size() < 4) {
                        codes.add(s.toString());
                        showCode();
                    }
                }
            }
        });
        loginPhoneCodeEt.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //点击删除按钮
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && codes.size() > 0) {
                    codes.remove(codes.size() - 1);
                    showCode();
                    return true;
                }
                return false;
            }
        });
    }

    private void showCode() {
        // Missing positions show empty text. For example, with codes ["1","2"] the boxes read 1,
        // 2, blank, blank.
        String code0 = codes.size() >= 1 ? codes.get(0) : "";
        String code1 = codes.size() >= 2 ? codes.get(1) : "";
        String code2 = codes.size() >= 3 ? codes.get(2) : "";
        String code3 = codes.size() >= 4 ? codes.get(3) : "";
        loginPhoneCode0.setText(code0);
        loginPhoneCode1.setText(code1);
        loginPhoneCode2.setText(code2);
        loginPhoneCode3.setText(code3);

        callBack();
    }

    public static String getClipboardText(Activity context) {
        //得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = cmb.getPrimaryClip();
        // Returns an empty string when the clipboard is empty or its first item has no text; only
        // the first item is read.
        if (clipData == null || clipData.getItemCount() <= 0) return "";
        CharSequence text = clipData.getItemAt(0).getText();
        if (text == null) return "";
        return text.toString();
    }

    private void callBack() {
        if (null == onInputListener) {
            return;
        }
        // For example, the fourth digit gives onSuccess("1234"), and a deletion from four goes
        // back to onInput.
        if (codes.size() == 4) {
            onInputListener.onSuccess(getPhoneCode());
        } else {
            onInputListener.onInput();
        }
    }

    private OnInputListener onInputListener;

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    public interface OnInputListener {
        void onSuccess(String code);

        void onInput();
    }

    private InputMethodManager imm;

    public void showSoftInput() {
        if (imm != null && loginPhoneCodeEt != null) {
            // Posting with a 200 ms delay runs the request from the view's message queue instead
            // of right away. Nothing is posted if imm or the edit text is null.
            loginPhoneCodeEt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imm.showSoftInput(loginPhoneCodeEt, 0);
                    KeyboardUtils.showSoftInput(loginPhoneCodeEt);
                }
            }, 200);
        }
    }

    public boolean isSHowKeyboard() {
        // Returns whether the input method manager is active and, if so, hides the keyboard from
        // this field's window, so the call both tests and closes.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(loginPhoneCodeEt.getWindowToken(), 0);
        }
        return isOpen;
    }

    public String getPhoneCode() {
        StringBuilder stringBuilder = new StringBuilder();
        for (String code : codes) {
            stringBuilder.append(code);
        }
        return stringBuilder.toString();
    }
}
