/*
 * Stand-in for the WeChat open SDK (not served by any registry), under the (obfuscated) names the
 * app calls; it answers from com.lorvelia.stubsocial.StandInAccounts, with no network.
 */
package com.tencent.mm.sdk.d;

/** WeChat's answer. */
public class b {

    /** Error code: 0 done, -2 cancelled by the user. */
    public int a;
}
