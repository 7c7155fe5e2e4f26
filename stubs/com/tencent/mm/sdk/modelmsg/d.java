/*
 * Stand-in for the WeChat open SDK (not served by any registry), under the (obfuscated) names the
 * app calls; it answers from com.lorvelia.stubsocial.StandInAccounts, with no network.
 */
package com.tencent.mm.sdk.modelmsg;

/** Sending a message to WeChat. */
public class d {

    public static final int TYPE = 2;

    public static class a extends com.tencent.mm.sdk.d.a {
        /** Transaction id. */
        public String a_4;
        /** The message. */
        public WXMediaMessage c;
        /** Scene. */
        public int d;

        @Override
        public int a() {
            return TYPE;
        }
    }
}
