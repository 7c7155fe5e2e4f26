/*
 * Stand-in for the WeChat open SDK (not served by any registry), under the (obfuscated) names the
 * app calls; it answers from com.lorvelia.stubsocial.StandInAccounts, with no network.
 */
package com.tencent.mm.sdk.f;

import android.content.Context;
import android.content.Intent;

import com.lorvelia.stubsocial.StandInAccounts;
import com.tencent.mm.sdk.modelmsg.c.b;

/** Makes the app's link to WeChat. */
public class c {

    public static a a(Context context, String appId) {
        return a(context, appId, false);
    }

    public static a a(Context context, String appId, boolean checkSignature) {
        return new Api();
    }

    /** Sign-in gives the code StandInAccounts.wechatCode, or with none the user cancels. */
    private static class Api implements a {
        private com.tencent.mm.sdk.f.b handler;

        @Override
        public boolean a(String appId) {
            return appId != null;
        }

        @Override
        public boolean a(Intent intent, com.tencent.mm.sdk.f.b handler) {
            this.handler = handler;
            return true;
        }

        @Override
        public boolean a(final com.tencent.mm.sdk.d.a req) {
            if (!(req instanceof com.tencent.mm.sdk.modelmsg.c.a)) {
                StandInAccounts.share(req);
                return true;
            }
            final String code = StandInAccounts.wechatCode;
            final com.tencent.mm.sdk.f.b to = handler;
            StandInAccounts.post(new Runnable() {
                @Override
                public void run() {
                    b resp = new b();
                    resp.a = code == null ? -2 : 0;
                    resp.e = code;
                    resp.state = ((com.tencent.mm.sdk.modelmsg.c.a) req).d;
                    if (to != null) to.onResp(resp);
                }
            });
            return true;
        }
    }
}
