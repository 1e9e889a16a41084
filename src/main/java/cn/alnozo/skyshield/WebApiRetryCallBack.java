package cn.alnozo.skyshield;

/**
 * Re-runs proxy setup for "webapi" without any callbacks.
 */
class WebApiRetryCallBack implements SkyShieldResultCallBack {
    public final SkyShieldTool tool;

    public WebApiRetryCallBack(final SkyShieldTool tool) {
        this.tool = tool;
    }

    @Override
    public void onResult(int ret, int haveInHost, String msg) {
        tool.setupProxy("webapi", null, null);
    }
}
