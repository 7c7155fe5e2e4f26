/*
 * Stand-in for the Tencent QQ open SDK (not served by any registry), under the names the app calls;
 * it answers from com.lorvelia.stubsocial.StandInAccounts.qq, with no network.
 */
package com.tencent.connect;

import android.content.Context;

import com.lorvelia.stubsocial.StandInAccounts;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** Gets the signed-in user's profile; the token must be the one issued to the account. */
    public void getUserInfo(final IUiListener listener) {
        final StandInAccounts.Account account = StandInAccounts.qq;
        StandInAccounts.post(new Runnable() {
            @Override
            public void run() {
                if (account == null || !token.isSessionValid()
                        || !account.accepts(token.getOpenId(), token.getAccessToken())) {
                    listener.onError(new UiError(100030, "token invalid", null));
                    return;
                }
                try {
                    // The answer carries only ret, nickname and figureurl_2; the real profile
                    // answer has more fields, such as gender.
                    listener.onComplete(new JSONObject().put("ret", 0).put("nickname", account.nickname)
                            .put("figureurl_2", account.avatar));
                } catch (JSONException e) {
                    listener.onError(new UiError(-1, e.getMessage(), null));
                }
            }
        });
    }
}
