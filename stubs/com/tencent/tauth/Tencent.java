/*
 * Stand-in for the Tencent QQ open SDK (not served by any registry), under the names the app calls;
 * it answers from com.lorvelia.stubsocial.StandInAccounts.qq, with no network.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.lorvelia.stubsocial.StandInAccounts;
import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

/** The SDK entry that holds an app's token. */
public class Tencent {

    /**
     * Fixed here; the real login takes the expiry from the server's answer.
     */
    static final String EXPIRES_IN = "7776000";

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    /** Creates the entry for an app. */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Whether the token is valid. */
    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    /** Logs out. */
    public void logout(Activity activity) {
        token.setAccessToken(null, "0");
        token.setOpenId(null);
    }

    /** Releases what the last login held. */
    public void releaseResource() {
    }

    /** Logs in: the stand-in account signs in, or with none the user cancels. */
    public int login(Activity activity, String scope, final IUiListener listener) {
        final StandInAccounts.Account account = StandInAccounts.qq;
        StandInAccounts.post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    // The real login instead shows QQ or a web page to the user.
                    listener.onCancel();
                    return;
                }
                token.setOpenId(account.id);
                token.setAccessToken(account.issueToken(), EXPIRES_IN);
                try {
                    listener.onComplete(new JSONObject().put("ret", 0).put("openid", account.id)
                            .put("access_token", account.token).put("expires_in", EXPIRES_IN));
                } catch (JSONException e) {
                    listener.onError(new UiError(-1, e.getMessage(), null));
                }
            }
        });
        return 0;
    }

    /** The token. */
    public QQToken getQQToken() {
        return token;
    }
}
