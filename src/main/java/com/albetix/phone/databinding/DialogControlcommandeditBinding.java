/*
 * Inflates or wraps the dialog_controlcommandedit layout and holds final references to its
 * LinearLayout root, two EditText inputs, four TextViews and a Button. The inflate overloads build
 * the tree and pass its root to bind, which checks the seven ids in a fixed order and throws a
 * NullPointerException naming the first one absent. Only a fully resolved layout yields an
 * instance.
 */
package com.albetix.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albetix.phone.R;

public final class DialogControlcommandeditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a TextView, unlike the EditText that the add dialog binding holds under the same
   * etName id, so only TextView methods are reachable through it; bind also looks it up as a
   * TextView.
   */
  @NonNull
  public final TextView etName;

  @NonNull
  public final EditText etPrice;

  @NonNull
  public final EditText etTime;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvPriceTitle;

  /**
   * Bound from the id tv_send.
   */
  @NonNull
  public final Button tvSend;

  private DialogControlcommandeditBinding(@NonNull LinearLayout rootView, @NonNull TextView etName,
      @NonNull EditText etPrice, @NonNull EditText etTime, @NonNull TextView title,
      @NonNull TextView tvDelete, @NonNull TextView tvPriceTitle, @NonNull Button tvSend) {
    this.rootView = rootView;
    this.etName = etName;
    this.etPrice = etPrice;
    this.etTime = etTime;
    this.title = title;
    this.tvDelete = tvDelete;
    this.tvPriceTitle = tvPriceTitle;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogControlcommandeditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogControlcommandeditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the layout root itself; the parent, if any, only
    // supplies its LayoutParams.
    View root = inflater.inflate(R.layout.dialog_controlcommandedit, parent, false);
    // A true value here requires a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogControlcommandeditBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Exits to the error path on the first null lookup with id still set. For example, a layout
    // lacking tvDelete reports tvDelete even if tvPriceTitle or tv_send is also absent.
    missingId: {
      id = R.id.etName;
      TextView etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etPrice;
      EditText etPrice = ViewBindings.findChildViewById(rootView, id);
      if (etPrice == null) {
        break missingId;
      }

      id = R.id.etTime;
      EditText etTime = ViewBindings.findChildViewById(rootView, id);
      if (etTime == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvPriceTitle;
      TextView tvPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceTitle == null) {
        break missingId;
      }

      id = R.id.tv_send;
      Button tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogControlcommandeditBinding((LinearLayout) rootView, etName, etPrice, etTime,
          title, tvDelete, tvPriceTitle, tvSend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
