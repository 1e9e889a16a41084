package com.albetix.phone.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.albetix.phone.R;
import com.albetix.phone.databinding.ViewTitleTopBinding;
import com.albetix.phone.utils.ActivityUtils;

/**
 * Base of the app's screens: shows getLayoutId(), then runs main().
 */
public abstract class AbsActivity extends AppCompatActivity {
    protected Context mContext;

    protected abstract int getLayoutId();

    protected void main() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.getInstance().addActivity(this);
        setContentView(getLayoutId());
        mContext = this;
        main();
    }

    /** Fills the view_title_top bar of the layout; its back button closes the screen. */
    public void setTitle(String title) {
        ViewTitleTopBinding bar = ViewTitleTopBinding.bind(findViewById(R.id.viewTitleTop));
        bar.titleView.setText(title);
        bar.btnBack.setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        ActivityUtils.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
