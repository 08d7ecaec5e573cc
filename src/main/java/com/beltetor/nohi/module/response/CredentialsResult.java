/*
 * Nested under CosTokenResult's credentials, it exposes a temporary id, a key and a session token,
 * with getters only and no setters.
 */
package com.beltetor.nohi.module.response;

public class CredentialsResult {
    private String tmpSecretId;
    private String tmpSecretKey;
    private String sessionToken;

    public String getTmpSecretId() {
        return tmpSecretId;
    }

    public String getTmpSecretKey() {
        return tmpSecretKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }
}
