/*
 * Reruns guest login with the first attempt's context, showError flag and caller callback.
 */
package com.albetix.phone.http;

class RetryLoginRunnable implements Runnable {
    final RetryLoginCallback owner;

    public RetryLoginRunnable(RetryLoginCallback o) {
        owner = o;
    }

    @Override
    public void run() {
        HttpUtil.guestlogin(owner.outer.context, owner.outer.showError, owner.outer.callback);
    }
}
