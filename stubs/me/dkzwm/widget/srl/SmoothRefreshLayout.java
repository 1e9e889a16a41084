// Stand-in for SmoothRefreshLayout (not served from a registry the build reaches): a frame whose
// refresh is started by autoRefresh() or by a downward drag while its content is at the top (a pull,
// which it does not draw), and ended by refreshComplete(); only the members this project calls.
package me.dkzwm.widget.srl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SmoothRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefreshing();

        void onLoadingMore();
    }

    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;

    public SmoothRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * An empty body in this stub, so the call has no effect; in SmoothRefreshLayout it sets the
     * no-more-data state.
     */
    public void setEnableNoMoreData(boolean enable) {
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                && event.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && getChildCount() > 0 && !getChildAt(0).canScrollVertically(-1)) {
            autoRefresh();
        }
        return super.dispatchTouchEvent(event);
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
