package com.albetix.phone.interfaces;

/**
 * A LifeCycleListener that does nothing until a method is overridden.
 */
public class LifeCycleAdapter implements LifeCycleListener {
    /**
     * Override only the methods needed; the others stay empty.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }
}
