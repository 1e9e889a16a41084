/*
 * Shows a bottom sheet where the user turns command control on or off and picks commands from a
 * two-column grid loaded from the server: system commands, then user commands, then an add tile.
 * The chosen beans live in checkCommendList. It is seeded by id from the caller's cmdList and
 * usercmdList, which are then emptied, and refilled from the selection in onDetach before both go
 * to listener.onConfirm. Edit mode has no flag of its own: it is read from whether tvEditDone is
 * visible, in both convert and the item click. The add and edit dialogs call back into loadData,
 * which rebuilds the grid and carries the selection over by id.
 */
package com.albetix.phone.dialog;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.adapter.OnDialogClickListener;
import com.albetix.phone.bean.ControlCommandBean;
import com.albetix.phone.bean.ToyListBean;
import com.albetix.phone.custom.ItemDecoration;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as listener for the add and edit dialogs, so a command they create or change comes back
 * here as a full reload of the grid.
 */
public class LiveStartReadyCommandDialog2 extends AbsDialogFragment implements ControlCommandAddDialog.OnAddCommendSuccessListener, ControlCommandEditDialog.OnEditCommendSuccessListener {
    BaseQuickAdapter<ToyListBean, BaseViewHolder> mAdapter;
    RecyclerView mRecyclerView;
    TextView tvEditDone, tvEdit;
    private OnDialogClickListener listener;
    Switch switchEnable;
    TextView tvAllSelect;
    /**
     * Sentinel for the add tile, told apart from real commands by reference (==), not by content;
     * loadData replaces it with a new instance on every load.
     */
    ToyListBean addBean;
    /**
     * Holds the caller's list object, not a copy, so clearing it in loadData and adding to it in
     * onDetach change the list the caller passed in.
     */
    private List<String> cmdList;
    private List<String> usercmdList;
    private ProgressBar mLoading;
    /**
     * Mirrors the switch and gates every click handler and the greyed look of the grid.
     */
    boolean mCommendAvail = false;
    private ControlCommandBean controlCommandList; // 指令列表
    private List<ToyListBean> checkCommendList = new ArrayList<>();  //选择的指令列表

    public LiveStartReadyCommandDialog2(List<String> cmdList, List<String> usercmdList, OnDialogClickListener listener) {
        this.cmdList = cmdList;
        this.usercmdList = usercmdList;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_live_start_command2;
    }

    @Override
    public int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    public boolean canCancel() {
        return true;
    }

    @Override
    public void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DpUtil.dp2px(452);
        params.gravity = Gravity.BOTTOM;
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        fullScreen(window);
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        switchEnable = mRootView.findViewById(R.id.switch_enable);
        mLoading = mRootView.findViewById(R.id.loading);
        tvEdit = mRootView.findViewById(R.id.tvEdit);
        tvEditDone = mRootView.findViewById(R.id.tvEditDone);
        tvAllSelect = mRootView.findViewById(R.id.tvAllSelect);
        tvAllSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mCommendAvail) return;
                // size() - 1 leaves the add tile out of the count: with 3 system commands, 2 user
                // commands and the tile there are 6 items, so all are selected at 5, and a tap
                // then clears them.
                if (checkCommendList.size() == mAdapter.getData().size() - 1) {
                    checkCommendList.clear();
                } else {
                    checkCommendList.clear();
                    // Selects every command and leaves out the trailing add button; with nothing
                    // loaded there is nothing to select.
                    checkCommendList.addAll(mAdapter.getData().subList(0, Math.max(0, mAdapter.getData().size() - 1)));
                }
                // The select-all icon is checked only when every real command is selected, and
                // shows an unselectable icon while the switch is off.
                tvAllSelect.setCompoundDrawablesWithIntrinsicBounds(mCommendAvail ? (checkCommendList.size() == mAdapter.getData().size() - 1 ? R.mipmap.ic_check_pricelist : R.mipmap.ic_uncheck_pricelist) : R.mipmap.ic_uncheckable, 0, 0, 0);
                mAdapter.notifyDataSetChanged();
            }
        });
        // INVISIBLE rather than GONE keeps the edit link's space in the layout while the switch is
        // off.
        tvEdit.setVisibility(switchEnable.isChecked() ? View.VISIBLE : View.INVISIBLE);
        tvAllSelect.setCompoundDrawablesWithIntrinsicBounds(switchEnable.isChecked() ? (checkCommendList.size() == mAdapter.getData().size() - 1 ? R.mipmap.ic_check_pricelist : R.mipmap.ic_uncheck_pricelist) : R.mipmap.ic_uncheckable, 0, 0, 0);
        tvAllSelect.setTextColor(ContextCompat.getColor(mContext, mCommendAvail ? R.color.colorFF63AC : R.color.color919191));
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mCommendAvail) return;
                // Showing tvEditDone is what puts the grid in edit mode; the refresh lets convert
                // draw edit markers and hide selection marks.
                tvEditDone.setVisibility(View.VISIBLE);
                tvEdit.setVisibility(View.GONE);
                tvAllSelect.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
            }
        });
        tvEditDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving edit mode restores the edit and select-all links and redraws items with
                // their selection marks.
                tvEdit.setVisibility(View.VISIBLE);
                tvEditDone.setVisibility(View.GONE);
                tvAllSelect.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
            }
        });
        switchEnable.setOnCheckedChangeListener((compoundButton, b) -> {
            mCommendAvail = b;
            // Turning the switch off drops the selection, so turning it back on starts with
            // nothing chosen.
            if (!mCommendAvail) checkCommendList.clear();
            mAdapter.notifyDataSetChanged();
            tvEdit.setVisibility(mCommendAvail ? View.VISIBLE : View.INVISIBLE);
            // Any change of the switch also ends edit mode.
            tvEditDone.setVisibility(View.GONE);
            tvAllSelect.setVisibility(View.VISIBLE);
            tvAllSelect.setTextColor(ContextCompat.getColor(mContext, mCommendAvail ? R.color.colorFF63AC : R.color.color919191));
            tvAllSelect.setCompoundDrawablesWithIntrinsicBounds(mCommendAvail ? (checkCommendList.size() == mAdapter.getData().size() - 1 ? R.mipmap.ic_check_pricelist : R.mipmap.ic_uncheck_pricelist) : R.mipmap.ic_uncheckable, 0, 0, 0);
        });
        mRecyclerView = mRootView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        ItemDecoration decoration = new ItemDecoration(mContext, 0, 5, 5);
        mRecyclerView.addItemDecoration(decoration);
        mAdapter = new BaseQuickAdapter<ToyListBean, BaseViewHolder>(R.layout.item_live_command2) {
            @Override
            public void convert(BaseViewHolder helper, ToyListBean item) {
                ImageView iv = helper.getView(R.id.ivIcon);
                // Only the add tile gets the fixed add icon; real commands load their gifticon,
                // and the icon view is hidden when that is empty.
                if (item == addBean) {
                    iv.setImageResource(R.mipmap.ic_addcommend);
                    helper.setVisible(R.id.ivIcon, true);
                } else {
                    helper.setVisible(R.id.ivIcon, !TextUtils.isEmpty(item.getGifticon()));
                    ImgLoader.display(item.getGifticon(), iv, R.mipmap.icon_default);
                }
                helper.setText(R.id.tvTitle, item.getGiftname());
                if (item == addBean) {
                    helper.setText(R.id.tvPrice, "");
                } else {
                    helper.setText(R.id.tvPrice, AppConfig.getInstance().exchangeLocalMoney(item.getNeedcoin(), true));
                }
                if (!TextUtils.isEmpty(item.getShocktime())) {  //时长不为空
                    // The duration is parsed as a double and truncated, so "12.7" shows as 12
                    // followed by the seconds string.
                    helper.setText(R.id.tvDuration, (int) Double.parseDouble(item.getShocktime()) + mContext.getResources().getString(R.string.second));
                } else {
                    helper.setText(R.id.tvDuration, "");
                }
                helper.setGone(R.id.tvDuration, !TextUtils.isEmpty(item.getShocktime()));  //如果时长为空，则隐藏
                if (item == addBean) {
                    helper.setGone(R.id.ivEditMode, false);
                } else {
                    // The edit marker is shown on real commands only while in edit mode; the add
                    // tile never shows it.
                    helper.setGone(R.id.ivEditMode, tvEditDone.getVisibility() == View.VISIBLE);
                }
                helper.setChecked(R.id.loItemView, mCommendAvail && checkCommendList.contains(item));
                // The selected mark needs three things: the switch on, the bean selected, and edit
                // mode off. In edit mode the mark hides, but the checked state above stays.
                helper.setVisible(R.id.ivSelected, !mCommendAvail ? false : (checkCommendList.contains(item) ? (tvEditDone.getVisibility() == View.VISIBLE ? false : true) : false));
                helper.setTextColor(R.id.tvTitle, ContextCompat.getColor(mContext, mCommendAvail ? R.color.vipprice_nor : R.color.color919191));
                if (mCommendAvail) {
                    iv.clearColorFilter();
                } else {
                    // A ColorMatrix with saturation 0 turns the icon grey while commands are
                    // disabled.
                    ColorMatrix matrix = new ColorMatrix();
                    matrix.setSaturation(0);
                    iv.setColorFilter(new ColorMatrixColorFilter(matrix));
                }
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!mCommendAvail) return;
                ToyListBean bean = mAdapter.getItem(position);
                // A tap on the add tile opens the add dialog; its success callback reloads the
                // list.
                if (addBean == bean) {//添加
                    ControlCommandAddDialog addCommendDialog = new ControlCommandAddDialog();
                    addCommendDialog.setListener(LiveStartReadyCommandDialog2.this);
                    addCommendDialog.show(getParentFragmentManager(), "ControlCommandAddDialog");
                } else {
                    // In edit mode a tap opens the editor for that command instead of toggling the
                    // selection.
                    if (tvEditDone.getVisibility() == View.VISIBLE) {//编辑
                        ControlCommandEditDialog editCommendDialog = new ControlCommandEditDialog();
                        editCommendDialog.setData(bean);
                        editCommendDialog.setListener(LiveStartReadyCommandDialog2.this);
                        editCommendDialog.show(getParentFragmentManager(), "ControlCommandEditDialog");
                    } else {
                        // Outside edit mode a tap toggles the command in and out of the selection.
                        if (checkCommendList.contains(bean)) {
                            checkCommendList.remove(bean);
                        } else {
                            checkCommendList.add(bean);
                        }
                        tvAllSelect.setCompoundDrawablesWithIntrinsicBounds(mCommendAvail ? (checkCommendList.size() == mAdapter.getData().size() - 1 ? R.mipmap.ic_check_pricelist : R.mipmap.ic_uncheck_pricelist) : R.mipmap.ic_uncheckable, 0, 0, 0);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        // Loading starts only after the adapter is attached, because the success callback fills
        // it.
        loadData();
    }

    private void loadData() {
        // A fresh sentinel each load; setNewData below replaces the whole list, so the old tile
        // does not stay behind.
        addBean = new ToyListBean();
        addBean.setGiftname(getString(R.string.addCommend));
        mLoading.setVisibility(View.VISIBLE);
        // No second argument is passed; the callback fills the grid only on success.
        HttpUtil.getLiveToyInfo(CommandType.TYPE_COMMAND.getValue(), null, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A list is built only for code 0 with at least one payload string, while the
                // dialog is open; otherwise the grid keeps its current contents.
                if (code == 0 && info.length > 0 && isAdded()) {
                    Gson gson = new Gson();
                    try {
                        controlCommandList = gson.fromJson(info[0], ControlCommandBean.class);
                        for (ToyListBean bean : controlCommandList.getToylist()) {
                            // Marks the server's built-in list as system commands; onDetach uses
                            // this flag to send each id to cmdList or usercmdList.
                            bean.setSys(true);
                        }
                        // The list order is system commands, then user commands, then the add
                        // button last; the select-all count and the button check depend on that
                        // last position.
                        // A reload makes new beans: the selection moves over to them by id, and
                        // a command that is gone drops out of it.
                        List<String> selectedIds = new ArrayList<>();
                        for (ToyListBean bean : checkCommendList) {
                            selectedIds.add(String.valueOf(bean.getId()));
                        }
                        checkCommendList.clear();
                        mAdapter.setNewData(controlCommandList.getToylist());
                        mAdapter.addData(controlCommandList.getCmd_list());
                        mAdapter.addData(addBean); // 添加按钮

                        for (ToyListBean bean : mAdapter.getData()) {
                            // A bean is selected if its id appears in either caller list or in the
                            // previous selection; for example, cmdList ["7"] selects the bean with
                            // id 7.
                            if (cmdList.contains(String.valueOf(bean.getId())) || usercmdList.contains(String.valueOf(bean.getId())) || selectedIds.contains(String.valueOf(bean.getId()))) {
                                checkCommendList.add(bean);
                            }
                        }
                        // After the first load the caller lists are empty, so later reloads rely
                        // on selectedIds alone, and onDetach can rebuild the lists from the
                        // selection.
                        cmdList.clear();
                        usercmdList.clear();
                        if (!checkCommendList.isEmpty()) {
                            // Switching on fires the listener above, which enables the grid and
                            // keeps the selection because it only clears when turned off.
                            switchEnable.setChecked(true);
                        }
                        // Refreshed here as well, for when the switch was already on and
                        // setChecked raises no change event.
                        tvAllSelect.setCompoundDrawablesWithIntrinsicBounds(mCommendAvail ? (checkCommendList.size() == mAdapter.getData().size() - 1 ? R.mipmap.ic_check_pricelist : R.mipmap.ic_uncheck_pricelist) : R.mipmap.ic_uncheckable, 0, 0, 0);
                    } catch (Exception e) {
                        // A payload that does not parse keeps the grid as it was.
                    }
                }
            }

            @Override
            public void onFinish() {
                // Guarded because onFinish may run after the view has gone.
                if (mLoading != null) {
                    mLoading.setVisibility(View.GONE);
                }
            }
        });
    }

    //添加指令列表

    @Override
    public void onAddCommendSuccess(ToyListBean bean) {
        // The new bean is not used directly: a full reload brings it in with server data, and the
        // selection is kept by id.
        loadData();
    }

    //修改自定义指令列表
    @Override
    public void onEditCommendSuccess() {
        // Reloads so edited names, prices and durations show, and keeps the selection by id.
        loadData();
    }

    @Override
    public void onDetach() {
        // Only an enabled selection is written back; when the switch is off, the lists are passed
        // on as loadData left them, which is empty after a successful load.
        if (mCommendAvail) {
            for (ToyListBean bean : checkCommendList) {
                String key = String.valueOf(bean.getId());
                if (bean.isSys()) {
                    cmdList.add(key);
                } else {
                    usercmdList.add(key);
                }
            }
        }
        // The caller gets the system and user command ids as separate string lists.
        listener.onConfirm(cmdList, usercmdList);
        super.onDetach();
    }
}
