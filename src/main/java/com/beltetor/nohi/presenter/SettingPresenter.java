/*
 * Presenter for the settings screen. It tells the view whether notifications are enabled and then
 * opens the system notification settings for this app. It also sends the logout request and passes
 * the outcome to the view. apiService is created in onPresenterCreated, so onApiUserLogout may run
 * only after that.
 */
package com.beltetor.nohi.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.isuu.base.rx.RxSchedulers;
import com.beltetor.nohi.App;
import com.beltetor.nohi.R;
import com.beltetor.nohi.base.BasePresenter;
import com.beltetor.nohi.contract.SettingContract;
import com.beltetor.nohi.module.api.ApiNetwork;
import com.beltetor.nohi.module.api.ApiService;
import com.beltetor.nohi.module.api.ApiSubscriber;
import com.beltetor.nohi.module.response.BaseResult;

/**
 * Settings: the system notification page of the app and the logout request.
 */
public class SettingPresenter extends BasePresenter<SettingContract.View> implements SettingContract.Presenter {

    /**
     * Null until onPresenterCreated runs; onApiUserLogout dereferences it without a check.
     */
    private ApiService apiService;

    @Override
    public void onPresenterCreated() {
        apiService = ApiNetwork.getNetService(ApiService.class);
    }

    @Override
    public void onPresenterDestroy() {

    }

    @Override
    public void startNotificationSetting(Context context) {
        // The state is read before the settings page opens, so the view gets the value as it was,
        // not the user's later choice.
        getView().onNotificationLocal(NotificationManagerCompat.from(context).areNotificationsEnabled());
        Intent intent = new Intent();
        // API 26 and up have a per-app notification page keyed by the package extra. Older
        // versions fall back to the app details page, addressed by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // NEW_TASK lets the launch succeed even when context is not an Activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onApiUserLogout() {
        apiService.apiLogout()
                .compose(RxSchedulers.<BaseResult<Object>>applySchedulers(getLifecycleProvider()))
                .subscribe(new ApiSubscriber<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> result) {
                        // Only code 200 counts as a logout. Any other code, including those that
                        // failure() treats as handled by the app, shows the server's msg.
                        if (result.success()) {
                            getView().onSuccessUserLogout();
                        } else {
                            getView().showToast(result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A transport failure shows a fixed network message, not the error text in
                        // msg.
                        getView().showToast(App.getApplication().getString(R.string.net_no_canuse));
                    }
                });
    }
}
