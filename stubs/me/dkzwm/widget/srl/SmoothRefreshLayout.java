// Stand-in for SmoothRefreshLayout (not served from a registry the build reaches): a frame whose
// refresh is started by autoRefresh() (or a pull, which it does not draw) and ended by
// refreshComplete(); only the members this project calls.
package me.dkzwm.widget.srl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SmoothRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefreshing();

        void onLoadingMore();
    }

    private OnRefreshListener listener;
    private boolean refreshing;

    public SmoothRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setEnableNoMoreData(boolean enable) {
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void autoRefresh() {
        if (refreshing) return;
        refreshing = true;
        if (listener != null) listener.onRefreshing();
    }

    public void refreshComplete() {
        refreshing = false;
    }
}
