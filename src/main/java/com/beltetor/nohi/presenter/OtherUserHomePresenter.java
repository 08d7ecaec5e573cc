/*
 * Fetches another user's home page for the view. onPresenterCreated must run first because it
 * creates the API service that the request uses.
 */
package com.beltetor.nohi.presenter;

import com.isuu.base.rx.RxSchedulers;
import com.beltetor.nohi.App;
import com.beltetor.nohi.R;
import com.beltetor.nohi.base.BasePresenter;
import com.beltetor.nohi.contract.OtherUserHomePageContract;
import com.beltetor.nohi.module.api.ApiNetwork;
import com.beltetor.nohi.module.api.ApiService;
import com.beltetor.nohi.module.api.ApiSubscriber;
import com.beltetor.nohi.module.request.RequestOtherUserHomePage;
import com.beltetor.nohi.module.response.BaseResult;
import com.beltetor.nohi.module.response.UserHomePageResult;

public class OtherUserHomePresenter extends BasePresenter<OtherUserHomePageContract.View> implements OtherUserHomePageContract.Presenter {
    /**
     * Null until onPresenterCreated runs, and onUserOtherPageHome dereferences it without a check.
     */
    private ApiService apiService;

    @Override
    public void onPresenterCreated() {
        apiService = ApiNetwork.getNetService(ApiService.class);
    }

    @Override
    public void onPresenterDestroy() {

    }

    /**
     * Only a response that arrives is passed on, and its data goes to the view unchecked. A request
     * that fails on the way shows the network toast.
     */
    @Override
    public void onUserOtherPageHome(int userId) {
        // The request body carries only the user id, set as passed with no range check here.
        RequestOtherUserHomePage requestOtherUserHomePage = new RequestOtherUserHomePage();
        requestOtherUserHomePage.setUser_id(userId);
        apiService.apiUserOtherPage(requestOtherUserHomePage)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new ApiSubscriber<BaseResult<UserHomePageResult>>() {
                    @Override
                    public void onSuccess(BaseResult<UserHomePageResult> userHomePageResultBaseResult) {
                        getView().onSuccessUserOtherPageHome(userHomePageResultBaseResult.getData());
                    }

                    @Override
                    public void onFailure(String message) {
                        // The toast text is read through the application object, so it does not
                        // depend on the view's own context.
                        getView().showToast(App.getApplication().getString(R.string.net_no_canuse));
                    }
                });
    }
}
