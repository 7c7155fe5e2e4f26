/*
 * Stand-in for the Tencent QQ open SDK (not served by any registry), under the names the app calls;
 * it answers from com.lorvelia.stubsocial.StandInAccounts.qq, with no network.
 */
package com.tencent.connect.share;

import android.app.Activity;
import android.os.Bundle;

import com.lorvelia.stubsocial.StandInAccounts;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/** Shares to QQ. */
public class QQShare {

    private final QQToken token;

    public QQShare(Activity activity, QQToken token) {
        this.token = token;
    }

    /** Shares the bundle; with no signed-in QQ (no QQ client) the answer is error -6. */
    public void shareToQQ(Activity activity, final Bundle params, final IUiListener listener) {
        final StandInAccounts.Account account = StandInAccounts.qq;
        StandInAccounts.post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    listener.onError(new UiError(-6, "QQ client not installed", null));
                } else if (!account.accepts(token.getOpenId(), token.getAccessToken())) {
                    listener.onError(new UiError(100030, "token invalid", null));
                } else {
                    StandInAccounts.share(params);
                    listener.onComplete(new JSONObject());
                }
            }
        });
    }
}
