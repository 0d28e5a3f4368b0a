/*
 * Two groups of static helpers. The first builds requests: each call makes a new client or
 * parameter set, and BaseUrl adds the page to BaseUrls. The second gives connectivity answers, and
 * every one of them reads the active network through activeNetwork.
 */
package com.manager.unit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;

/**
 * Connectivity checks, and the xUtils requests of the older ranking lists: BaseUrl(action, page)
 * and BaseUrls(action) give the query parameters, baseHttpUtils() the client.
 */
public class HttpUtil {

	public static HttpUtils baseHttpUtils() {
		HttpUtils httpUtils = new HttpUtils();
		// An expiry of 0 keeps earlier replies from being served from the xUtils cache, so each
		// ranking request goes to the server.
		httpUtils.configCurrentHttpCacheExpiry(0);
		return httpUtils;
	}

	public static RequestParams BaseUrls(String action) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("action", action);
		return params;
	}

	public static RequestParams BaseUrl(String action, String page) {
		RequestParams params = BaseUrls(action);
		// Example: BaseUrl("weektop", "2") gives the query action=weektop&p=2.
		params.addQueryStringParameter("p", page);
		return params;
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is null with no connectivity service or no active network, and every check below
		// then answers false.
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	public static boolean isNetWorkConnect(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Only the active network counts: when both Wi-Fi and mobile are up, just the one the
		// system is using is reported.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isMobileConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}
}
