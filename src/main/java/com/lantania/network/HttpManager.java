package com.lantania.network;

import com.manager.utils.HttpUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Blocking HTTP of the lantania half, on the main version's HttpUtils.request, so it honours the
 * "api.server" setting in the same way. A GET sends the fields in its query, a POST in its form
 * body, the header fields included (the avatar's Base64, with its line breaks, could not be an
 * HTTP header line).
 */
public class HttpManager {
    private static final int TIMEOUT = 15 * 1000;

    public enum HttpType {
        GET, POST
    }

    public static String openUrl(HttpType type, String url, HttpParameters params) throws IOException {
        Map<String, String> fields = new LinkedHashMap<String, String>(params.getValues());
        fields.putAll(params.getHeaders());
        if (type == HttpType.GET) {
            return HttpUtils.request(HttpUtils.url(url, fields), null, null, TIMEOUT);
        }
        return HttpUtils.request(url, HttpUtils.encode(fields), null, TIMEOUT);
    }
}
