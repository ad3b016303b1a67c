/*
 * Serializable record of one platform account: platform number, ids, a token pair, an expiry in
 * epoch milliseconds and a bound flag. isAuthorized decides whether the list shows bind or unbind,
 * and bound decides whether shareToAccounts posts to the account.
 */
package com.gartetor.weibo;

import java.io.Serializable;

public class WeiboAccount implements Serializable {

    private int platform;
    private String openId;
    private String uid;
    /**
     * Both tokens start empty, so a new account is unauthorized until a login fills them.
     */
    private String accessToken = "";
    private String tokenKey = "";
    private long expiresAt;
    /**
     * A login sets this to 1, and shareToAccounts posts only to accounts whose value equals 1.
     */
    private int bound;

    /**
     * True only when both tokens are non-null and non-empty and expiresAt is still in the future;
     * the default expiresAt of 0 gives false.
     */
    public boolean isAuthorized() {
        return accessToken != null && !accessToken.equals("") && tokenKey != null && !tokenKey.equals("") &&
               System.currentTimeMillis() < expiresAt;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTokenKey() {
        return tokenKey;
    }

    public void setTokenKey(String tokenKey) {
        this.tokenKey = tokenKey;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }
    
    public long getExpiresAt() {
        return expiresAt;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getBound() {
        return bound;
    }

    public void setBound(int bound) {
        this.bound = bound;
    }

}
