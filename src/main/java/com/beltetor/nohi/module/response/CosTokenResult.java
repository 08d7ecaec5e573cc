/*
 * Exposes a nested credential set plus the start and end of its validity window, through getters
 * only; there are no setters.
 */
package com.beltetor.nohi.module.response;

/**
 * COS 临时密钥，startTime / expiredTime 为秒
 */
public class CosTokenResult {
    private CredentialsResult credentials;
    private long startTime;
    /**
     * The lifetime is expiredTime minus startTime: 1000 and 2800 give 1800 seconds.
     */
    private long expiredTime;

    public CredentialsResult getCredentials() {
        return credentials;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }
}
