/*
 * Log callback that drops every message passed to it.
 */
package cn.alnozo.skyshield;

class NullLogcatCallBack implements SkyShieldLogcatCallBack {
    public NullLogcatCallBack() {
    }

    @Override
    public void callbackLogsStr(int i, String s) {
        // Empty implementation
    }
}
