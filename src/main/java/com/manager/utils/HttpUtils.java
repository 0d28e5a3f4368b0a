package com.manager.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's HTTP helper. baseUrl gives the parameter map of an action, url builds the GET address,
 * get and post run on a thread of their own and answer on the main thread: onSucess with the
 * body, or onFailed with the HTTP status (-1 when the server can't be reached). Either callback
 * may be null.
 * <p>
 * The setting: when the system property "api.server" is set (for example
 * "http://127.0.0.1:8080"), each request goes there in place of the scheme and host of its URL.
 */
public class HttpUtils {
	/**
	 * The host of getUrl.
	 */
	public static final String HOST = "http://app.example/api/v3.3/";
	private static final int TIMEOUT = 15 * 1000;

	public interface OnSucess {
		void onSucess(String response);
	}

	public interface OnFailed {
		void onFailed(int status);
	}

	public static HashMap<String, String> baseUrl(String action) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", action);
		return map;
	}

	public static HashMap<String, String> baseUrl(String action, String page) {
		HashMap<String, String> map = baseUrl(action);
		map.put("p", page);
		return map;
	}

	public static String url(String host, Map<String, String> params) {
		String query = encode(params);
		if (host.endsWith("?") || host.endsWith("&")) {
			return host + query;
		}
		return host + (host.contains("?") ? "&" : "?") + query;
	}

	public static String getUrl(HashMap<String, String> params) {
		return url(HOST, params);
	}

	public static String encode(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/**
	 * The address a request really goes to: the "api.server" setting in place of the scheme and
	 * host, when it is set.
	 */
	public static String serverUrl(String url) {
		String server = System.getProperty("api.server");
		int scheme = url.indexOf("://");
		if (server == null || server.length() == 0 || scheme < 0) {
			return url;
		}
		int path = url.indexOf('/', scheme + 3);
		int query = url.indexOf('?', scheme + 3);
		if (path < 0 || (query >= 0 && query < path)) {
			path = query;
		}
		String rest = path < 0 ? "/" : url.substring(path);
		return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + (rest.startsWith("?") ? "/" + rest : rest);
	}

	/**
	 * Sends one request and waits for it; body is a form body for a POST, or null. Throws
	 * HttpStatusException for a status other than 200.
	 */
	public static String request(String url, String body, Map<String, String> headers, int timeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new HttpStatusException(status);
			}
			InputStream in = conn.getInputStream();
			try {
				return FileUtils.readStr(in);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	public static void get(Context context, String url, OnSucess onSucess, OnFailed onFailed) {
		send(url, null, TIMEOUT, onSucess, onFailed);
	}

	public static void post(Context context, String url, HashMap<String, String> params, OnSucess onSucess, OnFailed onFailed) {
		send(url, encode(params), TIMEOUT, onSucess, onFailed);
	}

	public static void post(Context context, String url, HashMap<String, String> params, OnSucess onSucess, OnFailed onFailed,
							int timeout) {
		send(url, encode(params), timeout, onSucess, onFailed);
	}

	private static void send(final String url, final String body, final int timeout, final OnSucess onSucess,
							 final OnFailed onFailed) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status;
				try {
					final String response = request(url, body, null, timeout);
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (onSucess != null) {
								onSucess.onSucess(response);
							}
						}
					});
					return;
				} catch (HttpStatusException e) {
					status = e.status;
				} catch (IOException e) {
					status = -1;
				}
				PLog.e("request failed (" + status + "): " + url);
				final int failedStatus = status;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (onFailed != null) {
							onFailed.onFailed(failedStatus);
						}
					}
				});
			}
		}).start();
	}

	public static class HttpStatusException extends IOException {
		public final int status;

		public HttpStatusException(int status) {
			super("HTTP " + status);
			this.status = status;
		}
	}
}
