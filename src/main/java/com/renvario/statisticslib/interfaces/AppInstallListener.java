package com.renvario.statisticslib.interfaces;

/**
 * The outcome of the install report: the trace id, or why there is none.
 */
public interface AppInstallListener {
    /**
     * Called on success with the trace id and the data bound to the install.
     */
    void onSuccess(String tid, String bindData);

    /**
     * Called instead of onSuccess, with a message that says why there is no trace id.
     */
    void onFail(String msg);
}
