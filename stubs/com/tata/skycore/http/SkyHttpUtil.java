// Stand-in for the shield's core library (com.tata.skycore), written from its callers in cn.alnozo.skyshield.
// It downloads a named config text from the given sources in turn; it decrypts nothing, so every
// source it is pointed at serves plain text.
package com.tata.skycore.http;

import android.content.Context;

import com.tata.skycore.SkyCommonCallback;
import com.tata.skycore.SkyLogcatCallBack;
import com.tata.skycore.utils.UrlHostModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SkyHttpUtil {
    public static SkyLogcatCallBack logcatCallBack;

    /**
     * Tries each source for the file named key: the base URLs and encrypted URLs as given, the
     * buckets as https://appId.bucket/, then the generated hosts. The first non-empty 200 reply is
     * handed to cb; "" when none answers.
     */
    public static void getOSSURLApi(Context app, String appId, ArrayList<?> ossDomains, ArrayList<?> githubUrls,
            ArrayList<?> extraUrls, ArrayList<?> hostModels, String key, SkyCommonCallback cb) {
        List<String> urls = new ArrayList<>();
        for (Object base : githubUrls) urls.add(withSlash(String.valueOf(base)) + key);
        for (Object base : extraUrls) urls.add(withSlash(String.valueOf(base)) + key);
        for (Object bucket : ossDomains) urls.add("https://" + appId + "." + bucket + "/" + key);
        for (Object model : hostModels) urls.add(((UrlHostModel) model).host() + key);
        new Thread(() -> {
            for (String url : urls) {
                String text = download(url);
                if (text != null && !text.isEmpty()) {
                    cb.callback(text);
                    return;
                }
            }
            cb.callback("");
        }, "sky-oss").start();
    }

    private static String withSlash(String base) {
        return base.endsWith("/") ? base : base + "/";
    }

    private static String download(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            int timeout = SkyHttpClient.timeOutNum > 0 ? SkyHttpClient.timeOutNum : 10000;
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            try {
                if (conn.getResponseCode() != 200) {
                    log("404:" + url);
                    return null;
                }
                try (InputStream in = conn.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    return out.toString("UTF-8").trim();
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            log("XXXX " + url + " " + e);
            return null;
        }
    }

    private static void log(String msg) {
        if (logcatCallBack != null) logcatCallBack.callbackLogsStr(1, msg);
    }
}
