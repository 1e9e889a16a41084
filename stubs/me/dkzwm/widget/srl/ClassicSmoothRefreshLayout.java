// Stand-in for SmoothRefreshLayout's classic variant: the same layout (its header is not drawn).
package me.dkzwm.widget.srl;

import android.content.Context;
import android.util.AttributeSet;

public class ClassicSmoothRefreshLayout extends SmoothRefreshLayout {
    public ClassicSmoothRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
