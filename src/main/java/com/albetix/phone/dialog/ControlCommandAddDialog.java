/*
 * Form dialog that creates a custom command from a name, a duration and a price entered in local
 * currency. onSubmit checks that all three fields are filled, converts the price to coins with a
 * floor of one, and posts the command. On success it builds a ToyListBean from the reply, hands it
 * to the listener and closes. isAdding stops a second request while one is pending and is cleared
 * on failure so the user can retry. The listener must be set before a successful reply arrives,
 * because it is called with no null check.
 */
package com.albetix.phone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.hjq.toast.ToastUtils;
import com.ryan.baselib.util.AppUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.ToyListBean;
import com.albetix.phone.bean.ToyListBean2;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.ScreenDimenUtil;
import com.albetix.phone.utils.WordUtil;

import java.math.BigDecimal;

/**
 * 控制者中心-命令-添加
 */
public class ControlCommandAddDialog extends AbsDialogFragment {
    private TextView tv_send;
    private EditText etName;
    private EditText etTime;
    private EditText etPrice;
    private OnAddCommendSuccessListener listener;
    /**
     * True from the moment a request starts until it fails; after a success it stays true while
     * the dialog closes.
     */
    private boolean isAdding;

    public OnAddCommendSuccessListener getListener() {
        return listener;
    }

    public void setListener(OnAddCommendSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tv_send = mRootView.findViewById(R.id.tv_send);
        etName = mRootView.findViewById(R.id.etName);
        etTime = mRootView.findViewById(R.id.etTime);
        etPrice = mRootView.findViewById(R.id.etPrice);

        // The price title gets the region's currency code appended; if the region info is missing
        // or reading it throws, the layout's default title stays.
        TextView tvPriceTitle = mRootView.findViewById(R.id.tvPriceTitle);
        try {
            if (AppConfig.getInstance().getRegion_exchange_info() != null) {
                String region_curreny = AppConfig.getInstance().getRegion_exchange_info().getString("region_curreny");
                tvPriceTitle.setText(WordUtil.getString(R.string.live_commandprice) + "(" + region_curreny + ")");
            }
        } catch (Exception e) {

        }

        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmit();
            }
        });
        // Reset each time the views are bound, so a recreated dialog can submit again.
        isAdding = false;
        // A tap on the sheet outside the fields hides the keyboard for every input.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) AppUtils.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(etName.getWindowToken(), 0); //强制隐藏键盘
                    imm.hideSoftInputFromWindow(etTime.getWindowToken(), 0); //强制隐藏键盘
                    imm.hideSoftInputFromWindow(etPrice.getWindowToken(), 0); //强制隐藏键盘
                }
            }
        });


    }

    private void onSubmit() {
        String name = etName.getText().toString();
        String time = etTime.getText().toString();
        String price = etPrice.getText().toString();

        // Any empty field shows one shared toast and sends nothing.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(time) || TextUtils.isEmpty(price)) {
            ToastUtils.show(R.string.live_commandcontentempty);
            return;
        }
        String priceLast;
        String coin = AppConfig.getInstance().exchangeCoin(price);
        try {
            // Prices worth less than one coin are raised to one, for example 0.4 becomes "1"; a
            // result that cannot be parsed also becomes "1".
            if (new BigDecimal(coin).compareTo(new BigDecimal("1")) == -1) {
                priceLast = "1";
            } else
                priceLast = coin;
        } catch (Exception e) {
            priceLast = "1";
        }
        // The check comes after validation, so a second tap during a request does nothing, while
        // empty fields still show their toast.
        if (isAdding) return;
        isAdding = true;
        //请求数据
        HttpUtil.addCommand(name, priceLast, time, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    // The reply's name, id, price and duration map to giftname, id, needcoin and
                    // shocktime; the sys flag is left unset, so the new entry counts as a custom
                    // command.
                    ToyListBean2 data = JSON.parseObject(info[0], ToyListBean2.class);
                    ToyListBean toyListBean = new ToyListBean();
                    toyListBean.setGiftname(data.getName());
                    toyListBean.setId(data.getId());
                    toyListBean.setNeedcoin(data.getPrice());
                    toyListBean.setShocktime(data.getDuration());
                    listener.onAddCommendSuccess(toyListBean);
                    dismiss();
                } else {
                    ToastUtils.show(msg);
                    // A rejected request clears the flag so the same form can be sent again.
                    isAdding = false;
                }
            }

            @Override
            public Dialog createLoadingDialog() {
                // Together with showLoadingDialog returning true, this keeps a blocking loader up
                // for the whole request.
                return DialogUitl.loadingDialog(mContext);
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public void onError() {
                super.onError();
                // Network errors also clear the flag; the base class handles the error itself
                // first.
                isAdding = false;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_controlcommandadd;
    }

    @Override
    public int getDialogStyle() {
        return R.style.dialog4;
    }

    @Override
    public boolean canCancel() {
        return true;
    }

    @Override
    public void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        // The width comes from the screen size in pixels rather than MATCH_PARENT.
        params.width = ScreenDimenUtil.getInstance().getScreenWdith();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    public interface OnAddCommendSuccessListener {
        void onAddCommendSuccess(ToyListBean data);
    }
}
