// Stand-in for the shield's core library (com.tata.skycore), written from its callers in cn.alnozo.skyshield.
package com.tata.skycore;

/** Log sink of the core library. */
public interface SkyLogcatCallBack {
    void callbackLogsStr(int level, String msg);
}
