package com.albetix.phone;

import android.app.Application;

import cn.alnozo.skyshield.SkyShield;

/**
 * The app: starts the shield, then hands the rest of the start to MyApplicationAssistant.
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SkyShield.initApplication(this, AppConfig.SHIELD_APP_ID);
        MyApplicationAssistant.getInstance().setDifferenceClass(new DifferenceClass());
        MyApplicationAssistant.getInstance().onCreate(this);
    }

    @Override
    public void onTerminate() {
        MyApplicationAssistant.getInstance().onTerminate();
        super.onTerminate();
    }
}
