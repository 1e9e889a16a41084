/*
 * Shows a bottom sheet with a two-column grid of toys or commands, chosen by a type string, and
 * sends the picked item to a live host as a paid gift. onActivityCreated binds the views through
 * initAll and then calls loadData, which fetches the items and the viewer's balance once and
 * caches the reply. A tap in the grid copies the item into mLiveGiftBean. sendGift later reads
 * that bean together with the host uid and stream taken from the fragment arguments. Both server
 * replies pass the new balance to setCoin, which updates the shared user object as well as the
 * label. The type must be set before getLayoutId runs, either by the two-argument constructor or
 * by onCreate from saved state.
 */
package com.albetix.phone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.AbsActivity;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.adapter.ControlToyAdapter;
import com.albetix.phone.bean.ControlCommandBean;
import com.albetix.phone.bean.LiveGiftBean;
import com.albetix.phone.bean.ToyListBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;

public class CommandToyDialog extends AbsDialogFragment {
    private TextView tvCoin;
    private RecyclerView mRecyclerView;
    private TextView tvSend;
    private ProgressBar mLoading;
    private ControlToyAdapter adapter;
    /**
     * Stays at one in this class; sendGift passes it as the gift count.
     */
    private String giftCount = "1";
    private LiveGiftBean mLiveGiftBean;
    private String mLiveUid;
    private String mStream;
    public View mRootView;
    private String type;
    /**
     * Cache of the parsed reply: once it is set, loadData skips the request and only clears the
     * toy selection.
     */
    private ControlCommandBean controlCommandList;
    private View cl_diamond;

    /**
     * Only the type is kept; the context used later comes from getActivity in onCreateDialog.
     */
    public CommandToyDialog(Context context, String commandType) {
        this.type = commandType;
    }

    /** The system remakes a shown dialog through this one; onCreate gives it back its type. */
    public CommandToyDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a first creation the bundle is null, so the type given to the constructor stays.
        if (savedInstanceState != null) type = savedInstanceState.getString("type");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with onCreate: without this a recreated dialog would have a null type, and the
        // equals call in getLayoutId would throw.
        outState.putString("type", type);
    }


    @Override
    public int getLayoutId() {
        // Only the toy value selects the toy layout; the command value and any other string fall
        // through to the command layout.
        if (type.equals(CommandType.TYPE_TOY.getValue()))
            return R.layout.dialog_control_toy;
        else
            return R.layout.dialog_command;
    }

    @Override
    public int getDialogStyle() {
        return R.style.dialog3;
    }

    @Override
    public boolean canCancel() {
        return true;
    }

    @Override
    public void setWindowAttributes(Window window) {
        // Anchors the sheet full width at the bottom and lets it lay out under the system bars;
        // the keyboard does not resize it.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        window.setAttributes(params);
        fullScreen(window);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // mContext is set here and is read later by the charge links and by sendGift, which casts
        // it to AbsActivity.
        mContext = getActivity();
        // Inflated with no parent because the dialog window becomes its parent; mRootView must
        // exist before initAll looks up views in it.
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        AppConfig.getInstance().switchLanguage(mContext);
        Dialog dialog = new Dialog(mContext, getDialogStyle());
        dialog.setContentView(mRootView);
        dialog.setCancelable(canCancel());
        dialog.setCanceledOnTouchOutside(canCancel());
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background lets only the layout's own shapes show around the
            // sheet.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        setWindowAttributes(dialog.getWindow());
        return dialog;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initAll must run first, because loadData uses mLoading and the adapter that it creates.
        initAll();
        loadData(type);
    }

    public void initAll() {
        tvCoin = mRootView.findViewById(R.id.tv_coin);
        mRecyclerView = mRootView.findViewById(R.id.rv_item);
        tvSend = mRootView.findViewById(R.id.tv_current);
        mLoading = (ProgressBar) mRootView.findViewById(R.id.loading);
        cl_diamond = mRootView.findViewById(R.id.cl_diamond);
        ConstraintLayout clRootLayout = mRootView.findViewById(R.id.rootLayout);
        adapter = new ControlToyAdapter(getContext(), type);
        adapter.setOnItemClickListener((v, position, item) -> {

            // Position -1 is the adapter's deselect signal: the send button is disabled, and
            // mLiveGiftBean keeps its last value.
            if (position == -1) {
                tvSend.setSelected(false);
                tvSend.setEnabled(false);
                return;
            }
            tvSend.setSelected(true);
            tvSend.setEnabled(true);
            // A new bean is made on each tap; its sys flag later picks the 0 or 1 argument in
            // sendGift.
            mLiveGiftBean = new LiveGiftBean();
            //给Bean 赋值
            mLiveGiftBean.setId(item.getId());
            mLiveGiftBean.setType(item.getType());
            mLiveGiftBean.setMark(item.getMark());
            mLiveGiftBean.setName(item.getGiftname());
            mLiveGiftBean.setPrice(item.getNeedcoin());
            mLiveGiftBean.setIcon(item.getGifticon());
            mLiveGiftBean.setSys(item.isSys());
        });
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(adapter);

        // A tap on the root layout outside the inner views closes the sheet.
        clRootLayout.setOnClickListener(v -> dismiss());

        tvCoin.setOnClickListener(v -> ChargeActivity.forward(mContext));
        cl_diamond.setOnClickListener(v -> ChargeActivity.forward(mContext));
        tvSend.setOnClickListener(v -> sendGift());

        // If these arguments are missing, mLiveUid or mStream stays null and sendGift returns
        // without sending.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLiveUid = bundle.getString("liveUid");
            mStream = bundle.getString("liveStream");
        }
    }


    /**
     * Stores the balance on the current user, if there is one, and shows it converted to local
     * money; if conversion throws, the raw coin string is shown.
     */
    private void setCoin(String coin) {
        UserBean u = AppConfig.getInstance().getUserBean();
        if (u != null) {
            u.setCoin(coin);
        }
        try {
            tvCoin.setText(AppConfig.getInstance().exchangeLocalMoney(coin, true));
        } catch (Exception e) {
            tvCoin.setText(coin);
        }
    }

    /**
     * 加载数据
     *
     * @param type 数据类型
     */
    public void loadData(String type) {
        mLoading.setVisibility(View.VISIBLE);
        if (controlCommandList == null) {
            HttpUtil.getLiveToyInfo(type,
                    type.equals(CommandType.TYPE_COMMAND.getValue()) ? mLiveUid : null,
                    new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (code == 0) {
                                if (info.length > 0) {
                                    Gson gson = new Gson();
                                    // Any exception from parsing or from a missing list is
                                    // swallowed, which leaves the grid as it was; onFinish still
                                    // hides the spinner.
                                    try {
                                        controlCommandList = gson.fromJson(info[0], ControlCommandBean.class);
                                        setCoin(controlCommandList.getCoin());

                                        // A list the reply leaves out comes as an empty one, so a
                                        // reply with only one of them still fills the grid.
                                        if (controlCommandList.getToylist() == null && controlCommandList.getCmd_list() == null) {
                                            adapter.setData(new ArrayList<>());
                                        } else {
                                            ArrayList<ToyListBean> jList = new ArrayList<>();
                                            // Server toys are marked as system entries, while
                                            // entries from cmd_list keep their parsed flag.
                                            for (ToyListBean bean : controlCommandList.getToylist()) {
                                                bean.setSys(true);
                                            }
                                            // Toys are added before commands, so they fill the
                                            // first grid positions.
                                            jList.addAll(controlCommandList.getToylist());
                                            jList.addAll(controlCommandList.getCmd_list());
                                            adapter.setData(jList);
                                        }
                                    } catch (Exception e) {

                                    }

                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Runs after success and after failure alike, so the spinner never
                            // stays up.
                            if (mLoading != null) {
                                mLoading.setVisibility(View.GONE);
                            }

                        }
                    });
        } else {
            // Cached path: only the toy entries have their selection cleared, and no request is
            // made.
            for (ToyListBean bean : controlCommandList.getToylist()) {
                bean.setSelected(false);
            }
            // INVISIBLE keeps the spinner's space in the layout, unlike the GONE used by the
            // callbacks.
            mLoading.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 发送礼物
     */
    public void sendGift() {
        // A send needs a host uid, a stream and a picked item; without any of them nothing happens
        // and no spinner shows.
        if (TextUtils.isEmpty(mLiveUid) || TextUtils.isEmpty(mStream) || mLiveGiftBean == null) {
            return;
        }
        mLoading.setVisibility(View.VISIBLE);
        // System items are sent with 0 and custom commands with 1.
        HttpUtil.sendToyGift(mLiveUid, mStream, mLiveGiftBean.getId(), giftCount, mLiveGiftBean.isSys() ? 0 : 1,
                new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0) {
                            if (info.length > 0) {
                                // The first info entry carries the viewer's balance after the gift
                                // is paid.
                                JSONObject obj = JSON.parseObject(info[0]);
                                String coin = obj.getString("coin");
                                //自己的余额减少
                                setCoin(coin);

                            }
                            // The success toast shows even when the reply has no info entry.
                            ToastUtils.show(WordUtil.getString(R.string.liwuview_sendSuccess));
                            //刷新主播排行榜或贡献榜: the gift is recorded by now
                            RankFragment fragment = (RankFragment) ((AbsActivity) mContext).getSupportFragmentManager().findFragmentByTag("RankFragment");
                            if (fragment != null) {
                                fragment.loadData();
                            }
                        } else {
                            // A non-zero code shows the server's message and keeps the dialog
                            // open.
                            ToastUtils.show(msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (mLoading != null) {
                            mLoading.setVisibility(View.GONE);
                        }

                    }
                });
    }


}
