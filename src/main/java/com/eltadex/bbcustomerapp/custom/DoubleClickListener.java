/*
 * Click listener that splits clicks by timing: a click under 300 ms after the previous one goes to
 * onDoubleClick, any other to onSingleClick.
 */
package com.eltadex.bbcustomerapp.custom;

import android.view.View;

abstract public class DoubleClickListener implements View.OnClickListener {

    private static final long DOUBLE_CLICK_TIME_DELTA = 300;//milliseconds

    public long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
            onDoubleClick(v);
        } else {
            onSingleClick(v);
        }
        // Every click resets the timer, so clicks at 0, 200 and 400 ms give single, double,
        // double.
        lastClickTime = clickTime;
    }

    public abstract void onSingleClick(View v);

    public abstract void onDoubleClick(View v);
}
