/*
 * Step in the shield start chain. When the network check reports a connection, it fetches the
 * "ccnew" config and hands the result to InitConfigResultCallBack. Otherwise it polls again after
 * 100 ms through NetworkRetryRunnable, with no cap on attempts.
 */
package cn.alnozo.skyshield;

import com.tata.skycore.SkyCommonCallback;

final class NetworkCheckCallback implements SkyCommonCallback {
    public final SkyShieldTool tool;
    public final SkyShieldLogcatCallBack logcatCallBack;
    public final SkyShieldResultCallBack resultCallBack;

    public NetworkCheckCallback(SkyShieldTool skyShieldTool, SkyShieldLogcatCallBack skyShieldLogcatCallBack, SkyShieldResultCallBack skyShieldResultCallBack) {
        this.tool = skyShieldTool;
        this.logcatCallBack = skyShieldLogcatCallBack;
        this.resultCallBack = skyShieldResultCallBack;
    }

    @Override
    public final void callback(Object hasNetwork) {
        // checkNetwork always passes a boxed boolean, so the cast holds for calls from it.
        if (((Boolean) hasNetwork).booleanValue()) {
            if (this.logcatCallBack != null) {
                this.logcatCallBack.callbackLogsStr(2, "准备初始化盾配置");
            }
            SkyShieldTool.getInstance().fetchConfig("ccnew", new InitConfigResultCallBack(this), this.logcatCallBack);
            return;
        }
        SkyShieldTool.getInstance().handler.postDelayed(new NetworkRetryRunnable(this), 100L);
    }
}
