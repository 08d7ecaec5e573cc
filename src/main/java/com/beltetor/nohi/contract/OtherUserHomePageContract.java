/*
 * Another user's profile: the presenter requests it by an int user id, and the view receives a
 * UserHomePageResult.
 */
package com.beltetor.nohi.contract;

import com.beltetor.nohi.base.BaseSimplePresenter;
import com.beltetor.nohi.base.IView;
import com.beltetor.nohi.module.response.UserHomePageResult;

/**
 * <p>其他人的个人页面</p>
 * <p>其他人的个人页面数据请求
 */
public interface OtherUserHomePageContract {

    interface View extends IView {

        /**
         * API 其他人的个人页面 请求成功
         */
        void onSuccessUserOtherPageHome(UserHomePageResult userHomePageResult);
    }

    /**
     * Only a success callback is declared; IView's showToast is the other channel.
     */
    interface Presenter extends BaseSimplePresenter<View> {

        /**
         * 其他人的个人页面
         */
        void onUserOtherPageHome(int userId);
    }
}
