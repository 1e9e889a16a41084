/*
 * Runs the withdrawal screen for earnings: it loads the withdrawable balance and cash rate from
 * the server, lets the user type a whole-number amount and pick a payout account, then submits the
 * request. The isCreator intent extra switches every step between the regular and the creator
 * fields, rates and endpoints. A TextWatcher caps the typed amount at mMaxCanMoney and previews
 * the payout as amount divided by mRate. mAccountID, set through UpdateSelectBank, gates
 * submission. After a successful withdrawal the balance is reloaded.
 */
package com.albetix.phone.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.HtmlConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.CashAccountBean;
import com.albetix.phone.dialog.SelectBankFragment;
import com.albetix.phone.dialog.TipDialog5;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.ActivityUtils;
import com.albetix.phone.utils.CashierInputFilter;
import com.albetix.phone.utils.IconUtil;
import com.albetix.phone.utils.L;
import com.albetix.phone.utils.StringUtil;
import com.albetix.phone.utils.WordUtil;

import java.math.BigDecimal;

/**
 * 我的收益的提现界面
 */
public class MyProfitActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Units of balance per unit of payout, taken from cash_rate or creator_cash_rate; 0 until
     * loaded, and the preview is skipped while it is 0.
     */
    private double mRate;
    private TextView mCan;
    private TextView mCanName;
    private TextView textView08;
    private TextView mMoney;
    private TextView mTip;
    private EditText mEdit;
    private View mBtnCash;
    private View mChooseTip;
    private View mAccountGroup;
    private ImageView mAccountIcon;
    private TextView mAccount;
    /**
     * Currency label from region_curreny in the region exchange info; stays null if that info is
     * absent.
     */
    private String mVotesName;
    /**
     * Id of the chosen payout account; null or empty blocks cash().
     */
    private String mAccountID;
    /**
     * Integer part of the loaded balance; the watcher clamps typed amounts to it and it is 0
     * before loading.
     */
    private long mMaxCanMoney;
    private boolean isCreator;
    private TextView mGetName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_profit;
    }

    @Override
    public void main() {
        isCreator = getIntent().getBooleanExtra("isCreator", false);
        String titleName = getIntent().getStringExtra("titleName");
        mCanName = findViewById(R.id.can_name);
        mCan = findViewById(R.id.can);
        mGetName = findViewById(R.id.get_name);
        mTip = findViewById(R.id.tip);
        mMoney = findViewById(R.id.money);
        textView08 = findViewById(R.id.textView08);
        setTitle(titleName);
        mEdit = findViewById(R.id.edit);

        //设置 InputFilter
        InputFilter[] filters = {new CashierInputFilter()};
        mEdit.setFilters(filters);

        // mBtnCash is assigned later in main, so this watcher relies on no text change happening
        // before that assignment.
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    // The whole text is parsed as a long, so any non-digit content reaching here
                    // would throw.
                    long num = Long.parseLong(s.toString());
                    // Clamping rewrites the text, which fires onTextChanged again with the capped
                    // value; that pass does not exceed the cap, so it stops. Example: cap 120,
                    // typing 150 sets "120" and moves the cursor to the end.
                    if (num > mMaxCanMoney) {
                        num = mMaxCanMoney;
                        String maxStr = String.valueOf(num);
                        mEdit.setText(maxStr);
                        mEdit.setSelection(maxStr.length());
                    }
                    if (mRate != 0) {
                        if (AppConfig.getInstance().getRegion_exchange_info() != null) {
                            BigDecimal exchange_rate = AppConfig.getInstance().getRegion_exchange_info().getBigDecimal("exchange_rate");
                            // The payout is num / mRate, then converted with the region exchange
                            // rate. Example: num 500, mRate 10 gives 50 before conversion.
                            String money = StringUtil.huilvzhuanhuan(new BigDecimal(num / mRate), exchange_rate);
                            mMoney.setText(money);
                        } else {
                            // Without exchange info the raw double is shown, e.g. 500 / 10 shows
                            // "50.0".
                            mMoney.setText("" + num / mRate);
                        }
                    }
                    mBtnCash.setEnabled(true);
                } else {
                    // Empty input clears the preview and disables the cash button.
                    mMoney.setText("");
                    mBtnCash.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        if (AppConfig.getInstance().getRegion_exchange_info() != null) {
            mVotesName = AppConfig.getInstance().getRegion_exchange_info().getString("region_curreny");
        }
        // Labels are formatted with mVotesName, which is null when no region exchange info exists.
        mCanName.setText(WordUtil.getString(R.string.publictool_WithDrawNum, mVotesName));
        mGetName.setText(WordUtil.getString(R.string.publictool_inputWithDrawNum, mVotesName));
        textView08.setText(WordUtil.getString(R.string.profit_get_money, mVotesName));
        mBtnCash = findViewById(R.id.btn_cash);
        mBtnCash.setOnClickListener(this);
        findViewById(R.id.btn_choose_account).setOnClickListener(this);
        findViewById(R.id.btn_cash_record).setOnClickListener(this);
        mChooseTip = findViewById(R.id.choose_tip);
        mAccountGroup = findViewById(R.id.account_group);
        mAccountIcon = findViewById(R.id.account_icon);
        mAccount = findViewById(R.id.account);
        // Loading starts only after all views are bound, because the callback writes to mTip, mCan
        // and mMoney.
        loadData();
    }

    private void loadData() {
        HttpUtil.getProfit(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 with at least one info entry is handled; other responses leave the
                // screen as it is.
                if (code == 0 && info.length > 0) {
                    try {
                        JSONObject obj = JSON.parseObject(info[0]);
                        String votes = obj.getString("votes");
                        // Creators read creator_coin and creator_tips instead of votes and tips.
                        if (isCreator) {
                            votes = obj.getString("creator_coin");
                            mTip.setText(obj.getString("creator_tips"));
                        } else {
                            mTip.setText(obj.getString("tips"));
                        }

                        // Keeps the integer part through a hundredths step. Example: "123.45"
                        // becomes 12345, then 123.
                        int intValue = Float.valueOf(Float.parseFloat(votes) * 100).intValue();
                        mMaxCanMoney = (intValue / 100);
                        try {
                            // If local-currency formatting throws, the raw balance string is shown
                            // instead.
                            mCan.setText(AppConfig.getInstance().exchangeLocalMoney(votes, true));
                        } catch (Exception e) {
                            mCan.setText(votes);
                        }
                        // Cuts the fraction so the preview uses the same whole amount, e.g.
                        // "123.45" becomes "123".
                        if (votes.contains(".")) {
                            votes = votes.substring(0, votes.indexOf('.'));
                        }
                        // The creator rate overrides the regular one only when isCreator is set.
                        mRate = obj.getDouble("cash_rate");
                        if (isCreator) {
                            mRate = obj.getDouble("creator_cash_rate");
                        }
                        if (AppConfig.getInstance().getRegion_exchange_info() != null) {
                            mMoney.setText(AppConfig.getInstance().exchangeLocalMoney(votes, false));
                        }
                    } catch (Exception e) {
                        // Any parse failure is only logged, so fields set before it keep their new
                        // values.
                        L.e("提现接口错误------>" + e.getClass() + "------>" + e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Routes the three clickable views; other ids are ignored.
        if (id == R.id.btn_cash) {
            cash();
        } else if (id == R.id.btn_choose_account) {
            chooseAccount();
        } else if (id == R.id.btn_cash_record) {
            cashRecord();
        }
    }

    private void cashRecord() {
        // The record page URL is the base address plus the current server language, with a creator
        // variant.
        String url = HtmlConfig.CASH_RECORCash + AppConfig.currentLanguageServer;
        if (isCreator) {
            url = HtmlConfig.CASH_RECORCrcash + AppConfig.currentLanguageServer;
        }
        X5WebViewActivity.forward(mContext, url, true);
    }

    /**
     * Checks run in order: amount present, account chosen, then the risk-control gate; only then
     * is a request sent.
     */
    private void cash() {
        String cashValStr = mEdit.getText().toString().trim();
        if (TextUtils.isEmpty(cashValStr)) {
            ToastUtils.show(WordUtil.getString(R.string.publictool_inputWithDrawNum, mVotesName));
            return;
        }
        if (TextUtils.isEmpty(mAccountID)) {
            ToastUtils.show(WordUtil.getString(R.string.profit_choose_account));
            return;
        }
        //弹出风控提示框
        if (AppConfig.getInstance().getWithdrawInfo() != null) {
            // When withdrawals are blocked, the server message is shown and the request is not
            // sent; confirming opens the jump scheme.
            if (!AppConfig.getInstance().getWithdrawInfo().getBoolean("isWithdrawable")) {
                TipDialog5 vPhone = new TipDialog5();
                vPhone.setTitle(WordUtil.getString(R.string.dialog_tip4_important_hint));
                vPhone.setContact(AppConfig.getInstance().getWithdrawInfo().getString("msg"));
                vPhone.setLeft(WordUtil.getString(R.string.publictool_cancel));
                vPhone.setRight(WordUtil.getString(R.string.publictool_confirm));
                vPhone.setmOnClickListener(new TipDialog5.onClickListener() {
                    @Override
                    public void onLeft() {
                        vPhone.dismiss();
                    }

                    @Override
                    public void onRight() {
                        vPhone.dismiss();
                        ActivityUtils.startIntentFromScheme(mContext, 0, AppConfig.getInstance().getWithdrawInfo().getString("jump"), "");
                    }
                });
                vPhone.show(getSupportFragmentManager(), "");
                return;
            }
        }


        // The typed amount is converted by exchangeCoin before sending, so the server receives
        // that converted value rather than the raw text.
        String cashVal = AppConfig.getInstance().exchangeCoin(cashValStr);
        if (isCreator) {
            // Creators use a separate endpoint; both endpoints toast the server message and reload
            // the balance on code 0.
            HttpUtil.doCashCreator(cashVal, mAccountID, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    ToastUtils.show(msg);
                    if (code == 0) {
                        loadData();
                    }
                }
            });
        } else {
            HttpUtil.doCash(cashVal, mAccountID, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    ToastUtils.show(msg);
                    if (code == 0) {
                        loadData();
                    }
                }
            });
        }

    }

    private void chooseAccount() {
        SelectBankFragment dialog = new SelectBankFragment();
        dialog.setHideMTZC(true);
        // The cast requires mContext to be this activity.
        dialog.show(((MyProfitActivity) mContext).getSupportFragmentManager(), "SelectBankFragment");
    }


    /**
     * Receives the chosen account; null clears the selection and shows the choose hint again.
     */
    public void UpdateSelectBank(CashAccountBean cashAccountBean) {
        if (cashAccountBean == null) {

            if (mAccountGroup.getVisibility() == View.VISIBLE) {
                // INVISIBLE rather than GONE keeps the layout space reserved.
                mAccountGroup.setVisibility(View.INVISIBLE);
            }
            if (mChooseTip.getVisibility() != View.VISIBLE) {
                mChooseTip.setVisibility(View.VISIBLE);
            }
            mAccountID = null;

        } else {

            if (mChooseTip.getVisibility() == View.VISIBLE) {
                mChooseTip.setVisibility(View.INVISIBLE);
            }
            if (mAccountGroup.getVisibility() != View.VISIBLE) {
                mAccountGroup.setVisibility(View.VISIBLE);
            }
            mAccountID = cashAccountBean.getId();
            // The same icon is used for every account type.
            mAccountIcon.setImageResource(IconUtil.getCashTypeIcon(3));
            mAccount.setText(cashAccountBean.getAccount());

        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        hideKeyboard();
        // Cancels the pending requests by tag so callbacks do not reach a destroyed screen.
        HttpUtil.cancel("doCash");
        HttpUtil.cancel("getProfit");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden on pause, finish and destroy so it does not stay open after
        // leaving.
        hideKeyboard();
    }

    @Override
    public void finish() {
        hideKeyboard();
        super.finish();
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        try {
            // mEdit is null if this runs before main has bound the views.
            if (mEdit != null) {
                android.view.inputmethod.InputMethodManager imm = 
                    (android.view.inputmethod.InputMethodManager) getSystemService(
                        android.content.Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, so closing the screen never fails here.
            L.e("Hide keyboard error: " + e.getMessage());
        }
    }

}
