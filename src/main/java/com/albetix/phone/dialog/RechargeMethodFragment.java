/*
 * Shows one recharge class as a two-column grid of its models that have a "channelClass" or
 * "insteadClass" sub-item, with a child page below that is chosen by view type. The class arrives
 * as a Serializable argument and is read in onViewCreated. Both grid taps and the initial
 * first-model selection go through change, which records position and type, notifies
 * onTypeChangeListener and swaps a page into the container. Later, updateBalanceData pushes fresh
 * class data into the current page for types 5 and 6, using the position and type that change
 * recorded.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.adapter.ChargeAdapter2;
import com.albetix.phone.bean.ChargeConfigBean;

import java.util.ArrayList;
import java.util.List;

public class RechargeMethodFragment extends Fragment {

    private static  String ARG_PARAM = "KEY";
    /**
     * Last position and type passed to change; updateBalanceData reads both to pick the page and
     * the model it refreshes.
     */
    private int positionIndex = 0;
    private int viewTypeIndex;
    private ChargeConfigBean.DataBean.ChargeClassBean mData;
    /** The models the grid shows: a tapped position indexes into these. */
    private List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean> mShownModels = new ArrayList<>();
    public interface OnTypeChangeListener {

        void onTypeChange(int type);

    }

    public OnTypeChangeListener onTypeChangeListener;

    public void setOnTypeChangeListener(OnTypeChangeListener onTypeChangeListener) {
        this.onTypeChangeListener = onTypeChangeListener;
    }

    private RechargeFragment05 rechargeFragment05View;
    private RechargeFragment06 rechargeFragment06View;


    public RechargeMethodFragment() {
        // 必需的空公共构造函数
    }

    public static RechargeMethodFragment newInstance(ChargeConfigBean.DataBean.ChargeClassBean data) {
        RechargeMethodFragment fragment = new RechargeMethodFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM,data);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_recharge_method, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean> data = new ArrayList<>();
        // Arguments are cleared after reading, so a recreated view keeps the data it read.
        if (getArguments().containsKey(ARG_PARAM)) mData = (ChargeConfigBean.DataBean.ChargeClassBean) getArguments().getSerializable(ARG_PARAM);
        getArguments().clear();

        LinearLayout chanel = view.findViewById(R.id.chanel);
        RecyclerView chanelList = view.findViewById(R.id.chanel_list);
        ChargeAdapter2 chargeAdapter2 = new ChargeAdapter2(R.layout.item_charge_2);
        chargeAdapter2.setOnClickListener(this::change);
        // Two columns with both scroll directions turned off.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        chanelList.setLayoutManager(gridLayoutManager);
        chanelList.setAdapter(chargeAdapter2);

        int viewType = -1;


        if(mData != null){
            List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean> models = mData.getModels();
            if(models != null  && !models.isEmpty()){

                for (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean model : models) {
                    //只显示channelClass或者insteadClass
                    List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean> subContent = model.getSubContent();
                    // A model with no subContent, or a sub-item with no type, is not shown.
                    if (subContent == null) continue;
                    for (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean contentBean : subContent ) {

                        // A model is added once, at its first sub-item of either type, and the
                        // first match overall fixes viewType. Example: models A [balance], B
                        // [channelClass, viewType 5] and C [insteadClass, viewType 2] give data
                        // [B, C] and viewType 5.
                        if ("channelClass".equals(contentBean.getType())  | "insteadClass".equals(contentBean.getType())){
                            data.add(model);
                            if(viewType == -1){
                                viewType = contentBean.getViewType();
                            }
                            break;
                        }
                    }


                }
            }
        }

        mShownModels = data;
        // Type 3 hides the grid even when there are models, but change below still opens the first
        // model's page. With no shown models viewType stays -1, and change does nothing.
        if(data.size() > 0  && viewType !=3){
            chanel.setVisibility(View.VISIBLE);
            chargeAdapter2.setNewData(data);
        }else{
            chanel.setVisibility(View.GONE);
        }

        // The first page is the grid's first model.
        this.change(0,viewType);
    }

    private void change(int position,int type){
        if(type == -1){
            return  ;
        }
        if(mData == null){
            return  ;
        }

        // The listener hears the type before any page is built, even for types that have no page.
        if(this.onTypeChangeListener != null){
            this.onTypeChangeListener.onTypeChange(type);
        }

        Fragment view = null;
        this.positionIndex = position;
        this.viewTypeIndex = type;

        // Types 1, 2, 3, 5 and 6 open pages 01, 03, 04, 05 and 06; any other type leaves view null
        // and the container is left as it is. position must lie within mShownModels.
        if(type == 1){
            view = RechargeFragment01.newInstance(mShownModels.get(positionIndex));
        }else if(type == 2){
            view = RechargeFragment03.newInstance(mShownModels.get(positionIndex));
        }else if(type == 3){
            view = RechargeFragment04.newInstance(mShownModels.get(positionIndex));
        }else if(type == 5){
            view = RechargeFragment05.newInstance(mShownModels.get(positionIndex));
        } else if (type == 6) {
            rechargeFragment06View = RechargeFragment06.newInstance(mShownModels.get(positionIndex));
            view = rechargeFragment06View;
        }

        if (view != null) {
            try {
                // Replacing keeps one page in the container. The commit is allowed after state is
                // saved, and any exception from the transaction or the window calls is ignored.
                FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
                beginTransaction.replace(R.id.container, view);
                beginTransaction.commitAllowingStateLoss();
                //允许窗口获取焦点并显示输入法
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            } catch (Exception ignored) {
            }
        }

        //ViewType = 5的显示，单独处理里面的内容
        if(type == 5){
            // The type 5 page is kept and gets the balance right away from the same class data.
            this.rechargeFragment05View = (RechargeFragment05) view;
            updateBalanceData(mData);
        }
    }

    public void updateBalanceData(ChargeConfigBean.DataBean.ChargeClassBean data){
        // Acts only when the current type is 5 or 6 and its page exists. positionIndex picks among
        // shownOf(data), so data must list the models in the order the grid was built from.
        if(this.viewTypeIndex == 5){
            // 从数据中获取余额
            if(this.rechargeFragment05View != null){
                ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean modelsBean =  shownOf(data).get(positionIndex);

                // The balance comes from the first sub-item typed "balance"; with none, the page
                // gets an empty string.
                String balance = "";
                for(int i = 0 ; i < modelsBean.getSubContent().size() ; i++){
                    ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean c = modelsBean.getSubContent().get(i);
                    if(c.getType() != null && c.getType().equals("balance")){
                        balance = c.getContent().getBalance();
                        break;
                    }
                }

                this.rechargeFragment05View.updateBalanceVIPPay(balance);

            }
        }else if (this.viewTypeIndex == 6){

            if(this.rechargeFragment06View != null){
                // 更新页面
                ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean modelsBean =  shownOf(data).get(positionIndex);
                // The type 6 page is re-initialised with the whole model.
                this.rechargeFragment06View.initData(modelsBean);
            }
        }
    }



    /** The class's models that have a channel: the ones the grid shows, in its order. */
    private static List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean> shownOf(ChargeConfigBean.DataBean.ChargeClassBean data) {
        // Keeps, in model order, the models for which ChargeAdapter2.channelOf returns non-null;
        // positionIndex selects the intended model only while this matches the grid's list.
        List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean> shown = new ArrayList<>();
        for (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean model : data.getModels()) {
            if (ChargeAdapter2.channelOf(model) != null) {
                shown.add(model);
            }
        }
        return shown;
    }
}
