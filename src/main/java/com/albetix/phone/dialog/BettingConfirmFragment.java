/*
 * A bottom-anchored confirmation dialog lists pending lottery bet rows, lets the user pick a stake
 * multiplier, shows balance and total, and submits the bet. Callers must call setAmount before
 * setList, because setList reads the amounts by row index. setTitle must also come before setList,
 * because the play way it stores decides whether setList merges combination rows into one row. The
 * list must be set before showing, since setWindowAttributes sizes the window from it. initView
 * builds a BettingAdapter from the amounts and list, and bet() reads the adapter, posts through
 * HttpUtil.Betting, updates balances and dismisses the dialog once.
 */
package com.albetix.phone.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.model.Response;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.LiveAnchorActivity;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.activity.LotteryActivity;
import com.albetix.phone.adapter.BettingAdapter;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.gamecenter.ItemTypesInfo;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.utils.CodeUtils;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;
import com.albetix.phone.views.ConstraintHeightListView;
import com.albetix.phone.views.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 确认下注弹框
 */
public class BettingConfirmFragment extends AbsDialogFragment {
    private static final String TAG = "BettingConfirmFragment";
    private TextView tv_tips, tv_bet_num;
    private TextView tv_balance;
    private String title;
    private String mWay;

    /**
     * Injected fallback host; bet() uses it for lottery type, issue and balance refresh only when
     * the host is not a LotteryActivity and no SubLotteryFragment was found in initView.
     */
    public void setSubLotteryInterface(SubLotteryInterface subLotteryInterface) {
        this.subLotteryInterface = subLotteryInterface;
    }

    private SubLotteryInterface subLotteryInterface;
    private ImageView ivClose;
    /**
     * Per-row amounts, indexed in step with the list passed to setList; setList replaces it with
     * one entry when rows are merged, and initView hands it to the adapter.
     */
    private ArrayList<Integer> amount;

    /**
     * Stores the play way in mWay, which setList and bet() test for combination plays; a null
     * value disables merging in setList.
     */
    public void setTitle(String mWay) {
        this.mWay = mWay;
    }

    private String mwayName;//方式名称
    private Button btn_confirm;
    /**
     * Amount of the last underscore-titled row seen in setList; when positive, bet() stores it as
     * "current_betmoney" instead of the total cost.
     */
    private int mChipMoneys = 0;
    /**
     * Total cost read from the adapter at each bet(), compared with the balance and sent as the
     * single amount of a merged play.
     */
    private int mCostMoney = 0;
    private ConstraintHeightListView mRecyclerView;
    /**
     * Makes dismissVC dismiss at most once per showing; initView sets it back to false.
     */
    private boolean isDismissVC = false;
    private String mLiveUid = null;
    /**
     * True while a Betting request is outstanding, so repeated taps on confirm send one request.
     */
    private boolean isBetting = false;
    /**
     * Host found in initView by the "SubLotteryFragment" tag, only when the activity is
     * LiveAudienceActivity or LiveAnchorActivity.
     */
    private SubLotteryInterface mSubLottery;
    private BettingAdapter bettingAdapter;
    private List<LotteryOptionBean> list;
    private String balance;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;
    private RadioButton rb5;
    private RadioGroup radioGroup;

    /**
     * Stores the title that initView passes to the adapter through setTitle.
     */
    public void setTitleSt(String mwayName) {
        this.title = mwayName;
    }


    public void setmWayName(String mwayName) {
        this.mwayName = mwayName;
    }

    /**
     * Builds the rows shown by the dialog. Leading rows whose titles contain "_" are joined into
     * one title and one st string. If builder ends up longer than one character and mWay names a
     * combination play, one merged item replaces all rows; otherwise the caller's list is kept. On
     * reuse, the existing adapter is cleared first.
     */
    public void setList(List<LotteryOptionBean> list) {
        //特码连肖连尾等玩法合并为一个下注项
        this.list = null;
        StringBuilder builder = new StringBuilder();
        ItemTypesInfo type = null;
        int amount = 0;
        StringBuilder stBuilder = new StringBuilder();
        if (bettingAdapter != null) {
            bettingAdapter.clearList();
        }
        // Each visited row gets its amount from this.amount at the same index, so that list needs
        // at least as many entries as rows reached before the break.
        for (int i = 0; i < list.size(); i++) {
            LotteryOptionBean lotteryOptionBean = list.get(i);
            type = lotteryOptionBean.type;
            lotteryOptionBean.setAmount(this.amount.get(i));
            amount = lotteryOptionBean.getAmount();
            // Example: titles "A_1", "A_5", "A_9" give "A_1,5,9". The first row is appended whole,
            // and later rows add only the text after their first underscore.
            if (lotteryOptionBean.getTitle().contains("_")) {//如果是连肖连尾
                mChipMoneys = this.amount.get(i);
                if (builder.length() < 1) {
                    builder.append(lotteryOptionBean.getTitle());
                    //拼接玩法
                    stBuilder.append(lotteryOptionBean.getStTitle() + "_" + lotteryOptionBean.getSt());

                } else {
                    //只追加下划线后的部分
                    String format = String.format(Locale.ENGLISH, ",%s", lotteryOptionBean.getTitle().split("_")[1]);
                    builder.append(format);
                    stBuilder.append(String.format(Locale.ENGLISH, ",%s", lotteryOptionBean.getSt()));

                }
            } else {
                // The first title without "_" ends the scan, so only a leading run of underscore
                // rows is merged. A list whose first row lacks "_" leaves builder empty and is
                // kept as is.
                break;
            }
        }
        //连肖、连尾、不中、连码等玩法合并成一个下注项
        if (builder.length() > 1 && mWay != null && (mWay.contains("连肖") || mWay.contains("连尾") || mWay.contains("不中") || mWay.contains("特码连肖") || mWay.contains("连码"))) {
            //生成合并后的下注项
            LotteryOptionBean item = new LotteryOptionBean();
            // The merged item takes its amount and type from the last row processed, not from a
            // sum.
            item.setTitle(builder.toString());
            item.setSt(stBuilder.toString());
            item.setAmount(amount);
            // The amount list is replaced by a one-element list so the adapter sees amounts
            // aligned with the single merged row.
            this.amount = new ArrayList<>();
            this.amount.add(amount);
            item.type = type;
            if (this.list == null) {
                this.list = new ArrayList<>();

            }
            this.list.add(item);
            return;

        }
        // The caller's list itself is kept, with the amounts already written into its rows above.
        this.list = list;

    }

    /**
     * Raw balance string; initView converts it through getCoin before display.
     */
    public void setBalance(String balance) {
        this.balance = balance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_betting_confirm;
    }

    @Override
    public int getDialogStyle() {
        return R.style.dialog2;
    }


    /**
     * Live uid used by bet() only when the host is neither live activity.
     */
    public void setLiveUid(String liveUid) {
        mLiveUid = liveUid;
    }


    @Override
    public boolean canCancel() {
        return true;
    }

    /**
     * 已显示时不重复添加
     */

    public void safeShow(FragmentManager fragmentManager, String tag) {
        // Returns early if a fragment under this tag is already added. If this instance is added,
        // it is dismissed before showing again. Any exception from the transaction is swallowed,
        // so a failed show leaves no dialog and reports nothing.
        try {
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null && fragment.isAdded()) {
                return;
            }
            if (isAdded()) {
                dismissAllowingStateLoss();
            }
            show(fragmentManager, tag);
        } catch (Exception ignored) {

        }

    }

    /**
     * Must be called before setList, which reads these values by index.
     */
    public void setAmount(ArrayList<Integer> amount) {
        this.amount = amount;
    }

    /**
     * 按下注数目设置弹框高度，下注数目达到4条时使用固定高度
     */
    @Override
    public void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Example: 2 rows give 220 + 2 × 85 = 390 dp and 3 rows give 475 dp. From 4 rows, or with
        // a null list, the height stays at 510 dp.
        if (list != null && list.size() < 4) {
            lp.height = (int) DpUtil.dp2px(220 + (list.size() * 85));
        } else {
            lp.height = (int) DpUtil.dp2px(510);
        }
        lp.gravity = Gravity.BOTTOM;
        // This assigns flags outright rather than OR-ing them, so FLAG_LAYOUT_NO_LIMITS replaces
        // any flags earlier set in these params.
        lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        window.setAttributes(lp);
    }

    @SuppressLint("RestrictedApi")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds the dialog from the inflated layout instead of a parent implementation, and
        // switches language on the context before creating it.
        mContext = getActivity();
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        AppConfig.getInstance().switchLanguage(mContext);
        Dialog dialog = new Dialog(mContext, getDialogStyle());
        dialog.setContentView(mRootView);
        dialog.setCancelable(canCancel());
        dialog.setCanceledOnTouchOutside(canCancel());
        Window window = dialog.getWindow();
        fullScreen(window);
        // The window is null-checked here, but setWindowAttributes below receives
        // dialog.getWindow() without that check.
        if (window != null) {
            //允许窗口布局超出屏幕限制
            WindowManager.LayoutParams params = window.getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            window.setAttributes(params);
        }
        // The sizing depends on list, so setList must already have run.
        setWindowAttributes(dialog.getWindow());
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initView runs after onCreateDialog, because it reads views from mRootView inflated
        // there.
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        // Resetting the flag lets a reopened dialog be dismissed again by dismissVC.
        isDismissVC = false;
        mRecyclerView = (ConstraintHeightListView) mRootView.findViewById(R.id.recyclerView);
        ivClose = mRootView.findViewById(R.id.iv_close);
        tv_tips = mRootView.findViewById(R.id.tv_tips);
        tv_bet_num = mRootView.findViewById(R.id.tv_bet_num);
        tv_balance = mRootView.findViewById(R.id.tv_balance);
        btn_confirm = mRootView.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bet();
            }
        });
        radioGroup = (RadioGroup) mRootView.findViewById(R.id.radio_group);
        rb1 = (RadioButton) mRootView.findViewById(R.id.rb01);
        rb2 = (RadioButton) mRootView.findViewById(R.id.rb02);
        rb3 = (RadioButton) mRootView.findViewById(R.id.rb03);
        rb4 = (RadioButton) mRootView.findViewById(R.id.rb04);
        rb5 = (RadioButton) mRootView.findViewById(R.id.rb05);

        // Balance text is converted by getCoin, colored by CodeUtils.getRedStr, and rendered as
        // HTML after the localized label.
        String coin = getCoin(balance);
        coin = CodeUtils.getRedStr(coin);
        String bt = WordUtil.getString(R.string.LobbyBetConfirm_balance) + "：" + "" + coin + "";
        tv_balance.setText(Html.fromHtml(bt));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(20);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setHasFixedSize(true);
        // The adapter shares the amount list, so it must be created after setList has possibly
        // replaced that list.
        bettingAdapter = new BettingAdapter(mContext, amount);
        bettingAdapter.setTitle(title);
        mRecyclerView.setAdapter(bettingAdapter);
        bettingAdapter.setList(list);
        bettingAdapter.setListener(new BettingAdapter.refreshListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void refresh() {
                // Called by the adapter after its rows change: it refreshes the total and resizes
                // the window with the same formula as setWindowAttributes, using the adapter's
                // current item count.
                showTotalAmount();
                if (getDialog() != null && getDialog().getWindow() != null) {
                    WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
                    int height;
                    if (bettingAdapter.getItemCount() < 4) {
                        height = (int) DpUtil.dp2px(220 + (bettingAdapter.getItemCount() * 85));
                    } else {
                        height = (int) DpUtil.dp2px(510);
                    }
                    getDialog().getWindow().setLayout(lp.width, height);
                    getDialog().getWindow().getDecorView().requestLayout();
                }
            }

        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });


        // The sub-lottery host is looked up only inside a live activity; elsewhere mSubLottery
        // stays null.
        FragmentManager supportFragmentManager = null;
        if (mContext instanceof LiveAudienceActivity) {
            supportFragmentManager = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
        } else if (mContext instanceof LiveAnchorActivity) {
            supportFragmentManager = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
        }
        if (supportFragmentManager != null) {
            mSubLottery = (SubLotteryInterface) supportFragmentManager.findFragmentByTag("SubLotteryFragment");

        }
        // The five radio buttons map to multipliers 1, 2, 5, 10 and 20, applied to every row by
        // the adapter.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb01) {
                    bettingAdapter.changeMultiple(1);
                } else if (i == R.id.rb02) {
                    bettingAdapter.changeMultiple(2);
                } else if (i == R.id.rb03) {
                    bettingAdapter.changeMultiple(5);
                } else if (i == R.id.rb04) {
                    bettingAdapter.changeMultiple(10);
                } else if (i == R.id.rb05) {
                    bettingAdapter.changeMultiple(20);
                }

            }
        });

        // Sets the total once at startup, before any refresh callback has fired.
        showTotalAmount();

    }

    private void showTotalAmount() {
        String amount = bettingAdapter.getAmount();
        tv_bet_num.setText(amount);
    }

    private String getCoin(String number) {
        // If exchangeLocalMoney throws, the raw string is returned unchanged.
        String currentMoneyLocal = number;
        try {
            currentMoneyLocal = AppConfig.getInstance().exchangeLocalMoney(number, true);
        } catch (Exception ignored) {

        }
        return currentMoneyLocal;

    }

    /**
     * 定时器的回调周期
     */
    public void onTimer(JSONObject lotteryData, String currentDate) {
        // Shows lottery name, a localized issue label and the given date. The null check on
        // tv_tips covers timer ticks before initView.
        if (lotteryData != null) {
            String tips = lotteryData.getString("name") + "-" +
                    WordUtil.getString(R.string.OpenHistory_DateNow,
                            lotteryData.getString("issue")) + currentDate;

            if (tv_tips != null) {
                tv_tips.setText(tips);
            }

        }
    }

    /**
     * 倒计时结束
     */
    public void onFinish() {
        // Replaces the countdown text with the closed label; it does nothing before initView.
        if (tv_tips != null) {
            String text = WordUtil.getString(R.string.LotteryBetVC_TimeTitle) + ":"
                    + WordUtil.getString(R.string.LobbyLotteryVC_betOpen);
            tv_tips.setText(text);
        }
    }

    /**
     * 点击下注
     */
    @SuppressLint("DefaultLocale")
    public void bet() {
        // bet() proceeds in order: it rejects an empty list, checks the balance against the
        // adapter's cost, builds amount and title arrays, resolves the live uid, lottery type and
        // issue, then sends a single request.
        List<LotteryOptionBean> mDialogBeans = bettingAdapter.getList();
        if (mDialogBeans == null || mDialogBeans.size() == 0) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyBet_selecte_Warning));
            return;
        }
        double mActCoin = 0;
        if (AppConfig.getInstance().getUserBean() != null) {
            // The stored coin is divided by 10 before the comparison. For example, "1500" gives
            // 150.0, so a cost of 200 shows the no-balance toast. Without a user bean the balance
            // is 0, and any positive cost is refused.
            mActCoin = Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin()) / 10.0;
        }
        mCostMoney = bettingAdapter.getCostMoney();
        // "current_betmoney" is written before the balance check, so it changes even when the bet
        // is refused.
        if (mChipMoneys > 0) {
            SpUtil.getInstance().setIntValue("current_betmoney", mChipMoneys);
        } else {
            SpUtil.getInstance().setIntValue("current_betmoney", mCostMoney);
        }
        if (mActCoin < mCostMoney) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyLotteryVC_NoBalance));
            return;
        }
        JSONArray betAmounts = new JSONArray();
        JSONArray betTitles = new JSONArray();
        // A merged play sends one amount, the total cost, next to its one merged title. Other
        // plays send one amount per row, already multiplied. When mWay is null neither branch adds
        // anything, so betAmounts stays empty.
        if (mWay != null && (mWay.contains("连肖") || mWay.contains("连尾") || mWay.contains("不中") || mWay.contains("特码连肖") || mWay.contains("连码"))) {
            //整个连肖连尾下注金额
            betAmounts.add((mCostMoney));
        }
        for (LotteryOptionBean dbean :
                mDialogBeans) {
            //如果不是连肖连尾
            if (mWay != null && (!mWay.contains("连肖") && !mWay.contains("连尾") && !mWay.contains("不中") && !mWay.contains("特码连肖") && !mWay.contains("连码"))) {
                betAmounts.add(dbean.getAmount() * bettingAdapter.getMultiple());
            }
            // Titles are added once per row in both cases, so a merged play sends one title.
            betTitles.add(String.format(Locale.ENGLISH, "%s", dbean.getTitle()));
        }
        String liveUid;
        // The live uid comes from a live host activity first, and otherwise from setLiveUid.
        if (mContext instanceof LiveAudienceActivity) {
            liveUid = ((LiveAudienceActivity) mContext).getLiveUid();
        } else if (mContext instanceof LiveAnchorActivity) {
            liveUid = ((LiveAnchorActivity) mContext).getLiveUid();
        } else {
            liveUid = mLiveUid;
        }
        String lotteryType = "";
        String issue = "";

        // Lottery type and issue come from, in order, LotteryActivity, the tagged
        // SubLotteryFragment, or the injected interface. When none is available, both are sent as
        // empty strings.
        if (mContext instanceof LotteryActivity) {
            lotteryType = ((LotteryActivity) mContext).getLotteryType();
            issue = ((LotteryActivity) mContext).getLotteryIssue();
        } else if (mSubLottery != null) {
            lotteryType = mSubLottery.getType();
            JSONObject lotteryData = mSubLottery.getData();
            issue = lotteryData.getString("issue");
        } else if (subLotteryInterface != null) {
            lotteryType = subLotteryInterface.getType();
            JSONObject lotteryData = subLotteryInterface.getData();
            issue = lotteryData.getString("issue");
        }
        // The guard comes after the arrays are built, so a repeated tap repeats that work but
        // sends nothing.
        if (isBetting) {
            return;
        }
        isBetting = true;
        // Amounts and titles are sent as JSON array strings, with a timestamp in whole seconds,
        // the issue, mWay and the live uid.
        HttpUtil.Betting(lotteryType, betAmounts.toJSONString(), betTitles.toString()
                , System.currentTimeMillis() / 1000, issue, mWay, liveUid, new HttpCallback() {

                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        isBetting = false;
                        // On code 0, info[0] holds a JSON object whose "left_coin" becomes the
                        // user's new stored coin value.
                        if (code == 0) {
                            String betNumberStr = info[0];
                            ToastUtils.show(WordUtil.getString(R.string.BetSuccessAlert));
                            JSONObject obj = JSON.parseObject(betNumberStr);
                            String amount = obj.getString("left_coin");
                            AppConfig.getInstance().getUserBean().setCoin(amount);
                            //更新
                            amount = String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(amount) / 10.0);
                            if (mContext instanceof LotteryActivity) {
                                ((LotteryActivity) mContext).setMoney(amount);
                            } else if (mSubLottery != null) {
                                mSubLottery.onMoneyChange(amount);
                            } else if (subLotteryInterface != null) {
                                subLotteryInterface.onMoneyChange(amount);
                            }
                            // The dialog's own balance label is rebuilt from the stored coin,
                            // using the same path as initView.
                            String currentMoney = getCoin(AppConfig.getInstance().getUserBean().getCoin());
                            amount = CodeUtils.getRedStr(currentMoney);
                            String bt = WordUtil.getString(R.string.LobbyBetConfirm_balance) + "：" + "" + amount + "";
                            tv_balance.setText(Html.fromHtml(bt));
                        } else {
                            ToastUtils.show(msg);
                        }
                        // The dialog is closed after success and after a nonzero code alike, and
                        // any exception from dismissal is ignored.
                        try {
                            dismissVC();
                        } catch (Exception ignored) {

                        }
                    }

                    @Override
                    public void onError(Response<JsonBean> response) {
                        super.onError(response);
                        // On a transport error only the busy flag is cleared; the dialog stays
                        // open so the user can retry.
                        isBetting = false;
                        response.message();
                    }

                    @Override
                    public Dialog createLoadingDialog() {
                        return DialogUitl.loadingDialog(mContext);
                    }

                    @Override
                    public boolean showLoadingDialog() {
                        // Returns false, so HttpCallback is told not to show the loading dialog
                        // for this request.
                        return false;
                    }
                });
    }

    private void dismissVC() {
        // dismiss runs only on the first call after initView; later calls only keep the flag set.
        if (!isDismissVC) {
            dismiss();
        }
        isDismissVC = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks HttpUtil to cancel requests under the "Betting" tag when the fragment is destroyed.
        HttpUtil.cancel("Betting");
    }
}
