/*
 * Continues fetchWebApi once the shield start chain finishes. Success sets webApiReady, so later
 * calls skip the chain, and then sets up the proxy for the key. Failure clears the flag and
 * forwards the error with flag 1.
 */
package cn.alnozo.skyshield;

class WebApiInitCallBack implements SkyShieldResultCallBack {
    public final SkyShieldTool tool;
    public final SkyShieldResultCallBack resultCallBack;
    public final String key;
    public final SkyShieldLogcatCallBack logcatCallBack;

    public WebApiInitCallBack(final SkyShieldLogcatCallBack logcatCallBack, final SkyShieldResultCallBack resultCallBack, final SkyShieldTool tool, final String key) {
        this.tool = tool;
        this.resultCallBack = resultCallBack;
        this.key = key;
        this.logcatCallBack = logcatCallBack;
    }


    @Override
    public void onResult(int ret, int haveInHost, String msg) {
        if (ret == 0) {
            // 初始化成功，继续设置代理
            tool.webApiReady = true;

            tool.setupProxy(key, resultCallBack, logcatCallBack);
        } else {
            // 初始化失败，返回错误
            tool.webApiReady = false;
            resultCallBack.onResult(ret, 1, msg);
        }
    }
}
