/*
 * Runs the settings screen. initCreate sets the title and calls initData, which fills six rows and
 * creates the adapter. initListener then attaches the row and logout handlers, so it depends on
 * settingAdapter already existing. A row tap is dispatched by its position: it opens a sub-screen,
 * asks the presenter for notification settings, or wipes the app's external image directory.
 * Logout goes from the confirm dialog to the presenter, which calls back onSuccessUserLogout. That
 * method revokes any WeChat or QQ authorization, clears local login state and restarts on the
 * login screen.
 */
package com.beltetor.nohi.view.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.isuu.base.utils.ActivityUtils;
import com.isuu.base.utils.FileUtils;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.app.AppUtils;
import com.beltetor.nohi.app.Constants;
import com.beltetor.nohi.base.BaseActivity;
import com.beltetor.nohi.contract.SettingContract;
import com.beltetor.nohi.presenter.SettingPresenter;
import com.beltetor.nohi.view.activity.MainActivity;
import com.beltetor.nohi.view.activity.login.LoginMainActivity;
import com.beltetor.nohi.view.adapter.SettingAdapter;
import com.beltetor.nohi.view.widget.AppNormalDialog;
import com.beltetor.nohi.view.widget.AppTitleBarLayout;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Map;

/**
 * Settings screen: a fixed list of six entries that open sub-screens or clear the image cache,
 * plus a logout button guarded by a confirmation dialog.
 */
public class SettingActivity extends BaseActivity<SettingPresenter> implements SettingContract.View {

    @BindView(R.id.setting_info_appbar)
    AppTitleBarLayout settingInfoAppbar;
    @BindView(R.id.setting_info_recycle)
    RecyclerView settingInfoRecycle;
    @BindView(R.id.setting_info_out_login)
    TextView settingInfoOutLogin;
    @BindView(R.id.setting_app_progress_parent)
    LinearLayout settingAppProgressParent;

    /**
     * Created in initData and dereferenced without a null check in initListener and in the delayed
     * cache-clear runnable.
     */
    private SettingAdapter settingAdapter;

    /**
     * Adds no intent flags. The screen is launched in the caller's task.
     */
    public static void startSettingActivity(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        settingInfoAppbar.setTitleText(mContext.getString(R.string.settings_title));
        // The overlay stays hidden except during the 1.5 second window after a cache clear.
        settingAppProgressParent.setVisibility(View.GONE);
        initData();
    }

    private void initData() {
        // The order of these entries must match cases 0 to 5 in initListener. Inserting or
        // reordering an entry here means renumbering the switch too.
        ArrayList<String> settingInfoList = new ArrayList<>();
        settingInfoList.add(mContext.getString(R.string.setting_message_notice));//消息通知
        settingInfoList.add(mContext.getString(R.string.setting_private));//隐私
        settingInfoList.add(mContext.getString(R.string.setting_about_us));//关于我们
        settingInfoList.add(mContext.getString(R.string.setting_help_feedback));//帮助与反馈
        settingInfoList.add(mContext.getString(R.string.setting_clean_cache));//清除缓存
        settingInfoList.add(mContext.getString(R.string.logoff_account));//注销账号

        settingAdapter = new SettingAdapter(mContext);
        settingInfoRecycle.setLayoutManager(new LinearLayoutManager(mContext));
        settingInfoRecycle.setAdapter(settingAdapter);
        // This uses the adapter's own overload that takes the list. The parameterless call later
        // in the file is the one that refreshes rows after a cache clear.
        settingAdapter.notifyDataSetChanged(settingInfoList);
    }

    @Override
    protected void initListener() {
        //设置 ItemClick
        settingAdapter.setOnSettingInfoListener(new SettingAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int id, String information) {
                // id is the row position from initData. information is used only by case 4, where
                // it is compared with the cache-size text.
                switch (id) {
                    case 0:
                        //消息通知
                        getSupportPresenter().startNotificationSetting(mContext);
                        break;
                    case 1:
                        //隐私
                        HelpFeedbackActivity.startSettingPrivateQuestionBackActivity(mContext, Constants.SETTING_INTOTWO_TYPE.PRIVATE.ordinal());
                        break;
                    case 2:
                        //关于我们
                        AppAboutActivity.startAppAboutActivity(mContext);
                        break;
                    case 3:
                        //帮助与反馈
                        HelpFeedbackActivity.startSettingPrivateQuestionBackActivity(mContext, Constants.SETTING_INTOTWO_TYPE.HELP_QUESTION.ordinal());
                        break;
                    case 4:
                        //清除缓存
                        if (!information.equals("0.0KB")) {
                            settingAppProgressParent.setVisibility(View.VISIBLE);
                            // The deletion runs synchronously on the UI thread before the delay is
                            // posted. The 1500 ms that follows only keeps the overlay visible; it
                            // does not wait for any work.
                            FileUtils.deleteAllInDir(AppUtils.getAppImageExternalFilesDir(mContext));
                            settingAppProgressParent.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The field can be null here because
                                    // SettingActivity_ViewBinding.unbind sets it to null when the
                                    // screen is torn down.
                                    if (settingAppProgressParent != null) {//防止过程中出现页面销毁情况
                                        settingAppProgressParent.setVisibility(View.GONE);
                                    }
                                    // The adapter field is never cleared, so this refresh runs
                                    // even when the overlay reference is gone.
                                    settingAdapter.notifyDataSetChanged();
                                }
                            }, 1500);
                        }
                        break;
                    case 5:
                        //注销账号
                        startActivity(new Intent(mContext, LogoffAccountActivity.class));
                        break;
                }
            }
        });
        //退出登录
        settingInfoOutLogin.setOnClickListener(view ->
                new AppNormalDialog(mContext)
                        .setTitleText(mContext.getString(R.string.app_hint))
                        .setContentText(mContext.getString(R.string.app_logout_ok))
                        .setEndButtonText(mContext.getString(R.string.app_logout))
                        .setEndButtonOnClickListener(view2 -> getSupportPresenter().onApiUserLogout())
                        .showDialog());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected SettingPresenter initPresenter() {
        return new SettingPresenter();
    }


    /**
     * API 请求退出成功
     */
    @Override
    public void onSuccessUserLogout() {
        // 根据不同的loginType 退出不同类型的授权登录（1：微信，2：QQ）
        int loginType = AppInfoManager.getInstance().getUserInfo().getLogin_type();
        // Any login type other than 1 or 2 revokes nothing. deleteOauth reports back to
        // umAuthListener, whose callbacks do nothing, so logout continues without checking whether
        // revocation succeeded.
        if (loginType == 1) {
            UMShareAPI.get(mActivity).deleteOauth(mActivity, SHARE_MEDIA.WEIXIN, umAuthListener);
        } else if (loginType == 2) {
            UMShareAPI.get(mActivity).deleteOauth(mActivity, SHARE_MEDIA.QQ, umAuthListener);
        }
        // Local login state is cleared before any screen starts, so the screens launched next see
        // the user as logged out.
        AppInfoManager.getInstance().logout();
        startActivity(MainActivity.class);
        ActivityUtils.finishActivity(MainActivity.class);
        // 跳转登录页面
        Intent intent = new Intent();
        intent.setClass(mContext, LoginMainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task before the login
        // screen starts, so Back cannot return to logged-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Finishing here also covers the case where this screen runs in a task that CLEAR_TASK
        // does not affect.
        finish();
    }

    /**
     * 本地通知开关
     */
    @Override
    public void onNotificationLocal(boolean isLocalNotification) {

    }

    /**
     * 清空第三方授权的回调
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };
}
