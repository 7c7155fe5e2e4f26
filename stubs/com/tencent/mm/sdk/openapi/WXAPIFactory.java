/*
 * Stand-in for the WeChat open SDK (not served by any registry), under the names the app calls; it
 * answers from com.lorvelia.stubsocial.StandInAccounts, with no network.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.lorvelia.stubsocial.StandInAccounts;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/** Makes the app's link to WeChat. */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api();
    }

    /** Sign-in gives the code StandInAccounts.wechatCode, or with none the user cancels. */
    private static class Api implements IWXAPI {
        private IWXAPIEventHandler handler;

        @Override
        public boolean registerApp(String appId) {
            return appId != null;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // The intent is never read; the real call parses WeChat's answer from it and calls the
            // handler.
            this.handler = handler;
            return true;
        }

        @Override
        public boolean sendReq(final BaseReq req) {
            if (!(req instanceof SendAuth.Req)) {
                // A share gets no answer here; the real SDK answers it through the handler.
                StandInAccounts.share(req);
                return true;
            }
            final String code = StandInAccounts.wechatCode;
            final IWXAPIEventHandler to = handler;
            StandInAccounts.post(new Runnable() {
                @Override
                public void run() {
                    SendAuth.Resp resp = new SendAuth.Resp();
                    resp.errCode = code == null ? -2 : 0;
                    resp.code = code;
                    resp.state = ((SendAuth.Req) req).state;
                    if (to != null) to.onResp(resp);
                }
            });
            return true;
        }
    }
}
