/*
 * Stand-in for the Sina Weibo SDK (not served by any registry), under the names the app calls; it
 * answers from com.lorvelia.stubsocial.StandInAccounts.weibo, with no network.
 */
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;

/** Parameters of an open-API call: strings, or a Bitmap for a picture. */
public class WeiboParameters extends LinkedHashMap<String, Object> {
}
