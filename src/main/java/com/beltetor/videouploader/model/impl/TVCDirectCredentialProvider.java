/*
 * Supplies the COS SDK with one fixed set of session credentials given at construction. Each
 * fetchNewCredentials call builds a SessionQCloudCredentials from the same id, key, token, start
 * and expiry values, so a refresh after expiry yields those same credentials again.
 */
package com.beltetor.videouploader.model.impl;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

/**
 * Hands COS the temporary credentials the server issued (/api/cosToken), as they are.
 */
public class TVCDirectCredentialProvider extends BasicLifecycleCredentialProvider {
    private final String secretId;
    private final String secretKey;
    private final String token;
    private final long startTime;
    private final long expiredTime;

    public TVCDirectCredentialProvider(String secretId, String secretKey, String token, long startTime, long expiredTime) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.token = token;
        this.startTime = startTime;
        this.expiredTime = expiredTime;
    }

    @Override
    protected QCloudLifecycleCredentials fetchNewCredentials() {
        return new SessionQCloudCredentials(secretId, secretKey, token, startTime, expiredTime);
    }
}
