/*
 * Edits the nickname. startEditUserNameActivity packs the current name, birthday and avatar URL
 * into extras, and initCreate reads them, fills and focuses the field and opens the keyboard. The
 * title bar's save button sends a UserEditResult holding only the nickname through
 * EditUserNamePresenter. An input filter drops any typed or pasted text that matches its pattern
 * and shows a toast, and the close icon empties the field.
 */
package com.beltetor.nohi.view.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.isuu.base.utils.KeyboardUtils;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.StringUtils;
import com.beltetor.nohi.app.WindowSoftModeAdjustResizeExecutor;
import com.beltetor.nohi.base.BaseActivity;
import com.beltetor.nohi.contract.EditUserNameContract;
import com.beltetor.nohi.module.listener.OnAppBarEndViewListener;
import com.beltetor.nohi.module.response.UserEditResult;
import com.beltetor.nohi.presenter.EditUserNamePresenter;
import com.beltetor.nohi.view.widget.AppTitleBarLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditUserNameActivity extends BaseActivity<EditUserNamePresenter> implements EditUserNameContract.View {


    @BindView(R.id.user_name_edit_appbar)
    AppTitleBarLayout userNameEditAppbar;
    @BindView(R.id.user_name_edit_name)
    AppCompatEditText userNameEditName;
    @BindView(R.id.user_name_edit_close)
    ImageView userNameEditClose;
    @BindView(R.id.edit_name_parent)
    LinearLayout editNameParent;

    private String birthday;
    private String headUrl;

    /**
     * The extra keys must match the getStringExtra calls in initCreate; the name and birthday are
     * the text shown on the info screen.
     */
    public static void startEditUserNameActivity(Context context, String editName, String birthday, String headUrl) {
        Intent intent = new Intent(context, EditUserNameActivity.class);
        intent.putExtra("activity_user_name_edit", editName);
        intent.putExtra("activity_user_name_birthday", birthday);
        intent.putExtra("activity_user_name_headUrl", headUrl);
        context.startActivity(intent);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        WindowSoftModeAdjustResizeExecutor.assistActivity(this);
        // UI
        userNameEditAppbar.setTitleText(mContext.getString(R.string.user_home_info_edit_name));
        userNameEditAppbar.setEndText(mContext.getString(R.string.app_save));
        userNameEditAppbar.setEndTextColor(ContextCompat.getColor(mContext, R.color.color1C1C1C));
        // 读取传入的数据
        String editText = getIntent().getStringExtra("activity_user_name_edit");
        birthday = getIntent().getStringExtra("activity_user_name_birthday");
        headUrl = getIntent().getStringExtra("activity_user_name_headUrl");
        // 输入框获取焦点
        userNameEditName.setFocusable(true);
        userNameEditName.setFocusableInTouchMode(true);
        userNameEditName.requestFocus();
        InputFilter inputFilter = getInputFilter();
        // setFilters replaces any filters already on the field; it runs before setText, so the
        // prefilled name is also passed through this filter.
        userNameEditName.setFilters(new InputFilter[]{inputFilter});
        // A null or empty name leaves the field blank, showing its hint.
        if (!StringUtils.isEmpty(editText)) {
            userNameEditName.setText(editText);
            // Puts the caret after the last character so typing continues the name.
            userNameEditName.setSelection(userNameEditName.getText().length());
        }
        KeyboardUtils.showSoftInput(userNameEditName);
        getSupportPresenter().onCreateView(mContext, mActivity);
    }

    @Override
    protected void initListener() {
        // Tapping outside the field hides the keyboard, and only when it is showing.
        editNameParent.setOnClickListener(v -> {
            if (KeyboardUtils.isSoftInputVisible(mActivity)) {
                KeyboardUtils.hideSoftInput(mActivity);
            }
        });
        userNameEditClose.setOnClickListener(v -> userNameEditName.setText(""));
        userNameEditAppbar.setOnAppBarEndViewListener(new OnAppBarEndViewListener() {
            @Override
            public void onClick(View view) {
                // 校验用户名是否为空字符串
                if (StringUtils.isEmpty(userNameEditName.getText())) {
                    // An empty field shows a toast and sends no request.
                    showToast(mContext.getString(R.string.edit_user_name_empty_hint));
                    return;
                }
                UserEditResult result = new UserEditResult();
                result.setNick_name(userNameEditName.getText().toString());
                // Unlike the info screen, no field ordinal is passed; the result carries only
                // nick_name.
                getSupportPresenter().onApiUserEdit(result);
            }
        });
    }

    @Override
    protected EditUserNamePresenter initPresenter() {
        return new EditUserNamePresenter();
    }

    /**
     * Returning "" drops the whole inserted text when any match is found, and null keeps it as
     * typed. For example, pasting two letters followed by one matching character inserts nothing,
     * not just the two letters.
     */
    public InputFilter getInputFilter() {
        return new InputFilter() {

            // Compiled once for each filter instance, not on each keystroke.
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {

                // The matcher scans the whole source, not only start to end, so the search covers
                // every character in it.
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    showToast(mContext.getString(R.string.complete_user_info_input_hint));
                    return "";
                }
                return null;
            }
        };
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_name_edit;
    }

}
