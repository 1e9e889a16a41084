package com.albetix.phone.dialog;

import android.os.Bundle;

import com.albetix.phone.bean.ChargeConfigBean;

/**
 * The top-up page of page type 1: the online order page that RechargeFragment03 grew from.
 */
public class RechargeFragment01 extends RechargeFragment03 {

    public static RechargeFragment01 newInstance(ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean bean) {
        RechargeFragment01 fragment = new RechargeFragment01();
        Bundle args = new Bundle();
        // Same arguments as the other top-up pages: the model under KEY.
        args.putSerializable("KEY", bean);
        fragment.setArguments(args);
        return fragment;
    }
}
