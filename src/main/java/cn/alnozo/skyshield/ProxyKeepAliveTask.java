package cn.alnozo.skyshield;

import cn.alnozo.skyshield.proxy.ProxyServer;


class ProxyKeepAliveTask implements Runnable {
    public final SkyShieldTool tool;

    public ProxyKeepAliveTask(SkyShieldTool skyShieldTool) {
        this.tool = skyShieldTool;
    }

    @Override
    public void run() {
        boolean hasLoopProxy = false;
        if (tool.proxyServers != null) {
            for (ProxyServer proxyServer : tool.proxyServers.values()) {
                if (proxyServer.targetAddress.contains("127.0.0.1")) {
                    // Size is tested inside the loop, so a lone loopback proxy is the only case
                    // that sets the flag.
                    if (tool.proxyServers.size() == 1) {
                        hasLoopProxy = true;
                    }
                }
            }
        }
        if (!hasLoopProxy) {
            return;
        }
        SkyShield.getInstance().getSkyShieldHost(true, new EmptyResultCallBack(), tool.getCheckModel(), SkyShieldTool.timeoutBase, new EmptyLogcatCallBack());
    }
}
