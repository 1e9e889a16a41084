/*
 * Builds one recharge page from a serialized charge model. It sorts the model's sub-content
 * entries by type, then sets up a custom amount box, a grid of quick amounts, bonus text, a range
 * hint, a transfer tip and a rich-text block shown above or below the form. The chosen amount
 * lives in mSelectMoney, which the quick-amount grid, the text watcher and the defaults all write.
 * resetCurreny_unit, changeChannel and checkButton read it to refresh the exchange line, the bonus
 * preview and the submit button. Submit checks the amount against min and max and may show a
 * withdraw notice. onShowTip then places an order and either opens the returned URL or runs an
 * Alipay payment on a worker thread, whose result returns to the main thread through mHandler.
 */
package com.albetix.phone.dialog;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.activity.CountryFilterActivity;
import com.albetix.phone.adapter.ChargeAdapter3;
import com.albetix.phone.bean.ChargeConfigBean;
import com.albetix.phone.fragment.BaseFragment;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.utils.ActivityUtils;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.PayResult;
import com.albetix.phone.utils.VersionUtil;
import com.albetix.phone.utils.WordUtil;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A fragment that builds its whole form in onViewCreated from the model passed to newInstance, and
 * sends the order from onShowTip.
 */
public class RechargeFragment03 extends BaseFragment {
    //充值视图
    private TextView text11;
    private ConstraintLayout con1;
    private TextView textView01;
    private EditText editText;
    private TextView textView02;
    private RecyclerView recyclerView;
    private RelativeLayout mGiveGiftView;
    private ImageView image01;
    private TextView textView03;
    private TextView textView04;
    private TextView textView09;
    private RelativeLayout textView099;

    /**
     * Stub for the bottom rich-text slot; inflating it yields a layout that holds a WebView with
     * id webView.
     */
    private ViewStub textView10;
    /**
     * Plain-text fallback for the bottom rich-text slot, used on API 21 and 22 instead of the
     * stub's WebView.
     */
    private TextView textView101;
    /**
     * Stub for the top rich-text slot, inflated only when the rich text follows the last reqClass
     * entry.
     */
    private ViewStub textView1110;
    /**
     * Submit button; checkButton enables it and its click listener starts the order flow.
     */
    private TextView textView11;
    /**
     * Plain-text fallback for the top rich-text slot, used on API 21 to 23.
     */
    private TextView textView12;
    /**
     * Shows the local-currency equivalent and exchange ratio that resetCurreny_unit computes.
     */
    private TextView mCurreny_unit;


    //本类用到的其他变量
    private double min, max;
    /**
     * Entries picked out of mData.getSubContent() by their type string; when a type repeats, the
     * last entry of that type wins.
     */
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mAmountBean, mTransferBean, mRichTextBean, mChannelClass,mReqClass;
    private ChargeAdapter3 mChargeAdapter3;
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean mData;
    //微信参数
    private IWXAPI api;
    /**
     * Tag set on the message that carries the Alipay result to mHandler.
     */
    private int SDK_PAY_FLAG = 100;
    /**
     * Bound to the main looper so the payment toast runs on the UI thread even though payV2 runs
     * on a worker thread; msg.obj must be the result map from payV2.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            PayResult result=new PayResult((Map<String, String>) msg.obj);
            String resultInfo = result.getResult();
            String resultStatus = result.getResultStatus();
            // Only status "9000" counts as success; any other status shows the result text from
            // the payment SDK instead.
            if (TextUtils.equals(resultStatus, "9000")) {
                ToastUtils.show(WordUtil.getString(R.string.PaySuccess));
            } else {
                // 判断resultStatus 为非“9000”则代表可能支付失败
                ToastUtils.show(resultInfo);
            }
        }
    };
    /**
     * Starts empty so checkButton keeps submit disabled until an amount is set; the click handler
     * also treats "" as no amount.
     */
    private String mSelectMoney = "";

    /**
     * The model travels as a Serializable under "KEY", which onViewCreated reads once and then
     * clears.
     */
    public static RechargeFragment03 newInstance(ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean bean) {
        RechargeFragment03 fragment = new RechargeFragment03();
        Bundle args = new Bundle();
        args.putSerializable("KEY",bean);
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recharge3_fragment,null);
        // Hides the keyboard when a press starts outside the amount box, so tapping blank space
        // dismisses the input.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                    // 获取 EditText 的引用
                    final android.view.View editTextView = v.findViewById(R.id.editText);

                    if (editTextView != null) {
                        int[] location = new int[2];
                        editTextView.getLocationOnScreen(location);
                        // Screen coordinates become coordinates relative to the EditText, plus its
                        // left and top offsets. For example, with the box at screen x 100, left 20
                        // and width 200, a tap at raw x 150 gives 150 + 20 - 100 = 70, which is
                        // inside; a tap at raw x 300 gives 220, which is over 200 and so outside.
                        float x = event.getRawX() + editTextView.getLeft() - location[0];
                        float y = event.getRawY() + editTextView.getTop() - location[1];

                        if (x < 0 || x > editTextView.getWidth() || y < 0 || y > editTextView.getHeight()) {
                            // 点击位置不在 EditText 区域，隐藏键盘
                            hideKeyboard(editTextView);
                        }
                    }
                }
                // The event stays unconsumed, so child views still receive their own touches.
                return false; // 允许事件被其他处理程序处理
            }

        });
        return view;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        text11 = view.findViewById(R.id.text11);
        con1 = view.findViewById(R.id.con1);
        textView01 = view.findViewById(R.id.textView01);
        editText = view.findViewById(R.id.editText);
        textView02 = view.findViewById(R.id.textView02);
        recyclerView = view.findViewById(R.id.recyclerView);
        mGiveGiftView = view.findViewById(R.id.relative_layout);
        image01 = view.findViewById(R.id.image01);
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
        //开始初始化视图
        // The arguments are cleared after reading, so a second onViewCreated on the same instance
        // keeps the model it read.
        if (getArguments().containsKey("KEY")) mData = (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean) getArguments().getSerializable("KEY");
        getArguments().clear();
        if(mData == null){
            return;
        }
        boolean isContainRichtextClass = false;
        boolean isContainReqClass = false;
        // 富文本出现在最后一个reqClass之后时为true
        boolean isRichtextAfterReq = false;
        // Example orders and the resulting isRichtextAfterReq: [reqClass, richtextClass] gives
        // true; [richtextClass, reqClass] gives false; [reqClass, richtextClass, reqClass] gives
        // false, because the later reqClass resets it.
        for(ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean bean : mData.getSubContent()){
            if(bean.getType().equals("chosseAmountClass")){ //如果是选择充值金额的类型
                mAmountBean= bean;
            }else if(bean.getType().equals("transferClass")){
                mTransferBean = bean;
            }else if(bean.getType().equals("richtextClass")){
                isContainRichtextClass = true;
                mRichTextBean = bean;
                if(isContainReqClass){
                    isRichtextAfterReq = true;
                }
            }else if(bean.getType().equals("channelClass")){
                mChannelClass = bean;
            } else if(bean.getType().equals("reqClass")){
                isContainReqClass = true;
                mReqClass = bean;
                if(isContainRichtextClass){
                    isRichtextAfterReq = false;
                }
            }
        }
        if(mAmountBean == null){
            //没有选择充值金额的分类,直接return
            return;
        }
        // The unit falls back to "¥" when the model has no channelClass entry, or its unit is
        // null or empty.
        final String curreny_unit = mChannelClass != null && mChannelClass.getContent().getCurreny_unit()!=null&&mChannelClass.getContent().getCurreny_unit().length() >0
                ? mChannelClass.getContent().getCurreny_unit() : "¥";
        // Discount type 0 hides the gift row. Types 1 and 2 build the gift text. Any other value
        // leaves the row visible with empty text.
        if(mChannelClass!=null){
            //channelClass的视图在这里处理
            String giftString = "";
            if(mChannelClass.getContent().getDiscount_type() == 0){
                mGiveGiftView.setVisibility(View.GONE);
            }else if(mChannelClass.getContent().getDiscount_type() == 1){
                // 无须最低金额，固额赠送
                giftString = WordUtil.getString(R.string.RechargeFragment01ChargeGive, String.format(Locale.ENGLISH, "%d", mChannelClass.getContent().getDiscount_each_base()), String.format(Locale.ENGLISH,"%.2f",mChannelClass.getContent().getDiscount_each_give()), curreny_unit,curreny_unit);
            }else if(mChannelClass.getContent().getDiscount_type() == 2){
                //无须最低金额 且 比率奖励，最高x币
                giftString = WordUtil.getString(R.string.RechargeFragment01ChargeReward, String.format(Locale.ENGLISH, "%.2f%%", mChannelClass.getContent().getDiscount_rate()), String.format(Locale.ENGLISH, "%d", mChannelClass.getContent().getDiscount_maxamount()), curreny_unit);
            }
            // textView09 gets the gift text first, but the transfer section below either
            // overwrites it with the transfer tip or hides it.
            textView09.setText(giftString);
            textView03.setText(giftString);
        }else{
            mGiveGiftView.setVisibility(View.GONE);
        }

        // The currency symbol shown before the input, using the same fallback as the range and
        // bonus texts.
        textView01.setText(curreny_unit);
        //amountClass视图在这里处理
        if(mAmountBean.getContent().isOpenCustom()){
            //显示输入框视图
            con1.setVisibility(View.VISIBLE);
        }else {
            //不显示输入框
            con1.setVisibility(View.GONE);
        }
        //设置recyclerView
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),4);
        // The quick amounts are laid out in a grid of four columns.
        recyclerView.setLayoutManager(gridLayoutManager);
        List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.QuickAmount> quick_amount = mAmountBean.getContent().getQuick_amount();
        if(quick_amount != null){
            mChargeAdapter3 = new ChargeAdapter3(R.layout.item_charge_3,quick_amount);
            // The first quick amount is preselected. The text watcher is only attached further
            // down, so this setText does not fire afterTextChanged; that is why resetCurreny_unit
            // and changeChannel are called here explicitly.
            if(quick_amount.size() != 0){
                ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.QuickAmount amount = quick_amount.get(0);
                editText.setText(amount.getTitle());
                mSelectMoney = amount.getTitle();
                resetCurreny_unit();
                changeChannel();
            }
            // By the time a user taps, the watcher is attached, so setText also runs
            // afterTextChanged with the same text before the explicit refresh calls repeat the
            // work.
            mChargeAdapter3.setOnClickListener((position, typePrice) -> {
                editText.setText(typePrice);
                mSelectMoney = typePrice;
                resetCurreny_unit();
                changeChannel();
                hideKeyboard(editText);
            });
        }
        recyclerView.setHasFixedSize(true);
        if(mChargeAdapter3 != null) recyclerView.setAdapter(mChargeAdapter3);
        // Sets the first quick amount again as the selection, independent of whether the adapter
        // was built above.
        if(mAmountBean.getContent().getQuick_amount()!=null && mAmountBean.getContent().getQuick_amount().size()>0) {
            mSelectMoney = mAmountBean.getContent().getQuick_amount().get(0).getTitle();
            resetCurreny_unit();
        }
        if(mAmountBean.getContent() != null){
            List<String> amountRange = mAmountBean.getContent().getAmountRange();
            // The range hint needs at least two entries, read as [min, max]. When they are blank
            // or fail to parse, the hint hides and min and max keep whatever they already held.
            if(amountRange.size() >= 2){
                String x = amountRange.get(0),y = amountRange.get(1);
                if(TextUtils.isEmpty(x) || TextUtils.isEmpty(y)){
                    textView02.setVisibility(View.GONE);
                }else {
                    try{
                        min = Double.parseDouble(x);
                        max = Double.parseDouble(y);
                        textView02.setText(WordUtil.getString(R.string.RechargeFragment01ChargeRange, String.format(Locale.ENGLISH, "%.2f", min), String.format(Locale.ENGLISH,"%.2f",max), curreny_unit));

                    } catch (NumberFormatException e) {
                        textView02.setVisibility(View.GONE);
                    }
                }
            }else{
                textView02.setVisibility(View.GONE);
            }
        }
        // Every edit of the amount box flows through afterTextChanged, which updates mSelectMoney,
        // the exchange line, the bonus preview and the button state.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                        String inputString =  s.toString();
                        // Strips one leading zero per pass. Because setText re-enters this watcher
                        // with the new text, "007" becomes "07" and then "7" over two nested
                        // passes.
                        if (inputString.length() > 1 && inputString.startsWith("0")) {
                            // 删除前导零
                             inputString = inputString.substring(1);
                            // 设置 EditText 的文本为不带前导零的字符串
                            editText.setText(inputString);

                            // 将光标移动到末尾
                            int cursorPosition = Math.min(inputString.length(), editText.getText().length());
                            // The cursor is moved to the end, clamped to the current text length.
                            if (cursorPosition >= 0) {
                                editText.setSelection(cursorPosition);
                            }
                        }

                        if (!TextUtils.isEmpty(s.toString()) && !".".equals(s.toString())) {
                            try {
                                double inputValue = Double.parseDouble(s.toString());

                                // Going over max only shows a toast here; it does not block the
                                // input. The submit click enforces the range.
                                if (inputValue > max) {
                                    ToastUtils.show(WordUtil.getString(R.string.RechargeFragment01ChargeMax)+max);
                                }
                            } catch (NumberFormatException e) {
                            }
                            // mSelectMoney keeps the raw text exactly as typed, including values
                            // outside the range.
                            mSelectMoney = s.toString();
                            resetCurreny_unit();
                            if(mChannelClass!=null){
                                if(mChannelClass.getContent().getDiscount_type() == 1){
                                    float each_base = mChannelClass.getContent().getDiscount_each_base();
                                    float each_give = mChannelClass.getContent().getDiscount_each_give();
                                    float amont = Float.parseFloat(mSelectMoney);

                                    // Type 1 gives each_give per each_base of the amount, shown
                                    // divided by 100. For example, base 100, give 5 and amount 200
                                    // give 5 × (200 / 100) = 10, which shows as "0.10".
                                    float willGetMoney = (each_give * (amont / each_base));

                                    textView04.setText(WordUtil.getString(R.string.RechargeFragment01WillGet, String.format(Locale.ENGLISH,"%.2f",(willGetMoney/100.0)), curreny_unit));

                                }else if(mChannelClass.getContent().getDiscount_type() == 2){
                                    float rate = mChannelClass.getContent().getDiscount_rate();
                                    // This local max shadows the field max, which holds the top of
                                    // the amount range, inside this branch only.
                                    int max = mChannelClass.getContent().getDiscount_maxamount();
                                    float amont = Float.parseFloat(mSelectMoney);
                                    // Type 2 treats rate as a percentage and caps the bonus. For
                                    // example, rate 5 and amount 200 give 10.0; with a cap of 8
                                    // the result becomes 8 and shows as "8.00".
                                    float willGetMoney = (float) ((amont * rate) / 100.0);
                                    if (willGetMoney > max) {
                                        willGetMoney = max;
                                    }

                                    textView04.setText(WordUtil.getString(R.string.RechargeFragment01WillGet, String.format(Locale.ENGLISH,"%.2f",willGetMoney), curreny_unit));
                                }
                            }
                        }else {
                            // An empty box or a lone "." becomes "0.00", so resetCurreny_unit
                            // always gets a parseable number. This branch leaves the bonus preview
                            // as it was.
                            mSelectMoney ="0.00";
                            resetCurreny_unit();
                        }

                        // Runs after every edit. On this path mSelectMoney is never empty, so the
                        // button ends up enabled.
                        checkButton();


            }
        });

        // The channel tip shows at the top; without a channelClass entry the tip row is hidden.
        if(mChannelClass!=null){
            text11.setText(mChannelClass.getContent().getTip());
        }else{
            text11.setVisibility(View.GONE);
        }
        //展示转账视图
        if(mTransferBean != null){
            // Replaces the gift text set earlier in textView09 with the transfer tip.
            textView09.setText(mTransferBean.getContent().getTip());
            textView099.setVisibility(View.VISIBLE);
        }else{
            textView09.setVisibility(View.GONE);
            textView099.setVisibility(View.GONE);
        }
        //展示富文本视图

        //顶部富文本视图操作
        if(isRichtextAfterReq){
            // On API 21 to 23 the top rich text renders through Html.fromHtml in a TextView; newer
            // versions use a WebView from the stub.
            if(android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP ||
                    android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP_MR1 ||
                    android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.M) {

                textView12.setText(Html.fromHtml(mRichTextBean.getContent().getViewString()));
            } else {
                try {
                // Any exception during stub inflation or WebView setup is swallowed, leaving the
                // top slot without content.
                View view1 = textView1110.inflate();
                WebView webView = view1.findViewById(R.id.webView);
                webView.getSettings().setDefaultTextEncodingName("UTF-8"); // 设置默认编码
                // JavaScript must be on for the javascript: URL in onPageFinished to call back
                // into the "android" bridge.
                webView.getSettings().setJavaScriptEnabled(true);
                // The WebView renders in software for this slot only; the bottom slot keeps the
                // default layer type.
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // 禁用硬件加速
                webView.loadDataWithBaseURL(null, mRichTextBean.getContent().getViewString(), "text/html", "UTF-8", null);

                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Once the page loads, the page's body scroll height is passed to
                        // onContentHeightReceived through the bridge.
                        webView.loadUrl("javascript:window.android.onContentHeightReceived(document.body.scrollHeight);");
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // about:blank stays inside the WebView. Any other link goes to an outside
                        // app when one can resolve it, and otherwise loads in place.
                        if(url.equals("about:blank")) return false;
                        // Create an intent with the deeplink URL
                        Intent deeplinkIntent = new Intent(Intent.ACTION_VIEW);
                        deeplinkIntent.setData(Uri.parse(url));
                        deeplinkIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // With component and selector cleared, resolution depends only on the VIEW
                        // action, the URL and the BROWSABLE category.
                        deeplinkIntent.setComponent(null);
                        deeplinkIntent.setSelector(null);

                        // Check if the deeplink can be handled by any app on the device
                        if (deeplinkIntent.resolveActivity(getContext().getPackageManager()) != null) {
                            startActivity(deeplinkIntent);
                            // Deeplink handled, don't load it within the WebView
                            return true;
                        } else {
                            // No app to handle the deeplink, load it within the WebView
                            return false;
                        }

                    }

                });

                // Add a JavaScript interface to handle messages from JavaScript
                webView.addJavascriptInterface(new Object() {
                    // Bridge calls arrive on a WebView background thread, so the resize is posted
                    // back to the UI thread. contentHeight is not read; each call adds 180 dp to
                    // the current height.
                    @JavascriptInterface
                    public void onContentHeightReceived(int contentHeight) {
                        // This method will be called from JavaScript when the content height is received
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Grow the WebView by a fixed extra height
                                ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                                layoutParams.height = webView.getLayoutParams().height + DpUtil.dp2px(180);
                                webView.setLayoutParams(layoutParams);
                            }
                        });
                    }
                }, "android");

                } catch (Exception e) {

                }
            }
            // The top slot is shown and both bottom views are hidden.
            textView101.setVisibility(View.GONE);
            textView10.setVisibility(View.GONE);
            textView1110.setVisibility(View.VISIBLE);
            textView12.setVisibility(View.VISIBLE);
        }else{
            textView12.setVisibility(View.GONE);
            textView1110.setVisibility(View.GONE);
            // The stub textView10 shows once the bottom slot inflates it below.
            textView101.setVisibility(View.VISIBLE);
        }
        //底部富文本视图操作
        // A model with no rich-text entry leaves the slot empty.
        if(!isRichtextAfterReq && mRichTextBean != null){
            // The bottom slot falls back to a TextView only on API 21 and 22; API 23 already uses
            // the WebView here.
            if(android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP ||
                    android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {

                textView101.setText(Html.fromHtml(mRichTextBean.getContent().getViewString()));
            } else {
                // Inflation here is not wrapped in a try block, unlike the top slot.
                View view1 = textView10.inflate();
                WebView webView = view1.findViewById(R.id.webView);
                webView.getSettings().setDefaultTextEncodingName("UTF-8"); // 设置默认编码
                webView.getSettings().setJavaScriptEnabled(true);

                // The HTML loads with no base URL, as in the top slot.
                webView.loadDataWithBaseURL(null, mRichTextBean.getContent().getViewString(), "text/html", "UTF-8", null);

                webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        //在onPageFinished中调用JS方法获取页面高度
                        webView.loadUrl("javascript:window.android.onContentHeightReceived(document.body.scrollHeight);");
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // As in the top slot: about:blank loads inside the WebView, and a URL an
                        // outside app can take goes to that app only.
                        if(url.equals("about:blank")) return false;
                        // Create an intent with the deeplink URL
                        Intent deeplinkIntent = new Intent(Intent.ACTION_VIEW);
                        deeplinkIntent.setData(Uri.parse(url));
                        deeplinkIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        deeplinkIntent.setComponent(null);
                        deeplinkIntent.setSelector(null);

                        // Check if the deeplink can be handled by any app on the device
                        if (deeplinkIntent.resolveActivity(getContext().getPackageManager()) != null) {
                            startActivity(deeplinkIntent);
                            // Deeplink handled, don't load it within the WebView
                            return true;
                        } else {
                            // No app to handle the deeplink, load it within the WebView
                            return false;
                        }
                    }
                });

                // The bridge name "android" must match the window.android object used in the
                // JavaScript above.
                webView.addJavascriptInterface(new Object() {
                    @JavascriptInterface
                    public void onContentHeightReceived(int contentHeight) {
                        // This method will be called from JavaScript when the content height is received
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Grow the WebView by a fixed extra height
                                ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                                layoutParams.height = webView.getLayoutParams().height + DpUtil.dp2px(180);
                                webView.setLayoutParams(layoutParams);
                            }
                        });
                    }
                }, "android");
            }
        }

        // Submit flow: debounce, amount checks, an optional withdraw notice, then onShowTip.
        textView11.setOnClickListener(v -> {
            // Returns early when noMoreClick2 reports true, so rapid repeated taps do nothing.
            if(noMoreClick2())return;
            if ("".equals(mSelectMoney)) {
                ToastUtils.show(WordUtil.getString(R.string.RechargeFragmentChargeEmptyAlert));
                return;
            }
            try {
                if (TextUtils.isEmpty(mSelectMoney)) {
                    ToastUtils.show(WordUtil.getString(R.string.RechargeFragmentChargeEmptyAlert));
                    return;
                }
                double inputValue = Double.parseDouble(mSelectMoney);
                // The bounds are inclusive: an amount equal to min or max passes.
                if (inputValue < min || inputValue > max) {
                    String string = WordUtil.getString(R.string.RechargeFragment01ChargeRange, String.format(Locale.ENGLISH, "%.2f", min), String.format(Locale.ENGLISH,"%.2f",max), curreny_unit);
                        ToastUtils.show(string);
                        return;
                    }
                }catch (NumberFormatException e) {
                    ToastUtils.show(WordUtil.getString(R.string.RechargeFragmentChargeEmptyAlert));
                    return;
                }
            // The notice dialog appears only when withdraw info exists and says isWithdrawable is
            // false; otherwise the order starts directly.
            JSONObject withdrawInfo = AppConfig.getInstance().getWithdrawInfo();
            if(withdrawInfo!=null && !withdrawInfo.getBoolean("isWithdrawable")){
                //不可转账
                TipDialog5 tipDialog = new TipDialog5();
                tipDialog.setTitle(WordUtil.getString(R.string.WithDrawActivityChargeTips));
                tipDialog.setContact(AppConfig.getInstance().getWithdrawInfo().getString("msg"));
                tipDialog.setLeft(WordUtil.getString(R.string.publictool_confirm));
                tipDialog.setRight(WordUtil.getString(R.string.WithDrawActivityContinueCharge));
                tipDialog.setmOnClickListener(new TipDialog5.onClickListener() {
                    @Override
                    public void onLeft() {
                        tipDialog.dismiss();
                        // The left button opens the "jump" target from the withdraw info instead
                        // of charging.
                        ActivityUtils.startIntentFromScheme(getActivity(),0, AppConfig.getInstance().getWithdrawInfo().getString("jump"),"");
                    }

                    @Override
                    public void onRight() {
                        tipDialog.dismiss();
                        // The right button continues with the charge as if no notice had been
                        // shown.
                        onShowTip();
                    }
                });
                tipDialog.show(getChildFragmentManager(), "");
            }else {
                //可转账
                onShowTip();
            }
        });

        // Sets the initial button state and exchange line from whatever mSelectMoney holds after
        // setup.
        checkButton();
        resetCurreny_unit();
    }

    /**
     * The wait dialog opened here is dismissed in each reply path below, whether success or error.
     */
    public void onShowTip(){
        WaitDialog.show(WordUtil.getString(R.string.ChargingRequest));
        // The channel ID picks the payment route for the order; a model without a channelClass
        // entry sends 0.
        int id_content = mChannelClass != null ? mChannelClass.getContent().getChannelID() : 0;

        // Two analytics events are logged before the order request; the second carries the country
        // code of the selected pay region.
        MobclickAgent.onEvent(MyApplicationAssistant.sInstance,"mine_charge_click",new HashMap<String, String>());
        //点击充值确定按钮
            MobclickAgent.onEvent(MyApplicationAssistant.sInstance,"charge_sure_click",new HashMap(){{
                put("country_code", CountryFilterActivity.getSelectedPayRegion().getCountryCode());
            }});

        // The order sends mSelectMoney as a string, exactly as typed, together with the channel
        // ID.
        HttpUtil.newOrder(mSelectMoney,id_content,"", "",new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                WaitDialog.dismiss();
                if (code == 0) {
                    // info[0] must be a JSON object. payType defaults to "web" when the read
                    // throws or the reply has none.
                    JSONObject jsonObject = JSON.parseObject(info[0]);
                    // turnUrl serves as a page address for "web", or as the order string passed to
                    // payV2 for "aliPay".
                    String url = jsonObject.getString("turnUrl");
                    String payType = "web";
                    try {
                        String type = jsonObject.getString("payType");
                        if (type != null) payType = type;
                    } catch (Exception e) {
                    }
                    // A payType other than "web" or "aliPay" does nothing after the wait dialog
                    // closes.
                    switch (payType){
                        case "web":
                            try {
                                VersionUtil.openUrl(getContext(),url);
                            } catch (Exception e) {
                                ToastUtils.show(e.getMessage());
                            }
                            break;
                        case "aliPay":
                            final Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // payV2 blocks until the payment ends, so it must run off the
                                    // main thread. Its second argument, false, turns off the SDK's
                                    // own loading indicator.
                                    PayTask alipay = new PayTask(getActivity());
                                    Map<String, String> result = alipay.payV2(url, false);

                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    // The result map goes to mHandler, which shows the outcome on
                                    // the main thread.
                                    mHandler.sendMessage(msg);
                                }
                            };
                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();

                    }
                } else {
                    ToastUtils.show(msg);
                }
            }

            @Override
            public void onError() {
                // Both error overloads close the wait dialog as well as running the base handling.
                WaitDialog.dismiss();
                super.onError();
            }

            @Override
            public void onError(Response<JsonBean> response) {
                super.onError(response);
                WaitDialog.dismiss();
            }


        });
    }

    /**
     * Converts mSelectMoney at the channel exchange rate, truncates the result, and shows the
     * local amount and a 1:x ratio. For example, amount "100" at rate "7" gives 100 / 7 = 14.28571
     * (5 places, rounded down); × 100 = 1428.57100; set to one place = 1428.5; / 100 = 14.28500.
     * That string then goes to exchangeLocalMoney.
     */
    @SuppressLint("DefaultLocale")
    private void resetCurreny_unit() {
        {
            // An empty amount is read as "0", so the BigDecimal constructor gets a number.
            if(mSelectMoney.length()<1)mSelectMoney="0";
            BigDecimal num1 = new BigDecimal(mSelectMoney);
            // Without a channelClass entry the rate counts as 0.
            BigDecimal num2 = new BigDecimal(mChannelClass != null ? mChannelClass.getContent().getExchange_rate() : "0");
            // A rate of zero or less clears the label instead of dividing by it.
            if(num2.doubleValue()<=0){
                this.mCurreny_unit.setText("");
            }else {

                BigDecimal intValue = num1.divide(num2, 5, BigDecimal.ROUND_DOWN).multiply(new BigDecimal(100)).setScale(1, BigDecimal.ROUND_DOWN)
                        .divide(new BigDecimal(100), 5, BigDecimal.ROUND_DOWN);
                String str = intValue.toString();
                BigDecimal p = new BigDecimal(AppConfig.getInstance().exchangeLocalMoney(str));
                // Near-zero amounts show the fixed ratio "0:0", which also avoids dividing p by a
                // zero amount below.
                if(Float.parseFloat(mSelectMoney)<=0.0001){
                    String money = AppConfig.getInstance().exchangeLocalMoney(str,true);
                    this.mCurreny_unit.setText(WordUtil.getString(R.string.curreny_unit_alert,money,"0:0"));
                }
                else {
                    // The ratio is the local amount per unit entered, truncated to two places.
                    String amount = "1:" + p.divide(num1, 2, RoundingMode.DOWN);
                    String money = AppConfig.getInstance().exchangeLocalMoney(str,true);
                    this.mCurreny_unit.setText(WordUtil.getString(R.string.curreny_unit_alert,money,amount));
                }
            }
        }
    }

    /**
     * Recomputes the bonus preview with the same type 1 and type 2 formulas as the text watcher,
     * for amounts set from code or the quick-amount grid. Type 0 and a missing channelClass leave
     * textView04 unchanged.
     */
    private void changeChannel() {
        if(mChannelClass != null){
            String curreny_unit = "¥";
            if (mChannelClass.getContent().getCurreny_unit()!=null&&mChannelClass.getContent().getCurreny_unit().length() > 0)curreny_unit = mChannelClass.getContent().getCurreny_unit();
            //channelClass的视图在这里处理
            if(mChannelClass.getContent().getDiscount_type() ==1){
                float each_base = mChannelClass.getContent().getDiscount_each_base();
                float each_give = mChannelClass.getContent().getDiscount_each_give();
                // mSelectMoney must parse as a float here; the callers pass a quick-amount title.
                float amont = Float.parseFloat(mSelectMoney);

                float willGetMoney = (each_give * (amont / each_base));

                textView04.setText(WordUtil.getString(R.string.RechargeFragment01WillGet, String.format(Locale.ENGLISH,"%.2f",(willGetMoney/100.0)), curreny_unit));

            }else if(mChannelClass.getContent().getDiscount_type() == 2){
                float rate = mChannelClass.getContent().getDiscount_rate();
                int max = mChannelClass.getContent().getDiscount_maxamount();
                float amont = Float.parseFloat(mSelectMoney);
                float willGetMoney = (float) ((amont * rate) / 100.0);
                if (willGetMoney > max) {
                    willGetMoney = max;
                }

                textView04.setText(WordUtil.getString(R.string.RechargeFragment01WillGet, String.format(Locale.ENGLISH,"%.2f",willGetMoney), curreny_unit));
            }
        }
    }

    /**
     * The button is enabled whenever an amount string is present, even one outside the range;
     * range checks happen on click.
     */
    private void checkButton() {
            if (TextUtils.isEmpty(mSelectMoney)) {
                textView11.setEnabled(false);
            }else{
                textView11.setEnabled(true);
            }
    }

}
