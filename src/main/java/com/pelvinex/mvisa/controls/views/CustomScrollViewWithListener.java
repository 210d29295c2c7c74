package com.pelvinex.mvisa.controls.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A {@link ScrollView} implementation that provides a listener interface to indicate
 * its scroll position changes.
 */

public class CustomScrollViewWithListener extends ScrollView {

    private OnScrollListener mOnScrollListener;

    public CustomScrollViewWithListener(Context context) {
        super(context);
    }

    public CustomScrollViewWithListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollViewWithListener(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollChanged(int currentX, int currentY, int oldX, int oldY) {
        super.onScrollChanged(currentX, currentY, oldX, oldY);

        // The listener hears every change after the ScrollView has updated its own state; with
        // none set, changes are just dropped.
        if(mOnScrollListener != null)
            mOnScrollListener.onScrollChanged(this, currentX, currentY, oldX, oldY);
    }

    /**
     * Interface definition for a callback to be invoked when
     * scrolling position of this view is changed.
     */
    public interface OnScrollListener {

        /**
         * Called when the scroll position of this view changes.
         *
         * @param v View whose scroll position changed.
         * @param currentX Current horizontal scroll origin.
         * @param currentY Current vertical scroll origin.
         * @param oldX Previous horizontal scroll origin.
         * @param oldY Previous vertical scroll origin.
         */
        void onScrollChanged(View v, int currentX, int currentY, int oldX, int oldY);
    }

    /**
     * Register a callback to be invoked when this view's scroll position
     * changes.
     *
     * @param l The callback to be invoked.
     */
    public void setOnScrollListener(OnScrollListener l) {
        // Pass null to stop receiving callbacks.
        mOnScrollListener = l;
    }
}
