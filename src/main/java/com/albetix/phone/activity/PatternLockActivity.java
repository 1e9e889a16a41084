/*
 * Blocks the app until the saved gesture is entered. main builds nine numbered dot buttons in the
 * grid, and each tap adds its digit to mGesture once. The confirm button passes the built string
 * to AppGestureLockManager.INSTANCE.checkGesture: a match finishes the screen, and a miss clears
 * the string and shows the wrong-gesture tip. Back moves the whole task behind instead of closing
 * the screen.
 */
package com.albetix.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import com.albetix.phone.AppGestureLockManager;
import com.albetix.phone.R;

/**
 * Asks for the saved gesture: the dots are tapped in order, and the screen closes on a match.
 */
public class PatternLockActivity extends AbsActivity {
    /**
     * Digits tapped so far, in order, each of 1 to 9 at most once, so the string is never longer
     * than nine.
     */
    private final StringBuilder mGesture = new StringBuilder();
    private TextView mTip;

    public static void startChecking(Activity activity) {
        activity.startActivity(new Intent(activity, PatternLockActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pattern_lock;
    }

    @Override
    protected void main() {
        mTip = findViewById(R.id.tip);
        GridLayout grid = findViewById(R.id.grid);
        // Dots are numbered 1 to 9, and the click handler reads the number back from the button's
        // text, so the label is the digit that gets added.
        for (int i = 1; i <= 9; i++) {
            Button dot = new Button(this);
            dot.setText(String.valueOf(i));
            dot.setOnClickListener(v -> onDot(((Button) v).getText().toString()));
            grid.addView(dot);
        }
        findViewById(R.id.btn_confirm).setOnClickListener(v -> confirm());
    }

    private void onDot(String dot) {
        // A dot already in the gesture is ignored: tapping 3, 5, 3 gives 35.
        if (mGesture.indexOf(dot) < 0) {
            mGesture.append(dot);
            mTip.setText(mGesture);
        }
    }

    private void confirm() {
        if (AppGestureLockManager.INSTANCE.checkGesture(mGesture.toString())) {
            finish();
        } else {
            // Cleared on a miss so the next try starts from an empty gesture.
            mGesture.setLength(0);
            mTip.setText(R.string.gesture_wrong);
        }
    }

    @Override
    public void onBackPressed() {
        // The lock is not skipped: back leaves the app instead.
        moveTaskToBack(true);
    }
}
