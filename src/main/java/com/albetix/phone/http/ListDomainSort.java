package com.albetix.phone.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.interfaces.CommonCallback;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The request header and response body of the protocol, and the re-check of the API host. In the
 * "eh" mode a request carries its path and parameters in the header, as Base64 of a JSON object
 * {path, query, form}, and the server answers with its body in Base64.
 */
public class ListDomainSort {
    private static volatile ListDomainSort sSortUtil;

    private ListDomainSort() {
    }

    public static ListDomainSort getSortUtil() {
        // Double-checked locking; the volatile field keeps other threads from seeing a half-built
        // instance.
        if (sSortUtil == null) {
            synchronized (ListDomainSort.class) {
                if (sSortUtil == null) {
                    sSortUtil = new ListDomainSort();
                }
            }
        }
        return sSortUtil;
    }

    /** The host form the request was signed for. */
    public String getSignProxy() {
        return AppConfig.HOST;
    }

    public String encodeHeader(String path, Map<String, String> query, Map<String, String> form) {
        JSONObject header = new JSONObject();
        header.put("path", path);
        header.put("query", query);
        header.put("form", form);
        // NO_WRAP keeps the Base64 on one line, since a header value cannot hold line breaks. For
        // path "x" and two empty maps this encodes {"path":"x","query":{},"form":{}}.
        return Base64.encodeToString(header.toJSONString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The decoded body, or null when it is no body of the protocol. */
    public static Object decodeResponseString(String body) {
        try {
            // Text that is not valid Base64 makes decode throw, which gives null here.
            return new String(Base64.decode(body, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Checks that the API host answers, then hands it to the callback on the main thread. */
    public void startSort(CommonCallback<String> callback) {
        String host = AppConfig.getHost();
        new Thread(() -> {
            boolean ok;
            try {
                // Any answer, even an error status, counts as reachable; only a thrown exception
                // counts as failure.
                okhttp3.Response response = HttpClient.getInstance().getNoInterceptorClient()
                        .newCall(new okhttp3.Request.Builder().url(host).build()).execute();
                // Closing frees the connection, since the body is not needed.
                response.close();
                ok = true;
            } catch (Exception e) {
                ok = false;
            }
            // An unreachable host is reported as an empty string, never as null.
            String chosen = ok ? host : "";
            // The callback always runs once, on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> callback.callback(chosen));
        }).start();
    }
}
