/*
 * Runs checkNetwork again with a fresh NetworkCheckCallback carrying the same tool and callbacks,
 * so a missing connection keeps being polled until one appears.
 */
package cn.alnozo.skyshield;

class NetworkRetryRunnable implements Runnable {
    public final NetworkCheckCallback networkCheck;

    public NetworkRetryRunnable(NetworkCheckCallback networkCheckCallback) {
        this.networkCheck = networkCheckCallback;
    }

    @Override
    public void run() {
        SkyShieldTool.getInstance().checkNetwork(new NetworkCheckCallback(this.networkCheck.tool, this.networkCheck.logcatCallBack, this.networkCheck.resultCallBack));
    }
}
