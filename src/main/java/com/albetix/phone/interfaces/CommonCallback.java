package com.albetix.phone.interfaces;

/**
 * One-value callback used across the app.
 */
public abstract class CommonCallback<T> {
    /**
     * This is an abstract class, not an interface, so it cannot be written as a lambda.
     */
    public abstract void callback(T bean);
}
