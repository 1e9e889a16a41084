/*
 * Gives typed, final references to the views of the activity_charge2 layout. Either inflate
 * overload inflates the layout and passes its root to bind, or bind is called directly on a root
 * that is already inflated. bind looks up each required ID in a fixed order and throws
 * NullPointerException naming the first one it cannot find, so a layout that drops or renames one
 * of these IDs fails at binding time rather than at first use. The root itself must be a
 * ConstraintLayout, and it is stored twice: as the root and as ContentView.
 */
package com.albetix.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albetix.phone.R;

import me.dkzwm.widget.srl.ClassicSmoothRefreshLayout;

/**
 * Instances come only from bind, so every field is non-null once an instance exists.
 */
public final class ActivityCharge2Binding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Same object as rootView, because bind passes the cast root for both.
     */
    @NonNull
    public final ConstraintLayout ContentView;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final RecyclerView chargeList;

    @NonNull
    public final ImageView countryImg;

    @NonNull
    public final TextView countryname;

    @NonNull
    public final FrameLayout fragment1;

    @NonNull
    public final ImageView ivKefu;

    @NonNull
    public final TextView ivKefuDes;

    @NonNull
    public final TextView ivKefuDes1;

    /**
     * Typed as plain View, so callers must cast it before using anything specific to its widget
     * class.
     */
    @NonNull
    public final View ivMoneyBalanceRefresh;

    @NonNull
    public final ImageView ivYueBg;

    @NonNull
    public final RelativeLayout loTopBar;

    @NonNull
    public final RelativeLayout messageCon;

    @NonNull
    public final ScrollView nestedScrollView;

    @NonNull
    public final RelativeLayout payRegion;

    /**
     * Pull-to-refresh container from the me.dkzwm smooth refresh library.
     */
    @NonNull
    public final ClassicSmoothRefreshLayout smoothRefreshLayoutMain;

    /**
     * Plain View, matched only by its ID.
     */
    @NonNull
    public final View statusBarSpace;

    @NonNull
    public final TextView textView01;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView tvMoneyBalance;

    @NonNull
    public final TextView tvMoneyFlag;

    @NonNull
    public final TextView tvMoneyRecord;

    @NonNull
    public final TextView tvMoneyWithDraw;

    @NonNull
    public final TextView tvTitleYue;

    /**
     * Private, so that no instance can skip the null checks in bind.
     */
    private ActivityCharge2Binding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout ContentView, @NonNull ImageView btnBack,
            @NonNull RecyclerView chargeList, @NonNull ImageView countryImg,
            @NonNull TextView countryname, @NonNull FrameLayout fragment1, @NonNull ImageView ivKefu,
            @NonNull TextView ivKefuDes, @NonNull TextView ivKefuDes1,
            @NonNull View ivMoneyBalanceRefresh, @NonNull ImageView ivYueBg,
            @NonNull RelativeLayout loTopBar, @NonNull RelativeLayout messageCon,
            @NonNull ScrollView nestedScrollView, @NonNull RelativeLayout payRegion,
            @NonNull ClassicSmoothRefreshLayout smoothRefreshLayoutMain,
            @NonNull View statusBarSpace, @NonNull TextView textView01, @NonNull TextView titleView,
            @NonNull TextView tvMoneyBalance, @NonNull TextView tvMoneyFlag,
            @NonNull TextView tvMoneyRecord, @NonNull TextView tvMoneyWithDraw,
            @NonNull TextView tvTitleYue) {
        this.rootView = rootView;
        this.ContentView = ContentView;
        this.btnBack = btnBack;
        this.chargeList = chargeList;
        this.countryImg = countryImg;
        this.countryname = countryname;
        this.fragment1 = fragment1;
        this.ivKefu = ivKefu;
        this.ivKefuDes = ivKefuDes;
        this.ivKefuDes1 = ivKefuDes1;
        this.ivMoneyBalanceRefresh = ivMoneyBalanceRefresh;
        this.ivYueBg = ivYueBg;
        this.loTopBar = loTopBar;
        this.messageCon = messageCon;
        this.nestedScrollView = nestedScrollView;
        this.payRegion = payRegion;
        this.smoothRefreshLayoutMain = smoothRefreshLayoutMain;
        this.statusBarSpace = statusBarSpace;
        this.textView01 = textView01;
        this.titleView = titleView;
        this.tvMoneyBalance = tvMoneyBalance;
        this.tvMoneyFlag = tvMoneyFlag;
        this.tvMoneyRecord = tvMoneyRecord;
        this.tvMoneyWithDraw = tvMoneyWithDraw;
        this.tvTitleYue = tvTitleYue;
    }

    /**
     * Returns the same root view that bind received.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCharge2Binding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes have no parent to size against, and the
        // view stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCharge2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached even when attachToParent is true, so the root view
        // itself, not the parent, is returned and passed to bind.
        View root = inflater.inflate(R.layout.activity_charge2, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCharge2Binding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the missing
        // ID, which leads to the single error path below.
        missingId: {
            // The root is not looked up; it is cast directly, and this throws ClassCastException
            // if the layout root is another type.
            ConstraintLayout contentView = (ConstraintLayout) rootView;
            id = R.id.btn_back;
            // ViewBindings.findChildViewById searches the root's children and their descendants,
            // and returns null when no view has the ID.
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }
            // Checks run in field order, so when several IDs are missing the error names the
            // earliest one; for example, btn_back is reported before charge_list.
            id = R.id.charge_list;
            RecyclerView chargeList = ViewBindings.findChildViewById(rootView, id);
            if (chargeList == null) {
                break missingId;
            }
            id = R.id.countryImg;
            ImageView countryImg = ViewBindings.findChildViewById(rootView, id);
            if (countryImg == null) {
                break missingId;
            }
            id = R.id.countryname;
            TextView countryname = ViewBindings.findChildViewById(rootView, id);
            if (countryname == null) {
                break missingId;
            }
            id = R.id.fragment1;
            FrameLayout fragment1 = ViewBindings.findChildViewById(rootView, id);
            if (fragment1 == null) {
                break missingId;
            }
            id = R.id.ivKefu;
            ImageView ivKefu = ViewBindings.findChildViewById(rootView, id);
            if (ivKefu == null) {
                break missingId;
            }
            id = R.id.ivKefuDes;
            TextView ivKefuDes = ViewBindings.findChildViewById(rootView, id);
            if (ivKefuDes == null) {
                break missingId;
            }
            id = R.id.ivKefuDes1;
            TextView ivKefuDes1 = ViewBindings.findChildViewById(rootView, id);
            if (ivKefuDes1 == null) {
                break missingId;
            }
            id = R.id.ivMoneyBalanceRefresh;
            View ivMoneyBalanceRefresh = ViewBindings.findChildViewById(rootView, id);
            if (ivMoneyBalanceRefresh == null) {
                break missingId;
            }
            id = R.id.ivYueBg;
            ImageView ivYueBg = ViewBindings.findChildViewById(rootView, id);
            if (ivYueBg == null) {
                break missingId;
            }
            id = R.id.loTopBar;
            RelativeLayout loTopBar = ViewBindings.findChildViewById(rootView, id);
            if (loTopBar == null) {
                break missingId;
            }
            // Underscored IDs become camelCase fields, so message_con is bound to messageCon and
            // smoothRefreshLayout_main to smoothRefreshLayoutMain.
            id = R.id.message_con;
            RelativeLayout messageCon = ViewBindings.findChildViewById(rootView, id);
            if (messageCon == null) {
                break missingId;
            }
            id = R.id.nestedScrollView;
            ScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }
            id = R.id.payRegion;
            RelativeLayout payRegion = ViewBindings.findChildViewById(rootView, id);
            if (payRegion == null) {
                break missingId;
            }
            id = R.id.smoothRefreshLayout_main;
            ClassicSmoothRefreshLayout smoothRefreshLayoutMain = ViewBindings.findChildViewById(rootView, id);
            if (smoothRefreshLayoutMain == null) {
                break missingId;
            }
            id = R.id.statusBarSpace;
            View statusBarSpace = ViewBindings.findChildViewById(rootView, id);
            if (statusBarSpace == null) {
                break missingId;
            }
            id = R.id.textView01;
            TextView textView01 = ViewBindings.findChildViewById(rootView, id);
            if (textView01 == null) {
                break missingId;
            }
            id = R.id.titleView;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }
            id = R.id.tvMoneyBalance;
            TextView tvMoneyBalance = ViewBindings.findChildViewById(rootView, id);
            if (tvMoneyBalance == null) {
                break missingId;
            }
            id = R.id.tvMoneyFlag;
            TextView tvMoneyFlag = ViewBindings.findChildViewById(rootView, id);
            if (tvMoneyFlag == null) {
                break missingId;
            }
            id = R.id.tvMoneyRecord;
            TextView tvMoneyRecord = ViewBindings.findChildViewById(rootView, id);
            if (tvMoneyRecord == null) {
                break missingId;
            }
            id = R.id.tvMoneyWithDraw;
            TextView tvMoneyWithDraw = ViewBindings.findChildViewById(rootView, id);
            if (tvMoneyWithDraw == null) {
                break missingId;
            }
            id = R.id.tvTitleYue;
            TextView tvTitleYue = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleYue == null) {
                break missingId;
            }

            // Reached only when all 23 child lookups returned a view.
            return new ActivityCharge2Binding((ConstraintLayout) rootView, contentView, btnBack,
                    chargeList, countryImg, countryname, fragment1, ivKefu, ivKefuDes, ivKefuDes1,
                    ivMoneyBalanceRefresh, ivYueBg, loTopBar, messageCon, nestedScrollView, payRegion,
                    smoothRefreshLayoutMain, statusBarSpace, textView01, titleView, tvMoneyBalance,
                    tvMoneyFlag, tvMoneyRecord, tvMoneyWithDraw, tvTitleYue);
        }
        // getResourceName gives the full package:type/entry name, for example one ending in
        // id/btn_back when the back button is the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of returning null, so no caller ever receives a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
