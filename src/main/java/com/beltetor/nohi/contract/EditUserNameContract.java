/*
 * Nickname editing: the presenter is set up with a Context and an RxAppCompatActivity, then sends
 * a UserEditResult.
 */
package com.beltetor.nohi.contract;

import android.content.Context;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.beltetor.nohi.base.BaseSimplePresenter;
import com.beltetor.nohi.base.IView;
import com.beltetor.nohi.module.response.UserEditResult;

/**
 * <p>修改用户昵称</p>
 */
public interface EditUserNameContract {

    /**
     * Declares nothing beyond showToast from IView.
     */
    interface View extends IView {

    }

    interface Presenter extends BaseSimplePresenter<View> {
        /**
         * 初始化
         */
        void onCreateView(Context context, RxAppCompatActivity activity);

        /**
         * 编辑用户信息请求
         */
        void onApiUserEdit(UserEditResult userEditResult);
    }

}
