// Stand-in for the Tencent Cloud core library of the COS SDK (not served): what CosXmlService asks for credentials.
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

public interface QCloudCredentialProvider {
    QCloudCredentials getCredentials() throws QCloudClientException;
}
