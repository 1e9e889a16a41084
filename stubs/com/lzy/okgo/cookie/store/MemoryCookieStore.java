// Stand-in for OkGo (com.lzy.okgo), which the registry does not serve: the called members only, over OkHttp.
package com.lzy.okgo.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/** Keeps the cookies per host in memory; a newer cookie replaces the one of the same name. */
public class MemoryCookieStore implements CookieStore {
    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> newCookies) {
        List<Cookie> list = cookies.computeIfAbsent(url.host(), h -> new ArrayList<>());
        for (Cookie cookie : newCookies) {
            list.removeIf(c -> c.name().equals(cookie.name()));
            list.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> list = cookies.get(url.host());
        if (list != null) {
            list.removeIf(c -> c.expiresAt() < System.currentTimeMillis());
            for (Cookie c : list) {
                if (c.matches(url)) result.add(c);
            }
        }
        return result;
    }
}
