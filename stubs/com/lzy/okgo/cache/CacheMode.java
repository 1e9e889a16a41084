// Stand-in for OkGo (com.lzy.okgo), which the registry does not serve: the called members only, over OkHttp.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
