/*
 * Stand-in for the Sina Weibo SDK (not served by any registry), under the names the app calls; it
 * answers from com.lorvelia.stubsocial.StandInAccounts.weibo, with no network.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/** Sign-in through the Weibo app: the stand-in answers as the web sign-in does. */
public class SsoHandler {

    private final WeiboAuth auth;

    public SsoHandler(Activity activity, WeiboAuth auth) {
        // The activity is ignored; the real handler starts the Weibo client from it.
        this.auth = auth;
    }

    public void authorize(WeiboAuthListener listener) {
        auth.anthorize(listener);
    }

    /** The stand-in answers without an activity result, so there is nothing to read here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
