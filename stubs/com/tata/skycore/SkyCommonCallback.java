// Stand-in for the shield's core library (com.tata.skycore), written from its callers in cn.alnozo.skyshield.
package com.tata.skycore;

/** One-value callback of the core library. */
public interface SkyCommonCallback {
    void callback(Object value);
}
