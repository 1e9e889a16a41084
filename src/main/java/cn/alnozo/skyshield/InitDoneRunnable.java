/*
 * Runs on the main thread once Dunsdk has started. An empty error text is logged and reported as
 * code 0; any other text is reported as code 2 with that text. The second argument is 1 either
 * way.
 */
package cn.alnozo.skyshield;

final class InitDoneRunnable implements Runnable {
    public final InitCallback initCallback;
    public final String result;

    public InitDoneRunnable(InitCallback initCallback, String result) {
        this.initCallback = initCallback;
        this.result = result;
    }

    @Override
    public final void run() {
        // "".equals treats a null result as a failure instead of throwing.
        if ("".equals(this.result)) {
            this.initCallback.logcatCallBack.callbackLogsStr(2, "盾初始化成功");
            this.initCallback.resultCallBack.onResult(0, 1, "盾初始化成功");
        } else {
            this.initCallback.logcatCallBack.callbackLogsStr(2, "盾初始化失败:" + this.result);
            this.initCallback.resultCallBack.onResult(2, 1, "盾初始化失败:" + this.result);
        }
    }
}
