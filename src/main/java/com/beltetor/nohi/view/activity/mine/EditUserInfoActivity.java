/*
 * Shows the user's avatar, nickname, sex, birthday and location, and sends each edit back through
 * EditUserHomeInfoPresenter. initCreate builds the pickers and progress dialog, registers for name
 * and province/city events, then asks for the user info; onSuccessApiUserGetInfo fills the rows
 * and stores the birthday and avatar URL that later edits start from. Each confirmed change
 * becomes a UserEditResult holding one field, sent with the EDIT_USER_INFO ordinal that names it.
 * An avatar change runs onActivityResult, then an upload, then onSuccessHeadUrl or
 * onFailureHeadUrl. Dates and sex use the English form when the birthday title text contains
 * "Birthday".
 */
package com.beltetor.nohi.view.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.isuu.base.view.AppBoldTextView;
import com.isuu.base.view.CircleImageView;
import com.tencent.qcloud.ugckit.component.dialog.ProgressDialogUtil;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.Constants;
import com.beltetor.nohi.app.StringUtils;
import com.beltetor.nohi.base.BaseActivity;
import com.beltetor.nohi.contract.EditUserHomeInfoContract;
import com.beltetor.nohi.module.event.ProvinceCitySelectEvent;
import com.beltetor.nohi.module.listener.OnPermissionsListener;
import com.beltetor.nohi.module.listener.onEditInfoHeardListener;
import com.beltetor.nohi.module.response.UserEditResult;
import com.beltetor.nohi.module.response.UserInfoResult;
import com.beltetor.nohi.presenter.EditUserHomeInfoPresenter;
import com.beltetor.nohi.view.widget.AppTitleBarLayout;
import com.beltetor.nohi.view.widget.imageview.NoDoubleClickListener;
import com.beltetor.nohi.view.widget.pickerview.TimePickerView;
import com.beltetor.nohi.view.widget.user.OnSelectProvinceCityListener;
import com.beltetor.nohi.view.widget.user.SelectProvinceCityView;
import com.beltetor.nohi.view.widget.user.SettingInfoHeardView;
import com.zhihu.matisse.Matisse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The on… callbacks that are not Android overrides implement EditUserHomeInfoContract.View; no
 * code in this class calls them.
 */
public class EditUserInfoActivity extends BaseActivity<EditUserHomeInfoPresenter> implements EditUserHomeInfoContract.View {

    private static final String TAG = "EditUserInfoActivity";
    /**
     * The bound fields are set by EditUserInfoActivity_ViewBinding and must exist in
     * activity_user_info.
     */
    @BindView(R.id.edit_user_home_info_appbar)
    AppTitleBarLayout editUserHomeInfoAppbar;
    @BindView(R.id.edit_user_home_info_user_heard)
    CircleImageView editUserHomeInfoUserHeard;
    @BindView(R.id.edit_user_home_info_name)
    TextView editUserHomeInfoName;
    @BindView(R.id.edit_user_home_info_item0)
    RelativeLayout editUserHomeInfoItem0;
    @BindView(R.id.edit_user_home_info_sex)
    TextView editUserHomeInfoSex;
    @BindView(R.id.edit_user_home_info_item1)
    RelativeLayout editUserHomeInfoItem1;
    @BindView(R.id.edit_user_home_info_birthday)
    TextView editUserHomeInfoBirthday;
    @BindView(R.id.edit_user_home_info_item2)
    RelativeLayout editUserHomeInfoItem2;
    @BindView(R.id.edit_user_home_info_place)
    TextView editUserHomeInfoPlace;
    @BindView(R.id.edit_user_home_info_item3)
    RelativeLayout editUserHomeInfoItem3;
    /**
     * Its text is also read to choose between the English and the default date and sex formats.
     */
    @BindView(R.id.edit_user_home_info_birthday_title)
    AppBoldTextView editUserHomeInfoBirthdayTitle;

    /**
     * One region picker, reused on every tap of the location row.
     */
    private SelectProvinceCityView selectProvinceCityView;
    // 头像List
    private List<String> imageHeard = new ArrayList<>();
    // 头像地址
    private String headUrl;
    // 出生日期
    private String selectDataBirthday;
    /**
     * Its dismiss listener, set in initListener, is what sends the birthday to the server.
     */
    private TimePickerView timePickerView;
    // 用于更新时间
    private String formatBirthday;
    // 头像选择弹窗
    SettingInfoHeardView settingInfoHeardView;
    // 刷新头像的Dialog
    private ProgressDialogUtil progressDialogUtil;
    // The click delay before this screen opened, put back in onDestroy
    private final int clickDelayTime = NoDoubleClickListener.MIN_CLICK_DELAY_TIME;

    /**
     * Takes no extras; everything on the screen comes from the user info request.
     */
    public static void startSettingInfoActivity(Context context) {
        context.startActivity(new Intent(context, EditUserInfoActivity.class));
    }

    /**
     * Creates the pickers and dialogs before initListener uses them. MIN_CLICK_DELAY_TIME is a
     * static field, so the 3000 ms delay applies to every NoDoubleClickListener while this screen
     * is open, not just the city row; onDestroy puts the earlier delay back.
     */
    @Override
    protected void initCreate(Bundle savedInstanceState) {
        // 防重复点击间隔3秒
        NoDoubleClickListener.MIN_CLICK_DELAY_TIME = 3000;
        selectProvinceCityView = new SelectProvinceCityView(mContext);
        settingInfoHeardView = new SettingInfoHeardView(mContext);
        timePickerView = new TimePickerView(mContext);
        getSupportPresenter().settingInfoOnCreate(mContext, mActivity);
        // UI
        editUserHomeInfoAppbar.setTitleText(mContext.getString(R.string.setting_info_title));
        editUserHomeInfoAppbar.setEndTextColor(ContextCompat.getColor(mContext, R.color.color1C1C1C));
        // Must exist before onActivityResult shows it during an avatar upload.
        progressDialogUtil = new ProgressDialogUtil(mContext);
        // 注册
        getSupportPresenter().registerGetUserInfoName();
        getSupportPresenter().registerProvinceCityEvent();
        // The reply arrives in onSuccessApiUserGetInfo, which sets selectDataBirthday and headUrl,
        // the values the row listeners read.
        getSupportPresenter().onApiUserGetInfo();
    }

    /**
     * The name row passes the shown name and birthday text plus headUrl; headUrl is null until the
     * user info or an upload has arrived.
     */
    @Override
    protected void initListener() {
        // 名字
        editUserHomeInfoItem0.setOnClickListener(v -> EditUserNameActivity.startEditUserNameActivity(mContext, editUserHomeInfoName.getText().toString(), editUserHomeInfoBirthday.getText().toString(), headUrl));
        // 性别
        editUserHomeInfoItem1.setOnClickListener(v -> showToast(getString(R.string.user_toast_sex_noset)));
        // 生日
        editUserHomeInfoItem2.setOnClickListener(v -> timePickerView.show(selectDataBirthday, onDate -> {
            // The pattern matches the yyyy-MM-dd form that onSuccessApiUserGetInfo splits on "-".
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            formatBirthday = dateFormat.format(onDate);
            // For example, 7 May 1990 formats to "1990-05-07" and splits into three parts.
            String[] stringBirthday = formatBirthday.split("-");
            String birthdayFormat;
            if (stringBirthday.length > 0) {
                // With the English title, "1990-05-07" is shown as "05/07/1990"; otherwise as
                // "1990/05/07".
                if (editUserHomeInfoBirthdayTitle.getText().toString().contains("Birthday")) {
                    birthdayFormat = stringBirthday[1] + "/" + stringBirthday[2] + "/" + stringBirthday[0];
                } else {
                    birthdayFormat = stringBirthday[0] + "/" + stringBirthday[1] + "/" + stringBirthday[2];
                }
            } else {
                birthdayFormat = dateFormat.format(onDate);
            }
            // Only the label changes here; formatBirthday is what the dismiss listener sends.
            editUserHomeInfoBirthday.setText(birthdayFormat);
        }));
        // 选择城市
        editUserHomeInfoItem3.setOnClickListener(new NoDoubleClickListener() {
            // Runs under the 3000 ms delay set in initCreate, so a second tap within 3 s does not
            // open the picker again.
            @Override
            public void onNoDoubleClick(View view) {
                selectProvinceCityView.show(new OnSelectProvinceCityListener() {
                    @Override
                    public void onFinish(String proviceName, String cityName, String districtName, String provice_code, String city_code) {
                        UserEditResult result = new UserEditResult();
                        // When province and city match, the city is left out, e.g. "P-D" instead
                        // of "P-P-D".
                        if (proviceName.equals(cityName)) {
                            editUserHomeInfoPlace.setText(proviceName + "-" + districtName);
                        } else {
                            editUserHomeInfoPlace.setText(proviceName + "-" + cityName + "-" + districtName);
                        }
                        // The label is set before this check, so a pick with an empty part changes
                        // the text but sends nothing.
                        if (!StringUtils.isEmpty(proviceName) && !StringUtils.isEmpty(cityName) && !StringUtils.isEmpty(districtName)) {
                            result.setProvince(proviceName);
                            result.setCity(cityName);
                            result.setDistrict(districtName);
                            result.setProvince_code(provice_code);
                            result.setCity_code(city_code);
                            Log.d(TAG, "onFinish: " + provice_code + "----" + city_code);
                            // The ordinal tells the presenter which field the result carries.
                            getSupportPresenter().onApiUserEdit(result, Constants.EDIT_USER_INFO.USER_LOCATION.ordinal());
                        }
                    }
                });
            }
        });
        // 时间确定
        timePickerView.setOnTimePickerDismissListener(new TimePickerView.onTimePickerDismissListener() {
            // Sends the picked date, or the shown one when no wheel moved.
            @Override
            public void onTimePicker() {
                UserEditResult result = new UserEditResult();
                // formatBirthday stays null until a date is picked; copying it makes the next show
                // open at the new date.
                if (formatBirthday != null) {
                    selectDataBirthday = formatBirthday;
                }
                // Sent as yyyy-MM-dd after a pick, or as the server's string when none was made.
                result.setBirthday(selectDataBirthday);
                getSupportPresenter().onApiUserEdit(result, Constants.EDIT_USER_INFO.USER_BIRTHDAY.ordinal());
            }
        });
        // 头像
        editUserHomeInfoUserHeard.setOnClickListener(v -> getSupportPresenter().verifyAlbumPermissions(new OnPermissionsListener() {
            @Override
            public void onSuccess(boolean isSuccess) {
                // A refused permission shows the app_power toast, and the chooser stays closed.
                if (isSuccess) {
                    settingInfoHeardView.show(new onEditInfoHeardListener() {
                        @Override
                        public void onCamera() {
                            getSupportPresenter().openCamera();
                        }

                        @Override
                        public void onAlbum() {
                            getSupportPresenter().openAlum();
                        }
                    });
                } else {
                    showToast(mContext.getString(R.string.app_power));
                }
            }
        }));
    }

    /**
     * Only a RESULT_OK with request code 10002 is handled. The Matisse paths replace imageHeard
     * and at least one path is expected. The first path is shown at once and uploaded, and the
     * progress dialog stays up until onSuccessHeadUrl or onFailureHeadUrl dismisses it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 10002) {
            // Cleared first, so the list holds only the latest selection and index 0 is the newest
            // path.
            imageHeard.clear();
            imageHeard.addAll(Matisse.obtainPathResult(data));
            // Shown before the preview and upload so it covers the whole upload.
            progressDialogUtil.showProgressDialog();
            // 显示图片
            Glide.with(mContext).load(imageHeard.get(0)).into(editUserHomeInfoUserHeard);
            // 上传图片
            getSupportPresenter().onUpLoadHeardUrl(mContext, imageHeard.get(0));
        }
    }

    @Override
    public void onSuccessRegisterProvinceCityEvent(ProvinceCitySelectEvent event) {
        // NO shows only the province, CHAIN shows province, city and district joined by spaces,
        // and any other type leaves the label as it was.
        if (Constants.PROVINCE_CITY_SELECT_TYPE.NO.ordinal() == event.getType()) {
            editUserHomeInfoPlace.setText(event.getProvince());
        } else if (Constants.PROVINCE_CITY_SELECT_TYPE.CHAIN.ordinal() == event.getType()) {
            editUserHomeInfoPlace.setText(event.getProvince() + " " + event.getCity() + " " + event.getDistrict());
        }
    }

    @Override
    public void onRegisterEditUserName(String name) {
        editUserHomeInfoName.setText(name);
    }

    @Override
    protected EditUserHomeInfoPresenter initPresenter() {
        return new EditUserHomeInfoPresenter();
    }

    @Override
    public void onSuccessApiUserGetInfo(UserInfoResult result) {
        // Kept so the date picker opens at this date and the dismiss listener can resend it
        // unchanged.
        selectDataBirthday = result.getBirthday();
        headUrl = result.getHead_url();
        // 加载头像
        Glide.with(mContext).load(result.getHead_url()).into(editUserHomeInfoUserHeard);
        editUserHomeInfoName.setText(result.getNick_name());
        // 性别
        if (editUserHomeInfoBirthdayTitle.getText().toString().contains("Birthday")) {
            // getSex is used as an array index, so it has to fall within the bounds of both sex
            // arrays.
            editUserHomeInfoSex.setText(Constants.USER_INFO_SEX_STR_EN[result.getSex()]);
        } else {
            editUserHomeInfoSex.setText(Constants.USER_INFO_SEX_STR[result.getSex()]);
        }
        // 生日
        String[] stringBirthday = result.getBirthday().split("-");
        // "1990-05-07" has three parts and is reformatted as in the picker; a string with fewer
        // parts is shown as it came.
        if (stringBirthday.length > 2) {
            if (editUserHomeInfoBirthdayTitle.getText().toString().contains("Birthday")) {
                editUserHomeInfoBirthday.setText(stringBirthday[1] + "/" + stringBirthday[2] + "/" + stringBirthday[0]);
            } else {
                editUserHomeInfoBirthday.setText(stringBirthday[0] + "/" + stringBirthday[1] + "/" + stringBirthday[2]);
            }
        } else {
            editUserHomeInfoBirthday.setText(result.getBirthday());
        }
        // 地理位置
        if (StringUtils.isEmpty(result.getProvince()) || StringUtils.isEmpty(result.getCity()) || StringUtils.isEmpty(result.getDistrict())) {
            // If any of the three parts is empty, the hint replaces the location.
            editUserHomeInfoPlace.setText(mContext.getText(R.string.edit_user_home_info_place_hint));
        } else {
            // Same rule as the picker: a province equal to its city gives "P-D", otherwise
            // "P-C-D".
            if (result.getProvince().equals(result.getCity())) {
                editUserHomeInfoPlace.setText(result.getProvince() + "-" + result.getDistrict());
            } else {
                editUserHomeInfoPlace.setText(result.getProvince() + "-" + result.getCity() + "-" + result.getDistrict());
            }
        }
    }

    @Override
    public void onSuccessHeadUrl(String url) {
        // Updated before sending, so a later name edit passes the new URL to EditUserNameActivity.
        headUrl = url;
        // Closes the dialog opened in onActivityResult; the edit request that follows runs without
        // it.
        progressDialogUtil.dismissProgressDialog();
        UserEditResult result = new UserEditResult();
        result.setHead_url(headUrl);
        getSupportPresenter().onApiUserEdit(result, Constants.EDIT_USER_INFO.USER_HEARD.ordinal());
    }

    @Override
    public void onFailureHeadUrl() {
        progressDialogUtil.dismissProgressDialog();
        // Reloads the previous headUrl to replace the preview shown in onActivityResult.
        Glide.with(mContext).load(headUrl).into(editUserHomeInfoUserHeard);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clickDelayTime was read when the object was built, before initCreate set 3000, so this
        // puts back the value that was in place before this screen opened.
        NoDoubleClickListener.MIN_CLICK_DELAY_TIME = clickDelayTime;
    }
}
