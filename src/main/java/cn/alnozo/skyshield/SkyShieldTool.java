/*
 * Singleton that drives the shield client. It fetches named configs from lists of content sources
 * with timed retries, starts the shield SDK with a fetched key, reads its local ports, and runs
 * ProxyServer instances in front of them, keyed by target address. Line checks start one proxy per
 * line and hand the local URLs to DomainRequestManager, and this package's callback classes feed
 * results back. State is shared through public fields: fetching and checking guard against
 * overlapping runs, retryCount sets the scheduleCheck back-off, and portCache remembers a local
 * port per key in preferences.
 */
package cn.alnozo.skyshield;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import cn.alnozo.skyshield.proxy.ProxyServer;

import com.albetix.phone.MyApplicationAssistant;

import com.tata.skycore.SkyCommonCallback;
import com.tata.skycore.SkyLogcatCallBack;
import com.tata.skycore.http.SkyHttpClient;
import com.tata.skycore.http.SkyHttpUtil;
import com.tata.skycore.time.NTPTimeManager;
import com.tata.skycore.utils.UrlHostModel;

import dun.dunsdk.Dunsdk;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class SkyShieldTool {
    //是否获取中
    public boolean fetching = false;
    /**
     * Back-off counter: scheduleCheck waits retryCount × 100 ms and then increments it, and
     * successful results reset it to 0.
     */
    public int retryCount;
    /** The same default as getSkyShieldHost's, so that the proxy retries before any line check. */
    public static int timeoutBase = 200000;
    /**
     * True while a line check runs. scheduleCheck does nothing while it is set, and
     * LineCheckCallback clears it.
     */
    public boolean checking;
    /**
     * Set once the shield start chain for fetchWebApi succeeds, after which fetchWebApi goes
     * straight to setupProxy.
     */
    public boolean webApiReady;
    /**
     * Key from the last accepted initDunSdk call, or loaded lazily by getDunKey.
     */
    public String dunKey;
    /**
     * Replaced by a LogcatForwarder on every fetchConfig that is not deferred; other code reads it
     * at call time.
     */
    public SkyLogcatCallBack logcatCallBack;
    public String appId;
    public static final DomainRequestManager domainManager = new DomainRequestManager();
    /**
     * Keyed by each proxy's target address. LineCheckCallback synchronizes on this tool when it
     * touches the map.
     */
    public HashMap<String, ProxyServer> proxyServers; // 存储多个代理服务器
    /**
     * Content sources passed to every fetchHost call. fetchConfig refuses to start while these,
     * extraUrls and the built URL host models are all empty.
     */
    public final ArrayList<String> ossDomains = new ArrayList<>();
    public final ArrayList<String> githubUrls = new ArrayList<>();
    /**
     * Each new ProxyServer gets this very list as its servers field.
     */
    public final ArrayList<String> proxyHosts = new ArrayList<>();
    public final ArrayList<String> extraUrls = new ArrayList<>();
    public final ArrayList<SkyUrlHostModel> urlHostModels = new ArrayList<>();
    public Application application;

    /**
     * Created lazily by getInstance.
     */
    public static SkyShieldTool instance;
    /**
     * Main-looper handler for retries, resets and keep-alive; several methods recreate it when it
     * is null.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Clears fetching 20 s after a fetch starts, so an attempt that never answers does not block
     * fetchConfig indefinitely. FetchResultWrapper cancels it when a result arrives.
     */
    public final Runnable resetFetchingTask = new Runnable() {
        @Override
        public void run() {
            fetching = false;
        }
    };
    /**
     * Set by CheckRunnable; getCheckModel builds a default on first read if it is still null.
     */
    public CheckModel checkModel;
    /** The one keep-alive check, so that a new post replaces the pending one. */
    public final ProxyKeepAliveTask keepAliveTask = new ProxyKeepAliveTask(this);
    public HashMap<String, Integer> portCache; // 缓存key到端口的映射

    /**
     * Forwards a log line, rewriting some lines at level 0 or 1 that lack "XXXX". A line with an
     * underscore and no "盾日志" has its text before the first underscore Base64-decoded as UTF-8,
     * with the text after it appended. Only split[1] is appended, so anything after a second
     * underscore is dropped. Any other line without "盾日志" is decoded whole. A null callback drops
     * the line.
     */
    public static void dispatchLog(final SkyShieldTool tool,
            final SkyShieldLogcatCallBack logcatCallBack, int level, String msg) {
        if (logcatCallBack == null)
            return;
        if (level <= 1 && !msg.contains("XXXX")) {
            String[] split = msg.split("_");
            String decoded = "";
            if (split.length > 1 && !msg.contains("盾日志")){
                try {
                    //第一部分进行base64解码
                    byte[] base64Decode = Base64.decode(split[0], Base64.DEFAULT);
                    decoded = new String(base64Decode, "utf-8");
                }
                catch(Exception ex){
                    System.out.println(ex.toString());
                }
                // This still runs after a decode failure, in which case the message becomes just
                // the second segment.
                decoded += split[1];
                msg = decoded;
            } else {
                try {
                    if (!msg.contains("盾日志")) {
                        byte[] base64Decode = Base64.decode(msg, Base64.DEFAULT);
                        decoded = new String(base64Decode, "utf-8");
                        // On a decode failure the original text is kept, since msg is only
                        // replaced after decoding succeeds.
                        msg = decoded;
                    }
                }catch(Exception ex){
                    System.out.println(ex.toString());
                }
            }
        }
        logcatCallBack.callbackLogsStr(level, msg);
    }

    /**
     * Creates the shared tool on first call; the callback classes reach shared state through it.
     */
    public static SkyShieldTool getInstance() {
        if (null == instance) {
            instance = new SkyShieldTool();
        }
        return instance;
    }

    /**
     * Returns null until application is set; putPref checks for that.
     */
    public static SharedPreferences getPrefs() {
        return (SkyShieldTool.getInstance().application != null)
                ? SkyShieldTool.getInstance().application.getSharedPreferences("SkyShieldSharedPreferences", 0)
                : null;
    }

    /**
     * Builds a model from false and a new CheckModelResultCallBack on first use when CheckRunnable
     * has not set one.
     */
    public final CheckModel getCheckModel() {
        if (checkModel == null) {
            checkModel = new CheckModel(false, new CheckModelResultCallBack());
        }
        return checkModel;
    }

    /**
     * When the field is null or empty, it loads the key from the "MyAppPreferences" file under
     * "DunKey_last" plus appId, giving "" if nothing is stored. application must be set.
     */
    public final String getDunKey() {
        if (dunKey == null || dunKey.length() < 1) {
            dunKey = SkyShieldTool.getInstance().application.getSharedPreferences("MyAppPreferences", 0)
                    .getString("DunKey_last" + SkyShieldTool.getInstance().appId, "");
        }
        return dunKey;
    }

    public final ArrayList<UrlHostModel> buildUrlHostModels() {
        ArrayList<UrlHostModel> result = new ArrayList<>();
        for (int i = 0; i < this.urlHostModels.size(); ++i) {
            SkyUrlHostModel source = this.urlHostModels.get(i);
            UrlHostModel target = new UrlHostModel(source.isHttps() ? "https://www." : "http://www.",
                    source.isEncryption(), source.getName(),
                    source.getValue() == SkyUrlHostModel.SkyTypeForTime.SkyDay ? 1 : 2);

            result.add(target);
        }
        return result;
    }

    // 从SharedPreferences加载端口缓存
    public final void loadPortCache() {
        // Reads the JSON object stored in "sky_shield_prefs" under "port_num_cache" plus appId,
        // such as {"webapi":41000}. A missing entry or a parse error gives an empty map. Without
        // application, portCache is left as it was.
        try {
            if (SkyShieldTool.getInstance().application == null)
                return;
            SharedPreferences prefs = SkyShieldTool.getInstance().application
                    .getSharedPreferences("sky_shield_prefs", Context.MODE_PRIVATE);
            String json = prefs.getString("port_num_cache" + SkyShieldTool.getInstance().appId, "{}");
            JSONObject jsonObj = new JSONObject(json);
            portCache = new HashMap<>();
            Iterator<String> keys = jsonObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                portCache.put(key, jsonObj.getInt(key));
            }
        } catch (Exception e) {
            portCache = new HashMap<>();
        }
    }

    /**
     * Stops each proxy by key and then empties the map. A throwing server does not keep the rest
     * running, and a null map is skipped.
     */
    public final void stopProxyServers() {
        try {
            if (proxyServers != null) {
                // 创建一个副本避免并发修改异常
                ArrayList<String> serversCopy = new ArrayList<String>(proxyServers.keySet());
                for (String key : serversCopy) {
                    ProxyServer server = proxyServers.get(key);
                    if (server != null) {
                        try {
                            server.stop();
                        } catch (Exception e) {
                            // The other servers are still stopped.
                        }
                    }
                }
                proxyServers.clear();
                // 建议进行垃圾回收
                System.gc();
            }
        } catch (Exception e) {
            // Ignore exception
        }
    }

    /**
     * Entry point for fetching a named config. While another fetch runs, it re-posts itself every
     * 100 ms. Otherwise it installs loggers and checks that appId and at least one content source
     * exist, failing with code 2 if not. It then sets fetching, starts fetchHost at attempt 0, and
     * arms the 20 s reset. The second result argument is 1 for "ccnew" and 0 for other keys.
     */
    public final void fetchConfig(final String key, final SkyShieldResultCallBack resultCallBack,
            final SkyShieldLogcatCallBack logcatCallBack) {
        if (fetching) {
            // 100毫秒后重试
            handler.postDelayed(new RetryFetchRunnable(logcatCallBack, resultCallBack, this, key), 100);
            if (this.logcatCallBack != null) {
                this.logcatCallBack.callbackLogsStr(2, "等待中...");
            }
            return;
        }

        // 设置日志回调
        this.logcatCallBack = new LogcatForwarder(this, logcatCallBack);
        SkyHttpUtil.logcatCallBack = new LogcatRelay(this);
        if (appId == null || appId.length() < 1) {
            if (this.logcatCallBack != null) {
                this.logcatCallBack.callbackLogsStr(2, "请先设置appid");
            }
            resultCallBack.onResult(2, key.equals("ccnew") ? 1 : 0, "请先设置appid");
            return;
        }

        // 检查资源配置
        if (ossDomains.isEmpty() && githubUrls.isEmpty() && extraUrls.isEmpty() && buildUrlHostModels().isEmpty()) {
            if (this.logcatCallBack != null) {
                this.logcatCallBack.callbackLogsStr(2, "请先设置内容源");
            }
            resultCallBack.onResult(2, key.equals("ccnew") ? 1 : 0, "请先设置内容源");
            return;
        }

        // 开始获取流程
        fetching = true;
        if (this.logcatCallBack != null) {
            this.logcatCallBack.callbackLogsStr(2, "开始获取...");
        }
        FetchResultWrapper wrappedCallback = new FetchResultWrapper(this, resultCallBack);
        fetchHost(key, wrappedCallback, 0);

        // 设置超时重置
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Removing first keeps one pending reset, pushed out to 20 s after the latest start.
        handler.removeCallbacks(this.resetFetchingTask);
        handler.postDelayed(this.resetFetchingTask, 20000);
    }

    /**
     * Gets a local proxy URL for key. Before webApiReady is set, it runs checkNetwork →
     * fetchConfig("ccnew") → initDunSdk and continues in WebApiInitCallBack. Once ready, it calls
     * setupProxy directly. Every outcome passes through WebApiResultCallBack, and a null or empty
     * key fails with code 2.
     */
    public final void fetchWebApi(final String key, final SkyShieldResultCallBack resultCallBack,
            final SkyShieldLogcatCallBack logcatCallBack) {
        WebApiResultCallBack proxyCallback = new WebApiResultCallBack(logcatCallBack, resultCallBack, this, key);

        if (key != null && !key.isEmpty()) {
            // 检查webApiKey是否已准备好
            if (!webApiReady) {
                // 设置初始化回调
                WebApiInitCallBack initCallback = new WebApiInitCallBack(logcatCallBack, proxyCallback, this, key);

                // 检查网络并初始化
                getInstance().checkNetwork(new NetworkCheckCallback(this, logcatCallBack, initCallback));
                return;
            } else {
                // WebApiKey已准备好，直接设置代理
                setupProxy(key, proxyCallback, logcatCallBack);
            }
        } else {
            // webApiKey为空
            String errorMsg = "webApiKey can't empty";
            proxyCallback.onResult(2, 1, errorMsg);
        }
    }

    public final void setupProxy(String key, final SkyShieldResultCallBack resultCallBack,
            final SkyShieldLogcatCallBack logcatCallBack) {
        String url = "";
        String dunKeyData = getInstance().getDunKey();
        // Without a key, url holds an error text, which fails JSON parsing below and is reported
        // as a parse error.
        if (dunKeyData == null || dunKeyData.length() < 1) {
            url = "获取失败，dunKey不能为空，请重新初始化";
        } else {
            url = Dunsdk.getPorts();
            if (url != null && url.length() > 0) {
                if (getInstance().logcatCallBack != null) {
                    getInstance().logcatCallBack.callbackLogsStr(2, "获取端口成功");
                }
            }
        }
        try {
            JSONObject json = new JSONObject(url);
            url = json.getString(key);
        } catch (Exception e) {
            if (resultCallBack != null) {
                String errorMsg = "Error parsing ports: " + e.getMessage();
                resultCallBack.onResult(2, 1, errorMsg);
            }
            return;
        }

        if (!url.isEmpty()) {
            url = "http://127.0.0.1:" + url;

            if (logcatCallBack != null) {
                logcatCallBack.callbackLogsStr(2, "Setting up proxy for host: " + url);
            }
            // 尝试获取代理服务器URL
            Integer num = getPortNum(key);
            // Zero means no local port has been cached for this key yet.
            if (num == 0) {
                String hostKey = url;
                // Keys without "webapi" skip the proxy and return the shield's own port URL.
                if (key.contains("webapi")) {
                    ProxyServer createdProxy = getOrCreateProxy(0, url);
                    hostKey = createdProxy != null ? createdProxy.getLocalUrl() : null;
                }
                if (hostKey != null) {
                    if (proxyServers != null) {
                        // The new proxy is stored under its target URL, so this lookup finds it
                        // and caches the port it picked, for example 41000, for the next call.
                        ProxyServer proxyServer = proxyServers.get(url);
                        if (proxyServer != null) {
                            savePortNum(key, proxyServer.port);
                        }
                    }
                }
                url = hostKey;
            } else {
                // 使用指定的本地端口重新尝试连接
                if (key.contains("webapi")) {
                    // Reuses the cached port, for example 41000, so clients keep the same local
                    // address; if all three start attempts fail, the call reports code 2.
                    ProxyServer proxyServer = getOrCreateProxy(num, url);
                    if (proxyServer != null) {
                        savePortNum(key, proxyServer.port);
                        url = proxyServer.getLocalUrl();
                    } else {
                        url = null;
                    }
                }
            }

            if (url != null) {
                if (logcatCallBack != null) {
                    logcatCallBack.callbackLogsStr(2, "Proxy setup successful: " + url);
                }
                if (resultCallBack != null) {
                    resultCallBack.onResult(0, 1, url);
                }
            } else {
                String errorMsg = "Failed to setup proxy server";
                if (resultCallBack != null) {
                    resultCallBack.onResult(2, 1, errorMsg);
                }
            }
        } else {
            String errorMsg = "No port value found for key: " + key;
            if (resultCallBack != null) {
                resultCallBack.onResult(2, 1, errorMsg);
            }
        }
    }

    /**
     * Skips the write when application is not set; apply() saves asynchronously.
     */
    public static void putPref(final String key, final String value) {
        if (getPrefs() != null) {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    // 保存端口到指定key
    public final void savePortNum(String key, Integer port) {
        // Updates the cache, loading it first if needed, then rewrites the whole map as one JSON
        // string, such as {"webapi":41000}, under the per-app entry that loadPortCache reads.
        if (portCache == null)
            loadPortCache();
        portCache.put(key, port);
        try {
            if (SkyShieldTool.getInstance().application != null && portCache != null) {
                // 确保使用相同的 SharedPreferences 文件
                SharedPreferences prefs = SkyShieldTool.getInstance().application
                        .getSharedPreferences("sky_shield_prefs", Context.MODE_PRIVATE);
                JSONObject jsonObj = new JSONObject();
                for (Map.Entry<String, Integer> entry : portCache.entrySet()) {
                    jsonObj.put(entry.getKey(), entry.getValue());
                }

                // 使用 apply() 异步保存，避免阻塞
                prefs.edit().putString("port_num_cache" + SkyShieldTool.getInstance().appId, jsonObj.toString())
                        .apply();

            }
        } catch (Exception e) {

            // Ignore exception
        }
    }

    // 获取指定key的端口
    public final Integer getPortNum(String key) {
        // Returns the cached port for key, or 0 when none is cached; callers treat 0 as "no port
        // yet".
        if (portCache == null) {
            loadPortCache();
        }
        // loadPortCache leaves the cache null when application is unset.
        if (portCache == null) {
            portCache = new HashMap<>();
        }
        if (portCache.get(key) != null) {
            return portCache.get(key);
        } else {
            return 0;
        }
    }

    /**
     * Resets the counters and installs the built-in content sources, URL host models, shield
     * storage directory and NTP server list. application must be set first, because its external
     * files directory is read and its absolute path becomes the shield storage directory.
     */
    public final void initDefaults() {
        // Restores the long HTTP timeout, which fetchHost lowers to 10000 ms and
        // FetchResultWrapper lowers to 5000 ms.
        SkyHttpClient.timeOutNum = timeoutBase;
        retryCount = 0;

        // 初始化代理服务器将存储的容器
        if (proxyServers == null) {
            proxyServers = new HashMap<>();
        }

        checking = false;

        // 初始化内容源
        List<String> ossList = Arrays.asList("s3-ap-southeast-1.amazonaws.com", "obs.cn-east-3.myhuaweicloud.com",
                "fsh.bcebos.com", "oss-ap-southeast-1.aliyuncs.com");
        if (ossList != null) {
            instance.ossDomains.clear();
            instance.ossDomains.addAll(ossList);
        }
        List<String> githubList = Arrays
                .asList("https://raw.githubusercontent.com/example-user/example-repo/refs/heads/master/");
        if (githubList != null) {
            instance.githubUrls.clear();
            instance.githubUrls.addAll(githubList);
        }
        // No extra URLs are configured by default.
        List<String> extraList = Arrays.asList();
        if (extraList != null) {
            instance.extraUrls.clear();
            instance.extraUrls.addAll(extraList);
        }
        // Four models: names "app" and "com", each with one SkyDay and one SkyHour entry.
        List<SkyUrlHostModel> urlList = Arrays.asList(new SkyUrlHostModel(false, true, "app", SkyUrlHostModel.SkyTypeForTime.SkyDay),
                new SkyUrlHostModel(false, true, "app", SkyUrlHostModel.SkyTypeForTime.SkyHour),
                new SkyUrlHostModel(false, true, "com", SkyUrlHostModel.SkyTypeForTime.SkyDay),
                new SkyUrlHostModel(false, true, "com", SkyUrlHostModel.SkyTypeForTime.SkyHour));

        if (urlList != null) {
            urlHostModels.clear();
            urlHostModels.addAll(urlList);
        }

        Context context = application; // 使用外部存储
        context.getFilesDir();
        File dir = context.getExternalFilesDir(null);

        if (dir.exists() && dir.canRead()) {
            dir.canWrite();
        }
        Dunsdk.setStorageDir(dir.getAbsolutePath());
        List<String> ntpList = Arrays.asList(
                "ntp.aliyun.com",
                "ntp.tencent.com",
                "ntp.ntsc.ac.cn",
                "cn.pool.ntp.org",
                "time.apple.com",
                "time.windows.com",
                "time.google.com",
                "pool.ntp.org",
                "1.th.pool.ntp.org",
                "clock.nectec.or.th",
                "ntp1.bknix.co.th",
                "ntp2.bknix.net",
                "time.cloudflare.com",
                "time.nist.gov",
                "asia.pool.ntp.org");

        NTPTimeManager.enableTime2 = true;
        NTPTimeManager.getInstance(application).setCustomNTPServers(ntpList);

    }

    /**
     * Reports synchronously to callback whether a mobile or Wi-Fi connection is present; it never
     * waits for one.
     */
    public final void checkNetwork(SkyCommonCallback callback) {
        // 获取网络状态
        boolean isMobileConnected = MyApplicationAssistant.isMobileConnection(application);
        boolean isWifiConnected = MyApplicationAssistant.isWIFIConnection(application);

        // 判断是否有网络连接
        if (isMobileConnected || isWifiConnected) {
            // 有网络连接
            callback.callback(true);
        } else {
            // 无网络连接
            callback.callback(false);
        }
    }

    /**
     * Starts a fresh ProxyServer for urlStr on port, where 0 lets the server choose. An existing
     * proxy for the same target is stopped; otherwise, one holding the same port is stopped and
     * dropped so the port can be reused. Up to three attempts are made, and a start counts only if
     * the resulting port is above 0, after which the proxy is stored under urlStr. Returns null
     * for an empty URL, three failures or an interrupt. The sleep also follows the last attempt,
     * so three failures block the caller for about three seconds.
     */
    public final ProxyServer getOrCreateProxy(int port, String urlStr) {
        if (proxyServers == null) {
            proxyServers = new HashMap<>();
        }

        if (urlStr == null || urlStr.isEmpty()) {
            return null;
        } else {
            // 检查是否已经存在该URL的代理服务器
            ProxyServer existingProxy = proxyServers.get(urlStr);
            String address = "";
            if (existingProxy == null) {
                for (ProxyServer proxyServer : proxyServers.values()) {
                    if (proxyServer.port == port) {
                        address = proxyServer.targetAddress;
                        proxyServer.stop();
                        break;
                    }
                }

                // 移除相同端口的旧服务器
                if (!TextUtils.isEmpty(address)) {
                    proxyServers.remove(address);
                }
            } else {
                // 停止旧的代理服务器
                try {
                    existingProxy.stop();
                } catch (Exception e) {
                    // Ignore exception
                }
            }
            // Removed in both branches, so a stopped server never stays mapped to this URL.
            proxyServers.remove(urlStr);

            int maxRetries = 3;
            int retryCount = 0;
            while (retryCount < maxRetries) {
                try {
                    ProxyServer newProxy = new ProxyServer(urlStr, port);
                    // Every proxy shares the tool's proxyHosts list itself.
                    newProxy.servers = proxyHosts;
                    newProxy.start();

                    if (newProxy.port > 0) {
                        proxyServers.put(urlStr, newProxy);
                        return newProxy;
                    }

                    retryCount++;
                } catch (Exception e) {
                    retryCount++;
                }

                try {
                    // Thread.sleep(long)是一个可能抛出异常的操作
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // 恢复当前线程的中断状态并放弃重试
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
            return null;
        }
    }

    /**
     * 延迟调度检查任务
     */
    public final void scheduleCheck(CheckModel model, SkyShieldResultCallBack resultCallBack,
            SkyShieldLogcatCallBack logcatCallBack) {
        // Does nothing while a check runs. Otherwise it posts a CheckRunnable delayed by
        // retryCount × 100 ms and then increments the count, so successive calls wait 0, 100, 200
        // ms and so on until a success resets it.
        if (checking)
            return;

        // 调度检查任务
        getInstance().handler.postDelayed(new CheckRunnable(this, model, resultCallBack, logcatCallBack),
                retryCount * 100L);

        // 增加重试计数
        retryCount += 1;
    }

    /**
     * Restarts the shield with key. It stops any running instance and rejects the key with code 2
     * if setKey returns non-empty text. Otherwise it stores the key in memory and through
     * StorageHelper, routes shield logs to the main thread, and starts asynchronously, with the
     * outcome arriving through InitCallback. Both callbacks are called without null checks.
     */
    public final void initDunSdk(final String key, final SkyShieldResultCallBack resultCallBack,
            final SkyShieldLogcatCallBack logcatCallBack) {
        logcatCallBack.callbackLogsStr(2, "准备初始化盾");
        // 停止现有可能存在的盾实例
        Dunsdk.stop();
        // 设置密钥并检查是否成功
        String keyResult = Dunsdk.setKey(key);
        // "".equals also treats a null reply as an invalid key.
        if (!"".equals(keyResult)) {
            String errorMsg = "盾key无效:" + key;
            resultCallBack.onResult(2, 1, errorMsg);
            return;
        }

        // 保存密钥到内部变量
        dunKey = key;
        StorageHelper.putString(SkyShieldTool.getInstance().application, key,
                "DunKey_last" + SkyShieldTool.getInstance().appId);
        // 记录当前平台信息
        logcatCallBack.callbackLogsStr(2, "盾当前平台:" + Dunsdk.platform());

        // 设置盾的日志回调
        Dunsdk.setLoggerWriter(message -> {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            // Posting moves every shield log line onto the main thread, whatever thread the SDK
            // writes from.
            handler.post(new LoggerWriterRunnable(logcatCallBack, message));
        });

        logcatCallBack.callbackLogsStr(2, "盾正在启动");
        Dunsdk.asyncStart(new InitCallback(this, logcatCallBack, resultCallBack));

    }

    /**
     * Starts a proxy on a free port for each non-empty line of content and checks their local URLs
     * through checkProxyLines. If none start, checking is cleared and code 1 is reported. For
     * example, "a\n\nb" proxies two lines, because the empty middle line is skipped.
     */
    public final void checkLines(boolean directMode, String content, CheckModel checkModel,
            SkyShieldResultCallBack resultCallBack, SkyShieldLogcatCallBack logcatCallBack) {
        // 设置检查状态
        checking = true;

        // 确保代理服务器将Map已初始化
        if (proxyServers == null) {
            proxyServers = new HashMap<>();
        }

        // 分割内容为行列表
        ArrayList<String> lines = new ArrayList<>(Arrays.asList(content.split("\n")));
        // This local shadows the proxyHosts field and collects local proxy URLs.
        ArrayList<String> proxyHosts = new ArrayList<>();

        // 为每个非空行获取或创建代理服务器
        for (String line : lines) {
            if (!line.isEmpty()) {
                ProxyServer proxy = getOrCreateProxy(0, line);
                if (proxy != null) {
                    proxyHosts.add(proxy.getLocalUrl());
                }
            }
        }

        // 记录线路检测信息
        if (logcatCallBack != null) {
            logcatCallBack.callbackLogsStr(2, "线路检测" + proxyHosts.size());
        }

        if (!proxyHosts.isEmpty()) {
            // 执行域名检查
            checkProxyLines(checkModel, resultCallBack, proxyHosts, logcatCallBack, directMode);
        } else {
            // 没有可用线路
            if (logcatCallBack != null) {
                logcatCallBack.callbackLogsStr(2, "线路为空");
            }
            checking = false;
            if (resultCallBack != null) {
                resultCallBack.onResult(1, 0, "线路为空");
            }
        }

    }

    /**
     * Checks proxies that are already running; checkLines ends here too. LineCheckCallback clears
     * the checking flag.
     */
    public final void checkProxyLines(CheckModel checkModel, SkyShieldResultCallBack resultCallBack,
            List<String> localProxyUrls, SkyShieldLogcatCallBack logcatCallBack, boolean directMode) {
        // Set here as well, because this method is also called directly and not only from
        // checkLines.
        checking = true;
        // The copy is what both the domain check and LineCheckCallback's failure log use.
        ArrayList<String> urls = new ArrayList<>(localProxyUrls);
        domainManager.checkDomains(urls, checkModel,
                new LineCheckCallback(this, resultCallBack, urls, logcatCallBack, directMode), logcatCallBack);
    }

    /**
     * One attempt at fetching key. It lowers the HTTP timeout to 10000 ms, arms a retry on the
     * main looper after that delay, and starts the request with an OssUrlCallBack that shares a
     * fresh AtomicBoolean, so the retry fires only if this attempt got no answer.
     */
    public final void fetchHost(final String key, final SkyShieldResultCallBack resultCallBack, final int retryCount) {
        if (logcatCallBack != null) {
            logcatCallBack.callbackLogsStr(2, "正在准备获取.."+key);
        }
        // 重置超时时间
        SkyHttpClient.timeOutNum = 10000;

        // 标记是否已获取内容
        final AtomicBoolean fetched = new AtomicBoolean(false);
        // 设置超时重试
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The delay is timeOutNum as read at post time, 10000 ms unless another thread changed it.
        mainHandler.postDelayed(new Runnable() {
            public void run() {
                retryFetch(fetched, retryCount, key, resultCallBack);
            }
        }, SkyHttpClient.timeOutNum);

        // 发起网络请求获取内容
        SkyHttpUtil.getOSSURLApi(application, appId, ossDomains, githubUrls, extraUrls, buildUrlHostModels(), key,
                new OssUrlCallBack(this, fetched, key, resultCallBack));

    }

    /**
     * retryCount counts retries already made. With 3, a timeout with no answer only shows the
     * toast and does not fetch again.
     */
    public final void retryFetch(AtomicBoolean fetched, int retryCount, String key,
            SkyShieldResultCallBack resultCallBack) {
        // For example, an attempt that never answers is retried as attempts 1, 2 and 3, about 10 s
        // apart, so roughly 40 s pass before the toast.
        if (!fetched.get() && retryCount < 3) {
            if (logcatCallBack != null) {
                logcatCallBack.callbackLogsStr(2, "超时，重新请求 (" + (retryCount + 1) + "/3): " + key);
            }

            fetchHost(key, resultCallBack, retryCount + 1);
        } else if (!fetched.get()) {
            // 所有重试均失败，显示错误信息

            Toast.makeText(application, "Please restart the app.", Toast.LENGTH_SHORT).show();
        }

    }
}
