// Stand-in for okhttputils (com.zhy.http.okhttp.OkHttpUtils): request builders that hand on to OkHttp 3.
// The one setting: system property "stubs.server" (e.g. http://127.0.0.1:8086). Where it is set, a request
// for a host ending in ".example" goes to that server instead, path and query kept, with the asked host
// in its Host header.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpUtils {
    public static final String SERVER_PROPERTY = "stubs.server";

    private static OkHttpClient client;

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** Points a request for a ".example" host at the "stubs.server" base URL, where that is set. */
    public static Request toServer(Request request) {
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl url = request.url();
        if (server == null || server.isEmpty() || !url.host().endsWith(".example")) {
            return request;
        }
        HttpUrl base = HttpUrl.get(server);
        HttpUrl target = url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        return request.newBuilder().url(target).header("Host", url.host()).build();
    }
}
