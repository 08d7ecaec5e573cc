// Stand-in for the Tencent Cloud core library of the COS SDK (not served): temporary credentials (id, key, session token, start and end in seconds).
package com.tencent.qcloud.core.auth;

public class SessionQCloudCredentials implements QCloudLifecycleCredentials {
    private final String secretId;

    public SessionQCloudCredentials(String secretId, String secretKey, String sessionToken, long startTime, long expiredTime) {
        this.secretId = secretId;
    }

    @Override
    public String getSecretId() {
        return secretId;
    }
}
