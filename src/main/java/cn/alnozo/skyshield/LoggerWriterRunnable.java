/*
 * Posted to the main thread by the logger writer that initDunSdk registers. It prefixes each
 * shield line and forwards it at level 0, and does nothing without a callback.
 */
package cn.alnozo.skyshield;

final class LoggerWriterRunnable implements Runnable {
    public final SkyShieldLogcatCallBack logcatCallBack;
    public final String message;

    public LoggerWriterRunnable(SkyShieldLogcatCallBack skyShieldLogcatCallBack, String str) {
        this.logcatCallBack = skyShieldLogcatCallBack;
        this.message = str;
    }

    @Override
    public final void run() {
        if (this.logcatCallBack != null) {
            this.logcatCallBack.callbackLogsStr(0, "盾日志:" + this.message);
        }
    }
}
