/*
 * Gives typed, final references to the ten named views of the dialog_announcement layout, whose
 * root must be a LinearLayout. inflate creates the view tree and hands its root to bind. bind
 * finds each ID among the root's descendants in a fixed order and throws NullPointerException
 * naming the first one that is missing. An instance exists only after every lookup has succeeded.
 */
package com.albetix.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albetix.phone.R;

public final class DialogAnnouncementBinding implements ViewBinding {

    /**
     * Exposed only through getRoot; popupView is looked up as a child by ID, so it is a different
     * view from this root.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnSave;

    @NonNull
    public final LinearLayout customSpinnerLayout;

    @NonNull
    public final EditText editContent;

    @NonNull
    public final ListView listView;

    @NonNull
    public final LinearLayout loTime;

    @NonNull
    public final LinearLayout popupView;

    @NonNull
    public final Switch switchEnable;

    @NonNull
    public final TextView textCount;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView tvSelectedOption;

    /**
     * Private, so instances come only from bind with every view already checked.
     */
    private DialogAnnouncementBinding(@NonNull LinearLayout rootView, @NonNull Button btnSave,
            @NonNull LinearLayout customSpinnerLayout, @NonNull EditText editContent,
            @NonNull ListView listView, @NonNull LinearLayout loTime,
            @NonNull LinearLayout popupView, @NonNull Switch switchEnable,
            @NonNull TextView textCount, @NonNull TextView title,
            @NonNull TextView tvSelectedOption) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.customSpinnerLayout = customSpinnerLayout;
        this.editContent = editContent;
        this.listView = listView;
        this.loTime = loTime;
        this.popupView = popupView;
        this.switchEnable = switchEnable;
        this.textCount = textCount;
        this.title = title;
        this.tvSelectedOption = tvSelectedOption;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attachment; the caller adds the root wherever it is needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that the root, not the parent, reaches bind; attaching with a
        // null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.dialog_announcement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAnnouncementBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Any failed lookup breaks out of this block with id naming the missing view.
        missingId: {
            // Lookups follow field order, so if both btn_save and title were missing, the error
            // would name btn_save.
            id = R.id.btn_save;
            Button btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }
            id = R.id.custom_spinner_layout;
            LinearLayout customSpinnerLayout = ViewBindings.findChildViewById(rootView, id);
            if (customSpinnerLayout == null) {
                break missingId;
            }
            id = R.id.edit_content;
            EditText editContent = ViewBindings.findChildViewById(rootView, id);
            if (editContent == null) {
                break missingId;
            }
            id = R.id.list_view;
            ListView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }
            id = R.id.loTime;
            LinearLayout loTime = ViewBindings.findChildViewById(rootView, id);
            if (loTime == null) {
                break missingId;
            }
            id = R.id.popupView;
            LinearLayout popupView = ViewBindings.findChildViewById(rootView, id);
            if (popupView == null) {
                break missingId;
            }
            id = R.id.switch_enable;
            Switch switchEnable = ViewBindings.findChildViewById(rootView, id);
            if (switchEnable == null) {
                break missingId;
            }
            id = R.id.text_count;
            TextView textCount = ViewBindings.findChildViewById(rootView, id);
            if (textCount == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.tv_selected_option;
            TextView tvSelectedOption = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectedOption == null) {
                break missingId;
            }

            // The root is cast only here, after all ten lookups, so a root that is not a
            // LinearLayout throws ClassCastException rather than the missing-view error.
            return new DialogAnnouncementBinding((LinearLayout) rootView, btnSave,
                    customSpinnerLayout, editContent, listView, loTime, popupView, switchEnable,
                    textCount, title, tvSelectedOption);
        }
        // Turns the numeric ID into its resource name, for example one ending in id/btn_save, for
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
