/*
 * Stand-in for the Tencent QQ open SDK (not served by any registry), under the names the app calls;
 * it answers from com.lorvelia.stubsocial.StandInAccounts.qq, with no network.
 */
package com.tencent.tauth;

/** Listener of a share. */
public interface b {

    void a(Object response);

    void a(d error);

    void a();
}
