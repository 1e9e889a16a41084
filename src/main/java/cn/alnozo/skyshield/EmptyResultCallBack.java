/*
 * Result sink that ignores every outcome; ProxyKeepAliveTask passes it for background checks.
 */
package cn.alnozo.skyshield;

class EmptyResultCallBack implements SkyShieldResultCallBack {
    public EmptyResultCallBack() {
    }

    @Override
    public void onResult(int code, int index, String msg) {
        // 空实现，用于保活检测
    }
}
