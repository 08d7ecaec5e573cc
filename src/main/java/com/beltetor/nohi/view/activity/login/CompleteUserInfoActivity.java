/*
 * Profile form in which the user enters a nickname, picks a sex and chooses a birthday before
 * moving on to the picture step. The fields nickName, sex and birthday are shared by every
 * listener, and each listener repeats one readiness test to colour the next button dark or light.
 * The next button re-reads the widgets, rejects incomplete input and calls updateUserInfo on the
 * presenter. Success comes back in onSuccessComplete, which saves the three values to the cached
 * user and opens CompleteUserHeardActivity. Closing the form or pressing back returns to
 * LoginMainActivity.
 */
package com.beltetor.nohi.view.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.isuu.base.utils.KeyboardUtils;
import com.isuu.base.utils.ToastUtils;
import com.isuu.base.view.RoundTextView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.app.StringUtils;
import com.beltetor.nohi.base.BaseActivity;
import com.beltetor.nohi.contract.CompleteUserInfoContract;
import com.beltetor.nohi.module.entity.UserEntity;
import com.beltetor.nohi.presenter.CompleteUserInfoPresenter;
import com.beltetor.nohi.view.widget.pickerview.TimePickerView;

import java.text.SimpleDateFormat;

public class CompleteUserInfoActivity extends BaseActivity<CompleteUserInfoPresenter> implements CompleteUserInfoContract.View {

    /**
     * The class name has 24 characters, so this drops the last one; substring would throw on a
     * name shorter than 23.
     */
    private static final String TAG = CompleteUserInfoActivity.class.getSimpleName().substring(0, 23);

    public static void startCompleteUserInfoActivity(Context context) {
        Intent intent = new Intent(context, CompleteUserInfoActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.perfect_user_info_parent)
    LinearLayout perfectUserInfoParent;
    @BindView(R.id.perfect_user_info_finish)
    ImageView perfectUserInfoFinish;
    @BindView(R.id.perfect_user_info_man)
    ImageView perfectUserInfoMan;
    @BindView(R.id.perfect_user_info_woman)
    ImageView perfectUserInfoWoman;
    @BindView(R.id.perfect_user_info_name)
    AppCompatEditText perfectUserInfoName;
    @BindView(R.id.perfect_user_info_birthday)
    AppCompatTextView perfectUserInfoBirthday;
    @BindView(R.id.perfect_user_info_next)
    RoundTextView perfectUserInfoNext;
    @BindView(R.id.perfect_user_info_man_text)
    TextView perfectUserInfoManText;
    @BindView(R.id.perfect_user_info_woman_text)
    TextView perfectUserInfoWomanText;

    private TimePickerView timePickerView;

    private String nickName;
    /**
     * 2 means no choice yet and blocks submission; the man view sets 1 and the woman view sets 0.
     */
    private int sex = 2;
    /**
     * Null until a date is picked, then a yyyy-MM-dd string.
     */
    private String birthday;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complete_user_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields through CompleteUserInfoActivity_ViewBinding, which looks
        // them up in the window's decor view.
        ButterKnife.bind(this);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        timePickerView = new TimePickerView(mContext);
        getSupportPresenter().refreshToken();
        getSupportPresenter().onCreateView(mContext);
        UserEntity userEntity = AppInfoManager.getInstance().getUserInfo();
        // Prefills the name from the cached user and copies it into nickName directly, so the
        // readiness test sees it without a text event.
        if (!StringUtils.isEmpty(userEntity.getNick_name())) {
            perfectUserInfoName.setText(userEntity.getNick_name());
            nickName = userEntity.getNick_name();
            if (StringUtils.isEmpty(nickName) || StringUtils.isEmpty(birthday)) {
                perfectUserInfoNext.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorFFEEEEEE));
            } else {
                perfectUserInfoNext.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color1D1D27));
            }
        }
    }

    @Override
    protected void initListener() {

        // Tapping the background hides the keyboard only when it is showing.
        perfectUserInfoParent.setOnClickListener(view -> {
            if (KeyboardUtils.isSoftInputVisible(mActivity)) {
                KeyboardUtils.hideSoftInput(mActivity);
            }
        });
        // Closing returns to LoginMainActivity and removes this form.
        perfectUserInfoFinish.setOnClickListener(view -> {
            startActivity(LoginMainActivity.class);
            finish();
        });
        perfectUserInfoNext.setOnClickListener(view -> {
            // Values are read again from the widgets and trimmed, so a name of only spaces becomes
            // an empty string and is rejected.
            nickName = perfectUserInfoName.getText().toString().trim();
            birthday = perfectUserInfoBirthday.getText().toString().trim();
            // Any missing field shows a toast and returns before the presenter is called.
            if (StringUtils.isEmpty(nickName) || StringUtils.isEmpty(birthday) || sex == 2) {
                showToast("\u8bf7\u5b8c\u5584\u8d44\u6599");
                return;
            }
            // On success the presenter answers through onSuccessComplete.
            getSupportPresenter().updateUserInfo(sex, nickName, birthday);
        });
        perfectUserInfoMan.setOnClickListener(view -> {
            sex = 1;
            perfectUserInfoMan.setImageResource(R.drawable.perfect_user_info_man_y);
            perfectUserInfoWoman.setImageResource(R.drawable.perfect_user_info_woman_n);
            perfectUserInfoManText.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
            perfectUserInfoWomanText.setTextColor(ContextCompat.getColor(mContext, R.color.color1D1D27));
            // The same three-part test appears in each listener, so a change to what counts as
            // complete must be made in every copy. Example: with name "Ann", a picked birthday and
            // sex now 1, the button turns dark.
            if (StringUtils.isEmpty(nickName) || StringUtils.isEmpty(birthday) || sex == 2) {
                perfectUserInfoNext.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorFFEEEEEE));
            } else {
                perfectUserInfoNext.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color1D1D27));
            }
        });
        perfectUserInfoWoman.setOnClickListener(view -> {
            sex = 0;
            perfectUserInfoMan.setImageResource(R.drawable.perfect_user_info_man_n);
            perfectUserInfoWoman.setImageResource(R.drawable.perfect_user_info_woman_y);
            perfectUserInfoManText.setTextColor(ContextCompat.getColor(mContext, R.color.color1D1D27));
            perfectUserInfoWomanText.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
            if (StringUtils.isEmpty(nickName) || StringUtils.isEmpty(birthday) || sex == 2) {
                perfectUserInfoNext.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorFFEEEEEE));
            } else {
                perfectUserInfoNext.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color1D1D27));
            }
        });
        perfectUserInfoName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stored untrimmed here; only the next button trims before submitting.
                nickName = s.toString();
                if (StringUtils.isEmpty(nickName) || StringUtils.isEmpty(birthday) || sex == 2) {
                    perfectUserInfoNext.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorFFEEEEEE));
                } else {
                    perfectUserInfoNext.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color1D1D27));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        perfectUserInfoBirthday.setOnClickListener(view -> {
            KeyboardUtils.hideSoftInput(view);
            // With an empty label the picker opens at its default date; otherwise it starts from
            // the shown date.
            String dateString = perfectUserInfoBirthday.getText().toString();
            if (StringUtils.isEmpty(dateString)) {
                timePickerView.show(date -> {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    // birthday is assigned before setText because setText fires the birthday
                    // watcher, which reads this field. For example, 5 March 1990 becomes
                    // "1990-03-05".
                    birthday = simpleDateFormat.format(date);
                    perfectUserInfoBirthday.setText(birthday);
                });
            } else {
                timePickerView.show(dateString, date -> {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    birthday = simpleDateFormat.format(date);
                    perfectUserInfoBirthday.setText(birthday);
                });
            }
        });

        perfectUserInfoBirthday.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the birthday field rather than the new text in s, relying on it already
                // being set by the picker callback.
                if (StringUtils.isEmpty(nickName) || StringUtils.isEmpty(birthday) || sex == 2) {
                    perfectUserInfoNext.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorFFEEEEEE));
                } else {
                    perfectUserInfoNext.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color1D1D27));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected CompleteUserInfoPresenter initPresenter() {
        return new CompleteUserInfoPresenter();
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShort(message);
    }

    /**
     * This form never uploads a picture, so both head-image callbacks do nothing.
     */
    @Override
    public void onSuccessHeadUrl(String headUrl) {

    }

    @Override
    public void onFailureHeadUrl() {

    }

    @Override
    public void onSuccessComplete() {
        // Copies the submitted values into the cached user, stores them, then moves on to the
        // picture step and finishes this form.
        UserEntity userEntity = AppInfoManager.getInstance().getUserInfo();
        userEntity.setBirthday(birthday);
        userEntity.setNick_name(nickName);
        userEntity.setSex(sex);
        AppInfoManager.getInstance().updateUserInfo(userEntity);
        CompleteUserHeardActivity.startUpLoadUserHeardActivity(mContext);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then LoginMainActivity is started.
        super.onBackPressed();
        startActivity(LoginMainActivity.class);
    }
}
