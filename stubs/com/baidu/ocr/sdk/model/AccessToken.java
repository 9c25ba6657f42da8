// Stand-in for the Baidu OCR SDK's AccessToken (not served here): the token OCR.initAccessToken hands out.
package com.baidu.ocr.sdk.model;

public class AccessToken {
    private final String accessToken;
    private final long expiresTime;

    public AccessToken(String accessToken, long expiresTime) {
        this.accessToken = accessToken;
        this.expiresTime = expiresTime;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** Epoch milliseconds at which the token expires. */
    public long getExpiresTime() {
        return expiresTime;
    }

    public boolean hasExpired() {
        return System.currentTimeMillis() > expiresTime;
    }
}
