/*
 * Passes shield log lines to whatever log callback the singleton holds at call time, and drops
 * them when none is set.
 */
package cn.alnozo.skyshield;

class InitLogcatForwarder implements SkyShieldLogcatCallBack {
    public InitLogcatForwarder() {
    }

    @Override
    public void callbackLogsStr(int logLevel, String logMessage) {
        if (SkyShieldTool.getInstance().logcatCallBack != null) {
            SkyShieldTool.getInstance().logcatCallBack.callbackLogsStr(logLevel, logMessage);
        }
    }
}
