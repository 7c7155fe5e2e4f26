/*
 * Stand-in for the WeChat open SDK (not served by any registry), under the (obfuscated) names the
 * app calls; it answers from com.lorvelia.stubsocial.StandInAccounts, with no network.
 */
package com.tencent.mm.sdk.f;

import android.content.Intent;

/** The app's link to WeChat. */
public interface a {

    /** Registers the app. */
    boolean a(String appId);

    /** Sends a request. */
    boolean a(com.tencent.mm.sdk.d.a req);

    /** Names the handler that WeChat's answers go to. */
    boolean a(Intent intent, b handler);
}
