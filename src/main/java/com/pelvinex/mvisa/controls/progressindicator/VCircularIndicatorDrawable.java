/*
 * Draws a rotating ring inside a square fitted to the bounds: a long head arc with a shorter tail
 * arc painted over its start. Optional metadata replaces the colours, stroke width, padding, sweep
 * angles and rotation duration. start() builds a looping 0 to 360 animator once, and each of its
 * updates calls invalidateSelf, which invalidates the container view when one is set. That view's
 * redraw calls draw, which rotates the canvas by the animator's current value. draw paints nothing
 * until bounds have been set and start() has created the animator.
 */
package com.pelvinex.mvisa.controls.progressindicator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.pelvinex.mvisa.R;

public class VCircularIndicatorDrawable extends Drawable implements Animatable {
    private Paint mPaintTail;
    private Paint mPaintHead;
    private float mPadding;
    private RectF mBounds;
    /**
     * These defaults are kept unless the metadata gives a positive angle. With 45 and 290, the
     * tail covers 0 to 45° and the head shows from 45° to 290°.
     */
    private float mSweepAngleTail = 45.0F;
    private float mSweepAngleHead = 290.0F;
    private boolean mRunning;
    /**
     * Set by the hosting view. When it is null, invalidations go to the Drawable's own callback
     * instead.
     */
    public View viewContainer;
    private ValueAnimator mRotAnimator;
    /**
     * Kept so start() can read the duration, which is read only when the animator is first built.
     */
    private VCircularIndicatorMetaData metaData;

    public VCircularIndicatorDrawable(Context context) {
        Resources localResources = context.getResources();
        this.mRunning = false;
        this.mPaintTail = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mPaintTail.setStyle(Paint.Style.STROKE);
        this.mPaintTail.setColor(localResources.getColor(R.color.v_default_indicator_tail));
        this.mPaintTail.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 4dp converted to pixels for the display density, and the head copies it.
        this.mPaintTail.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics()));
        this.mPaintHead = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mPaintHead.setStyle(Paint.Style.STROKE);
        this.mPaintHead.setColor(localResources.getColor(R.color.v_default_card_art_color));
        this.mPaintHead.setStrokeCap(Paint.Cap.ROUND);
        this.mPaintHead.setStrokeWidth(this.mPaintTail.getStrokeWidth());
        this.mPadding = 0.0F;
    }

    /**
     * Set the indicator drawable configuration specified by the metaData
     * @param metaData - VCircularIndicatorMetaData with values configured by the user
     */
    public void setVCircularIndicatorDrawableConfig(VCircularIndicatorMetaData metaData) {
        if (metaData != null) {
            this.metaData = metaData;
            mPaintHead.setColor(metaData.getHeadColor());
            mPaintTail.setColor(metaData.getTailColor());
            // A width of zero or less keeps the current width. The tail is then matched so both
            // arcs stay equally thick.
            mPaintHead.setStrokeWidth(metaData.getStrokeWidth() > 0 ? metaData.getStrokeWidth() : mPaintTail.getStrokeWidth());
            mPaintTail.setStrokeWidth(mPaintHead.getStrokeWidth());
            // Colours and padding are taken as given, so an unset colour of 0 makes that arc
            // transparent. New padding or stroke width changes the ring size only at the next
            // bounds change, because mBounds is computed in onBoundsChange.
            mPadding = (float) metaData.getCanvasPadding();
            mSweepAngleTail = metaData.getSweepAngleTail() > 0 ? metaData.getSweepAngleTail() : mSweepAngleTail;
            mSweepAngleHead = metaData.getSweepAngleHead() > 0 ? metaData.getSweepAngleHead() : mSweepAngleHead;

            invalidateSelf();
        }
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        float localStrokeWidth = this.mPaintTail.getStrokeWidth();
        float localWidth = bounds.right - bounds.left;
        float localHeight = bounds.bottom - bounds.top;
        // Half of the stroke lies outside the arc path, so the full stroke width is subtracted to
        // keep it inside the bounds. Example: bounds 100×80, stroke 4 and padding 0 give a
        // diameter of 76, offsets of 12 and 2, and mBounds from 12,2 to 88,78.
        float localDiameter = Math.min(localWidth, localHeight) - this.mPadding - localStrokeWidth;
        float localOffsetX = 0.5F * (localWidth - localDiameter);
        float localOffsetY = 0.5F * (localHeight - localDiameter);

        this.mBounds = new RectF();
        this.mBounds.left = (bounds.left + localOffsetX);
        this.mBounds.right = (bounds.right - localOffsetX);
        this.mBounds.top = (bounds.top + localOffsetY);
        this.mBounds.bottom = (bounds.bottom - localOffsetY);
    }

    public void draw(Canvas canvas) {
        if (this.mPaintTail == null) return;
        if (this.mBounds == null) return;
        if (this.mRotAnimator == null) return;
        canvas.save();

        float originX = 0.5F * canvas.getWidth();
        float originY = 0.5F * canvas.getHeight();
        float rotAngle = ((Float) this.mRotAnimator.getAnimatedValue()).floatValue();

        // Rotating about the canvas centre spins both arcs together, and restore() undoes the
        // rotation for later drawing.
        canvas.rotate(rotAngle, originX, originY);
        canvas.drawArc(this.mBounds, 0.0F, mSweepAngleHead, false, this.mPaintHead);
        // The tail is drawn second, so it covers the head's first mSweepAngleTail degrees.
        canvas.drawArc(this.mBounds, 0.0F, mSweepAngleTail, false, this.mPaintTail);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        if (this.mPaintTail != null) {
            this.mPaintTail.setAlpha(alpha);
            this.mPaintHead.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (this.mPaintTail != null) {
            this.mPaintTail.setColorFilter(colorFilter);
            this.mPaintHead.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return this.mPaintTail == null ? 255 : this.mPaintTail.getAlpha();
    }

    @Override
    public void start() {
        if (this.isRunning()) return;
        this.mRunning = true;

        if (this.mRotAnimator == null) {

            this.mRotAnimator = ValueAnimator.ofFloat(0F, 360F);

            // The metadata duration is used only when it is positive; otherwise one turn takes
            // 1200 ms.
            long duration = metaData != null && metaData.getAnimDuration() > 0 ? metaData.getAnimDuration() : 1200L;
            this.mRotAnimator.setDuration(duration);
            this.mRotAnimator.setRepeatMode(ValueAnimator.RESTART);
            this.mRotAnimator.setRepeatCount(ValueAnimator.INFINITE);
            this.mRotAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    VCircularIndicatorDrawable.this.invalidateSelf();
                }
            });
            // A linear, endlessly restarting animation turns the ring at constant speed with no
            // pause at 360°.
            this.mRotAnimator.setInterpolator(new LinearInterpolator());
        }
        // Also reached when the animator already exists, which restarts it after stop().
        mRotAnimator.start();
    }

    @Override
    public void invalidateSelf() {
        if (viewContainer != null) {
            viewContainer.invalidate();
        } else {
            super.invalidateSelf();
        }
    }

    @Override
    public void stop() {
        if (!this.isRunning()) return;
        this.mRunning = false;
        this.mRotAnimator.cancel();
        // This final invalidate lets the container redraw in the stopped state.
        this.invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return this.mRunning;
    }
}
