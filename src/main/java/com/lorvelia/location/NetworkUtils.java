/*
 * Classifies the current connection as Wi-Fi, mobile or none through ConnectivityManager. Wi-Fi is
 * checked first, so a device with both connections reports Wi-Fi.
 */
package com.lorvelia.location;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	public static final int NETWORK_TYPE_NONE = 0;
	public static final int NETWORK_TYPE_WIFI = 1;
	public static final int NETWORK_TYPE_2G3G = 2;

	public static int getNetworkType(Context context) {
		int netType = NETWORK_TYPE_WIFI;
		// A null context reports Wi-Fi, so callers that treat NONE as offline still go ahead.
		if (context == null) return netType;
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if(networkInfo != null && networkInfo.isConnected()){
			return NETWORK_TYPE_WIFI;
		}else{
			networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if(networkInfo != null && networkInfo.isConnected()){
				// Any connected mobile network maps to this one value, whatever its generation.
				return NETWORK_TYPE_2G3G;
			}
		}
		return NETWORK_TYPE_NONE;
	}
}
