/*
 * Adds common client parameters and an MD5 signature to outgoing OkHttp requests bound for the
 * configured host. For most paths it also moves the real path into an encoded "eh" header and
 * sends the request to the bare host. intercept branches on method: GET rebuilds the query string,
 * and POST rebuilds a form or multipart body, which may sit inside a ProgressRequestBody read by
 * reflection. Both branches collect name+value strings keyed by the name with underscores
 * stripped, sort the keys, join the values after a fixed prefix plus one trailing space, and hash
 * the result. Static helpers build a once-per-process JSON summary of device traits, backed by an
 * installed-package list cached for five minutes.
 */
package com.albetix.phone.http.Interceptor;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.lzy.okgo.request.base.ProgressRequestBody;
import com.ryan.baselib.util.AppUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.http.ListDomainSort;
import com.albetix.phone.utils.MD5Util;
import com.albetix.phone.utils.VersionUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

/**
 * The instance holds no fields; everything it shares (the package cache, the device JSON and the
 * debug switch) is static, so every instance and thread sees the same values.
 */
public class ParamsInterceptor implements Interceptor {
    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";
    private static final String HEADER_KEY_USER_AGENT = "User-Agent";
    /**
     * When true, the branches that send to the bare host also add the plain path in a "url" header
     * next to "eh". It is public and non-final, so it can be switched at runtime.
     */
    public static boolean debugForRequestNoEncryption=true;//用于切换是否加密Url的参数
    /**
     * JSON built by checkDeviceInfo and kept for the life of the process; null means it has not
     * been built yet.
     */
    private static String mapdeviceInfoString;
    
    public static String getSystemModel() {

        return Build.MODEL;
    }
    
    public static String getDeviceBrand() {
        return Build.BRAND;
    }
    
    /**
     * First entry of the supported ABI array, which the platform lists in order of preference.
     */
    public static String cpuInfo(){

        return Build.SUPPORTED_ABIS[0];
    }
    /**
     * Returns an empty string when there is no adapter, a fixed marker when the connect permission
     * is not granted, and otherwise the adapter's name.
     */
    public static String bluetoothName(){
        String Name = "";
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return Name;
        } else {
            //"Android12：检查是否具有Bluetooth_CONNECT权限"
            if (ContextCompat.checkSelfPermission(MyApplicationAssistant.sInstance, "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
                return "None Bluetooth";
            }

            Name = bluetoothAdapter.getName();
            return Name;
        }
    }
    /**
     * True only when the sensor service is available and reports a default light sensor; a missing
     * service and a missing sensor both give false.
     */
    public static Boolean getlight() {
        //光感传感器
        SensorManager sensorL = (SensorManager) AppUtils.getSystemService(Context.SENSOR_SERVICE);
        if(sensorL!=null) {
            if (sensorL.getDefaultSensor(Sensor.TYPE_LIGHT) == null) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
    public static String systemVersionN(){
        String systemVersion = android.os.Build.VERSION.RELEASE;
        return systemVersion;
    }
    /**
     * Wall-clock milliseconds of the last package-list query; 0 until the first query, so the
     * first call always queries.
     */
    private static long lastDetectTime;
    /**
     * Installed-package list shared by every isPackageAvailable call until it expires or is found
     * empty.
     */
    private static List<PackageInfo> cachedList;
    /**
     * Lowercases each installed package name and compares it exactly with packageName, so the
     * argument must already be lowercase to match. A null list or any exception gives false.
     */
    public static boolean isPackageAvailable(Context mContext, String packageName) {

        try {
            List<PackageInfo> pinfo = getCachedList(mContext);
            if(pinfo!=null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    if (pinfo.get(i).packageName.toLowerCase().equals(packageName))
                        return true;
                }
            }
        }catch (Exception ex){

        }
        return false;
    }
    /**
     * Queries again when the list is missing, empty or older than 300000 ms. For example, a list
     * read at t=0 is reused through t=300000 and replaced at the first call after that. If the
     * query throws, the previous list is returned, which is null if none was read.
     */
    public static List<PackageInfo> getCachedList(Context mContext){
        try {
            PackageManager packageManager = mContext.getPackageManager();
            //缓存5分钟
            if (cachedList == null || cachedList.size() == 0 ||
            System.currentTimeMillis() - lastDetectTime > 5 * 60 * 1000) {
                cachedList =
                packageManager.getInstalledPackages(0);
                lastDetectTime = System.currentTimeMillis();
            }
        }catch (Exception ex){

        }
        return cachedList;
    }
    /**
     * Each of these wrappers passes a fixed, already lowercase package id to isPackageAvailable,
     * so all of them share one cached package list.
     */
    public static boolean isWeixinAvailable(Context context) {
        return isPackageAvailable( context, "com.tencent.mm");
    }
    public static boolean isQQClientAvailable(Context context) {
        return isPackageAvailable( context, "com.tencent.mobileqq");
    }

    /**
     * 检查抖音是否安装（传入上下文来判断）
     *
     * @param context 上下文
     * @return true 为已安装，false 为为安装
     */
    public static boolean isTikTokClientAvailable(Context context) {
        return isPackageAvailable(context, "com.ss.android.ugc.aweme");
    }
    /**
     * Reports presence if either some activity resolves a view intent for the URI or the package
     * id is installed.
     */
    public static boolean isAlipayClientAvailable(Context context){
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent alipay_intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = alipay_intent.resolveActivity(context.getPackageManager());
        boolean exist = componentName != null;
        // both checks always run, so the package cache is refreshed either way
        return isPackageAvailable(context, "com.eg.android.AlipayGphone") | exist;
    }
    /**
     * On the first call, gathers the traits, serializes the map with Gson and stores the JSON
     * through setMapdeviceInfoString. Later calls return the stored string unchanged, even if
     * permissions or installed apps have changed since.
     */
    public static String checkDeviceInfo(){
        if(mapdeviceInfoString == null){
            Map<String, Object> mapdeviceInfo = new HashMap<>();
            mapdeviceInfo.put("cpu", cpuInfo());
            mapdeviceInfo.put("bluetooth_name",bluetoothName());
            mapdeviceInfo.put("have_light",getlight());
            mapdeviceInfo.put("system_ver", systemVersionN());
            mapdeviceInfo.put("have_app_dy", isTikTokClientAvailable(MyApplicationAssistant.sInstance));
            mapdeviceInfo.put("have_app_qq", isQQClientAvailable(MyApplicationAssistant.sInstance));
            mapdeviceInfo.put("have_app_wx", isWeixinAvailable(MyApplicationAssistant.sInstance));
            mapdeviceInfo.put("have_app_alipay", isAlipayClientAvailable(MyApplicationAssistant.sInstance));
            // This local string shadows the static field, so the cache is filled only by the
            // setter call that follows.
            String mapdeviceInfoString = new Gson().toJson(mapdeviceInfo);
            setMapdeviceInfoString(mapdeviceInfoString);
            return mapdeviceInfoString;
        }
        else{
            return mapdeviceInfoString;
        }
    }
    public static void setMapdeviceInfoString(String mapdeviceInfoString){
        ParamsInterceptor.mapdeviceInfoString = mapdeviceInfoString;
    }
    /**
     * Only requests whose URL contains AppConfig.HOST are rewritten when HOST is set, and nothing
     * is rewritten when the host value lacks "http". Those requests pass through untouched, and
     * any non-IO exception while rewriting falls back to sending the original request.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {

        // host is the base URL that both the path stripping below and the redirect target depend
        // on.
        String host = AppConfig.getHost();
        if(!host.contains("http"))
            return chain.proceed(chain.request());

        try {
            String deviceId = AppConfig.getInstance().getPhoneDeviceId();
            Request originalRequest = chain.request();
            Request.Builder requestBuilder = originalRequest.newBuilder();
            String originalUrl = originalRequest.url().toString();

            HttpUrl.Builder urlBuilder = originalRequest.url().newBuilder();
            // Any _sign already in the URL is removed in both encoded and decoded form, so the
            // signature is computed over the rebuilt parameter set only.
            urlBuilder.removeAllEncodedQueryParameters("_sign");
            urlBuilder.removeAllQueryParameters("_sign");

            String serviceStr = "";
            Map<String,String> parame=new HashMap<>();
            if(AppConfig.getHost()==null)
                return chain.proceed(chain.request());

            // When HOST is null this filter is skipped, and every request reaching this point is
            // rewritten.
            if(AppConfig.HOST!=null) {
                if(!originalUrl.contains(AppConfig.HOST))
                    return chain.proceed(chain.request());

            }

            // Cuts the service value from the raw URL text. For ".../?service=A.b&x=1" the split
            // gives "A.b&x=1", and the part before the first "&" is "A.b". Only URLs with service=
            // get the X-AspNet-Version header from getSignProxy.
            String[] splitServiceStr = originalUrl.split("service=");
            if(splitServiceStr.length>1) {
                requestBuilder.addHeader("X-AspNet-Version", ListDomainSort.getSortUtil().getSignProxy());
                serviceStr = splitServiceStr[1].split("&")[0];
            }

            // Each common parameter is appended only when its "name=" text is absent from the URL.
            // When serviceStr is empty, contains("") is true, so no service parameter is added.
            // The language check looks for "&l=", so an "l" that is the first query parameter is
            // not detected.
            if (METHOD_GET.equals(originalRequest.method())) {
                if(!urlBuilder.build().uri().toString().contains(serviceStr))
                    urlBuilder.addEncodedQueryParameter("service", serviceStr);
                if(!urlBuilder.build().uri().toString().contains("version="))
                    urlBuilder.addEncodedQueryParameter("version", VersionUtil.getVersion() + "(" + VersionUtil.getShortVersionStr() + ")");
                if(!urlBuilder.build().uri().toString().contains("&l="))
                    urlBuilder.addEncodedQueryParameter("l", AppConfig.currentLanguageServer);
                if(!urlBuilder.build().uri().toString().contains("plat="))
                    urlBuilder.addEncodedQueryParameter("plat", "android");
                if(!urlBuilder.build().uri().toString().contains("plat_id="))
                    urlBuilder.addEncodedQueryParameter("plat_id", AppConfig.COS);
                if(!urlBuilder.build().uri().toString().contains("device="))
                    urlBuilder.addEncodedQueryParameter("device", deviceId);
                if(!urlBuilder.build().uri().toString().contains("devicetype="))
                    urlBuilder.addEncodedQueryParameter("devicetype", getDeviceBrand() + " " + getSystemModel());
                if(!urlBuilder.build().uri().toString().contains("rtm="))
                    urlBuilder.addEncodedQueryParameter("rtm", AppConfig.getInstance().getSecondTimestampTwo());

                // The URL at this point holds every common parameter but no _sign, and it is the
                // input to the signature.
                HttpUrl signBaseHttpUrl = urlBuilder.build();

                Set<String> nameSets = signBaseHttpUrl.queryParameterNames();

                // Each non-empty parameter becomes the entry name+value. Keys lose their
                // underscores, and supportPaySDK is keyed as supportPaySDK1. For example,
                // plat_id=7 gives key "platid" and entry "plat_id7". queryParameter returns only
                // the first value of a repeated name.
                for (String name : nameSets) {
                    String value = signBaseHttpUrl.queryParameter(name);
                    if (value != null && value.length() > 0) {
                        if(name.contains("_"))
                            parame.put(name.replace("_",""), name + value);
                        else if(name.equals("supportPaySDK"))
                            parame.put(name.replace("supportPaySDK","supportPaySDK1"), name + value);
                        else
                            parame.put(name, name + value);
                    }
                }
                // Keys are sorted in String natural order (case-sensitive, uppercase first), so
                // the hash does not depend on the order of parameters in the URL.
                List<String> temList = new ArrayList<>(parame.keySet());
                Collections.sort(temList);

                // Signed text is the fixed prefix, then the entries in key order with no
                // separator, then one space. For example, keys l and plat with entries "len" and
                // "platandroid" give prefix+"lenplatandroid"+" ".
                StringBuilder urlStr2 = new StringBuilder();
                urlStr2.append("YOUR_SIGN_SALT");
                for (int i = 0; i < temList.size(); i++) {
                    urlStr2.append(parame.get(temList.get(i)));
                }
                urlStr2.append(" ");
                String md5 = MD5Util.getMD5(urlStr2.toString());
                // _sign was removed earlier, so this check normally passes and the signature
                // becomes the last query parameter.
                if(!urlBuilder.build().uri().toString().contains("_sign="))
                    urlBuilder.addEncodedQueryParameter("_sign", md5);

                HttpUrl signNewHttpUrl = urlBuilder.build();
                String path = originalUrl.replace(host, "");
                String realHost = originalRequest.url().scheme() + "://" + originalRequest.url().host()+
                        (originalRequest.url().port()==80||originalRequest.url().port()==443||originalRequest.url().port()<=0?"":(":"+originalRequest.url().port()));
                path = path.replace(realHost,"");
                // Except for three upload endpoints, and only when serverVersion is non-empty, the
                // request goes to the bare host with the path and the signed query map encoded in
                // "eh". The listed endpoints, or an empty serverVersion, keep the signed URL and
                // still get "eh".
                if(!path.contains("Live.createRoom") && !path.contains("User.updateAvatar") && !path.contains("ShortVideo.uploadCover")
                        && !AppConfig.serverVersion.isEmpty()){
                    // The leading slash is stripped only on this branch, so "eh" gets "a?x" here
                    // but "/a?x" on the other branch.
                    if(path.startsWith("/"))
                        path = path.substring(1);
                    requestBuilder.addHeader("eh", ListDomainSort.getSortUtil().encodeHeader(path, getQueryParameters(signNewHttpUrl), null));
                    if(debugForRequestNoEncryption)
                        requestBuilder.addHeader("url",path);
                    requestBuilder.url(host);
                }else{
                    requestBuilder.addHeader("eh", ListDomainSort.getSortUtil().encodeHeader(path, getQueryParameters(signNewHttpUrl), null));
                    requestBuilder.url(signNewHttpUrl);
                }
                // Sign for GET request end -- }
            } else if (METHOD_POST.equals(originalRequest.method())) {
                // The language parameter is added to the URL text that later becomes path, so it
                // reaches the server inside "eh" or as part of host+path.
                if(!originalUrl.contains("&l="))
                    originalUrl = originalUrl + "&l=" + AppConfig.currentLanguageServer;
                // formBuilder collects the kept fields. multipartBuilder stays null unless a
                // wrapped multipart body is found, and that null decides which branch signs and
                // sends below. Any other body type leaves both empty, so the request is rebuilt as
                // a form holding only the common fields.
                FormBody.Builder formBuilder = new FormBody.Builder();
                MultipartBody.Builder multipartBuilder = null;

                if (originalRequest.body() instanceof FormBody) {
                    FormBody formBody = (FormBody) originalRequest.body();
                    for (int i = 0; i < formBody.size(); i++) {
                        // Fields this interceptor supplies itself are dropped so they are not
                        // duplicated, and the rest are copied in encoded form. Fields such as l,
                        // service and supportPaySDK are kept.
                        if(!(formBody.encodedName(i).equals("version")|formBody.encodedName(i).equals("plat")
                                |formBody.encodedName(i).equals("plat_id")|formBody.encodedName(i).equals("device")
                                |formBody.encodedName(i).equals("devicetype")|formBody.encodedName(i).equals("rtm")
                                |formBody.encodedName(i).equals("_sign"))) {
                            formBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                        }
                    }
                }else if (originalRequest.body() instanceof ProgressRequestBody) {
                    // The wrapped body is read from the private requestBody field by reflection.
                    // If the field is missing or inaccessible, the exception is swallowed and the
                    // form keeps only the common fields.
                    try {
                        ProgressRequestBody formBody = (ProgressRequestBody) originalRequest.body();

                        Field bodyProgressField = ProgressRequestBody.class.getDeclaredField("requestBody");
                        bodyProgressField.setAccessible(true);

                        if (bodyProgressField.get(formBody) instanceof FormBody) {
                            FormBody realbody = (FormBody) bodyProgressField.get(formBody);
                            for (int i = 0; i < realbody.size(); i++) {
                                if(!(realbody.encodedName(i).equals("version")|realbody.encodedName(i).equals("plat")
                                        |realbody.encodedName(i).equals("plat_id")|realbody.encodedName(i).equals("device")
                                        |realbody.encodedName(i).equals("devicetype")|realbody.encodedName(i).equals("rtm")
                                        |realbody.encodedName(i).equals("_sign"))) {
                                    formBuilder.addEncoded(realbody.encodedName(i), realbody.encodedValue(i));
                                }
                            }
                        }

                        else if (bodyProgressField.get(formBody) instanceof MultipartBody){
                               // Parts are copied in order into a new form-data body. The common
                               // fields are skipped so they can be added fresh below, but a _sign
                               // part is not in this list and is carried over.
                               multipartBuilder = new MultipartBody.Builder();
                               MultipartBody realBody = (MultipartBody) bodyProgressField.get(formBody);
                               multipartBuilder.setType(MultipartBody.FORM);
                               for (int i = 0; i < realBody.size(); i++) {
                                   // A part's field name is in its Content-Disposition header.
                                   String part = realBody.part(i).headers() == null ? "" : String.valueOf(realBody.part(i).headers().get("Content-Disposition"));
                                   // A part with no headers gives "", matches none of these names
                                   // and is kept.
                                   if(!(part.contains("name=\"version\"")
                                           |part.contains("name=\"plat\"")|part.contains("name=\"plat_id\"")
                                           |part.contains("name=\"device\"")
                                           |part.contains("name=\"devicetype\"")|part.contains("name=\"rtm\"")
                                           ))
                                        multipartBuilder.addPart(realBody.part(i));
                               }
                        }

                    }catch (Exception ex){
                    }
                }
    
                // Without multipart, the common fields are added after the kept ones, and the
                // whole form is turned into signature entries by the same rules as the GET query.
                FormBody sigForm;
                if(multipartBuilder==null) {
                    sigForm = formBuilder
                            .add("version", VersionUtil.getVersion() + "(" + VersionUtil.getShortVersionStr() + ")")
                            .add("plat", "android")
                            .add("device", deviceId)
                            .add("devicetype", getDeviceBrand() + " " + getSystemModel())
                            .add("rtm", AppConfig.getInstance().getSecondTimestampTwo())
                            .add("plat_id", AppConfig.COS)
                            .build();
                    for (int i = 0; i < sigForm.size(); i++) {
                        String name = sigForm.name(i);
                        // name and value are the decoded forms, while the form itself was built
                        // from encoded copies.
                        String value = sigForm.value(i);
                        if (value != null && value.length() > 0) {
                            if(name.contains("_"))
                                parame.put(name.replace("_", ""), name + value);
                            else if(name.equals("supportPaySDK"))
                                parame.put(name.replace("supportPaySDK", "supportPaySDK1"), name + value);
                            else
                                parame.put(name, name + value);
                        }
                    }
                }
                else{
                    // With multipart, the common fields become new form-data parts after the
                    // copied ones.
                    multipartBuilder.addFormDataPart("version", VersionUtil.getVersion() + "(" + VersionUtil.getShortVersionStr() + ")");
                    multipartBuilder.addFormDataPart("plat", "android");
                    multipartBuilder.addFormDataPart("plat_id", AppConfig.COS);
                    multipartBuilder.addFormDataPart("device", deviceId);
                    multipartBuilder.addFormDataPart("devicetype", getDeviceBrand() + " " + getSystemModel());
                    multipartBuilder.addFormDataPart("rtm", AppConfig.getInstance().getSecondTimestampTwo());
                    MultipartBody sigFormList = multipartBuilder.build();
                    if(sigFormList instanceof MultipartBody){
                        // Each part's body is written to a buffer and read as UTF-8 to get its
                        // value. The key comes from the first non-empty header that splits on
                        // name=" into exactly two pieces. A file part's header also contains
                        // filename=", so it splits into three pieces and gives no entry, and parts
                        // with an empty body are skipped as well.
                        for(int i = 0; i < sigFormList.parts().size(); i++) {
                            MultipartBody.Part part = sigFormList.part(i);
                            try {
                                Buffer buffer = new Buffer();
                                String value = "";
                                String key = "";
                                part.body().writeTo(buffer);
                                value = buffer.readUtf8();
                                Headers headers = part.headers();
                                if (!TextUtils.isEmpty(value) && headers != null) {
                                    for (String name : headers.names()) {
                                        String content = headers.get(name);
                                        if (!TextUtils.isEmpty(content)) {
                                            String[] split = content.split("name=\"");
                                            if (split.length == 2) {
                                                key = split[1].split("\"")[0];
                                                if(key.contains("_"))
                                                    parame.put(key.replace("_", ""), key + value);
                                                else if(key.equals("supportPaySDK"))
                                                    parame.put(key.replace("supportPaySDK", "supportPaySDK1"), key + value);
                                                else
                                                    parame.put(key, key + value);
                                                // Only the first matching header supplies the key
                                                // for a part.
                                                break;
                                            }
                                        }
                                    }
                                }

                            }catch (Exception ex){
                            }
                        }
                    }
                }

                // service param
                if (parame.get("service") == null || parame.get("service") != null && parame.get("service").length() < 1) {
                    // service and l are added when missing or empty, so both are always signed
                    // even if the POST body lacks them. service falls back to the value cut from
                    // the URL; when that is empty, the entry is just "service".
                    parame.put("service",  "service" + serviceStr);
                }
                // lange param
                if (parame.get("l") == null || parame.get("l") != null && parame.get("l").length() < 1) {
                    parame.put("l", "l" + AppConfig.currentLanguageServer);
                }

                // Keys are sorted and hashed the same way as for GET, over the body fields plus
                // service and l.
                List<String> temList = new ArrayList<>(parame.keySet());
                Collections.sort(temList);

                StringBuilder urlStr2 = new StringBuilder();
                urlStr2.append("YOUR_SIGN_SALT");
                for (int i = 0; i < temList.size(); i++) {
                    urlStr2.append(parame.get(temList.get(i)));
                }
                urlStr2.append(" ");
                String md5 = MD5Util.getMD5(urlStr2.toString());

                // The signature is appended as the last form field after hashing, so _sign never
                // takes part in its own signature.
                if(multipartBuilder == null) {
                    sigForm = formBuilder
                            .addEncoded("_sign", md5)
                            .build();

                    // hashParam maps decoded names to non-empty values, including _sign, and is
                    // what encodeHeader receives for form bodies.
                    HashMap<String, String> hashParam = new HashMap<>();
                    FormBody checkParameters = sigForm;

                    for (int i = 0; i < checkParameters.size(); i++) {
                        if (!(checkParameters.value(i) == null || checkParameters.value(i).length() <= 0)) {
                            hashParam.put(checkParameters.name(i), checkParameters.value(i));
                        }
                    }

                    String path = originalUrl.replace(host, "");
                    if(!path.contains("Live.createRoom") && !path.contains("User.updateAvatar") && !path.contains("ShortVideo.uploadCover")
                            && !AppConfig.serverVersion.isEmpty()){
                        requestBuilder.addHeader("eh", ListDomainSort.getSortUtil().encodeHeader(path, null, hashParam));
                        if(debugForRequestNoEncryption)
                            requestBuilder.addHeader("url",path);
                        requestBuilder.url(host);

                        // On the encoded branch the body is replaced with an empty form, so the
                        // fields reach the server only through "eh".
                        requestBuilder.post(new FormBody.Builder().build());


                    }else{
                        requestBuilder.addHeader("eh", ListDomainSort.getSortUtil().encodeHeader(path, null, hashParam));
                        // Other paths are posted to host+path, with the signed form as the body.
                        requestBuilder.url(host+path);
                        requestBuilder.post(sigForm);
                    }
                }else{

                    Map<String, String> hashParam = new HashMap<>();
                    // _sign is added as the last part, and all parts are then read back into
                    // hashParam under their unmodified names. Unlike the signature map, these keys
                    // keep their underscores.
                    MultipartBody multipartBody = multipartBuilder.addFormDataPart("_sign", md5).build();
                    for(int i = 0; i < multipartBody.parts().size(); i++) {
                        MultipartBody.Part part = multipartBody.part(i);
                        try {
                            Buffer buffer = new Buffer();
                            String value = "";
                            String key = "";
                            part.body().writeTo(buffer);
                            value = buffer.readUtf8();
                            Headers headers = part.headers();
                            if (!TextUtils.isEmpty(value) && headers != null ) {
                                for (String name : headers.names()) {
                                    String content = headers.get(name);
                                    if(!TextUtils.isEmpty(content)) {
                                        String[] split = content.split("name=\"");
                                        if (split.length == 2) {
                                            key = split[1].split("\"")[0];
                                            if (!(value == null || value.length() <= 0)) {
                                                hashParam.put(key, value);
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }catch (Exception ex){
                        }
                    }

                    // path is derived the same way as for GET, so the port is kept in realHost
                    // only when it is not 80, 443 or unset.
                    String path = originalUrl.replace(host, "");
                    String realHost = originalRequest.url().scheme() + "://" + originalRequest.url().host()+
                            (originalRequest.url().port()==80||originalRequest.url().port()==443||originalRequest.url().port()<=0?"":(":"+originalRequest.url().port()));
                    path = path.replace(realHost,"");
                    // Unlike forms, the multipart body is kept even when the request is sent to
                    // the bare host, and no leading slash is stripped from path.
                    if(!path.contains("Live.createRoom") && !path.contains("User.updateAvatar") && !path.contains("ShortVideo.uploadCover")
                        && !AppConfig.serverVersion.isEmpty()){
                        requestBuilder.addHeader("eh", ListDomainSort.getSortUtil().encodeHeader(path, null, hashParam));
                        if(debugForRequestNoEncryption)
                            requestBuilder.addHeader("url",path);
                        requestBuilder.url(host);
        
                        requestBuilder.post(multipartBody);
        
        
                    }else{
                        requestBuilder.addHeader("eh", ListDomainSort.getSortUtil().encodeHeader(path, null, hashParam));
                        requestBuilder.url(host+path);
                        requestBuilder.post(multipartBody);
                    }
                }
            }

            // Sign for POST request end -- }
            return chain.proceed(requestBuilder.build());
        } catch (IOException ex) {
            // A failed call is not sent again.
            throw ex;
        } catch (Exception ex){}
        // Reached only after a non-IO exception while rewriting, and sends the untouched request
        // with no signature or added headers.
        return chain.proceed(chain.request());
    }

    /**
     * Maps decoded query names to their decoded values. For a repeated name the last value wins,
     * and a parameter without "=" maps to null.
     */
    public static Map<String, String> getQueryParameters(HttpUrl httpUrl) {
        Map<String, String> queryParameters = new HashMap<>();
        for (int i = 0; i < httpUrl.querySize(); i++) {
            queryParameters.put(httpUrl.queryParameterName(i),
                    httpUrl.queryParameterValue(i));
        }
        return queryParameters;
    }
}
