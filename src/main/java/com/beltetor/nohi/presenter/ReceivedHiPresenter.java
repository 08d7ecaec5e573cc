/*
 * Fetches one page of results from the apiLikeMe endpoint and hands its data to the view. The
 * ApiService is built once in onPresenterCreated, which must run before onApiReceivedHi. Each
 * request sends the caller's page number with a fixed size of ten.
 */
package com.beltetor.nohi.presenter;

import com.isuu.base.rx.RxSchedulers;
import com.beltetor.nohi.base.BasePresenter;
import com.beltetor.nohi.contract.ReceivedHiContract;
import com.beltetor.nohi.module.api.ApiNetwork;
import com.beltetor.nohi.module.api.ApiService;
import com.beltetor.nohi.module.api.ApiSubscriber;
import com.beltetor.nohi.module.response.BaseResult;
import com.beltetor.nohi.module.response.UserVideoResult;

import java.util.HashMap;

public class ReceivedHiPresenter extends BasePresenter<ReceivedHiContract.View> implements ReceivedHiContract.Presenter {
    private ApiService apiService;

    @Override
    public void onPresenterCreated() {
        apiService = ApiNetwork.getNetService(ApiService.class);
    }

    @Override
    public void onPresenterDestroy() {
    }

    @Override
    public void onApiReceivedHi(int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        // The size never varies between calls; only the page number changes.
        params.put("page_size", 10);
        apiService.apiLikeMe(params)
                .compose(RxSchedulers.<BaseResult<UserVideoResult>>applySchedulers(getLifecycleProvider()))
                .subscribe(new ApiSubscriber<BaseResult<UserVideoResult>>() {
                    @Override
                    public void onSuccess(BaseResult<UserVideoResult> result) {
                        // Only a response code of 200 reaches the view; any other code ends with
                        // no view callback.
                        if (result.getCode() == 200){
                            getView().onSuccessApiReceivedHi(result.getData());
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
    }
}
