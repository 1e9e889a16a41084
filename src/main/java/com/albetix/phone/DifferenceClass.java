package com.albetix.phone;

import android.content.Context;

/**
 * What differs between builds of the app; this build's beauty filter needs no licence pack.
 */
public class DifferenceClass {
    /**
     * This build does not use the context.
     */
    public void initFaceunity(Context context) {
        MyApplicationAssistant.getInstance().initBeautySdk("");
    }
}
