/*
 * Stand-in for the WeChat open SDK (not served by any registry), under the (obfuscated) names the
 * app calls; it answers from com.lorvelia.stubsocial.StandInAccounts, with no network.
 */
package com.tencent.mm.sdk.modelmsg;

/** Sign-in. */
public class c {

    public static final int TYPE = 1;

    /** Sign-in request. */
    public static class a extends com.tencent.mm.sdk.d.a {
        /** Scope. */
        public String c;
        /** State, handed back unchanged. */
        public String d;

        @Override
        public int a() {
            return TYPE;
        }
    }

    /** Sign-in answer. */
    public static class b extends com.tencent.mm.sdk.d.b {
        /** The code to exchange for a token. */
        public String e;
        public String state;
    }
}
