package com.albetix.phone;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.http.HttpClient;
import com.albetix.phone.utils.SpDeviceUtil;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;

import cn.alnozo.skyshield.SkyShield;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;
import java.util.UUID;

/**
 * The app's settings and session state.
 */
public class AppConfig {
    public static final boolean DEBUG = false;
    /** AppsFlyer dev key; empty keeps AppsFlyer off. */
    public static final String AppsFlyerkey = "";
    /** The shield's app id. */
    public static final String SHIELD_APP_ID = "albetix";
    /**
     * The preference key under which switchLanguage finds the chosen language.
     */
    public static final String LANGUAGE = "language";
    /** Sent as plat_id. */
    public static final String COS = "android";
    /** The build tag after the version name: "1.0.0(tag1)". */
    public static final String ShortVersion = "tag1";
    /** The language the server answers in. */
    public static String currentLanguageServer = "en";
    /** Empty: plain signed URLs. Otherwise each request goes to the bare host with its path in "eh". */
    public static String serverVersion = "";
    /** The API is reached without the system proxy. */
    public static final boolean proxyNone = true;
    /** The failure log: its endpoint (from the settings), project, logstore and access key pair. */
    public static String logEndPoint = "";
    public static final String logProject = "albetix";
    public static final String logStore = "h5-failures";
    public static final String logAccessKeyId = "";
    public static final String logAccessKeySecret = "";
    /** The API host without its scheme, as content URLs may spell it. */
    public static String HOST = "";

    private static AppConfig sInstance;
    private static String sHost = "";
    private boolean mDisableLock;
    private String mUid;
    private String mToken;
    private UserBean mUserBean;
    private String mDeviceIdWangyi;

    public static AppConfig getInstance() {
        if (sInstance == null) {
            synchronized (AppConfig.class) {
                if (sInstance == null) {
                    sInstance = new AppConfig();
                }
            }
        }
        return sInstance;
    }

    /** The API base, scheme and host with no trailing slash. */
    public static String getHost() {
        return sHost;
    }

    public static void setHost(String host) {
        sHost = host;
        HOST = host.replaceFirst("^https?://", "");
        // The API URL is built from the host at its first use: a new host builds it again.
        HttpClient.InstanceGet().setUrl(null);
    }

    /** This device's id, made once and kept in the device preferences. */
    public String getPhoneDeviceId() {
        String id = SpDeviceUtil.getInstance().getStringValue(SpDeviceUtil.Device_Random_ID);
        if (TextUtils.isEmpty(id)) {
            // An id is made only when none is stored yet.
            id = newPhoneDeviceId();
        }
        return id;
    }

    public String newPhoneDeviceId() {
        // The UUID's 32 hex characters without dashes, stored at once so later calls return it.
        String id = UUID.randomUUID().toString().replace("-", "");
        SpDeviceUtil.getInstance().setStringValue(SpDeviceUtil.Device_Random_ID, id);
        return id;
    }

    /** Now in seconds, corrected by the shield's network-time offset. */
    public String getSecondTimestampTwo() {
        // The offset is in milliseconds and is added before the integer division: 12999 ms plus
        // 500 gives "13".
        return String.valueOf((System.currentTimeMillis() + SkyShield.getInstance().getTimeSynchronization()) / 1000);
    }

    public void setLoginInfo(String uid, String token, boolean save) {
        mUid = uid;
        mToken = token;
        // Without save, the login lives only in memory until the process ends.
        if (save) {
            SpUtil.getInstance().setStringValue("uid", uid);
            SpUtil.getInstance().setStringValue("token", token);
        }
    }

    public String getUid() {
        return mUid;
    }

    public String getToken() {
        return mToken;
    }

    public UserBean getUserBean() {
        return mUserBean;
    }

    public void setUserBean(UserBean userBean) {
        mUserBean = userBean;
    }

    public void setDeviceIdWangyi(String deviceIdWangyi) {
        mDeviceIdWangyi = deviceIdWangyi;
    }

    public boolean isDisableLock() {
        return mDisableLock;
    }

    public void setDisableLock(boolean disableLock) {
        mDisableLock = disableLock;
    }

    /** Applies the language the user chose, if any, to the context's resources. */
    public void switchLanguage(Context context) {
        String language = SpUtil.getInstance().getStringValue(LANGUAGE);
        if (TextUtils.isEmpty(language)) {
            return;
        }
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(Locale.forLanguageTag(language));
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /** The region's currency (region_curreny, region_curreny_char, exchange_rate) from the login, or null. */
    public JSONObject getRegion_exchange_info() {
        return loginInfo("region_exchange_info");
    }

    /** An object of the login's user info, or null before a login. */
    private JSONObject loginInfo(String key) {
        String user = SpUtil.getInstance().getStringValue("userInfo");
        // Null also when the stored user info has no object under the key.
        return TextUtils.isEmpty(user) ? null : JSON.parseObject(user).getJSONObject(key);
    }

    /** Local money per coin: the region's exchange_rate, 1 without one. */
    private static BigDecimal exchangeRate(JSONObject info) {
        BigDecimal rate = info == null ? null : info.getBigDecimal("exchange_rate");
        // An absent, zero or negative rate counts as 1, so the division never meets zero.
        return rate == null || rate.signum() <= 0 ? BigDecimal.ONE : rate;
    }

    /** Coins worth the given local money, as a plain decimal. */
    public String exchangeCoin(String localMoney) {
        // Cut down to two places: 10 over a rate of 3 gives 3.33.
        return plain(new BigDecimal(localMoney).divide(exchangeRate(getRegion_exchange_info()), 2, RoundingMode.DOWN));
    }

    /** Local money worth the given coins, as a plain decimal. */
    public String exchangeLocalMoney(String coin) {
        return localMoney(coin, getRegion_exchange_info());
    }

    /** As exchangeLocalMoney(coin), after the region's currency sign when withUnit is set. */
    public String exchangeLocalMoney(String coin, boolean withUnit) {
        JSONObject info = getRegion_exchange_info();
        // No sign when withUnit is off, there is no region info, or it has no region_curreny_char.
        String unit = withUnit && info != null && info.getString("region_curreny_char") != null ? info.getString("region_curreny_char") : "";
        return unit + localMoney(coin, info);
    }

    private static String localMoney(String coin, JSONObject info) {
        // Cut down to two places: 7 coins at 0.155 gives 1.085, which becomes 1.08.
        return plain(new BigDecimal(coin).multiply(exchangeRate(info)).setScale(2, RoundingMode.DOWN));
    }

    private static String plain(BigDecimal value) {
        // Zero always comes out as "0"; other values lose trailing zeros and never use an
        // exponent: 2.50 gives "2.5", 100.00 gives "100".
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }

    /** This device's stream password: made once, then kept. */
    public String getRandomKey() {
        String key = SpDeviceUtil.getInstance().getStringValue("random_key");
        if (TextUtils.isEmpty(key)) {
            // The first 16 of the UUID's 32 hex characters.
            key = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            SpDeviceUtil.getInstance().setStringValue("random_key", key);
        }
        return key;
    }

    /** The live player's licence, from the settings. */
    public String getDecrypt_sdk_key() {
        return WordUtil.getString(R.string.player_licence);
    }

    /**
     * A key of rows groups of columns characters, the same for the same seed: a streamer's uid
     * gives both sides of an encrypted stream its key. chars is the alphabet, letters and digits
     * when null.
     */
    public String randomWithColumnkey(int rows, int columns, int seed, String chars) {
        String alphabet = chars == null ? "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789" : chars;
        // java.util.Random gives the same sequence for the same seed on every device, which lets
        // both sides derive one key.
        java.util.Random random = new java.util.Random(seed);
        StringBuilder key = new StringBuilder();
        // The groups are not separated: the key is rows times columns characters, empty when that
        // is zero or less.
        for (int i = 0; i < rows * columns; i++) {
            // An empty chars makes nextInt(0) throw; a null one falls back to the 62 letters and
            // digits.
            key.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return key.toString();
    }

    /** Whether the user may withdraw (isWithdrawable, with msg and jump when not), from the login, or null. */
    public JSONObject getWithdrawInfo() {
        return loginInfo("withdraw_info");
    }

    /** Hands the customer service page's address, with {uid}, {name} and {token} to fill in, to the callback. */
    public void getChatServerUrl(com.albetix.phone.interfaces.CommonCallback<String> callback, Context context) {
        com.albetix.phone.http.HttpUtil.getChatServerUrl(new com.albetix.phone.http.HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A nonzero code or an empty info gives the callback null.
                callback.callback(code == 0 && info.length > 0 ? JSON.parseObject(info[0]).getString("url") : null);
            }
        });
    }
}
