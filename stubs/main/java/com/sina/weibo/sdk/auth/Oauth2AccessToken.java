// Stands in for the Weibo SDK's Oauth2AccessToken (the SDK is not served by Maven Central).
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private final String uid;

    public Oauth2AccessToken(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
