/*
 * Backs the feedback screen: it checks camera and storage permissions, opens the Matisse picker
 * for one image, compresses the image and uploads it to COS with temporary credentials fetched
 * from the API, and submits the feedback request. Each upload returns both the caller's path and
 * the uploaded URL, so the view can pair them. The activity is passed into each call instead of
 * being stored. onPresenterCreated must run first, since it creates the service used for the
 * submit and token calls.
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
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.AppUtils;
import com.beltetor.nohi.base.BasePresenter;
import com.beltetor.nohi.contract.FeedbackContract;
import com.beltetor.nohi.module.api.ApiNetwork;
import com.beltetor.nohi.module.api.ApiService;
import com.beltetor.nohi.module.api.ApiSubscriber;
import com.beltetor.nohi.module.listener.OnPermissionsListener;
import com.beltetor.nohi.module.request.RequestCosToken;
import com.beltetor.nohi.module.request.RequestFeedBack;
import com.beltetor.nohi.module.response.BaseResult;
import com.beltetor.nohi.module.response.CosTokenResult;
import com.beltetor.nohi.module.response.CredentialsResult;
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

import top.zibin.luban.Luban;

public class FeedbackPresenter extends BasePresenter<FeedbackContract.View> implements FeedbackContract.Presenter {

    private ApiService apiService;
    /**
     * Compressed image path; the compression step of uploadImageFiles writes it and its upload
     * step reads it.
     */
    private String compressPath;

    @Override
    public void onPresenterCreated() {
        this.apiService = ApiNetwork.getNetService(ApiService.class);
    }

    @Override
    public void onPresenterDestroy() {

    }

    @Override
    public void verifyAlbumPermissions(final AppCompatActivity activity, final OnPermissionsListener onPermissionsListener) {
        // Requests the three permissions together and reports one boolean; a stream error is
        // reported as false.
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
                        onPermissionsListener.onSuccess(false);
                    }
                });
    }

    @Override
    public void openAlbum(final AppCompatActivity activity) {
        // Opens the picker for any image type with one selectable and no cropping. The file
        // provider authority is the app's package name plus ".fileprovider", the filter's 5 * 1024
        // * 1024 is 5,242,880 bytes, and the result arrives under request code 10002.
        Matisse.from(activity)
                .choose(MimeType.ofImage(), true)//图片类型
                .showSingleMediaType(true)
                .countable(true)//true:选中后显示数字;false:选中后显示对号
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, AppUtils.getPackageName(activity) + ".fileprovider", AppUtils.getAppName(activity)))
                .maxSelectable(1)//可选的最大数
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(
                        activity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .forResult(10002);
    }

    @Override
    public void onApiFeedBack(final RxAppCompatActivity activity, RequestFeedBack requestFeedBack) {
        // Submits feedback; a response that is not success() is sent into onFailure with the
        // server message, so it shares one path with transport failures.
        apiService.apiFeedBack(requestFeedBack)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new ApiSubscriber<BaseResult<String>>() {
                    @Override
                    public void onSuccess(BaseResult<String> dataBaseResult) {
                        if (dataBaseResult.success()) {
                            getView().onSuccessFeedBack();
                        } else {
                            onFailure(dataBaseResult.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // Every failure shows the same toast and closes the screen; errorMsg
                        // itself is not shown.
                        getView().showToast(activity.getString(R.string.question_feed_back_failure));
                        activity.finish();
                    }
                });
    }

    @Override
    public void uploadImageFiles(final Context context, String fileUrl) {
        // One request object serves the token call and, later, supplies the upload's region and
        // bucket.
        final RequestCosToken requestCosToken = new RequestCosToken();
        Observable
                .just(fileUrl)
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // Compresses the picked image; with one input path, the first output file
                        // is the compressed copy.
                        return Luban.with(context).load(s).get().get(0).getPath();
                    }
                })
                .flatMap(new Function<String, ObservableSource<BaseResult<CosTokenResult>>>() {
                    @Override
                    public ObservableSource<BaseResult<CosTokenResult>> apply(String s) throws Exception {
                        // Stored for the upload step, which receives only the token.
                        compressPath = s;
                        return apiService.apiCosToken(requestCosToken);
                    }
                })
                .filter(new Predicate<BaseResult<CosTokenResult>>() {
                    @Override
                    public boolean test(BaseResult<CosTokenResult> tokenResultBaseResult) throws Exception {
                        // Only a successful token goes on to the upload step.
                        return tokenResultBaseResult.success();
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
                        // Turns the listener-based upload into an Observable that emits the
                        // object's access URL, or an error carrying the SDK message.
                        return Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                                CredentialsResult credentialsResult = cosTokenResult.getCredentials();
                                TransferConfig transferConfig = new TransferConfig.Builder()
                                        .build();
                                // The region comes from the request object and the connection uses
                                // HTTPS without acceleration. Requests are signed with the
                                // temporary id, key and session token from the response, valid
                                // from its start time to its expired time.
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
                                TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);
                                // Keys sit under "feedback/" with the current time in
                                // milliseconds, as in "feedback/<millis>.jpeg", so images uploaded
                                // in different milliseconds never share a key.
                                COSXMLUploadTask cosxmlUploadTask = transferManager.upload(requestCosToken.getBucket(), "feedback/" + System.currentTimeMillis() + ".jpeg",
                                        compressPath, null);
                                cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {

                                    @Override
                                    public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                                        //完成请求后返回数据：
                                        COSXMLUploadTask.COSXMLUploadTaskResult cOSXMLUploadTaskResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                                        // This access URL is passed to the view along with the
                                        // path the caller gave.
                                        emitter.onNext(cOSXMLUploadTaskResult.accessUrl);
                                    }

                                    @Override
                                    public void onFail(CosXmlRequest request, CosXmlClientException clientException
                                            , CosXmlServiceException serviceException) {
                                        // Whichever exception the SDK supplies becomes the stream
                                        // error; the client exception is checked first.
                                        if (null != clientException) {
                                            clientException.printStackTrace();
                                            emitter.onError(new Throwable(clientException.getMessage()));
                                        } else {
                                            serviceException.printStackTrace();
                                            emitter.onError(new Throwable(serviceException.getMessage()));
                                        }
                                    }
                                });
                                // Progress reports are accepted but not used.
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
                        // fileUrl is the path the caller passed in, not the compressed copy, so
                        // the view can match the URL to the image it shows.
                        getView().onSuccessImage(fileUrl, s);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // Compression, token and upload failures all end in this one toast.
                        getView().showToast(context.getString(R.string.toast_upload_image_failure));
                    }
                });
    }
}
