/*
 * Asks at startup for storage and phone-state permissions and reports the outcome to the view
 * through one of two callbacks. It keeps no state. The permission request runs through the same
 * scheduler and lifecycle wrapper as the network calls.
 */
package com.beltetor.nohi.presenter;

import android.Manifest;

import androidx.appcompat.app.AppCompatActivity;

import com.isuu.base.rx.RxSchedulers;
import com.isuu.base.rx.permissions.RxPermissions;
import com.beltetor.nohi.base.BasePresenter;
import com.beltetor.nohi.contract.SplashContract;
import com.beltetor.nohi.module.api.ApiSubscriber;

public class SplashPresenter extends BasePresenter<SplashContract.View> implements SplashContract.Presenter {

    @Override
    public void onPresenterCreated() {

    }

    @Override
    public void onPresenterDestroy() {

    }

    @Override
    public void verifyPermissions(AppCompatActivity context) {
        // 通过 RxPermissions 申请存储、设备信息权限
        new RxPermissions(context)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                .compose(RxSchedulers.<Boolean>applySchedulers(getLifecycleProvider()))
                .subscribe(new ApiSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean granted) {
                        // True calls the success callback. False, like an error from the
                        // permission stream, calls onFailureVerifyPermissions.
                        if (granted) {
                            getView().onSuccessVerifyPermissions();
                        } else {
                            getView().onFailureVerifyPermissions();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        getView().onFailureVerifyPermissions();
                    }
                });
    }
}
