// Stand-in for the shield's core library (com.tata.skycore), written from its callers in cn.alnozo.skyshield.
package com.tata.skycore.http;

/** Holds the timeout, in ms, of the core library's downloads. */
public class SkyHttpClient {
    public static int timeOutNum;
}
