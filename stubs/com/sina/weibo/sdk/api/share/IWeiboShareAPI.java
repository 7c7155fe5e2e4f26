/*
 * Stand-in for the Sina Weibo SDK (not served by any registry), under the names the app calls; it
 * answers from com.lorvelia.stubsocial.StandInAccounts.weibo, with no network.
 */
package com.sina.weibo.sdk.api.share;

/**
 * Declares only two of the Weibo SDK interface's many methods.
 */
public interface IWeiboShareAPI {

    boolean registerApp();

    boolean isWeiboAppInstalled();
}
