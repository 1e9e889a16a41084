/*
 * Log sink that drops every message; ProxyKeepAliveTask passes it for background checks.
 */
package cn.alnozo.skyshield;

class EmptyLogcatCallBack implements SkyShieldLogcatCallBack {
    public EmptyLogcatCallBack() {
    }

    @Override
    public void callbackLogsStr(int level, String msg) {
        // 空实现，用于保活检测
    }
}
