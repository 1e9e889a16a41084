package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.databinding.ActivityCharge2Binding;

/**
 * The charge screen: the user's balance and the ways to top it up.
 */
public class ChargeActivity extends AbsActivity {
    private ActivityCharge2Binding mBinding;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, ChargeActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge2;
    }

    @Override
    protected void main() {
        mBinding = ActivityCharge2Binding.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        mBinding.titleView.setText(R.string.charge);
        mBinding.btnBack.setOnClickListener(v -> finish());
        updateBalanceCoin();
    }

    /** Shows the balance the app last had from the server. */
    public void updateBalanceCoin() {
        UserBean user = AppConfig.getInstance().getUserBean();
        mBinding.tvMoneyBalance.setText(user == null ? "" : AppConfig.getInstance().exchangeLocalMoney(user.getCoin(), true));
    }
}
