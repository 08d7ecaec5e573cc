/*
 * Request body wrapping the refresh_token string, set once by the constructor; toString prints it
 * under the field's own name.
 */
package com.beltetor.nohi.module.request;

public class RequestRefreshToken {
    private String refresh_token;

    public RequestRefreshToken(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    @Override
    public String toString() {
        return "RequestRefreshToken{" +
                "refresh_token='" + refresh_token + '\'' +
                '}';
    }
}
