// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): the callbacks of a
// request, all called on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /** Called before the request goes out. */
    public void onStart() {
    }

    /** Called with the response body of a 2xx answer. */
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /** Called on an I/O error or a non-2xx answer; msg describes it. */
    public abstract void onFailure(HttpException error, String msg);
}
