/*
 * Inflates or wraps the dialog_bigluckydraw layout and holds typed, final references to its
 * RadiusCardView root and eighteen public view fields. Both inflate overloads build the view tree
 * and hand its root to bind, which looks up each child by id in a fixed order and stops at the
 * first one that is absent. The private constructor sets every field once, so a binding always
 * refers to one view tree, and fresh views need a fresh inflate. A layout missing any listed id
 * fails inside bind with a NullPointerException naming that id, not later at first use.
 */
package com.albetix.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albetix.phone.R;
import com.albetix.phone.custom.RadiusCardView;

public final class DialogBigluckydrawBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; it is the same object as loRootRadiusCardView,
   * because bind passes the cast root for both.
   */
  @NonNull
  private final RadiusCardView rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout loButton;

  @NonNull
  public final RelativeLayout loLuckyContent;

  @NonNull
  public final LinearLayout loReSetTime;

  @NonNull
  public final LinearLayout loRewardsPool;

  /**
   * Filled by casting the root rather than by a child lookup, so it aliases rootView.
   */
  @NonNull
  public final RadiusCardView loRootRadiusCardView;

  @NonNull
  public final RelativeLayout loTaskList;

  @NonNull
  public final LinearLayout loTimes;

  @NonNull
  public final RelativeLayout loTopBar;

  @NonNull
  public final FrameLayout loWheel;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvGoTaskTips;

  @NonNull
  public final TextView tvPool;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvResetTime;

  @NonNull
  public final TextView tvRules;

  @NonNull
  public final TextView tvTimes;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that instances come only from bind, which has already confirmed that every argument
   * is non-null before calling it.
   */
  private DialogBigluckydrawBinding(@NonNull RadiusCardView rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout loButton, @NonNull RelativeLayout loLuckyContent,
      @NonNull LinearLayout loReSetTime, @NonNull LinearLayout loRewardsPool,
      @NonNull RadiusCardView loRootRadiusCardView, @NonNull RelativeLayout loTaskList,
      @NonNull LinearLayout loTimes, @NonNull RelativeLayout loTopBar, @NonNull FrameLayout loWheel,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvGoTaskTips, @NonNull TextView tvPool,
      @NonNull TextView tvRecord, @NonNull TextView tvResetTime, @NonNull TextView tvRules,
      @NonNull TextView tvTimes, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.loButton = loButton;
    this.loLuckyContent = loLuckyContent;
    this.loReSetTime = loReSetTime;
    this.loRewardsPool = loRewardsPool;
    this.loRootRadiusCardView = loRootRadiusCardView;
    this.loTaskList = loTaskList;
    this.loTimes = loTimes;
    this.loTopBar = loTopBar;
    this.loWheel = loWheel;
    this.recyclerView = recyclerView;
    this.tvGoTaskTips = tvGoTaskTips;
    this.tvPool = tvPool;
    this.tvRecord = tvRecord;
    this.tvResetTime = tvResetTime;
    this.tvRules = tvRules;
    this.tvTimes = tvTimes;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RadiusCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_ attributes on the XML root have no container to build
   * LayoutParams from; use the three-argument overload when the eventual parent is known.
   */
  @NonNull
  public static DialogBigluckydrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBigluckydrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; a non-null parent only lets the inflater create LayoutParams for
    // the root. Attaching is done explicitly below, so the root is added at most once and bind
    // always receives the layout's own root view rather than the parent.
    View root = inflater.inflate(R.layout.dialog_bigluckydraw, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBigluckydrawBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Labeled block: when every lookup succeeds, control reaches the return inside it, and any
    // null result breaks out to the error path below while id still holds the failing id. For
    // example, if ivBack and loButton are found but loLuckyContent is not, the block exits with id
    // equal to R.id.loLuckyContent, and no later view is searched.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.loButton;
      LinearLayout loButton = ViewBindings.findChildViewById(rootView, id);
      if (loButton == null) {
        break missingId;
      }

      id = R.id.loLuckyContent;
      RelativeLayout loLuckyContent = ViewBindings.findChildViewById(rootView, id);
      if (loLuckyContent == null) {
        break missingId;
      }

      id = R.id.loReSetTime;
      LinearLayout loReSetTime = ViewBindings.findChildViewById(rootView, id);
      if (loReSetTime == null) {
        break missingId;
      }

      id = R.id.loRewardsPool;
      LinearLayout loRewardsPool = ViewBindings.findChildViewById(rootView, id);
      if (loRewardsPool == null) {
        break missingId;
      }

      // The root is cast, not searched for, because findChildViewById searches only below the root
      // view. A root that is not a RadiusCardView fails here with ClassCastException, before the
      // remaining lookups run.
      RadiusCardView loRootRadiusCardView = (RadiusCardView) rootView;

      id = R.id.loTaskList;
      RelativeLayout loTaskList = ViewBindings.findChildViewById(rootView, id);
      if (loTaskList == null) {
        break missingId;
      }

      id = R.id.loTimes;
      LinearLayout loTimes = ViewBindings.findChildViewById(rootView, id);
      if (loTimes == null) {
        break missingId;
      }

      id = R.id.loTopBar;
      RelativeLayout loTopBar = ViewBindings.findChildViewById(rootView, id);
      if (loTopBar == null) {
        break missingId;
      }

      id = R.id.loWheel;
      FrameLayout loWheel = ViewBindings.findChildViewById(rootView, id);
      if (loWheel == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvGoTaskTips;
      TextView tvGoTaskTips = ViewBindings.findChildViewById(rootView, id);
      if (tvGoTaskTips == null) {
        break missingId;
      }

      id = R.id.tvPool;
      TextView tvPool = ViewBindings.findChildViewById(rootView, id);
      if (tvPool == null) {
        break missingId;
      }

      id = R.id.tvRecord;
      TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      id = R.id.tvResetTime;
      TextView tvResetTime = ViewBindings.findChildViewById(rootView, id);
      if (tvResetTime == null) {
        break missingId;
      }

      id = R.id.tvRules;
      TextView tvRules = ViewBindings.findChildViewById(rootView, id);
      if (tvRules == null) {
        break missingId;
      }

      id = R.id.tvTimes;
      TextView tvTimes = ViewBindings.findChildViewById(rootView, id);
      if (tvTimes == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seventeen child lookups have returned non-null views.
      return new DialogBigluckydrawBinding((RadiusCardView) rootView, ivBack, loButton,
          loLuckyContent, loReSetTime, loRewardsPool, loRootRadiusCardView, loTaskList, loTimes,
          loTopBar, loWheel, recyclerView, tvGoTaskTips, tvPool, tvRecord, tvResetTime, tvRules,
          tvTimes, tvTitle);
    }
    // getResourceName turns the numeric id recorded before the failed lookup into its
    // package:type/entry name, which makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
