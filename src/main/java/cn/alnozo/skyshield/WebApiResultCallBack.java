/*
 * Final result handler for fetchWebApi. Successes are forwarded and reset the retry count. A
 * "webapi" failure is not reported; it triggers scheduleCheck, whose delay grows by 100 ms per
 * attempt. Failures for other keys are forwarded with flag 1.
 */
package cn.alnozo.skyshield;

class WebApiResultCallBack implements SkyShieldResultCallBack {
    public final SkyShieldTool tool;

    public final String key;

    public final SkyShieldResultCallBack resultCallBack;
    public final SkyShieldLogcatCallBack logcatCallBack;

    public WebApiResultCallBack(final SkyShieldLogcatCallBack logcatCallBack, final SkyShieldResultCallBack resultCallBack, final SkyShieldTool tool, final String key) {
        this.tool = tool;
        this.key = key;
        this.resultCallBack = resultCallBack;
        this.logcatCallBack = logcatCallBack;
    }

    @Override
    public void onResult(int ret, int haveInHost, String msg) {
        if (ret != 0) {
            if (key.equals("webapi")) {
                // For example, after three scheduled attempts the next one waits 300 ms; nothing
                // is posted while a check is already running.
                tool.scheduleCheck(tool.getCheckModel(), resultCallBack, logcatCallBack);
            } else {
                resultCallBack.onResult(ret, 1, msg);
            }
        } else {
            resultCallBack.onResult(ret, 1, msg);
        }
        if (ret == 0) {
            tool.retryCount = 0;
        }
    }
}
