/*
 * Stand-in for the WeChat open SDK (not served by any registry), under the names the app calls; it
 * answers from com.lorvelia.stubsocial.StandInAccounts, with no network.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** The app's link to WeChat. */
public interface IWXAPI {

    /** Registers the app. */
    boolean registerApp(String appId);

    /** Sends a request. */
    boolean sendReq(BaseReq req);

    /** Names the handler that WeChat's answers go to. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
