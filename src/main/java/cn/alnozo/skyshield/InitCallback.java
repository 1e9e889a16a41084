/*
 * Receives the Dunsdk start result on whatever thread the SDK uses. It re-posts the result to the
 * main looper as an InitDoneRunnable, so the log and result callbacks run on the main thread.
 */
package cn.alnozo.skyshield;

import android.os.Handler;
import android.os.Looper;

import dun.dunsdk.StartCallback;

final class InitCallback implements StartCallback {
    public final SkyShieldTool tool;
    public final SkyShieldLogcatCallBack logcatCallBack;
    public final SkyShieldResultCallBack resultCallBack;

    public InitCallback(SkyShieldTool skyShieldTool, SkyShieldLogcatCallBack skyShieldLogcatCallBack, SkyShieldResultCallBack skyShieldResultCallBack) {
        this.tool = skyShieldTool;
        this.logcatCallBack = skyShieldLogcatCallBack;
        this.resultCallBack = skyShieldResultCallBack;
    }

    @Override
    public final void onDone(String error) {
        // The handler is recreated if it was nulled, because post needs one bound to the main
        // looper.
        if (this.tool.handler == null) {
            this.tool.handler = new Handler(Looper.getMainLooper());
        }
        this.tool.handler.post(new InitDoneRunnable(this, error));
    }
}
