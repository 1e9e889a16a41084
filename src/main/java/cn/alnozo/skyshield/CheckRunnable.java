/*
 * Runnable that scheduleCheck posts after a delay. It installs the given check model as the shared
 * one, stops every running proxy, then asks SkyShield for a host using the shared timeout.
 */
package cn.alnozo.skyshield;

class CheckRunnable implements Runnable {
    public final SkyShieldTool tool;
    public final CheckModel model;
    public final SkyShieldResultCallBack resultCallBack;
    public final SkyShieldLogcatCallBack logcatCallBack;

    public CheckRunnable(SkyShieldTool skyShieldTool, CheckModel checkModel, SkyShieldResultCallBack skyShieldResultCallBack, SkyShieldLogcatCallBack skyShieldLogcatCallBack) {
        this.tool = skyShieldTool;
        this.model = checkModel;
        this.resultCallBack = skyShieldResultCallBack;
        this.logcatCallBack = skyShieldLogcatCallBack;
    }

    @Override
    public void run() {
        // This is set on the singleton before this.tool.getCheckModel() is read below. When tool
        // is that singleton, the request carries this model instead of a lazily built default.
        SkyShieldTool.getInstance().checkModel = this.model;
        this.tool.stopProxyServers();
        SkyShield.getInstance().getSkyShieldHost(this.resultCallBack, this.tool.getCheckModel(), SkyShieldTool.timeoutBase, this.logcatCallBack);
    }
}
