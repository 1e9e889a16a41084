/*
 * Relays the shield start outcome (code, flag and message, unchanged) to the result callback held
 * by the originating NetworkCheckCallback.
 */
package cn.alnozo.skyshield;

final class InitConfigSuccessCallBack implements SkyShieldResultCallBack {
    public final InitConfigResultCallBack initConfig;

    public InitConfigSuccessCallBack(InitConfigResultCallBack initConfigResultCallBack) {
        this.initConfig = initConfigResultCallBack;
    }

    @Override
    public final void onResult(int resultCode, int defaultVal, String message) {
        this.initConfig.networkCheck.resultCallBack.onResult(resultCode, defaultVal, message);
    }
}
