/*
 * Handles the fetched "ccnew" config for NetworkCheckCallback. On success the message is used as
 * the key for initDunSdk, and that start outcome later reaches the network check's result callback
 * through InitConfigSuccessCallBack. On failure the error goes straight to that callback and is
 * logged.
 */
package cn.alnozo.skyshield;

final class InitConfigResultCallBack implements SkyShieldResultCallBack {
    public final NetworkCheckCallback networkCheck;

    public InitConfigResultCallBack(NetworkCheckCallback networkCheckCallback) {
        this.networkCheck = networkCheckCallback;
    }

    @Override
    public final void onResult(int resultCode, int defaultVal, String message) {
        if (this.networkCheck.logcatCallBack != null) {
            this.networkCheck.logcatCallBack.callbackLogsStr(2, "初始化盾配置完成");
        }
        if (resultCode == 0) {
            SkyShieldTool.getInstance().initDunSdk(message, new InitConfigSuccessCallBack(this), new InitLogcatForwarder());
        } else {
            this.networkCheck.resultCallBack.onResult(resultCode, defaultVal, message);
            if (this.networkCheck.logcatCallBack != null) {
                this.networkCheck.logcatCallBack.callbackLogsStr(2, "初始化盾配置失败:" + message);
            }
        }
    }
}
