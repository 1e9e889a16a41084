/*
 * Receives DomainRequestManager's verdict on the local proxy URLs. On success it keeps only the
 * proxy whose port ends the winning URL, stops and removes the others, and pins the winner to the
 * cached "webapi" port, rebuilding it there when the ports differ. On failure it reports code 1 in
 * direct mode; otherwise it drops every proxy and falls back to fetchWebApi. Both paths clear the
 * tool's checking flag last.
 */
package cn.alnozo.skyshield;

import cn.alnozo.skyshield.proxy.ProxyServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class LineCheckCallback implements DomainRequestManager.DomainCheckCallback {
    public final SkyShieldTool tool;
    public final SkyShieldResultCallBack resultCallBack;
    public final ArrayList<String> lineList;
    public final SkyShieldLogcatCallBack logcatCallBack;
    public final boolean directMode;

    public LineCheckCallback(SkyShieldTool skyShieldTool, SkyShieldResultCallBack skyShieldResultCallBack, ArrayList<String> arrayList, SkyShieldLogcatCallBack skyShieldLogcatCallBack, boolean directMode) {
        this.tool = skyShieldTool;
        this.resultCallBack = skyShieldResultCallBack;
        this.lineList = arrayList;
        this.logcatCallBack = skyShieldLogcatCallBack;
        this.directMode = directMode;
    }

    @Override
    public final void onSuccess(String str) {
        ArrayList<String> toRemove = new ArrayList<>();
        HashMap<String, ProxyServer> proxyServersCopy;
        synchronized (this.tool) {
            // The map is copied under the tool's lock, so the loop below can stop servers without
            // holding the lock.
            proxyServersCopy = new HashMap<>(this.tool.proxyServers);
        }
        ProxyServer bestProxy = null;
        for (Map.Entry<String, ProxyServer> entry : proxyServersCopy.entrySet()) {
            ProxyServer server = entry.getValue();
            String key = entry.getKey();
            // The result is the winning proxy's local URL, so its port ends it.
            if (server != null && str != null && str.endsWith(":" + server.port)) {
                // Records the winning line's map key, which is its target address, through
                // StorageHelper under the per-app "HostUrl_last" name.
                StorageHelper.putString(SkyShieldTool.getInstance().application, key, "HostUrl_last" + SkyShieldTool.getInstance().appId);
                bestProxy = server;
                // If several servers match, the last one visited in HashMap order becomes
                // bestProxy.
                continue;
            }
            server.stop();
            toRemove.add(key);
        }
        synchronized (this.tool) {
            for (String key : toRemove) {
                // Only the keys collected above are removed, so entries added by another thread in
                // the meantime survive.
                this.tool.proxyServers.remove(key);
            }
        }
        if (bestProxy != null) {
            int webApiPort = this.tool.getPortNum("webapi");
            // Zero means no port is cached yet, so the winner's port becomes the remembered one.
            // For example, a winner on 41000 with an empty cache stores 41000.
            if (webApiPort == 0) {
                this.tool.savePortNum("webapi", bestProxy.port);
            } else {
                String targetAddress = bestProxy.targetAddress;
                // A mismatch (for example cached 41000, winner on 52000) stops the winner and
                // recreates it on 41000, keeping the local address stable. If the recreate fails,
                // bestProxy becomes null and the check reports code 2.
                if (webApiPort != bestProxy.port) {
                    bestProxy.stop();
                    if (targetAddress != null) {
                        synchronized (this.tool) {
                            this.tool.proxyServers.remove(targetAddress);
                            bestProxy = this.tool.getOrCreateProxy(webApiPort, targetAddress);
                            if (bestProxy != null) {
                                str = bestProxy.getLocalUrl();
                            }
                        }
                    }
                }
            }
        }
        // With no proxy left for the winning line, the check counts as failed.
        if (bestProxy != null) {
            // Resetting makes the next scheduleCheck run without delay.
            this.tool.retryCount = 0;
        }
        if (this.resultCallBack != null) {
            // Code 0 carries the kept proxy's local URL; code 2 carries str exactly as received.
            this.resultCallBack.onResult(bestProxy != null ? 0 : 2, 0, bestProxy != null ? bestProxy.getLocalUrl() : str);
        }
        this.tool.checking = false;
    }

    @Override
    public final void onFail(String details) {
        // Size and details are joined with no separator; for example, 3 lines and "timeout" end
        // the text in "3timeout".
        String log = "线路1检测失败" + this.lineList.size() + details;
        if (this.logcatCallBack != null) {
            this.logcatCallBack.callbackLogsStr(2, log);
        }
        if (this.directMode) {
            if (this.resultCallBack != null) {
                this.resultCallBack.onResult(1, 0, details);
            }
        } else {
            // Outside direct mode nothing is reported here: the proxies are torn down and
            // LineCheckResult delivers the fallback webapi outcome.
            this.tool.stopProxyServers();
            this.tool.fetchWebApi("webapi", new LineCheckResult(this), this.logcatCallBack);
        }
        // The flag is cleared as soon as the fallback starts, not when it finishes.
        this.tool.checking = false;
    }
}
