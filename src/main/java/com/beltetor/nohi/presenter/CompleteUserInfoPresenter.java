/*
 * Drives a profile-completion screen: it requests camera and storage permissions, opens a
 * single-image picker, uploads the chosen picture as the head image, and submits sex, nickname and
 * birthday. The head image passes through one RxJava chain in which Luban compresses it, the
 * server returns temporary storage credentials, the COS SDK uploads the file under head/, and the
 * user edit API saves the URL before the view is told. A token refresh runs separately on io
 * threads. onPresenterCreated must run before any network method, and updateUserInfo also needs
 * the context from onCreateView.
 */
package com.beltetor.nohi.presenter;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;

import androidx.appcompat.app.AppCompatActivity;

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
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.app.AppUtils;
import com.beltetor.nohi.base.BasePresenter;
import com.beltetor.nohi.contract.CompleteUserInfoContract;
import com.beltetor.nohi.module.api.ApiNetwork;
import com.beltetor.nohi.module.api.ApiService;
import com.beltetor.nohi.module.api.ApiSubscriber;
import com.beltetor.nohi.module.listener.OnPermissionsListener;
import com.beltetor.nohi.module.request.RequestCosToken;
import com.beltetor.nohi.module.request.RequestRefreshToken;
import com.beltetor.nohi.module.request.RequestUserInfoUpload;
import com.beltetor.nohi.module.response.BaseResult;
import com.beltetor.nohi.module.response.CosTokenResult;
import com.beltetor.nohi.module.response.CredentialsResult;
import com.beltetor.nohi.module.response.UserEditResult;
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
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import top.zibin.luban.Luban;

public class CompleteUserInfoPresenter extends BasePresenter<CompleteUserInfoContract.View> implements CompleteUserInfoContract.Presenter{
    /**
     * Created in onPresenterCreated and null before then, so every network method here depends on
     * that call having run.
     */
    private ApiService apiService;
    /**
     * Carries data between steps of updateHeadImage. It first holds the compressed local file
     * path, which the upload step needs but does not receive, and then the uploaded URL handed to
     * the view. One field serves every call, so a second upload started before the first ends
     * overwrites it.
     */
    private String compressPath;
    /**
     * Set by onCreateView and used by updateUserInfo for its toast text. updateHeadImage takes its
     * own context parameter, which shadows this field.
     */
    private Context context;

    @Override
    public void onCreateView(Context context) {
        this.context=context;
    }

    @Override
    public void onPresenterCreated() {
        apiService= ApiNetwork.getNetService(ApiService.class);
    }

    @Override
    public void onPresenterDestroy() {

    }

    @Override
    public void verifyAlbumPermissions(AppCompatActivity activity,OnPermissionsListener onPermissionsListener) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        // Asks for camera, read-storage and write-storage permission in one request. The listener
        // always hears back through onSuccess: it gets the emitted Boolean on an event and false
        // when the request fails.
        rxPermissions
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxSchedulers.<Boolean>applySchedulers(getLifecycleProvider()))
                .subscribe(new RxBusSubscriber<Boolean>() {
                    @Override
                    public void onEvent(Boolean aBoolean) {
                        onPermissionsListener.onSuccess(aBoolean);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        onPermissionsListener.onSuccess(false);
                    }
                });
    }

    @Override
    public void openAlum(AppCompatActivity activity) {
        // Opens the picker for one still image (JPEG, PNG, BMP or WEBP), with in-picker camera
        // capture, portrait lock and thumbnails at 0.85 scale. Captured photos are shared through
        // the authority made of the package name plus .fileprovider, which has to match a
        // FileProvider the app declares. The GIF size filter is set to 320 by 320 and 5 * 1024 *
        // 1024 = 5,242,880 bytes. The result reaches the activity's onActivityResult under request
        // code 10002, so the activity must check for that code.
        Matisse.from(activity)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP))
                .showSingleMediaType(true)
                .countable(true)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, AppUtils.getPackageName(activity)+".fileprovider",AppUtils.getAppName(activity)))
                .maxSelectable(1)
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(activity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .originalEnable(true)
                .isCrop(true)
                .isCropSquare(false)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .forResult(10002);
    }

    /**
     * Compresses the image, fetches a storage credential, uploads under head/, saves the URL
     * through user edit, then tells the view. A failed server response is dropped by a filter, so
     * the view gets no callback for it; an error on the way (compression, network, upload) ends in
     * onFailureHeadUrl.
     */
    @Override
    public void updateHeadImage(final Context context, String imagePath) {
        // One instance feeds both the credential request and the upload settings, so the upload
        // uses the same bucket and region the credential was asked for.
        final RequestCosToken requestCosToken=new RequestCosToken();

        // Observable.just rejects null in RxJava 2, so a null imagePath throws here at once and
        // never reaches onFailureHeadUrl.
        Observable.just(imagePath)
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String path) throws Exception {
                        // Luban's get() compresses synchronously and returns a list of files; only
                        // the first is used. An empty list throws here, which sends the chain down
                        // the failure path.
                        List<File> files = Luban.with(context).load(path).get();
                        return files.get(0).getPath();
                    }
                })
                .flatMap(new Function<String, ObservableSource<BaseResult<CosTokenResult>>>() {
                    @Override
                    public ObservableSource<BaseResult<CosTokenResult>> apply(String path) throws Exception {
                        // Saved to the field because the steps that follow receive only the token
                        // response, not this path.
                        compressPath=path;
                        return apiService.apiCosToken(requestCosToken);
                    }
                })
                .filter(new Predicate<BaseResult<CosTokenResult>>() {
                    @Override
                    public boolean test(BaseResult<CosTokenResult> cosTokenResultBaseResult) throws Exception {
                        return cosTokenResultBaseResult.success();
                    }
                })
                .map(new Function<BaseResult<CosTokenResult>, CosTokenResult>() {
                    @Override
                    public CosTokenResult apply(BaseResult<CosTokenResult> cosTokenResultBaseResult) throws Exception {
                        // Only results that passed success() arrive here, so getData yields the
                        // credential payload that signs the upload.
                        return cosTokenResultBaseResult.getData();
                    }
                })
                .flatMap(new Function<CosTokenResult, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(final CosTokenResult cosTokenResult) throws Exception {
                        // Wraps the callback-based COS upload as an Observable: the result
                        // listener pushes either the access URL or an error into this emitter.
                        return Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> e) throws Exception {
                                // A new SDK service is built for each upload, using https, no
                                // transfer acceleration and the region from requestCosToken. It is
                                // signed by TVCDirectCredentialProvider from the temporary id, key
                                // and session token and the token's start and expiry times. The
                                // object key is head/ plus the current milliseconds plus .jpeg, so
                                // a clock value of 123456 gives head/123456.jpeg.
                                CredentialsResult credentialsResult=cosTokenResult.getCredentials();

                                /**创建TransferConfig对象**/
                                //初始化TransferConfig
                                TransferConfig transferConfig = new TransferConfig.Builder().build();

                                /**创建cosXmlService对象**/
                                //初始化ServiceConfig
                                CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                                        .setRegion(requestCosToken.getRegion())
                                        .setDebuggable(true)
                                        .setAccelerate(false)//是否使用传输加速
                                        .isHttps(true)   //使用https请求(默认为http请求)
                                        .builder();

                                //初始化cosXmlService
                                CosXmlService cosXmlService = new CosXmlService(context, serviceConfig, new TVCDirectCredentialProvider(credentialsResult.getTmpSecretId(),
                                        credentialsResult.getTmpSecretKey(),
                                        credentialsResult.getSessionToken(),
                                        cosTokenResult.getStartTime(),
                                        cosTokenResult.getExpiredTime()));

                                /**运用TransferManager上传对象**/
                                //初始化TransferManager
                                TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);

                                //上传文件
                                COSXMLUploadTask cosxmlUploadTask = transferManager.upload(requestCosToken.getBucket(), "head/"+System.currentTimeMillis()+".jpeg",
                                        compressPath,
                                        null);

                                // On success the generic result is cast to COSXMLUploadTaskResult,
                                // and its accessUrl becomes headUrl in the next step.
                                cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
                                    @Override
                                    public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                                        COSXMLUploadTask.COSXMLUploadTaskResult cosxmlUploadTaskResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                                        e.onNext(cosxmlUploadTaskResult.accessUrl);
                                    }

                                    @Override
                                    public void onFail(CosXmlRequest request, CosXmlClientException e1, CosXmlServiceException e2) {
                                        // The client exception is checked first; if it is null,
                                        // the service exception is used. Only the message is kept,
                                        // wrapped in a plain Throwable, so the original exception
                                        // type does not reach the subscriber.
                                        if (e1 != null) {
                                            e1.printStackTrace();
                                            e.onError(new Throwable(e1.getMessage()));
                                        } else {
                                            e2.printStackTrace();
                                            e.onError(new Throwable(e2.getMessage()));
                                        }
                                    }
                                });

                                // Nothing from this listener is passed to the view, so the screen
                                // shows no upload progress.
                                cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
                                    @Override
                                    public void onProgress(long complete, long target) {
                                        //任务传输进度回调，complete已成功传输的数据大小，target总数据大小(单位：byte)
                                    }
                                });

                            }
                        });
                    }
                })
                .flatMap(new Function<String, ObservableSource<BaseResult<Object>>>() {
                    @Override
                    public ObservableSource<BaseResult<Object>> apply(String headUrl) throws Exception {
                        // UserEditResult serves as the request body here. Only head_url is set,
                        // and every other field stays at its default.
                        UserEditResult userEditResult=new UserEditResult();
                        userEditResult.setHead_url(headUrl);
                        // The local path is no longer needed, so the field now holds the remote
                        // URL. The edit response carries no URL, and onSuccess reads it back from
                        // this field.
                        compressPath=headUrl;
                        return apiService.apiUserEdit(userEditResult);
                    }
                })
                .filter(new Predicate<BaseResult<Object>>() {
                    @Override
                    public boolean test(BaseResult<Object> userEditResultBaseResult) throws Exception {
                        return userEditResultBaseResult.success();
                    }
                })
                .compose(RxSchedulers.<BaseResult<Object>>applySchedulers(getLifecycleProvider()))
                .subscribe(new ApiSubscriber<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> userEditResultBaseResult) {
                        // Gives the view the uploaded URL stored at the edit step, not the local
                        // file.
                        getView().onSuccessHeadUrl(compressPath);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Shown for an error at any step of the chain. The text comes from the
                        // method's context parameter.
                        getView().showToast(context.getString(R.string.toast_upload_image_failure));
                        getView().onFailureHeadUrl();
                    }
                });
    }

    @Override
    public void updateUserInfo(int sex, String nickName, String birthday) {
        // Built field by field. user_id comes from the user info stored in AppInfoManager, which
        // must already be set before this runs.
        RequestUserInfoUpload userInfoUpload=new RequestUserInfoUpload();
        userInfoUpload.setUser_id(AppInfoManager.getInstance().getUserInfo().getId());
        userInfoUpload.setSex(sex);
        userInfoUpload.setNick_name(nickName);
        userInfoUpload.setBirthday(birthday);
        apiService.apiUserInfoUpload(userInfoUpload)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<BaseResult<Object>>() {
                    @Override
                    public boolean test(BaseResult<Object> objectBaseResult) throws Exception {
                        // Runs on the main thread, so the hint toast may be shown here. Any code
                        // other than 200 shows the input hint. success() alone decides whether
                        // onSuccessComplete runs.
                        if (objectBaseResult.getCode()!=200) {
                            getView().showToast(context.getString(R.string.complete_user_info_input_hint));
                        }
                        return objectBaseResult.success();
                    }
                })
                .compose(RxSchedulers.<BaseResult<Object>>applySchedulers(getLifecycleProvider()))
                .subscribe(new ApiSubscriber<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> objectBaseResult) {
                        getView().onSuccessComplete();
                    }

                    // Errors from the request itself get no toast and no view callback.
                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }

    @Override
    public void refreshToken() {
        // Sends the stored refresh token. Unlike the other calls, it skips applySchedulers and
        // ApiSubscriber and subscribes on io with a plain Observer.
        apiService.apiRefreshToken(new RequestRefreshToken(AppInfoManager.getInstance().getRefreshToken()))
                .filter(new Predicate<BaseResult<String>>() {
                    @Override
                    public boolean test(BaseResult<String> stringBaseResult) throws Exception {
                        return stringBaseResult.success();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(BaseResult<String> stringBaseResult) {
                        // Runs on an io thread because of observeOn(Schedulers.io()). The response
                        // data string is stored as the new access token.
                        AppInfoManager.getInstance().setAccessToken(stringBaseResult.getData());
                    }

                    // Errors are ignored, so a failed refresh leaves the stored access token
                    // unchanged and reports nothing.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
