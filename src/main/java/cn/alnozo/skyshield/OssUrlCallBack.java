/*
 * Handles one fetch attempt of a named config through the core HTTP utility. The shared
 * AtomicBoolean lets only the first response act, and also tells retryFetch that this attempt
 * answered. Good content is cached per app in preferences and reported as code 0. Bad content
 * falls back to that cache, and with no cache entry code 1 is reported. The second result argument
 * is 1 only for "ccnew".
 */
package cn.alnozo.skyshield;

import android.text.TextUtils;

import com.tata.skycore.SkyCommonCallback;

import java.util.concurrent.atomic.AtomicBoolean;

final class OssUrlCallBack implements SkyCommonCallback {
    public final SkyShieldTool tool;
    public final AtomicBoolean fetched;
    public final String key;
    public final SkyShieldResultCallBack resultCallBack;

    public OssUrlCallBack(SkyShieldTool skyShieldTool, AtomicBoolean atomicBoolean, String str, SkyShieldResultCallBack skyShieldResultCallBack) {
        this.tool = skyShieldTool;
        this.fetched = atomicBoolean;
        this.key = str;
        this.resultCallBack = skyShieldResultCallBack;
    }

    @Override
    public final void callback(Object content) {
        String contentStr = (String) content;
        // compareAndSet turns any later callback for the same attempt into a no-op.
        if (this.fetched.compareAndSet(false, true)) {
            // Empty text, or text containing "404:", counts as a failed fetch.
            if (!TextUtils.isEmpty(contentStr) && !contentStr.contains("404:")) {
                if (this.tool.logcatCallBack != null) {
                    this.tool.logcatCallBack.callbackLogsStr(2, "获取 " + this.key + " 成功");
                }
                // The preference key is the config key plus appId; for example, "ccnew" with app
                // "A1" gives "ccnewA1", the same key the fallback below reads.
                SkyShieldTool.putPref(this.key + SkyShieldTool.getInstance().appId, contentStr);
                if (this.resultCallBack != null) {
                    this.resultCallBack.onResult(0, this.key.equals("ccnew") ? 1 : 0, contentStr);
                }
                return;
            }
            String cachedContent = SkyShieldTool.getPrefs().getString(this.key + SkyShieldTool.getInstance().appId, "");
            if (!TextUtils.isEmpty(cachedContent)) {
                if (this.tool.logcatCallBack != null) {
                    this.tool.logcatCallBack.callbackLogsStr(2, "获取 " + this.key + " 失败，使用缓存");
                }
                if (this.resultCallBack != null) {
                    this.resultCallBack.onResult(0, this.key.equals("ccnew") ? 1 : 0, cachedContent);
                }
                return;
            }
            if (this.tool.logcatCallBack != null) {
                this.tool.logcatCallBack.callbackLogsStr(2, "获取 " + this.key + " 失败，请检查配置");
            }
            if (this.resultCallBack != null) {
                this.resultCallBack.onResult(1, this.key.equals("ccnew") ? 1 : 0, "获取 " + this.key + " 失败");
            }
        }
    }
}
