/*
 * Stand-in for the WeChat open SDK (not served by any registry), under the names the app calls; it
 * answers from com.lorvelia.stubsocial.StandInAccounts, with no network.
 */
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer. */
public class BaseResp {

    /** Error code: 0 done, -2 cancelled by the user. */
    public int errCode;
}
