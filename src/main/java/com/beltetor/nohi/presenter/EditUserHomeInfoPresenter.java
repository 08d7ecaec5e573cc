/*
 * Drives the edit-profile screen: it checks camera and storage permissions, opens the Matisse
 * picker or camera for one cropped image, compresses it with Luban, fetches temporary COS
 * credentials from the API and uploads it, then hands the access URL to the view. Profile edits go
 * to the API, and on a 200 code the changed field is written into the user cached by
 * AppInfoManager. Two RxBus subscriptions relay province/city selections and edited nicknames to
 * the view. onPresenterCreated must run before any API call, and settingInfoOnCreate before
 * anything that uses the activity or context.
 */
package com.beltetor.nohi.presenter;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.isuu.base.rx.RxBus;
import com.isuu.base.rx.RxBusSubscriber;
import com.isuu.base.rx.RxSchedulers;
import com.isuu.base.rx.permissions.RxPermissions;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.app.Constants;
import com.beltetor.nohi.app.StringUtils;
import com.beltetor.nohi.base.BasePresenter;
import com.beltetor.nohi.contract.EditUserHomeInfoContract;
import com.beltetor.nohi.module.api.ApiNetwork;
import com.beltetor.nohi.module.api.ApiService;
import com.beltetor.nohi.module.api.ApiSubscriber;
import com.beltetor.nohi.module.entity.UserEntity;
import com.beltetor.nohi.module.event.ProvinceCitySelectEvent;
import com.beltetor.nohi.module.event.UserInfoNameEvent;
import com.beltetor.nohi.module.listener.OnPermissionsListener;
import com.beltetor.nohi.module.request.RequestCosToken;
import com.beltetor.nohi.module.response.BaseResult;
import com.beltetor.nohi.module.response.CosTokenResult;
import com.beltetor.nohi.module.response.CredentialsResult;
import com.beltetor.nohi.module.response.UserEditResult;
import com.beltetor.nohi.module.response.UserInfoResult;
import com.beltetor.videouploader.model.impl.TVCDirectCredentialProvider;
import com.zhihu.matisse.GifSizeFilter;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.Set;

import top.zibin.luban.Luban;

public class EditUserHomeInfoPresenter extends BasePresenter<EditUserHomeInfoContract.View> implements EditUserHomeInfoContract.Presenter {

    /**
     * Set by settingInfoOnCreate and used as the host for permission requests and the picker, so
     * those calls need it set first.
     */
    private RxAppCompatActivity activity;
    private Context context;
    private ApiService apiService;
    /**
     * Path of the Luban-compressed image; the compression step of onUpLoadHeardUrl writes it and
     * the later upload step of the same chain reads it.
     */
    private String compressPath;

    @Override
    public void onPresenterCreated() {
        // Every API method in this presenter calls through this service, so it stays null until
        // this runs.
        this.apiService = ApiNetwork.getNetService(ApiService.class);
    }

    @Override
    public void onPresenterDestroy() {

    }

    @Override
    public void settingInfoOnCreate(Context context, RxAppCompatActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void verifyAlbumPermissions(OnPermissionsListener onPermissionsListener) {
        // Asks for camera and both storage permissions in one request; the listener always
        // receives a single boolean for the result.
        new RxPermissions(activity)
                .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))//指定生命周期
                .subscribe(new RxBusSubscriber<Boolean>() {
                    @Override
                    public void onEvent(Boolean granted) {
                        onPermissionsListener.onSuccess(granted);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // A stream error is reported as false, the same as a denial, so the caller
                        // has only one outcome to handle.
                        onPermissionsListener.onSuccess(false);
                    }
                });
    }

    @Override
    public void openAlum() {
        // Opens the gallery limited to JPEG, PNG, BMP and WEBP with one selectable image,
        // in-picker capture saved through the app's file provider, and cropping on. The filter's 5
        // * 1024 * 1024 is 5,242,880 bytes. The choice returns to the activity under request code
        // 10002, the same code openCamera uses, so both paths land in one result handler.
        Matisse.from(activity)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP))//图片类型
                .showSingleMediaType(true)
                .countable(true)//true:选中后显示数字;false:选中后显示对号
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "com.beltetor.nohi.fileprovider", activity.getString(R.string.app_name)))
                .maxSelectable(1)//可选的最大数
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(
                        activity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .originalEnable(true)
                .isCrop(true) // 是否开启图片裁剪功能
                .isCropSquare(false)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .forResult(10002);
    }

    @Override
    public void registerProvinceCityEvent() {
        // Listens on the app-wide RxBus for ProvinceCitySelectEvent and passes each one to the
        // view; the subscription is tied to the presenter's lifecycle provider, and the empty
        // onFailure drops errors.
        RxBus.getDefault().toObservable(ProvinceCitySelectEvent.class)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new RxBusSubscriber<ProvinceCitySelectEvent>() {
                    @Override
                    public void onEvent(ProvinceCitySelectEvent provinceCitySelectEvent) {
                        getView().onSuccessRegisterProvinceCityEvent(provinceCitySelectEvent);
                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                });
    }

    @Override
    public void onApiUserEdit(final UserEditResult userEditResult, final int editType) {
        // Sends the edit to the API; editType chooses the single field of the cached user that is
        // then copied from userEditResult, so no other fields in the request are copied locally.
        apiService.apiUserEdit(userEditResult)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new ApiSubscriber<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> dataBaseResult) {
                        // Read before the code check, but only changed and saved when the server
                        // answers 200.
                        UserEntity userEntity = AppInfoManager.getInstance().getUserInfo();
                        if (dataBaseResult.getCode() == 200) {
                            // editType is compared with enum ordinals, so callers must pass
                            // Constants.EDIT_USER_INFO values' ordinal(). A value that matches
                            // none of the three branches still reaches updateUserInfo, with the
                            // user unchanged.
                            if (editType == Constants.EDIT_USER_INFO.USER_HEARD.ordinal()) {
                                userEntity.setHead_url(userEditResult.getHead_url());
                            } else if (editType == Constants.EDIT_USER_INFO.USER_BIRTHDAY.ordinal()) {
                                userEntity.setBirthday(userEditResult.getBirthday());
                            } else if (editType == Constants.EDIT_USER_INFO.USER_LOCATION.ordinal()) {
                                // Location is stored as one hyphen-joined string: province "P",
                                // city "C" and district "D" give "P-C-D". If any of the three is
                                // empty, the stored location stays as it was.
                                if (!StringUtils.isEmpty(userEditResult.getProvince()) &&
                                        !StringUtils.isEmpty(userEditResult.getCity()) &&
                                        !StringUtils.isEmpty(userEditResult.getDistrict())) {
                                    userEntity.setLocation(userEditResult.getProvince() + "-" + userEditResult.getCity() + "-" + userEditResult.getDistrict());
                                }
                            }

                            // Saves the user, changed or not, so screens that read AppInfoManager
                            // see the new value.
                            AppInfoManager.getInstance().updateUserInfo(userEntity);
                        } else {
                            // Every non-200 code shows the same input hint, whatever the server
                            // sent; transport failures go to onFailure, which does nothing.
                            getView().showToast(context.getString(R.string.complete_user_info_input_hint));
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                });
    }

    @Override
    public void openCamera() {
        // Opens the camera directly for any image type. It shares capture, crop and result code
        // 10002 with openAlum, so the activity treats both results the same way.
        Set<MimeType> mimeTypeSet = MimeType.ofImage();
        Matisse.from(activity)
                .openCamera(mimeTypeSet)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "com.beltetor.nohi.fileprovider", activity.getString(R.string.app_name)))
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(
                        activity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .originalEnable(true)
                .isCrop(true) // 是否开启图片裁剪功能
                .isCropSquare(false)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .forResult(10002);
    }

    @Override
    public void registerGetUserInfoName() {
        // Receives the nicknames that EditUserNamePresenter posts after a successful edit and
        // passes each name to the view, so this screen stays current without reloading.
        RxBus.getDefault().toObservable(UserInfoNameEvent.class)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new RxBusSubscriber<UserInfoNameEvent>() {
                    @Override
                    public void onEvent(UserInfoNameEvent userInfoNameEvent) {
                        getView().onRegisterEditUserName(userInfoNameEvent.getName());
                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                });
    }

    @Override
    public void onApiUserGetInfo() {
        // Loads the profile and passes only its data payload to the view; the result code is not
        // checked here, and failures are ignored.
        apiService.apiUserGetInfo()
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new ApiSubscriber<BaseResult<UserInfoResult>>() {
                    @Override
                    public void onSuccess(BaseResult<UserInfoResult> dataBaseResult) {
                        getView().onSuccessApiUserGetInfo(dataBaseResult.getData());
                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                });
    }

    @Override
    public void onUpLoadHeardUrl(final Context context, String fileUrl) {
        // Built once per upload and used twice: it is sent to get the token, then read again for
        // the upload's region and bucket, so both come from the same object.
        final RequestCosToken requestCosToken = new RequestCosToken();
        // Chain order: compress, fetch a token, keep only a successful token, unwrap it, then
        // upload; each step runs only once the one before it emits.
        Observable
                .just(fileUrl)
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // Luban compresses synchronously and returns a list of output files; one
                        // input path is loaded, so the first entry is the compressed copy.
                        return Luban.with(context).load(s).get().get(0).getPath();
                    }
                })
                .flatMap(new Function<String, ObservableSource<BaseResult<CosTokenResult>>>() {
                    @Override
                    public ObservableSource<BaseResult<CosTokenResult>> apply(String s) throws Exception {
                        // Saved for the upload step further down, which has only the token in
                        // scope.
                        compressPath = s;
                        return apiService.apiCosToken(requestCosToken);
                    }
                })
                .filter(new Predicate<BaseResult<CosTokenResult>>() {
                    @Override
                    public boolean test(BaseResult<CosTokenResult> dataBaseResult) throws Exception {
                        // A token response that is not success() is dropped here, so the upload
                        // step runs only with valid credentials.
                        return dataBaseResult.success();
                    }
                })
                .map(new Function<BaseResult<CosTokenResult>, CosTokenResult>() {
                    @Override
                    public CosTokenResult apply(BaseResult<CosTokenResult> cosTokenResultBaseResult) throws Exception {
                        return cosTokenResultBaseResult.getData();
                    }
                })
                .flatMap(new Function<CosTokenResult, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(final CosTokenResult cosTokenResult) throws Exception {
                        // Wraps the callback-based COS upload in an Observable: the result
                        // listener emits the access URL on success or an error on failure.
                        return Observable
                                .create(new ObservableOnSubscribe<String>() {
                                    @Override
                                    public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                                        CredentialsResult credentialsResult = cosTokenResult.getCredentials();
                                        TransferConfig transferConfig = new TransferConfig.Builder()
                                                .build();
                                        // The region comes from the request object that was sent,
                                        // not from the token response; the connection uses HTTPS
                                        // without acceleration.
                                        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                                                .setRegion(requestCosToken.getRegion())
                                                .setDebuggable(true)
                                                .setAccelerate(false)
                                                .isHttps(true)
                                                .builder();
                                        //普通凭证
                                        CosXmlService cosXmlService = new CosXmlService(context, serviceConfig,
                                                new TVCDirectCredentialProvider(credentialsResult.getTmpSecretId(), credentialsResult.getTmpSecretKey(), credentialsResult.getSessionToken(),
                                                        cosTokenResult.getStartTime(), cosTokenResult.getExpiredTime()));
                                        // The service above signs with the temporary secret id,
                                        // key and session token from the response, valid between
                                        // its start and expired times.
                                        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);
                                        // The object key is "head/" plus the current time in
                                        // milliseconds plus ".jpeg", giving each upload a new key,
                                        // and the source is the compressed path saved earlier.
                                        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(requestCosToken.getBucket(), "head/" + System.currentTimeMillis() + ".jpeg",
                                                compressPath, null);
                                        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {

                                            @Override
                                            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                                                //完成请求后返回数据：
                                                COSXMLUploadTask.COSXMLUploadTaskResult cOSXMLUploadTaskResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                                                // The uploaded object's accessUrl is the value the
                                                // subscriber passes to the view as the new head URL.
                                                emitter.onNext(cOSXMLUploadTaskResult.accessUrl);
                                            }

                                            @Override
                                            public void onFail(CosXmlRequest request, CosXmlClientException clientException
                                                    , CosXmlServiceException serviceException) {
                                                // The SDK reports a failure through one of two
                                                // exceptions; the client one is checked first, and
                                                // its message becomes the stream error.
                                                if (null != clientException) {
                                                    clientException.printStackTrace();
                                                    emitter.onError(new Throwable(clientException.getMessage()));
                                                } else {
                                                    serviceException.printStackTrace();
                                                    emitter.onError(new Throwable(serviceException.getMessage()));
                                                }
                                            }
                                        });
                                        // Progress reports are received but not used.
                                        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
                                            @Override
                                            public void onProgress(long complete, long target) {

                                            }
                                        });
                                    }
                                });
                    }
                })
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new ApiSubscriber<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // Only the URL goes to the view; this method does not call onApiUserEdit
                        // itself.
                        getView().onSuccessHeadUrl(s);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // Any failure in the chain ends here, whether in compression, the token
                        // request or the upload.
                        getView().onFailureHeadUrl();
                    }
                });
    }
}
