/*
 * Stand-in for the Tencent QQ open SDK (not served by any registry), under the names the app calls;
 * it answers from com.lorvelia.stubsocial.StandInAccounts.qq, with no network.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.lorvelia.stubsocial.StandInAccounts;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent extends c {

    static final String EXPIRES_IN = "7776000";

    private Tencent(String appId) {
        super(appId);
    }

    /** Creates the entry for an app. */
    public static Tencent a(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Whether the token is valid. */
    public boolean b() {
        return token.isSessionValid();
    }

    /** Logs out. */
    public void a(Activity activity) {
        token.setAccessToken(null, "0");
        token.setOpenId(null);
    }

    /** Releases what the last login held. */
    public void a() {
    }

    /** Logs in: the stand-in account signs in, or with none the user cancels. */
    public int a(Activity activity, String scope, final IUiListener listener) {
        final StandInAccounts.Account account = StandInAccounts.qq;
        StandInAccounts.post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    listener.a();
                    return;
                }
                token.setOpenId(account.id);
                token.setAccessToken(account.issueToken(), EXPIRES_IN);
                try {
                    listener.a(new JSONObject().put("ret", 0).put("openid", account.id)
                            .put("access_token", account.token).put("expires_in", EXPIRES_IN));
                } catch (JSONException e) {
                    listener.a(new UiError(-1, e.getMessage(), null));
                }
            }
        });
        return 0;
    }
}
