package cn.alnozo.skyshield;

/**
 * Re-runs proxy setup for "webapi" without any callbacks; retryDelay is never used.
 */
class WebApiRetryCallBack implements SkyShieldResultCallBack {
    public final SkyShieldTool tool;

    public WebApiRetryCallBack(final SkyShieldTool tool) {
        this.tool = tool;
    }

    @Override
    public void onResult(int ret, int haveInHost, String msg) {
        int retryDelay = SkyShieldTool.timeoutBase;
        tool.setupProxy("webapi", null, null);
    }
}
