// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): only the request
// methods the app names, as HttpRequest.HttpMethod.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        GET
    }
}
