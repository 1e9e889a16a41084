/*
 * Builds and shows simple AlertDialogs and an uncancellable progress dialog. A confirm button
 * reports to a SimpleCallback with the dialog itself and the text it showed, so the callback can
 * dismiss it. The update prompt can be made impossible to close.
 */
package com.albetix.phone.utils;

import android.app.Dialog;
import android.content.Context;

import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.albetix.phone.R;

/**
 * The app's simple dialogs.
 */
public class DialogUitl {

    public interface SimpleCallback {
        /**
         * content is the message the dialog displayed, passed back as given.
         */
        void onConfirmClick(Dialog dialog, String content);
    }

    public static void showSimpleDialog(Context context, String content, SimpleCallback callback) {
        showSimpleDialog(context, null, content, true, WordUtil.getString(R.string.confirm), callback);
    }

    public static void showSimpleDialog(Context context, String title, String content, boolean cancelable,
            String confirm, SimpleCallback callback) {
        // A one-element array lets the click lambda reach the dialog that show() returns only
        // afterwards. A local variable assigned later could not be captured by the lambda.
        AlertDialog[] dialog = new AlertDialog[1];
        dialog[0] = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(cancelable)
                .setPositiveButton(confirm, (d, which) -> callback.onConfirmClick(dialog[0], content))
                .show();
    }

    public static void showUpdateVersionDialog(Context context, String title, String des, SimpleCallback callback) {
        showUpdateVersionDialog(context, title, des, false, callback);
    }

    /** A forced update cannot be closed: only its update button is offered. */
    public static void showUpdateVersionDialog(Context context, String title, String des, boolean force,
            SimpleCallback callback) {
        AlertDialog[] dialog = new AlertDialog[1];
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(des)
                .setCancelable(!force)
                .setPositiveButton(R.string.version_update, (d, which) -> callback.onConfirmClick(dialog[0], des));
        if (!force) {
            // With a null listener, the cancel button only closes the dialog.
            builder.setNegativeButton(R.string.cancel, null);
        }
        dialog[0] = builder.show();
    }

    /** A spinner that cannot be cancelled, shown while a request runs. */
    public static Dialog loadingDialog(Context context) {
        // The dialog is not shown here; the caller shows and dismisses it.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        return dialog;
    }
}
