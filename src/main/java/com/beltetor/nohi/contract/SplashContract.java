/*
 * Pairs a splash view, which gets a success or failure callback for the permission check, with a
 * presenter that runs that check against an AppCompatActivity.
 */
package com.beltetor.nohi.contract;

import androidx.appcompat.app.AppCompatActivity;

import com.beltetor.nohi.base.BaseSimplePresenter;
import com.beltetor.nohi.base.IView;

public interface SplashContract {
    interface View extends IView {
        void onSuccessVerifyPermissions();
        void onFailureVerifyPermissions();
    }
    interface Presenter extends BaseSimplePresenter<View> {
        void verifyPermissions(AppCompatActivity activity);
    }
}
