/*
 * Dialog for editing an existing command that the caller passes in through setData, with a delete
 * button for custom ones. onActivityCreated fills the fields from that item; for system entries it
 * locks the name and hides delete. onSubmit converts the price in the same way as the add form,
 * with a floor of one coin, and sends it with the item's id and a system flag. Edit and delete
 * both report success through a listener that carries no data, so the caller reloads its own list.
 * setData must be called before the views are bound, and setListener before any reply arrives.
 */
package com.albetix.phone.dialog;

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

import com.hjq.toast.ToastUtils;
import com.ryan.baselib.util.AppUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.ToyListBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.ScreenDimenUtil;
import com.albetix.phone.utils.WordUtil;

import java.math.BigDecimal;

/**
 * 控制者中心-命令-编辑
 */
public class ControlCommandEditDialog extends AbsDialogFragment {
    private TextView tv_send;
    private TextView etName;
    private EditText etTime;
    private EditText etPrice;
    private OnEditCommendSuccessListener listener;
    private TextView tvDelete;
    /**
     * Set through setData before showing; the submit and delete paths both read its id.
     */
    private ToyListBean data;

    public OnEditCommendSuccessListener getListener() {
        return listener;
    }

    public void setListener(OnEditCommendSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tvDelete = mRootView.findViewById(R.id.tvDelete);
        tv_send = mRootView.findViewById(R.id.tv_send);
        etName = mRootView.findViewById(R.id.etName);
        etTime = mRootView.findViewById(R.id.etTime);
        etPrice = mRootView.findViewById(R.id.etPrice);

        TextView tvPriceTitle = mRootView.findViewById(R.id.tvPriceTitle);

        // Only the duration and price inputs hide the keyboard, since the name may be locked.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) AppUtils.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(etTime.getWindowToken(), 0); //强制隐藏键盘
                    imm.hideSoftInputFromWindow(etPrice.getWindowToken(), 0); //强制隐藏键盘
                }
            }
        });

        // Same currency-code title as the add form; failures keep the default text.
        try {
            if (AppConfig.getInstance().getRegion_exchange_info() != null) {
                String region_curreny = AppConfig.getInstance().getRegion_exchange_info().getString("region_curreny");
                tvPriceTitle.setText(WordUtil.getString(R.string.live_commandprice) + "(" + region_curreny + ")");
            }
        } catch (Exception e) {

        }
        if (data != null) {
            etName.setText(data.getGiftname());
            // The stored coin price is converted back to local money for display, the reverse of
            // the conversion in onSubmit.
            etTime.setText(data.getShocktime());
            etPrice.setText(AppConfig.getInstance().exchangeLocalMoney(data.getNeedcoin()));
            // System entries can be neither renamed nor deleted; custom ones allow both.
            tvDelete.setVisibility(data.isSys() ? View.GONE : View.VISIBLE);
            etName.setEnabled(!data.isSys());
        }
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmit();
            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The delete request sends only the item's id and shows no loading dialog.
                HttpUtil.deleteCommand(data.getId(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Only a delete that succeeded closes the dialog and reloads the caller's
                        // list; either way the server's message shows.
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.show(msg);
                        }
                        // The dialog closes before the listener runs, the reverse of the order on
                        // the edit path.
                        if (code == 0) {
                            dismiss();
                            listener.onEditCommendSuccess();
                        }
                    }
                });
            }
        });
    }

    private void onSubmit() {
        String name = etName.getText().toString();
        String time = etTime.getText().toString();
        String price = etPrice.getText().toString();

        // The name is not required, because system entries send null in its place.
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(price)) {
            ToastUtils.show(R.string.live_commandcontentempty);
            return;
        }
        String priceLast;
        String coin = AppConfig.getInstance().exchangeCoin(price);
        try {
            // Below one coin the price becomes "1", for example 0.3 becomes "1"; text that does
            // not parse also becomes "1".
            if (new BigDecimal(coin).compareTo(new BigDecimal("1")) == -1) {
                priceLast = "1";
            } else {
                priceLast = coin;
            }
        } catch (Exception e) {
            priceLast = "1";
        }


        //请求数据
        HttpUtil.editCommand(data.getId(),
                data.isSys() ? null : name, priceLast, time, data.isSys() ? 0 : 1,
                new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Edit success also needs a non-empty info array, while delete checks only
                        // the code.
                        if (code == 0 && info.length > 0) {
                            listener.onEditCommendSuccess();
                            dismiss();
                        } else {
                            ToastUtils.show(msg);
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_controlcommandedit;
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
        params.width = ScreenDimenUtil.getInstance().getScreenWdith();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * Keeps the item that onActivityCreated shows and that both requests use for its id and sys
     * flag.
     */
    public void setData(ToyListBean data) {
        this.data = data;
    }

    /**
     * Called with no data after a successful edit or delete, so the caller refetches rather than
     * patching its list.
     */
    public interface OnEditCommendSuccessListener {
        void onEditCommendSuccess();

    }
}
