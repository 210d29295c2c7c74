/*
 * Draws a rotating ring of two arcs that run counter-clockwise from the same start: a 290° accent
 * arc with a 270° arc drawn over it, so only the last 20° of accent shows as the moving head.
 * start() builds a looping 0 to 360 animator once, and each of its frames calls invalidateSelf,
 * which invalidates the container view when one is set. That view's redraw calls draw, which
 * rotates the canvas by the current value. Sizes come from dimension resources. Only the overlying
 * arc's colour can be changed after construction.
 */
package com.pelvinex.mvisa.controls.views;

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
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.pelvinex.mvisa.R;

public class AtomCircularIndicatorDrawable extends Drawable implements Animatable {
    private Paint mPaintAccent;
    private Paint mPaintWhite;
    private float mPadding;
    private RectF mBounds;
    private boolean mRunning = false;
    /**
     * Set by the hosting view so animation frames redraw it. When it is null, the Drawable's own
     * callback is used.
     */
    public View viewContainer;
    private ValueAnimator mRotAnimator;

    public AtomCircularIndicatorDrawable(Context context) {
        Resources localResources = context.getResources();

        mPaintAccent = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintAccent.setStyle(Paint.Style.STROKE);
        mPaintAccent.setColor(localResources.getColor(R.color.mvisa_sdk_text_color));
        mPaintAccent.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is four times the v_one_dp dimension, and both arcs share it.
        mPaintAccent.setStrokeWidth(4.0f * localResources.getDimension(R.dimen.v_one_dp));

        mPaintWhite = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintWhite.setStyle(Paint.Style.STROKE);
        mPaintWhite.setColor(localResources.getColor(R.color.v_default_indicator_tail));
        mPaintWhite.setStrokeCap(Paint.Cap.ROUND);
        mPaintWhite.setStrokeWidth(mPaintAccent.getStrokeWidth());

        // Padding is twice the atom_spacing_inner dimension and is subtracted from the ring
        // diameter.
        mPadding = 2.0f * localResources.getDimension(R.dimen.atom_spacing_inner);
    }

    /**
     * Changes only the overlying arc; the accent colour stays as loaded from resources.
     */
    public void setStrokeColor(int color) {
        mPaintWhite.setColor(color);
        invalidateSelf();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        float localStrokeWidth = mPaintAccent.getStrokeWidth();
        float localWidth = bounds.right - bounds.left;
        float localHeight = bounds.bottom - bounds.top;

        // Half of the stroke lies outside the arc path, so the full stroke width is subtracted to
        // keep it inside. Example: bounds 60×60, stroke 8 and padding 12 give a diameter of 40,
        // offsets of 10, and mBounds from 10,10 to 50,50.
        float localDiameter = Math.min(localWidth, localHeight) - mPadding - localStrokeWidth;
        float localOffsetX = 0.5f * (localWidth - localDiameter);
        float localOffsetY = 0.5f * (localHeight - localDiameter);

        mBounds = new RectF();
        mBounds.left = bounds.left + localOffsetX;
        mBounds.right = bounds.right - localOffsetX;
        mBounds.top = bounds.top + localOffsetY;
        mBounds.bottom = bounds.bottom - localOffsetY;
    }

    public void draw(Canvas canvas) {
        if (mPaintAccent == null) return;
        if (mBounds == null) return;
        if (mRotAnimator == null) return;
        canvas.save();

        float originX = 0.5f * canvas.getWidth();
        float originY = 0.5f * canvas.getHeight();
        float rotAngle = ((Float) mRotAnimator.getAnimatedValue()).floatValue();

        // Rotate the canvas while drawing the arcs, for animation
        canvas.rotate(rotAngle, originX, originY);
        canvas.drawArc(mBounds, 0.0f, -290f, false, mPaintAccent);
        // Negative sweeps run counter-clockwise. This arc covers 0 to -270°, leaving the accent
        // visible only from -270° to -290°.
        canvas.drawArc(mBounds, 0.0f, -270f, false, mPaintWhite);
        canvas.restore();
    }

    public void setAlpha(int alpha) {
        if (mPaintAccent != null) {
            mPaintAccent.setAlpha(alpha);
            mPaintWhite.setAlpha(alpha);
        }
    }

    /**
     * Colour filters are not applied to either paint.
     */
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return mPaintAccent == null ? 255 : mPaintAccent.getAlpha();
    }

    public void start() {
        if (isRunning()) return;
        mRunning = true;

        // Rotate the canvas continuously
        if (mRotAnimator == null) {
            mRotAnimator = ValueAnimator.ofFloat(0f, 360f);
            // One turn per second at constant speed, restarting at 0 with no end.
            mRotAnimator.setDuration(1000L);
            mRotAnimator.setRepeatMode(ValueAnimator.RESTART);
            mRotAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mRotAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    AtomCircularIndicatorDrawable.this.invalidateSelf();
                }
            });
            mRotAnimator.setInterpolator(new LinearInterpolator());
        }
        mRotAnimator.start();
    }

    public void invalidateSelf() {
        if (viewContainer != null) {
            viewContainer.invalidate();
        } else {
            super.invalidateSelf();
        }
    }

    public void stop() {
        if (!isRunning()) return;
        mRunning = false;
        mRotAnimator.cancel();
        invalidateSelf();
    }
    public boolean isRunning() {
        return mRunning;
    }
}
