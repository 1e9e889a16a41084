/*
 * Binds the views of the post_video_activity layout to typed, non-null fields, so callers reach
 * each widget without doing their own lookups. Callers either use one of the two inflate
 * overloads, which both end in bind, or pass an already inflated root straight to bind. bind looks
 * up each required child id in a fixed order. It builds the binding only after every lookup has
 * succeeded, and otherwise throws a NullPointerException naming the first id that found nothing.
 * The resulting object only holds references and exposes the RelativeLayout root through getRoot.
 */
package com.albetix.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nex3z.flowlayout.FlowLayout;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.albetix.phone.R;
import com.albetix.phone.utils.StatusBarHeightView;
import com.albetix.phone.views.CircleProgressView;
import com.albetix.phone.views.roundview.DJRoundClipConstraintLayout;

public final class PostVideoActivityBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is the same object that was passed to bind, cast to
   * RelativeLayout, and it is reached from outside only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field from here down is final and assigned once in the constructor. Each holds a
   * view that bind has already found under the root, so none of them can be null in a constructed
   * binding.
   */
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final DJRoundClipConstraintLayout clAddPic;

  @NonNull
  public final DJRoundClipConstraintLayout clAddVideo;

  @NonNull
  public final QMUIRadiusImageView2 cover;

  @NonNull
  public final TextView delete;

  @NonNull
  public final EditText editTitle;

  @NonNull
  public final FlowLayout hotTags;

  @NonNull
  public final ImageView ivAddVideo;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final ImageView ivPayAllCheck;

  @NonNull
  public final ImageView ivPayVipCheck;

  /**
   * Typed as FrameLayout because bind requires that class at this id. A view of another class
   * under the same id fails the cast during lookup.
   */
  @NonNull
  public final FrameLayout linearLayout3;

  @NonNull
  public final LinearLayout llPayToWatch;

  @NonNull
  public final LinearLayout llVideoPrice;

  @NonNull
  public final LinearLayout llVideoPriceSelect;

  @NonNull
  public final RelativeLayout loPostButton;

  @NonNull
  public final TextView moreTag;

  @NonNull
  public final ConstraintLayout navigation;

  @NonNull
  public final ProgressBar progressPost;

  @NonNull
  public final FlowLayout selectedTags;

  @NonNull
  public final StatusBarHeightView statusBar;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView tvAddVideo;

  @NonNull
  public final TextView tvHotTags;

  @NonNull
  public final TextView tvPayToWatchAll;

  @NonNull
  public final TextView tvPayToWatchTitle;

  @NonNull
  public final TextView tvPayToWatchVip;

  @NonNull
  public final TextView tvPost;

  @NonNull
  public final TextView tvPostButtonProcess;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvVideoPriceSelectTitle;

  @NonNull
  public final TextView tvVideoPriceSelectValue;

  @NonNull
  public final TextView tvVideoPriceTitle;

  @NonNull
  public final QMUIRadiusImageView2 videoCover;

  @NonNull
  public final CardView videoUploadCard;

  @NonNull
  public final CircleProgressView videoUploadProgress;

  /**
   * Private, so bind is the only way to get an instance. Arguments are stored by position, so this
   * parameter order must match the argument order of the single call in bind.
   */
  private PostVideoActivityBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnBack,
      @NonNull DJRoundClipConstraintLayout clAddPic,
      @NonNull DJRoundClipConstraintLayout clAddVideo, @NonNull QMUIRadiusImageView2 cover,
      @NonNull TextView delete, @NonNull EditText editTitle, @NonNull FlowLayout hotTags,
      @NonNull ImageView ivAddVideo, @NonNull ImageView ivHelp, @NonNull ImageView ivPayAllCheck,
      @NonNull ImageView ivPayVipCheck, @NonNull FrameLayout linearLayout3,
      @NonNull LinearLayout llPayToWatch, @NonNull LinearLayout llVideoPrice,
      @NonNull LinearLayout llVideoPriceSelect, @NonNull RelativeLayout loPostButton,
      @NonNull TextView moreTag, @NonNull ConstraintLayout navigation,
      @NonNull ProgressBar progressPost, @NonNull FlowLayout selectedTags,
      @NonNull StatusBarHeightView statusBar, @NonNull TextView titleView,
      @NonNull TextView tvAddVideo, @NonNull TextView tvHotTags, @NonNull TextView tvPayToWatchAll,
      @NonNull TextView tvPayToWatchTitle, @NonNull TextView tvPayToWatchVip,
      @NonNull TextView tvPost, @NonNull TextView tvPostButtonProcess, @NonNull TextView tvTitle1,
      @NonNull TextView tvVideoPriceSelectTitle, @NonNull TextView tvVideoPriceSelectValue,
      @NonNull TextView tvVideoPriceTitle, @NonNull QMUIRadiusImageView2 videoCover,
      @NonNull CardView videoUploadCard, @NonNull CircleProgressView videoUploadProgress) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.clAddPic = clAddPic;
    this.clAddVideo = clAddVideo;
    this.cover = cover;
    this.delete = delete;
    this.editTitle = editTitle;
    this.hotTags = hotTags;
    this.ivAddVideo = ivAddVideo;
    this.ivHelp = ivHelp;
    this.ivPayAllCheck = ivPayAllCheck;
    this.ivPayVipCheck = ivPayVipCheck;
    this.linearLayout3 = linearLayout3;
    this.llPayToWatch = llPayToWatch;
    this.llVideoPrice = llVideoPrice;
    this.llVideoPriceSelect = llVideoPriceSelect;
    this.loPostButton = loPostButton;
    this.moreTag = moreTag;
    this.navigation = navigation;
    this.progressPost = progressPost;
    this.selectedTags = selectedTags;
    this.statusBar = statusBar;
    this.titleView = titleView;
    this.tvAddVideo = tvAddVideo;
    this.tvHotTags = tvHotTags;
    this.tvPayToWatchAll = tvPayToWatchAll;
    this.tvPayToWatchTitle = tvPayToWatchTitle;
    this.tvPayToWatchVip = tvPayToWatchVip;
    this.tvPost = tvPost;
    this.tvPostButtonProcess = tvPostButtonProcess;
    this.tvTitle1 = tvTitle1;
    this.tvVideoPriceSelectTitle = tvVideoPriceSelectTitle;
    this.tvVideoPriceSelectValue = tvVideoPriceSelectValue;
    this.tvVideoPriceTitle = tvVideoPriceTitle;
    this.videoCover = videoCover;
    this.videoUploadCard = videoUploadCard;
    this.videoUploadProgress = videoUploadProgress;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot to RelativeLayout, so callers can use
   * RelativeLayout methods on the root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload equal to inflate(inflater, null, false). With no parent, LayoutInflater
   * ignores the root's own layout_* attributes.
   */
  @NonNull
  public static PostVideoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is used to build the root's layout params even when attachToParent is false.
   * attachToParent may be true only with a non-null parent, because the root is then added through
   * parent.addView.
   */
  @NonNull
  public static PostVideoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the inflater returns the layout's own root
    // rather than the parent; bind needs that root as its starting point.
    View root = inflater.inflate(R.layout.post_video_activity, parent, false);
    // Attaching is done by hand after inflation, which adds the root as the parent's last child
    // using the layout params built while inflating.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere. It must contain every id below and be a RelativeLayout;
   * otherwise a NullPointerException or ClassCastException is thrown before any binding exists.
   */
  @NonNull
  public static PostVideoActivityBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. Because it is set before each lookup, after a break it names
    // exactly the view that was not found.
    int id;
    // Labelled block used as a single early exit: any failed lookup breaks to the error path
    // below, and the block otherwise ends only by returning the binding. Lookups run in this fixed
    // order, so when several ids are missing only the first in this sequence is reported.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.cl_add_pic;
      // findChildViewById returns a type inferred from the variable, so the cast to
      // DJRoundClipConstraintLayout happens at this assignment. A view of a different class at
      // this id throws ClassCastException rather than taking the missing-id path.
      DJRoundClipConstraintLayout clAddPic = ViewBindings.findChildViewById(rootView, id);
      if (clAddPic == null) {
        break missingId;
      }

      id = R.id.cl_add_video;
      DJRoundClipConstraintLayout clAddVideo = ViewBindings.findChildViewById(rootView, id);
      if (clAddVideo == null) {
        break missingId;
      }

      id = R.id.cover;
      QMUIRadiusImageView2 cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.editTitle;
      EditText editTitle = ViewBindings.findChildViewById(rootView, id);
      if (editTitle == null) {
        break missingId;
      }

      id = R.id.hotTags;
      // Views from libraries and from the project are required just like platform widgets, and a
      // missing one is reported the same way.
      FlowLayout hotTags = ViewBindings.findChildViewById(rootView, id);
      if (hotTags == null) {
        break missingId;
      }

      id = R.id.ivAddVideo;
      ImageView ivAddVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivAddVideo == null) {
        break missingId;
      }

      id = R.id.ivHelp;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.iv_pay_all_check;
      ImageView ivPayAllCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivPayAllCheck == null) {
        break missingId;
      }

      id = R.id.iv_pay_vip_check;
      ImageView ivPayVipCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivPayVipCheck == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      FrameLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.ll_pay_to_watch;
      LinearLayout llPayToWatch = ViewBindings.findChildViewById(rootView, id);
      if (llPayToWatch == null) {
        break missingId;
      }

      id = R.id.ll_video_price;
      LinearLayout llVideoPrice = ViewBindings.findChildViewById(rootView, id);
      if (llVideoPrice == null) {
        break missingId;
      }

      id = R.id.ll_video_price_select;
      LinearLayout llVideoPriceSelect = ViewBindings.findChildViewById(rootView, id);
      if (llVideoPriceSelect == null) {
        break missingId;
      }

      id = R.id.loPostButton;
      RelativeLayout loPostButton = ViewBindings.findChildViewById(rootView, id);
      if (loPostButton == null) {
        break missingId;
      }

      id = R.id.moreTag;
      TextView moreTag = ViewBindings.findChildViewById(rootView, id);
      if (moreTag == null) {
        break missingId;
      }

      id = R.id.navigation;
      ConstraintLayout navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.progressPost;
      ProgressBar progressPost = ViewBindings.findChildViewById(rootView, id);
      if (progressPost == null) {
        break missingId;
      }

      id = R.id.selectedTags;
      FlowLayout selectedTags = ViewBindings.findChildViewById(rootView, id);
      if (selectedTags == null) {
        break missingId;
      }

      id = R.id.status_bar;
      StatusBarHeightView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tvAddVideo;
      TextView tvAddVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvAddVideo == null) {
        break missingId;
      }

      id = R.id.tvHotTags;
      TextView tvHotTags = ViewBindings.findChildViewById(rootView, id);
      if (tvHotTags == null) {
        break missingId;
      }

      id = R.id.tv_pay_to_watch_all;
      TextView tvPayToWatchAll = ViewBindings.findChildViewById(rootView, id);
      if (tvPayToWatchAll == null) {
        break missingId;
      }

      id = R.id.tv_pay_to_watch_title;
      TextView tvPayToWatchTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPayToWatchTitle == null) {
        break missingId;
      }

      id = R.id.tv_pay_to_watch_vip;
      TextView tvPayToWatchVip = ViewBindings.findChildViewById(rootView, id);
      if (tvPayToWatchVip == null) {
        break missingId;
      }

      id = R.id.tvPost;
      TextView tvPost = ViewBindings.findChildViewById(rootView, id);
      if (tvPost == null) {
        break missingId;
      }

      id = R.id.tvPostButtonProcess;
      TextView tvPostButtonProcess = ViewBindings.findChildViewById(rootView, id);
      if (tvPostButtonProcess == null) {
        break missingId;
      }

      id = R.id.tvTitle1;
      TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_video_price_select_title;
      TextView tvVideoPriceSelectTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoPriceSelectTitle == null) {
        break missingId;
      }

      id = R.id.tv_video_price_select_value;
      TextView tvVideoPriceSelectValue = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoPriceSelectValue == null) {
        break missingId;
      }

      id = R.id.tv_video_price_title;
      TextView tvVideoPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoPriceTitle == null) {
        break missingId;
      }

      id = R.id.videoCover;
      QMUIRadiusImageView2 videoCover = ViewBindings.findChildViewById(rootView, id);
      if (videoCover == null) {
        break missingId;
      }

      id = R.id.video_upload_card;
      CardView videoUploadCard = ViewBindings.findChildViewById(rootView, id);
      if (videoUploadCard == null) {
        break missingId;
      }

      id = R.id.video_upload_progress;
      // Last of 36 child lookups; reaching the return below means all of them were found.
      CircleProgressView videoUploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (videoUploadProgress == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout only here, after every lookup. A root of another class
      // therefore passes all the lookups and only then fails with ClassCastException.
      return new PostVideoActivityBinding((RelativeLayout) rootView, btnBack, clAddPic, clAddVideo,
          cover, delete, editTitle, hotTags, ivAddVideo, ivHelp, ivPayAllCheck, ivPayVipCheck,
          linearLayout3, llPayToWatch, llVideoPrice, llVideoPriceSelect, loPostButton, moreTag,
          navigation, progressPost, selectedTags, statusBar, titleView, tvAddVideo, tvHotTags,
          tvPayToWatchAll, tvPayToWatchTitle, tvPayToWatchVip, tvPost, tvPostButtonProcess, tvTitle1,
          tvVideoPriceSelectTitle, tvVideoPriceSelectValue, tvVideoPriceTitle, videoCover,
          videoUploadCard, videoUploadProgress);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full name of the
    // form package:id/entry, for example ending in id/btn_back when that child is absent, so the
    // message names the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The local string shares the label's name, which Java allows because labels and variables are
    // separate namespaces. The exception is a NullPointerException even though nothing was
    // dereferenced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
