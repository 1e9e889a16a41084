// Stand-in for the NetEase base SDK (com.netease.nis.basesdk), which the registry does not serve: the called members only.
package com.netease.nis.basesdk;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtil {
    public interface ResponseCallBack {
        void onSuccess(String body);

        void onError(int code, String msg);
    }

    /** POSTs the body as JSON on its own thread; a 200 reply is a success. */
    public static void doPostRequest(String url, String body, ResponseCallBack callBack) {
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                int code = conn.getResponseCode();
                InputStream in = code == 200 ? conn.getInputStream() : conn.getErrorStream();
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) reply.write(buf, 0, n);
                    in.close();
                }
                if (code == 200) {
                    callBack.onSuccess(reply.toString("UTF-8"));
                } else {
                    callBack.onError(code, reply.toString("UTF-8"));
                }
            } catch (Exception e) {
                callBack.onError(-1, e.toString());
            }
        }, "nis-http").start();
    }
}
