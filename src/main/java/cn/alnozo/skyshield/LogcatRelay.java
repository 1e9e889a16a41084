/*
 * Log sink for the core HTTP utility, set by fetchConfig. It reads the tool's logger on each call,
 * so a later replacement takes effect at once.
 */
package cn.alnozo.skyshield;

import com.tata.skycore.SkyLogcatCallBack;

class LogcatRelay implements SkyLogcatCallBack {
    public final SkyShieldTool tool;

    public LogcatRelay(SkyShieldTool skyShieldTool) {
        this.tool = skyShieldTool;
    }

    @Override
    public void callbackLogsStr(int logLevel, String logMessage) {
        if (tool.logcatCallBack != null) {
            tool.logcatCallBack.callbackLogsStr(logLevel, logMessage);
        }
    }
}
