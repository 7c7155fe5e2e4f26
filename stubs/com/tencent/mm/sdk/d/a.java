/*
 * Stand-in for the WeChat open SDK (not served by any registry), under the (obfuscated) names the
 * app calls; it answers from com.lorvelia.stubsocial.StandInAccounts, with no network.
 */
package com.tencent.mm.sdk.d;

/** A request to WeChat. */
public abstract class a {

    /** The request's type. */
    public abstract int a();
}
