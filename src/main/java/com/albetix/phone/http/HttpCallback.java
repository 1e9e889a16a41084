/*
 * A request passes through onStart, then convertResponse on the raw body, then onSuccess or
 * onError, and finally onFinish. mLoadingDialog carries the loading dialog from the first of these
 * calls to the last. Subclasses supply the data-level onSuccess and may override onError,
 * createLoadingDialog and showLoadingDialog.
 */
package com.albetix.phone.http;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;
import com.albetix.phone.utils.WordUtil;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Parses the server's envelope and hands the service's answer to onSuccess(code, msg, info). A
 * body the server marked with "be: 1" is decoded first. While showLoadingDialog() says so, the
 * dialog from createLoadingDialog() shows until the request ends.
 */
public abstract class HttpCallback extends AbsCallback<JsonBean> {
    /**
     * Set only in onStart, so onFinish has a dialog to dismiss only when showLoadingDialog was
     * true and createLoadingDialog returned one.
     */
    private Dialog mLoadingDialog;

    public abstract void onSuccess(int code, String msg, String[] info);

    @Override
    public JsonBean convertResponse(okhttp3.Response response) throws Throwable {
        String body = response.body().string();
        if ("1".equals(response.header("be"))) {
            // The decoded result is cast to String, so the decoder has to return text for parsing
            // to go on.
            body = (String) ListDomainSort.decodeResponseString(body);
        }
        JSONObject obj = JSON.parseObject(body);
        JSONObject data = obj.getJSONObject("data");
        // Without "data", only ret and msg are kept: the code becomes -1, the data message empty
        // and info a zero-length array, so callers that check for code 0 ignore it.
        if (data == null) {
            return new JsonBean(obj.getIntValue("ret"), obj.getString("msg"), -1, "", new String[0]);
        }
        JSONArray array = data.getJSONArray("info");
        // A missing "info" array gives a zero-length array rather than null, so callers can always
        // loop over it.
        String[] info = new String[array == null ? 0 : array.size()];
        for (int i = 0; i < info.length; i++) {
            Object item = array.get(i);
            // Strings pass through unchanged, while objects and arrays are written back to JSON
            // text for callers to parse; an object with coin "5" becomes the string {"coin":"5"}.
            info[i] = item instanceof String ? (String) item : JSON.toJSONString(item);
        }
        return new JsonBean(obj.getIntValue("ret"), obj.getString("msg"), data.getIntValue("code"), data.getString("msg"), info);
    }

    @Override
    public void onStart(Request<JsonBean, ? extends Request> request) {
        if (showLoadingDialog()) {
            mLoadingDialog = createLoadingDialog();
            if (mLoadingDialog != null) {
                mLoadingDialog.show();
            }
        }
    }

    @Override
    public void onSuccess(Response<JsonBean> response) {
        JsonBean bean = response.body();
        // ret is the envelope's status: any value other than 200 shows the envelope message and
        // takes the error path, and the data-level onSuccess is not called.
        if (bean.getRet() != 200) {
            ToastUtils.show(bean.getMsg());
            onError();
            return;
        }
        // Here code is the service's own result, where callers treat 0 as success.
        onSuccess(bean.getCode(), bean.getDataMsg(), bean.getInfo());
    }

    @Override
    public void onError(Response<JsonBean> response) {
        onError();
    }

    /** The request failed before the service answered. */
    public void onError() {
        // Subclasses may override this; by default it shows a generic load-failure toast.
        ToastUtils.show(WordUtil.getString(R.string.load_failure));
    }

    @Override
    public void onFinish() {
        // The isShowing check skips a dialog that has already been closed.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public Dialog createLoadingDialog() {
        return null;
    }

    public boolean showLoadingDialog() {
        return false;
    }
}
