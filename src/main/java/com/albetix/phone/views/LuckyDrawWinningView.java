/*
 * Shows a prize as an overlay with its name, amount and icon, sized to the screen height. The
 * layout is inflated into the view itself, and tapping either the background or the close button
 * removes the view from its parent. bindData fills in the prize after construction.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvario.statisticslib.utils.ScreenUtil;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.PrizeBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.utils.WordUtil;

public class LuckyDrawWinningView extends FrameLayout {

    private View rootView;
    private TextView tvName,tvNum;
    private ImageView ivIcon,ivClose;

    public LuckyDrawWinningView(Context context) {
        this(context,null);
    }

    public LuckyDrawWinningView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LuckyDrawWinningView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_luckydrawwinning, this, true);
        // Height comes from the screen's pixel height, so the overlay covers the screen whatever
        // size its parent offers.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenInfo(getContext()).heightPixels));
        rootView.findViewById(R.id.loBackground).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The instanceof check makes a tap harmless when the view is already detached.
                if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(LuckyDrawWinningView.this);
            }
        });

        tvName = rootView.findViewById(R.id.tvName);
        tvNum = rootView.findViewById(R.id.tvNum);
        ivIcon = rootView.findViewById(R.id.ivIcon);
        ivClose = rootView.findViewById(R.id.ivClose);
        ivClose.setOnClickListener((v)->{
            if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(LuckyDrawWinningView.this);
        });
    }

    /**
     * A null prize leaves the views untouched. A "money" item shows its amount converted by
     * exchangeLocalMoney; any other type shows defaultNum, or the dayunit string when defaultNum
     * is null or empty. The icon loads with icon_default as its placeholder.
     */
    public void bindData(PrizeBean prizeBean, String defaultNum) {
        if(prizeBean==null) return;
        tvName.setText(prizeBean.getItem_name());
        tvNum.setText("money".equals(prizeBean.getItem_type()) ? AppConfig.getInstance().exchangeLocalMoney(prizeBean.getItem_num(),true) : TextUtils.isEmpty(defaultNum)? WordUtil.getString(R.string.dayunit): defaultNum);
        ImgLoader.display(prizeBean.getItem_icon(),ivIcon,R.mipmap.icon_default);
    }
}
