package cn.alnozo.skyshield;

import cn.alnozo.skyshield.proxy.ProxyServer;

import java.util.Map;
import java.util.Set;

class ProxyKeepAliveTask implements Runnable {
    public final SkyShieldTool tool;

    public ProxyKeepAliveTask(SkyShieldTool skyShieldTool) {
        this.tool = skyShieldTool;
    }

    @Override
    public void run() {
        boolean hasLoopProxy = false;
        if (tool.proxyServers != null) {
            for (Map.Entry entry : tool.proxyServers.entrySet()) {
                ProxyServer proxyServer = (ProxyServer) entry.getValue();
                if (proxyServer.targetAddress.contains("127.0.0.1")) {
                    int proxyCount = tool.proxyServers.size();
                    if (proxyCount == 1) {
                        hasLoopProxy = true;
                    }
                }
            }
        }
        if (!hasLoopProxy) {
            return;
        }
        CheckModel checkModel = tool.getCheckModel();
        SkyShield.getInstance().getSkyShieldHost(true, new EmptyResultCallBack(), checkModel, SkyShieldTool.timeoutBase, new EmptyLogcatCallBack());
    }
}
