// Stand-in for the Tencent COS SDK (not served): one upload running on its own thread; the outcome waits for a result listener if none is set yet.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

/**
 * The constructor starts the whole upload at once, as a single PUT on a thread named cos-upload.
 * The SDK's upload task can also be paused, resumed or cancelled, which this stub has no way to
 * do.
 */
public class COSXMLUploadTask {
    private final CosXmlRequest request = new CosXmlRequest();
    private volatile CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;
    private COSXMLUploadTaskResult result;
    private CosXmlClientException clientException;
    private CosXmlServiceException serviceException;
    private boolean done;

    COSXMLUploadTask(CosXmlService service, String bucket, String cosPath, String srcPath) {
        new Thread(() -> {
            COSXMLUploadTaskResult r = null;
            CosXmlClientException ce = null;
            CosXmlServiceException se = null;
            try {
                r = new COSXMLUploadTaskResult();
                r.accessUrl = service.putObject(bucket, cosPath, srcPath, (complete, target) -> {
                    CosXmlProgressListener l = progressListener;
                    if (l != null) {
                        l.onProgress(complete, target);
                    }
                });
            } catch (CosXmlClientException e) {
                ce = e;
            } catch (CosXmlServiceException e) {
                se = e;
            }
            synchronized (this) {
                result = ce == null && se == null ? r : null;
                clientException = ce;
                serviceException = se;
                done = true;
            }
            report();
        }, "cos-upload").start();
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        synchronized (this) {
            resultListener = listener;
        }
        report();
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    /** Delivers the outcome once, when both it and a listener are there. */
    private void report() {
        CosXmlResultListener l;
        synchronized (this) {
            if (!done || resultListener == null) {
                return;
            }
            l = resultListener;
            resultListener = null;
        }
        if (result != null) {
            l.onSuccess(request, result);
        } else {
            l.onFail(request, clientException, serviceException);
        }
    }

    public static class COSXMLUploadTaskResult extends CosXmlResult {
    }
}
