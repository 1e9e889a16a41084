/*
 * Binds the view_title_top layout: inflate creates it, optionally adds it to a parent, and hands
 * it to bind. bind finds the back button, the status-bar spacer and the title by ID, in that
 * order, and returns a binding whose fields are all non-null, or throws naming the first missing
 * ID.
 */
package com.albetix.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albetix.phone.R;

/**
 * View binding for view_title_top.xml.
 */
public final class ViewTitleTopBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView btnBack;

    /**
     * Typed as a plain View, so any view class under this ID is accepted without a cast failure.
     */
    @NonNull
    public final View statusBarSpace;

    @NonNull
    public final TextView titleView;

    private ViewTitleTopBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView btnBack,
            @NonNull View statusBarSpace,
            @NonNull TextView titleView) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.statusBarSpace = statusBarSpace;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewTitleTopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewTitleTopBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that the returned view is this layout's root; parent only
        // provides layout parameters, and attaching is handled by the next step.
        View root = inflater.inflate(R.layout.view_title_top, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's LinearLayout root; a root of another type passes all three
     * lookups and then fails at the cast below.
     */
    @NonNull
    public static ViewTitleTopBinding bind(@NonNull View rootView) {
        int id;
        // Each break leaves id at the lookup that failed; if btn_back exists but statusBarSpace
        // does not, the exception names statusBarSpace and titleView is never searched.
        missingId: {
            id = R.id.btn_back;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.statusBarSpace;
            View statusBarSpace = ViewBindings.findChildViewById(rootView, id);
            if (statusBarSpace == null) {
                break missingId;
            }

            id = R.id.titleView;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            return new ViewTitleTopBinding((LinearLayout) rootView, btnBack, statusBarSpace,
                    titleView);
        }
        // Converts the numeric ID into its package-qualified resource name so the exception
        // message says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
