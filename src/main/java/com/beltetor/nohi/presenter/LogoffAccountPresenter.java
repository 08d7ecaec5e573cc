/*
 * Drives account deletion in two steps: sendSmsCode checks the phone number and asks the server
 * for a type 9 verification code, then tells the view whether it was sent. logoffAccount then
 * sends that code in a write-off request and, only if the write-off succeeds, sends a logout
 * request. Both methods share the apiService built in onPresenterCreated, so that hook must run
 * first. Results and errors reach the user as toasts through getView(). A successful logout clears
 * the session through AppInfoManager and opens the login screen as the root of a new task.
 */
package com.beltetor.nohi.presenter;

import android.app.Activity;
import android.content.Intent;

import com.isuu.base.rx.RxSchedulers;
import com.isuu.base.utils.ActivityUtils;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.base.BasePresenter;
import com.beltetor.nohi.contract.LogoffAccountContract;
import com.beltetor.nohi.module.api.ApiNetwork;
import com.beltetor.nohi.module.api.ApiService;
import com.beltetor.nohi.module.api.ApiSubscriber;
import com.beltetor.nohi.module.request.RequestMobileCode;
import com.beltetor.nohi.module.request.RequestWriteOff;
import com.beltetor.nohi.module.response.BaseResult;
import com.beltetor.nohi.view.activity.MainActivity;
import com.beltetor.nohi.view.activity.login.LoginMainActivity;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

public class LogoffAccountPresenter extends BasePresenter<LogoffAccountContract.View> implements LogoffAccountContract.Presenter {

    private ApiService apiService;

    @Override
    public void onPresenterCreated() {
        apiService = ApiNetwork.getNetService(ApiService.class);
    }

    @Override
    public void sendSmsCode(String phone) {
        // A null or empty number stops here with a toast, and no request is sent.
        if (phone == null || phone.equals("")) {
            getView().showToast("请输入手机号");
            return;
        }
        RequestMobileCode requestMobileCode = new RequestMobileCode();
        requestMobileCode.setMobile(phone);
        //9:注销账号
        requestMobileCode.setType(9);
        apiService.apiVerify(requestMobileCode).compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new ApiSubscriber<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        // A reply that arrives but reports failure gets the same toast as
                        // onFailure, so the view cannot tell a rejected number from a failed call.
                        if (data.success()) {
                            getView().onSuccessSmsCode();
                        } else {
                            getView().showToast("请输入正确的手机号");
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        getView().showToast("请输入正确的手机号");
                    }
                });
    }

    @Override
    public void logoffAccount(Activity activity, String smsCode) {
        // Either filter can end the chain quietly. A failed write-off shows its server message and
        // never reaches logout. A failed logout shows nothing and skips onNext, so the user stays
        // on this screen.
        apiService.apiWriteOff(new RequestWriteOff(smsCode)).observeOn(AndroidSchedulers.mainThread()).filter(new Predicate<BaseResult<Object>>() {
            @Override
            public boolean test(BaseResult<Object> baseResult) throws Exception {
                // The toast depends on failure() and the pass depends on success(); these are two
                // separate checks on the same result.
                if(baseResult.failure()){
                    getView().showToast(baseResult.getMsg());
                }
                return baseResult.success();
            }
        }).flatMap(new Function<BaseResult<Object>, ObservableSource<BaseResult<Object>>>() {
            @Override
            public ObservableSource<BaseResult<Object>> apply(BaseResult<Object> baseResult) throws Exception {
                // The write-off reply is checked on the main thread; the logout request goes
                // back to io.
                return apiService.apiLogout().subscribeOn(Schedulers.io());
            }
        }).filter(new Predicate<BaseResult<Object>>() {
            @Override
            public boolean test(BaseResult<Object> baseResult) throws Exception {
                return baseResult.success();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Unlike sendSmsCode, this chain is not composed with the lifecycle
                        // provider, so its disposable is handed to addSubscribe instead.
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(BaseResult<Object> baseResult) {
                        // The message is read through the activity, which is still open at this
                        // point and is only finished at the end of this method.
                        getView().showToast(activity.getString(R.string.logoff_account_success));
                        AppInfoManager.getInstance().logout();
                        ActivityUtils.startActivity(MainActivity.class);
                        ActivityUtils.finishActivity(MainActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK makes the login
                        // screen the root of a fresh task and removes every activity left in the
                        // old one, so Back cannot lead into the deleted account.
                        Intent intent = new Intent();
                        intent.setClass(activity, LoginMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                        activity.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error from either request, or from the predicates, ends up here with
                        // the same network message.
                        getView().showToast(activity.getString(R.string.net_no_canuse));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Nothing is released here; the disposable from logoffAccount was handed to addSubscribe.
     */
    @Override
    public void onPresenterDestroy() {

    }
}
