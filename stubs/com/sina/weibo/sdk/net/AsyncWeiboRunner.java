/*
 * Stand-in for the Sina Weibo SDK (not served by any registry), under the names the app calls; it
 * answers from com.lorvelia.stubsocial.StandInAccounts.weibo, with no network.
 */
package com.sina.weibo.sdk.net;

import com.lorvelia.stubsocial.StandInAccounts;
import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Runs an open-API call. The stand-in answers users/show and the statuses uploads for the token
 * issued to the account; anything else is an error answer, as the API would give.
 */
public class AsyncWeiboRunner {

    /**
     * The method argument is ignored and no request is sent; the real runner sends an HTTP request
     * with that method and the parameters.
     */
    public static void requestAsync(final String url, final WeiboParameters params, String method,
                                    final RequestListener listener) {
        final StandInAccounts.Account account = StandInAccounts.weibo;
        StandInAccounts.post(new Runnable() {
            @Override
            public void run() {
                String path = url.replaceFirst("^\\w+://[^/]+", "");
                try {
                    Object token = params.get("access_token");
                    if (account == null || account.token == null || !account.token.equals(token)) {
                        throw error(21332, "invalid_access_token", path);
                    }
                    if (path.endsWith("/users/show.json")) {
                        if (!account.id.equals(params.get("uid"))) throw error(20003, "User does not exists!", path);
                        listener.onComplete(new JSONObject().put("id", Long.parseLong(account.id))
                                .put("idstr", account.id).put("screen_name", account.nickname)
                                .put("avatar_large", account.avatar).toString());
                    } else if (path.endsWith("/statuses/upload.json") || path.endsWith("/statuses/upload_url_text.json")) {
                        Object text = params.get("status");
                        if (text == null || text.toString().isEmpty()) throw error(10016, "miss required parameter (status)", path);
                        StandInAccounts.share(params);
                        listener.onComplete(new JSONObject()
                                .put("created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date()))
                                .put("id", StandInAccounts.shared.size()).put("text", text.toString()).toString());
                    } else {
                        throw error(10014, "Insufficient app permissions!", path);
                    }
                } catch (WeiboException e) {
                    listener.onWeiboException(e);
                } catch (JSONException e) {
                    listener.onWeiboException(new WeiboException(e.getMessage()));
                }
            }
        });
    }

    private static WeiboException error(int code, String error, String request) throws JSONException {
        return new WeiboException(new JSONObject().put("error", error).put("error_code", code)
                .put("request", request).toString());
    }
}
