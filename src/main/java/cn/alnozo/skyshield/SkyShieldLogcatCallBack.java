package cn.alnozo.skyshield;

/**
 * Log sink of the shield; level 2 is the SDK's own log, levels 0 and 1 come from the core.
 */
public interface SkyShieldLogcatCallBack {
    /**
     * Level 2 messages arrive unchanged, while dispatchLog may decode levels 0 and 1 first.
     */
    void callbackLogsStr(int level, String msg);
}
