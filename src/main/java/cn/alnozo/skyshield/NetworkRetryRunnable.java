package cn.alnozo.skyshield;

/**
 * Runs the network check again with the same tool and callbacks.
 */
class NetworkRetryRunnable implements Runnable {
    public final NetworkCheckCallback networkCheck;

    public NetworkRetryRunnable(NetworkCheckCallback networkCheckCallback) {
        this.networkCheck = networkCheckCallback;
    }

    @Override
    public void run() {
        SkyShieldTool skyShieldTool = this.networkCheck.tool;
        SkyShieldResultCallBack resultCallback = this.networkCheck.resultCallBack;
        SkyShieldLogcatCallBack logcatCallback = this.networkCheck.logcatCallBack;
        SkyShieldTool.getInstance().checkNetwork(new NetworkCheckCallback(skyShieldTool, logcatCallback, resultCallback));
    }
}
