/*
 * Runs a roulette betting table. It binds 44 betting areas, each keyed by a way string such as
 * "点数_17" or "颜色_红色", animates chip views into those areas, and plays a round's wheel, ball and
 * settlement animations. Round events reach it through setGameStatus, onOpenAward and
 * onLotteryBetCach. An accepted result then drives settlement through delayed mHandler messages: 9
 * and 11 at 3600 ms and 4 at 5000 ms; 4 sends 5 a second later, and 5 sends 3 two seconds after
 * that. Chip state is shared through chipViews, whose tags hold an area key or "loGu", and through
 * each loBet view's Integer tag, which counts the chips that landed there. updateDestInfo must
 * fill waysLanguageMap before onOpenAward goes ahead, and isOpening and isFinance hold back bet
 * broadcasts until the status-4 countdown clears them.
 */
package com.albetix.phone.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.adapter.LotteryResultBetAdapter;
import com.albetix.phone.bean.GameChipBean;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.bean.LotteryResBean;
import com.albetix.phone.bean.ViewBgBean;
import com.albetix.phone.custom.WeakRefHandler;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.DpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 轮盘
 */
public class CenterLotteryActivity5 extends CenterLotteryBaseActivity {
    /**
     * Multiplier labels, filled by updateDestInfo with "X" followed by the option's "value". The
     * numbering matches betTitle, betBolder and loBet: indexes 1 to 8 are the outside areas and
     * index n+8 is the single number n, so betRate25 shows the rate for "点数_17".
     */
    private TextView betRate1;
    private TextView betRate2;
    private TextView betRate3;
    private TextView betRate4;
    private TextView betRate5;
    private TextView betRate6;
    private TextView betRate7;
    private TextView betRate8;
    private TextView betRate9;
    private TextView betRate10;
    private TextView betRate11;
    private TextView betRate12;


    private TextView betRate13;
    private TextView betRate14;
    private TextView betRate15;
    private TextView betRate16;
    private TextView betRate17;
    private TextView betRate18;
    private TextView betRate19;
    private TextView betRate20;
    private TextView betRate21;
    private TextView betRate22;
    private TextView betRate23;
    private TextView betRate24;


    private TextView betRate25;
    private TextView betRate26;
    private TextView betRate27;
    private TextView betRate28;
    private TextView betRate29;
    private TextView betRate30;
    private TextView betRate31;
    private TextView betRate32;
    private TextView betRate33;
    private TextView betRate34;
    private TextView betRate35;
    private TextView betRate36;

    private TextView betRate37;
    private TextView betRate38;
    private TextView betRate39;
    private TextView betRate40;
    private TextView betRate41;
    private TextView betRate42;
    private TextView betRate43;
    private TextView betRate44;



    /**
     * Result-tip wheel image. Status 3 spins it from 0 to 720 minus the result's slot angle minus
     * 45 degrees over 3600 ms.
     */
    private View loResultTipZP;
    /**
     * Horizontal strip showing the latest result. Lifting a finger anywhere on it opens the bet
     * history, through the touch listener set in main.
     */
    private RecyclerView mLastResultView;
    /**
     *  开奖结果
     */
    private List<String> lastOpenResultList;
    /**
     * Clickable area containers, each tagged by updateDestInfo with its LotteryOptionBean. The
     * outside areas are 1 "点数_大", 2 "点数_小", 3 "颜色_红色", 4 "颜色_黑色", 5 "点数_1-12", 6 "点数_13-24" and 7
     * "点数_25-36". Every area switch in this class uses this same mapping.
     */
    private LinearLayout betBolder1;
    private LinearLayout betBolder2;
    private LinearLayout betBolder3;
    private LinearLayout betBolder4;
    private LinearLayout betBolder5;
    private LinearLayout betBolder6;
    private LinearLayout betBolder7;
    /**
     * 0
     */
    private LinearLayout betBolder8;
    /**
     * 1-36
     */
    private LinearLayout betBolder9;
    /**
     * From betBolder9 on, betBolderN holds the number N-8, so betBolder10 is "点数_2" and
     * betBolder44 is "点数_36".
     */
    private LinearLayout betBolder10;
    private LinearLayout betBolder11;
    private LinearLayout betBolder12;
    private LinearLayout betBolder13;
    private LinearLayout betBolder14;
    private LinearLayout betBolder15;
    private LinearLayout betBolder16;
    private LinearLayout betBolder17;
    private LinearLayout betBolder18;
    private LinearLayout betBolder19;
    private LinearLayout betBolder20;
    private LinearLayout betBolder21;
    private LinearLayout betBolder22;
    private LinearLayout betBolder23;
    private LinearLayout betBolder24;
    private LinearLayout betBolder25;
    private LinearLayout betBolder26;
    private LinearLayout betBolder27;
    private LinearLayout betBolder28;
    private LinearLayout betBolder29;
    private LinearLayout betBolder30;
    private LinearLayout betBolder31;
    private LinearLayout betBolder32;
    private LinearLayout betBolder33;
    private LinearLayout betBolder34;
    private LinearLayout betBolder35;
    private LinearLayout betBolder36;
    private LinearLayout betBolder37;
    private LinearLayout betBolder38;
    private LinearLayout betBolder39;
    private LinearLayout betBolder40;
    private LinearLayout betBolder41;
    private LinearLayout betBolder42;
    private LinearLayout betBolder43;
    private LinearLayout betBolder44;


    /**
     * Chip drop zones, one per area, numbered like betBolder. Each view's tag is an Integer count
     * of the chips whose flight into it has ended. addChipView increments the count, and
     * closeAndReadyToBegain and onBetClear reset it to 0.
     */
    private View loBet1;
    private View loBet2;
    private View loBet3;
    private View loBet4;
    private View loBet5;
    private View loBet6;
    private View loBet7;
    private View loBet8;
    private View loBet9;
    private View loBet10;
    private View loBet11;
    private View loBet12;
    private View loBet13;
    private View loBet14;
    private View loBet15;
    private View loBet16;
    private View loBet17;
    private View loBet18;
    private View loBet19;
    private View loBet20;
    private View loBet21;
    private View loBet22;
    private View loBet23;
    private View loBet24;
    private View loBet25;
    private View loBet26;
    private View loBet27;
    private View loBet28;
    private View loBet29;
    private View loBet30;
    private View loBet31;
    private View loBet32;
    private View loBet33;
    private View loBet34;
    private View loBet35;
    private View loBet36;
    private View loBet37;
    private View loBet38;
    private View loBet39;
    private View loBet40;
    private View loBet41;
    private View loBet42;
    private View loBet43;
    private View loBet44;
    /**
     * Option captions, set from each option's "st" string. updateDestInfo stores the same text in
     * waysLanguageMap under the option's title.
     */
    private TextView betTitle1;
    private TextView betTitle2;
    private TextView betTitle3;
    private TextView betTitle4;
    private TextView betTitle5;
    private TextView betTitle6;
    private TextView betTitle7;

    private TextView betTitle8;
    private TextView betTitle9;
    private TextView betTitle10;
    private TextView betTitle11;
    private TextView betTitle12;
    private TextView betTitle13;

    private TextView betTitle14;
    private TextView betTitle15;
    private TextView betTitle16;
    private TextView betTitle17;
    private TextView betTitle18;
    private TextView betTitle19;

    private TextView betTitle20;
    private TextView betTitle21;
    private TextView betTitle22;
    private TextView betTitle23;
    private TextView betTitle24;
    private TextView betTitle25;
    private TextView betTitle26;
    private TextView betTitle27;
    private TextView betTitle28;
    private TextView betTitle29;
    private TextView betTitle30;
    private TextView betTitle31;

    private TextView betTitle32;
    private TextView betTitle33;
    private TextView betTitle34;
    private TextView betTitle35;
    private TextView betTitle36;
    private TextView betTitle37;
    private TextView betTitle38;
    private TextView betTitle39;
    private TextView betTitle40;
    private TextView betTitle41;
    private TextView betTitle42;
    private TextView betTitle43;
    private TextView betTitle44;
    /**
     * Adapter built in showView for the latest result. Handler message 9 swaps a new result into
     * it, but only if it exists.
     */
    private LotteryResultBetAdapter lastOpenResultListAdapter;
    /**
     * Set by onOpenAward when it accepts a result, and cleared only when the status-4 countdown
     * reaches 0. While it is set, further onOpenAward calls return at once and onLotteryBetCach
     * keeps re-posting broadcasts.
     */
    private boolean isOpening = false;
    /**
     *  顶部转盘设置
     */
    private ImageView vDrawPlayingZP;
    /**
     * Ball layer. Status 2 spins it the opposite way to the wheel, and status 3 settles it onto
     * the result's slot.
     */
    private FrameLayout vDrawPlayingBall;
    /**
     * The 37 wheel numbers in the order used for every wheel angle here: the number at index i
     * sits i × 360/37 ≈ i × 9.73 degrees round, so "32" at index 1 is at about 9.73 degrees. All
     * rotation maths in this class goes through indexOf on this fixed-size list, and a number
     * missing from it yields -1.
     */
    private static List<String> resultIndexArray = Arrays.asList("0","32","15","19","4","21","2","25","17","34","6","27","13","36","11","30","8","23","10","5","24","16","33","1","20","14","31","9","22","18","29","7","28","12","35","3","26");

    //开始动画
    private ObjectAnimator mAnimator;
    /**
     * mAnimator turns the wheel and mAnimatorBall turns the ball. Status 2 replaces both with
     * endless spins, and status 3 attaches end listeners that swap in the settling spins.
     */
    private ObjectAnimator mAnimatorBall;
    /**
     * Spins loResultTipZP once per status-3 entry; a new animator is built each time.
     */
    private ObjectAnimator mAnimatorBigZP;

    /**
     * Empty list handed to the first strip adapter in main; showView later replaces that adapter
     * with one holding real data.
     */
    private ArrayList<String> mLastResultList = new ArrayList<>();
    /**
     * Stream ID returned by SoundPool.play for the looping spin sound started in status 2.
     * Statuses 3 and 4 stop that stream through this ID. If music was off when the spin began, the
     * field keeps its previous value.
     */
    int lunPanZhuanMusic = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_centerlottery5;
    }

    @Override
    public void main() {
        super.main();

        // Dispatches the timed steps. 3 resets the table; 4 sends swept chips to winning areas and
        // queues 5 a second later; 5 collects all chips; 2 replays a deferred bet; 10 hides the
        // result tip; 9 highlights the winning areas; 11 sweeps one losing area. This callback
        // must exist before mHandler is built from it below.
        mCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 3: {//流程结束
                        closeAndReadyToBegain();
                    }
                    break;
                    // Step 4 of settlement, sent by onOpenAward 5000 ms after a result with the
                    // list of winning keys. The chips get 1000 ms, twice their 500 ms flight,
                    // before step 5 collects them.
                    case 4: {
                        onWinnerChipsToWinArea((ArrayList<String>) msg.obj);
                        if (mHandler != null) {
                            mHandler.sendEmptyMessageDelayed(5, 1000);
                        }
                    }
                    break;
                    case 5: {
                        onWinnerChips();
                    }
                    break;
                    case 2: {
                        // A bet broadcast deferred while the result was settled.
                        onLotteryBetCach((JSONObject) msg.obj);
                    }
                    break;
                    case 10: {
                        // The result tip hides; the round's state stays as its pushes set it.
                        loResultTips.setVisibility(View.GONE);
                    }
                    break;
                    // Sent by onOpenAward 3600 ms after a result, as the wheel animations end; obj
                    // is the result's winWays array.
                    case 9: {
                        JSONArray arr = (JSONArray) msg.obj;
                        // The strip shows the new result only if showView has built its adapter
                        // and the result split into at least one entry.
                        if (lastOpenResultListAdapter != null && lastOpenResultList != null && lastOpenResultList.size() > 0) {
                            lastOpenResultListAdapter.setList(lastOpenResultList);
                        }
                        // Refreshes the history list through the HTTP call in onLoadHistroy.
                        onLoadHistroy();
                        // Each winning way adds its area to bgViews. A way outside the 44 keys
                        // adds nothing, and a repeated way adds its area twice. For example,
                        // "点数_17" adds betBolder25.
                        for (int i = 0; i < arr.size(); i++) {
                            String way = arr.getString(i);
                            if(way.equals("点数_0")){
                                bgViews.add(new ViewBgBean(betBolder8));
                            }else if(way.equals("颜色_红色")){
                                bgViews.add(new ViewBgBean(betBolder3));
                            }else if(way.equals("点数_1-12")){
                                bgViews.add(new ViewBgBean(betBolder5));
                            }else if(way.equals("颜色_黑色")){
                                bgViews.add(new ViewBgBean(betBolder4));
                            }else if(way.equals("点数_13-24")){
                                bgViews.add(new ViewBgBean(betBolder6));
                            }else if(way.equals("点数_大")){
                                bgViews.add(new ViewBgBean(betBolder1));
                            }else if(way.equals("点数_25-36")){
                                bgViews.add(new ViewBgBean(betBolder7));
                            }else if(way.equals("点数_小")){
                                bgViews.add(new ViewBgBean(betBolder2));
                            }
                            else if(way.equals("点数_1")){
                                bgViews.add(new ViewBgBean(betBolder9));
                            }
                            else if(way.equals("点数_2")){
                                bgViews.add(new ViewBgBean(betBolder10));
                            }
                            else if(way.equals("点数_3")){
                                bgViews.add(new ViewBgBean(betBolder11));
                            }
                            else if(way.equals("点数_4")){
                                bgViews.add(new ViewBgBean(betBolder12));
                            }
                            else if(way.equals("点数_5")){
                                bgViews.add(new ViewBgBean(betBolder13));
                            }
                            else if(way.equals("点数_6")){
                                bgViews.add(new ViewBgBean(betBolder14));
                            }
                            else if(way.equals("点数_7")){
                                bgViews.add(new ViewBgBean(betBolder15));
                            }
                            else if(way.equals("点数_8")){
                                bgViews.add(new ViewBgBean(betBolder16));
                            }
                            else if(way.equals("点数_9")){
                                bgViews.add(new ViewBgBean(betBolder17));
                            }
                            else if(way.equals("点数_10")){
                                bgViews.add(new ViewBgBean(betBolder18));
                            }
                            else if(way.equals("点数_11")){
                                bgViews.add(new ViewBgBean(betBolder19));
                            }
                            else if(way.equals("点数_12")){
                                bgViews.add(new ViewBgBean(betBolder20));
                            }
                            else if(way.equals("点数_13")){
                                bgViews.add(new ViewBgBean(betBolder21));
                            }
                            else if(way.equals("点数_14")){
                                bgViews.add(new ViewBgBean(betBolder22));
                            }
                            else if(way.equals("点数_15")){
                                bgViews.add(new ViewBgBean(betBolder23));
                            }
                            else if(way.equals("点数_16")){
                                bgViews.add(new ViewBgBean(betBolder24));
                            }
                            else if(way.equals("点数_17")){
                                bgViews.add(new ViewBgBean(betBolder25));
                            }
                            else if(way.equals("点数_18")){
                                bgViews.add(new ViewBgBean(betBolder26));
                            }
                            else if(way.equals("点数_19")){
                                bgViews.add(new ViewBgBean(betBolder27));
                            }
                            else if(way.equals("点数_20")){
                                bgViews.add(new ViewBgBean(betBolder28));
                            }
                            else if(way.equals("点数_21")){
                                bgViews.add(new ViewBgBean(betBolder29));
                            }
                            else if(way.equals("点数_22")){
                                bgViews.add(new ViewBgBean(betBolder30));
                            }
                            else if(way.equals("点数_23")){
                                bgViews.add(new ViewBgBean(betBolder31));
                            }
                            else if(way.equals("点数_24")){
                                bgViews.add(new ViewBgBean(betBolder32));
                            }
                            else if(way.equals("点数_25")){
                                bgViews.add(new ViewBgBean(betBolder33));
                            }
                            else if(way.equals("点数_26")){
                                bgViews.add(new ViewBgBean(betBolder34));
                            }
                            else if(way.equals("点数_27")){
                                bgViews.add(new ViewBgBean(betBolder35));
                            }
                            else if(way.equals("点数_28")){
                                bgViews.add(new ViewBgBean(betBolder36));
                            }
                            else if(way.equals("点数_29")){
                                bgViews.add(new ViewBgBean(betBolder37));
                            }
                            else if(way.equals("点数_30")){
                                bgViews.add(new ViewBgBean(betBolder38));
                            }
                            else if(way.equals("点数_31")){
                                bgViews.add(new ViewBgBean(betBolder39));
                            }
                            else if(way.equals("点数_32")){
                                bgViews.add(new ViewBgBean(betBolder40));
                            }
                            else if(way.equals("点数_33")){
                                bgViews.add(new ViewBgBean(betBolder41));
                            }
                            else if(way.equals("点数_34")){
                                bgViews.add(new ViewBgBean(betBolder42));
                            }
                            else if(way.equals("点数_35")){
                                bgViews.add(new ViewBgBean(betBolder43));
                            }
                            else if(way.equals("点数_36")){
                                bgViews.add(new ViewBgBean(betBolder44));
                            }
                        }


                        // Called only after the loop has added all of this result's areas to
                        // bgViews.
                        startWinBackground();
                    }
                    break;
                    // Sent once per losing area by onOpenAward, 3600 ms after the result, with
                    // that area's key as obj.
                    case 11: {
                        String key = (String) msg.obj;
                        onChipPutTheFailed(key);
                    }
                    break;
                }
                return true;
            }
        };

        // Built from mCallback, so the callback assignment above has to come first. onOpenAward
        // and setGameStatus post their timed steps to this handler.
        mHandler = new WeakRefHandler(mCallback);
        loResultTipZP = findViewById(R.id.loResultTipZP);

        // The re-bet button replays the stored bets as fresh area clicks, and it works only while
        // status is 0.
        tvReBet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameStatus != 0) {
                    return;
                }
                betAgain = true;
                // The loop walks a copy taken before bets is emptied, so any change that
                // onBetClick makes to bets does not disturb the iteration.
                List<GameChipBean> betList = (List<GameChipBean>) bets.clone();
                bets.clear();
                for (GameChipBean betItem : betList) {
                    // An area key that matches no case leaves betBolder1, the "点数_大" area, as the
                    // target.
                    View betBolder = betBolder1;
                    switch (betItem.getArea()) {
                        case "点数_0":
                            betBolder = betBolder8;
                            break;
                        case "颜色_红色":
                            betBolder = betBolder3;
                            break;
                        case "颜色_黑色":
                            betBolder = betBolder4;
                            break;
                        case "点数_1-12":
                            betBolder = betBolder5;
                            break;
                        case "点数_13-24":
                            betBolder = betBolder6;
                            break;
                        case "点数_25-36":
                            betBolder = betBolder7;
                            break;
                        case "点数_大":
                            betBolder = betBolder1;
                            break;
                        case "点数_小":
                            betBolder = betBolder2;
                            break;
                        case "点数_1":
                            betBolder = betBolder9;
                            break;
                        case "点数_2":
                            betBolder = betBolder10;
                            break;
                        case "点数_3":
                            betBolder = betBolder11;
                            break;
                        case "点数_4":
                            betBolder = betBolder12;
                            break;
                        case "点数_5":
                            betBolder = betBolder13;
                            break;
                        case "点数_6":
                            betBolder = betBolder14;
                            break;
                        case "点数_7":
                            betBolder = betBolder15;
                            break;
                        case "点数_8":
                            betBolder = betBolder16;
                            break;
                        case "点数_9":
                            betBolder = betBolder17;
                            break;
                        case "点数_10":
                            betBolder = betBolder18;
                            break;
                        case "点数_11":
                            betBolder = betBolder19;
                            break;
                        case "点数_12":
                            betBolder = betBolder20;
                            break;
                        case "点数_13":
                            betBolder = betBolder21;
                            break;
                        case "点数_14":
                            betBolder = betBolder22;
                            break;
                        case "点数_15":
                            betBolder = betBolder23;
                            break;
                        case "点数_16":
                            betBolder = betBolder24;
                            break;
                        case "点数_17":
                            betBolder = betBolder25;
                            break;
                        case "点数_18":
                            betBolder = betBolder26;
                            break;
                        case "点数_19":
                            betBolder = betBolder27;
                            break;
                        case "点数_20":
                            betBolder = betBolder28;
                            break;
                        case "点数_21":
                            betBolder = betBolder29;
                            break;
                        case "点数_22":
                            betBolder = betBolder30;
                            break;
                        case "点数_23":
                            betBolder = betBolder31;
                            break;
                        case "点数_24":
                            betBolder = betBolder32;
                            break;
                        case "点数_25":
                            betBolder = betBolder33;
                            break;
                        case "点数_26":
                            betBolder = betBolder34;
                            break;
                        case "点数_27":
                            betBolder = betBolder35;
                            break;
                        case "点数_28":
                            betBolder = betBolder36;
                            break;
                        case "点数_29":
                            betBolder = betBolder37;
                            break;
                        case "点数_30":
                            betBolder = betBolder38;
                            break;
                        case "点数_31":
                            betBolder = betBolder39;
                            break;
                        case "点数_32":
                            betBolder = betBolder40;
                            break;
                        case "点数_33":
                            betBolder = betBolder41;
                            break;
                        case "点数_34":
                            betBolder = betBolder42;
                            break;
                        case "点数_35":
                            betBolder = betBolder43;
                            break;
                        case "点数_36":
                            betBolder = betBolder44;
                            break;


                    }
                    // Each stored bet becomes a click on its area with the stored amount. For
                    // example, a bet of 50 on "点数_17" clicks betBolder25 with 50.
                    onBetClick(betBolder, betItem.getAmount());
                }
            }
        });

        // These lookups must run before any area switch or handler step reads the fields. Each of
        // the four view families (loBet, betTitle, betRate, betBolder) has 44 members taken from
        // the layout.
        loBet1 = findViewById(R.id.loBet1);
        loBet2 = findViewById(R.id.loBet2);
        loBet3 = findViewById(R.id.loBet3);
        loBet4 = findViewById(R.id.loBet4);
        loBet5 = findViewById(R.id.loBet5);
        loBet6 = findViewById(R.id.loBet6);
        loBet7 = findViewById(R.id.loBet7);
        loBet8 = findViewById(R.id.loBet8);
        loBet9 = findViewById(R.id.loBet9);
        loBet10 = findViewById(R.id.loBet10);
        loBet11 = findViewById(R.id.loBet11);
        loBet12 = findViewById(R.id.loBet12);
        loBet13 = findViewById(R.id.loBet13);
        loBet14 = findViewById(R.id.loBet14);
        loBet15 = findViewById(R.id.loBet15);
        loBet16 = findViewById(R.id.loBet16);
        loBet17 = findViewById(R.id.loBet17);
        loBet18 = findViewById(R.id.loBet18);
        loBet19 = findViewById(R.id.loBet19);
        loBet20 = findViewById(R.id.loBet20);
        loBet21 = findViewById(R.id.loBet21);
        loBet22 = findViewById(R.id.loBet22);
        loBet23 = findViewById(R.id.loBet23);
        loBet24 = findViewById(R.id.loBet24);
        loBet25 = findViewById(R.id.loBet25);
        loBet26 = findViewById(R.id.loBet26);
        loBet27 = findViewById(R.id.loBet27);
        loBet28 = findViewById(R.id.loBet28);
        loBet29 = findViewById(R.id.loBet29);
        loBet30 = findViewById(R.id.loBet30);
        loBet31 = findViewById(R.id.loBet31);
        loBet32 = findViewById(R.id.loBet32);
        loBet33 = findViewById(R.id.loBet33);
        loBet34 = findViewById(R.id.loBet34);
        loBet35 = findViewById(R.id.loBet35);
        loBet36 = findViewById(R.id.loBet36);
        loBet37 = findViewById(R.id.loBet37);
        loBet38 = findViewById(R.id.loBet38);
        loBet39 = findViewById(R.id.loBet39);
        loBet40 = findViewById(R.id.loBet40);
        loBet41 = findViewById(R.id.loBet41);
        loBet42 = findViewById(R.id.loBet42);
        loBet43 = findViewById(R.id.loBet43);
        loBet44 = findViewById(R.id.loBet44);
        betTitle1 = findViewById(R.id.betTitle1);
        betTitle2 = findViewById(R.id.betTitle2);
        betTitle3 = findViewById(R.id.betTitle3);
        betTitle4 = findViewById(R.id.betTitle4);
        betTitle5 = findViewById(R.id.betTitle5);
        betTitle6 = findViewById(R.id.betTitle6);
        betTitle7 = findViewById(R.id.betTitle7);
        betTitle8 = findViewById(R.id.betTitle8);
        betTitle9 = findViewById(R.id.betTitle9);
        betTitle10 = findViewById(R.id.betTitle10);
        betTitle11 = findViewById(R.id.betTitle11);
        betTitle12 = findViewById(R.id.betTitle12);
        betTitle13 = findViewById(R.id.betTitle13);
        betTitle14 = findViewById(R.id.betTitle14);
        betTitle15 = findViewById(R.id.betTitle15);
        betTitle16 = findViewById(R.id.betTitle16);
        betTitle17 = findViewById(R.id.betTitle17);
        betTitle18 = findViewById(R.id.betTitle18);
        betTitle19 = findViewById(R.id.betTitle19);
        betTitle20 = findViewById(R.id.betTitle20);
        betTitle21 = findViewById(R.id.betTitle21);
        betTitle22 = findViewById(R.id.betTitle22);
        betTitle23 = findViewById(R.id.betTitle23);
        betTitle24 = findViewById(R.id.betTitle24);
        betTitle25 = findViewById(R.id.betTitle25);
        betTitle26 = findViewById(R.id.betTitle26);
        betTitle27 = findViewById(R.id.betTitle27);
        betTitle28 = findViewById(R.id.betTitle28);
        betTitle29 = findViewById(R.id.betTitle29);
        betTitle30 = findViewById(R.id.betTitle30);
        betTitle31 = findViewById(R.id.betTitle31);
        betTitle32 = findViewById(R.id.betTitle32);
        betTitle33 = findViewById(R.id.betTitle33);
        betTitle34 = findViewById(R.id.betTitle34);
        betTitle35 = findViewById(R.id.betTitle35);
        betTitle36 = findViewById(R.id.betTitle36);
        betTitle37 = findViewById(R.id.betTitle37);
        betTitle38 = findViewById(R.id.betTitle38);
        betTitle39 = findViewById(R.id.betTitle39);
        betTitle40 = findViewById(R.id.betTitle40);
        betTitle41 = findViewById(R.id.betTitle41);
        betTitle42 = findViewById(R.id.betTitle42);
        betTitle43 = findViewById(R.id.betTitle43);
        betTitle44 = findViewById(R.id.betTitle44);

        betRate1 = findViewById(R.id.betRate1);
        betRate2 = findViewById(R.id.betRate2);
        betRate3 = findViewById(R.id.betRate3);
        betRate4 = findViewById(R.id.betRate4);
        betRate5 = findViewById(R.id.betRate5);
        betRate6 = findViewById(R.id.betRate6);
        betRate7 = findViewById(R.id.betRate7);
        betRate8 = findViewById(R.id.betRate8);
        betRate9 = findViewById(R.id.betRate9);
        betRate10 = findViewById(R.id.betRate10);
        betRate11 = findViewById(R.id.betRate11);
        betRate12 = findViewById(R.id.betRate12);
        betRate13 = findViewById(R.id.betRate13);
        betRate14 = findViewById(R.id.betRate14);
        betRate15 = findViewById(R.id.betRate15);
        betRate16 = findViewById(R.id.betRate16);
        betRate17 = findViewById(R.id.betRate17);
        betRate18 = findViewById(R.id.betRate18);
        betRate19 = findViewById(R.id.betRate19);
        betRate20 = findViewById(R.id.betRate20);
        betRate21 = findViewById(R.id.betRate21);
        betRate22 = findViewById(R.id.betRate22);
        betRate23 = findViewById(R.id.betRate23);
        betRate24 = findViewById(R.id.betRate24);
        betRate25 = findViewById(R.id.betRate25);
        betRate26 = findViewById(R.id.betRate26);
        betRate27 = findViewById(R.id.betRate27);
        betRate28 = findViewById(R.id.betRate28);
        betRate29 = findViewById(R.id.betRate29);
        betRate30 = findViewById(R.id.betRate30);
        betRate31 = findViewById(R.id.betRate31);
        betRate32 = findViewById(R.id.betRate32);
        betRate33 = findViewById(R.id.betRate33);
        betRate34 = findViewById(R.id.betRate34);
        betRate35 = findViewById(R.id.betRate35);
        betRate36 = findViewById(R.id.betRate36);
        betRate37 = findViewById(R.id.betRate37);
        betRate38 = findViewById(R.id.betRate38);
        betRate39 = findViewById(R.id.betRate39);
        betRate40 = findViewById(R.id.betRate40);
        betRate41 = findViewById(R.id.betRate41);
        betRate42 = findViewById(R.id.betRate42);
        betRate43 = findViewById(R.id.betRate43);
        betRate44 = findViewById(R.id.betRate44);
        betBolder1 = findViewById(R.id.betBolder1);
        betBolder2 = findViewById(R.id.betBolder2);
        betBolder3 = findViewById(R.id.betBolder3);
        betBolder4= findViewById(R.id.betBolder4);
        betBolder5= findViewById(R.id.betBolder5);
        betBolder6 = findViewById(R.id.betBolder6);
        betBolder7= findViewById(R.id.betBolder7);
        betBolder8= findViewById(R.id.betBolder8);
        betBolder9 = findViewById(R.id.betBolder9);
        betBolder10 = findViewById(R.id.betBolder10);
        betBolder11 = findViewById(R.id.betBolder11);
        betBolder12 = findViewById(R.id.betBolder12);
        betBolder13 = findViewById(R.id.betBolder13);
        betBolder14 = findViewById(R.id.betBolder14);
        betBolder15 = findViewById(R.id.betBolder15);
        betBolder16 = findViewById(R.id.betBolder16);
        betBolder17 = findViewById(R.id.betBolder17);
        betBolder18 = findViewById(R.id.betBolder18);
        betBolder19 = findViewById(R.id.betBolder19);
        betBolder20 = findViewById(R.id.betBolder20);
        betBolder21 = findViewById(R.id.betBolder21);
        betBolder22 = findViewById(R.id.betBolder22);
        betBolder23 = findViewById(R.id.betBolder23);
        betBolder24 = findViewById(R.id.betBolder24);
        betBolder25 = findViewById(R.id.betBolder25);
        betBolder26 = findViewById(R.id.betBolder26);
        betBolder27 = findViewById(R.id.betBolder27);
        betBolder28 = findViewById(R.id.betBolder28);
        betBolder29 = findViewById(R.id.betBolder29);
        betBolder30 = findViewById(R.id.betBolder30);
        betBolder31 = findViewById(R.id.betBolder31);
        betBolder32= findViewById(R.id.betBolder32);
        betBolder33 = findViewById(R.id.betBolder33);
        betBolder34 = findViewById(R.id.betBolder34);
        betBolder35= findViewById(R.id.betBolder35);
        betBolder36= findViewById(R.id.betBolder36);
        betBolder37 = findViewById(R.id.betBolder37);
        betBolder38 = findViewById(R.id.betBolder38);
        betBolder39 = findViewById(R.id.betBolder39);
        betBolder40 = findViewById(R.id.betBolder40);
        betBolder41 = findViewById(R.id.betBolder41);
        betBolder42= findViewById(R.id.betBolder42);
        betBolder43= findViewById(R.id.betBolder43);
        betBolder44 = findViewById(R.id.betBolder44);
        // Every area click goes to this activity's onClick, so the activity serves as the
        // View.OnClickListener for all 44 areas.
        betBolder1.setOnClickListener(this);
        betBolder2.setOnClickListener(this);
        betBolder3.setOnClickListener(this);
        betBolder4.setOnClickListener(this);
        betBolder5.setOnClickListener(this);
        betBolder6.setOnClickListener(this);
        betBolder7.setOnClickListener(this);
        betBolder8.setOnClickListener(this);
        betBolder9.setOnClickListener(this);

        betBolder10.setOnClickListener(this);
        betBolder11.setOnClickListener(this);
        betBolder12.setOnClickListener(this);
        betBolder13.setOnClickListener(this);
        betBolder14.setOnClickListener(this);
        betBolder15.setOnClickListener(this);
        betBolder16.setOnClickListener(this);
        betBolder17.setOnClickListener(this);
        betBolder18.setOnClickListener(this);
        betBolder19.setOnClickListener(this);
        betBolder20.setOnClickListener(this);

        betBolder21.setOnClickListener(this);
        betBolder22.setOnClickListener(this);
        betBolder23.setOnClickListener(this);
        betBolder24.setOnClickListener(this);
        betBolder25.setOnClickListener(this);
        betBolder26.setOnClickListener(this);
        betBolder27.setOnClickListener(this);
        betBolder28.setOnClickListener(this);
        betBolder29.setOnClickListener(this);
        betBolder30.setOnClickListener(this);
        betBolder31.setOnClickListener(this);
        betBolder32.setOnClickListener(this);

        betBolder33.setOnClickListener(this);
        betBolder34.setOnClickListener(this);
        betBolder35.setOnClickListener(this);
        betBolder36.setOnClickListener(this);
        betBolder37.setOnClickListener(this);
        betBolder38.setOnClickListener(this);
        betBolder39.setOnClickListener(this);
        betBolder40.setOnClickListener(this);
        betBolder41.setOnClickListener(this);
        betBolder42.setOnClickListener(this);
        betBolder43.setOnClickListener(this);
        betBolder44.setOnClickListener(this);
        vDrawPlayingZP = findViewById(R.id.vDrawPlayingZP);
        vDrawPlayingBall = findViewById(R.id.vDrawPlayingBall);
        mLastResultView = findViewById(R.id.lastRecyclerView);
        // Horizontal, non-reversed strip. Its first adapter wraps the empty mLastResultList until
        // showView installs one with real data.
        mLastResultView.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false));
        LotteryResultBetAdapter lastResultBetAdapter = new LotteryResultBetAdapter(mContext, getType(), mLastResultList);
        mLastResultView.setAdapter(lastResultBetAdapter);

        // Tapping the history block opens the bet history, just as lifting a finger on the result
        // strip does.
        findViewById(R.id.loGameHistorys).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryBet();
            }
        });

        if(mLastResultView != null){
            // ACTION_UP opens the history and is consumed. Other events return false, so the
            // RecyclerView still receives them.
            mLastResultView.setOnTouchListener((v, event) -> {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    HistoryBet();
                    return true;
                }
                return false;
            });
        }

        // Zeroed before the first loadData call. loadData is called with true here and with false
        // from the status-4 countdown.
        mSealingTim = 0;
        loadData(true);
    }

    @Override
    public void initMusic() {
        // Loads four sounds into soundID under keys 1 to 4. Key 1 plays when chips land, key 2
        // when chips are swept or collected, key 3 loops during the spin, and key 4 plays when
        // status 3 begins.
        try {
            // Up to 4 sounds play at once on the music stream; the last argument is the quality
            // value the SoundPool constructor takes.
            mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 5);
            soundID.put(1, mSoundPool.load(mContext, R.raw.game_addchip, 1));
            soundID.put(2, mSoundPool.load(mContext, R.raw.game_closechip, 1));
            soundID.put(3, mSoundPool.load(mContext, R.raw.game_zp_begain, 1));
            soundID.put(4, mSoundPool.load(mContext, R.raw.game_zp_finish, 1));
        } catch (Exception e) {

        }
    }

    /**
     * Time of the last landing sound that got through, in milliseconds since the epoch; the
     * initial 0 lets the first call play.
     */
    long lastPlayAddChipTime = 0;

    /**
     * Plays sound 1 at most once per 300 ms. Only calls that pass the check move
     * lastPlayAddChipTime. So calls at 1000, 1200 and 1350 ms play at 1000, skip at 1200 (200 ms
     * later) and play at 1350 (350 ms after 1000). A skipped call is not queued, and the time is
     * recorded even when gamemusic is off.
     */
    private void playAddChipMusic() {
        long time = System.currentTimeMillis();
        if (time - lastPlayAddChipTime < 300) {
            return;
        }
        lastPlayAddChipTime = time;
        if (gamemusic) {
            mSoundPool.play(soundID.get(1), (float) 1.0, (float) 1.0, 0, 0, (float) 1.0);
        }
    }


    /**
     * Creates a 24 dp chip view for chip, places it at fromView's top-left inside loGameRoot, and
     * flies it to a random spot inside toView over duration ms. The chip is tagged with its area
     * and appended to chipViews. Chips from onChipStart (isBetChip true, 500 ms) also go to
     * chipViewsPreOrder. When the flight ends, toView's count tag goes up by one and, if isSound,
     * the throttled landing sound plays.
     */
    public void addChipView(View fromView, View toView, GameChipBean chip, boolean isSound,
                            long duration, boolean isBetChip) {

        int[] targetLoc = new int[2];
        toView.getLocationOnScreen(targetLoc);

        int[] fromLoc = new int[2];
        fromView.getLocationOnScreen(fromLoc);
        // Translation from the start point to toView on screen. The y term also subtracts
        // loGameRoot's top and its grandparent's top and adds the grandparent's scroll, so that
        // grandparent must be a NestedScrollView for the cast. Example: target (200, 900), start
        // (40, 1200), loGameRoot top 100, grandparent top 150 and scroll 300 give x = 160 and y =
        // 900 − 1200 − 100 − 150 + 300 = −250.
        float fromXY[] = {targetLoc[0] - fromLoc[0], targetLoc[1] - fromLoc[1] -
                loGameRoot.getTop() - ((View)(loGameRoot.getParent().getParent())).getTop() +
                ((NestedScrollView)(loGameRoot.getParent().getParent())).getScrollY()};

        Random rand = new Random();
        View chipView = makeChipLayout(chip);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                DpUtil.dp2px(24), DpUtil.dp2px(24));
        // The margins come from fromView's position in its own parent; the translation above then
        // carries the chip from there.
        params.topMargin = fromView.getTop();
        params.leftMargin = fromView.getLeft();
        chipView.setLayoutParams(params);
        loGameRoot.addView(chipView);
        // onChipPutTheFailed matches this area tag to find the chips of a losing area.
        chipView.setTag(chip.getArea());
        chipViews.add(chipView);
        // Chips replayed by updateDestInfo (duration 0, isBetChip false) stay out of
        // chipViewsPreOrder.
        if (isBetChip && duration != 0L) {
                chipViewsPreOrder.add(chipView);

        }


        try {
            // Random offset that keeps the 24 dp chip inside toView. With toView 120 px wide and
            // 24 dp at 72 px, px falls in 0 to 47. Random.nextInt throws when toView is no bigger
            // than the chip, for example at width 0 before layout. The catch then leaves the chip
            // unanimated at its start, and the count unchanged.
            int px = rand.nextInt((toView.getWidth() - DpUtil.dp2px(24)));
            int py = rand.nextInt((toView.getHeight() - DpUtil.dp2px(24)));

            chipView.animate().translationX(fromXY[0] + px)
                    .translationY(fromXY[1] + py)
                    .setDuration(duration)
                    .setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (gamemusic && isSound) {
                        playAddChipMusic();
                    }

                    // The count is read back from the tag, with null read as 0.
                    // onWinnerChipsToWinArea skips areas whose count is 0.
                    Integer number = (Integer) toView.getTag();
                    if (number == null) {
                        number = 0;
                    }
                    number++;
                    toView.setTag(number);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        } catch (Exception e) {

        }
    }

    /**
     * 筹码投注失败返回
     */
    private void onChipPutTheFailed(String key) {
        // Sweeps every chip tagged with the losing area key to loGu. Each matching chip is
        // retagged "loGu", flown over 500 ms so its top-left lands at loGu's centre, then hidden.
        // The retag lets onWinnerChipsToWinArea find these chips later, and it stops them from
        // matching again.
        try {
            int loGuLoc[] = new int[2];
            View toView = loBet1;

            switch (key){

                case "点数_0":
                    toView = loBet8;
                    break;
                case "颜色_红色":
                    toView = loBet3;
                    break;
                case "颜色_黑色":
                    toView = loBet4;
                    break;
                case "点数_1-12":
                    toView = loBet5;
                    break;
                case "点数_13-24":
                    toView = loBet6;
                    break;
                case "点数_25-36":
                    toView = loBet7;
                    break;
                case "点数_大":
                    toView = loBet1;
                    break;
                case "点数_小":
                    toView = loBet2;
                    break;
                case "点数_1":
                    toView = loBet9;
                    break;
                case "点数_2":
                    toView = loBet10;
                    break;
                case "点数_3":
                    toView = loBet11;
                    break;
                case "点数_4":
                    toView = loBet12;
                    break;
                case "点数_5":
                    toView = loBet13;
                    break;
                case "点数_6":
                    toView = loBet14;
                    break;
                case "点数_7":
                    toView = loBet15;
                    break;
                case "点数_8":
                    toView = loBet16;
                    break;
                case "点数_9":
                    toView = loBet17;
                    break;
                case "点数_10":
                    toView = loBet18;
                    break;
                case "点数_11":
                    toView = loBet19;
                    break;
                case "点数_12":
                    toView = loBet20;
                    break;
                case "点数_13":
                    toView = loBet21;
                    break;
                case "点数_14":
                    toView = loBet22;
                    break;
                case "点数_15":
                    toView = loBet23;
                    break;
                case "点数_16":
                    toView = loBet24;
                    break;
                case "点数_17":
                    toView = loBet25;
                    break;
                case "点数_18":
                    toView = loBet26;
                    break;
                case "点数_19":
                    toView = loBet27;
                    break;
                case "点数_20":
                    toView = loBet28;
                    break;
                case "点数_21":
                    toView = loBet29;
                    break;
                case "点数_22":
                    toView = loBet30;
                    break;
                case "点数_23":
                    toView = loBet31;
                    break;
                case "点数_24":
                    toView = loBet32;
                    break;
                case "点数_25":
                    toView = loBet33;
                    break;
                case "点数_26":
                    toView = loBet34;
                    break;
                case "点数_27":
                    toView = loBet35;
                    break;
                case "点数_28":
                    toView = loBet36;
                    break;
                case "点数_29":
                    toView = loBet37;
                    break;
                case "点数_30":
                    toView = loBet38;
                    break;
                case "点数_31":
                    toView = loBet39;
                    break;
                case "点数_32":
                    toView = loBet40;
                    break;
                case "点数_33":
                    toView = loBet41;
                    break;
                case "点数_34":
                    toView = loBet42;
                    break;
                case "点数_35":
                    toView = loBet43;
                    break;
                case "点数_36":
                    toView = loBet44;
                    break;
            }

            toView.getLocationOnScreen(loGuLoc);
            Random rand = new Random();
            int[] toLocLastOne = new int[2];
            loGu.getLocationOnScreen(toLocLastOne);

            int i = 0;
            // The loop counts every chip, matched or not, so i is each chip's index in chipViews.
            for (View betItem : chipViews) {
                if (betItem.getTag().equals(key)){
                    betItem.setTag("loGu");
                    int[] fromTop = new int[2];
                    betItem.getLocationOnScreen(fromTop);

                    // Offset from the chip's top-left to loGu's centre. For example, a chip at
                    // (300, 800) and loGu at (40, 100) sized 80 × 80 give x = 40 − 300 + 40 = −220
                    // and y = 100 − 800 + 40 = −660.
                    float x = (toLocLastOne[0] - fromTop[0]) + loGu.getWidth()/2;
                    float y = (toLocLastOne[1] - fromTop[1]) + loGu.getHeight()/2;

                    int finalI = i;
                    betItem.animate().translationXBy(x).translationYBy(y).setDuration(500)
                            .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // The sweep sound plays only for the chip at the last index of
                                    // chipViews. Across all of a result's losing-area messages it
                                    // plays at most once, and not at all if that chip sits in a
                                    // winning area.
                                    if (gamemusic && finalI == chipViews.size()-1) {
                                        mSoundPool.play(soundID.get(2), (float) 1.0, (float) 1.0, 0, 0, (float) 1.0);
                                    }
                                    // The chip is hidden rather than removed: it stays in
                                    // chipViews, and later steps make it visible again or remove
                                    // it.
                                    betItem.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            }).start();

                }
                i++;
            }

        }catch (Exception e){

        }

    }


    /**
     * 移动筹码到赢得区域
     */
    public void onWinnerChipsToWinArea(ArrayList<String> winAreaes) {
        // Redistributes the swept chips, those tagged "loGu", to winning areas with a 500 ms
        // flight each. Each chip draws a random area from winAreaes. The list must hold at least
        // one key, because Random.nextInt(0) throws and no try covers that call. Moved chips keep
        // their "loGu" tag.
        int winAreaSize = winAreaes.size();
        Random rand = new Random();
        int i = 0;
        for (View betItem : chipViews) {
            if (betItem.getTag().equals("loGu")) {

                 //随机赢得位置
                 String key = winAreaes.get(rand.nextInt(winAreaSize));
                 // The drawn key picks its loBet through the class's usual area mapping; an
                 // unknown key falls back to loBet1.
                 View toView = loBet1;
                 switch (key) {
                     case "点数_0":
                         toView = loBet8;
                         break;
                     case "颜色_红色":
                         toView = loBet3;
                         break;
                     case "颜色_黑色":
                         toView = loBet4;
                         break;
                     case "点数_1-12":
                         toView = loBet5;
                         break;
                     case "点数_13-24":
                         toView = loBet6;
                         break;
                     case "点数_25-36":
                         toView = loBet7;
                         break;
                     case "点数_大":
                         toView = loBet1;
                         break;
                     case "点数_小":
                         toView = loBet2;
                         break;
                     case "点数_1":
                         toView = loBet9;
                         break;
                     case "点数_2":
                         toView = loBet10;
                         break;
                     case "点数_3":
                         toView = loBet11;
                         break;
                     case "点数_4":
                         toView = loBet12;
                         break;
                     case "点数_5":
                         toView = loBet13;
                         break;
                     case "点数_6":
                         toView = loBet14;
                         break;
                     case "点数_7":
                         toView = loBet15;
                         break;
                     case "点数_8":
                         toView = loBet16;
                         break;
                     case "点数_9":
                         toView = loBet17;
                         break;
                     case "点数_10":
                         toView = loBet18;
                         break;
                     case "点数_11":
                         toView = loBet19;
                         break;
                     case "点数_12":
                         toView = loBet20;
                         break;
                     case "点数_13":
                         toView = loBet21;
                         break;
                     case "点数_14":
                         toView = loBet22;
                         break;
                     case "点数_15":
                         toView = loBet23;
                         break;
                     case "点数_16":
                         toView = loBet24;
                         break;
                     case "点数_17":
                         toView = loBet25;
                         break;
                     case "点数_18":
                         toView = loBet26;
                         break;
                     case "点数_19":
                         toView = loBet27;
                         break;
                     case "点数_20":
                         toView = loBet28;
                         break;
                     case "点数_21":
                         toView = loBet29;
                         break;
                     case "点数_22":
                         toView = loBet30;
                         break;
                     case "点数_23":
                         toView = loBet31;
                         break;
                     case "点数_24":
                         toView = loBet32;
                         break;

                     case "点数_25":
                         toView = loBet33;
                         break;
                     case "点数_26":
                         toView = loBet34;
                         break;
                     case "点数_27":
                         toView = loBet35;
                         break;
                     case "点数_28":
                         toView = loBet36;
                         break;
                     case "点数_29":
                         toView = loBet37;
                         break;

                     case "点数_30":
                         toView = loBet38;
                         break;
                     case "点数_31":
                         toView = loBet39;
                         break;
                     case "点数_32":
                         toView = loBet40;
                         break;
                     case "点数_33":
                         toView = loBet41;
                         break;
                     case "点数_34":
                         toView = loBet42;
                         break;


                     case "点数_35":
                         toView = loBet43;
                         break;
                     case "点数_36":
                         toView = loBet44;
                         break;
                 }
                 Integer number = (Integer) toView.getTag();
                 if (number == null) {
                     number = 0;
                 }
                 // A winning area whose count is 0 receives nothing, so the chip stays hidden at
                 // loGu. For example, drawing "点数_17" while loBet25's tag is 0 skips this chip. i
                 // still advances, so it stays the chip's index.
                 if (number == 0) {
                     i++;
                     continue;
                 }

                 //移动到区块内的随机位置
                 int[] toLoc = new int[2];
                 toView.getLocationOnScreen(toLoc);
                 int[] fromTop = new int[2];
                 betItem.getLocationOnScreen(fromTop);

                 // Offset from the chip's top-left to the area's top-left. A random px and py, as
                 // in addChipView, then keep the chip inside the area. If nextInt fails, the catch
                 // leaves this chip hidden.
                 float x = (toLoc[0] - fromTop[0]);
                 float y = (toLoc[1] - fromTop[1]);

                 int finalI = i;
                 try {
                     int px = rand.nextInt((toView.getWidth() - DpUtil.dp2px(24)));
                     int py = rand.nextInt((toView.getHeight() - DpUtil.dp2px(24)));
                     betItem.animate().translationXBy(x + px)
                             .translationYBy(y + py)
                             .setDuration(500)
                             .setInterpolator(new AccelerateInterpolator())
                             .setListener(new Animator.AnimatorListener() {
                                 @Override
                                 public void onAnimationStart(Animator animation) {
                                     // onChipPutTheFailed hid the chip, so it reappears as it
                                     // starts moving.
                                     betItem.setVisibility(View.VISIBLE);
                                 }

                                 @Override
                                 public void onAnimationEnd(Animator animation) {
                                     // Sound 1 plays once, for the chip at the last index of
                                     // chipViews, and only if that chip was swept and not skipped.
                                     if (gamemusic && finalI == chipViews.size()-1) {
                                         mSoundPool.play(soundID.get(1), (float) 1.0, (float) 1.0, 0, 0, (float) 1.0);
                                     }

                                     // Runs on every chip's landing, passing the current balance
                                     // each time.
                                     onMoneyChange(balance);
                                 }

                                 @Override
                                 public void onAnimationCancel(Animator animation) {

                                 }

                                 @Override
                                 public void onAnimationRepeat(Animator animation) {

                                 }
                             }).start();
                 } catch (Exception e) {
                 }
             }
            i++;
         }
     }



    /**
     *   移动处于投注区域的筹码到本人余额或收回
     */
    public void onWinnerChips() {
        // Last settlement step. It refreshes the history, the betting records and the lottery
        // records, flies every chip in chipViews to one target, and posts message 3 after 2000 ms
        // to reset the table. Each chip is removed from its parent when its 500 ms flight ends.
        int chipSize = chipViews.size();
        onLoadHistroy();
        getBettingRecord(1);
        getLotteryRecord(0);

        int i = 0;
        for (View chipItem : chipViews){
            if(i == chipSize){
                i = 0;
            }
            View toView;
            // The target is the same for every chip: vPlayer when mineWin is true, otherwise
            // tvReBet.
            if(mineWin){
                toView = vPlayer;
            }else{
                toView = tvReBet;
            }
            int[] fromLoca = new int[2];
            chipItem.getLocationOnScreen(fromLoca);
            int[] targetLoca = new int[2];
            toView.getLocationOnScreen(targetLoca);

            float x = targetLoca[0] -fromLoca[0];
            float y = targetLoca[1] - fromLoca[1];

            int finalI = i;
            // translationXBy adds to the chip's current translation, so the screen-space offset
            // moves it from wherever the earlier steps left it.
            chipItem.animate().translationXBy(x)
                    .translationYBy(y)
                    .setDuration(500)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Sound 2 plays once, when the chip at the last index lands. chipSize is
                    // captured before the loop.
                    if (gamemusic && finalI == chipSize-1) {
                        mSoundPool.play(soundID.get(2), (float) 1.0, (float) 1.0, 0, 0, (float) 1.0);
                    }
                    try {
                        if(chipItem != null){
                            chipItem.setVisibility(View.GONE);
                            // Removing the chip from loGameRoot ends its life on screen. The list
                            // entry goes when message 3 clears chipViews.
                            if(((ViewGroup)chipItem.getParent()) != null){
                                ((ViewGroup)chipItem.getParent()).removeView(chipItem);
                            }
                        }
                    }catch (Exception e){

                    }
                    }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
            i++;
        }
        // The 2000 ms delay gives the 500 ms flights time to finish before closeAndReadyToBegain
        // clears chipViews.
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(3,2000);
        }
    }

    @Override
    public void onDestroy() {
        // gamemusic goes false first. Every play call checks gamemusic, so any animation or
        // handler step still running skips playing on the released pool.
        gamemusic = false;
        mSoundPool.autoPause();
        mSoundPool.release();
        mSoundPool = null;
        super.onDestroy();
    }

    /**
     * Counts onOpenAward retries while waysLanguageMap is still empty. The field is static, so all
     * instances of this class share the count.
     */
    static int repeatCount = 0;
    @Override
    public void onOpenAward(JSONObject data) {
        // Handles a result push. Once a result is accepted, isOpening makes later pushes return
        // here until the status-4 countdown ends.
        if(isOpening){
            return;
        }
        loadBalanceData();
        // Waits for updateDestInfo to fill waysLanguageMap, retrying every 1000 ms at most 4
        // times. With the map empty, calls at 0, 1000, 2000 and 3000 ms raise the count to 4, and
        // the call at 4000 ms goes ahead even if the map is still empty. Each retry repeats the
        // isOpening check and loadBalanceData.
        if(waysLanguageMap.size() < 1 && repeatCount < 4) {
            repeatCount++;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onOpenAward(data);
                }

            }, 1000);
            return;
        }
        // The count resets once a call gets through, whatever lottery type the push turns out to
        // carry.
        repeatCount = 0;
        String lotteryType = data.getString("lotteryType");
        if(lotteryType.equals(getType())){
            String openResult = data.getString("result");
            // setGameStatus(3) reads the first comma-separated entry as the winning number, so
            // this assignment must come before that call.
            lastOpenResultList = Arrays.asList(openResult.split(","));

            // Both flags make onLotteryBetCach defer broadcasts until the status-4 countdown
            // clears them.
            isFinance = true;
            isOpening = true;

            JSONArray winArea = (JSONArray)data.getJSONArray("winWays");
            // Starts the settling animations, which run 3600 ms, the same delay given to messages
            // 9 and 11 below. If status is already 3, setGameStatus returns and starts nothing
            // here.
            setGameStatus(3);
            Message msg = Message.obtain();
            msg.obj = winArea;
            msg.what = 9;
            if(mHandler != null) {
                mHandler.sendMessageDelayed(msg, 3600);
            }

            // All 44 area keys. The checks below post message 11 for each key missing from winWays
            // and remove that key, leaving exactly the listed keys that won.
            List<String> betAreaes = new ArrayList<>();
            betAreaes.add("点数_0");
            betAreaes.add("颜色_红色");
            betAreaes.add("点数_1-12");

            betAreaes.add("颜色_黑色");
            betAreaes.add("点数_13-24");
            betAreaes.add("点数_大");
            betAreaes.add("点数_25-36");
            betAreaes.add("点数_小");

            betAreaes.add("点数_1");
            betAreaes.add("点数_2");
            betAreaes.add("点数_3");
            betAreaes.add("点数_4");

            betAreaes.add("点数_5");
            betAreaes.add("点数_6");
            betAreaes.add("点数_7");
            betAreaes.add("点数_8");

            betAreaes.add("点数_9");
            betAreaes.add("点数_10");
            betAreaes.add("点数_11");
            betAreaes.add("点数_12");

            betAreaes.add("点数_13");
            betAreaes.add("点数_14");
            betAreaes.add("点数_15");
            betAreaes.add("点数_16");

            betAreaes.add("点数_17");
            betAreaes.add("点数_18");
            betAreaes.add("点数_19");
            betAreaes.add("点数_20");

            betAreaes.add("点数_21");
            betAreaes.add("点数_22");
            betAreaes.add("点数_23");
            betAreaes.add("点数_24");

            betAreaes.add("点数_25");
            betAreaes.add("点数_26");
            betAreaes.add("点数_27");
            betAreaes.add("点数_28");

            betAreaes.add("点数_29");
            betAreaes.add("点数_30");
            betAreaes.add("点数_31");
            betAreaes.add("点数_32");

            betAreaes.add("点数_33");
            betAreaes.add("点数_34");
            betAreaes.add("点数_35");
            betAreaes.add("点数_36");


            // winArea.contains compares with equals, so a winWays entry must match the key string
            // exactly, for example "点数_17", to count as a win.
            if (!winArea.contains("点数_0")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_0";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                // remove with a String argument selects List.remove(Object), so it drops the key
                // itself rather than an index.
                betAreaes.remove("点数_0");

            }

            if (!winArea.contains("颜色_红色")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "颜色_红色";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null) {
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("颜色_红色");
            }
            if (!winArea.contains("点数_1-12")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_1-12";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null) {
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_1-12");
            }
            if (!winArea.contains("颜色_黑色")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "颜色_黑色";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("颜色_黑色");
            }
            if (!winArea.contains("点数_13-24")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_13-24";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_13-24");
            }
            if (!winArea.contains("点数_大")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_大";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_大");
            }
            if (!winArea.contains("点数_25-36")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_25-36";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null) {
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_25-36");
            }
            if (!winArea.contains("点数_小")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_小";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_小");
            }

            if (!winArea.contains("点数_1")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_1";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_1");
            }
            if (!winArea.contains("点数_2")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_2";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_2");
            }
            if (!winArea.contains("点数_3")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_3";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_3");
            }
            if (!winArea.contains("点数_4")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_4";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_4");
            }
            if (!winArea.contains("点数_5")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_5";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_5");
            }
            if (!winArea.contains("点数_6")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_6";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_6");
            }
            if (!winArea.contains("点数_7")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_7";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_7");
            }
            if (!winArea.contains("点数_8")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_8";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_8");
            }
            if (!winArea.contains("点数_9")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_9";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_9");
            }
            if (!winArea.contains("点数_10")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_10";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_10");
            }
            if (!winArea.contains("点数_11")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_11";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_11");
            }
            if (!winArea.contains("点数_12")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_12";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_12");
            }
            if (!winArea.contains("点数_13")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_13";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_13");
            }
            if (!winArea.contains("点数_14")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_14";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_14");
            }
            if (!winArea.contains("点数_15")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_15";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_15");
            }
            if (!winArea.contains("点数_16")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_16";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_16");
            }
            if (!winArea.contains("点数_17")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_17";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_17");
            }
            if (!winArea.contains("点数_18")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_18";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_18");
            }
            if (!winArea.contains("点数_19")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_19";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_19");
            }
            if (!winArea.contains("点数_20")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_20";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_20");
            }
            if (!winArea.contains("点数_21")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_21";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_21");
            }
            if (!winArea.contains("点数_22")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_22";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_22");
            }
            if (!winArea.contains("点数_23")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_23";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_23");
            }
            if (!winArea.contains("点数_24")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_24";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_24");
            }
            if (!winArea.contains("点数_25")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_25";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_25");
            }
            if (!winArea.contains("点数_26")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_26";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_26");
            }
            if (!winArea.contains("点数_27")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_27";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_27");
            }
            if (!winArea.contains("点数_28")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_28";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_28");
            }
            if (!winArea.contains("点数_29")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_29";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_29");
            }
            if (!winArea.contains("点数_30")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_30";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_30");
            }

            if (!winArea.contains("点数_31")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_31";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_31");
            }
            if (!winArea.contains("点数_32")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_32";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_32");
            }

            if (!winArea.contains("点数_33")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_33";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_33");
            }
            if (!winArea.contains("点数_34")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_34";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_34");
            }
            if (!winArea.contains("点数_35")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_35";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_35");
            }
            if (!winArea.contains("点数_36")) {
                Message msgChipPutTheFailed = Message.obtain();
                msgChipPutTheFailed.obj = "点数_36";
                msgChipPutTheFailed.what = 11;
                if(mHandler != null){
                    mHandler.sendMessageDelayed(msgChipPutTheFailed, 3600);
                }
                betAreaes.remove("点数_36");
            }


            // mineWin becomes true if any of the user's bets is in a winning area. The base class
            // resets it before the next round.
            for (GameChipBean bet : bets) {
//                判断是否是我赢；
              for(String areas : betAreaes){
                  if(areas.equals(bet.getArea())){
                      mineWin = true;
                      break;
                  }
              }
            }

            for (GameChipBean bet : bets) {
//                判断是否是我赢；
                for(String areas : betAreaes){
                    if(areas.equals(bet.getArea())){
                        mineWin = true;
                        break;
                    }
                }
            }
            // Message 4 fires 5000 ms after the result, 1400 ms after the losing sweeps start, and
            // carries the winning keys.
            Message msgWinnerChipsToWinArea = Message.obtain();
            msgWinnerChipsToWinArea.obj = betAreaes;
            msgWinnerChipsToWinArea.what = 4;
            if(mHandler != null){
                mHandler.sendMessageDelayed(msgWinnerChipsToWinArea, 5000);
            }
        }


    }


    @Override
    public void closeAndReadyToBegain() {
        // Final reset, run by message 3. Chip counts go to 0, every area gets its default
        // background back, chipViews is emptied and closeShaiguBoxAnimation runs. onWinnerChips
        // removes the chip views themselves when their flights end.
        loBet1.setTag(0);
        loBet2.setTag(0);
        loBet3.setTag(0);
        loBet4.setTag(0);
        loBet5.setTag(0);
        loBet6.setTag(0);
        loBet7.setTag(0);
        loBet8.setTag(0);
        loBet9.setTag(0);
        loBet10.setTag(0);
        loBet11.setTag(0);
        loBet12.setTag(0);
        loBet13.setTag(0);
        loBet14.setTag(0);
        loBet15.setTag(0);
        loBet16.setTag(0);
        loBet17.setTag(0);
        loBet18.setTag(0);
        loBet19.setTag(0);
        loBet20.setTag(0);
        loBet21.setTag(0);
        loBet22.setTag(0);
        loBet23.setTag(0);
        loBet24.setTag(0);
        loBet25.setTag(0);
        loBet26.setTag(0);
        loBet27.setTag(0);
        loBet28.setTag(0);
        loBet29.setTag(0);
        loBet30.setTag(0);
        loBet31.setTag(0);
        loBet32.setTag(0);
        loBet33.setTag(0);
        loBet34.setTag(0);
        loBet35.setTag(0);
        loBet36.setTag(0);
        loBet37.setTag(0);
        loBet38.setTag(0);
        loBet39.setTag(0);
        loBet40.setTag(0);
        loBet41.setTag(0);
        loBet42.setTag(0);
        loBet43.setTag(0);
        loBet44.setTag(0);
        // Outside areas get an1_06, except the two colour areas (lp_07 on "颜色_红色", lp_09 on
        // "颜色_黑色") and zero (lp_21). Each number cell reuses one of the two colour images; for
        // example, 19 (betBolder27) gets lp_07 and 20 (betBolder28) gets lp_09.
        betBolder1.setBackgroundResource(R.mipmap.an1_06);
        betBolder2.setBackgroundResource(R.mipmap.an1_06);

        betBolder3.setBackgroundResource(R.mipmap.lp_07);
        betBolder4.setBackgroundResource(R.mipmap.lp_09);
        betBolder5.setBackgroundResource(R.mipmap.an1_06);
        betBolder6.setBackgroundResource(R.mipmap.an1_06);

        betBolder7.setBackgroundResource(R.mipmap.an1_06);
        betBolder8.setBackgroundResource(R.mipmap.lp_21);

        //点数_1-36
        betBolder9.setBackgroundResource(R.mipmap.lp_07);
        betBolder10.setBackgroundResource(R.mipmap.lp_09);
        betBolder11.setBackgroundResource(R.mipmap.lp_07);
        betBolder12.setBackgroundResource(R.mipmap.lp_09);

        betBolder13.setBackgroundResource(R.mipmap.lp_07);

        betBolder14.setBackgroundResource(R.mipmap.lp_09);
        betBolder15.setBackgroundResource(R.mipmap.lp_07);
        betBolder16.setBackgroundResource(R.mipmap.lp_09);

        betBolder17.setBackgroundResource(R.mipmap.lp_07);
        betBolder18.setBackgroundResource(R.mipmap.lp_09);
        betBolder19.setBackgroundResource(R.mipmap.lp_09);
        betBolder20.setBackgroundResource(R.mipmap.lp_07);
        betBolder21.setBackgroundResource(R.mipmap.lp_09);
        betBolder22.setBackgroundResource(R.mipmap.lp_07);
        betBolder23.setBackgroundResource(R.mipmap.lp_09);
        betBolder24.setBackgroundResource(R.mipmap.lp_07);

        betBolder25.setBackgroundResource(R.mipmap.lp_09);
        betBolder26.setBackgroundResource(R.mipmap.lp_07);
        betBolder27.setBackgroundResource(R.mipmap.lp_07);
        betBolder28.setBackgroundResource(R.mipmap.lp_09);
        betBolder29.setBackgroundResource(R.mipmap.lp_07);
        betBolder30.setBackgroundResource(R.mipmap.lp_09);

        betBolder31.setBackgroundResource(R.mipmap.lp_07);
        betBolder32.setBackgroundResource(R.mipmap.lp_09);
        betBolder33.setBackgroundResource(R.mipmap.lp_07);
        betBolder34.setBackgroundResource(R.mipmap.lp_09);
        betBolder35.setBackgroundResource(R.mipmap.lp_07);

        betBolder36.setBackgroundResource(R.mipmap.lp_09);
        betBolder37.setBackgroundResource(R.mipmap.lp_09);
        betBolder38.setBackgroundResource(R.mipmap.lp_07);
        betBolder39.setBackgroundResource(R.mipmap.lp_09);
        betBolder40.setBackgroundResource(R.mipmap.lp_07);
        betBolder41.setBackgroundResource(R.mipmap.lp_09);
        betBolder42.setBackgroundResource(R.mipmap.lp_07);

        betBolder43.setBackgroundResource(R.mipmap.lp_09);


        betBolder44.setBackgroundResource(R.mipmap.lp_07);
        // Only the list is cleared; any view still in it is not removed from loGameRoot here.
        chipViews.clear();
        closeShaiguBoxAnimation();
    }


    /**
     * Places an existing bet on its area at once. The chip starts at loGu and flies with duration
     * 0, so its landing still increments the area count. It stays out of chipViewsPreOrder and
     * plays the landing sound only when isOne is true. updateDestInfo uses it to rebuild the bets
     * listed in the table data.
     */
    public void onAddChipToOrderedArea(GameChipBean item, boolean isOne) {

        if (item == null) {
            return;
        }
        View toView = loBet1;
        switch (item.getArea()) {
            case "点数_0":
                toView = loBet8;
                break;
            case "颜色_红色":
                toView = loBet3;
                break;
            case "颜色_黑色":
                toView = loBet4;
                break;
            case "点数_1-12":
                toView = loBet5;
                break;
            case "点数_13-24":
                toView = loBet6;
                break;
            case "点数_25-36":
                toView = loBet7;
                break;
            case "点数_大":
                toView = loBet1;
                break;
            case "点数_小":
                toView = loBet2;
                break;
            case "点数_1":
                toView = loBet9;
                break;
            case "点数_2":
                toView = loBet10;
                break;
            case "点数_3":
                toView = loBet11;
                break;
            case "点数_4":
                toView = loBet12;
                break;
            case "点数_5":
                toView = loBet13;
                break;
            case "点数_6":
                toView = loBet14;
                break;
            case "点数_7":
                toView = loBet15;
                break;
            case "点数_8":
                toView = loBet16;
                break;
            case "点数_9":
                toView = loBet17;
                break;
            case "点数_10":
                toView = loBet18;
                break;
            case "点数_11":
                toView = loBet19;
                break;
            case "点数_12":
                toView = loBet20;
                break;
            case "点数_13":
                toView = loBet21;
                break;
            case "点数_14":
                toView = loBet22;
                break;
            case "点数_15":
                toView = loBet23;
                break;
            case "点数_16":
                toView = loBet24;
                break;
            case "点数_17":
                toView = loBet25;
                break;
            case "点数_18":
                toView = loBet26;
                break;
            case "点数_19":
                toView = loBet27;
                break;
            case "点数_20":
                toView = loBet28;
                break;
            case "点数_21":
                toView = loBet29;
                break;
            case "点数_22":
                toView = loBet30;
                break;
            case "点数_23":
                toView = loBet31;
                break;
            case "点数_24":
                toView = loBet32;
                break;
            case "点数_25":
                toView = loBet33;
                break;
            case "点数_26":
                toView = loBet34;
                break;
            case "点数_27":
                toView = loBet35;
                break;
            case "点数_28":
                toView = loBet36;
                break;
            case "点数_29":
                toView = loBet37;
                break;
            case "点数_30":
                toView = loBet38;
                break;
            case "点数_31":
                toView = loBet39;
                break;
            case "点数_32":
                toView = loBet40;
                break;
            case "点数_33":
                toView = loBet41;
                break;
            case "点数_34":
                toView = loBet42;
                break;
            case "点数_35":
                toView = loBet43;
                break;
            case "点数_36":
                toView = loBet44;
                break;

        }

        addChipView(loGu, toView, item, isOne, 0L, false);
    }


    /**
     * Animates a bet onto its area; onLotteryBetCach calls it for each accepted broadcast, the
     * player's own bets included.
     */
    public void addChip(GameChipBean item, boolean isOne) {
        //添加到投注区尚未投注
        onChipStart(item, isOne);
    }

    /**
     * Flies the chip from vPlayer to its area over 500 ms as a bet chip, so the chip also joins
     * chipViewsPreOrder and always asks for the landing sound.
     */
    private void onChipStart(GameChipBean item, boolean isOne) {

        if (item == null) {
            return;
        }

        View toView = loBet1;
        switch (item.getArea()) {

            case "点数_0":
                toView = loBet8;
                break;
            case "颜色_红色":
                toView = loBet3;
                break;
            case "颜色_黑色":
                toView = loBet4;
                break;
            case "点数_1-12":
                toView = loBet5;
                break;
            case "点数_13-24":
                toView = loBet6;
                break;
            case "点数_25-36":
                toView = loBet7;
                break;
            case "点数_大":
                toView = loBet1;
                break;
            case "点数_小":
                toView = loBet2;
                break;
            case "点数_1":
                toView = loBet9;
                break;
            case "点数_2":
                toView = loBet10;
                break;
            case "点数_3":
                toView = loBet11;
                break;
            case "点数_4":
                toView = loBet12;
                break;
            case "点数_5":
                toView = loBet13;
                break;
            case "点数_6":
                toView = loBet14;
                break;
            case "点数_7":
                toView = loBet15;
                break;
            case "点数_8":
                toView = loBet16;
                break;
            case "点数_9":
                toView = loBet17;
                break;
            case "点数_10":
                toView = loBet18;
                break;
            case "点数_11":
                toView = loBet19;
                break;
            case "点数_12":
                toView = loBet20;
                break;
            case "点数_13":
                toView = loBet21;
                break;
            case "点数_14":
                toView = loBet22;
                break;
            case "点数_15":
                toView = loBet23;
                break;
            case "点数_16":
                toView = loBet24;
                break;
            case "点数_17":
                toView = loBet25;
                break;
            case "点数_18":
                toView = loBet26;
                break;
            case "点数_19":
                toView = loBet27;
                break;
            case "点数_20":
                toView = loBet28;
                break;
            case "点数_21":
                toView = loBet29;
                break;
            case "点数_22":
                toView = loBet30;
                break;
            case "点数_23":
                toView = loBet31;
                break;
            case "点数_24":
                toView = loBet32;
                break;
            case "点数_25":
                toView = loBet33;
                break;
            case "点数_26":
                toView = loBet34;
                break;
            case "点数_27":
                toView = loBet35;
                break;
            case "点数_28":
                toView = loBet36;
                break;
            case "点数_29":
                toView = loBet37;
                break;
            case "点数_30":
                toView = loBet38;
                break;
            case "点数_31":
                toView = loBet39;
                break;
            case "点数_32":
                toView = loBet40;
                break;
            case "点数_33":
                toView = loBet41;
                break;
            case "点数_34":
                toView = loBet42;
                break;
            case "点数_35":
                toView = loBet43;
                break;
            case "点数_36":
                toView = loBet44;
                break;


        }

        addChipView(vPlayer, toView, item, true, 500L, true);
    }

    @Override
    public void showView(boolean isShowAni) {
        // With isShowAni true, the option captions, rates and existing bets are rebuilt first
        // through updateDestInfo.
        if (isShowAni){
            updateDestInfo();
        }
        try {
            // Any exception in this block skips the rest, including onLoadHistroy.
            JSONObject jsonRes = mData.getJSONObject("lastResult");
            String openResult = parseKey(jsonRes,"open_result");
            // Copied into an ArrayList so the adapter receives a resizable list.
            List<String> arrays = new ArrayList<>(Arrays.asList(openResult.split(",")));
            mLastResultView.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false));
            // A new adapter replaces the previous one on each call; message 9 later feeds new
            // results into this one.
            lastOpenResultListAdapter = new LotteryResultBetAdapter(mContext, getType(), arrays);
            mLastResultView.setAdapter(lastOpenResultListAdapter);
            // Without the animation flag, the wheel keeps its current angle.
            if(arrays.size() > 0 && isShowAni) {
                String number = arrays.get(0);
                int index = resultIndexArray.indexOf(number);
                // The rotation is negative so the pocket for the number turns to the top. For
                // example, "19" at index 3 gives -29.19 degrees.
                float rotation = (float) (360d / (resultIndexArray.size()) * index * 1.0d);
                mAnimator = ObjectAnimator.ofFloat(vDrawPlayingZP, "rotation", 0, -rotation);

                // Duration 0 snaps the wheel straight to the first number's angle. A number
                // missing from resultIndexArray gives index −1 and a rotation of about +9.73
                // degrees. This snap animator also becomes mAnimator, which status 3 reuses if
                // status 2 has not replaced it.
                mAnimator.setDuration(0);
                mAnimator.setRepeatCount(0);
                mAnimator.setRepeatMode(ObjectAnimator.RESTART);
                mAnimator.setInterpolator(new LinearInterpolator());
                mAnimator.start();
                mAnimator.setAutoCancel(true);
            }


            onLoadHistroy();
        }catch (Exception e){

        }
    }
    /**
     * Rebuilds the table from mData's "ways". For the way named "轮盘", each option sets its area's
     * caption, rate text and LotteryOptionBean tag, records title → "st" in waysLanguageMap, and
     * replays its "betlist" amounts as placed chips. Each replayed amount also gets its own
     * LotteryOptionBean in betOrderList under the area's view id. Ways with other names are passed
     * over.
     */
    private void updateDestInfo(){
        // Re-bet is enabled at the start of every rebuild.
        setReBetStatus(true);
        JSONArray jsonArray = mData.getJSONArray("ways");
        for (int j=0;j<jsonArray.size();j++) {
            JSONObject everyMap = jsonArray.getJSONObject(j);
            String ways = everyMap.getString("name");
            JSONArray options = everyMap.getJSONArray("options");
            if(ways != null && ways.equals("轮盘")){
                for (int i=0;i<options.size();i++){
                    JSONObject map =(JSONObject) options.get(i);
                    String title = map.getString("title");
                    String type = map.getString("st");
                    // onOpenAward waits on this map before it handles a result.
                    waysLanguageMap.put(title,type);
                    String hashid = map.getString("value");
                    String total = map.getString("betall");//总金额
                    String myBet = map.getString("betmine");//个人金额
                    JSONArray betlist = map.getJSONArray("betlist");
                    LinearLayout betViewGroup = null;
                    // Parsed from the option's own JSON text; this object becomes the area view's
                    // tag.
                    LotteryOptionBean bean = JSON.parseObject(options.getString(i), LotteryOptionBean.class);
                  if(title != null && title.equals("点数_0")){
                      betTitle8.setText(type);
                      betRate8.setText("X" + hashid);
                      betBolder8.setTag(bean);
                      betViewGroup = betBolder8;
                   }
                   else if(title != null && title.equals("颜色_红色")){
                       betTitle3.setText(type);
                       betRate3.setText("X" + hashid);
                       betBolder3.setTag(bean);
                       betViewGroup = betBolder3;
                    }
                   else if(title != null && title.equals("点数_1-12")){
                       betTitle5.setText(type);
                       betRate5.setText("X" + hashid);
                       betBolder5.setTag(bean);
                       betViewGroup = betBolder5;
                    }
                   else if(title != null && title.equals("颜色_黑色")){
                       betTitle4.setText(type);
                       betRate4.setText("X" + hashid);
                       betBolder4.setTag(bean);
                       betViewGroup = betBolder4;
                    }
                   else if(title != null && title.equals("点数_13-24")){
                       betTitle6.setText(type);
                       betRate6.setText("X" + hashid);
                       betBolder6.setTag(bean);
                       betViewGroup = betBolder6;
                    }
                   else if(title != null && title.equals("点数_大")){
                      betTitle1.setText(type);
                      betRate1.setText("X" + hashid);
                      betBolder1.setTag(bean);
                       betViewGroup = betBolder1;
                   }
                   else if(title != null && title.equals("点数_25-36")){
                       betTitle7.setText(type);
                       betRate7.setText("X" + hashid);
                       betBolder7.setTag(bean);
                       betViewGroup = betBolder7;
                   }
                   else if(title != null && title.equals("点数_小")){
                       betTitle2.setText(type);
                       betRate2.setText("X" + hashid);
                       betBolder2.setTag(bean);
                       betViewGroup = betBolder2;
                   }else if(title != null && title.equals("点数_1")){
                    betTitle9.setText(type);
                    betRate9.setText("X" + hashid);
                    betBolder9.setTag(bean);
                    betViewGroup = betBolder9;
                   }else if(title != null && title.equals("点数_2")){
                    betTitle10.setText(type);
                    betRate10.setText("X" + hashid);
                    betBolder10.setTag(bean);
                    betViewGroup = betBolder10;
                   }else if(title != null && title.equals("点数_3")){
                       betTitle11.setText(type);
                       betRate11.setText("X" + hashid);
                       betBolder11.setTag(bean);
                       betViewGroup = betBolder11;
                   }else if(title != null && title.equals("点数_4")){
                       betTitle12.setText(type);
                       betRate12.setText("X" + hashid);
                       betBolder12.setTag(bean);
                       betViewGroup = betBolder12;
                   }else if(title != null && title.equals("点数_5")){
                       betTitle13.setText(type);
                       betRate13.setText("X" + hashid);
                       betBolder13.setTag(bean);
                       betViewGroup = betBolder13;
                   }else if(title != null && title.equals("点数_6")){
                       betTitle14.setText(type);
                       betRate14.setText("X" + hashid);
                       betBolder14.setTag(bean);
                       betViewGroup = betBolder14;
                   }else if(title != null && title.equals("点数_7")){
                       betTitle15.setText(type);
                       betRate15.setText("X" + hashid);
                       betBolder15.setTag(bean);
                       betViewGroup = betBolder15;
                   }else if(title != null && title.equals("点数_8")){
                       betTitle16.setText(type);
                       betRate16.setText("X" + hashid);
                       betBolder16.setTag(bean);
                       betViewGroup = betBolder16;
                   }else if(title != null && title.equals("点数_9")){
                       betTitle17.setText(type);
                       betRate17.setText("X" + hashid);
                       betBolder17.setTag(bean);
                       betViewGroup = betBolder17;
                   }else if(title != null && title.equals("点数_10")){
                       betTitle18.setText(type);
                       betRate18.setText("X" + hashid);
                       betBolder18.setTag(bean);
                       betViewGroup = betBolder18;
                   }else if(title != null && title.equals("点数_11")){
                       betTitle19.setText(type);
                       betRate19.setText("X" + hashid);
                       betBolder19.setTag(bean);
                       betViewGroup = betBolder19;
                   }else if(title != null && title.equals("点数_12")){
                       betTitle20.setText(type);
                       betRate20.setText("X" + hashid);
                       betBolder20.setTag(bean);
                       betViewGroup = betBolder20;
                   }else if(title != null && title.equals("点数_13")){
                       betTitle21.setText(type);
                       betRate21.setText("X" + hashid);
                       betBolder21.setTag(bean);
                       betViewGroup = betBolder21;
                   }else if(title != null && title.equals("点数_14")){
                       betTitle22.setText(type);
                       betRate22.setText("X" + hashid);
                       betBolder22.setTag(bean);
                       betViewGroup = betBolder22;
                   }else if(title != null && title.equals("点数_15")){
                       betTitle23.setText(type);
                       betRate23.setText("X" + hashid);
                       betBolder23.setTag(bean);
                       betViewGroup = betBolder23;
                   }else if(title != null && title.equals("点数_16")){
                       betTitle24.setText(type);
                       betRate24.setText("X" + hashid);
                       betBolder24.setTag(bean);
                       betViewGroup = betBolder24;
                   }else if(title != null && title.equals("点数_17")){
                       betTitle25.setText(type);
                       betRate25.setText("X" + hashid);
                       betBolder25.setTag(bean);
                       betViewGroup = betBolder25;
                   }else if(title != null && title.equals("点数_18")){
                       betTitle26.setText(type);
                       betRate26.setText("X" + hashid);
                       betBolder26.setTag(bean);
                       betViewGroup = betBolder26;
                   }else if(title != null && title.equals("点数_19")){
                       betTitle27.setText(type);
                       betRate27.setText("X" + hashid);
                       betBolder27.setTag(bean);
                       betViewGroup = betBolder27;
                   }else if(title != null && title.equals("点数_20")){
                       betTitle28.setText(type);
                       betRate28.setText("X" + hashid);
                       betBolder28.setTag(bean);
                       betViewGroup = betBolder28;
                   }else if(title != null && title.equals("点数_21")){
                       betTitle29.setText(type);
                       betRate29.setText("X" + hashid);
                       betBolder29.setTag(bean);
                       betViewGroup = betBolder29;
                   }else if(title != null && title.equals("点数_22")){
                       betTitle30.setText(type);
                       betRate30.setText("X" + hashid);
                       betBolder30.setTag(bean);
                       betViewGroup = betBolder30;
                   }else if(title != null && title.equals("点数_23")){
                       betTitle31.setText(type);
                       betRate31.setText("X" + hashid);
                       betBolder31.setTag(bean);
                       betViewGroup = betBolder31;
                   }else if(title != null && title.equals("点数_24")){
                       betTitle32.setText(type);
                       betRate32.setText("X" + hashid);
                       betBolder32.setTag(bean);
                       betViewGroup = betBolder32;
                   }else if(title != null && title.equals("点数_25")){
                       betTitle33.setText(type);
                       betRate33.setText("X" + hashid);
                       betBolder33.setTag(bean);
                       betViewGroup = betBolder33;
                   }else if(title != null && title.equals("点数_26")){
                       betTitle34.setText(type);
                       betRate34.setText("X" + hashid);
                       betBolder34.setTag(bean);
                       betViewGroup = betBolder34;
                   }else if(title != null && title.equals("点数_27")){
                       betTitle35.setText(type);
                       betRate35.setText("X" + hashid);
                       betBolder35.setTag(bean);
                       betViewGroup = betBolder35;
                   }else if(title != null && title.equals("点数_28")){
                       betTitle36.setText(type);
                       betRate36.setText("X" + hashid);
                       betBolder36.setTag(bean);
                       betViewGroup = betBolder36;
                   }else if(title != null && title.equals("点数_29")){
                       betTitle37.setText(type);
                       betRate37.setText("X" + hashid);
                       betBolder37.setTag(bean);
                       betViewGroup = betBolder37;
                   }else if(title != null && title.equals("点数_30")){
                       betTitle38.setText(type);
                       betRate38.setText("X" + hashid);
                       betBolder38.setTag(bean);
                       betViewGroup = betBolder38;
                   }else if(title != null && title.equals("点数_31")){
                       betTitle39.setText(type);
                       betRate39.setText("X" + hashid);
                       betBolder39.setTag(bean);
                       betViewGroup = betBolder39;
                   }else if(title != null && title.equals("点数_32")){
                       betTitle40.setText(type);
                       betRate40.setText("X" + hashid);
                       betBolder40.setTag(bean);
                       betViewGroup = betBolder40;
                   }else if(title != null && title.equals("点数_33")){
                       betTitle41.setText(type);
                       betRate41.setText("X" + hashid);
                       betBolder41.setTag(bean);
                       betViewGroup = betBolder41;
                   }else if(title != null && title.equals("点数_34")){
                       betTitle42.setText(type);
                       betRate42.setText("X" + hashid);
                       betBolder42.setTag(bean);
                       betViewGroup = betBolder42;
                   }else if(title != null && title.equals("点数_35")){
                       betTitle43.setText(type);
                       betRate43.setText("X" + hashid);
                       betBolder43.setTag(bean);
                       betViewGroup = betBolder43;
                   }else if(title != null && title.equals("点数_36")){
                       betTitle44.setText(type);
                       betRate44.setText("X" + hashid);
                       betBolder44.setTag(bean);
                       betViewGroup = betBolder44;
                   }
                    // Each amount in betlist becomes one chip. Amounts [100, 50] give two chips
                    // that land silently, while a single [100] plays the landing sound, because
                    // isOne is betlist.size() − 1 == 0.
                    if (betlist != null) {
                        for (Object item : betlist) {
                            GameChipBean amount = new GameChipBean();
                            // Integer.valueOf parses the text form, so a non-integer amount such
                            // as "10.5" throws NumberFormatException.
                            amount.setAmount(Integer.valueOf(item.toString()));
                            amount.setArea(title);
                            onAddChipToOrderedArea(amount, betlist.size()-1 == 0);

                            // betOrderList maps an area view's id to its list of entries; the list
                            // is created on first use and stored back each time.
                            ArrayList<LotteryOptionBean> betOrderUidList = betOrderList.get(betViewGroup.getId());
                            if (betOrderUidList == null) {
                                betOrderUidList = new ArrayList<>();
                            }
                            // A fresh parse for each amount gives each entry its own object
                            // carrying its own amount.
                            LotteryOptionBean entry = JSON.parseObject(options.getString(i), LotteryOptionBean.class);
                            entry.setAmount(Integer.valueOf(item.toString()));
                            betOrderUidList.add(entry);
                            betOrderList.put(betViewGroup.getId(), betOrderUidList);

                            // Runs once per amount, so an area with three amounts builds its
                            // confirm view three times, each time with both buttons hidden.
                            setupConfirmView(makeConfirmView(betViewGroup));
                            ivConfirmCancel.setVisibility(View.INVISIBLE);
                            ivConfirmSure.setVisibility(View.INVISIBLE);
                        }

                    }
                }

            }
        }
    }


    @Override
    public void setGameStatus(final int status) {
        // Applies a round status: 0 opens betting, 2 spins the wheel and ball, 3 settles them on
        // the result, 4 counts down to the next round, and 10 hides the result tip. Repeating the
        // current status does nothing.
        if (status == this.gameStatus){
            return ;
        }
        // A 2 that arrives while status is 3 is dropped, so a spin push cannot restart the wheel
        // while the result is shown.
        if(status == 2 && this.gameStatus == 3) {
            return;
        }
        this.gameStatus = status;
        switch (gameStatus) {
            // Betting open: the start tip replaces the countdown tip and re-bet is enabled.
            case 0: {
                loToStartGameTips.setVisibility(View.GONE);
                loStartGameTips.setVisibility(View.VISIBLE);
                setReBetStatus(true);
                break;
            }
            case 3: {
                // Result: confirms are cleared, re-bet and its two flags are reset, the spin loop
                // sound stops and the stop sound plays.
                clearAllConfirm();
                setReBetStatus(false);
                betAgain = false;
                betClear = false;

                loStartGameTips.setVisibility(View.GONE);
                if (mSoundPool != null) {
                    mSoundPool.stop(lunPanZhuanMusic);
                }
                if (gamemusic) {
                    mSoundPool.play(soundID.get(4), (float) 1.0, (float) 1.0, 0, 0, (float) 1.0);
                }
                // An animator that is not running when the listeners below are added never reaches
                // onAnimationEnd. So the settle spins start only if the status-2 spins are still
                // going; a fresh animator here only gives the listeners a target.
                if (mAnimator == null) {
                    mAnimator = ObjectAnimator.ofFloat(vDrawPlayingZP, "rotation", 0, 360 * 2);
                    mAnimator.setAutoCancel(true);
                }
                if (mAnimatorBall == null) {
                    mAnimatorBall = ObjectAnimator.ofFloat(vDrawPlayingBall, "rotation", 360 * 2, 0);
                    mAnimatorBall.setAutoCancel(true);
                }


                // lastOpenResultList must already be set, as onOpenAward does before calling here;
                // an empty list counts as "0". A number missing from resultIndexArray gives index
                // −1.
                String number = lastOpenResultList.size() > 0 ? lastOpenResultList.get(0) : "0";
                int index = resultIndexArray.indexOf(number);
                Random rand = new Random();
                // Random final wheel angle from 0 to 360 inclusive. The ball's target adds the
                // same value, so the result slot stays fixed relative to the wheel.
                float lastRotation = rand.nextInt((361));
                mAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // When the endless spin ends, its listeners are removed so this restart
                        // does not trigger itself again. The wheel then decelerates from 0 to
                        // lastRotation + 360 over 3600 ms.
                        mAnimator.removeAllListeners();
                        mAnimator.setDuration(3600);
                        mAnimator.setFloatValues(0,  ((lastRotation) + 360));
                        mAnimator.setRepeatCount(0);
                        mAnimator.setInterpolator(new DecelerateInterpolator());
                        mAnimator.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                mAnimatorBall.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The ball decelerates from 0 to −720 + index × 360/37 + lastRotation over
                        // 3600 ms. For "19" at index 3 with lastRotation 100, the wheel ends at
                        // 460 and the ball at −590.81. Their difference, −1050.81, equals 29.19
                        // modulo 360, which is the slot angle for index 3.
                        mAnimatorBall.removeAllListeners();
                        mAnimatorBall.setDuration(3600);
                        mAnimatorBall.setFloatValues(0, (float) ((-1 * 360) * (2 - 0)
                                + (360d / (resultIndexArray.size()) * index))+ (lastRotation));
                        mAnimatorBall.setRepeatCount(0);
                        mAnimatorBall.setInterpolator(new DecelerateInterpolator());
                        mAnimatorBall.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                // Dropping the repeat count to 0 lets the endless status-2 spins finish, which
                // fires the end listeners above.
                mAnimator.setRepeatCount(0);
                mAnimatorBall.setRepeatCount(0);

                // Result-tip wheel: from 0 to 720 − index × 360/37 − 45 degrees over 3600 ms. For
                // index 3 that is 720 − 29.19 − 45 = 645.81.
                mAnimatorBigZP = ObjectAnimator.ofFloat(loResultTipZP, "rotation", 0, 720 - (float) (360d / (resultIndexArray.size())) * index - 45);
                mAnimatorBigZP.setDuration(3600);


                mAnimatorBigZP.setRepeatCount(0);
                mAnimatorBigZP.setRepeatMode(ObjectAnimator.RESTART);
                mAnimatorBigZP.setInterpolator(new DecelerateInterpolator());
                mAnimatorBigZP.start();
                // The tip is brought to the front, and message 10 hides it 5000 ms later.
                loResultTips.setVisibility(View.VISIBLE);
                loResultTips.bringToFront();
                Message msgWinChipAnimation = Message.obtain();
                msgWinChipAnimation.what = 10;
                mHandler.sendMessageDelayed(msgWinChipAnimation,5000);
                break;
            }
            // Spin: chip counts are cleared through onBetClear, re-bet is disabled, and the wheel
            // and ball start endless linear spins.
            case 2: {
                onBetClear();
                setReBetStatus(false);
                loStartGameTips.setVisibility(View.GONE);
                if (gamemusic) {
                    // A loop count of −1 repeats the sound until it is stopped; its stream ID is
                    // kept so statuses 3 and 4 can stop it.
                    lunPanZhuanMusic = mSoundPool.play(soundID.get(3), (float) 1.0, (float) 1.0, 0, -1, (float) 1.0);
                }
                // The wheel turns 720 degrees every 2600 ms, while the ball below goes from 720 to
                // 0 every 3600 ms, turning the other way.
                mAnimator = ObjectAnimator.ofFloat(vDrawPlayingZP, "rotation", 0, 360 * 2);

                mAnimator.setDuration(2600);
                mAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                mAnimator.setRepeatMode(ObjectAnimator.RESTART);
                mAnimator.setInterpolator(new LinearInterpolator());
                mAnimator.start();
                mAnimator.setAutoCancel(true);

                mAnimatorBall = ObjectAnimator.ofFloat(vDrawPlayingBall, "rotation", 360 * 2, 0);

                mAnimatorBall.setDuration(3600);
                mAnimatorBall.setRepeatCount(ObjectAnimator.INFINITE);
                mAnimatorBall.setRepeatMode(ObjectAnimator.RESTART);

                mAnimatorBall.setInterpolator(new LinearInterpolator());
                mAnimatorBall.start();
                mAnimatorBall.setAutoCancel(true);
                break;
            }
            case 10: {
                loResultTips.setVisibility(View.GONE);
                break;
            }
            // Countdown: the balance is shown, the spin sound stops, both tips hide, and a
            // 4-second count from 4 to 0 runs.
            case 4: {
                setReBetStatus(false);
                setCoin(balance);
                if (mSoundPool != null) {
                    mSoundPool.stop(lunPanZhuanMusic);
                }
                loStartGameTips.setVisibility(View.GONE);
                loResultTips.setVisibility(View.GONE);

                loToStartGameTips.setVisibility(View.VISIBLE);
                tvToStartGameCountDown.setText("4");
                CommonUtil.startShakeByPropertyAnim(tvToStartGameCountDown,0.6f, 1.0f, 16, 2000, 1);
                // A null interpolator gives linear timing, and the value is truncated. At 2500 ms
                // it is (int)(4 − 4 × 0.625) = (int)1.5 = 1.
                ValueAnimator valueAnimator = ValueAnimator.ofInt(4, 0);
                valueAnimator.setInterpolator(null);
                valueAnimator.setDuration(4000);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int minutes = (int) animation.getAnimatedValue();
                        tvToStartGameCountDown.setText(minutes + "");
                        // At 0 the next round is prepared. Confirms are cleared and data reloads
                        // with loadData(false). isFinance and isOpening are cleared, so results
                        // and bet broadcasts are accepted again, and then status returns to 0.
                        if (minutes == 0) {
                            clearAllConfirm();
                            loadData(false);
                            isFinance = false;
                            isOpening = false;
                            setGameStatus(0);
                        }
                    }
                });
                valueAnimator.start();
                break;
            }
        }
    }

    @Override
    public void onLotteryBetCach(JSONObject data) {
        // While a result is settling (either flag set), the broadcast is re-posted as message 2
        // every 200 ms until the status-4 countdown clears both flags. For two booleans, the
        // non-short-circuit | gives the same result as ||.
        if (isFinance | isOpening) {
            Message msg = Message.obtain();
            msg.obj = data;
            msg.what = 2;
            mHandler.sendMessageDelayed(msg,200);
            return ;
        }
       // Broadcasts for another lottery type are dropped.
       if(!data.getString("lotteryType").equals(mType)){
           return ;
       }
        String way = data.getString("way");
        int totalMoney = data.getIntValue("totalMoney");
        String uid = data.getString("uid");
        GameChipBean addBetChip = new GameChipBean();
        addBetChip.setUid(uid);
        addBetChip.setArea(way);
        addBetChip.setAmount(totalMoney);
        addBetChip.setStartViewIndex(-1);
        // The player's own bet also joins betsPreOrder and disables re-bet. Every accepted bet,
        // the player's or another's, is animated from vPlayer.
        if (uid.equals(AppConfig.getInstance().getUid())){
            betsPreOrder.add(addBetChip);
            setReBetStatus(false);
        }
        addChip(addBetChip,true);
    }

    @Override
    public void onBetClear() {
        // Zeroes every area's chip count before super.onBetClear runs.
        loBet1.setTag(0);
        loBet2.setTag(0);
        loBet3.setTag(0);
        loBet4.setTag(0);
        loBet5.setTag(0);
        loBet6.setTag(0);
        loBet7.setTag(0);
        loBet8.setTag(0);
        loBet9.setTag(0);
        loBet10.setTag(0);
        loBet11.setTag(0);
        loBet12.setTag(0);
        loBet13.setTag(0);
        loBet14.setTag(0);
        loBet15.setTag(0);
        loBet16.setTag(0);
        loBet17.setTag(0);
        loBet18.setTag(0);
        loBet19.setTag(0);
        loBet20.setTag(0);
        loBet21.setTag(0);
        loBet22.setTag(0);
        loBet23.setTag(0);
        loBet24.setTag(0);
        loBet25.setTag(0);
        loBet26.setTag(0);
        loBet27.setTag(0);
        loBet28.setTag(0);
        loBet29.setTag(0);
        loBet30.setTag(0);
        loBet31.setTag(0);
        loBet32.setTag(0);
        loBet33.setTag(0);
        loBet34.setTag(0);
        loBet35.setTag(0);
        loBet36.setTag(0);
        loBet37.setTag(0);
        loBet38.setTag(0);
        loBet39.setTag(0);
        loBet40.setTag(0);
        loBet41.setTag(0);
        loBet42.setTag(0);
        loBet43.setTag(0);
        loBet44.setTag(0);

        super.onBetClear();
    }

    @Override
    public void onLoadHistroy() {
        // Fetches page 0 of the open history for this lottery type. The first list fills an empty
        // history and is sorted with false; later lists go through addHistroyItem and are sorted
        // with true. A parse failure leaves the history as it was.
        HttpUtil.getOpenHistory(getType(), 0, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (info != null && info.length > 0) {
                    try {
                        JSONObject obj = JSON.parseObject(info[0]);
                        LotteryResBean[] arr = JSON.parseObject(obj.getString("list"), LotteryResBean[].class);
                        if (getHistroyList().isEmpty()) {
                            setHistroyList(arr);
                            onSortRes(false);
                        } else {
                            addHistroyItem(arr);
                            onSortRes(true);
                        }
                    } catch (Exception e) {

                    }
                }
            }

        });
    }

    @Override
    public void onLotteryRebet(List<GameChipBean> betList){
        // Replays a list of bets as area clicks, only while status is 0. Unlike the re-bet button,
        // it clears bets without keeping a copy. It stops at the first key outside the 44 areas.
        if (gameStatus != 0) {
            return ;
        }
        betAgain = true;
        bets.clear();
        for (GameChipBean betItem : betList) {
            View loBet;
            switch (betItem.getArea()) {

                case "点数_0":
                    loBet = loBet8;
                    break;
                case "颜色_红色":
                    loBet = loBet3;
                    break;
                case "颜色_黑色":
                    loBet = loBet4;
                    break;
                case "点数_1-12":
                    loBet = loBet5;
                    break;
                case "点数_13-24":
                    loBet = loBet6;
                    break;
                case "点数_25-36":
                    loBet = loBet7;
                    break;
                case "点数_大":
                    loBet = loBet1;
                    break;
                case "点数_小":
                    loBet = loBet2;
                    break;
                case "点数_1":
                    loBet = loBet9;
                    break;
                case "点数_2":
                    loBet = loBet10;
                    break;
                case "点数_3":
                    loBet = loBet11;
                    break;
                case "点数_4":
                    loBet = loBet12;
                    break;
                case "点数_5":
                    loBet = loBet13;
                    break;
                case "点数_6":
                    loBet = loBet14;
                    break;
                case "点数_7":
                    loBet = loBet15;
                    break;
                case "点数_8":
                    loBet = loBet16;
                    break;
                case "点数_9":
                    loBet = loBet17;
                    break;
                case "点数_10":
                    loBet = loBet18;
                    break;
                case "点数_11":
                    loBet = loBet19;
                    break;
                case "点数_12":
                    loBet = loBet20;
                    break;
                case "点数_13":
                    loBet = loBet21;
                    break;
                case "点数_14":
                    loBet = loBet22;
                    break;
                case "点数_15":
                    loBet = loBet23;
                    break;
                case "点数_16":
                    loBet = loBet24;
                    break;
                case "点数_17":
                    loBet = loBet25;
                    break;
                case "点数_18":
                    loBet = loBet26;
                    break;
                case "点数_19":
                    loBet = loBet27;
                    break;
                case "点数_20":
                    loBet = loBet28;
                    break;
                case "点数_21":
                    loBet = loBet29;
                    break;
                case "点数_22":
                    loBet = loBet30;
                    break;
                case "点数_23":
                    loBet = loBet31;
                    break;
                case "点数_24":
                    loBet = loBet32;
                    break;
                case "点数_25":
                    loBet = loBet33;
                    break;
                case "点数_26":
                    loBet = loBet34;
                    break;
                case "点数_27":
                    loBet = loBet35;
                    break;
                case "点数_28":
                    loBet = loBet36;
                    break;
                case "点数_29":
                    loBet = loBet37;
                    break;
                case "点数_30":
                    loBet = loBet38;
                    break;
                case "点数_31":
                    loBet = loBet39;
                    break;
                case "点数_32":
                    loBet = loBet40;
                    break;
                case "点数_33":
                    loBet = loBet41;
                    break;
                case "点数_34":
                    loBet = loBet42;
                    break;
                case "点数_35":
                    loBet = loBet43;
                    break;
                case "点数_36":
                    loBet = loBet44;
                    break;
                // An unknown key hands the whole list to onLotteryReBetFromOldVersionDialog and
                // returns. Bets already clicked earlier in the loop stay placed.
                default: {
                    onLotteryReBetFromOldVersionDialog(betList);
                    return;
                }
            }
            // The area is loBet's parent, the betBolder view that carries the option.
            onBetClick((View) loBet.getParent(), betItem.getAmount());
        }
    }

    /**
     * This screen ignores these three notifications.
     */
    @Override
    public void onGiveVideoTicketNotifcation(JSONObject data) {

    }

    @Override
    public void onTopNoticeAlert(JSONObject data) {

    }

    @Override
    public void onSystemNotifcation(JSONObject data) {

    }
}
