/*
 * Stand-in for the Tencent QQ open SDK (not served by any registry), under the names the app calls;
 * it answers from com.lorvelia.stubsocial.StandInAccounts.qq, with no network.
 */
package com.tencent.connect.c;

import android.app.Activity;
import android.os.Bundle;

import com.lorvelia.stubsocial.StandInAccounts;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.d;

import org.json.JSONObject;

/** Shares to QQ. */
public class b {

    private final QQToken token;

    public b(Activity activity, QQToken token) {
        this.token = token;
    }

    /** Shares the bundle; with no signed-in QQ (no QQ client) the answer is error -6. */
    public void a(Activity activity, final Bundle params, final com.tencent.tauth.b listener) {
        final StandInAccounts.Account account = StandInAccounts.qq;
        StandInAccounts.post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    listener.a(new d(-6, "QQ client not installed"));
                } else if (!account.accepts(token.getOpenId(), token.getAccessToken())) {
                    listener.a(new d(100030, "token invalid"));
                } else {
                    StandInAccounts.share(params);
                    listener.a(new JSONObject());
                }
            }
        });
    }
}
