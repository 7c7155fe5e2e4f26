/*
 * Holds the app id and secret a login platform needs, both set once in the constructor;
 * redirectUrl and scope are public and stay null unless set.
 */
package com.lorvelia.social;

/**
 * 登录平台注册的参数
 */
public class LoginParams {

    protected String appId;
    protected String appSecret;
    public String redirectUrl;
    public String scope;

    public LoginParams(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }
}
