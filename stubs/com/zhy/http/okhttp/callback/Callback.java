// Stands in for zhy okhttputils' com.zhy.http.okhttp.callback.Callback (not served by any
// registry): what a request hands its outcome to. parseNetworkResponse turns the okhttp Response
// into T on the worker thread; onResponse / onError then run on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Turns a successful response into the result; runs on okhttp's worker thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** The request failed, the server answered with an error code, or parsing threw. */
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
