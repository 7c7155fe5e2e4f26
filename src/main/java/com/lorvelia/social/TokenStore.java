/*
 * Keeps a QQ login token in private shared preferences under keys prefixed with the app id, so
 * tokens saved for different app ids do not overwrite each other.
 */
package com.lorvelia.social;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.Tencent;

/**
 * 保存/读取 QQ 授权，按 appId 分开
 */
public class TokenStore {

    private static final String PREFS = "qq_token";

    public static void save(Activity activity, QQToken token) {
        if (token == null) return;
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(token.getAppId() + "_openid", token.getOpenId())
                .putString(token.getAppId() + "_token", token.getAccessToken())
                .putLong(token.getAppId() + "_expires", token.getExpireTime())
                .apply();
    }

    /**
     * 没有保存过或已过期时返回 null
     */
    public static Tencent readToken(Activity activity, String appId) {
        SharedPreferences sp = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = sp.getString(appId + "_token", null);
        // Treats the stored expiry as epoch milliseconds and turns the remainder into whole
        // seconds: 90,500 ms left gives 90, and under one second gives 0 and so null.
        long remain = (sp.getLong(appId + "_expires", 0) - System.currentTimeMillis()) / 1000;
        if (token == null || remain <= 0) return null;
        Tencent tencent = Tencent.createInstance(appId, activity);
        tencent.getQQToken().setOpenId(sp.getString(appId + "_openid", null));
        // The remaining seconds are passed in as the expires-in value.
        tencent.getQQToken().setAccessToken(token, String.valueOf(remain));
        return tencent;
    }
}
