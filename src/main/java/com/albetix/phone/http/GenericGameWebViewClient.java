/*
 * Decides how a WebView resource load is served. For a game content-host URL, once a server
 * version and an http host are configured, the request is relayed to AppConfig.getHost() through
 * an OkHttp client with no interceptors, with the real path carried in an encoded "eh" header; the
 * reply is decoded by ListDomainSort and handed back as a UTF-8 stream. Otherwise, if HttpClient
 * has DNS entries, the request is wrapped with a host-to-IP URL and a Host header and fetched by
 * HttpClient.fetchForWebView; with neither, the WebView loads it itself. Each failure branch goes
 * through create404Response, which posts a reload dialog and a log record to the WebView's thread,
 * returns an HTML error page, and starts a domain re-sort for numeric codes under 500.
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
 * Of the WebViewClient callbacks, only shouldInterceptRequest adds behaviour; the HTTP auth and
 * SSL error overrides hand straight to the default handling.
 */
public class GenericGameWebViewClient extends WebViewClient {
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
        // The WebView calls this off the UI thread, so the blocking OkHttp call below is allowed.
        // The fragment is cut first because it is never sent to a server: a URL ending in
        // "/p?x=1#top" becomes "/p?x=1".
        String urlString = request.getUrl().toString().split("#")[0];
        // All three must hold for the relay path: ActivityUtils matches the URL against the game
        // content hosts, the server version is longer than one character, and the configured host
        // contains "http". Otherwise the DNS branch or the default load is tried.
        if (ActivityUtils.hasGameContentHost(view.getContext(), urlString) && AppConfig.serverVersion.length() > 1 && AppConfig.getHost().contains("http")) {
            try {
                // The relay skips the app's interceptors, so nothing else rewrites this request.
                // Its target is always AppConfig.getHost(), never the requested URL; the wanted
                // resource travels only in the "eh" header.
                OkHttpClient noInterceptorClient = HttpClient.getInstance().getNoInterceptorClient();
                Request.Builder builder = new Request.Builder()
                        .url(AppConfig.getHost());
                String requestMethod = request.getMethod();
                // WebResourceRequest exposes no body, so a POST is relayed with an empty one;
                // OkHttp refuses to build a POST without a body.
                if ("GET".equals(requestMethod)) {
                    builder.get();
                } else if ("POST".equals(requestMethod)) {
                    builder.method("POST", RequestBody.create(null, new byte[0]));
                } else {
                    // Other methods get an empty body only where they may carry one (not HEAD).
                    builder.method(requestMethod, HttpMethod.permitsRequestBody(requestMethod) ? RequestBody.create(null, new byte[0]) : null);
                }
                // Strips both the current host and AppConfig.HOST, e.g. "<host>/game/a.js" becomes
                // "/game/a.js"; a URL on neither host stays absolute for the next step.
                String realUrl = urlString.replace(AppConfig.getHost(), "").replace(AppConfig.HOST, "");
                // The plain path is exposed in a "url" header only while request encryption is off
                // for debugging.
                if (ParamsInterceptor.debugForRequestNoEncryption) {
                    builder.addHeader("url", realUrl);
                }
                String headUrl = realUrl.replace(request.getUrl().getScheme() + "://" + request.getUrl().getHost() + (request.getUrl().getPort() == 80 || request.getUrl().getPort() == 443 || request.getUrl().getPort() <= 0 ? "" : ":" + request.getUrl().getPort()), "");
                // One leading slash is dropped, so "/img/b.png" is encoded as "img/b.png"; a bare
                // "/" is kept.
                if (headUrl.startsWith("/") && headUrl.length() > 1) {
                    headUrl = headUrl.substring(1, headUrl.length());
                }
                // Since the URL is always AppConfig.getHost(), this encoded relative path is how
                // the host learns which resource is wanted.
                builder.addHeader("eh", ListDomainSort.getSortUtil().encodeHeader(headUrl, null, null));
                Map<String, String> mapRequest = request.getRequestHeaders();
                if (mapRequest != null) {
                    for (Map.Entry<String, String> entry : mapRequest.entrySet()) {
                        // WebView headers are copied after "eh". A header with the same name is
                        // added, not replaced. Conditional ones are left out: a 304 cannot be
                        // handed back to the WebView.
                        if (HttpClient.isConditionalHeader(entry.getKey())) continue;
                        builder.addHeader(entry.getKey(), entry.getValue());
                    }
                }
                Request okRequest = builder.build();
                Response response = null;
                // The Response must be released: the early return below calls close(), and on the
                // other path body.string() reads and closes the body.
                response = noInterceptorClient.newCall(okRequest).execute();
                String responseString = "";

                int respCode = response.code();
                List<String> beValue = response.headers("be");
                boolean beSuc = false;
                if (beValue != null && !beValue.isEmpty()) {
                    beSuc = "1".equals(beValue.get(0));
                }

                // A reply is used when its status is 200 or 400, or whatever the status when the
                // first "be" header is "1". So 500 with be: 1 goes on to decoding, while 502
                // without it gives the error page with log content "-1".
                if (respCode != 200 && respCode != 400 && !beSuc) {
                    response.close();
                    return create404Response(respCode + "", view.getContext(), view, urlString, "-1");
                }
                // If reading the body throws, responseString stays "" and that empty text is still
                // passed to the decoder.
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        responseString = body.string();
                    }
                } catch (Exception e) {

                }
                // The decoded result counts only when its string form is longer than one
                // character; null or anything shorter falls through to the error page.
                Object bodyNewObj = ListDomainSort.decodeResponseString(responseString);
                if (bodyNewObj != null && bodyNewObj.toString().length() > 1) {
                    InputStream inputStream = new ByteArrayInputStream(bodyNewObj.toString().getBytes(StandardCharsets.UTF_8));
                    // The stream above holds UTF-8 bytes, so that is its charset.
                    String encoding = "UTF-8";
                    // Parameters are cut because the charset is given separately: "text/css;
                    // charset=GBK" becomes "text/css"; a missing Content-Type yields "text/html".
                    String mimeType = response.header("Content-Type", "text/html");
                    if (mimeType.split(";").length > 0) {
                        mimeType = mimeType.split(";")[0];
                    }
                    WebResourceResponse webResponse = new WebResourceResponse(mimeType, encoding, inputStream);
                    // A HashMap keeps one value per name, so for a header sent more than once only
                    // the last value reaches the WebView.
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
                // Reached when decoding gives nothing usable; the raw and decoded texts become the
                // log content.
                return create404Response(respCode + "", view.getContext(), view, urlString, "原始:" + responseString + "-解密后:" + bodyNewObj);
            } catch (IOException e) {
                // A network failure passes its message as the code. A message that is not a
                // number, "null" included, gives status 404 and no domain re-sort.
                return create404Response("" + e.getMessage(), view.getContext(), view, urlString, e.getLocalizedMessage());
            }
        } else if (!HttpClient.getDnsLists().isEmpty()) {
            // Fallback when DNS entries exist: the app fetches the URL with its host swapped by
            // lookupReplaceHostToIpFromUrl and hands the answer to the WebView; the other request
            // fields pass through.
            return fetchDirect(view, new WebResourceRequest() {
                // Recomputed on each call from the live request URL, so every caller sees the
                // host-to-IP form from lookupReplaceHostToIpFromUrl.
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
                    // isRedirect exists on WebResourceRequest only from API 24 (N); older devices
                    // report false.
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
                    // Host carries the original host name, so a server reached by IP still sees
                    // which site is meant; it overwrites a "Host" key the WebView sent.
                    mapHeader.put("Host", request.getUrl().getHost());
                    return mapHeader;
                }
            });
        } else {
            // Neither branch applies; the default null lets the WebView load the resource itself.
            return super.shouldInterceptRequest(view, request);
        }
    }

    /**
     * Returns the error page for the WebView and posts a reload dialog and a log record to the UI
     * thread. responseCode is an HTTP code as text or an exception message: numeric values set the
     * page status and may start a domain re-sort, anything else gives 404. failedUrl is what
     * reload loads again; contStr is logged as content.
     */
    private WebResourceResponse create404Response(final String responseCode, final Context context, final WebView webView, final String failedUrl, final String contStr) {
        if (webView != null) {
            // Posted because callers run off the UI thread, and dialogs and loadUrl must run on
            // it.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Confirming reloads failedUrl, which has no fragment; when the failure came
                    // through fetchDirect it is the IP-rewritten URL.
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
                        // A new config and producer client are built for every failure; the tags
                        // give platform, device, app version and, when the uid is not empty, the
                        // user.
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
        // The text always says Not Found; only the heading shows the actual code or message.
        String html = "<html><head><title>404 Not Found</title></head><body><h1>" + responseCode + " Not Found</h1><p>The requested resource was not found on this server.（非法请求）</p></body></html>";
        InputStream inputStream = new ByteArrayInputStream(html.getBytes(StandardCharsets.UTF_8));
        int errCode = 404;
        try {
            errCode = Integer.parseInt(responseCode);
            // Codes under 500, e.g. 403, or 200 and 400 whose body did not decode, start a
            // ListDomainSort re-sort whose callback ignores the result; 5xx codes start none.
            if (errCode < 500) {
                ListDomainSort.getSortUtil().startSort(new CommonCallback<String>() {
                    @Override
                    public void callback(String domain) {

                    }
                });
            }
        } catch (Exception e) {
            // Non-numeric codes such as exception messages end up here as 404.
            errCode = 404;
        }

        // The reason phrase is always "Not Found"; headers are empty and the body is the UTF-8
        // page above.
        return new WebResourceResponse("text/html", "UTF-8", errCode, "Not Found", new HashMap<>(), inputStream);
    }

    /** Fetches the request as it stands and hands the answer to the WebView. */
    private WebResourceResponse fetchDirect(WebView view, WebResourceRequest request) {
        try {
            // The wrapped request already has the IP URL and the Host header. An IOException turns
            // into the error page with that IP URL as the reload target.
            return HttpClient.getInstance().fetchForWebView(request);
        } catch (IOException e) {
            return create404Response("" + e.getMessage(), view.getContext(), view, request.getUrl().toString(), e.getLocalizedMessage());
        }
    }
}
