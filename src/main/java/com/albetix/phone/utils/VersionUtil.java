/*
 * Checks the installed app version against versions returned by the server and shows update
 * dialogs that open a download link in a browser. checkVersion asks HttpUtil for version info and
 * parses it into a VersionBean. It builds a local version string from the package versionName and
 * AppConfig.ShortVersion, then compares it against the forced, handle and regular versions through
 * needUpdateWithLocalVersion and compareVersions. A forced update is checked first and wins;
 * otherwise a user-triggered check uses the handle version and a background check uses the regular
 * version. Each dialog's confirm button passes its URL to openUrl, which launches a browser
 * chooser.
 */
package com.albetix.phone.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.model.Response;
import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.bean.VersionBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;

/**
 * 版本相关
 */

public class VersionUtil {

    /**
     * Cached after the first successful package lookup; it stays empty and the lookup is retried
     * on the next call if it fails.
     */
    private static String sVersion; //版本名称
    private static String sShortVersion; //版本号

    /**
     * 显示更新的对话框
     */
    public static void showDialog(Context context, String des, String url) {
        // Confirming opens url in a browser. An empty url, or an exception while opening it, shows
        // the download-URL error toast instead.
        DialogUitl.SimpleCallback callback = new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                if(!TextUtils.isEmpty(url)){
                    try {
                        openUrl(context, url);
                    } catch (Exception e) {
                        ToastUtils.show(WordUtil.getString(R.string.version_download_url_error));
                    }
                }else {
                    ToastUtils.show(WordUtil.getString(R.string.version_download_url_error));
                }
            }
        };
        DialogUitl.showUpdateVersionDialog(context,WordUtil.getString(R.string.version_update), des, callback);
    }

    /**
     * 检测版本更新，显示对话框
     */
    public static void checkVersion(boolean isTips, Context context) {
        // On success the checks run in order: the forced version first for both modes, then the
        // handle version when isTips is true or the regular version when it is false. The first
        // match shows its dialog and returns.
        HttpUtil.checkAppVersion(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {

                if (code == 0) {
                    // Local version in the form versionName(shortVersion), the shape that
                    // needUpdateWithLocalVersion parses for a "(tag" suffix.
                    String cur = VersionUtil.getVersion() + "(" +VersionUtil.getShortVersionStr() + ")";
                    //需要解析版本更新的字段
                    VersionBean versionBean = JSON.parseObject(info[0], VersionBean.class);
                    String apk_ver_force = versionBean.getApk_force_ver(); //强制更新的版本
                    // The literal string "null" from the server counts as no forced version.
                    if (!TextUtils.isEmpty(apk_ver_force) && !apk_ver_force.equals("null")) {
                        boolean currentNeedUpdate = needUpdateWithLocalVersion(cur, apk_ver_force);
                        if (currentNeedUpdate) { //需要更新就强制为不是处理状态
                            // The forced dialog uses the regular apk_url and apk_ver, with
                            // ishandle false.
                            showVersionUpdateDialog(context,false,versionBean,true);
                            return ;
                        }
                    }

                    if(isTips) { //点击按钮检查版本更新
                        String apk_ver_handle = versionBean.getApk_handle_ver();
                        if (!TextUtils.isEmpty(apk_ver_handle)) {
                            boolean currentNeedUpdateTips = needUpdateWithLocalVersion(cur, apk_ver_handle);
                            if(currentNeedUpdateTips) { //当前版本需要更新且是点击按钮
                                showVersionUpdateDialog(context,true,versionBean,false);
                                return;
                            }
                        }
                        // Reached when the user asked for a check and no handle update applies;
                        // shows a plain dialog whose confirm action does nothing.
                        DialogUitl.showSimpleDialog(context,WordUtil.getString(R.string.version_found_new_now), new DialogUitl.SimpleCallback() {
                            @Override
                            public void onConfirmClick(Dialog dialog, String content) {
                            }
                        });
                    }else { //后台检查版本更新
                        // Background checks show nothing when no update is needed.
                        String apk_ver = versionBean.getApk_ver();
                        if(!TextUtils.isEmpty(apk_ver)){
                            boolean currentNeedUpdateTips = needUpdateWithLocalVersion(cur, apk_ver);
                            if(currentNeedUpdateTips) { //当前版本需要更新
                                showVersionUpdateDialog(context,false,versionBean,false);
                                return;
                            }
                        }
                    }

                } else {
                    // A non-zero code only shows the server message as a toast, with no dialog.
                    ToastUtils.show(msg);
                }

            }

            @Override
            public void onError(Response<JsonBean> response) {
                super.onError(response);

            }
        });
    }

    /**
     * 显示版本更新对话框
     */
    private static void showVersionUpdateDialog(Context context,boolean ishandle,VersionBean versionBean,boolean isForce) {
        // ishandle selects the handle pair (apk_latest_url, apk_handle_ver) instead of the regular
        // pair (apk_url, apk_ver), for both the link and the dialog title.
        DialogUitl.SimpleCallback callback = new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                if(!TextUtils.isEmpty(ishandle ? versionBean.getApk_latest_url() : versionBean.getApk_url())){
                    try {
                        openUrl(context, ishandle ? versionBean.getApk_latest_url() : versionBean.getApk_url());
                    } catch (Exception e) {
                        ToastUtils.show(WordUtil.getString(R.string.version_download_url_error));
                    }
                }else {
                    ToastUtils.show(WordUtil.getString(R.string.version_download_url_error));
                }
            }
        };
        // isForce is passed to the dialog unchanged, and the body text is always apk_des.
        DialogUitl.showUpdateVersionDialog(context, WordUtil.getString(R.string.version_found_new) + ":" + (ishandle ? versionBean.getApk_handle_ver() : versionBean.getApk_ver()), versionBean.getApk_des(), isForce, callback);
    }

    /**
     * 获取版本名
     */
    public static String getVersion() {
        if (TextUtils.isEmpty(sVersion)) {
            try {
                PackageInfo packageInfo = MyApplicationAssistant.sInstance.getPackageManager().getPackageInfo(
                        MyApplicationAssistant.sInstance.getPackageName(), 0);
                sVersion = packageInfo.versionName;
            } catch (Exception e) {
            }
        }
        return sVersion;
    }

    /**
     * 获取版本号
     * return String
     */
    public static String getShortVersionStr() {
        // Read from AppConfig on every call, so the static field only mirrors the current value.
        sShortVersion = AppConfig.ShortVersion; ;
        return sShortVersion;
    }

    /**
     * 打开浏览器
     */
    public static void openUrl(Context context, String url) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context. The chooser lets the
        // user pick the browser, and a start failure is toasted here rather than thrown to the
        // caller.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(Intent.createChooser(intent, WordUtil.getString(R.string.version_choose_browser)));
        } catch (Exception e) {
            ToastUtils.show(WordUtil.getString(R.string.version_cannot_open_link));
        }

    }

    private static boolean tryStartActivity(Context context, Uri uri, String targetPackage) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(targetPackage);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    private static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * 判断是否需要更新
     * @param locVersion 当前版本
     * @param nowVersion 网络获取版本
     */
    public static boolean needUpdateWithLocalVersion(String locVersion, String nowVersion) {
        // Returns true only when the server version is higher. An optional "(tagN)" suffix is cut
        // from each string first and the dotted parts are compared; only when they are equal are
        // the tag numbers compared, which needs both tags. Example: local "1.2.3(tag5)" vs server
        // "1.2.3(tag7)" compares equal, then 5 < 7 gives true. Local "1.2.9" vs server "1.3" gives
        // -1, so also true.
        if(TextUtils.isEmpty(nowVersion)) {
            return false;
        }
        String currentTag = null;
        String nextTag = null;
        int currentTagIndex = locVersion.indexOf("(tag");
        if(currentTagIndex != -1) {
            // Skips the four characters of "(tag" and then drops the closing parenthesis, so
            // "(tag12)" yields "12".
            currentTag = locVersion.substring(currentTagIndex + 4);
            currentTag = currentTag.substring(0, currentTag.length() - 1);
            locVersion = locVersion.substring(0, currentTagIndex);
        }
        int nextTagIndex = nowVersion.indexOf("(tag");
        if(nextTagIndex != -1) {
            nextTag = nowVersion.substring(nextTagIndex + 4);
            nextTag = nextTag.substring(0, nextTag.length() - 1);
            nowVersion = nowVersion.substring(0, nextTagIndex);
        }
        int result = compareVersions(locVersion,nowVersion);
        if(result == -1) {
            return true;
        } else if(result == 0) {
            if(nextTag != null && currentTag != null) {
                int current = Integer.parseInt(currentTag);
                int next = Integer.parseInt(nextTag);
                return current < next;
            }
        }
        return false;
    }

    /**
     * 比较版本号
     * @return -1 表示 version1 较低，1 表示较高，0 表示相同
     */
    public static int compareVersions(String version1, String version2) {
        // Splits on literal dots and compares numerically part by part, padding the shorter list
        // with zeros. So "1.10" vs "1.9" returns 1, and "1.2" vs "1.2.0" returns 0. A non-numeric
        // part throws NumberFormatException.
        String[] v1 = version1.split("\\.");
        String[] v2 = version2.split("\\.");

        int length = Math.max(v1.length, v2.length);
        for (int i = 0; i < length; i++) {
            int num1 = i < v1.length ? Integer.parseInt(v1[i]) : 0;
            int num2 = i < v2.length ? Integer.parseInt(v2[i]) : 0;

            if (num1 < num2) {
                return -1;
            } else if (num1 > num2) {
                return 1;
            }
        }
        return 0;
    }

}
