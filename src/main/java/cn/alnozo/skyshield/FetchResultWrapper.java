/*
 * Wraps the caller's callback for fetchConfig. A success lowers the HTTP client timeout to 5000
 * ms, the result is forwarded, and then fetching is cleared and its 20-second reset is cancelled.
 */
package cn.alnozo.skyshield;

import com.tata.skycore.http.SkyHttpClient;

final class FetchResultWrapper implements SkyShieldResultCallBack {
    public final SkyShieldTool tool;
    public final SkyShieldResultCallBack resultCallBack;

    public FetchResultWrapper(SkyShieldTool skyShieldTool, SkyShieldResultCallBack skyShieldResultCallBack) {
        this.tool = skyShieldTool;
        this.resultCallBack = skyShieldResultCallBack;
    }

    @Override
    public final void onResult(int resultCode, int defaultVal, String message) {
        if (resultCode == 0) {
            SkyHttpClient.timeOutNum = 5000;
        }
        this.resultCallBack.onResult(resultCode, defaultVal, message);
        // The flag is cleared after forwarding, so a fetchConfig started from inside the caller's
        // callback still finds fetching true and retries in 100 ms.
        this.tool.fetching = false;
        this.tool.handler.removeCallbacks(this.tool.resetFetchingTask);
    }
}
