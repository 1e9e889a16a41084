/*
 * Result callback that ignores every outcome it receives.
 */
package cn.alnozo.skyshield;

class NoopResultCallBack implements SkyShieldResultCallBack {
    public NoopResultCallBack() {
    }

    @Override
    public void onResult(int t, int k, String r) {
        // Empty implementation
    }
}
