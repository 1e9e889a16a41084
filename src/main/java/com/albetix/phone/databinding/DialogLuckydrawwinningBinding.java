/*
 * Inflates or wraps the dialog_luckydrawwinning layout and holds final references to its
 * RelativeLayout root and seven child views: two LinearLayouts, two ImageViews, two TextViews and
 * a plain View. The inflate overloads pass the new tree to bind, which resolves each id in a fixed
 * order and throws a NullPointerException naming the first absent id, so no returned field is
 * null.
 */
package com.albetix.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albetix.phone.R;

public final class DialogLuckydrawwinningBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout centercontent;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Typed as a plain View, so any widget carrying the loBackground id satisfies bind. For the
   * typed fields, a view of another class under the expected id would instead throw
   * ClassCastException when the lookup result is assigned.
   */
  @NonNull
  public final View loBackground;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final LinearLayout vContent;

  private DialogLuckydrawwinningBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout centercontent, @NonNull ImageView ivClose, @NonNull ImageView ivIcon,
      @NonNull View loBackground, @NonNull TextView tvName, @NonNull TextView tvNum,
      @NonNull LinearLayout vContent) {
    this.rootView = rootView;
    this.centercontent = centercontent;
    this.ivClose = ivClose;
    this.ivIcon = ivIcon;
    this.loBackground = loBackground;
    this.tvName = tvName;
    this.tvNum = tvNum;
    this.vContent = vContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLuckydrawwinningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLuckydrawwinningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the RelativeLayout root itself; a given parent only
    // supplies its LayoutParams.
    View root = inflater.inflate(R.layout.dialog_luckydrawwinning, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLuckydrawwinningBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Stops at the first null lookup, with id recording it. A layout lacking ivIcon reports ivIcon
    // and never searches for loBackground, tvName, tvNum or vContent.
    missingId: {
      id = R.id.centercontent;
      LinearLayout centercontent = ViewBindings.findChildViewById(rootView, id);
      if (centercontent == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.loBackground;
      View loBackground = ViewBindings.findChildViewById(rootView, id);
      if (loBackground == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNum;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.vContent;
      LinearLayout vContent = ViewBindings.findChildViewById(rootView, id);
      if (vContent == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException.
      return new DialogLuckydrawwinningBinding((RelativeLayout) rootView, centercontent, ivClose,
          ivIcon, loBackground, tvName, tvNum, vContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
