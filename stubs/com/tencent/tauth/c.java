/*
 * Stand-in for the Tencent QQ open SDK (not served by any registry), under the names the app calls;
 * it answers from com.lorvelia.stubsocial.StandInAccounts.qq, with no network.
 */
package com.tencent.tauth;

import com.tencent.connect.auth.QQToken;

/** The SDK entry that holds an app's token. */
public class c {

    protected final QQToken token;

    protected c(String appId) {
        token = new QQToken(appId);
    }

    /** The token. */
    public QQToken d() {
        return token;
    }
}
