/*
 * Wraps one inflated copy of the view_short_live_play_nmc layout, exposing twelve looked-up child
 * views, plus the root itself, as public final fields. The inflate overloads inflate the layout
 * and hand it to bind. bind resolves each child ID in a fixed order and constructs the binding
 * only if every one is present; otherwise it throws, naming the first missing ID.
 */
package com.albetix.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albetix.phone.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * View binding for view_short_live_play_nmc.xml.
 */
public final class ViewShortLivePlayNmcBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView cover;

    @NonNull
    public final ImageView coverBg;

    @NonNull
    public final GifImageView ivLiving;

    @NonNull
    public final FrameLayout ivLivingbg;

    @NonNull
    public final LinearLayout llBottom;

    @NonNull
    public final LinearLayout llGoToLive;

    @NonNull
    public final ProgressBar loading;

    /**
     * This is the same object as rootView and as the value of getRoot(); it comes from a cast of
     * the root rather than a lookup, so it can never be reported as missing.
     */
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView tvLive;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvVideoDesc;

    @NonNull
    public final TextView tvVideoName;

    @NonNull
    public final FrameLayout videoView;

    /**
     * The first and ninth arguments are the same RelativeLayout, because bind passes root for
     * both.
     */
    private ViewShortLivePlayNmcBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView cover,
            @NonNull ImageView coverBg,
            @NonNull GifImageView ivLiving,
            @NonNull FrameLayout ivLivingbg,
            @NonNull LinearLayout llBottom,
            @NonNull LinearLayout llGoToLive,
            @NonNull ProgressBar loading,
            @NonNull RelativeLayout root,
            @NonNull TextView tvLive,
            @NonNull TextView tvName,
            @NonNull TextView tvVideoDesc,
            @NonNull TextView tvVideoName,
            @NonNull FrameLayout videoView) {
        this.rootView = rootView;
        this.cover = cover;
        this.coverBg = coverBg;
        this.ivLiving = ivLiving;
        this.ivLivingbg = ivLivingbg;
        this.llBottom = llBottom;
        this.llGoToLive = llGoToLive;
        this.loading = loading;
        this.root = root;
        this.tvLive = tvLive;
        this.tvName = tvName;
        this.tvVideoDesc = tvVideoDesc;
        this.tvVideoName = tvVideoName;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewShortLivePlayNmcBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewShortLivePlayNmcBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout parameters here, and attaching is decided by attachToParent
        // below, so the inflater returns this layout's own root rather than parent.
        View root = inflater.inflate(R.layout.view_short_live_play_nmc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's root and must be a RelativeLayout; the cast sits partway
     * through the lookups, so a wrong root type fails with a ClassCastException only after the
     * first seven children have been found.
     */
    @NonNull
    public static ViewShortLivePlayNmcBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before each lookup, so a break leaves it holding the one that failed;
        // for example, a tree lacking only video_view passes eleven checks and reports
        // R.id.video_view.
        missingId: {
            id = R.id.cover;
            ImageView cover = ViewBindings.findChildViewById(rootView, id);
            if (cover == null) {
                break missingId;
            }

            id = R.id.coverBg;
            ImageView coverBg = ViewBindings.findChildViewById(rootView, id);
            if (coverBg == null) {
                break missingId;
            }

            id = R.id.ivLiving;
            GifImageView ivLiving = ViewBindings.findChildViewById(rootView, id);
            if (ivLiving == null) {
                break missingId;
            }

            id = R.id.ivLivingbg;
            FrameLayout ivLivingbg = ViewBindings.findChildViewById(rootView, id);
            if (ivLivingbg == null) {
                break missingId;
            }

            id = R.id.llBottom;
            LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
            if (llBottom == null) {
                break missingId;
            }

            id = R.id.llGoToLive;
            LinearLayout llGoToLive = ViewBindings.findChildViewById(rootView, id);
            if (llGoToLive == null) {
                break missingId;
            }

            id = R.id.loading;
            ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            // Taken directly from rootView instead of through findChildViewById, so root needs no
            // null check, and its place among the lookups does not change which ID is reported.
            RelativeLayout root = (RelativeLayout) rootView;

            id = R.id.tvLive;
            TextView tvLive = ViewBindings.findChildViewById(rootView, id);
            if (tvLive == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvVideoDesc;
            TextView tvVideoDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoDesc == null) {
                break missingId;
            }

            id = R.id.tvVideoName;
            TextView tvVideoName = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoName == null) {
                break missingId;
            }

            id = R.id.video_view;
            FrameLayout videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            return new ViewShortLivePlayNmcBinding(root, cover, coverBg, ivLiving, ivLivingbg,
                    llBottom, llGoToLive, loading, root, tvLive, tvName, tvVideoDesc, tvVideoName,
                    videoView);
        }
        // Reached only by a break; getResourceName converts the numeric ID into its
        // package-qualified name so the message identifies the view in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
