package com.albetix.phone.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.albetix.phone.R;

/**
 * The game page's floating menu: new address, home, exchange, customer service and charge.
 */
public class AttachWebViewButton extends LinearLayout {
    /**
     * Ids in the inflated layout that share one listener. Each must exist there, or findViewById
     * returns null and setOnClickEvent throws.
     */
    private static final int[] ITEMS = {R.id.imgBtnRotationScreen, R.id.imgBtnBackHome, R.id.imgForwardExchange, R.id.imgContact, R.id.imgForwardCharge};

    public AttachWebViewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_attach_web_button, this, true);
    }

    /** Each menu item's tap goes to the listener. */
    public void setOnClickEvent(View.OnClickListener listener) {
        for (int id : ITEMS) {
            findViewById(id).setOnClickListener(listener);
        }
    }

    /** Turns the new-address item once round while the new address loads. */
    public void rotationTorefrshScreen() {
        // rotationBy adds to the current angle, so each call turns a further full 360 degrees over
        // 500 ms.
        findViewById(R.id.imgBtnRotationScreen).animate().rotationBy(360).setDuration(500).start();
    }
}
