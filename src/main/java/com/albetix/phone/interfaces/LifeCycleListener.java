package com.albetix.phone.interfaces;

/**
 * Told of its activity's resume, pause and destroy.
 */
public interface LifeCycleListener {
    /**
     * To handle only some of these, extend LifeCycleAdapter instead.
     */
    void onResume();

    void onPause();

    void onDestroy();
}
