/*
 * Posted by fetchConfig 100 ms after a call that found a fetch in progress. It calls fetchConfig
 * again with the same key and callbacks, which either starts the fetch or posts another retry.
 */
package cn.alnozo.skyshield;

final class RetryFetchRunnable implements Runnable {
    public final SkyShieldTool tool;
    public final String key;
    public final SkyShieldResultCallBack resultCallBack;
    public final SkyShieldLogcatCallBack logcatCallBack;

    /**
     * The parameters come in log-callback, result-callback, tool, key order, unlike the fields.
     */
    public RetryFetchRunnable(SkyShieldLogcatCallBack skyShieldLogcatCallBack, SkyShieldResultCallBack skyShieldResultCallBack, SkyShieldTool skyShieldTool, String str) {
        this.tool = skyShieldTool;
        this.key = str;
        this.resultCallBack = skyShieldResultCallBack;
        this.logcatCallBack = skyShieldLogcatCallBack;
    }

    @Override
    public final void run() {
        this.tool.fetchConfig(this.key, this.resultCallBack, this.logcatCallBack);
    }
}
