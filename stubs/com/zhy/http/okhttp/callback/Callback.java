// Stand-in for okhttputils (com.zhy.http.okhttp.callback.Callback): parses a response off the main thread;
// the other methods are called on the main looper.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** Download progress (0..1) of a body of total bytes; a hook for subclasses. */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
