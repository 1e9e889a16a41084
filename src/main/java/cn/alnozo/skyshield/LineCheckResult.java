/*
 * Outcome of the webapi fallback started by LineCheckCallback.onFail. Every result is forwarded
 * with flag 1. A success also resets the tool's retry count and schedules the keep-alive task for
 * 300000 ms, which is five minutes.
 */
package cn.alnozo.skyshield;

import android.os.Handler;
import android.os.Looper;

final class LineCheckResult implements SkyShieldResultCallBack {
    public final LineCheckCallback lineCheck;

    public LineCheckResult(LineCheckCallback lineCheckCallback) {
        this.lineCheck = lineCheckCallback;
    }

    @Override
    public final void onResult(int resultCode, int defaultVal, String message) {
        if (resultCode == 0) {
            if (this.lineCheck.resultCallBack != null) {
                this.lineCheck.resultCallBack.onResult(0, 1, message);
            }
            this.lineCheck.tool.retryCount = 0;
            // postDelayed needs a main-looper handler, so one is created if the field was nulled.
            if (this.lineCheck.tool.handler == null) {
                this.lineCheck.tool.handler = new Handler(Looper.getMainLooper());
            }
            // The tool's one task is removed and posted again, so repeated successes keep one
            // keep-alive check.
            this.lineCheck.tool.handler.removeCallbacks(this.lineCheck.tool.keepAliveTask);
            this.lineCheck.tool.handler.postDelayed(this.lineCheck.tool.keepAliveTask, 300000L);
            return;
        }
        if (this.lineCheck.resultCallBack != null) {
            this.lineCheck.resultCallBack.onResult(resultCode, 1, message);
        }
    }
}
