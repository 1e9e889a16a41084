/*
 * Keeps the trace server address in a static field, which is null until setTraceUrl is called. It
 * also finds the device's first IPv4 address that is not loopback.
 */
package com.renvario.statisticslib.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The report's address and this device's IP.
 */
public class NetworkUtils {
    private static String mTraceUrl;

    public static String getTraceUrl() {
        return mTraceUrl;
    }

    public static void setTraceUrl(String traceUrl) {
        mTraceUrl = traceUrl;
    }

    /** The first IPv4 address of an interface that is not loopback, or "". */
    public static String getHostIP() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Interfaces and addresses are taken in the order the platform lists them, so
                    // the first match wins. IPv6 addresses never match.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // A failure while listing is only logged, and the method then returns the empty
            // string.
            TraceLog.d("getHostIP " + e);
        }
        return "";
    }
}
