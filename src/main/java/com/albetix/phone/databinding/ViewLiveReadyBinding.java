/*
 * Wraps one inflated copy of the view_live_ready layout, exposing its RelativeLayout root and
 * twenty-four child views as public final fields so callers can reach them without their own
 * lookups. Either inflate overload inflates the layout and passes the result to bind. bind looks
 * up every child by ID in a fixed order and only then calls the private constructor, and it can
 * also be used on a view tree that already exists. A binding is either complete or not created at
 * all, because the first absent ID aborts bind with an exception that names it.
 */
package com.albetix.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.albetix.phone.R;

/**
 * View binding for view_live_ready.xml.
 */
public final class ViewLiveReadyBinding implements ViewBinding {

    /**
     * The top-level view, kept private and handed out through getRoot(); it is typed
     * RelativeLayout because bind casts the root to that type.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each public child field is final and assigned once in the constructor, so it points at the
     * same view for the binding's whole lifetime, and none is null once bind returns.
     */
    @NonNull
    public final QMUIRadiusImageView2 avatar;

    @NonNull
    public final RelativeLayout avatarGroup;

    @NonNull
    public final RelativeLayout btnBeauty;

    @NonNull
    public final RelativeLayout btnCamera;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final RelativeLayout btnOrders;

    @NonNull
    public final RelativeLayout btnRoomType;

    @NonNull
    public final TextView btnStartLive;

    @NonNull
    public final TextView btnStartObs;

    @NonNull
    public final RelativeLayout btnToy;

    @NonNull
    public final TextView contactPrice;

    @NonNull
    public final TextView contactPrice1;

    @NonNull
    public final TextView coverText;

    @NonNull
    public final EditText editTitle;

    @NonNull
    public final ImageView ivRedPointLovense;

    @NonNull
    public final ImageView ivRedPointOrders;

    @NonNull
    public final LinearLayout loTools;

    @NonNull
    public final TextView location;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout selectLotteryBgView;

    @NonNull
    public final TextView tvCommand;

    @NonNull
    public final TextView tvConnect;

    @NonNull
    public final TextView tvNotifiSetting;

    @NonNull
    public final TextView tvRoomType;

    private ViewLiveReadyBinding(@NonNull RelativeLayout rootView,
            @NonNull QMUIRadiusImageView2 avatar,
            @NonNull RelativeLayout avatarGroup,
            @NonNull RelativeLayout btnBeauty,
            @NonNull RelativeLayout btnCamera,
            @NonNull ImageView btnClose,
            @NonNull RelativeLayout btnOrders,
            @NonNull RelativeLayout btnRoomType,
            @NonNull TextView btnStartLive,
            @NonNull TextView btnStartObs,
            @NonNull RelativeLayout btnToy,
            @NonNull TextView contactPrice,
            @NonNull TextView contactPrice1,
            @NonNull TextView coverText,
            @NonNull EditText editTitle,
            @NonNull ImageView ivRedPointLovense,
            @NonNull ImageView ivRedPointOrders,
            @NonNull LinearLayout loTools,
            @NonNull TextView location,
            @NonNull RecyclerView recyclerView,
            @NonNull LinearLayout selectLotteryBgView,
            @NonNull TextView tvCommand,
            @NonNull TextView tvConnect,
            @NonNull TextView tvNotifiSetting,
            @NonNull TextView tvRoomType) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.avatarGroup = avatarGroup;
        this.btnBeauty = btnBeauty;
        this.btnCamera = btnCamera;
        this.btnClose = btnClose;
        this.btnOrders = btnOrders;
        this.btnRoomType = btnRoomType;
        this.btnStartLive = btnStartLive;
        this.btnStartObs = btnStartObs;
        this.btnToy = btnToy;
        this.contactPrice = contactPrice;
        this.contactPrice1 = contactPrice1;
        this.coverText = coverText;
        this.editTitle = editTitle;
        this.ivRedPointLovense = ivRedPointLovense;
        this.ivRedPointOrders = ivRedPointOrders;
        this.loTools = loTools;
        this.location = location;
        this.recyclerView = recyclerView;
        this.selectLotteryBgView = selectLotteryBgView;
        this.tvCommand = tvCommand;
        this.tvConnect = tvConnect;
        this.tvNotifiSetting = tvNotifiSetting;
        this.tvRoomType = tvRoomType;
    }

    /**
     * Returns the same view that was passed to bind, now typed as RelativeLayout; this is the view
     * to set as content or add to a container.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout parameters from a container and is
     * attached nowhere; the caller must add getRoot() itself.
     */
    @NonNull
    public static ViewLiveReadyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation, optional attachment and binding happen in that order, so if a required ID is
     * missing, the root has already been added to parent when bind throws.
     */
    @NonNull
    public static ViewLiveReadyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, even when a parent is given; parent only lets the inflater
        // build layout parameters of the parent's type, and attaching is done separately below.
        // With true, inflate would return parent instead of this layout's root, and bind would
        // search the wrong tree.
        View root = inflater.inflate(R.layout.view_live_ready, parent, false);
        // When attachToParent is true, parent must be a real container; addView appends the root
        // as its last child.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required child under rootView and builds the binding, or throws if any child
     * is absent. rootView must be this layout's root and must be a RelativeLayout; any other type
     * fails with a ClassCastException at the final cast, after all lookups have succeeded.
     */
    @NonNull
    public static ViewLiveReadyBinding bind(@NonNull View rootView) {
        // id is declared outside the labelled block and set before every lookup, so when a lookup
        // returns null and breaks out, id still holds the ID that was not found.
        int id;
        // Breaking out of this block skips the return and falls through to the error path below;
        // the block cannot finish normally because it ends in a return.
        missingId: {
            // Lookups run in this fixed order, so when several views are missing, only the first
            // one in this sequence is reported.
            id = R.id.avatar;
            // The result type is inferred from the variable, so an ID that matches a view of an
            // incompatible class fails with a ClassCastException rather than being treated as
            // missing.
            QMUIRadiusImageView2 avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.avatar_group;
            RelativeLayout avatarGroup = ViewBindings.findChildViewById(rootView, id);
            if (avatarGroup == null) {
                break missingId;
            }

            id = R.id.btn_beauty;
            RelativeLayout btnBeauty = ViewBindings.findChildViewById(rootView, id);
            if (btnBeauty == null) {
                break missingId;
            }

            id = R.id.btn_camera;
            RelativeLayout btnCamera = ViewBindings.findChildViewById(rootView, id);
            if (btnCamera == null) {
                break missingId;
            }

            id = R.id.btn_close;
            ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btnOrders;
            RelativeLayout btnOrders = ViewBindings.findChildViewById(rootView, id);
            if (btnOrders == null) {
                break missingId;
            }

            id = R.id.btn_room_type;
            RelativeLayout btnRoomType = ViewBindings.findChildViewById(rootView, id);
            if (btnRoomType == null) {
                break missingId;
            }

            id = R.id.btn_start_live;
            TextView btnStartLive = ViewBindings.findChildViewById(rootView, id);
            if (btnStartLive == null) {
                break missingId;
            }

            id = R.id.btn_start_obs;
            TextView btnStartObs = ViewBindings.findChildViewById(rootView, id);
            if (btnStartObs == null) {
                break missingId;
            }

            id = R.id.btnToy;
            RelativeLayout btnToy = ViewBindings.findChildViewById(rootView, id);
            if (btnToy == null) {
                break missingId;
            }

            id = R.id.contactPrice;
            TextView contactPrice = ViewBindings.findChildViewById(rootView, id);
            if (contactPrice == null) {
                break missingId;
            }

            id = R.id.contactPrice1;
            TextView contactPrice1 = ViewBindings.findChildViewById(rootView, id);
            if (contactPrice1 == null) {
                break missingId;
            }

            id = R.id.cover_text;
            TextView coverText = ViewBindings.findChildViewById(rootView, id);
            if (coverText == null) {
                break missingId;
            }

            id = R.id.edit_title;
            EditText editTitle = ViewBindings.findChildViewById(rootView, id);
            if (editTitle == null) {
                break missingId;
            }

            id = R.id.ivRedPointLovense;
            ImageView ivRedPointLovense = ViewBindings.findChildViewById(rootView, id);
            if (ivRedPointLovense == null) {
                break missingId;
            }

            id = R.id.ivRedPointOrders;
            ImageView ivRedPointOrders = ViewBindings.findChildViewById(rootView, id);
            if (ivRedPointOrders == null) {
                break missingId;
            }

            id = R.id.loTools;
            LinearLayout loTools = ViewBindings.findChildViewById(rootView, id);
            if (loTools == null) {
                break missingId;
            }

            id = R.id.location;
            TextView location = ViewBindings.findChildViewById(rootView, id);
            if (location == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.selectLotteryBgView;
            LinearLayout selectLotteryBgView = ViewBindings.findChildViewById(rootView, id);
            if (selectLotteryBgView == null) {
                break missingId;
            }

            id = R.id.tvCommand;
            TextView tvCommand = ViewBindings.findChildViewById(rootView, id);
            if (tvCommand == null) {
                break missingId;
            }

            id = R.id.tv_connect;
            TextView tvConnect = ViewBindings.findChildViewById(rootView, id);
            if (tvConnect == null) {
                break missingId;
            }

            id = R.id.tvNotifiSetting;
            TextView tvNotifiSetting = ViewBindings.findChildViewById(rootView, id);
            if (tvNotifiSetting == null) {
                break missingId;
            }

            id = R.id.tvRoomType;
            TextView tvRoomType = ViewBindings.findChildViewById(rootView, id);
            if (tvRoomType == null) {
                break missingId;
            }

            // Reached only when all twenty-four lookups returned non-null; the root cast happens
            // here, after the children have been found.
            return new ViewLiveReadyBinding((RelativeLayout) rootView, avatar, avatarGroup,
                    btnBeauty, btnCamera, btnClose, btnOrders, btnRoomType, btnStartLive,
                    btnStartObs, btnToy, contactPrice, contactPrice1, coverText, editTitle,
                    ivRedPointLovense, ivRedPointOrders, loTools, location, recyclerView,
                    selectLotteryBgView, tvCommand, tvConnect, tvNotifiSetting, tvRoomType);
        }
        // Worked case: if avatar, avatar_group and btn_beauty are found but btn_camera is not, the
        // break leaves id equal to R.id.btn_camera, and getResourceName turns it into its
        // package-qualified name ending in id/btn_camera for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
