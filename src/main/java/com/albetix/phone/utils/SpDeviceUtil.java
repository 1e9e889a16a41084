/*
 * Stores device-level values as strings or JSON maps in a dedicated private SharedPreferences
 * file, reached through a lazily created singleton. setStringValue writes any key. When the key is
 * NEW_USER_PARAMDic, it first splits the comma-separated key:value string and stores its code,
 * webUmidToken and uaToken entries under their own keys, then saves the raw string. Map values go
 * through Gson: setDicValue serializes to JSON and getDicValue parses it back into a HashMap.
 * Every access looks up the preferences from MyApplicationAssistant.sInstance, so values can only
 * be read or written once that application instance is set.
 */
package com.albetix.phone.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.albetix.phone.MyApplicationAssistant;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备相关数据（如设备唯一随机id）使用专用SP存储
 */
public class SpDeviceUtil {

    private static  SpDeviceUtil  sDeviceInstance;
     public static final String Device_Random_ID = "Device_Random_ID"; //相当于设备唯一ID

    /** 获取APP当前的语言种类 */
    public static final String LanguageCurrent = "LanguageCurrent";
    
    //IP连接的key
    public static final String CUR_HOST = "mcur_host";

    /** 个人信息字段 */
    public static final String PASTE_INFO = "paste_info";

    /** 参数字段 */
    public static final String PASTE_PARAMS_INFO= "paste_params_info";

    /** 渠道信息获取 封装成dic */
    public static final String PASTE_CHANNEL_INFO= "paste_channel_info";

    /** 自定义注册信息的字段 */
    public static final String NEW_USER_REGISTER = "new_user_register";

    /** 自定义注册的渠道 */
    public static final String NEW_USER_CHANNEL = "new_user_channel";

    /** 自定义注册的参数 */
    public static final String NEW_USER_PARAMDic = "new_user_paramDic";

    /** 自定义注册的参数 code */
    public static final String NEW_USER_PARAM_Code = "new_user_param_Code";

    /** 自定义注册的参数 webUmidToken */
    public static final String NEW_USER_PARAM_WebUmidToken = "new_user_param_WebUmidToken";

    /** 自定义注册的参数 uaToken */
    public static final String NEW_USER_PARAM_UaToken = "new_user_param_UaToken";

    /** OPInstall自定义注册的渠道 */
    public static final String NEW_USER_CHANNELOPInstall = "new_user_channel_OPInstall";

    /** OPInstall自定义注册的参数 */
    public static final String NEW_USER_PARAMDicOPInstall = "new_user_paramDic_OPInstall";

    /** OPInstall自定义注册的参数 code */
    public static final String NEW_USER_PARAM_CodeOPInstall = "new_user_param_Code_OPInstall";

    /** OPInstall自定义注册的参数 webUmidToken */
    public static final String NEW_USER_PARAM_WebUmidTokenOPInstall = "new_user_param_WebUmidToken_OPInstall";

    /** OPInstall自定义注册的参数 uaToken */
    public static final String NEW_USER_PARAM_UaTokenOPInstall = "new_user_param_UaToken_OPInstall";


    /**
     * Returns null while MyApplicationAssistant.sInstance is unset. The string getter and setter
     * check for this: the getter then returns an empty string and the setter skips the write.
     */
    private SharedPreferences getSharedPreferences() {
        Context context = MyApplicationAssistant.sInstance;
        if(context != null) {
            return context.getSharedPreferences("SharedPreferencesDevice", Context.MODE_PRIVATE);
        }
        return null;
    }


	/**
     * 保存整体参数
     */
    Map<String,String> paramsCache = new HashMap<>();

    /**
     * Created on first call with double-checked locking; the lock taken is the SpUtil class
     * object, not this class.
     */
    public static SpDeviceUtil getInstance() {
        if (sDeviceInstance == null) {
            synchronized (SpUtil.class) {
                if (sDeviceInstance == null) {
                    sDeviceInstance = new SpDeviceUtil();
                }
            }
        }
        return sDeviceInstance;
    }



    /**
     * Stores value under key, and for NEW_USER_PARAMDic only, also fans the parsed fields out to
     * three separate keys. Example: "code:abc,uaToken:t1" stores code "abc", uaToken "t1" and null
     * for webUmidToken, then saves the whole string under NEW_USER_PARAMDic.
     */
    public void setStringValue(String key, String value) {
        //参数串形如 key:value,key:value，拆出 code / webUmidToken / uaToken 单独存储
        if (key.equals(SpDeviceUtil.NEW_USER_PARAMDic)) {

            if (!TextUtils.isEmpty(value)) {

                //解析的字典
                Map<String,String> paramsDic = new HashMap<>();
                List paramsArray = Arrays.asList(value.split(","));
                if (paramsArray!=null && paramsArray.size()>0) {
                    //遍历为字典
                    for (String perData : (List<String>) paramsArray) {
                        // Pieces without a colon are skipped, and for "a:b:c" only "a" and "b" are
                        // kept. A later duplicate key overwrites the earlier one.
                        List itemData= Arrays.asList(perData.split(":"));
                        if (itemData.size()>1) {
                            String key_item = (String) itemData.get(0);
                            String value_item = (String) itemData.get(1);
                            if (key_item!=null && value_item!=null && key_item.length()>0 && value_item.length()>0) {
                                paramsDic.put(key_item, value_item);
                            }
                        }

                    }

                }
                if (paramsDic.size()>0) {
                    String paramCode = paramsDic.get("code");
                    // A code of "false" is treated as no code and saved as an empty string.
                    if (!TextUtils.isEmpty(paramCode) && paramCode.equals("false")) {
                        paramCode = "";
                    }
                    String paramWebUmidToken = paramsDic.get("webUmidToken");
                    String paramUaToken = paramsDic.get("uaToken");
                    // These nested calls use other keys, so they never re-enter the parsing
                    // branch. A missing field passes null, which SharedPreferences treats as
                    // removing that key.
                    SpDeviceUtil.getInstance().setStringValue(SpDeviceUtil.NEW_USER_PARAM_Code,paramCode);
                    SpDeviceUtil.getInstance().setStringValue(SpDeviceUtil.NEW_USER_PARAM_WebUmidToken,paramWebUmidToken);
                    SpDeviceUtil.getInstance().setStringValue(SpDeviceUtil.NEW_USER_PARAM_UaToken,paramUaToken);
                }
            }

        }

        //存储key value
        if(getSharedPreferences() != null){
            // apply() updates the in-memory values at once and writes to disk in the background,
            // so a following getStringValue already sees the new value.
            SharedPreferences.Editor editor = getSharedPreferences().edit();
            editor.putString(key, value);
            editor.apply();
        }

    }

    public String getStringValue(String key) {
        String data="";
        if(getSharedPreferences() != null){
            data = getSharedPreferences().getString(key, "");
        }
        return data;
    }

    /**
     * Serializes the map to JSON with Gson. If serialization throws, nothing is put, and apply()
     * commits no change for this key.
     */
    public void setDicValue(String key, Map<String,Object> value){
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        Gson gson = new Gson();
        try{
            String json = gson.toJson(value);
            editor.putString(key,json);
        } catch (Exception e){
        }
        editor.apply();
    }

    /**
     * Reads the JSON string and parses it into a HashMap. With Object values, Gson returns numbers
     * as Double and nested objects as maps. A missing key (read as an empty string) or unparsable
     * JSON yields null.
     */
    public Map<String, Object> getDicValue(String key){
        Map<String, Object> dics;
        SharedPreferences prefs = getSharedPreferences();
        String json = prefs.getString(key, "");
        Gson gson = new Gson();
        try{
            dics = gson.fromJson(json,new HashMap<String,Object>().getClass());
        } catch (Exception e) {
            dics = null;
        }
        return dics;
    }

}
