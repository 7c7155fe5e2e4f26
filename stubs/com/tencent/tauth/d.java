/*
 * Stand-in for the Tencent QQ open SDK (not served by any registry), under the names the app calls;
 * it answers from com.lorvelia.stubsocial.StandInAccounts.qq, with no network.
 */
package com.tencent.tauth;

/** Error of a share. */
public class d {

    /** Error code. */
    public int a;
    /** Error message. */
    public String b;

    public d(int code, String message) {
        a = code;
        b = message;
    }
}
