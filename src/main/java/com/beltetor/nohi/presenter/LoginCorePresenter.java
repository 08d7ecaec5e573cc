/*
 * Drives the app's login paths and the phone-binding step: SMS code requests, SMS login, WeChat
 * authorisation, carrier one-tap login and binding a mobile number. Most network paths build a
 * request object, call ApiService, filter out non-success BaseResult replies, unwrap the data, and
 * store tokens and user through AppInfoManager. They then either notify the View or start the next
 * screen. apiService is set in onPresenterCreated, so that call must come before any request
 * method.
 */
package com.beltetor.nohi.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.isuu.base.rx.RxBus;
import com.isuu.base.rx.RxSchedulers;
import com.isuu.base.rx.permissions.RxPermissions;
import com.isuu.base.utils.ActivityUtils;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.sdk.mobile.manager.login.cucc.OauthActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.ugckit.component.dialog.ProgressDialogUtil;
import com.beltetor.nohi.App;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.app.AppUtils;
import com.beltetor.nohi.app.StringUtils;
import com.beltetor.nohi.base.BasePresenter;
import com.beltetor.nohi.contract.LoginCoreContract;
import com.beltetor.nohi.module.api.ApiNetwork;
import com.beltetor.nohi.module.api.ApiService;
import com.beltetor.nohi.module.api.ApiSubscriber;
import com.beltetor.nohi.module.entity.UserEntity;
import com.beltetor.nohi.module.request.RequestMobileCode;
import com.beltetor.nohi.module.request.RequestUserLogin;
import com.beltetor.nohi.module.response.BaseResult;
import com.beltetor.nohi.module.response.BindMobileResult;
import com.beltetor.nohi.module.response.UserLoginResult;
import com.beltetor.nohi.view.activity.MainActivity;
import com.beltetor.nohi.view.activity.login.CompleteUserHeardActivity;
import com.beltetor.nohi.view.activity.login.CompleteUserInfoActivity;
import com.beltetor.nohi.view.activity.login.LoginActivity;
import com.beltetor.nohi.view.activity.login.LoginBindActivity;
import com.beltetor.nohi.view.activity.login.LoginMainActivity;
import com.beltetor.nohi.view.fragment.login.QuickLoginUiConfig;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class LoginCorePresenter extends BasePresenter<LoginCoreContract.View> implements LoginCoreContract.Presenter {

    /**
     * Passed to QuickLogin.getInstance in loginOnPass; the same QuickLogin instance then handles
     * both the prefetch and onePass.
     */
    public static final String BUSINESS_ID = "YOUR_QUICKLOGIN_BUSINESS_ID";

    private static final String TAG = "LoginCorePresenter";

    /**
     * Assigned only in onPresenterCreated; any request method that gets past its input checks
     * dereferences it and throws NullPointerException if it is still null.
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
    public void sendSmsCode(String mobileStr, String area) {
        // Validation runs before any request: null or empty input and anything shorter than 11
        // characters are rejected with a toast, so a 10-character "1380013800" never reaches the
        // server. Only the length is checked, not whether the characters are digits.
        if (TextUtils.isEmpty(mobileStr)) {
            getView().showToast(App.getApplication().getApplicationContext().getString(R.string.toast_mobile_null));
            return;
        }
        if (mobileStr.length() < 11) {
            getView().showToast(App.getApplication().getApplicationContext().getString(R.string.toast_mobile_length_error));
            return;
        }

        RequestMobileCode requestMobileCode = new RequestMobileCode();
        requestMobileCode.setMobile(mobileStr);
        // The code type here is 0, while sendBindSmsCode takes its type from the stored user's
        // login type instead.
        requestMobileCode.setType(0);
        // The area is sent only when it is non-empty; otherwise the request keeps whatever default
        // RequestMobileCode has.
        if (!TextUtils.isEmpty(area)) {
            requestMobileCode.setArea(area);
        }
        apiService.apiVerify(requestMobileCode)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new ApiSubscriber<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> objectBaseResult) {
                        // A success reply both toasts and calls onSuccessSmsCode. A non-success
                        // reply and a transport failure show the same failure toast, so the
                        // server's own message is never shown on this path.
                        if (objectBaseResult.success()) {
                            getView().showToast(App.getApplication().getApplicationContext().getString(R.string.toast_login_send_phone_code));
                            getView().onSuccessSmsCode();
                        } else {
                            getView().showToast(App.getApplication().getApplicationContext().getString(R.string.toast_send_sms_code_failure));
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        getView().showToast(App.getApplication().getApplicationContext().getString(R.string.toast_send_sms_code_failure));
                    }
                });
    }
    @Override
    public void sendBindSmsCode(String mobileStr) {
        // Same empty and length checks as sendSmsCode, but the code is requested from the bind
        // endpoint.
        if (TextUtils.isEmpty(mobileStr)) {
            getView().showToast(App.getApplication().getApplicationContext().getString(R.string.toast_mobile_null));
            return;
        }
        if (mobileStr.length() < 11) {
            getView().showToast(App.getApplication().getApplicationContext().getString(R.string.toast_mobile_length_error));
            return;
        }

        RequestMobileCode requestMobileCode = new RequestMobileCode();
        requestMobileCode.setMobile(mobileStr);
        // The type is copied from the stored user only while an access token is stored; without
        // one, the request keeps its default type.
        if (!AppInfoManager.getInstance().isEmptyAccessToken()){
            requestMobileCode.setType(AppInfoManager.getInstance().getUserInfo().getLogin_type());
        }
        apiService.apiBindVerify(requestMobileCode)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new ApiSubscriber<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> objectBaseResult) {
                        if (objectBaseResult.success()) {
                            getView().showToast(App.getApplication().getApplicationContext().getString(R.string.toast_login_send_phone_code));
                            getView().onSuccessSmsCode();
                        } else {
                            getView().showToast(App.getApplication().getApplicationContext().getString(R.string.toast_send_sms_code_failure));
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        getView().showToast(App.getApplication().getApplicationContext().getString(R.string.toast_send_sms_code_failure));
                    }
                });
    }
    @Override
    public void bindMobile(String mobile, String verifyCode) {

        // The mobile and code are sent exactly as given, with none of the empty or length checks
        // used by the SMS methods.
        RequestMobileCode requestMobileBind = new RequestMobileCode();
        requestMobileBind.setMobile(mobile);
        requestMobileBind.setCode(verifyCode);
        if (!AppInfoManager.getInstance().isEmptyAccessToken()){
            requestMobileBind.setType(AppInfoManager.getInstance().getUserInfo().getLogin_type());
        }
        // Non-success replies are toasted with the server message and dropped here. onSuccess then
        // sees only successful payloads; a network failure is toasted in onFailure below.
        apiService.apiBindMobile(requestMobileBind).observeOn(AndroidSchedulers.mainThread()).filter(new Predicate<BaseResult<BindMobileResult>>() {
            @Override
            public boolean test(BaseResult<BindMobileResult> bindMobileResultBaseResult) throws Exception {
                if (bindMobileResultBaseResult.failure()) {
                    getView().showToast(bindMobileResultBaseResult.getMsg());
                }
                return bindMobileResultBaseResult.success();
            }
        }).map(new Function<BaseResult<BindMobileResult>, BindMobileResult>() {
            @Override
            public BindMobileResult apply(BaseResult<BindMobileResult> bindMobileResultBaseResult) throws Exception {
                return bindMobileResultBaseResult.getData();
            }
        }).compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
          .subscribe(new ApiSubscriber<BindMobileResult>() {
                @Override
                public void onSuccess(BindMobileResult bindMobileResult) {
                    // Type 2 returns fresh tokens and a user, which replace the whole stored
                    // session. Any other type keeps the current session and only writes the new
                    // mobile onto the stored user before reporting success.
                    if (bindMobileResult.getBind_type()==2){ //绑定了 ，然后从新登录

                        AppInfoManager.getInstance().setUserInfo(
                                bindMobileResult.getAccess_token(),
                                bindMobileResult.getRefresh_token(),
                                bindMobileResult.getUser());
                        getView().onLoginSuccess(bindMobileResult.getUser());
                    }else {
                        // getUserInfo is dereferenced directly, so this branch relies on a user
                        // already being stored.
                        UserEntity user = AppInfoManager.getInstance().getUserInfo();
                        user.setMobile(mobile);
                        AppInfoManager.getInstance().updateUserInfo(user);
                        getView().onLoginSuccess(user);
                    }
                }
                @Override
                public void onFailure(String msg) {
                    // Shows a generic network message; refused replies were already toasted with
                    // the server message in the filter above.
                    getView().showToast(App.getApplication().getApplicationContext().getString(R.string.net_no_canuse));
                }
            });
    }

    @Override
    public void loginMobileSms(String mobile, String smsCode) {
        // Both fields must be non-empty, and either one missing shows the same mobile-empty toast.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(smsCode)) {
            getView().showToast(App.getApplication().getApplicationContext().getString(R.string.toast_mobile_null));
            return;
        }
        RequestUserLogin requestUserLogin = new RequestUserLogin();
        requestUserLogin.setMobile(mobile);
        requestUserLogin.setCode(smsCode);
        // SMS login sends login_type 0, WeChat login sends 1 and one-tap login sends 5.
        requestUserLogin.setLogin_type(0);
        requestUserLogin.setApp_channel_name(AppUtils.getDeviceBrand());

        apiService.apiLogin(requestUserLogin)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<BaseResult<UserLoginResult>>() {
                    @Override
                    public boolean test(BaseResult<UserLoginResult> userLoginResultBaseResult) throws Exception {
                        // Unlike the WeChat path, a refused SMS login toasts the server's own
                        // message.
                        if (!userLoginResultBaseResult.success()) {
                            getView().showToast(userLoginResultBaseResult.getMsg());
                        }

                        return userLoginResultBaseResult.success();
                    }
                }).map(new Function<BaseResult<UserLoginResult>, UserLoginResult>() {
            @Override
            public UserLoginResult apply(BaseResult<UserLoginResult> userLoginResultBaseResult) throws Exception {
                return userLoginResultBaseResult.getData();
            }
        }).map(new Function<UserLoginResult, UserEntity>() {
            @Override
            public UserEntity apply(UserLoginResult userLoginResult) throws Exception {
                UserEntity user = userLoginResult.getUser();
                // The code is stored on the user as an int, so "012345" is stored as 12345.
                // Integer.parseInt throws on non-digit text, which ends the stream with an error
                // instead of reaching onSuccess.
                user.setCode(Integer.parseInt(smsCode));
                // Tokens and user are saved inside map, before the subscriber on the main thread
                // runs.
                AppInfoManager.getInstance().setUserInfo(userLoginResult.getAccess_token(),
                        userLoginResult.getRefresh_token(),
                        user);
                return userLoginResult.getUser();
            }
        })
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))

                .subscribe(new ApiSubscriber<UserEntity>() {
                    @Override
                    public void onSuccess(UserEntity userEntity) {
                        // Finishes any OauthActivity through ActivityUtils before reporting the
                        // logged-in user to the view.
                        ActivityUtils.finishActivity(OauthActivity.class);
                        getView().onLoginSuccess(userEntity);
                    }

                    @Override
                    public void onFailure(String msg) {
                        getView().showToast(App.getApplication().getApplicationContext().getString(R.string.login_failure_network_bad));
                    }
                });
    }

    @Override
    public void loginWeChatAuth(Activity activity) {
        // Asks the WeChat app for authorisation with the snsapi_userinfo scope, using the app name
        // as state. The reply does not return here; it is picked up as a SendAuth.Resp posted on
        // RxBus.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = activity.getString(R.string.app_name);
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        iwxapi.sendReq(req);

        // Each SendAuth.Resp posted on the default RxBus starts one login request with its code.
        // The listener is not disposed after the first reply, so every later Resp posted while it
        // lives starts another login.
        Disposable disposable = RxBus.getDefault().toObservable(SendAuth.Resp.class).
                subscribeOn(Schedulers.io()).
                observeOn(Schedulers.io())
                .subscribe(new Consumer<SendAuth.Resp>() {
                    @Override
                    public void accept(SendAuth.Resp resp) throws Exception {

                        RequestUserLogin requestUserLogin = new RequestUserLogin();
                        requestUserLogin.setWx_code(resp.code);
                        // WeChat login sends only the authorisation code and login type 1; no
                        // device brand is sent.
                        requestUserLogin.setLogin_type(1);
                        apiService.apiLogin(requestUserLogin)
                                .observeOn(AndroidSchedulers.mainThread())
                                .filter(new Predicate<BaseResult<UserLoginResult>>() {
                                    @Override
                                    public boolean test(BaseResult<UserLoginResult> userLoginResultBaseResult) throws Exception {
                                        // A refused WeChat login shows the generic network message
                                        // rather than the server's message.
                                        if (userLoginResultBaseResult.failure()) {
                                            getView().showToast(activity.getString(R.string.login_failure_network_bad));
                                        }

                                        return userLoginResultBaseResult.success();
                                    }
                                })
                                .map(new Function<BaseResult<UserLoginResult>, UserLoginResult>() {
                                    @Override
                                    public UserLoginResult apply(BaseResult<UserLoginResult> userLoginResultBaseResult) throws Exception {
                                        return userLoginResultBaseResult.getData();
                                    }
                                }).map(new Function<UserLoginResult, UserEntity>() {
                            @Override
                            public UserEntity apply(UserLoginResult userLoginResult) throws Exception {
                                UserEntity user = userLoginResult.getUser();
                                // Copying login type 1 onto the stored user means later
                                // sendBindSmsCode and bindMobile calls send 1 as their type.
                                user.setLogin_type(requestUserLogin.getLogin_type());
                                AppInfoManager.getInstance().setUserInfo(userLoginResult.getAccess_token(),
                                        userLoginResult.getRefresh_token(),
                                        user);
                                return userLoginResult.getUser();
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<UserEntity>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        addSubscribe(d);
                                    }

                                    @Override
                                    public void onNext(UserEntity t) {
                                        // A user without a mobile goes to phone binding, and one
                                        // missing a birthday or nickname goes to profile
                                        // completion; both branches finish the current activity.
                                        // Only a complete user reaches onLoginSuccess.
                                        if (StringUtils.isEmpty(t.getMobile())) {
                                            LoginBindActivity.startBindPhoneActivity(activity);
                                            activity.finish();
                                        } else if (StringUtils.isEmpty(t.getBirthday()) || StringUtils.isEmpty(t.getNick_name())) {
                                            CompleteUserInfoActivity.startCompleteUserInfoActivity(activity);
                                            activity.finish();
                                        } else {
                                            getView().onLoginSuccess(t);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        getView().showToast(activity.getString(R.string.login_failure_network_bad));
                                        // unSubscribe is called both when this login request
                                        // errors and when it completes.
                                        unSubscribe();
                                    }

                                    @Override
                                    public void onComplete() {
                                        unSubscribe();
                                    }

                                });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                    }
                });
        // Tracks the RxBus listener along with the presenter's other subscriptions.
        addSubscribe(disposable);
    }

    /**
     * 检查是否开户读取电话权限, android 8.0及以上系统需要
     *
     * @param activity
     */
    @Override
    public void verifyPermissions(AppCompatActivity activity) {
        // Below Android O nothing is requested and neither view callback fires, so callers on
        // older systems get no answer. READ_PHONE_NUMBERS only exists from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new RxPermissions(activity)
                    .request(
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_PHONE_NUMBERS)
                    .subscribe(aBoolean -> {
                        // The single boolean emitted by the request decides which of the two view
                        // callbacks runs.
                        if (aBoolean) {
                            getView().onSuccessVerifyPermissions();
                        } else {
                            getView().onFailureVerifyPermissions();
                        }

                    });
        }
    }

    /**
     * 一键登录
     *
     * @param activity
     */
    @Override
    public void loginOnPass(Activity activity) {

        // The dialog is dismissed on each exit of the prefetch: right after onePass is started, or
        // in either error callback.
        final ProgressDialogUtil progressDialogUtil = new ProgressDialogUtil(activity);
        progressDialogUtil.showProgressDialog();

        QuickLogin quickLogin = QuickLogin.getInstance(activity, BUSINESS_ID);

        final QuickLoginUiConfig quickLoginUiConfig = new QuickLoginUiConfig();
        // Buttons on the one-tap authorisation page reroute the user: WeChat starts
        // loginWeChatAuth, SMS opens phone entry, and QQ does nothing.
        quickLoginUiConfig.setQuickLoginUiListener(new QuickLoginUiConfig.QuickLoginUiListener() {

            @Override
            public void onClickWeChat() {
                loginWeChatAuth(activity);
            }

            @Override
            public void onClickSms() {
                LoginActivity.startInputPhoneActivity(activity);
            }

            @Override
            public void onClickQQ() {
            }
        });


        // The UI config is set before the prefetch, so it is already in place when onePass shows
        // the authorisation page.
        quickLogin.setUnifyUiConfig(quickLoginUiConfig.getUiConfig(activity));

        quickLogin.prefetchMobileNumber(new QuickLoginPreMobileListener() {

            /**
             * prefetchMobileNumber 成功回调, 成功之后,展示授权页
             */
            @Override
            public void onGetMobileNumberSuccess(String YDToken, final String mobileNumber) {

                // onePass runs only after a successful prefetch, and its token pair is handed to
                // apiLoginOnPass for the server login.
                quickLogin.onePass(new QuickLoginTokenListener() {
                    /**
                     * onePass方式成功回调，需要在这里处理登录流程
                     * @param loginToken String 返回token
                     * @param accessToken String 认证token
                     */
                    @Override
                    public void onGetTokenSuccess(String loginToken, String accessToken) {
                        apiLoginOnPass(activity, loginToken, accessToken);
                    }

                    /**
                     * onePass 失败回调，跳转到短信登录
                     */
                    @Override
                    public void onGetTokenError(String errorCode, String errorMsg) {
                        // A token failure falls back to SMS login by starting LoginMainActivity
                        // and then the phone-entry screen after it.
                        ActivityUtils.startActivity(LoginMainActivity.class);
                        LoginActivity.startInputPhoneActivity(activity);
                        progressDialogUtil.dismissProgressDialog();
                    }

                    @Override
                    public boolean onExtendMsg(JSONObject json) {
                        return super.onExtendMsg(json);
                    }
                });
                // Dismissed as soon as onePass has been started, not when it later returns a
                // token.
                progressDialogUtil.dismissProgressDialog();
            }

            /**
             * prefetchMobileNumber 失败回调,跳转到短信登录
             */
            @Override
            public void onGetMobileNumberError(String YDToken, String msg) {
                // A prefetch failure takes the same SMS fallback as a token failure.
                ActivityUtils.startActivity(LoginMainActivity.class);
                LoginActivity.startInputPhoneActivity(activity);
                progressDialogUtil.dismissProgressDialog();
            }

            @Override
            public boolean onExtendMsg(JSONObject json) {
                return super.onExtendMsg(json);
            }
        });
    }

    /**
     * API一键登录
     */
    @Override
    public void apiLoginOnPass(Activity activity, String loginToken, String accessToken) {

        RequestUserLogin requestUserLogin = new RequestUserLogin();
        // One-tap login sends type 5 with the login token and access token from onePass, plus the
        // device brand.
        requestUserLogin.setLogin_type(5);
        requestUserLogin.setToken(loginToken);
        requestUserLogin.setAccess_token(accessToken);
        requestUserLogin.setApp_channel_name(AppUtils.getDeviceBrand());
        apiService.apiLogin(requestUserLogin)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<BaseResult<UserLoginResult>>() {
                    @Override
                    public boolean test(BaseResult<UserLoginResult> userLoginResultBaseResult) throws Exception {
                        // A failure reply toasts the server message. A non-failure reply with code
                        // 602 also toasts it, opens phone entry and finishes the activity, yet
                        // still passes on only if success() holds for it.
                        if (userLoginResultBaseResult.failure()) {
                            getView().showToast(userLoginResultBaseResult.getMsg());
                        } else if (userLoginResultBaseResult.getCode() == 602) {
                            getView().showToast(userLoginResultBaseResult.getMsg());
                            LoginActivity.startInputPhoneActivity(activity);
                            activity.finish();
                        }
                        return userLoginResultBaseResult.success();
                    }
                })
                .map(new Function<BaseResult<UserLoginResult>, UserLoginResult>() {
                    @Override
                    public UserLoginResult apply(BaseResult<UserLoginResult> userLoginResultBaseResult) throws Exception {
                        return userLoginResultBaseResult.getData();
                    }
                }).map(new Function<UserLoginResult, UserEntity>() {
            @Override
            public UserEntity apply(UserLoginResult userLoginResult) throws Exception {
                // Unlike the WeChat path, no login type is set on the user before it is stored.
                AppInfoManager.getInstance().setUserInfo(userLoginResult.getAccess_token(),
                        userLoginResult.getRefresh_token(),
                        userLoginResult.getUser());
                return userLoginResult.getUser();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UserEntity>() {
                    @Override
                    public void onSuccess(UserEntity userEntity) {
                        // After one-tap login, a missing birthday or nickname opens profile
                        // completion; otherwise a missing head URL opens avatar upload, and
                        // failing both, MainActivity opens. The activity is finished in every
                        // case, and onLoginSuccess is never called here.
                        if (StringUtils.isEmpty(userEntity.getBirthday()) || StringUtils.isEmpty(userEntity.getNick_name())) {
                            CompleteUserInfoActivity.startCompleteUserInfoActivity(activity);
                        } else {
                            if (StringUtils.isEmpty(userEntity.getHead_url())) {
                                CompleteUserHeardActivity.startUpLoadUserHeardActivity(activity);
                            } else {
                                activity.startActivity(new Intent(activity, MainActivity.class));
                            }
                        }
                        activity.finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Shows a generic network message; for refused replies, the server's
                        // message was already toasted in the filter.
                        getView().showToast(activity.getString(R.string.login_failure_network_bad));
                    }
                });
    }
}
