/*
 * Adapts a SkyShieldLogcatCallBack to the core library's log interface. fetchConfig installs it as
 * the tool's logger, and each line goes through dispatchLog, which may rewrite level 0 and 1
 * messages before forwarding.
 */
package cn.alnozo.skyshield;

import com.tata.skycore.SkyLogcatCallBack;

final class LogcatForwarder implements SkyLogcatCallBack {
    public final SkyShieldTool tool;
    public final SkyShieldLogcatCallBack logcatCallBack;

    public LogcatForwarder(SkyShieldTool skyShieldTool, SkyShieldLogcatCallBack skyShieldLogcatCallBack) {
        this.tool = skyShieldTool;
        this.logcatCallBack = skyShieldLogcatCallBack;
    }

    @Override // com.tata.skycore.SkyLogcatCallBack
    public final void callbackLogsStr(int level, String message) {
        SkyShieldTool.dispatchLog(this.tool, this.logcatCallBack, level, message);
    }
}
