package com.albetix.phone.custom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that passes its messages to a callback it does not keep alive.
 */
public class WeakRefHandler extends Handler {
    private final WeakReference<Handler.Callback> mCallback;

    public WeakRefHandler(Handler.Callback callback) {
        super(Looper.getMainLooper());
        // Only a weak reference, so the caller must keep the callback alive. Once it is collected,
        // messages are dropped without notice.
        mCallback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Handler.Callback callback = mCallback.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
