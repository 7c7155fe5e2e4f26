/*
 * Stand-in for the Sina Weibo SDK (not served by any registry), under the names the app calls; it
 * answers from com.lorvelia.stubsocial.StandInAccounts.weibo, with no network.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Context;

import com.lorvelia.stubsocial.StandInAccounts;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        // Both answers read a static flag, unlike the Weibo SDK, which checks the device.
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return appKey != null && StandInAccounts.weiboAppInstalled;
            }

            @Override
            public boolean isWeiboAppInstalled() {
                return StandInAccounts.weiboAppInstalled;
            }
        };
    }
}
