/*
 * Drives a report form. It asks for camera and storage permissions, opens a single-image picker,
 * uploads one picked image to Tencent COS object storage, and posts the finished report. The
 * upload is one Rx chain: Luban compresses the image, a temporary COS token is fetched, and the
 * compressed file is sent with that token's credentials. The chain then emits the stored object's
 * URL to the view. The compressPath field carries the compressed file from the compression stage
 * to the upload stage. Every network call uses the ApiService built in onPresenterCreated, so that
 * call must come before uploadImageFiles or report.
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
import com.beltetor.nohi.App;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.AppUtils;
import com.beltetor.nohi.base.BasePresenter;
import com.beltetor.nohi.contract.ReportDetailContract;
import com.beltetor.nohi.module.api.ApiNetwork;
import com.beltetor.nohi.module.api.ApiService;
import com.beltetor.nohi.module.api.ApiSubscriber;
import com.beltetor.nohi.module.listener.OnPermissionsListener;
import com.beltetor.nohi.module.request.RequestCosToken;
import com.beltetor.nohi.module.request.RequestReportUpload;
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

public class ReportDetailPresenter extends BasePresenter<ReportDetailContract.View> implements ReportDetailContract.Presenter {

    /**
     * Set only in onPresenterCreated; uploadImageFiles and report read it, so neither works before
     * that call.
     */
    private ApiService apiService;
    /**
     * The compression stage writes this field and the upload stage reads it. It is one field
     * shared by every call, so each new upload replaces the path stored by the previous one.
     */
    private String compressPath;

    @Override
    public void onPresenterCreated() {
        apiService = ApiNetwork.getNetService(ApiService.class);
    }

    @Override
    public void onPresenterDestroy() {

    }

    /**
     * Passes each permission result from the stream to the listener. An error from the stream is
     * also passed on as false, so the listener hears a denial rather than nothing.
     */
    @Override
    public void verifyAlbumPermissions(AppCompatActivity appCompatActivity, OnPermissionsListener onPermissionsListener) {
        // 通过 RxPermissions 申请相机与存储权限
        new RxPermissions(appCompatActivity)
                .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxSchedulers.<Boolean>applySchedulers(getLifecycleProvider()))
                .subscribe(new RxBusSubscriber<Boolean>() {
                    @Override
                    public void onEvent(Boolean aBoolean) {
                        onPermissionsListener.onSuccess(aBoolean);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failing permission stream counts as refusal, so callers handle only
                        // the boolean.
                        onPermissionsListener.onSuccess(false);
                    }
                });

    }

    /**
     * 打开本地相册（可选本地相册或相机）
     *
     * @param appCompatActivity AppCompatActivity
     */
    @Override
    public void openAlbum(AppCompatActivity appCompatActivity) {
        // 通过 Matisse 封装 包含本地相册与相机拍照
        Matisse.from(appCompatActivity)
                .choose(MimeType.ofImage(), true)
                .showSingleMediaType(true)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, AppUtils.getPackageName(appCompatActivity) + ".fileprovider", AppUtils.getAppName(appCompatActivity)))
                .maxSelectable(1)
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(appCompatActivity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .forResult(10002);
    }

    /**
     * 上传单个举报图片
     *
     * @param filePath 文件路径
     */
    @Override
    public void uploadImageFiles(final Context context, String filePath) {
        // The same request object is sent for the token and read again later for the region and
        // bucket. Every stage therefore captures this one instance.
        final RequestCosToken requestCosToken = new RequestCosToken();
        // The stages run in order: compress, fetch a token, drop token replies that are not
        // successful, unwrap the data, then upload. The upload stage emits the object URL. An
        // exception thrown in any stage becomes an error of the chain.
        Observable.just(filePath)
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String path) throws Exception {
                        // Luban writes a compressed copy, and the path of the first output file is
                        // taken. One input path yields that single result.
                        return Luban.with(context).load(path).get().get(0).getPath();
                    }
                }).flatMap(new Function<String, ObservableSource<BaseResult<CosTokenResult>>>() {
            @Override
            public ObservableSource<BaseResult<CosTokenResult>> apply(String path) throws Exception {
                // Kept in the field because the next stages receive only the token result, not the
                // path.
                compressPath = path;
                return apiService.apiCosToken(requestCosToken);
            }
        }).filter(new Predicate<BaseResult<CosTokenResult>>() {
            @Override
            public boolean test(BaseResult<CosTokenResult> cosTokenResultBaseResult) throws Exception {
                // A reply that is not successful is dropped here, so no upload starts and no URL
                // is emitted.
                return cosTokenResultBaseResult.success();
            }
        }).map(new Function<BaseResult<CosTokenResult>, CosTokenResult>() {
            @Override
            public CosTokenResult apply(BaseResult<CosTokenResult> tokenResultBaseResult) throws Exception {
                return tokenResultBaseResult.getData();
            }
        }).flatMap(new Function<CosTokenResult, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(final CosTokenResult cosTokenResult) throws Exception {

                // Wraps the callback-based COS upload in an Observable, so its success or failure
                // continues down the chain.
                return Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                        CredentialsResult credentialsBean = cosTokenResult.getCredentials();
                        TransferConfig transferConfig = new TransferConfig.Builder().build();
                        // The region comes from the request object sent for the token, not from
                        // the token reply.
                        CosXmlServiceConfig cosXmlServiceConfig = new CosXmlServiceConfig.Builder()
                                .setRegion(requestCosToken.getRegion())
                                .setDebuggable(true)
                                .setAccelerate(false)
                                .isHttps(true)
                                .builder();
                        // The temporary credentials come from the token reply: secret id, secret
                        // key, session token, and the start and expiry times.
                        CosXmlService cosXmlService = new CosXmlService(context, cosXmlServiceConfig,
                                new TVCDirectCredentialProvider(credentialsBean.getTmpSecretId(), credentialsBean.getTmpSecretKey(),
                                        credentialsBean.getSessionToken(), cosTokenResult.getStartTime(), cosTokenResult.getExpiredTime()));
                        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);
                        // The object key is "report/" plus the current time in milliseconds plus
                        // ".jpeg", for example report/<millis>.jpeg. The local source is the
                        // compressed file stored in compressPath.
                        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(requestCosToken.getBucket(), "report/" + System.currentTimeMillis() + ".jpeg", compressPath, null);
                        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
                            @Override
                            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                                // The generic result is cast to the upload task's own result type
                                // to read accessUrl. That URL becomes the value passed on to the
                                // subscriber.
                                COSXMLUploadTask.COSXMLUploadTaskResult cOSXMLUploadTaskResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                                emitter.onNext(cOSXMLUploadTaskResult.accessUrl);
                            }

                            @Override
                            public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                                // A client exception is checked first; otherwise the service
                                // exception is used. Either way, only its message is carried into
                                // the chain's error.
                                if (clientException !=null){
                                    clientException.printStackTrace();
                                    emitter.onError(new Throwable(clientException.getMessage()));
                                }else{
                                    serviceException.printStackTrace();
                                    emitter.onError(new Throwable(serviceException.getMessage()));
                                }

                            }
                        });
                        //设置进度回调
                        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
                            @Override
                            public void onProgress(long complete, long target) {

                            }
                        });
                    }
                });
            }
        }).compose(RxSchedulers.<String>applySchedulers(getLifecycleProvider()))
                .subscribe(new ApiSubscriber<String>() {
                    @Override
                    public void onSuccess(String imagePath) {
                        // The view receives both the original local path and the remote URL, so it
                        // can pair the upload with the picked image.
                        getView().onSuccessImage(filePath, imagePath);
                    }

                    @Override
                    public void onFailure(String message) {
                        // Every error shows the same upload-failure string from resources; the
                        // error message itself is not shown.
                        getView().showToast(context.getString(R.string.toast_upload_image_failure));
                    }
                });
    }

    /**
     * 举报多张截图
     *
     * @param requestReportUpload RequestReportUpload
     */
    @Override
    public void report(RequestReportUpload requestReportUpload) {
        // Posts the finished report. A reply that arrives leads either to the success callback or
        // to a toast, and both carry the server's message.
        apiService.apiReportUpload(requestReportUpload)
                .compose(RxSchedulers.<BaseResult<Object>>applySchedulers(getLifecycleProvider()))
                .subscribe(new ApiSubscriber<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> objectBaseResult) {
                        // A reply that is not successful still arrives in onSuccess, so its
                        // message is shown as a toast instead.
                        if (objectBaseResult.success()) {
                            getView().onSuccessReportUpload(objectBaseResult.getMsg());
                        } else {
                            getView().showToast(objectBaseResult.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // A failed call shows a fixed string from resources, not the message it
                        // received.
                        getView().showToast(App.getApplication().getString(R.string.question_feed_back_failure));
                    }
                });
    }
}
