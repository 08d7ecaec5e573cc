/*
 * Received-Hi list: the presenter asks for a page number, and the view gets that page as a
 * UserVideoResult.
 */
package com.beltetor.nohi.contract;

import com.beltetor.nohi.base.BaseSimplePresenter;
import com.beltetor.nohi.base.IView;
import com.beltetor.nohi.module.response.UserVideoResult;

/**
 * <p>收到的Hi</p>
 **/
public interface ReceivedHiContract {

    interface View extends IView {

        /**
         * 列表对应API 返回数据
         */
        void onSuccessApiReceivedHi(UserVideoResult userVideos);
    }

    /**
     * The page is passed in, so the caller keeps track of paging.
     */
    interface Presenter extends BaseSimplePresenter<View> {
        /**
         * 列表对应API
         */
        void onApiReceivedHi(int page);

    }
}
