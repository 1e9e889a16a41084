/*
 * Exposes a singleton entry point that picks a working host line, keeps a local proxy for the last
 * known host and reports results through callbacks. initApplication must run first: it creates the
 * instance, fills SkyShieldTool with the application and appId, starts an NTP offset lookup and
 * registers lifecycle callbacks. Most methods delegate to the shared SkyShieldTool singleton,
 * whose fields (proxyServers, handler, checkModel, timeoutBase) also act as state shared between
 * calls. When the app returns to the foreground, SkyShield_restart rebuilds the proxy or retries
 * the Dunsdk setup, and for ten seconds afterwards it blocks SkyShield_stop.
 */
package cn.alnozo.skyshield;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.alnozo.skyshield.proxy.ProxyServer;

import com.google.gson.Gson;
import com.tata.skycore.http.SkyHttpClient;
import com.tata.skycore.time.NTPTimeManager;
import com.tata.skycore.utils.SkyStringUtil;

import dun.dunsdk.Dunsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SkyShield {
    /**
     * Result types and result codes share the value 0x00, so a caller must know which argument
     * slot it is reading.
     */
    public static final int SKY_RESULT_Type_Host = 0x00;//返回域名
    public static final int SKY_RESULT_Type_VPS = 0x01;//返回服务器IP
    public static final int SKY_RESULT_OK =   0x00; // 返回成功
    public static final int SKY_RESULT_NON  = 0x01; // 网络无法连接
    public static final int SKY_RESULT_ERROR = 0x02; // 返回失败

    /**
     * Set only inside initApplication; getInstance throws until then.
     */
    private static SkyShield manager; //单例
    /**
     * While true, SkyShield_stop does nothing; SkyShield_restart sets it and the delayed handler
     * message clears it.
     */
    private boolean restartCalled; //记录是否调用过重启
    private static final boolean isProxyLocal = true; //是否开启用本地代理地址传递
    /**
     * Stays true until the first time the app goes to the background, so a cold start never
     * triggers a restart.
     */
    public boolean firstEnterAPP; //是否冷启动
    /**
     * Both started and resumed add one, and both paused and stopped take one away, so one visible
     * activity counts as 2, not 1.
     */
    private int countActivity = 0; //计算栈内activity的个数
    private boolean isBackground = false;

    /**
     * Milliseconds of network time minus local time; 0 means not yet known.
     */
    private Long calculateTime = 0L;//网络时间校验偏移结果
    private Handler mDelayReleaseHandler;//延迟事件处理器

    public  SkyShield() {
        firstEnterAPP = true;
        // Any message on this main-looper handler clears the restart flag; only message 0 is ever
        // sent.
        mDelayReleaseHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                //延迟后重置重启标记
                setRestartCalled(false);
            }
        };
    }

    /**
     * 缓存注册 SkyShield自动更新最新适用线路
     * @param checkModel 网络检测
     * @param sender 回调信息发出
     * @param logcatCallBack 日志回调
     */
    public void SkyShield_reload(CheckModel checkModel, SkyShieldResultCallBack sender, final SkyShieldLogcatCallBack logcatCallBack) {
        // Only hands the request to SkyShieldTool's scheduler; no checking happens here.
        SkyShieldTool.getInstance().scheduleCheck(checkModel,sender,logcatCallBack);
    }

    public void SkyShield_restart(){
        // Set before anything else so that a SkyShield_stop arriving during the proxy rebuild is
        // ignored.
        setRestartCalled(true);
        if (mDelayReleaseHandler != null) {
            mDelayReleaseHandler.removeMessages(0);
            // Removing pending messages first means repeated restarts push the reset ten seconds
            // past the latest call rather than the first.
            mDelayReleaseHandler.sendEmptyMessageDelayed(0, 10*1000);//延迟10秒发送释放消息
        }
        //重新启动webapi代理，保证代理地址
        if (SkyShieldTool.getInstance().portCache != null) {
            // Reads the last host saved for this appId; a missing value becomes "" and fails the
            // length check below.
            SharedPreferences preferences = SkyShieldTool.getInstance().application.getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE);
            String url = preferences.getString("HostUrl_last" + SkyShieldTool.getInstance().appId,"");
            // A host of one character or less is treated as absent, and the Dunsdk retry branch
            // runs instead.
            if (url!=null&&url.length()>1){
                //同一个域名代理地址一致
                Integer nwPort = SkyShieldTool.getInstance().getPortNum("webapi");
                if(SkyShieldTool.getInstance().proxyServers!=null){
                    ProxyServer proxyServer = SkyShieldTool.getInstance().proxyServers.get(url);
                    if (proxyServer!=null){
                        proxyServer.stop();
                        SkyShieldTool.getInstance().proxyServers.remove(url);
                        // The old server is stopped and removed so that getOrCreateProxy builds a
                        // new one; Math.max turns a negative stored port into 0, and the port
                        // actually bound is then saved.
                        proxyServer = SkyShieldTool.getInstance().getOrCreateProxy(Math.max(nwPort,0),url);//代理地址本地地址存储
                        SkyShieldTool.getInstance().savePortNum("webapi",proxyServer.port);
                    }else{
                        proxyServer = SkyShieldTool.getInstance().getOrCreateProxy(Math.max(nwPort,0),url);
                        SkyShieldTool.getInstance().savePortNum("webapi",proxyServer.port);//代理地址本地地址存储
                    }
                }else{
                    ProxyServer proxyServer = SkyShieldTool.getInstance().getOrCreateProxy(Math.max(nwPort,0),url);
                    SkyShieldTool.getInstance().savePortNum("webapi",proxyServer.port);//代理地址本地地址存储
                }

                // When no port was stored, the port chosen by the server just created is read back
                // from the map and saved again.
                if (nwPort==0){
                    ProxyServer server = SkyShieldTool.getInstance().proxyServers.get(url);
                    if(server!=null) SkyShieldTool.getInstance().savePortNum("webapi",server.port);//代理地址本地地址存储
                }

                // The rebuilt proxy's local URL is sent for a line check with no-op callbacks, so
                // its result is neither reported nor logged.
                ProxyServer server = SkyShieldTool.getInstance().proxyServers.get(url);
                if(server!=null){
                    List<String> urls = new ArrayList<>();
                    urls.add(server.getLocalUrl());
                    SkyShieldTool.getInstance().checkProxyLines(SkyShieldTool.getInstance().getCheckModel(),new NoopResultCallBack(),urls,new NullLogcatCallBack(),false);
                }
            }else if (SkyShieldTool.getInstance().getDunKey()!=null && SkyShieldTool.getInstance().getDunKey().length()>1){
                //DUN缓存无地址时，重新尝试请求去获取有效地址
                SkyShieldTool.getInstance().initDunSdk(SkyShieldTool.getInstance().getDunKey(),new WebApiRetryCallBack(SkyShieldTool.getInstance()),new SilentLogcatCallBack());
                // Ensures the tool has a main-looper handler before keepAliveTask is posted on it.
                if (SkyShieldTool.getInstance().handler==null) SkyShieldTool.getInstance().handler = new Handler(Looper.getMainLooper());
                // The tool's one task is removed and posted again, so restarts keep one check.
                SkyShieldTool.getInstance().handler.removeCallbacks(SkyShieldTool.getInstance().keepAliveTask);
                SkyShieldTool.getInstance().handler.postDelayed(SkyShieldTool.getInstance().keepAliveTask, 5 * 60* 1000);
            }
        }
    }

    private boolean isRestartCalled(){
        return this.restartCalled;
    }
    void setRestartCalled(boolean sCalled){
        this.restartCalled = sCalled;
    }

    /**
     * Throws SecurityException when initApplication has not run, after resetting the HTTP timeout
     * to timeoutBase and marking the web API as not ready.
     */
    public static SkyShield getInstance() {
        if (manager == null) {
            SkyHttpClient.timeOutNum = SkyShieldTool.timeoutBase;
            SkyShieldTool.getInstance().webApiReady = false;
            throw new SecurityException("=====SkyShieldManager.Init first======");
        }
        return manager;
    }
    /**
     * SDK版本号
     * @return
     */
    public static String getVersion() {
        return "2.0.0";
    }
    /**
     * app初始化
     * @param application
     * @param appId
     */
    public static void initApplication(Application application,String appId) {
        // Double-checked locking creates the singleton once; a later call does nothing, because
        // the outer null check also guards the NTP lookup.
        if (manager == null) {
            synchronized (SkyShield.class) {
                if (manager == null) {
                    manager = new SkyShield();
                    manager.setRestartCalled(false);
                    SkyShieldTool.getInstance().application = application;
                    SkyShieldTool.getInstance().appId = appId;
                    SkyShieldTool.getInstance().initDefaults();
                    manager.firstEnterAPP = true;
                    manager.initBackgroundCallBack();
                }
            }
            NTPTimeManager.getInstance(SkyShieldTool.getInstance().application).getNetworkTime((resultCode, result, diffValue, errValue) -> {
                if(resultCode== 0){
                    long localTime = System.currentTimeMillis();
                    // Example: a network time of 1000500 with a local time of 1000000 stores an
                    // offset of 500 ms; a nonzero result code leaves the offset at 0.
                    manager.calculateTime = result - localTime;
                    StorageHelper.saveTimeOffset(SkyShieldTool.getInstance().application,manager.calculateTime);
                }
            });
        }
    }
    private void initBackgroundCallBack() {
        // Detects foreground and background switches from the activity count, not from any single
        // activity.
        SkyShieldTool.getInstance().application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}

            @Override
            public void onActivityPaused(Activity activity) {
                // Example with one activity: paused takes 2 to 1, then stopped takes 1 to 0, which
                // marks the app as in the background and ends the cold-start state.
                countActivity--;
                if ((countActivity == 0) && !isBackground){
                    isBackground = true;
                    firstEnterAPP = false;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                countActivity++;
                if ((countActivity == 1) && isBackground && !firstEnterAPP){
                    isBackground = false;
                    //回到前台，重新启动获取新链接
                    SkyShield.getInstance().SkyShield_restart();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override
            public void onActivityStarted(Activity activity) {
                // On return, started takes 0 to 1 and triggers the restart, and resumed then takes
                // 1 to 2 without a second restart, because isBackground is already false.
                countActivity++;
                if ((countActivity == 1) && isBackground && !firstEnterAPP){
                    isBackground = false;
                    //回到前台，重新启动获取新链接
                    SkyShield.getInstance().SkyShield_restart();
                }
            }
            @Override
            public void onActivityStopped(Activity activity) {
                countActivity--;
                if ((countActivity == 0) && !isBackground){
                    isBackground = true;
                    firstEnterAPP = false;
                }
            }

        });
    }

    /**
     * 缓存查询
     * @return Web缓存获取
     */
    public String getCachedHosts() {
        // Reads the same preference key that getSkyShieldHost checks and clears; it returns ""
        // when nothing is cached.
        return  SkyShieldTool.getPrefs().getString("adnew" + SkyShieldTool.getInstance().appId, "");
    }

    /**
     * 获取NM Licence
     * @param key
     * @return NM Licence
     */
    public String getNMKey(String key) {
        return SkyStringUtil.getNMLicence(key);
    }

    /**
     * 通过key获取线路
     *
     */
    public void getSkyShieldWithKey(final String key, final SkyShieldResultCallBack sender,final SkyShieldLogcatCallBack logcatCallBack) {
        // Both callbacks are posted to the tool's handler, so they run on that handler's thread,
        // and a null callback is skipped there.
        SkyShieldTool.getInstance().fetchWebApi(key,(resultCode,resultType,result)->{
          SkyShieldTool.getInstance().handler.post(()->{
              if (sender!=null)sender.onResult(resultCode,resultType,result);
          });
        },(level,log)->{
          SkyShieldTool.getInstance().handler.post(()->{
              if (logcatCallBack!=null)logcatCallBack.callbackLogsStr(level,log);
          });
        });
    }

    /**
     * 获取本地时间与网络时间的偏移
     *
     * @return
     */
    public Long getTimeSynchronization(){
        SharedPreferences preference = SkyShieldTool.getInstance().application.getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE);
        Long storedOffset = preference.getLong("timeLocalCalculate",0);
        // Falls back to the stored offset only while the in-memory value is still 0; a stored 0
        // leaves it at 0.
        if(calculateTime == 0 && storedOffset != 0){
            calculateTime =  storedOffset;
        }
        return calculateTime;
    }

    /**
     * 设置存储桶资源数据
     * @param list
     */
    public void setBucketSources(List<String> list) {
        // A null list leaves the current sources as they are, while an empty list clears them;
        // each of the setters below follows the same rule.
        if (list==null){
            return;
        }
        // Clear and addAll replace the contents of the tool's existing list, so other code holding
        // that list sees the change.
        SkyShieldTool.getInstance().ossDomains.clear();
        SkyShieldTool.getInstance().ossDomains.addAll(list);
    }

    /**
     * 设置DNS的IP资源数据
     * @param list
     */
    public void setDNSList(List<String> list) {
        if (list==null){
            return;
        }
        SkyShieldTool.getInstance().proxyHosts.clear();
        SkyShieldTool.getInstance().proxyHosts.addAll(list);
    }

    /**
     * 设置加密的备用资源数据
     * @param list
     */
    public void setUrlEncryptSources(List<String> list) {
        if (list==null){
            return;
        }
        SkyShieldTool.getInstance().extraUrls.clear();
        SkyShieldTool.getInstance().extraUrls.addAll(list);
    }

    /**
     * 设置随机主备的资源数据
     * @param list
     */
    public void setUrlRandomSources(List<SkyUrlHostModel> list) {
        if (list==null){
            return;
        }
        SkyShieldTool.getInstance().urlHostModels.clear();
        SkyShieldTool.getInstance().urlHostModels.addAll(list);
    }

    /**
     * 设置备用资源数据
     * @param list
     */
    public void setUrlSources(List<String> list) {
        if (list==null){
            return;
        }
        SkyShieldTool.getInstance().githubUrls.clear();
        SkyShieldTool.getInstance().githubUrls.addAll(list);
    }

    /**
     * 设置上报信息JSON
     * @param infoJSON
     */
    public void SkyShield_setInfoJSON(String infoJSON){
        try {

            // infoJSON goes in as a plain string value, so Gson writes it as an escaped JSON
            // string inside the outer object, not as a nested object.
            HashMap<String, String> paramsMap = new HashMap<String,String>();
            paramsMap.put("jsonStr", infoJSON);
            //设置appId
            paramsMap.put("appId", SkyShieldTool.getInstance().appId);
            //设置当前版本
            paramsMap.put("version", Dunsdk.version());
            paramsMap.put("plat", Dunsdk.platform());
            // Any exception from building or sending the map is swallowed, so a failure leaves no
            // trace for the caller.
            Dunsdk.setInfoJSON(new Gson().toJson(paramsMap));
        } catch (Exception e){
        }
    }
    /**
     * 停止代理服务器
     */
    public void SkyShield_stop(){
        // Within ten seconds of SkyShield_restart this call is a no-op, so the proxies it just
        // rebuilt keep running.
        if(!getInstance().isRestartCalled()){
            Dunsdk.stop();
            SkyShieldTool.getInstance().stopProxyServers();
        }
    }
    /**
     * 获取最新适用线路
     *
     * @param sender 回调信息发出
     * @param checkModel 网络检测
     * @param logcatCallBack 日志回调
     */
    public void getSkyShieldHost(SkyShieldResultCallBack sender, CheckModel checkModel, SkyShieldLogcatCallBack logcatCallBack) {
        // Wraps both callbacks so they are posted to the tool's handler, and uses a 200000
        // timeout.
        getSkyShieldHost((resultCode,result,msg)->{
            SkyShieldTool.getInstance().handler.post(()->{
                if (sender!=null)sender.onResult(resultCode,result,msg);
            });
        },checkModel,200000,(level,log)->{
            SkyShieldTool.getInstance().handler.post(()->{
                if (logcatCallBack!=null)logcatCallBack.callbackLogsStr(level,log);
            });
        });
    }

    /**
     * 获取最新适用线路，返回DNS对应IP
     *
     * @param sender 回调信息发出
     * @param checkModel 网络检测
     * @param timeOut 超时时间设置
     * @param logcatCallBack 日志回调
     */
    public void getSkyShieldHost(SkyShieldResultCallBack sender, CheckModel checkModel,int timeOut, SkyShieldLogcatCallBack logcatCallBack) {
       // Always passes false for the cache-first flag.
       getSkyShieldHost(false,sender,checkModel,timeOut,logcatCallBack);
    }

    /**
     * 获取最新适用线路，返回DNS对应IP
     *
     * @param isCacheFirst 缓存优先标识
     * @param sender 回调信息发出
     * @param checkModel 网络检测
     * @param timeOut 超时时间设置
     * @param logcatCallBack 日志回调
     */
    public void getSkyShieldHost(boolean isCacheFirst, SkyShieldResultCallBack sender, CheckModel checkModel,int timeOut, SkyShieldLogcatCallBack logcatCallBack) {
        //存储检测配置
        SkyShieldTool.getInstance().checkModel = checkModel;
        // timeoutBase is static, so this timeout also applies to every later request and to the
        // reset done in getInstance.
        SkyShieldTool.timeoutBase = timeOut; //修改默认超时时间
        // The checkModel is stored before the network check, so SkyShield_restart can reuse it
        // through getCheckModel.
        SkyShieldTool.getInstance().checkNetwork(available->{
            if((Boolean) available){
                if (logcatCallBack!=null) logcatCallBack.callbackLogsStr(2, "准备初始化域名配置");
                String key = "adnew" + SkyShieldTool.getInstance().appId;
                String cached =  SkyShieldTool.getPrefs().getString(key, "");
                // The cache is tested only if it contains one of these substrings; otherwise a
                // fresh config is fetched.
                if(!TextUtils.isEmpty(cached) && (cached.contains("http")||cached.contains("api")||cached.contains("com")||cached.contains("cn")||cached.contains("www"))){
                    if (logcatCallBack!=null) logcatCallBack.callbackLogsStr(2,"缓存检测");
                    SkyShieldTool.getInstance().checkLines(true,cached,checkModel, (resultCode, resultType, result) -> {
                        if (resultCode == 0) {
                            sender.onResult(resultCode,resultType,result);
                        } else {
                            if (logcatCallBack != null)
                                logcatCallBack.callbackLogsStr(2, "缓存无法连接，更新中");
                            // The failing cache is cleared before refetching, so a failed fetch
                            // does not leave a bad line for the next call.
                            SkyShieldTool.putPref(key, "");
                            if (logcatCallBack != null)
                                logcatCallBack.callbackLogsStr(2, "开始更新缓存");
                            SkyShieldTool.getInstance().fetchConfig("adnew", (serial, type1, result1) -> {
                                if (serial == SKY_RESULT_OK) {
                                    SkyShieldTool.getInstance().checkLines(true, result1, checkModel, sender, logcatCallBack);
                                } else {
                                    // On fetch failure the fetch's code is passed first,
                                    // SKY_RESULT_ERROR second and an empty result third; sender is
                                    // called with no null check here.
                                    sender.onResult(serial, SKY_RESULT_ERROR, "");
                                }
                            }, logcatCallBack);
                        }
                    },logcatCallBack);
                }else {
                    if (logcatCallBack!=null) logcatCallBack.callbackLogsStr(2,"更新");
                    SkyShieldTool.getInstance().fetchConfig("adnew", (serial, type, result) -> {
                        if(serial== SKY_RESULT_OK){
                            SkyShieldTool.getInstance().checkLines(true, result, checkModel, sender, logcatCallBack);
                        }else{
                            sender.onResult(serial, SKY_RESULT_ERROR,"");
                        }
                    }, logcatCallBack);
                }
            }else{
                if (logcatCallBack!=null) logcatCallBack.callbackLogsStr(2, "暂无网络,正在尝试重新连接");
                //无网络时稍后重试
                SkyShieldTool.getInstance().handler.postDelayed(() -> getSkyShieldHost(isCacheFirst, sender, checkModel, timeOut, logcatCallBack), 100);
            }
        });
    }
}
