/*
 * Receives the result of the device-token reset. On true it schedules RetryLoginRunnable after
 * 1000 ms if showError is set, or 1500 ms otherwise. On false it reports failure and toasts the
 * server message from the rejected login.
 */
package com.albetix.phone.http;

import android.os.Handler;

import com.hjq.toast.ToastUtils;

class RetryLoginCallback extends com.albetix.phone.interfaces.CommonCallback<Boolean> {
    final LoginHttpCallback outer;
    final String msg;

    public RetryLoginCallback(LoginHttpCallback o, String s) {
        outer = o;
        msg = s;
    }

    @Override
    public void callback(Boolean r) {
        if (r) {
            new Handler().postDelayed(new RetryLoginRunnable(RetryLoginCallback.this), outer.showError ? 1000 : 1500);
        } else {
            if (outer.callback != null) {
                outer.callback.callback(false);
            }
            if (outer.showError) {
                ToastUtils.show(msg);
            }
        }
    }
}
