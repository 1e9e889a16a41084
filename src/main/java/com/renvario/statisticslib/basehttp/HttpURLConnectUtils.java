package com.renvario.statisticslib.basehttp;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The report's HTTP calls.
 */
public class HttpURLConnectUtils {
    /**
     * One client shared by all calls, so connections and threads are pooled.
     */
    private static final OkHttpClient sClient = new OkHttpClient();

    /** POSTs the map as a form; null values are sent empty. */
    public static void DoHttpPost(String url, Map<String, String> params, Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        // enqueue runs the call on OkHttp's own threads, so the callback is not on the main
        // thread.
        sClient.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(callback);
    }
}
