// Stand-in for the Tencent Cloud core library of the COS SDK (not served): a failure on this side, e.g. no credentials.
package com.tencent.qcloud.core.common;

public class QCloudClientException extends Exception {
    public QCloudClientException(String message) {
        super(message);
    }
}
