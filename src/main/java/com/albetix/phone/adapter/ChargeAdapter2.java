/*
 * Lists a charge class's pay models by the name of their channel part and marks the tapped one as
 * chosen. A tap records the position and redraws, so only that row is selected. It then tells the
 * listener the position and the channel part's viewType. channelOf finds the channel part as the
 * first subContent entry typed channelClass or insteadClass.
 */
package com.albetix.phone.adapter;

import com.albetix.phone.R;
import com.albetix.phone.bean.ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean;
import com.albetix.phone.bean.ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The pay channels of a charge class; a tap chooses one and hands its position and page type on.
 */
public class ChargeAdapter2 extends BaseQuickAdapter<ModelsBean, BaseViewHolder> {
    public interface OnClickListener {
        void onClick(int position, int viewType);
    }

    private OnClickListener mListener;
    /**
     * Starts at 0, so the first model shows as chosen before any tap.
     */
    private int mChecked;

    public ChargeAdapter2(int layoutResId) {
        super(layoutResId);
        setOnItemClickListener((adapter, view, position) -> {
            mChecked = position;
            notifyDataSetChanged();
            if (mListener != null) {
                mListener.onClick(position, channelOf(getItem(position)).getViewType());
            }
        });
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    /** The model's channelClass or insteadClass part, or null when it has no channel. */
    public static SubContentBean channelOf(ModelsBean model) {
        if (model.getSubContent() == null) return null;
        for (SubContentBean part : model.getSubContent()) {
            // The first match wins; if a model has both types, the one earlier in subContent is
            // returned.
            if ("channelClass".equals(part.getType()) || "insteadClass".equals(part.getType())) {
                return part;
            }
        }
        return null;
    }

    @Override
    protected void convert(BaseViewHolder helper, ModelsBean item) {
        helper.setText(R.id.tvName, channelOf(item).getContent().getName());
        helper.itemView.setSelected(helper.getAbsoluteAdapterPosition() == mChecked);
    }
}
