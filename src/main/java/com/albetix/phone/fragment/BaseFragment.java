package com.albetix.phone.fragment;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's pages.
 */
public class BaseFragment extends Fragment {
    /**
     * Starts a second back so the first click always passes: now minus -1000 is at least 1000.
     */
    private long mLastClickTime = -1000;

    /** Hides the keyboard that the view's window shows. */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** True for a click within a second of the last one that passed: that one is dropped. */
    public boolean noMoreClick2() {
        long now = SystemClock.elapsedRealtime();
        // Only a click that passes moves the mark. With clicks at 0, 500 and 1100 ms, the 500 is
        // dropped and the 1100 passes, being 1100 after the last pass.
        if (now - mLastClickTime < 1000) {
            return true;
        }
        mLastClickTime = now;
        return false;
    }
}
