/*
 * Stand-in for the WeChat open SDK (not served by any registry), under the names the app calls; it
 * answers from com.lorvelia.stubsocial.StandInAccounts, with no network.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** Sign-in. */
public class SendAuth {

    public static final int TYPE = 1;

    /** Sign-in request. */
    public static class Req extends BaseReq {
        /** Scope. */
        public String scope;
        /** State, handed back unchanged. */
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    /** Sign-in answer. */
    public static class Resp extends BaseResp {
        /** The code to exchange for a token. */
        public String code;
        /**
         * Only code and state here; the real answer also has lang and country.
         */
        public String state;
    }
}
