/*
 * Runs the app-wide start-up work that an Application hands over through onCreate, and keeps
 * process-wide state in statics and a lazily built singleton. onCreate configures the video
 * player, analytics, crash-restart and attribution libraries and stores the Application in
 * sInstance. Last, it registers lifecycle callbacks that count activity transitions to tell
 * foreground from background. When the app comes back from the background after its first entry,
 * those callbacks may open PatternLockActivity for a gesture lock check. The network and process
 * helpers read sInstance, so they need onCreate to have run first.
 */
package com.albetix.phone;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.alnozo.skyshield.SkyShield;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.fm.openinstall.OpenInstall;
import com.hjq.toast.ToastUtils;
import com.ryan.baselib.util.AppUtils;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.albetix.phone.activity.LauncherActivity;
import com.albetix.phone.activity.PatternLockActivity;
import com.albetix.phone.http.ListDomainSort;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.ActivityUtils;
import com.albetix.phone.utils.L;
import com.albetix.phone.utils.SpUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;
import com.umeng.umcrash.UMCrashCallback;

import java.util.Iterator;
import java.util.List;

public class MyApplicationAssistant {
    public static boolean sDebug;
    public static Application sInstance;
    public static boolean needInitOpenInstall = true;
    static boolean isShowingNetState;

    private static volatile MyApplicationAssistant mSingleton;
    private static int mIndex;

    private MyApplicationAssistant() {
    }

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads before the outer null test can pass.
     */
    public static MyApplicationAssistant getInstance() {
        if (mSingleton == null) {
            synchronized (MyApplicationAssistant.class) {
                if (mSingleton == null) {
                    mSingleton = new MyApplicationAssistant();
                }
            }
        }
        return mSingleton;
    }

    /**
     * Lifecycle counter, raised on each start and resume and lowered on each pause and stop. It
     * reaches 0 only when every started activity has paused and stopped.
     */
    private int countActivity = 0;
    /**
     * Set when the counter drops to 0 and cleared when an activity comes back. The lock check runs
     * only while it is true.
     */
    private boolean isBackground = false;
    private boolean isGo = false;
    /**
     * While this is true, the lock screen is not shown on a return from the background. onCreate
     * resets it to true on every launch.
     */
    public boolean firstEnterAPP = true;
    Handler mMainHandler = new Handler(Looper.getMainLooper());

    public boolean isGo() {
        return isGo;
    }

    public void setGo(boolean go) {
        isGo = go;
    }

    /**
     * Calls SkyShield_stop when the application terminates.
     */
    public void onTerminate() {
        SkyShield.getInstance().SkyShield_stop();


    }

    /**
     * Must be called once from Application.onCreate, after setDifferenceClass, because
     * initFaceunity dereferences differenceClass and the later helpers need sInstance.
     */
    public void onCreate(Application application) {
        OpenInstall.clipBoardEnabled(true);
        OpenInstall.preInit(application, "r6kzfu");
        PlayerFactory.setPlayManager(IjkPlayerManager.class);//ijk模式
        CacheFactory.setCacheManager(ProxyCacheManager.class);//exo或ijk代理模式
        GSYVideoType.disableMediaCodec();
        GSYVideoType.enableMediaCodecTexture();
        GSYVideoType.setRenderType(0);

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);

        // sInstance must be set here, before ToastUtils.init, initFaceunity, the language switch
        // and callback registration, because all of them use it.
        sInstance = application;
        sDebug = AppConfig.DEBUG;
        // 域名排序获取一次
        ListDomainSort.getSortUtil();
        firstEnterAPP = true;
        // Until the user has chosen a setting (userSetAutoExchange), autoExchange is forced back
        // to true on every launch.
        if (!SpUtil.getInstance().getBooleanValue("userSetAutoExchange")) {
            SpUtil.getInstance().setBooleanValue("autoExchange", true);
        }
        ToastUtils.init(sInstance);
        AppConfig.getInstance().setDisableLock(false);
        initFaceunity();
        AppUtils.setBaseContext(sInstance);
        AppConfig.getInstance().switchLanguage(sInstance);
        UMConfigure.setLogEnabled(false);

        // On a crash caught by the crash reporter, every activity is finished and LauncherActivity
        // is started in a new task. The process then kills itself, so the restart begins in a
        // fresh process.
        UMCrash.registerUMCrashCallback(new UMCrashCallback() {
            @Override
            public String onCallback() {
                //友盟捕获崩溃
                //可以在该方法里实现重写启动应用操作，注意如果以Application启动Activity需要加 Intent.FLAG_ACTIVITY_NEW_TASK
                // 获取启动的intent
                ActivityUtils.getInstance().finishAllActivity();
                Intent intent = new Intent(application, LauncherActivity.class);

                // NEW_TASK is required because the intent is started from the Application context
                // rather than from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // 启动传递这行intent
                application.startActivity(intent);
                // 务必在返回前参加杀掉本进程代码
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
                // killProcess and System.exit end the process; this return only satisfies the
                // String return type.
                return null;
            }
        });

        // Attribution starts only when the configured key is longer than one character; an empty
        // or one-character key skips it. The success and error results are ignored.
        if (AppConfig.AppsFlyerkey.length()>1){
            AppsFlyerLib.getInstance().init(AppConfig.AppsFlyerkey, null, sInstance);
            AppsFlyerLib.getInstance().start(sInstance, AppConfig.AppsFlyerkey, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int i, @NonNull String s) {
                }
            });

        }


        // This registers through sInstance, so it must come after sInstance is assigned above.
        initBackgroundCallBack();
    }

    /**
     * Guarded by mBeautyInited, so later calls return at once. The first call only marks the flag
     * and logs.
     */
    public void initBeautySdk(String authpack) {
        if (mBeautyInited) {
            return;
        }
        mBeautyInited = true;
        L.e("萌颜初始化------->");


    }

    private boolean mBeautyInited;

    public static String appNameStr = "";

    /**
     * Returns the package name, not the label, and caches it in appNameStr. If the lookup fails,
     * the empty string is returned and the next call tries again.
     */
    public static String getAppName() {
        if (!TextUtils.isEmpty(appNameStr)) {
            return appNameStr;
        }

        PackageManager pm = sInstance.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(sInstance.getPackageName(), 0);
            appNameStr = "" + packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appNameStr;
    }


    /**
     * Finds this pid in the running-process list and compares its name with the package name,
     * which is the default process name. Returns false when the pid isn't listed.
     */
    public boolean isMainProcess() {
        int myPid = Process.myPid();
        ActivityManager am = (ActivityManager) sInstance.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == myPid) {
                return sInstance.getApplicationInfo().packageName.equals(procInfo.processName);
            }
        }
        return false;
    }

    public void initFaceunity() {
        differenceClass.initFaceunity(sInstance);
    }


    /**
     * The check is posted with a 20 ms delay on the main looper, so the callback never runs
     * synchronously. It gets true if either mobile data or Wi-Fi is connected, and a null callback
     * is skipped.
     */
    public void checkNet(CommonCallback<Boolean> comCallback) {
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isMobileConnected = isMobileConnection(sInstance);
                boolean isWiFiConnected = isWIFIConnection(sInstance);
                if (isMobileConnected || isWiFiConnected) {
                    if (comCallback != null) {
                        comCallback.callback(true);
                    }
                } else {
                    if (comCallback != null) {
                        comCallback.callback(false);
                    }
                }
            }
        }, 20L);
    }


    /**
     * Uses the NetworkInfo for the mobile network type. Returns false when the manager is missing,
     * the info is null, the network isn't connected, or any exception is thrown.
     */
    public static boolean isMobileConnection(Context ctx) {
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                final NetworkInfo mobileNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (mobileNetInfo == null || !mobileNetInfo.isConnected()) {
                    return false;
                }
                return true;
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Same checks as isMobileConnection, but for the Wi-Fi network type.
     */
    public static boolean isWIFIConnection(Context ctx) {
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                final NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifiNetInfo == null || !wifiNetInfo.isConnected()) {
                    return false;
                }
                return true;
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Returns this process's name from the running-process list. Returns null when context is
     * null, when the pid isn't found, or when the lookup throws.
     */
    public String getProcessName(Context context) {
        if (context == null) {
            return null;
        } else {
            try {
                ActivityManager manger = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = manger.getRunningAppProcesses();
                Iterator iter = runningAppProcessInfoList.iterator();

                while (iter.hasNext()) {
                    ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo) iter.next();
                    if (processInfo.pid == Process.myPid()) {
                        return processInfo.processName;
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }
    }

    /**
     * Must be supplied before onCreate, because initFaceunity delegates to it.
     */
    private DifferenceClass differenceClass;

    public void setDifferenceClass(DifferenceClass differenceClass) {
        this.differenceClass = differenceClass;
    }

    public DifferenceClass getDifferenceClass() {
        return differenceClass;
    }

    /**
     * Also resets the lifecycle counter to 0, so the next start counts as 1 and can trigger the
     * lock check.
     */
    public void setBackground(boolean isBackground) {
        this.isBackground = isBackground;
        countActivity = 0;
    }

    private Handler delayHandle;

    /**
     * 注册应用程序前后台运行监听
     */
    private void initBackgroundCallBack() {
        sInstance.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(final Activity activity) {
                // Both started and resumed increment, and both paused and stopped decrement, so
                // one visible activity counts as 2. The "== 1" check fires partway through a
                // transition. A start is counted even while the lock is disabled, so the counter
                // stays in step with the pauses and stops; only the lock check is skipped.
                countActivity++;
                if (AppConfig.getInstance().isDisableLock()) {
                    return;
                }

                // Worked case: once in the background the count is 0. The returning activity's
                // start makes it 1, so the check runs here, before onActivityResumed raises the
                // count to 2.
                if (countActivity == 1) {
                    //由后台进入前台
                    if (isBackground && !firstEnterAPP) {
                        isBackground = false;
                        if (AppGestureLockManager.INSTANCE.needShowLockView()) {
                            PatternLockActivity.startChecking(activity);
                        }
                    }
                }
            }

            @Override
            public void onActivityResumed(final Activity activity) {
                countActivity++;
                // The count is 1 here only when it was 0 before the resume, for example after
                // setBackground reset it while an activity was still started; a normal return
                // reaches 2. Here isBackground is cleared before the disable-lock test, so a
                // disabled lock still uses up the return.
                if (countActivity == 1) {
                    //由后台进入前台
                    if (isBackground && !firstEnterAPP) {
                        isBackground = false;
                        if (AppGestureLockManager.INSTANCE.needShowLockView()) {
                            if (AppConfig.getInstance().isDisableLock()) {
                                return;
                            }

                            PatternLockActivity.startChecking(activity);
                        }
                    }
                }

            }

            @Override
            public void onActivityPaused(Activity activity) {
                countActivity--;
                // Leaving normally runs pause (2→1) and then stop (1→0), so the background is
                // usually detected in onActivityStopped. It is detected here only when the count
                // was already 1.
                if (countActivity == 0) {
                    //进入后台
                    if (!isBackground) {
                        isBackground = true;
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                countActivity--;
                // Same background detection as onActivityPaused; the !isBackground test only
                // avoids rewriting the flag.
                if (countActivity == 0) {
                    //进入后台
                    if (!isBackground) {
                        isBackground = true;
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
