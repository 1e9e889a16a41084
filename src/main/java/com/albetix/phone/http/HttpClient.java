/*
 * Builds OkHttp clients, hands them out through one lazily created HttpClient singleton, and uses
 * them for requests to the app's API and for WebView loads. Each of the three static getters
 * builds its client once from its own builder, with names resolved through the DNS-over-HTTPS
 * endpoints in dnsLists, which the constructor fills. Each getter then installs its client on the
 * OkGo singleton, so get and post run on whichever client the latest getter installed.
 * lookupReplaceHostToIpFromUrl swaps a URL's domain for a resolved IP and records the domain in
 * sResolvedHosts, which verifyHost checks when a certificate does not name the IP that was
 * dialled. fetchForWebView relays a WebView request through the client that has no
 * ParamsInterceptor.
 */
package com.albetix.phone.http;

import android.net.Uri;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.MemoryCookieStore;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.albetix.phone.AppConfig;
import cn.alnozo.skyshield.proxy.MultiDns;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.http.Interceptor.ParamsInterceptor;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.CipherSuite;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Dispatcher;
import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.dnsoverhttps.DnsOverHttps;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClient {
    private static String TAG = "HttpClient";
    /**
     * 15 000 ms, used for connect, read and write on the getInstance client only.
     */
    private static final int TIMEOUT = 1000 * 15; //超时时间
    /**
     * 5 000 ms, used by both the timeout-check client and the no-interceptor client.
     */
    private static final int SHORT_TIMEOUT = 1000 * 5; //超时时间
    /**
     * Both OkGo fields are filled from OkGo.getInstance(), so they hold the same library
     * singleton, and the OkHttpClient set on it last is the one OkGo-built requests use.
     */
    private OkGo okgoClient;
    private OkGo okgoNoInterceptorClient;

    private String mUrl;
    private String mLanguage;
    /**
     * Built once by getInstance; cancel looks up tags only on this client's dispatcher.
     */
    private OkHttpClient mOkHttpClient;
    private OkHttpClient mTimeOutCheckClient;
    private OkHttpClient mNoInterceptorClient;

    /**
     * Read on every client build and on every lookupReplaceHostToIpFromUrl call; an empty list
     * turns off both DoH resolution and host replacement.
     */
    public static List<String> getDnsLists() {
        return dnsLists;
    }

	/**
	 * Replacing the list after a getter has built its client affects only later builds and
	 * lookups, not clients already built.
	 */
	public static void setDnsLists(List<String> dnsLists) {
		HttpClient.dnsLists = dnsLists;
	}

	/**
	 * Built lazily from AppConfig.getHost() on first read unless setUrl ran first; get and post
	 * append the service name, e.g. host + "/api/public/?service=" + "Foo.bar".
	 */
	public String getUrl() {
        if (mUrl==null){
            mUrl=AppConfig.getHost() + "/api/public/?service=";
        }
		return mUrl;
	}

	public void setUrl(String mUrl) {
		this.mUrl = mUrl;
	}
	private static HttpClient sInstance;
    /**
     * Endpoints the constructor puts into dnsLists; their order is kept in the resolver list
     * handed to MultiDns.
     */
    private static String aliDNS = "https://YOUR_ACCOUNT_ID.alidns.com/dns-query";
    private static String tencentDNS = "https://doh.pub/dns-query";

    /**
     * Starts as an empty fixed-size list and is overwritten by the constructor when the singleton
     * is first created.
     */
    private static List<String> dnsLists = Arrays.asList();

    /**
     * Private, so instances come only from the static getters; it overwrites any list passed to
     * setDnsLists before the first getter ran.
     */
    private HttpClient() {
        setDnsLists(Arrays.asList(
                aliDNS,
                tencentDNS
        ));
    }

    /**
     * Returns the singleton, creating it under the class lock if needed, but builds no OkHttp
     * client and leaves OkGo untouched.
     */
    public static HttpClient InstanceGet() {
        if (null == sInstance) {
            synchronized (HttpClient.class) {
                if (null == sInstance) {
                    sInstance = new HttpClient();
                }
            }
        }
        return sInstance;
    }


    /**
     * Instance field, unlike builder2 and builder3; once set, the build block in getInstance is
     * skipped on later calls.
     */
    private OkHttpClient.Builder builder1;
    /**
     * Ensures the singleton exists and builds the 15-second client with ParamsInterceptor on the
     * first call only. On every call it reinstalls that client on OkGo with caching and retries
     * off.
     */
    public static HttpClient getInstance() {
        if (null == sInstance) {
            synchronized (HttpClient.class) {
                if (null == sInstance) {
                    sInstance = new HttpClient();
                }
            }
        }
            if (sInstance.builder1 == null) {
                sInstance.builder1 = new OkHttpClient.Builder()
                        .hostnameVerifier(HttpClient::verifyHost);//校验服务器主机名
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> {
                });
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
                ParamsInterceptor paramsInterceptor = new ParamsInterceptor();
                sInstance.builder1.addInterceptor(paramsInterceptor);
                // Each endpoint becomes a DnsOverHttps resolver sharing one uncached bootstrap
                // client, which itself reaches the endpoints through system DNS.
                if (!getDnsLists().isEmpty()) {
                    OkHttpClient dohClient = new OkHttpClient.Builder()
                            .cache(null)
                            .build();
                    ArrayList<Dns> listDns = new ArrayList<Dns>();
                    for (int i = 0; i < getDnsLists().size(); i++) {
                        DnsOverHttps dnsOverHttps = new DnsOverHttps.Builder()
                                .client(dohClient)
                                .url(HttpUrl.get(getDnsLists().get(i)))
                                .build();
                        listDns.add(dnsOverHttps);
                    }
                    MultiDns multiDns = new MultiDns(listDns);
                    sInstance.builder1.dns(multiDns);
                }
                // With proxyNone set, connections bypass any system proxy.
                if (AppConfig.proxyNone) {
                    sInstance.builder1.proxy(Proxy.NO_PROXY);
                }

                // Keeps up to 80 idle connections, and each one is evicted after 30 seconds
                // unused.
                ConnectionPool pool = new ConnectionPool(80, 30, TimeUnit.SECONDS);
                // 设置连接池
                sInstance.builder1.connectionPool(pool);
                /**
                 * 关于OKHttp的线程池，这里做一个简单的解释，有优化非常大的*坑***懂原理和不懂原理所造成的差异非常大
                 * 对于Request请求而言，无论访问的是不是同一个IP都是共用的OkHttp的线程池
                 * 即，如果你频繁访问同一个服务时，没有做代码优化，那么线程池非常容易超过限制。
                 *
                 * 而针对于同一IP，最大请求并发执行的量目前OKHttp限制是5，包括Get请求同属
                 *
                 * 所以本例中使用上限线程数，使之不会超限，可以进行更高效的访问。
                 */
                Dispatcher dispatcher = new Dispatcher();
                // Raises OkHttp's defaults of 64 total and 5 per-host concurrent calls; calls
                // beyond these limits wait in the dispatcher queue.
                dispatcher.setMaxRequests(160);//最大并发请求数
                dispatcher.setMaxRequestsPerHost(80);//每个主机最大请求数
                sInstance.builder1.dispatcher(dispatcher);

                // Cookies live only in memory, so they are lost when the process ends, and each
                // built client keeps its own store.
                sInstance.builder1.connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                        .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                        .writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                        //使用OkGo库管理 cookie
                        .cookieJar(new CookieJarImpl(new MemoryCookieStore()))
                        //断开重连
                        .retryOnConnectionFailure(true);

                try {
                    // Replaces the method-reference verifier set when the builder was created;
                    // both delegate to verifyHost.
                    sInstance.builder1.hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return verifyHost(hostname, session);
                        }
                    });
                    // Allows TLS 1.2 down to 1.0 with the listed suites, and the CLEARTEXT spec
                    // beside it keeps plain http URLs usable.
                    ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                            .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                            .cipherSuites(
                                    //ssl 证书需要加入 tls 算法
                                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                                    CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,

                                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                                    CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256,
                                    CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA,
                                    CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA

                            )
                            .build();
                    sInstance.builder1.connectionSpecs(Arrays.asList(
                            cs,
                            ConnectionSpec.CLEARTEXT));
                } catch (Exception e) {
                }

                // Built once; later calls reuse it even if dnsLists or AppConfig.proxyNone change.
                sInstance.mOkHttpClient = sInstance.builder1.build();
            }
            if (null == sInstance.okgoClient) {
            sInstance.okgoClient = OkGo.getInstance().init(MyApplicationAssistant.sInstance);
        }
        // Runs on every call, so calling getInstance after another getter switches OkGo back to
        // mOkHttpClient.
        sInstance.okgoClient.setOkHttpClient(sInstance.mOkHttpClient) .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(0)             //缓存时间
                .setRetryCount(0);			 //重试次数
        return sInstance;
    }

    /**
     * Static, unlike builder1; once non-null, getInstanceTimeOutCheck skips its build block.
     */
    static OkHttpClient.Builder builder2;

    /**
     * Same build as getInstance but with 5-second timeouts, stored in mTimeOutCheckClient and
     * installed on OkGo on every call.
     */
    public static HttpClient getInstanceTimeOutCheck() {
        if (null == sInstance) {
            synchronized (HttpClient.class) {
                if (null == sInstance) {
                    sInstance = new HttpClient();
                }
            }
        }
        if (builder2 == null) {
            builder2 = new OkHttpClient.Builder()
                    .hostnameVerifier(HttpClient::verifyHost);//校验服务器主机名
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> {
            });
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            ParamsInterceptor paramsInterceptor = new ParamsInterceptor();
            builder2.addInterceptor(paramsInterceptor);
            if (!getDnsLists().isEmpty()) {
                OkHttpClient dohClient = new OkHttpClient.Builder()
                        .cache(null)
                        .build();
                ArrayList<Dns> listDns = new ArrayList<Dns>();
                for (int i = 0; i < getDnsLists().size(); i++) {
                    DnsOverHttps dnsOverHttps = new DnsOverHttps.Builder()
                            .client(dohClient)
                            .url(HttpUrl.get(getDnsLists().get(i)))
                            .build();
                    listDns.add(dnsOverHttps);
                }
                MultiDns multiDns = new MultiDns(listDns);
                builder2.dns(multiDns);
            }
            if (AppConfig.proxyNone) {
                builder2.proxy(Proxy.NO_PROXY);
            }

            ConnectionPool pool = new ConnectionPool(80, 30, TimeUnit.SECONDS);
            // 设置连接池
            builder2.connectionPool(pool);
            /**
             * 关于OKHttp的线程池，这里做一个简单的解释，有优化非常大的*坑***懂原理和不懂原理所造成的差异非常大
             * 对于Request请求而言，无论访问的是不是同一个IP都是共用的OkHttp的线程池
             * 即，如果你频繁访问同一个服务时，没有做代码优化，那么线程池非常容易超过限制。
             *
             * 而针对于同一IP，最大请求并发执行的量目前OKHttp限制是5，包括Get请求同属
             *
             * 所以本例中使用上限线程数，使之不会超限，可以进行更高效的访问。
             */
            Dispatcher dispatcher = new Dispatcher();
            dispatcher.setMaxRequests(160);//最大并发请求数
            dispatcher.setMaxRequestsPerHost(80);//每个主机最大请求数
            builder2.dispatcher(dispatcher);

            // The 5-second limits are the only setting that differs from the getInstance build.
            builder2.connectTimeout(SHORT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(SHORT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(SHORT_TIMEOUT, TimeUnit.MILLISECONDS)
                    //使用OkGo库管理 cookie
                    .cookieJar(new CookieJarImpl(new MemoryCookieStore()))
                    //断开重连
                    .retryOnConnectionFailure(true);

            try {
                builder2.hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return verifyHost(hostname, session);
                    }
                });
                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                        .cipherSuites(
                                //ssl 证书需要加入 tls 算法
                                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                                CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,

                                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                                CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                                CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256,
                                CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA,
                                CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA

                        )
                        .build();
                builder2.connectionSpecs(Arrays.asList(
                        cs,
                        ConnectionSpec.CLEARTEXT));
            } catch (Exception e) {
            }

            sInstance.mTimeOutCheckClient = builder2.build();
        }
        if (null == sInstance.okgoClient) {
            sInstance.okgoClient = OkGo.getInstance().init(MyApplicationAssistant.sInstance);
        }
        // Shares okgoClient with getInstance, so this displaces the 15-second client until
        // getInstance runs again.
        sInstance.okgoClient.setOkHttpClient(sInstance.mTimeOutCheckClient) .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(0)             //缓存时间
                .setRetryCount(0);			 //重试次数
        return sInstance;
    }

    /**
     * 构建GET请求
     *
     * @param url  接口名
     * @param mTag 请求标签
     * @return 请求对象
     */
    public GetRequest<JsonBean> get(String url, String mTag) {
        // Example: with the default base and url "Foo.bar", the request goes to
        // host/api/public/?service=Foo.bar, plus the language parameter.
        String reqUrl = getUrl() + url;
        GetRequest<JsonBean> s = OkGo.<JsonBean>get(reqUrl).headers("Connection", "keep-alive");
        s.tag(mTag);
        // mLanguage is whatever setLanguage last stored and stays null until it is called.
        s.params("language", mLanguage);
        return s;
    }

    /**
     * 构建POST请求
     *
     * @param url  接口名
     * @param mTag 请求标签
     * @return 请求对象
     */
    public PostRequest<JsonBean> post(String url, String mTag) {
        String reqUrl = getUrl() + url;
        PostRequest<JsonBean> s = OkGo.<JsonBean>post(reqUrl).headers("Connection", "keep-alive");
        s.tag(mTag);
        s.params("language", mLanguage);
        return s;
    }

    static OkHttpClient.Builder builder3;

    /**
     * Builds a 5-second client without ParamsInterceptor. Its okgoNoInterceptorClient field holds
     * the same OkGo singleton, so installing mNoInterceptorClient here also changes the client
     * that get and post use.
     */
    public static HttpClient getInstanceNoInterceptor() {
        if (null == sInstance) {
            synchronized (HttpClient.class) {
                if (null == sInstance) {
                    sInstance = new HttpClient();
                }
            }
        }
        if (builder3 == null) {
            builder3 = new OkHttpClient.Builder()
                    .hostnameVerifier(HttpClient::verifyHost);//校验服务器主机名
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> {
            });
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            if (!getDnsLists().isEmpty()) {
                OkHttpClient dohClient = new OkHttpClient.Builder()
                        .cache(null)
                        .build();
                ArrayList<Dns> listDns = new ArrayList<Dns>();
                for (int i = 0; i < getDnsLists().size(); i++) {
                    DnsOverHttps dnsOverHttps = new DnsOverHttps.Builder()
                            .client(dohClient)
                            .url(HttpUrl.get(getDnsLists().get(i)))
                            .build();
                    listDns.add(dnsOverHttps);
                }
                MultiDns multiDns = new MultiDns(listDns);
                builder3.dns(multiDns);
            }
            if (AppConfig.proxyNone) {
                builder3.proxy(Proxy.NO_PROXY);
            }

            ConnectionPool pool = new ConnectionPool(80, 30, TimeUnit.SECONDS);
            // 设置连接池
            builder3.connectionPool(pool);
            /**
             * 关于OKHttp的线程池，这里做一个简单的解释，有优化非常大的*坑***懂原理和不懂原理所造成的差异非常大
             * 对于Request请求而言，无论访问的是不是同一个IP都是共用的OkHttp的线程池
             * 即，如果你频繁访问同一个服务时，没有做代码优化，那么线程池非常容易超过限制。
             *
             * 而针对于同一IP，最大请求并发执行的量目前OKHttp限制是5，包括Get请求同属
             *
             * 所以本例中使用上限线程数，使之不会超限，可以进行更高效的访问。
             */
            Dispatcher dispatcher = new Dispatcher();
            dispatcher.setMaxRequests(160);//最大并发请求数
            dispatcher.setMaxRequestsPerHost(80);//每个主机最大请求数
            builder3.dispatcher(dispatcher);

            builder3.connectTimeout(SHORT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(SHORT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(SHORT_TIMEOUT, TimeUnit.MILLISECONDS)
                    //使用OkGo库管理 cookie
                    .cookieJar(new CookieJarImpl(new MemoryCookieStore()))
                    //断开重连
                    .retryOnConnectionFailure(true);

            try {
                builder3.hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return verifyHost(hostname, session);
                    }
                });
                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                        .cipherSuites(
                                //ssl 证书需要加入 tls 算法
                                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                                CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,

                                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                                CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                                CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256,
                                CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA,
                                CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA

                        )
                        .build();
                builder3.connectionSpecs(Arrays.asList(
                        cs,
                        ConnectionSpec.CLEARTEXT));
            } catch (Exception e) {
            }

            sInstance.mNoInterceptorClient = builder3.build();
        }
        if (null == sInstance.okgoNoInterceptorClient) {
            sInstance.okgoNoInterceptorClient = OkGo.getInstance().init(MyApplicationAssistant.sInstance);
        }
        sInstance.okgoNoInterceptorClient.setOkHttpClient(sInstance.mNoInterceptorClient) .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(0)             //缓存时间
                .setRetryCount(0);			 //重试次数
        return sInstance;
    }

    /**
     * 取消请求
     *
     * @param tag 请求标签
     */
    public void cancel(String tag) {
        // Only calls made on mOkHttpClient are matched; tagged calls on the other two clients are
        // not cancelled by this.
        OkGo.cancelTag(mOkHttpClient, tag);
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    /**
     * Calls getInstanceNoInterceptor first so the client exists; as a side effect, OkGo is
     * switched to this client.
     */
    public OkHttpClient getNoInterceptorClient() {
        getInstanceNoInterceptor();
        return mNoInterceptorClient;
    }

    /**
     * 解析URL并替换主机名
     *
     * @param url 原始URL
     * @return 替换后的URL
     */
    public String lookupReplaceHostToIpFromUrl(String url) {
        // The input comes back unchanged when it is empty, has no host, DoH is off, the lookup
        // returns nothing or any step throws.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String domainHost = getDomainHostFromUrl(url);
        if (domainHost == null) {
            return url;
        }
        if (HttpClient.getDnsLists().isEmpty()) {
            return url;
        }
        try {
            // The bootstrap client and resolvers are rebuilt on every call rather than reused from
            // the built clients.
            OkHttpClient dohClient = new OkHttpClient.Builder()
                    .build();
            ArrayList<Dns> listDns = new ArrayList<Dns>();
            for (int i = 0; i < HttpClient.getDnsLists().size(); i++) {
                DnsOverHttps dnsOverHttps = new DnsOverHttps.Builder()
                        .client(dohClient)
                        .url(HttpUrl.get(HttpClient.getDnsLists().get(i)))
                        .build();
                listDns.add(dnsOverHttps);
            }
            MultiDns multiDns = new MultiDns(listDns);
            List<InetAddress> listIpS = multiDns.lookup(domainHost);
            if (!listIpS.isEmpty()) {
                InetAddress ip = listIpS.get(0);
                if (ip != null) {
                    // Recorded before rewriting so that verifyHost accepts this domain's
                    // certificate when the IP-based URL is fetched.
                    sResolvedHosts.add(domainHost);
                    url = replaceUrlDomainWithIp(url, domainHost, ip.getHostAddress());
                }
            }
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * Grows for the life of the process and is never cleared in this class. The copy-on-write set
     * lets verifyHost iterate while another thread adds, and a domain added twice keeps one entry.
     */
    private static final Set<String> sResolvedHosts = new CopyOnWriteArraySet<>();

    private static boolean verifyHost(String hostname, SSLSession session) {
        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        if (verifier.verify(hostname, session)) {
            return true;
        }
        for (String host : sResolvedHosts) {
            if (verifier.verify(host, session)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for empty input or for a URL without an authority, such as "path/only"; parse
     * failures surface as RuntimeException.
     */
    public static String getDomainHostFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String host;
        try {
            // 解析URL
            Uri uri = Uri.parse(url);
            // 获取域名
            host = uri.getHost();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return host;
    }

    /**
     * Gives a single Host entry holding the domain, or an empty map when there is no host; any
     * exception, including the RuntimeException above, also yields the empty map.
     */
    public static Map<String, String> getHostHeaderFromUrl(String url) {
        Map<String, String> mMapHost = new HashMap<>();
        try {
            String host = getDomainHostFromUrl(url);
            if (host == null) {
                return mMapHost;
            }
            mMapHost.put("Host", host);
        } catch (Exception e) {
        }
        return mMapHost;
    }

    /**
     * 私有方法：替换URL中的域名为IP地址
     *
     * @param url          原始URL
     * @param domainHost   原始域名
     * @param newIpAddress 新的IP地址
     * @return 替换后的URL
     */
    private String replaceUrlDomainWithIp(String url, String domainHost, String newIpAddress) {
        // If any argument is empty, the URL is returned as given.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(domainHost) || TextUtils.isEmpty(newIpAddress)) {
            return url;
        }
        try {
            URL urlObject = new URL(url);
            String protocol = urlObject.getProtocol();
            // getPort is -1 when the URL names no port, so a default port stays implicit rather
            // than being written out.
            int port = urlObject.getPort();
            String path = urlObject.getPath();
            String query = urlObject.getQuery();
            String ref = urlObject.getRef();

            StringBuilder newUrlBuilder = new StringBuilder();
            newUrlBuilder.append(protocol).append("://");
            newUrlBuilder.append(newIpAddress);
            if (port != -1) {
                newUrlBuilder.append(":").append(port);
            }
            if (!TextUtils.isEmpty(path)) {
                newUrlBuilder.append(path);
            }
            if (!TextUtils.isEmpty(query)) {
                newUrlBuilder.append("?").append(query);
            }
            if (!TextUtils.isEmpty(ref)) {
                newUrlBuilder.append("#").append(ref);
            }

            return newUrlBuilder.toString();
        } catch (MalformedURLException e) {
        }
        // Reached only when java.net.URL rejects the input.
        return url;
    }

    /**
     * Whether a WebView's request header asks for a 304, which cannot be handed back to the
     * WebView; such headers are not sent on.
     */
    public static boolean isConditionalHeader(String name) {
        // Names are matched case-insensitively, so a lower-case if-none-match is caught too.
        return "If-None-Match".equalsIgnoreCase(name) || "If-Modified-Since".equalsIgnoreCase(name);
    }

    /** Sends a WebView's request and gives the answer in the WebView's form. */
    public android.webkit.WebResourceResponse fetchForWebView(android.webkit.WebResourceRequest request) throws java.io.IOException {
        String method = request.getMethod();
        // Methods that need a body get an empty one, because WebResourceRequest exposes no body
        // and OkHttp refuses such methods without one; a POST is therefore sent with zero bytes.
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl().toString())
                .method(method, okhttp3.internal.http.HttpMethod.requiresRequestBody(method) ? okhttp3.RequestBody.create(null, new byte[0]) : null);
        for (Map.Entry<String, String> header : request.getRequestHeaders().entrySet()) {
            if (isConditionalHeader(header.getKey())) continue;
            builder.header(header.getKey(), header.getValue());
        }
        // Runs synchronously on the calling thread, using the client without ParamsInterceptor,
        // and blocks until response headers arrive; IOExceptions propagate to the caller.
        okhttp3.Response response = getNoInterceptorClient().newCall(builder.build()).execute();
        Map<String, String> headers = new HashMap<>();
        // Keeps one value per name: response.header returns the last value of a repeated header,
        // so of two Set-Cookie lines only the second is kept.
        for (String name : response.headers().names()) {
            headers.put(name, response.header(name));
        }
        // A missing content type falls back to text/html, and a missing charset falls back to
        // UTF-8.
        okhttp3.MediaType type = response.body().contentType();
        java.nio.charset.Charset charset = type == null ? null : type.charset();
        // An empty reason phrase, as HTTP/2 responses carry, becomes OK because
        // WebResourceResponse rejects an empty one; the body stream is handed over unread for the
        // WebView to consume.
        return new android.webkit.WebResourceResponse(type == null ? "text/html" : type.type() + "/" + type.subtype(), charset == null ? "UTF-8" : charset.name(),
                response.code(), response.message().isEmpty() ? "OK" : response.message(), headers, response.body().byteStream());
    }
}
