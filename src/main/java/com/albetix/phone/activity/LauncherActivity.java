package com.albetix.phone.activity;

import android.content.Intent;

import com.albetix.phone.R;

/**
 * The launcher screen: opens the main screen.
 */
public class LauncherActivity extends AbsActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void main() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
