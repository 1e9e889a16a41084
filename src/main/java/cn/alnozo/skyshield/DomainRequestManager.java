/*
 * Sends one verification request to each candidate host at once and reports the first host whose
 * response passes the check model's verifyContent through onSuccess, or calls onFail once every
 * request has finished without a pass. Each checkDomains run has its own success flag and
 * countdown latch, and the OkHttp callbacks share them on dispatcher threads. The activeCalls list
 * and the HTTP client outlive a single run. Starting a run cancels the calls left from the
 * previous one. The client is built on first use, with DNS-over-HTTPS resolvers when SkyShieldTool
 * lists proxy hosts.
 */
package cn.alnozo.skyshield;

import android.text.TextUtils;

import cn.alnozo.skyshield.proxy.MultiDns;

import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.dnsoverhttps.DnsOverHttps;

public class DomainRequestManager {
    // Worker threads cancel and clear the calls while the caller's loop still adds to them.
    public final List < Call > activeCalls = new CopyOnWriteArrayList < > ();
    /**
     * Built only while null and then reused by later runs, so changes to SkyShieldTool's proxy
     * hosts take effect only after this field is set back to null. A client assigned from outside
     * is used as it is.
     */
    public OkHttpClient client;

    // 定义回调接口
    public interface DomainCheckCallback {
        /**
         * Called on an OkHttp dispatcher thread. The success flag guards it together with the
         * asynchronous onFail, so at most one of the two fires per run.
         */
        void onSuccess(String resolvedDomain);
        void onFail(String errorMessage);
    }

    // 开始域名轮询的主方法
    public final void checkDomains(ArrayList < String > hosts, CheckModel checkModel, final DomainCheckCallback callback, SkyShieldLogcatCallBack logcat) {
        // 域名校验为空
        if (hosts.isEmpty()) {
            // This is the only path that calls back on the caller's own thread.
            callback.onFail("Domain list is empty");
            return;
        }
        // 验证模式
        final CheckModel model = (checkModel == null) ? SkyShieldTool.getInstance().getCheckModel() : checkModel;

        // 取消之前的所有请求
        for (Call call: activeCalls) call.cancel();
        // OkHttp reports each cancelled call to its own run's onFailure, so that earlier run may
        // still count down to zero and report failure to its callback.
        activeCalls.clear();

        // 使用AtomicBoolean确保只有一个成功响应能触发回调
        final AtomicBoolean succeeded = new AtomicBoolean(false);
        // Holds one count per host, including skipped ones, so the count can reach zero whether
        // hosts are requested or skipped.
        final CountDownLatch latch = new CountDownLatch(hosts.size());
        for (final String domain: hosts) {
            // 如果已经有成功响应，跳过后续请求
            if (succeeded.get()) {
                latch.countDown();
                continue;
            }

            // 完整的域名
            // 拼接域名和路径
            String pathUrl = model.getVerifyCallback().getRequestModel().getPathUrl();
            if (pathUrl == null) pathUrl = "";
            String url = "";
            if (domain != null && !domain.isEmpty() && domain.charAt(domain.length() - 1) == '/') {
                // 域名后面有/  后面的pathUrl以/开头去掉开头/
                if (pathUrl.startsWith("/")) {
                    pathUrl = pathUrl.substring(1);
                }
                url = domain + pathUrl;
            } else {
                // 域名结尾没有/
                if (pathUrl.startsWith("/")) {
                    // 路径以/开头
                    url = domain + pathUrl;
                } else {
                    // 没有/ 就补齐
                    url = domain + (TextUtils.isEmpty(pathUrl) ? "" : "/") + pathUrl;
                }
            }

            // 构造请求
            Request.Builder requestBuilder = new Request.Builder().url(url);

            // 添加请求头部
            if (model.getVerifyCallback().getRequestModel().getHeaders() != null && !model.getVerifyCallback().getRequestModel().getHeaders().isEmpty()) {
                for (Map.Entry < String, String > head: model.getVerifyCallback().getRequestModel().getHeaders().entrySet()) {
                    // addHeader keeps earlier values for the same name instead of replacing them.
                    requestBuilder.addHeader(head.getKey(), head.getValue());
                }
            }
            // 处理GET和POST请求
            if (model.isMethod_post()) {
                // With no params this still sends an empty form body.
                FormBody.Builder customMap = new FormBody.Builder();
                if (model.getVerifyCallback().getRequestModel().getParams() != null && !model.getVerifyCallback().getRequestModel().getParams().isEmpty()) {
                    for (Map.Entry < String, String > pmap: model.getVerifyCallback().getRequestModel().getParams().entrySet()) {
                        customMap.add(pmap.getKey(), pmap.getValue());
                    }
                }
                requestBuilder.post(customMap.build());
            } else {
                requestBuilder.get();
            }

            if (client == null) {
                // 是否配置doH
                if (!SkyShieldTool.getInstance().proxyHosts.isEmpty()) {
                    // 初始化OkHttpClient  进行DOH
                    OkHttpClient dohClient = new OkHttpClient.Builder().build();
                    ArrayList<DnsOverHttps> dohs = new ArrayList<>();
                    for (int x = 0; x < SkyShieldTool.getInstance().proxyHosts.size(); x++) {
                        String dohUrl = SkyShieldTool.getInstance().proxyHosts.get(x);
                        // HttpUrl.get throws IllegalArgumentException on a malformed entry, which
                        // aborts checkDomains after earlier hosts' calls have been enqueued.
                        DnsOverHttps doh = new DnsOverHttps.Builder().client(dohClient).url(HttpUrl.get(dohUrl)).build();
                        // 添加到list
                        dohs.add(doh);
                    }
                    MultiDns dns = new MultiDns(dohs);
                    // NO_PROXY ignores any system proxy, and each of the connect, read and write
                    // phases has its own 5-second limit.
                    client = new OkHttpClient.Builder()
                        .dns(dns)
                        .proxy(Proxy.NO_PROXY)
                        .connectTimeout(5, TimeUnit.SECONDS)
                        .readTimeout(5, TimeUnit.SECONDS)
                        .writeTimeout(5, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(true)
                        .build();
                } else {
                    client = new OkHttpClient.Builder()
                        .proxy(Proxy.NO_PROXY)
                        .connectTimeout(5, TimeUnit.SECONDS)
                        .readTimeout(5, TimeUnit.SECONDS)
                        .writeTimeout(5, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(true)
                        .build();
                }
            }

            // 创建Call对象
            Call call = client.newCall(requestBuilder.build());
            // Registered before enqueue so that a winning response on another thread can cancel
            // it.
            activeCalls.add(call);

            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (logcat != null) {
                        String errorDetail;
                        try {
                            // getMessage may be null, and the log then shows "null".
                            errorDetail = e.getMessage();
                        } catch (Exception ex) {
                            errorDetail = ex.getMessage();
                        }
                        logcat.callbackLogsStr(2, "checkEr:" + (domain + "|" + errorDetail));
                    }
                    latch.countDown();
                    // Only one of the callbacks that see the count at zero reports the overall failure.
                    if (latch.getCount() == 0 && succeeded.compareAndSet(false, true)) {
                        callback.onFail("All domains failed"); // 确保即使在最后一个调用失败时也触发onFail
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // Stays -1 if reading the code throws, and the value is used only in log
                        // text.
                        int resultCode = -1;
                        try {
                            resultCode = response.code();
                        } catch (Exception e) {
                            // The log text then shows -1.
                        }
                        try {
                            // Any exception from the verifier is caught below and treated as a
                            // non-passing host, so the finally block still counts it.
                            if (model.getVerifyCallback().verifyContent(response)) {
                                if (succeeded.compareAndSet(false, true)) {
                                    if (logcat != null) {
                                        logcat.callbackLogsStr(2, "checkSuc:" + domain);
                                    }
                                    // The remaining calls are reported to onFailure as cancelled,
                                    // and their count-downs let the latch finish.
                                    for (Call activeCall: activeCalls) activeCall.cancel();
                                    activeCalls.clear();
                                    callback.onSuccess(domain);
                                } else {
                                    if (logcat != null) {
                                        try {
                                            // The response passed, but another host had already
                                            // won.
                                            logcat.callbackLogsStr(2, "runing:" + resultCode);
                                        } catch (Exception e) {
                                            // A failing logger does not stop the check.
                                        }
                                    }
                                }
                            } else {
                                if (logcat != null) {
                                    try {
                                        logcat.callbackLogsStr(2, "erspon:" + resultCode);
                                    } catch (Exception e) {
                                        // A failing logger does not stop the check.
                                    }
                                }
                            }
                        } catch (Exception e) {
                            String errMsg = "checkEr ht:" + domain + "|" + e.getMessage();
                            if (logcat != null) {
                                try {
                                    logcat.callbackLogsStr(2, errMsg);
                                } catch (Exception ex) {
                                    // A failing logger does not stop the check.
                                }
                            }
                        }
                    } finally {
                        // Counting down in finally makes every response count exactly once, even
                        // when verification or logging throws.
                        latch.countDown();
                        if (latch.getCount() == 0 && succeeded.compareAndSet(false, true)) callback.onFail("All domains failed");
                        // 确保response在任何情况下都能被关闭
                        try {
                            // Closing releases the connection back to the client's shared pool for
                            // later requests.
                            response.close();
                        } catch (Exception e) {
                            // Nothing more to release.
                        }
                    }
                }
            });
        }
    }
}
