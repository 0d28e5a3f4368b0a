package com.manager.utils;

import java.util.HashMap;

/**
 * The address under which a list's first page is kept for offline reading: the same as the
 * request's, so that its hash finds the cached file.
 */
public class OfflineDownloadHelper {
	public static String url(String host, HashMap<String, String> params) {
		return HttpUtils.url(host, params);
	}
}
