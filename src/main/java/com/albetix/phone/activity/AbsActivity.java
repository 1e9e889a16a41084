/*
 * Gives every screen one start sequence. The screen is registered with ActivityUtils, its layout
 * is shown, mContext is set, and then the subclass's main() runs. It keeps a list of
 * LifeCycleListener objects that follow the screen's resume, pause and destroy, and it unregisters
 * the screen from ActivityUtils on destroy.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import com.albetix.phone.R;
import com.albetix.phone.databinding.ViewTitleTopBinding;
import com.albetix.phone.interfaces.LifeCycleListener;
import com.albetix.phone.utils.ActivityUtils;

/**
 * Base of the app's screens: shows getLayoutId(), then runs main().
 */
public abstract class AbsActivity extends AppCompatActivity {
    protected Context mContext;
    /**
     * Listeners are only ever added to this list, never removed, so each one stays called until
     * the screen is destroyed.
     */
    private final List<LifeCycleListener> mLifeCycleListeners = new ArrayList<>();

    protected abstract int getLayoutId();

    protected void main() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.getInstance().addActivity(this);
        setContentView(getLayoutId());
        // mContext is set after the layout is shown and before main(), so main() and the
        // subclasses can use both the views and the context.
        mContext = this;
        main();
    }

    /** Fills the view_title_top bar of the layout; its back button closes the screen. */
    public void setTitle(String title) {
        // The layout must include a view with the id viewTitleTop for this bind to work.
        ViewTitleTopBinding bar = ViewTitleTopBinding.bind(findViewById(R.id.viewTitleTop));
        bar.titleView.setText(title);
        bar.btnBack.setOnClickListener(v -> finish());
    }

    /** The listener is told of this screen's resume, pause and destroy. */
    public void addLifeCycleListener(LifeCycleListener listener) {
        mLifeCycleListeners.add(listener);
    }

    @Override
    protected void onResume() {
        // On resume, listeners run after the framework's resume. On pause and destroy, they run
        // before the framework's call, while the screen is still whole.
        super.onResume();
        for (LifeCycleListener listener : mLifeCycleListeners) {
            listener.onResume();
        }
    }

    @Override
    protected void onPause() {
        for (LifeCycleListener listener : mLifeCycleListeners) {
            listener.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        for (LifeCycleListener listener : mLifeCycleListeners) {
            listener.onDestroy();
        }
        // The screen leaves ActivityUtils only after its listeners have been told of the destroy.
        ActivityUtils.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
