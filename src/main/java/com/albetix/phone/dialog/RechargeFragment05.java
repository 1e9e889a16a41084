/*
 * Shows a balance in the simple recharge layout. The host may call updateBalanceVIPPay before or
 * after the view exists: the value is kept in mBalanceValue, and onCreateView writes it in once
 * tvTip has been found.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.ChargeConfigBean;
import com.albetix.phone.fragment.BaseFragment;

/**
 * The page of page type 5: the balance that VIP can be paid from, as the host hands it in.
 */
public class RechargeFragment05 extends BaseFragment {
    private TextView mBalance;
    /**
     * Starts empty, so a page created before any balance arrives keeps the layout's own text.
     */
    private String mBalanceValue = "";

    public static RechargeFragment05 newInstance(ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean bean) {
        RechargeFragment05 fragment = new RechargeFragment05();
        Bundle args = new Bundle();
        args.putSerializable("KEY", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recharge_simple_fragment, container, false);
        mBalance = view.findViewById(R.id.tvTip);
        // Replays a balance that was handed in before the view existed.
        updateBalanceVIPPay(mBalanceValue);
        return view;
    }

    /** Shows the balance, in coins. */
    public void updateBalanceVIPPay(String balance) {
        mBalanceValue = balance;
        // A null or empty balance is still stored but leaves the text as it was; otherwise the
        // text is whatever exchangeLocalMoney makes of the value.
        if (mBalance != null && balance != null && !balance.isEmpty()) {
            mBalance.setText(AppConfig.getInstance().exchangeLocalMoney(balance, true));
        }
    }
}
