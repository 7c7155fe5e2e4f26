/*
 * Stand-in for the WeChat open SDK (not served by any registry), under the (obfuscated) names the
 * app calls; it answers from com.lorvelia.stubsocial.StandInAccounts, with no network.
 */
package com.tencent.mm.sdk.f;

/** Receives WeChat's requests and answers. */
public interface b {

    void onReq(com.tencent.mm.sdk.d.a req);

    void onResp(com.tencent.mm.sdk.d.b resp);
}
