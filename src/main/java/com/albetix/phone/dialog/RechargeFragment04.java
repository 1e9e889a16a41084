/*
 * Shows the agent top-up channel's tip in the simple recharge layout. The tip comes from the
 * channel model passed to newInstance, which onCreateView reads back from the arguments before
 * writing the tip into tvTip.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetix.phone.R;
import com.albetix.phone.bean.ChargeConfigBean;
import com.albetix.phone.fragment.BaseFragment;

/**
 * The top-up page of page type 3, a top-up made for the user by an agent: it shows how to reach
 * one (the channel's tip).
 */
public class RechargeFragment04 extends BaseFragment {

    public static RechargeFragment04 newInstance(ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean bean) {
        RechargeFragment04 fragment = new RechargeFragment04();
        Bundle args = new Bundle();
        args.putSerializable("KEY", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recharge_simple_fragment, container, false);
        // The model is read back from the same "KEY" entry that newInstance stored it under.
        ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean model = (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean) getArguments().getSerializable("KEY");
        for (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean part : model.getSubContent()) {
            // Parts with no content or no tip are skipped. If several parts carry a tip, the last
            // one stays shown, since each one overwrites the text.
            if (part.getContent() != null && part.getContent().getTip() != null) {
                ((TextView) view.findViewById(R.id.tvTip)).setText(part.getContent().getTip());
            }
        }
        return view;
    }
}
