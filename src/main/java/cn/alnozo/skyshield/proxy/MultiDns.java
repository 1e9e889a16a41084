/*
 * Resolves hostnames for OkHttp in stages and returns at the first stage that produces an answer.
 * Loopback, private-range and literal IP strings go straight to InetAddress.getByName. Other names
 * are checked against a static LRU cache with a five-minute lifetime, then sent to each configured
 * resolver in list order, and finally to the system resolver. Non-empty results from the last two
 * stages are cached and shared by every instance. When nothing succeeds, the last
 * UnknownHostException seen is thrown, or a new one naming the host.
 */
package cn.alnozo.skyshield.proxy;

import android.util.LruCache;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;

public class MultiDns implements Dns {
    /**
     * Order matters: the loop in lookup stops at the first resolver that returns without throwing.
     */
    public final ArrayList<? extends Dns> resolvers;
    /**
     * Static, so all instances share it. It holds up to 100 hostnames, evicts the least recently
     * used, and is keyed by the exact hostname string.
     */
    public static final LruCache<String, CacheEntry> dnsCache = new LruCache<>(100);
    /**
     * Five minutes, which is 300000 ms.
     */
    public static final long cacheExpiryMillis = TimeUnit.MINUTES.toMillis(5);
    
    public static class CacheEntry {
        public final List<InetAddress> addresses;
        /**
         * Wall-clock time from System.currentTimeMillis when the entry was stored, compared
         * against cacheExpiryMillis.
         */
        public final long cachedAt;
        
        public CacheEntry(List<InetAddress> addresses, long cachedAt) {
            this.addresses = addresses;
            this.cachedAt = cachedAt;
        }
    }

    public MultiDns(ArrayList<? extends Dns> resolvers) {
        this.resolvers = resolvers;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // 本地地址直接返回，不使用DNS解析
        if (hostname != null && !hostname.isEmpty()) {
            // 172.16.0.0 - 172.31.255.255 为私有地址段
            boolean isPrivate172 = false;
            if (hostname.startsWith("172.")) {
                try {
                    String[] parts = hostname.split("\\.");
                    if (parts.length > 1) {
                        int secondOctet = Integer.parseInt(parts[1]);
                        isPrivate172 = secondOctet >= 16 && secondOctet <= 31;
                    }
                } catch (NumberFormatException e) {
                }
            }
            // These are plain string checks (prefix or equality), so any hostname starting with
            // "10." or "127." takes this path.
            if (hostname.equalsIgnoreCase("localhost") || 
                hostname.startsWith("127.") || 
                hostname.startsWith("10.") || 
                hostname.startsWith("192.168.") || 
                isPrivate172 ||
                hostname.equals("0.0.0.0") ||
                hostname.equals("::1") ||
                hostname.equals("0:0:0:0:0:0:0:1")) {
                try {
                    return Collections.singletonList(InetAddress.getByName(hostname));
                } catch (UnknownHostException e) {
                    throw e;
                }
            }
        }

        // 检查是否是IP地址
        if (hostname != null && !hostname.isEmpty() &&
            (hostname.matches("^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])$") || 
            hostname.contains(":") && !hostname.contains("."))) {
            // 直接返回IP地址，不使用DNS解析
            try {
                return Collections.singletonList(InetAddress.getByName(hostname));
            } catch (UnknownHostException e) {
                throw e;
            }
        }

        // 检查本地DNS缓存
        CacheEntry cacheEntry = dnsCache.get(hostname);
        if (cacheEntry != null) {
            // 检查缓存是否过期
            if (System.currentTimeMillis() - cacheEntry.cachedAt < cacheExpiryMillis) {
                return cacheEntry.addresses;
            } else {
                // 缓存过期，移除
                dnsCache.remove(hostname);
            }
        }

        // 1. 首先尝试使用自定义DNS解析器
        UnknownHostException lastException = null;
        // Resolvers are tried in list order; the first one that does not throw wins, even with an
        // empty or null result.
        for (Dns dns : resolvers) {
            try {
                List<InetAddress> result = dns.lookup(hostname);
                // 缓存成功的解析结果
                if (result != null && !result.isEmpty()) {
                    // Empty or null results are returned but not cached, so the next call asks the
                    // resolvers again.
                    dnsCache.put(hostname, new CacheEntry(result, System.currentTimeMillis()));
                }
                return result;
            } catch (UnknownHostException ex) {
                // Remembered so that a total failure rethrows the most recent resolver error, and
                // the next resolver is tried.
                lastException = ex;
            }
        }

        // 2. 如果自定义DNS解析器失败，使用系统DNS
        try {
            // Reached only when every configured resolver threw, or the list is empty.
            List<InetAddress> result = Dns.SYSTEM.lookup(hostname);
            // 缓存成功的解析结果
            if (result != null && !result.isEmpty()) {
                dnsCache.put(hostname, new CacheEntry(result, System.currentTimeMillis()));
                return result;
            }
        } catch (UnknownHostException e) {
            // An empty system result skips caching and also falls through to the throw below.
            lastException = e;
        }
        // 如果所有DNS解析都失败，抛出最后一个异常
        throw lastException != null ? lastException : new UnknownHostException(hostname);
    }
    
}
