/*
 * Hosts a VCircularIndicatorDrawable inside a plain View and drives its drawing. Layout sizes the
 * drawable to the whole view. Start and stop set a loading flag and run or cancel the drawable's
 * rotation animator. onDraw paints the drawable only while that flag is set. The drawable holds
 * this view as its container, so each animation frame invalidates this view and comes back through
 * onDraw.
 */
package com.pelvinex.mvisa.controls.progressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class VCircularActivityIndicator extends View {

    private VCircularIndicatorDrawable indicator;
    private boolean mIsLoading;

    //constructors
    public VCircularActivityIndicator(Context context) {
        super(context);
        init(context);
    }

    public VCircularActivityIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VCircularActivityIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        indicator = new VCircularIndicatorDrawable(context);
        // Without this link the drawable's invalidations would not reach this view, and the
        // spinner would not redraw on each frame.
        indicator.viewContainer = VCircularActivityIndicator.this;
    }

    /**
     * Set the meta data for this indicator view.
     * @param data - VCircularIndicatorMetaData
     */
    public void setVCircularIndicatorMetaData(VCircularIndicatorMetaData data) {
        if (indicator != null) {
            indicator.setVCircularIndicatorDrawableConfig(data);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // Bounds are in the view's own coordinates, so a view laid out from 10,20 to 110,100
            // gives the drawable 0,0 to 100,80.
            indicator.setBounds(0, 0, right - left, bottom - top);
        }
    }

    /**
     * Start the Loading animation
     */
    public void startLoadingAnimation() {
        mIsLoading = true;
        indicator.start();
        // The drawing cache is turned off while animating, so each frame is drawn fresh rather
        // than reused.
        setWillNotCacheDrawing(mIsLoading);
    }

    /**
     * Stop the Loading animation
     */
    public void stopLoadingAnimation() {
        mIsLoading = false;
        indicator.stop();
        setWillNotCacheDrawing(mIsLoading);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mIsLoading) {
            indicator.draw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }
}
