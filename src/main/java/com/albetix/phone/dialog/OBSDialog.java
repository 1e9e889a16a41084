/*
 * Shows a full-screen dialog with a push server address and a masked stream key, lets the user
 * copy either to the clipboard, and hands the pull code to the caller when streaming starts.
 * newInstance parses the JSON payload into the push and pull fields and stores the listener. The
 * framework then calls onCreateDialog to inflate the layout, and onActivityCreated to bind the
 * views in init. init builds the key text from the push value and a password from AppConfig,
 * passed through convertToKeyUrl, and one onClick dismisses, starts or copies depending on the
 * view id.
 */
package com.albetix.phone.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.ryan.baselib.util.AppUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.utils.WordUtil;

/**
 * 推流设置对话框
 */
public class OBSDialog extends AbsDialogFragment implements View.OnClickListener {

    /**
     * Inflated in onCreateDialog with no parent, which runs before onActivityCreated, so init can
     * look up every view in it.
     */
    public View mRootView;


    private TextView tvCancel;
    private AppCompatImageView imgLogo;
    private TextView tvHelper;
    private TextView tvServerUrl;
    private TextView tvKeyUrl;
    private AppCompatImageView imgServerCopy;
    private AppCompatImageView imgKeyCopy;
    private TextView tvLiveHelper;
    private TextView tvLiveStart;
    private OBSDialogInterface listener;
    private String data;
    /**
     * Values of the payload's "push" and "pull" keys; both stay null when the payload cannot be
     * parsed.
     */
    private String pushRtmp;
    private String pullRtmpCode;

    public static OBSDialog newInstance(String data, OBSDialogInterface listener) {
        OBSDialog dialog = new OBSDialog();
        dialog.data = data;
        dialog.listener = listener;
        try {

            // Any exception from parsing or reading the keys is swallowed, so the dialog is still
            // built with whatever fields were set.
            JSONObject object = JSON.parseObject(data);
            dialog.pushRtmp =  object.getString("push");
            dialog.pullRtmpCode =  object.getString("pull");

        }catch (Exception e){

        }

        // Only the raw string goes into the arguments, while the parsed fields and the listener
        // live in plain fields, so a recreated instance closes.
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        dialog.setArguments(bundle);
        return dialog;
    }
    @Override
    public int getLayoutId() {
        return R.layout.dialog_obs;
    }
    @Override
    public int getDialogStyle() {
        return com.albetix.phone.R.style.dialog2;
    }
    @Override
    public void setWindowAttributes(Window window) {
        // Slides in with the bottomToTopAnim style and fills the whole screen; the edited params
        // take effect only once they are written back through setAttributes.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        //自动切换语言
        AppConfig.getInstance().switchLanguage(mContext);
        Dialog dialog = new Dialog(mContext, getDialogStyle());
        dialog.setContentView(mRootView);
        dialog.setCancelable(canCancel());
        dialog.setCanceledOnTouchOutside(canCancel());
        // Lets the content draw under the system bars and hides the navigation bar;
        // setWindowAttributes then sizes the window.
        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setWindowAttributes(dialog.getWindow());
        return dialog;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A dialog the system brings back has lost its caller's listener, so it closes.
        if (listener == null) {
            dismissAllowingStateLoss();
            return;
        }
        init();
    }

    @SuppressLint("SetTextI18n")
    private void init() {
        tvCancel = mRootView.findViewById(R.id.tv_cancel);
        imgLogo = (AppCompatImageView) mRootView.findViewById(R.id.img_logo);
        tvHelper = mRootView.findViewById(R.id.tv_helper);
        tvServerUrl = mRootView.findViewById(R.id.tv_server_url);
        tvKeyUrl = mRootView.findViewById(R.id.tv_key_url);
        imgServerCopy = (AppCompatImageView) mRootView.findViewById(R.id.img_server_copy);
        imgKeyCopy = (AppCompatImageView) mRootView.findViewById(R.id.img_key_copy);
        tvLiveHelper = mRootView.findViewById(R.id.tv_live_helper);
        tvLiveStart = mRootView.findViewById(R.id.tv_live_start);

        tvCancel.setOnClickListener(this);
        imgServerCopy.setOnClickListener(this);
        imgKeyCopy.setOnClickListener(this);
        tvLiveStart.setOnClickListener(this);
        tvKeyUrl.setOnClickListener(this);
        tvServerUrl.setOnClickListener(this);

        // The server field is a fixed loopback address and does not come from the payload.
        tvServerUrl.setText("rtmp://127.0.0.1/liveobs/");
        // The key is the push value plus a password query parameter from AppConfig's random key,
        // masked by convertToKeyUrl. Copying the key therefore copies this masked text.
        String str =convertToKeyUrl(pushRtmp+"?password=" + AppConfig.getInstance().getRandomKey());
        tvKeyUrl.setText(str);

        tvServerUrl.getText().toString();

    }

    /**
     * 明文转base64再遮罩处理
     */
    private String convertToKeyUrl(String str) {

        try {
            // On any exception the key field shows an empty string.
            byte[] bytes = str.getBytes("UTF-8");
            String b64 = android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
            //遮罩
            int mid = (int)(Math.floor(b64.length() / 2));
            String a = new StringBuilder(b64.substring(0, mid))
                .reverse()
                .toString();

            String b = new StringBuilder(b64.substring(b64.length() - mid))
                .reverse()
                .toString();

            // Only '/' is replaced; '+' and '=' stay as they are.
            return (a + b).replace("/", "_");
        }catch (Exception e){
            return "";
        }
    }

    @Override
    public boolean canCancel() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.albetix.phone.R.id.tv_cancel) {
            dismiss();
        } else if (id == com.albetix.phone.R.id.tv_live_start) {
            // Closes first, then passes the pull code, which is null if the payload did not parse.
            dismiss();

            listener.start(this.pullRtmpCode);

        } else if (id == com.albetix.phone.R.id.img_server_copy || id == com.albetix.phone.R.id.tv_server_url) {
            // The icon and the text both copy the text shown in the view, so the masked key is
            // what reaches the clipboard.
            this.copyUrl(tvServerUrl.getText().toString());
        } else if (id == com.albetix.phone.R.id.img_key_copy || id == com.albetix.phone.R.id.tv_key_url) {
            this.copyUrl(tvKeyUrl.getText().toString());
        }
    }

    /**
     * 复制内容到剪切板
     */

    private void copyUrl(String url) {
        // Replaces the primary clip with a plain-text item, then shows the copy hint toast.
        ClipboardManager manager = (ClipboardManager) AppUtils.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("label", url));
        ToastUtils.show(WordUtil.getString(com.albetix.phone.R.string.live_copy_hint));
    }
}
