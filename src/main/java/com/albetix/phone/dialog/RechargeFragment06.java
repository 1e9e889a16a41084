/*
 * Shows one charge model from server config and turns the chosen amount into a withdraw request.
 * initData sorts the model's sub-entries by type, then builds the amount field, the range, gift
 * and flow hints, and up to two rich-HTML slots. mSelectMoney holds the chosen amount and is
 * shared by the text watcher, the quick-amount grid, the gift calculation and the submit button;
 * mbalanceNum, fetched by onBlanceNeedUpdate, caps it. The grid adapter is built only when the
 * balance response returns. Submitting checks the range, may show a withdraw-info dialog, then
 * onShowTip fetches cash accounts and posts the request.
 */
package com.albetix.phone.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.activity.CountryFilterActivity;
import com.albetix.phone.activity.GameWithdrawActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.RechargeResultActivity;
import com.albetix.phone.adapter.ChargeAdapter3;
import com.albetix.phone.bean.CashAccountBean;
import com.albetix.phone.bean.ChargeConfigBean;
import com.albetix.phone.bean.SupportWithdrawTypeBean;
import com.albetix.phone.fragment.BaseFragment;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.utils.ActivityUtils;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.PayResult;
import com.albetix.phone.utils.WordUtil;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Create it through newInstance so the model arrives under "KEY"; initData is public and can be
 * called again to show another model in the same views.
 */
public class RechargeFragment06 extends BaseFragment {

    private RecyclerView recyclerView;
    private TextView textView02;
    private TextView text11;
    private EditText editText;
    private ConstraintLayout con1;

    private RelativeLayout mGiveGiftView;
    private TextView textView12;
    private TextView textView09;
    private RelativeLayout textView099;
    /**
     * Stub for the rich-text WebView used when the rich entry does not follow a reqClass entry; on
     * API 21 and 22 textView101 shows the HTML as styled text instead.
     */
    private ViewStub textView10;
    private TextView textView101;
    /**
     * Stub for the WebView used when the rich entry follows a reqClass entry; on API 21 to 23
     * textView12 shows the HTML as styled text instead.
     */
    private ViewStub textView1110;
    /** The views the two rich-text stubs inflated; a stub inflates only once. */
    private View richSlot10, richSlot1110;
    /**
     * Kept so a later initData can detach the old watcher before attaching a new one; otherwise
     * every refresh would stack one more watcher on the field.
     */
    private TextWatcher mAmountWatcher;
    private TextView textView01;
    private TextView textView11;
    private TextView textView03;
    private TextView textView22;
    /**
     * Despite its name, this view holds the pending-flow tip written by resetCurreny_unit, or an
     * empty string when flow is not positive.
     */
    private TextView mCurreny_unit;
    /**
     * Shows the balance text built by onBlanceNeedUpdate.
     */
    private TextView tvMoney;

    private IWXAPI api;
    private int SDK_PAY_FLAG = 100;
    /**
     * Bound to the main looper so the toast runs on the UI thread; it expects msg.obj to hold a
     * Map<String, String> for PayResult.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                ToastUtils.show(WordUtil.getString(R.string.PaySuccess));
            } else {
                ToastUtils.show(resultInfo);
            }
        }
    };
    /**
     * The chosseAmountRateGiveClass entry; initData stops early without it, and changeChannel and
     * onSetupOptionAdapter dereference it. This field and the other entry fields below are not
     * cleared by initData, so a model lacking a type keeps the entry found in an earlier model.
     */
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mAmountBean;
    ;
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mTransferBean;
    ;
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mRichTextBean;
    ;
    /**
     * A channel entry enables the gift text in changeChannel and supplies the tip for text11;
     * without it the gift view is hidden.
     */
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mChannelClass;
    ;
    /**
     * Only its position in the list matters, because it decides richAfterReq.
     */
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mReqClass;
    /**
     * Source of the flow value; resetCurreny_unit reads its flow again when it builds the tip
     * text.
     */
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mNeedFlow;

    /**
     * Set from amountRange; both stay 0 when the range is missing or unparseable, and then submit
     * rejects any positive amount, because it fails value > max.
     */
    private double min, max;
    /**
     * The chosen amount as a decimal string: "0" after a reset, the first quick-amount title, the
     * converted typed value, or "0.00" when the field is empty.
     */
    private String mSelectMoney = "0";

    private ChargeAdapter3 mChargeAdapter3;
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean mData;


    /**
     * Any positive value keeps the submit button disabled.
     */
    BigDecimal flow;
    /**
     * Balance string from the withdraw-info response; until that arrives it is "0", so any
     * positive typed amount is clamped back to 0.
     */
    String mbalanceNum = "0";

    /**
     * The model is serialized into the arguments; onViewCreated reads it once and then clears the
     * Bundle.
     */
    public static RechargeFragment06 newInstance(ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean data) {
        RechargeFragment06 fragment = new RechargeFragment06();
        Bundle args = new Bundle();
        args.putSerializable("KEY", data);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the touch listener below dismisses the keyboard when the user
        // taps outside the amount field.
        View view = inflater.inflate(R.layout.recharge6_fragment, null);
        view.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the first touch of a gesture is checked, so a drag does not trigger
                // hideKeyboard more than once.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    View editText = v.findViewById(R.id.editText);
                    if (editText != null) {

                        int[] location = new int[2];
                        editText.getLocationOnScreen(location);
// 获取编辑框相对于屏幕左上角的 x 坐标
                        float x = event.getRawX() + editText.getLeft() - location[0];

// 获取编辑框相对于屏幕左上角的 y 坐标
                        float y = event.getRawY() + editText.getTop() - location[1];
                        // Example: field at screen x 100 with getLeft 20 and a tap at rawX 110
                        // gives x = 110 + 20 - 100 = 30, which counts as inside when the field is
                        // at least 30 px wide.
                        boolean isClickInside = x >= 0 && x <= editText.getWidth() && y >= 0 && y <= editText.getHeight();
                        if (!isClickInside) {
// 点击位置在编辑框外部，执行处理逻辑
                            hideKeyboard(editText);
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the root view still handles it
                // as usual.
                return false;
            }
        });
        return view;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        text11 = view.findViewById(R.id.text11);

        con1 = view.findViewById(R.id.con1);
        editText = view.findViewById(R.id.editText);
        textView02 = view.findViewById(R.id.textView02);
        recyclerView = view.findViewById(R.id.recyclerView);

        mGiveGiftView = view.findViewById(R.id.relative_layout);
        textView01 = view.findViewById(R.id.textView01);
        textView03 = view.findViewById(R.id.textView03);
        textView04 = view.findViewById(R.id.textView04);
        textView09 = view.findViewById(R.id.textView09);
        textView099 = view.findViewById(R.id.textView099);
        textView10 = view.findViewById(R.id.textView10);
        textView101 = view.findViewById(R.id.textView10_1);
        textView1110 = view.findViewById(R.id.textView1110);
        textView11 = view.findViewById(R.id.textView11);
        textView12 = view.findViewById(R.id.textView12);
        mCurreny_unit = view.findViewById(R.id.curreny_unit);
        tvMoney = view.findViewById(R.id.tvMoney);
        // The Bundle is cleared right after the model is read, so a recreated view keeps the
        // model it has.
        if (getArguments().containsKey("KEY")) mData = (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean) getArguments().getSerializable("KEY");
        getArguments().clear();
        // Without a model nothing is wired: no watcher, no submit listener and no balance request.
        if (mData == null) return;
        initData(mData);
    }

    /**
     * Resets the amount, range, flow and balance, records each known sub-entry type (a later entry
     * of the same type replaces an earlier one), then binds the views and starts the balance
     * request. Calling it before onViewCreated has found the views would dereference null views.
     */
    public void initData(ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean data) {
        mData = data;
        mSelectMoney = "0";
        min = 0;
        max = 0;
        flow = new BigDecimal(0);
        mbalanceNum = "0";
        List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean> subContentBeans = mData.getSubContent();
        boolean hasRichText = false, hasReq = false;
        // 富文本出现在 reqClass 之后（且其后没有新的 reqClass）时为 true
        boolean richAfterReq = false;
        // Example of the order flag: [reqClass, richtextClass] gives true; [richtextClass,
        // reqClass] gives false; [reqClass, richtextClass, reqClass] gives false because the
        // second reqClass resets it; adding another richtextClass after that sets it true again.
        for (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean subContentBean : subContentBeans) {
            // getType is compared with equals, so an entry with a null type throws here.
            if (subContentBean.getType().equals("transferClass")) {
                mTransferBean = subContentBean;
                continue;
            }
            if (subContentBean.getType().equals("chosseAmountRateGiveClass")) {
                mAmountBean = subContentBean;
                continue;
            }
            if (subContentBean.getType().equals("richtextClass")) {
                mRichTextBean = subContentBean;
                hasRichText = true;
                if (hasReq) richAfterReq = true;
                continue;
            }
            if (subContentBean.getType().equals("channelClass")) {
                mChannelClass = subContentBean;
                continue;
            }
            if (subContentBean.getType().equals("reqClass")) {
                mReqClass = subContentBean;
                hasReq = true;
                if (hasRichText) richAfterReq = false;
                continue;
            }
            if (subContentBean.getType().equals("needFlow")) {
                mNeedFlow = subContentBean;
                // 这里的流水会影响下单的按钮状态
                flow = new BigDecimal(mNeedFlow.getContent().getFlow());
                continue;
            }
        }
        // With no amount entry the method returns before wiring the watcher, the submit button or
        // the balance request, so the views keep whatever state they had.
        if (mAmountBean == null) return;
        // The channel's currency unit fills textView01, but the region currency character set
        // further down overwrites it whenever region info exists.
        if (mChannelClass != null && mChannelClass.getContent().getCurreny_unit() != null && mChannelClass.getContent().getCurreny_unit().length() > 0) {
            String mcurren = mChannelClass.getContent().getCurreny_unit();
            textView01.setText(mcurren);
        }
        if (mChannelClass != null) { // Channel 处理
            // Runs while mSelectMoney is still "0", so the gift text starts at zero unless a
            // quick-amount title is 0 or below; changeChannel needs a non-null quick-amount list.
            changeChannel();
        } else {
            mGiveGiftView.setVisibility(View.GONE);
        }

        if (mAmountBean.getContent().isOpenCustom()) { // 自定义充值
            con1.setVisibility(View.VISIBLE);
        } else {
            con1.setVisibility(View.GONE);
        }
        // Quick amounts are laid out four to a row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        if (mAmountBean.getContent().getQuick_amount() != null && mAmountBean.getContent().getQuick_amount().size() > 0) {
            // Preselects the first quick amount as the chosen amount without writing it into the
            // edit field.
            mSelectMoney = mAmountBean.getContent().getQuick_amount().get(0).getTitle();
            resetCurreny_unit();
        }
        if (mAmountBean.getContent() != null) { // 充值区间
            List<String> range = mAmountBean.getContent().getAmountRange();
            // Example: ["10", "500"] gives min 10 and max 500, and the label shows both formatted
            // as "10.00" and "500.00" before local conversion.
            if (range.size() >= 2) {
                String minStr = range.get(0);
                String maxStr = range.get(1);
                if (!TextUtils.isEmpty(minStr) && !TextUtils.isEmpty(maxStr)) {
                    try {
                        min = Double.parseDouble(minStr);
                        max = Double.parseDouble(maxStr);
                        // Locale.ENGLISH keeps '.' as the decimal mark, so exchangeLocalMoney
                        // always receives a plain decimal string.
                        textView02.setText(WordUtil.getString(R.string.RechargeFragment01ChargeRange, AppConfig.getInstance().exchangeLocalMoney(String.format(Locale.ENGLISH, "%.2f", min), false), AppConfig.getInstance().exchangeLocalMoney(String.format(Locale.ENGLISH, "%.2f", max), false), ""));
                    } catch (NumberFormatException e) {
                        textView02.setVisibility(View.GONE);
                    }

                } else {
                    textView02.setVisibility(View.GONE);
                }
            } else {
                textView02.setVisibility(View.GONE);
            }
        }
        if (AppConfig.getInstance().getRegion_exchange_info() != null) {

            String region_curreny_char = AppConfig.getInstance().getRegion_exchange_info().getString("region_curreny_char");
            textView01.setText(region_curreny_char);
        }

        // A refresh clears the field with the selection and replaces the watcher.
        editText.removeTextChangedListener(mAmountWatcher);
        // Clearing the field after the old watcher is removed means the reset does not run the old
        // amount logic.
        editText.setText("");
        mAmountWatcher = new TextWatcher() {
            // Set while afterTextChanged rewrites the field itself, so the nested callback caused
            // by that setText returns at once.
            private boolean isUpdating = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Example: "12.345" has its dot at index 2 and 6 - 1 - 2 = 3 decimals, so it
                // becomes "12.34"; this setText is not guarded by isUpdating and runs the watcher
                // again, where two decimals pass unchanged.
                if (charSequence.toString().contains(".")) {
                    // 超过两位小数时截断
                    if ((charSequence.length() - 1 - charSequence.toString().indexOf(".")) > 2) {
                        charSequence = charSequence.toString()
                                .subSequence(0,
                                        charSequence.toString().indexOf(".") + 3);

                        editText.setText(charSequence);
                        int selectionEnd = Math.min(charSequence.length(),
                                editText.getText().length());
                        if (selectionEnd >= 0) {
                            editText.setSelection(selectionEnd);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isUpdating) {
                    return;
                }
                String currentStr = editable.toString();
// 检查字符串中的点号数量
                int firstDotIndex = currentStr.indexOf(".");
                int lastDotIndex = currentStr.lastIndexOf(".");
                // Example: "1.2.3" keeps the first dot and drops the rest, giving "1.23"; the
                // nested pass from setText is skipped and the method returns, so the cleaned text
                // is processed only when the next edit arrives.
                if (firstDotIndex != -1 && firstDotIndex != lastDotIndex) {
                    isUpdating = true;
// 保留第一个点号，删除后面所有点号
                    String newText = currentStr.substring(0, firstDotIndex + 1) + currentStr.substring(firstDotIndex + 1).replace(".", "");
                    editText.setText(newText);
                    editText.setSelection(newText.length());
                    isUpdating = false;
                    return;
                }
// 处理以 0 开头且不以 "0." 开头的情况
                if (currentStr.length() > 1 && currentStr.startsWith("0") && !currentStr.startsWith("0.")) {
                    isUpdating = true;
// 去除前导 0
                    currentStr = currentStr.substring(1);
                    editText.setText(currentStr);
                    int selectionIndex = Math.min(currentStr.length(), editText.getText().length());
                    if (selectionIndex >= 0) {
                        editText.setSelection(selectionIndex);
                    }
                    isUpdating = false;
                }
                // An empty field or a lone "." resets the selection to "0.00" instead of being
                // parsed.
                if (!TextUtils.isEmpty(currentStr) && !".".equals(currentStr)) {
                    // The typed text goes through exchangeCoin, so the balance and max checks use
                    // the converted value, while the field and the toasts show values passed back
                    // through exchangeLocalMoney; a result that BigDecimal cannot parse throws
                    // here, outside the try below.
                    String s = AppConfig.getInstance().exchangeCoin(currentStr);
                    BigDecimal mDecimal = new BigDecimal(s);
                    if (mDecimal.compareTo(new BigDecimal(mbalanceNum)) > 0) {
                        // This setText runs the watcher again synchronously with the balance
                        // value, which is not above the balance; that nested pass stores its own
                        // value, and the assignment below then overwrites it with mbalanceNum.
                        editText.setText(AppConfig.getInstance().exchangeLocalMoney(mbalanceNum));
                        mSelectMoney = mbalanceNum;
                        ToastUtils.show(WordUtil.getString(R.string.RechargeFragment01ChargeMax) + AppConfig.getInstance().exchangeLocalMoney(mbalanceNum, false));
                    } else {
                        if (!TextUtils.isEmpty(currentStr)) {
                            try {
                                // max is compared with the converted coin value, while min is
                                // only checked on submit.
                                if (mDecimal.doubleValue() > max) {
                                    // Going above max only shows a toast; the amount is kept and
                                    // submit rejects it later.
                                    ToastUtils.show(WordUtil.getString(R.string.RechargeFragment01ChargeMax) + AppConfig.getInstance().exchangeLocalMoney(String.valueOf(max), false));
                                }
                                // The selection is always the amount the field shows; submit
                                // refuses it while it is out of range.
                                mSelectMoney = AppConfig.getInstance().exchangeCoin(currentStr);
                            } catch (NumberFormatException e) {
                            }
                        } else {
                            mSelectMoney = mDecimal.toString();
                        }

                    }
                    // Refreshes the flow tip and the gift text for the new amount.
                    resetCurreny_unit();
                    changeChannel();
                } else {
                    // For an empty field the gift text is not recomputed here, so it keeps its
                    // last value.
                    mSelectMoney = "0.00";
                    resetCurreny_unit();
                }
                // Run after each edit, because the selection may have become empty or flow may
                // have changed.
                checkButton();
            }
        };
        editText.addTextChangedListener(mAmountWatcher);
        if (mChannelClass != null) {
            text11.setText(mChannelClass.getContent().getTip());
        } else {
            text11.setVisibility(View.GONE);
        }
        if (mTransferBean != null) {
            textView09.setText(mTransferBean.getContent().getTip());
            textView099.setVisibility(View.VISIBLE);
        } else {

            textView09.setVisibility(View.GONE);
            textView099.setVisibility(View.GONE);
        }
        // Only one of the two rich-text slots is used: textView12 or the textView1110 stub when
        // the rich entry follows a reqClass entry, otherwise textView101 or the textView10 stub.
        if (richAfterReq) {
            // On API 21 to 23 the HTML is rendered as styled text instead of in a WebView.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                textView12.setText(Html.fromHtml(mRichTextBean.getContent().getViewString()));
            } else {
                try {
                    // A ViewStub can be inflated only once, so a refresh reuses its view.
                    View stubContentVi = richSlot1110 != null ? richSlot1110 : (richSlot1110 = textView1110.inflate());
                    WebView richWebView = stubContentVi.findViewById(R.id.webView);
                    richWebView.getSettings().setDefaultTextEncodingName("UTF-8");
                    richWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    // JavaScript must be on for the javascript: call in onPageFinished to reach
                    // the "android" interface added below.
                    richWebView.getSettings().setJavaScriptEnabled(true);
                    // With a null base URL the HTML is loaded as inline data rather than from a
                    // site.
                    richWebView.loadDataWithBaseURL(null, mRichTextBean.getContent().getViewString(), "text/html", "UTF-8", null);
                    richWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            // Asks the page for its scroll height once loading finishes; the Java
                            // side receives it through the interface named "android".
                            richWebView.loadUrl("javascript:window.android.onContentHeightReceived(document.body.scrollHeight);");
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // about:blank stays inside the WebView; any other link opens in an
                            // external app when one can handle it, and otherwise the WebView loads
                            // it itself.
                            if (url.equals("about:blank")) {
                                return false;
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                                startActivity(intent);
                                return true;
                            }
                            return false;
                        }
                    });
                    // The name "android" must match window.android in the injected script, or the
                    // height callback never fires.
                    richWebView.addJavascriptInterface(new Object() {
                        @JavascriptInterface
                        public void onContentHeightReceived(int height) {
                            // JavascriptInterface methods run on a WebView background thread, so
                            // the layout change is posted to the UI thread.
                            richWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // 获取 WebView 的布局参数
                                    ViewGroup.LayoutParams layoutParams = richWebView.getLayoutParams();
                                    // The reported height is not used in this step; each callback
                                    // adds a fixed 380 dp to the WebView's current layout height,
                                    // so every finished page load grows it again.
                                    layoutParams.height += DpUtil.dp2px(380);
                                    // 更新布局参数
                                    richWebView.setLayoutParams(layoutParams);
                                }
                            });
                        }
                    }, "android");

                } catch (Exception e) {
                }
            }
            // The other slot's text view and stub are hidden so that only this slot is shown.
            textView101.setVisibility(View.GONE);
            textView10.setVisibility(View.GONE);
            textView1110.setVisibility(View.VISIBLE);
            textView12.setVisibility(View.VISIBLE);

        } else {
            textView12.setVisibility(View.GONE);
            // In this branch the after-reqClass slot is hidden, including any WebView inflated by
            // an earlier model.
            textView1110.setVisibility(View.GONE);
            // The stub textView10 shows once the bottom slot inflates it below.
            textView101.setVisibility(View.VISIBLE);

        }
        // A model with no rich-text entry leaves the slot empty.
        if (!richAfterReq && mRichTextBean != null) {
            // Unlike the other slot, only API 21 and 22 fall back to styled text here; API 23 uses
            // the WebView.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                textView101.setText(Html.fromHtml(mRichTextBean.getContent().getViewString()));
            } else {
                // Reuses the view inflated the first time, because the stub is removed from the
                // layout once it has inflated.
                View stubContentVi = richSlot10 != null ? richSlot10 : (richSlot10 = textView10.inflate());
                WebView richWebView = stubContentVi.findViewById(R.id.webView);
                richWebView.getSettings().setDefaultTextEncodingName("UTF-8");
                richWebView.getSettings().setJavaScriptEnabled(true);
                richWebView.loadDataWithBaseURL(null, mRichTextBean.getContent().getViewString(), "text/html", "UTF-8", null);
                richWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        richWebView.loadUrl("javascript:window.android.onContentHeightReceived(document.body.scrollHeight);");
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (url.equals("about:blank")) {
                            return false;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                            startActivity(intent);
                            return true;
                        }
                        return false;
                    }
                });
                richWebView.addJavascriptInterface(new Object() {
                    @JavascriptInterface
                    public void onContentHeightReceived(int height) {
                        richWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                // 获取 WebView 的布局参数
                                ViewGroup.LayoutParams layoutParams = richWebView.getLayoutParams();
                                // This slot grows by a fixed 180 dp on each height callback.
                                layoutParams.height += DpUtil.dp2px(180);
                                // 更新布局参数
                                richWebView.setLayoutParams(layoutParams);
                            }
                        });
                    }
                }, "android");
            }

        }

        // Submit: drops the tap when noMoreClick2 returns true, rejects an empty or unparseable
        // amount, checks the range, and then either shows the withdraw-info dialog or goes
        // straight to onShowTip.
        textView11.setOnClickListener(v -> {
            if (noMoreClick2()) return;
            if (TextUtils.equals("", mSelectMoney)) {
                ToastUtils.show(WordUtil.getString(R.string.RechargeFragmentChargeEmptyAlert));
                return;
            }
            try {
                if (TextUtils.isEmpty(mSelectMoney)) {
                    ToastUtils.show(WordUtil.getString(R.string.RechargeFragmentChargeEmptyAlert));
                    return;
                }
                double value = Double.parseDouble(mSelectMoney);
                // Example: with min 10 and max 500 a selection of "5" only shows the range toast;
                // here the bounds are printed with String.valueOf, for example "10.0", not with
                // two decimals.
                if (value < min || value > max) {
                    ToastUtils.show(WordUtil.getString(R.string.RechargeFragment01ChargeRange, AppConfig.getInstance().exchangeLocalMoney(String.valueOf(min), false), AppConfig.getInstance().exchangeLocalMoney(String.valueOf(max), false), ""));
                    return;
                }
            } catch (NumberFormatException e) {
                ToastUtils.show(WordUtil.getString(R.string.RechargeFragmentChargeEmptyAlert));
                return;
            }
            // When withdraw info says the account is not withdrawable, the dialog offers a jump to
            // its "jump" scheme on the left button or continuing the charge on the right.
            if (AppConfig.getInstance().getWithdrawInfo() != null && !AppConfig.getInstance().getWithdrawInfo().getBoolean("isWithdrawable")) {
                TipDialog5 vPhone = new TipDialog5();
                vPhone.setTitle(WordUtil.getString(R.string.WithDrawActivityChargeTips));
                vPhone.setContact(AppConfig.getInstance().getWithdrawInfo().getString("msg"));
                vPhone.setLeft(WordUtil.getString(R.string.publictool_confirm));
                vPhone.setRight(WordUtil.getString(R.string.WithDrawActivityContinueCharge));
                vPhone.setmOnClickListener(new TipDialog5.onClickListener() {
                    @Override
                    public void onLeft() {
                        vPhone.dismiss();
                        // The jump target is read again when the button is clicked, so it reflects
                        // the withdraw info held at that moment.
                        ActivityUtils.startIntentFromScheme(getActivity(), 0, AppConfig.getInstance().getWithdrawInfo().getString("jump"), "");
                    }

                    @Override
                    public void onRight() {
                        vPhone.dismiss();
                        onShowTip();
                    }
                });

                vPhone.show(getChildFragmentManager(), "");
            } else {
                onShowTip();
            }

        });


        onBlanceNeedUpdate();
        checkButton();
        resetCurreny_unit();
    }

    /**
     * Shows a wait dialog, logs two analytics events, loads the cash accounts, then sends a
     * withdraw request with the first account of type "12"; mSelectMoney must still parse as a
     * decimal when the response arrives.
     */
    public void onShowTip() {
        WaitDialog.show(WordUtil.getString(R.string.ChargingRequest));

        MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "mine_charge_click", new HashMap<String, String>());
        MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "charge_sure_click", new HashMap<String, String>() {{
            // getSelectedPayRegion must return a region here, or building the event map throws.
            put("country_code", CountryFilterActivity.getSelectedPayRegion().getCountryCode());
        }});


        HttpUtil.getCashAccountList(new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Arrays.toString wraps the items in brackets and joins them with ", ", which
                    // forms a JSON array only when each item is itself a JSON object string.
                    List<CashAccountBean> cashAccountBeans = com.alibaba.fastjson.JSON.parseArray(Arrays.toString(info), CashAccountBean.class);
                    List<CashAccountBean> vendorCashAccountBeanList = new ArrayList<>();
                    for (CashAccountBean cashAccountBean : cashAccountBeans) {
                        // Comparing the string form accepts the type whether it is stored as a
                        // number or as text.
                        if ("12".equals(String.valueOf(cashAccountBean.getType()))) {
                            vendorCashAccountBeanList.add(cashAccountBean);
                        }
                    }
                    if (!vendorCashAccountBeanList.isEmpty()) {

                        // When several accounts match, only the first is used.
                        CashAccountBean cashAccountBean = vendorCashAccountBeanList.get(0);

                        // Example: a selection of "12.5" is sent as 125.0; BigDecimal does the
                        // multiplication exactly, before the conversion to double.
                        HttpUtil.gameWithdraw(new BigDecimal(mSelectMoney).multiply(new BigDecimal(10)).doubleValue(), cashAccountBean.getId(), new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                WaitDialog.dismiss();
                                if (code == 0) {

                                    ToastUtils.show(msg);
                                    Context mContext = getContext();
                                    // The host activity decides which balance refresh runs; any
                                    // other host, or a detached fragment whose context is null,
                                    // gets none, but the result screen still opens.
                                    if (mContext instanceof ChargeActivity) {

                                        ((ChargeActivity) getContext()).updateBalanceCoin();
                                        ((ChargeActivity) getContext()).onBlanceNeedUpdate();
                                    } else if (mContext instanceof MainActivity) {

                                        ((MainActivity) getContext()).updateBalanceVIPPayValue();
                                        ((MainActivity) getContext()).onBlanceNeedUpdate();
                                    }
                                    RechargeResultActivity.forward(RechargeFragment06.this.getActivity());
                                } else {
                                    ToastUtils.show(msg);
                                }
                            }

                            @Override
                            public void onError() {
                                WaitDialog.dismiss();
                                super.onError();
                            }

                            @Override
                            public void onError(Response<JsonBean> response) {
                                super.onError(response);
                                WaitDialog.dismiss();
                            }
                        });

                    } else {

                        // With no matching account the wait dialog closes and no message is shown.
                        WaitDialog.dismiss();

                    }
                } else {
                    WaitDialog.dismiss();
                    ToastUtils.show(msg);
                }
            }

            @Override
            public void onError() {
                WaitDialog.dismiss();
                super.onError();
            }
        });

    }

    // 重新设置货币单位
    @SuppressLint("DefaultLocale")
    private void resetCurreny_unit() {
        // An empty selection is turned back into "0" so that later BigDecimal parsing does not
        // fail.
        if (mSelectMoney.length() < 1) {
            mSelectMoney = "0";
        }
        // compareTo returning 1 means flow is strictly positive; example: flow 50 shows the tip
        // with 50 converted and disables submit. This method never re-enables the button; only
        // checkButton does that.
        if (flow != null && flow.compareTo(BigDecimal.ZERO) == 1) {
            mCurreny_unit.setText(WordUtil.getString(R.string.ChargeNumberTip, AppConfig.getInstance().exchangeLocalMoney(mNeedFlow.getContent().getFlow(), true)));
            textView11.setEnabled(false);
        } else {
            mCurreny_unit.setText("");
        }
    }


    /**
     * Gift-total text written by changeChannel; it is looked up in onViewCreated along with the
     * other views.
     */
    private TextView textView04;

    /**
     * Walks the quick amounts from last to first and takes the first tier whose title is not above
     * the selection. Example: titles 100, 500 and 1000 with rates 0.05, 0.1 and 0.2 and a
     * selection of 600 skip 1000 and match 500, so the gift is 600 × 0.1 = 60.0; below 100 the
     * rate stays "0". A title that cannot be parsed is skipped, but a selection that cannot be
     * parsed throws before the loop.
     */
    private void changeChannel() {
        if (mChannelClass != null) {
            int count = mAmountBean.getContent().getQuick_amount().size();
            BigDecimal bigDecimal = new BigDecimal(mSelectMoney);
            String giveRate = "0";
            String title = "0";
            for (int i = count - 1; i >= 0; i--) {
                ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.QuickAmount quickAmount = mAmountBean.getContent().getQuick_amount().get(i);
                try {

                    if (bigDecimal.compareTo(new BigDecimal(quickAmount.getTitle())) >= 0) {
                        giveRate = quickAmount.getGive_rate();
                        title = quickAmount.getTitle();
                        break;
                    }
                } catch (Exception e) {

                }
            }
            // giveRate is reused to hold the gift amount, which is the selection multiplied by the
            // matched rate.
            giveRate = bigDecimal.multiply(new BigDecimal(giveRate)).toString();
            textView04.setText(WordUtil.getString(R.string.ChargeGiftTip2, AppConfig.getInstance().exchangeLocalMoney(giveRate, false)));
        }
    }

    /**
     * Submit is enabled only when flow is not positive and the selection is not empty.
     */
    private void checkButton() {
        if (flow != null && flow.compareTo(BigDecimal.ZERO) == 1) {
            textView11.setEnabled(false);
        } else if (TextUtils.isEmpty(mSelectMoney)) {
            textView11.setEnabled(false);
        } else {
            textView11.setEnabled(true);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Public, so the host can ask for a refresh; it stores the balance used as the amount cap,
     * shows the balance text, publishes the supported withdraw types, and then rebuilds the
     * quick-amount grid.
     */
    public void onBlanceNeedUpdate() {

        HttpUtil.getWithdraw(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    try {
                        JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(info[0]);
                        String balance = jsonObject.getString("balance");
                        mbalanceNum = balance;
                        // A missing balance becomes "0.0", so the Float parse below still works.
                        if (mbalanceNum == null) mbalanceNum = "0.0";
                        float noWithdrawAmount = jsonObject.getFloatValue("noWithdrawAmount");
                        // Example: balance "100" with noWithdrawAmount 30 shows 70 converted, but
                        // mbalanceNum keeps 100, so the cap still allows up to 100.
                        BigDecimal vbalance = new BigDecimal(Float.parseFloat(mbalanceNum) - noWithdrawAmount);
                        if (AppConfig.getInstance().getRegion_exchange_info() != null) {
                            String region_curreny_char = AppConfig.getInstance().getRegion_exchange_info().getString("region_curreny_char");
                            String region_money = AppConfig.getInstance().exchangeLocalMoney(String.valueOf(vbalance));
                            tvMoney.setText(region_curreny_char + " " + region_money);
                        } else {

                            tvMoney.setText(AppConfig.getInstance().exchangeLocalMoney(mbalanceNum, true));
                        }
                        // Writes a static field that GameWithdrawActivity reads, so this response
                        // also changes that screen's options.
                        GameWithdrawActivity.supportWithdrawTypeBeanList = com.alibaba.fastjson.JSON.parseObject(jsonObject.getString("support_withdraw_type"), SupportWithdrawTypeBean[].class);
                    } catch (Exception e) {
                        // A parse failure only shows a toast; mbalanceNum may already hold the new
                        // balance, and the grid is still rebuilt.
                        ToastUtils.show(WordUtil.getString(R.string.dataErrorForWaiting) + "" + "12_error" + info.toString());
                    }
                    // Runs on each successful response and replaces the adapter, so any earlier
                    // grid selection is lost.
                    onSetupOptionAdapter();

                }
            }

            // Errors are ignored: the balance stays at its last value, "0" after initData, and the
            // grid is not built.
            @Override
            public void onError() {

            }

        });
    }

    /**
     * Builds a fresh adapter for the quick amounts; a tapped title becomes the selection unless it
     * is above the balance, and in that case the check mark is cleared and the old selection is
     * kept.
     */
    private void onSetupOptionAdapter() {
        List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.QuickAmount> alist = mAmountBean.getContent().getQuick_amount();
        if (alist != null) {
            mChargeAdapter3 = new ChargeAdapter3(R.layout.item_charge_3, alist, true);
            mChargeAdapter3.setOnClickListener((vp, mSelectMoney2) -> {
                if (new BigDecimal(mSelectMoney2).compareTo(new BigDecimal(mbalanceNum)) == 1) {
                    ToastUtils.show(WordUtil.getString(R.string.RechargeFragment01ChargeMax) + AppConfig.getInstance().exchangeLocalMoney(mbalanceNum, false));
                    mChargeAdapter3.setMoneyCheckPosition(-1);
                } else {
                    // This setText runs the watcher, which stores the converted text; the next
                    // line then replaces it with the exact title, so rounding in the local
                    // conversion cannot change the selection.
                    editText.setText(AppConfig.getInstance().exchangeLocalMoney(mSelectMoney2));
                    mSelectMoney = mSelectMoney2;
                }
                resetCurreny_unit();
                changeChannel();

                ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.QuickAmount quickAmount = mChargeAdapter3.getItem(vp);
                // Example: title "100" with rate "0.05" gives a gift of 5.00; this text describes
                // the tapped item even when the tap was rejected for exceeding the balance.
                BigDecimal gift = new BigDecimal(quickAmount.getTitle()).multiply(new BigDecimal(quickAmount.getGive_rate()));
                textView03.setText(WordUtil.getString(R.string.ChargeGiftTip, AppConfig.getInstance().exchangeLocalMoney(quickAmount.getTitle(), false), AppConfig.getInstance().exchangeLocalMoney(gift.toString(), false)));
                hideKeyboard(editText);
            });
        }
        // With a null quick-amount list no new adapter is made, and any adapter built by an
        // earlier call is set again.
        recyclerView.setHasFixedSize(true);
        if (mChargeAdapter3 != null) recyclerView.setAdapter(mChargeAdapter3);
    }
}
