/*
 * Stand-in for the Sina Weibo SDK (not served by any registry), under the names the app calls; it
 * answers from com.lorvelia.stubsocial.StandInAccounts.weibo, with no network.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorvelia.stubsocial.StandInAccounts;
import com.sina.weibo.sdk.exception.WeiboException;

/** Web sign-in: the stand-in account signs in, or with none the user cancels. */
public class WeiboAuth {

    final String appKey;
    final String redirectUrl;

    /**
     * Context and scope are ignored, unlike the Weibo SDK.
     */
    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
    }

    /**
     * No web sign-in page opens, unlike the Weibo SDK.
     */
    public void anthorize(final WeiboAuthListener listener) {
        final StandInAccounts.Account account = StandInAccounts.weibo;
        StandInAccounts.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(redirectUrl)) {
                    listener.onWeiboException(new WeiboException("appKey and redirectUrl are required"));
                } else if (account == null) {
                    listener.onCancel();
                } else {
                    Bundle values = new Bundle();
                    values.putString("uid", account.id);
                    values.putString("access_token", account.issueToken());
                    values.putString("expires_in", "157679999");
                    listener.onComplete(values);
                }
            }
        });
    }
}
