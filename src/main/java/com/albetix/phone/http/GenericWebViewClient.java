/*
 * Chooses how a WebView resource load is served. When the URL matches a content host from
 * ActivityUtils.hasContentHost, a server version is set and the configured host is http(s), the
 * request goes to AppConfig.getHost() through an OkHttp client without interceptors, the real path
 * encoded in an "eh" header; the body is decoded by ListDomainSort and returned as UTF-8. Failing
 * that, non-empty DNS lists send a host-to-IP wrapped request through HttpClient.fetchForWebView,
 * and otherwise the WebView loads the URL unaided. Each failure branch goes through
 * create404Response, which shows a reload dialog and logs on the WebView's thread, returns an HTML
 * error page and may start a domain re-sort.
 */
package com.albetix.phone.http;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.http.Interceptor.ParamsInterceptor;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.ActivityUtils;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.VersionUtil;
import com.albetix.phone.utils.WordUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpMethod;

/**
 * Only shouldInterceptRequest changes WebView behaviour here; the auth and SSL error callbacks
 * defer to the default WebViewClient handling.
 */
public class GenericWebViewClient extends WebViewClient {

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    // 内容域名的请求改由 OkHttp 发送，并返回解密后的响应
    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
        // Runs on a WebView worker thread, which is why the synchronous execute below is allowed.
        // The fragment is dropped since servers never receive it: "/a?b=1#c" becomes "/a?b=1".
        String urlString = request.getUrl().toString().split("#")[0];
        // The relay needs all three: a content-host match, a server version of two or more
        // characters, and a host containing "http". Otherwise the DNS branch or the default load
        // is tried.
        if (ActivityUtils.hasContentHost(view.getContext(), urlString) && AppConfig.serverVersion.length() > 1 && AppConfig.getHost().contains("http")) {
            try {
                // Interceptors are bypassed so the relayed request is sent as built. The URL is
                // always AppConfig.getHost(); the requested resource is named only by the "eh"
                // header.
                OkHttpClient noInterceptorClient = HttpClient.getInstance().getNoInterceptorClient();
                Request.Builder builder = new Request.Builder()
                        .url(AppConfig.getHost());
                String requestMethod = request.getMethod();
                // POST gets an empty body because WebResourceRequest carries none and OkHttp
                // requires one for POST.
                if ("GET".equals(requestMethod)) {
                    builder.get();
                } else if ("POST".equals(requestMethod)) {
                    builder.method("POST", RequestBody.create(null, new byte[0]));
                } else {
                    // Other methods get an empty body only where they may carry one (not HEAD).
                    builder.method(requestMethod, HttpMethod.permitsRequestBody(requestMethod) ? RequestBody.create(null, new byte[0]) : null);
                }
                // Both host prefixes are removed, e.g. "<host>/h5/index.html" gives
                // "/h5/index.html"; a URL under neither host is left whole.
                String realUrl = urlString.replace(AppConfig.getHost(), "").replace(AppConfig.HOST, "");
                // The readable path is sent in a "url" header only while encryption is disabled
                // for debugging.
                if (ParamsInterceptor.debugForRequestNoEncryption) {
                    builder.addHeader("url", realUrl);
                }
                String headUrl = realUrl.replace(request.getUrl().getScheme() + "://" + request.getUrl().getHost() + (request.getUrl().getPort() == 80 || request.getUrl().getPort() == 443 || request.getUrl().getPort() <= 0 ? "" : ":" + request.getUrl().getPort()), "");
                // Drops one leading slash ("/x.js" to "x.js") but keeps a lone "/".
                if (headUrl.startsWith("/") && headUrl.length() > 1) {
                    headUrl = headUrl.substring(1, headUrl.length());
                }
                // With the URL fixed to the host, this encoded relative path is what selects the
                // resource.
                builder.addHeader("eh", ListDomainSort.getSortUtil().encodeHeader(headUrl, null, null));
                Map<String, String> mapRequest = request.getRequestHeaders();
                if (mapRequest != null) {
                    for (Map.Entry<String, String> entry : mapRequest.entrySet()) {
                        // Original headers are appended after "eh". Duplicates are added, not
                        // overwritten. Conditional ones are left out: a 304 cannot be handed
                        // back to the WebView.
                        if (HttpClient.isConditionalHeader(entry.getKey())) continue;
                        builder.addHeader(entry.getKey(), entry.getValue());
                    }
                }
                Request okRequest = builder.build();
                Response response = null;
                // Released either through close() on the early return or by body.string(), which
                // reads and closes the body.
                response = noInterceptorClient.newCall(okRequest).execute();
                String responseString = "";

                int respCode = response.code();
                List<String> beValue = response.headers("be");
                boolean beSuc = false;
                if (beValue != null && !beValue.isEmpty()) {
                    beSuc = "1".equals(beValue.get(0));
                }

                // Accepted when the code is 200 or 400, or when the first "be" value is "1"
                // regardless of code; e.g. 503 with be: 1 is decoded, 404 without it yields the
                // error page with content "-1".
                if (respCode != 200 && respCode != 400 && !beSuc) {
                    response.close();
                    return create404Response(respCode + "", view.getContext(), view, urlString, "-1");
                }
                // A failed read leaves responseString as "", which is still handed to the decoder.
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        responseString = body.string();
                    }
                } catch (Exception e) {

                }
                // Success needs a non-null result whose string is over one character long;
                // otherwise the error page follows.
                Object bodyNewObj = ListDomainSort.decodeResponseString(responseString);
                if (bodyNewObj != null && bodyNewObj.toString().length() > 1) {
                    InputStream inputStream = new ByteArrayInputStream(bodyNewObj.toString().getBytes(StandardCharsets.UTF_8));
                    // The stream above holds UTF-8 bytes, so that is its charset.
                    String encoding = "UTF-8";
                    // The charset is supplied separately, so parameters are cut:
                    // "application/javascript; charset=utf-8" becomes "application/javascript"; no
                    // header gives "text/html".
                    String mimeType = response.header("Content-Type", "text/html");
                    if (mimeType.split(";").length > 0) {
                        mimeType = mimeType.split(";")[0];
                    }
                    WebResourceResponse webResponse = new WebResourceResponse(mimeType, encoding, inputStream);
                    // One value per name survives in the HashMap: a repeated header keeps its last
                    // value.
                    Map<String, String> headerMap = new HashMap<>();
                    Headers textHeader = response.headers();
                    for (int i = 0; i < textHeader.size(); i++) {
                        headerMap.put(textHeader.name(i), textHeader.value(i));
                    }
                    if (urlString.contains("css")) {

                    }
                    webResponse.setResponseHeaders(headerMap);
                    return webResponse;
                }
                // Decoding gave nothing usable; raw and decoded texts are logged as content.
                return create404Response(respCode + "", view.getContext(), view, urlString, "原始:" + responseString + "-解密后:" + bodyNewObj);
            } catch (IOException e) {
                // The exception message becomes the code; if it is not a number (e.g. "null" for a
                // missing message) the page status is 404 and no re-sort starts.
                return create404Response("" + e.getMessage(), view.getContext(), view, urlString, e.getLocalizedMessage());
            }
        } else if (!HttpClient.getDnsLists().isEmpty()) {
            // When DNS entries are configured, the app fetches the host-to-IP rewritten URL itself
            // and hands the answer to the WebView; the remaining fields are the original request's.
            return fetchDirect(view, new WebResourceRequest() {
                // Evaluated per call, so each caller sees the current host-to-IP URL from
                // lookupReplaceHostToIpFromUrl.
                @Override
                public Uri getUrl() {
                    return Uri.parse(HttpClient.getInstance().lookupReplaceHostToIpFromUrl(request.getUrl().toString()));
                }

                @Override
                public boolean isForMainFrame() {
                    return request.isForMainFrame();
                }

                @Override
                public boolean isRedirect() {
                    // WebResourceRequest.isRedirect was added in API 24 (N); below that false is
                    // returned.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        return request.isRedirect();
                    }
                    return false;
                }

                @Override
                public boolean hasGesture() {
                    return request.hasGesture();
                }

                @Override
                public String getMethod() {
                    return request.getMethod();
                }

                @Override
                public Map<String, String> getRequestHeaders() {
                    Map<String, String> mapHeader = request.getRequestHeaders();
                    if (mapHeader != null) {
                        mapHeader.putAll(new HashMap<>(request.getRequestHeaders()));
                    }
                    // Restores the real host name in Host so a server addressed by IP can tell the
                    // site apart; an existing "Host" key is overwritten.
                    mapHeader.put("Host", request.getUrl().getHost());
                    return mapHeader;
                }
            });

        } else {
            // No relay and no DNS entries; the default null makes the WebView fetch the resource
            // normally.
            return super.shouldInterceptRequest(view, request);
        }
    }

    /**
     * Produces the error page handed to the WebView and posts a reload dialog plus a log upload to
     * the UI thread. responseCode is an HTTP code as text or an exception message: a number
     * becomes the page status and, below 500, starts a re-sort; other text gives 404. failedUrl is
     * reloaded on confirm; contStr is logged.
     */
    private WebResourceResponse create404Response(final String responseCode, final Context context, final WebView webView, final String failedUrl, final String contStr) {
        if (webView != null) {
            // Callers run on WebView worker threads, so the dialog and reload must be posted to
            // the UI thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Confirm reloads failedUrl without its fragment, or the IP form when the
                    // failure came from fetchDirect.
                    DialogUitl.showSimpleDialog(context, WordUtil.getString(R.string.Illegal_request), "code:" + responseCode, false, WordUtil.getString(R.string.reload), new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            webView.post(() -> webView.loadUrl(failedUrl));
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                    Log log = new Log();
                    String uid = AppConfig.getInstance().getUid();

                    LogProducerConfig config;
                    try {
                        // A fresh config and client are created per failure; tags carry platform,
                        // device and app version, plus the user when the uid is not empty.
                        config = new LogProducerConfig(context, AppConfig.logEndPoint, AppConfig.logProject, AppConfig.logStore,
                                AppConfig.logAccessKeyId, AppConfig.logAccessKeySecret);
                    } catch (LogProducerException logProducerException) {
                        // The log cannot be sent; the reload dialog is already up.
                        return;
                    }
                    config.setTopic("安卓H5失败内容");
                    config.addTag("plat_ID", AppConfig.COS);
                    config.addTag("device_ID", AppConfig.getInstance().getPhoneDeviceId());
                    config.addTag("system_version", VersionUtil.getVersion() + "(" + VersionUtil.getShortVersionStr() + ")");
                    if (!TextUtils.isEmpty(uid)) {
                        config.addTag("user_ID", uid);
                    }
                    log.putContent("错误码", responseCode);
                    log.putContent("错误链接", failedUrl);
                    log.putContent("内容", contStr);
                    LogProducerClient client;
                    try {
                        client = new LogProducerClient(config, new LogProducerCallback() {
                            @Override
                            public void onCall(int resp, String t, String l, int c, int s) {
                                // 日志发送回调
                            }
                        });
                    } catch (LogProducerException logProducerException) {
                        // The log cannot be sent; the reload dialog is already up.
                        return;
                    }
                    client.addLog(log, 0);
                }
            });
        }
        // Only the heading shows the real code or message; the rest always says Not Found.
        String html = "<html><head><title>404 Not Found</title></head><body><h1>" + responseCode + " Not Found</h1><p>The requested resource was not found on this server.（非法请求）</p></body></html>";
        InputStream inputStream = new ByteArrayInputStream(html.getBytes(StandardCharsets.UTF_8));
        int errCode = 404;
        try {
            errCode = Integer.parseInt(responseCode);
            // Below 500, e.g. 401, or a 200 whose body failed to decode, a ListDomainSort re-sort
            // starts and its callback ignores the domain; 5xx codes skip it.
            if (errCode < 500) {
                ListDomainSort.getSortUtil().startSort(new CommonCallback<String>() {
                    @Override
                    public void callback(String domain) {

                    }
                });
            }
        } catch (Exception e) {
            // Reached for any non-numeric code, giving status 404.
            errCode = 404;
        }

        // Reason phrase is fixed to "Not Found", with no headers and the UTF-8 page as body.
        return new WebResourceResponse("text/html", "UTF-8", errCode, "Not Found", new HashMap<>(), inputStream);
    }

    /** Fetches the request as it stands and hands the answer to the WebView. */
    private WebResourceResponse fetchDirect(WebView view, WebResourceRequest request) {
        try {
            // The request passed in is already the IP-rewritten wrapper; an IOException yields the
            // error page with that URL as the reload target.
            return HttpClient.getInstance().fetchForWebView(request);
        } catch (IOException e) {
            return create404Response("" + e.getMessage(), view.getContext(), view, request.getUrl().toString(), e.getLocalizedMessage());
        }
    }
}
