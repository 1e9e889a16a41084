/*
 * Shows a top-up confirmation screen: forward starts it from any Context, getLayoutId supplies its
 * layout, and main sets the title to the charge string.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;

import com.albetix.phone.R;

/**
 * Says that a top-up was taken.
 */
public class RechargeResultActivity extends AbsActivity {
    public static void forward(Context context) {
        context.startActivity(new Intent(context, RechargeResultActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_result;
    }

    @Override
    protected void main() {
        setTitle(getString(R.string.charge));
    }
}
