/*
 * Inflates or wraps the dialog_controlcommandadd layout, whose root must be a LinearLayout, and
 * exposes three EditText inputs, two TextView labels and a Button as final fields. Both inflate
 * overloads build the tree and pass its root to bind, which checks all six ids in order and throws
 * on the first one missing, so a returned binding never holds a null field.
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

public final class DialogControlcommandaddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etPrice;

  @NonNull
  public final EditText etTime;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvPriceTitle;

  /**
   * Bound from the id tv_send; the field name is that id written in camel case.
   */
  @NonNull
  public final Button tvSend;

  private DialogControlcommandaddBinding(@NonNull LinearLayout rootView, @NonNull EditText etName,
      @NonNull EditText etPrice, @NonNull EditText etTime, @NonNull TextView title,
      @NonNull TextView tvPriceTitle, @NonNull Button tvSend) {
    this.rootView = rootView;
    this.etName = etName;
    this.etPrice = etPrice;
    this.etTime = etTime;
    this.title = title;
    this.tvPriceTitle = tvPriceTitle;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogControlcommandaddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogControlcommandaddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so bind receives the layout's own root; a given parent only
    // supplies LayoutParams for that root.
    View root = inflater.inflate(R.layout.dialog_controlcommandadd, parent, false);
    // Requires a non-null parent when true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogControlcommandaddBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Breaks out on the first missing view with id set to it. If etName and etPrice exist but
    // etTime does not, the message names etTime, and title, tvPriceTitle and tv_send are never
    // searched.
    missingId: {
      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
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

      // A root other than a LinearLayout makes this cast throw ClassCastException.
      return new DialogControlcommandaddBinding((LinearLayout) rootView, etName, etPrice, etTime,
          title, tvPriceTitle, tvSend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
