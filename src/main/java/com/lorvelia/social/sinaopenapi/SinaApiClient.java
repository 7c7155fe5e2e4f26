/*
 * Sends asynchronous Weibo API requests: each call builds its own parameters, request adds the
 * access token, and AsyncWeiboRunner delivers the answer to the listener.
 */
package com.lorvelia.social.sinaopenapi;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 新浪微博开放接口：用户信息
 */
public class SinaApiClient {

    protected static final String API_SERVER = "https://api.weibo.com/2";

    protected final Oauth2AccessToken accessToken;

    public SinaApiClient(Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public void requestUser(long uid, RequestListener listener) {
        WeiboParameters params = new WeiboParameters();
        params.put("uid", String.valueOf(uid));
        request(API_SERVER + "/users/show.json", params, "GET", listener);
    }

    protected void request(String url, WeiboParameters params, String method, RequestListener listener) {
        // Every request, including the ones subclasses make, gets the token here, so callers never
        // add it themselves.
        params.put("access_token", accessToken.getToken());
        AsyncWeiboRunner.requestAsync(url, params, method, listener);
    }
}
