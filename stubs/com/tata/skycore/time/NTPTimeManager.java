// Stand-in for the shield's core library (com.tata.skycore), written from its callers in cn.alnozo.skyshield.
// An SNTP client over UDP. The system property skycore.ntp.servers ("host:port,...") replaces the
// server list, so that runs and tests ask this machine only.
package com.tata.skycore.time;

import android.content.Context;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NTPTimeManager {
    public static boolean enableTime2;
    private static NTPTimeManager instance;
    private List<String> servers = new ArrayList<>();

    public interface NetworkTimeCallback {
        void onResult(int resultCode, long result, long diffValue, String errValue);
    }

    public static synchronized NTPTimeManager getInstance(Context context) {
        if (instance == null) instance = new NTPTimeManager();
        return instance;
    }

    public void setCustomNTPServers(List<String> list) {
        servers = new ArrayList<>(list);
    }

    /** Asks each server in turn; code 0 with the network time in ms, or 1 with the last error. */
    public void getNetworkTime(NetworkTimeCallback cb) {
        String override = System.getProperty("skycore.ntp.servers");
        List<String> list = override != null ? Arrays.asList(override.split(",")) : new ArrayList<>(servers);
        new Thread(() -> {
            String err = "no server";
            for (String server : list) {
                try {
                    long before = System.currentTimeMillis();
                    long time = query(server.trim());
                    long after = System.currentTimeMillis();
                    cb.onResult(0, time + (after - before) / 2, after - before, "");
                    return;
                } catch (Exception e) {
                    err = server + ": " + e;
                }
            }
            cb.onResult(1, 0, 0, err);
        }, "sky-ntp").start();
    }

    private static long query(String server) throws Exception {
        int colon = server.lastIndexOf(':');
        String host = colon > 0 ? server.substring(0, colon) : server;
        int port = colon > 0 ? Integer.parseInt(server.substring(colon + 1)) : 123;
        byte[] buf = new byte[48];
        buf[0] = 0x1B; // version 3, client mode
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(2000);
            socket.send(new DatagramPacket(buf, buf.length, InetAddress.getByName(host), port));
            DatagramPacket reply = new DatagramPacket(new byte[48], 48);
            socket.receive(reply);
            byte[] b = reply.getData();
            long seconds = 0, fraction = 0;
            for (int i = 40; i < 44; i++) seconds = (seconds << 8) | (b[i] & 0xff);
            for (int i = 44; i < 48; i++) fraction = (fraction << 8) | (b[i] & 0xff);
            return (seconds - 2208988800L) * 1000 + fraction * 1000 / 0x100000000L;
        }
    }
}
