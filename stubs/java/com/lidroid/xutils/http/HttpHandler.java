// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): the handle of one
// request sent with HttpUtils.send, used to stop it.
package com.lidroid.xutils.http;

public class HttpHandler<T> {

    private volatile boolean stopped;

    public HttpHandler() {
    }

    /** After this no callback of the request is called any more. */
    public void stop() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }
}
