/*
 * Sends a GET through one shared OkHttp client and reports the text result to an HttpCallback
 * without blocking the caller. The callback runs on an OkHttp thread.
 */
package com.hy.lib_statistics.utils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 异步 GET，结果交给 HttpCallback（OkHttp 线程）
 */
public class HttpHelper {
    /**
     * One static client for every instance, so all of them share its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public void get(String url, Map<String, String> headers, final HttpCallback callback) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) builder.addHeader(h.getKey(), h.getValue());
        }
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure has no HTTP status, so it reports code -1 together with the
                // exception.
                callback.onFailure(-1, e.getMessage(), e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check so that a non-2xx reply passes its body
                // text as the failure message; a missing body becomes "".
                String body = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailure(response.code(), body, null);
                }
            }
        });
    }
}
