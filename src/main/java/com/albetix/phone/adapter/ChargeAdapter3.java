/*
 * Lists a charge page's quick amounts and marks the chosen one. A tap checks the position through
 * setMoneyCheckPosition and passes the position and the amount's title to the listener. Callers
 * can also check a position from outside, or clear the check with -1. With localMoney set, each
 * title is shown through AppConfig.exchangeLocalMoney, while the listener still gets the raw
 * title.
 */
package com.albetix.phone.adapter;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.QuickAmount;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The quick amounts of a charge page; a tap checks one and hands its amount on. In local money
 * the amounts (in coins) show converted.
 */
public class ChargeAdapter3 extends BaseQuickAdapter<QuickAmount, BaseViewHolder> {
    public interface OnClickListener {
        void onClick(int position, String price);
    }

    private final boolean mLocalMoney;
    private OnClickListener mListener;
    /**
     * Starts at 0, so the first amount is checked until a tap or setMoneyCheckPosition changes it;
     * -1 matches no row.
     */
    private int mChecked;

    public ChargeAdapter3(int layoutResId, List<QuickAmount> data) {
        // Defaults localMoney to false, so titles are shown as given.
        this(layoutResId, data, false);
    }

    public ChargeAdapter3(int layoutResId, List<QuickAmount> data, boolean localMoney) {
        super(layoutResId);
        mLocalMoney = localMoney;
        setNewData(data);
        setOnItemClickListener((adapter, view, position) -> {
            setMoneyCheckPosition(position);
            if (mListener != null) {
                mListener.onClick(position, getItem(position).getTitle());
            }
        });
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    /** Checks the amount at the position; -1 checks none. */
    public void setMoneyCheckPosition(int position) {
        mChecked = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, QuickAmount item) {
        helper.setText(R.id.tvName, mLocalMoney ? AppConfig.getInstance().exchangeLocalMoney(item.getTitle(), true) : item.getTitle());
        helper.itemView.setSelected(helper.getAbsoluteAdapterPosition() == mChecked);
    }
}
