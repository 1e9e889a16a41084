/*
 * Shows the balance and the charge classes, with the selected class's pay methods in a fragment
 * under the list. main wires the buttons and the list, then calls updateBalanceCoin and
 * onBlanceNeedUpdate, the same pair the pull-to-refresh calls. mClassIndex is shared by the
 * adapter, which highlights the row at that index, and by showClass and onBlanceNeedUpdate, which
 * pass that class to the fragment. mMethodFragment stays null until the first class is shown, and
 * that null marks the first load of the classes.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.albetix.phone.AppConfig;
import com.albetix.phone.HtmlConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.ChargeConfigBean;
import com.albetix.phone.bean.ChargeConfigBean.DataBean.ChargeClassBean;
import com.albetix.phone.databinding.ActivityCharge2Binding;
import com.albetix.phone.dialog.RechargeMethodFragment;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

/**
 * The charge screen: the balance, the charge classes from the server and the chosen class's pay
 * channels; a pull refreshes both.
 */
public class ChargeActivity extends AbsActivity {
    private ActivityCharge2Binding mBinding;
    private BaseQuickAdapter<ChargeClassBean, BaseViewHolder> mClassAdapter;
    private RechargeMethodFragment mMethodFragment;
    /**
     * Adapter position of the selected class; it starts at 0, so before any tap the first row is
     * highlighted and a reload passes the first class to the fragment.
     */
    private int mClassIndex;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, ChargeActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge2;
    }

    @Override
    protected void main() {
        // bind wraps the view already in the content frame instead of inflating a new one, so the
        // binding's fields are the views on screen.
        mBinding = ActivityCharge2Binding.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        mBinding.titleView.setText(R.string.charge);
        mBinding.btnBack.setOnClickListener(v -> finish());
        mBinding.ivMoneyBalanceRefresh.setOnClickListener(v -> updateBalanceCoin());
        mBinding.tvMoneyRecord.setOnClickListener(v ->
                X5WebViewActivity.forward(this, HtmlConfig.CASH_RECORD_Charge + AppConfig.currentLanguageServer, true));
        mBinding.tvMoneyWithDraw.setOnClickListener(v -> startActivity(new Intent(this, MyProfitActivity.class)
                .putExtra("titleName", getString(R.string.withdraw))));
        mClassAdapter = new BaseQuickAdapter<ChargeClassBean, BaseViewHolder>(R.layout.item_charge_2) {
            @Override
            protected void convert(BaseViewHolder helper, ChargeClassBean item) {
                helper.setText(R.id.tvName, item.getName());
                // Selection is drawn only when a row is bound, so changing mClassIndex shows only
                // after showClass rebinds every row.
                helper.itemView.setSelected(helper.getAbsoluteAdapterPosition() == mClassIndex);
            }
        };
        // A tap on row 2 sets mClassIndex to 2, redraws the rows so only row 2 is selected, and
        // swaps in a fragment for that class.
        mClassAdapter.setOnItemClickListener((adapter, view, position) -> showClass(position));
        mBinding.chargeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mBinding.chargeList.setAdapter(mClassAdapter);
        // A pull reloads the balance and the classes; onLoadingMore is empty, so loading more does
        // nothing.
        mBinding.smoothRefreshLayoutMain.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefreshing() {
                updateBalanceCoin();
                onBlanceNeedUpdate();
            }

            @Override
            public void onLoadingMore() {
            }
        });
        updateBalanceCoin();
        onBlanceNeedUpdate();
    }

    private void showClass(int position) {
        mClassIndex = position;
        mClassAdapter.notifyDataSetChanged();
        mMethodFragment = RechargeMethodFragment.newInstance(mClassAdapter.getItem(position));
        // A new fragment replaces whatever is in fragment1; committing with state loss allowed
        // means a call from a late network callback does not throw after the state is saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment1, mMethodFragment).commitAllowingStateLoss();
    }

    /** Takes the balance from the server and shows it. */
    public void updateBalanceCoin() {
        HttpUtil.getBalance(new CommonCallback<String>() {
            @Override
            public void callback(String coin) {
                // The server's coin string is shown after conversion by exchangeLocalMoney, not as
                // received.
                mBinding.tvMoneyBalance.setText(AppConfig.getInstance().exchangeLocalMoney(coin, true));
            }
        });
    }

    /** Loads the charge classes again: the first load shows the first class, later ones refresh the open page. */
    public void onBlanceNeedUpdate() {
        HttpUtil.getChargeConfig(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The spinner is stopped before the result is checked, so it also stops when the
                // request fails.
                mBinding.smoothRefreshLayoutMain.refreshComplete();
                // On a non-zero code or an empty info, only the server's message shows, and the
                // list and fragment keep their old content.
                if (code != 0 || info.length == 0) {
                    ToastUtils.show(msg);
                    return;
                }
                ChargeConfigBean config = new Gson().fromJson(info[0], ChargeConfigBean.class);
                mClassAdapter.setNewData(config.getData().getChargeClass());
                // After the first load, the selected index is kept and the existing fragment gets
                // the fresh data for that class instead of being replaced.
                if (mMethodFragment == null) {
                    showClass(0);
                } else {
                    mMethodFragment.updateBalanceData(mClassAdapter.getItem(mClassIndex));
                }
            }
        });
    }
}
