// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): sends HTTP GET requests
// with HttpURLConnection on a background thread and calls the RequestCallBack on the main
// looper. No response cache.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The server setting: when the system property {@value #API_SERVER_PROPERTY} is set (e.g.
 * "http://127.0.0.1:8080"), the scheme, host and port of every request URL are replaced by it
 * and the path and query are kept; unset, URLs are used as given.
 * <p>
 * The response body is read as text (charset from Content-Type, UTF-8 otherwise) and handed over
 * as the ResponseInfo's result, so RequestCallBack&lt;String&gt; is the supported form.
 */
public class HttpUtils {

    public static final String API_SERVER_PROPERTY = "api.server";

    private static final int DEFAULT_TIMEOUT = 15 * 1000;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils");
            t.setDaemon(true);
            return t;
        }
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Accepted for compatibility; there is no cache, so nothing is kept. */
    public HttpUtils configCurrentHttpCacheExpiry(long expiryMillis) {
        return this;
    }

    /**
     * Sends the request (a GET, the one method the app uses). onStart, then onSuccess or
     * onFailure are called on the main thread, unless the returned handler is stopped first.
     */
    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   final RequestCallBack<T> callBack) {
        final HttpHandler<T> handler = new HttpHandler<T>();
        String target = rewrite(url);
        if (params != null) {
            target = appendQuery(target, params.getQueryString());
        }
        final String finalUrl = target;

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null && !handler.isStopped()) {
                    callBack.onStart();
                }
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                execute(handler, finalUrl, callBack);
            }
        });
        return handler;
    }

    private <T> void execute(HttpHandler<T> handler, String url, RequestCallBack<T> callBack) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(DEFAULT_TIMEOUT);
            conn.setReadTimeout(DEFAULT_TIMEOUT);
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            if (code >= 200 && code < 300) {
                String text = read(conn.getInputStream(), charset(conn.getContentType()));
                @SuppressWarnings("unchecked")
                T result = (T) text;
                deliverSuccess(handler, callBack, new ResponseInfo<T>(result));
            } else {
                String reason = conn.getResponseMessage();
                HttpException error = new HttpException("HTTP " + code + (reason == null ? "" : " " + reason));
                deliverFailure(handler, callBack, error, error.getMessage());
            }
        } catch (IOException e) {
            deliverFailure(handler, callBack, new HttpException(e), String.valueOf(e.getMessage()));
        } catch (RuntimeException e) {
            deliverFailure(handler, callBack, new HttpException(e), String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private <T> void deliverSuccess(final HttpHandler<T> handler, final RequestCallBack<T> callBack,
                                    final ResponseInfo<T> info) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null && !handler.isStopped()) {
                    callBack.onSuccess(info);
                }
            }
        });
    }

    private <T> void deliverFailure(final HttpHandler<T> handler, final RequestCallBack<T> callBack,
                                    final HttpException error, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null && !handler.isStopped()) {
                    callBack.onFailure(error, msg);
                }
            }
        });
    }

    /** Replaces scheme, host and port with the api.server property, if set. */
    static String rewrite(String url) {
        String server = System.getProperty(API_SERVER_PROPERTY);
        if (server == null || server.length() == 0 || url == null) {
            return url;
        }
        int hostStart = url.indexOf("://");
        if (hostStart < 0) {
            return url;
        }
        hostStart += 3;
        int pathStart = url.length();
        for (char c : new char[]{'/', '?', '#'}) {
            int i = url.indexOf(c, hostStart);
            if (i >= 0 && i < pathStart) {
                pathStart = i;
            }
        }
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(pathStart);
    }

    private static String appendQuery(String url, String query) {
        if (query.length() == 0) {
            return url;
        }
        if (url.indexOf('?') < 0) {
            return url + "?" + query;
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + query;
        }
        return url + "&" + query;
    }

    private static String charset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase(Locale.US).startsWith("charset=")) {
                    return part.substring("charset=".length()).replace("\"", "").trim();
                }
            }
        }
        return "UTF-8";
    }

    private static String read(InputStream in, String charset) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toString(charset);
        } finally {
            in.close();
        }
    }
}
