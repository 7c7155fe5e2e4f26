/*
 * Stand-in for the WeChat open SDK (not served by any registry), under the names the app calls; it
 * answers from com.lorvelia.stubsocial.StandInAccounts, with no network.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Sending a message to WeChat. */
public class SendMessageToWX {

    public static final int TYPE = 2;

    public static class Req extends BaseReq {
        /** Scene: a chat the user picks. */
        public static final int WXSceneSession = 0;
        /** Scene: the user's moments (timeline). */
        public static final int WXSceneTimeline = 1;

        /** Transaction id. */
        public String transaction;
        /** The message. */
        public WXMediaMessage message;
        /** Scene. */
        public int scene;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
