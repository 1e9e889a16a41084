package cn.alnozo.skyshield;

/**
 * Discards logs.
 */
class SilentLogcatCallBack implements SkyShieldLogcatCallBack {
    public SilentLogcatCallBack() {
    }

    @Override
    public void callbackLogsStr(int level, String msg) {
        // 不执行任何操作
    }
}
