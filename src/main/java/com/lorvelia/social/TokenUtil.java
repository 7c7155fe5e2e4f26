/*
 * Keeps the Weibo login token in private shared preferences under fixed keys, so only one token is
 * stored at a time.
 */
package com.lorvelia.social;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存/读取新浪微博授权
 */
public class TokenUtil {

    private static final String PREFS = "weibo_token";

    public static void save(Activity activity, Oauth2AccessToken token) {
        // A null token leaves the stored one untouched.
        if (token == null) return;
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .putLong("expires_time", token.getExpiresTime())
                .apply();
    }

    /**
     * 没有保存过或已过期时返回 null
     */
    public static Oauth2AccessToken readToken(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Missing entries become empty strings and 0; whether the rebuilt token is usable is left
        // to its isSessionValid.
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(sp.getString("uid", ""));
        token.setToken(sp.getString("access_token", ""));
        token.setExpiresTime(sp.getLong("expires_time", 0));
        return token.isSessionValid() ? token : null;
    }
}
