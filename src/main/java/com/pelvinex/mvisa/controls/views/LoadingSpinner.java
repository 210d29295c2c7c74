/*
 * Hosts an AtomCircularIndicatorDrawable in a View. Layout gives the drawable the view's size.
 * Start and stop set a loading flag and run or cancel its animator. onDraw paints the drawable
 * only while the flag is set. The drawable holds this view as its container, so each animation
 * frame invalidates this view.
 */
package com.pelvinex.mvisa.controls.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * This class draws and handles animation for the continuous loading indicator view
 */
public class LoadingSpinner extends View {

    private AtomCircularIndicatorDrawable indicator;
    private boolean mIsShowingLoading;

    public LoadingSpinner(Context context) {
        super(context);
        prep(context);
    }

    public LoadingSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        prep(context);
    }

    public LoadingSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        prep(context);
    }

    private void prep(Context context) {
        indicator = new AtomCircularIndicatorDrawable(context);
        indicator.viewContainer = LoadingSpinner.this;
    }

    /**
     * Recolours the arc that lies over the accent arc.
     */
    public void setIndicatorColor(int color) {
        if (indicator != null) {
            indicator.setStrokeColor(color);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // Bounds start at 0,0 because the drawable is drawn in this view's own coordinates.
            indicator.setBounds(0, 0, right - left, bottom - top);
        }
    }

    /**
     * Start the Loading animation
     */
    public void startLoadingAnimation() {
        mIsShowingLoading = true;
        indicator.start();
        // The drawing cache is disabled while loading, so every frame is redrawn rather than
        // reused.
        setWillNotCacheDrawing(mIsShowingLoading);
    }

    /**
     * Stop the Loading animation
     */
    public void stopLoadingAnimation() {
        mIsShowingLoading = false;
        indicator.stop();
        setWillNotCacheDrawing(mIsShowingLoading);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mIsShowingLoading) {
            indicator.draw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }
}
