// Stand-in for the Tencent Cloud core library of the COS SDK (not served): credentials a request is made with.
package com.tencent.qcloud.core.auth;

public interface QCloudCredentials {
    String getSecretId();
}
