package cn.alnozo.skyshield;

import android.os.Handler;
import android.os.Looper;

/**
 * Passes on the web API fallback result. On success it resets retries and schedules a keep-alive
 * check after 5 minutes.
 */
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
            if (this.lineCheck.tool.handler == null) {
                this.lineCheck.tool.handler = new Handler(Looper.getMainLooper());
            }
            // A new instance never equals a posted one, so this removes nothing, and repeated
            // successes can queue several keep-alive tasks.
            this.lineCheck.tool.handler.removeCallbacks(new ProxyKeepAliveTask(this.lineCheck.tool));
            this.lineCheck.tool.handler.postDelayed(new ProxyKeepAliveTask(this.lineCheck.tool), 300000L);
            return;
        }
        if (this.lineCheck.resultCallBack != null) {
            this.lineCheck.resultCallBack.onResult(resultCode, 1, message);
        }
    }
}
