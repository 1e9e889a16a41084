/*
 * Builds an alert from text set before it is shown and reports which button was pressed to the
 * listener. The setters only store values. onCreateDialog reads them when the dialog is built, so
 * later calls don't change a dialog that already exists.
 */
package com.albetix.phone.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A tip with a title, a message and two buttons, each told to its listener.
 */
public class TipDialog5 extends DialogFragment {
    /**
     * The left button is the alert's negative one, and the right button is its positive one.
     */
    public interface onClickListener {
        void onLeft();

        void onRight();
    }

    private String mTitle;
    private String mContact;
    private String mLeft;
    private String mRight;
    private onClickListener mOnClickListener;

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setContact(String contact) {
        mContact = contact;
    }

    public void setLeft(String left) {
        mLeft = left;
    }

    public void setRight(String right) {
        mRight = right;
    }

    public void setmOnClickListener(onClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A listener must be set before a button is pressed, since each click calls it directly.
        return new AlertDialog.Builder(requireContext())
                .setTitle(mTitle)
                .setMessage(mContact)
                .setNegativeButton(mLeft, (d, w) -> mOnClickListener.onLeft())
                .setPositiveButton(mRight, (d, w) -> mOnClickListener.onRight())
                .create();
    }
}
