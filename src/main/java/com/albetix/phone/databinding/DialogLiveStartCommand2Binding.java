/*
 * Inflates or wraps the dialog_live_start_command2 layout and holds final references to its
 * LinearLayout root plus a ProgressBar, a RecyclerView, a Switch and four TextViews. Both inflate
 * overloads route the new tree through bind, which resolves the seven ids in a fixed order and
 * throws a NullPointerException naming the first missing one, so every field of a returned binding
 * is non-null.
 */
package com.albetix.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albetix.phone.R;

public final class DialogLiveStartCommand2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * ProgressBar found under the id loading.
   */
  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The platform android.widget.Switch, bound from the id switch_enable.
   */
  @NonNull
  public final Switch switchEnable;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvAllSelect;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvEditDone;

  private DialogLiveStartCommand2Binding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar loading, @NonNull RecyclerView recyclerView,
      @NonNull Switch switchEnable, @NonNull TextView title, @NonNull TextView tvAllSelect,
      @NonNull TextView tvEdit, @NonNull TextView tvEditDone) {
    this.rootView = rootView;
    this.loading = loading;
    this.recyclerView = recyclerView;
    this.switchEnable = switchEnable;
    this.title = title;
    this.tvAllSelect = tvAllSelect;
    this.tvEdit = tvEdit;
    this.tvEditDone = tvEditDone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLiveStartCommand2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLiveStartCommand2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's LayoutParams; attaching happens below, so
    // bind always receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_live_start_command2, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLiveStartCommand2Binding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out with id holding that view's id. If recyclerView is missing, the
    // message names it, and switch_enable onward are skipped even when they are present.
    missingId: {
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.switch_enable;
      Switch switchEnable = ViewBindings.findChildViewById(rootView, id);
      if (switchEnable == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvAllSelect;
      TextView tvAllSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvAllSelect == null) {
        break missingId;
      }

      id = R.id.tvEdit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tvEditDone;
      TextView tvEditDone = ViewBindings.findChildViewById(rootView, id);
      if (tvEditDone == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a LinearLayout.
      return new DialogLiveStartCommand2Binding((LinearLayout) rootView, loading, recyclerView,
          switchEnable, title, tvAllSelect, tvEdit, tvEditDone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
