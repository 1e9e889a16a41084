// Stand-in for GSYVideoPlayer, which the registry does not serve: the called members only.
package com.shuyu.gsyvideoplayer.cache;

/** Names the proxy cache for CacheFactory. */
public class ProxyCacheManager {
}
