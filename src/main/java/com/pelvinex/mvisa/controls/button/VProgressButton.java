package com.pelvinex.mvisa.controls.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.core.view.ViewCompat;

import com.pelvinex.mvisa.R;

import java.util.Arrays;

public class VProgressButton extends VPrimaryButton {

    /**
     * Top of the Drawable level range; the animation alpha from 0 to 1 maps onto a level from 0 to
     * 10000.
     */
    private static final int MAX_LEVEL = 10000;
    private static final long PROGRESS_ROTATE_DURATION = 1200L;

    private Drawable loadingDrawable;
    private Drawable[] oldCompoundDrawables;
    private String buttonText;
    private Animation animation;
    private Transformation transformation;
    private boolean hasAnimation;
    private boolean loading;
    private boolean mShouldStartAnimationDrawable;

    public VProgressButton(Context context) {
        // With no attributes, init falls back to the default loading drawable.
        super(context);
        init(context, null);
    }

    public VProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void disableLoadingState() {
        //restore old drawable icons if it exists.
        if (oldCompoundDrawables != null) {
            // Indices 0 to 3 are start/left, top, end/right and bottom, in the order
            // getCompoundDrawables returns them.
            setCompoundDrawablesWithIntrinsicBounds(oldCompoundDrawables[0], oldCompoundDrawables[1], oldCompoundDrawables[2], oldCompoundDrawables[3]);
        }
        //restore old button text.
        setText(buttonText);
    }

    private void enableLoadingState() {
        // The array is copied before the drawables are cleared, so the copy still holds the old
        // icons for restoring.
        oldCompoundDrawables = Arrays.copyOf(getCompoundDrawables(), 4);
        //set empty compound drawables.
        setCompoundDrawables(null, null, null, null);
        // The label is saved before it is cleared. Calling this twice without disabling in between
        // saves the empty text and loses the label.
        buttonText = getText().toString();
        //set text to empty.
        setText("");
    }

    /**
     * This gets the attributes and styles set in the style file.
     * First, we check if a custom loading drawable exists, if exists, we render that. Otherwise, we use the
     * default progress drawable.
     * @param context : the application/activity context.
     * @param attrs :the attributes we set in the style file.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.VProgressButton);
            if (a.hasValue(R.styleable.VProgressButton_loadingDrawable)) {
                loadingDrawable = a.getDrawable(R.styleable.VProgressButton_loadingDrawable);
            } else {
                loadingDrawable = getResources().getDrawable(R.drawable.primary_loading_indicator);
            }
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
        // Seeds buttonText so disableLoadingState has text to restore even without an earlier
        // enable.
        buttonText = getText().toString();
        //customize the attributes for the loadingDrawable.
        if (loadingDrawable != null) {
            loadingDrawable.setBounds(0, 0, loadingDrawable.getIntrinsicWidth(),
                    loadingDrawable.getIntrinsicHeight());
            // The button redraws the drawable's frames (see verifyDrawable).
            loadingDrawable.setCallback(this);
            // An Animatable drawable runs its own animation; other drawables are cycled through
            // levels by this AlphaAnimation.
            if (!(loadingDrawable instanceof Animatable)) {
                animation = new AlphaAnimation(0f, 1f);
                animation.setRepeatMode(Animation.RESTART);
                animation.setRepeatCount(Animation.INFINITE);
                animation.setDuration(PROGRESS_ROTATE_DURATION);
                animation.setInterpolator(new AccelerateInterpolator(0.8f));
                animation.setStartTime(Animation.START_ON_FIRST_FRAME);
                hasAnimation = true;
                transformation = new Transformation();
            }
        }
    }

    /**
     * Draws loadingDrawable on the center of the button.
     * @param canvas: draws loadingDrawable onto canvas.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (loadingDrawable == null || !loading) {
            return;
        }

        canvas.save();

        // Centres the drawable. For a 200 px wide button and a 40 px drawable, translateX is 100 -
        // 20 = 80.
        int translateX = (getWidth() / 2) - (loadingDrawable.getMinimumWidth() / 2);
        int translateY = (getHeight() / 2) - (loadingDrawable.getMinimumHeight() / 2);
        // Translation is used because the bounds were set at the origin in init; save and restore
        // undo it for later drawing.
        canvas.translate(translateX, translateY);
        loadingDrawable.draw(canvas);
        canvas.restore();
        // need to build onto the final frame
        long drawingTime = getDrawingTime();
        if (hasAnimation) {
            animation.getTransformation(drawingTime, transformation);
            // The alpha from the transformation is used only as a 0 to 1 progress value, not as
            // transparency.
            float scale = transformation.getAlpha();
            int level = (int) (scale * MAX_LEVEL);
            loadingDrawable.setLevel(level);
            // Schedules the next frame so the level keeps changing while loading.
            ViewCompat.postInvalidateOnAnimation(this);
        }
        if (mShouldStartAnimationDrawable && loadingDrawable instanceof Animatable) {
            ((Animatable) loadingDrawable).start();
            mShouldStartAnimationDrawable = false;
        }
    }

    /**
     * Sets the loading indicator.
     * @param isloading: whether the loading indicator is shown.
     */
    private void setLoadingState(boolean isloading) {
        if (isloading) {
            enableLoadingState();
        } else {
            disableLoadingState();
        }

        // The flag is set after the text change; the loading indicator is drawn only when this is
        // true.
        this.loading = isloading;
        this.mShouldStartAnimationDrawable = isloading;
        if (!isloading && loadingDrawable instanceof Animatable) {
            ((Animatable) loadingDrawable).stop();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == loadingDrawable || super.verifyDrawable(who);
    }

    /**
     * Enables and disables the loading indicator based on the isLoading flag.
     * @param isLoading: a boolean status for the application whether it's loading or not loading.
     */
    @Override
    public void handleLoadingIndicator(boolean isLoading) {
        // Runs after the parent disables the root view's controls, then swaps the label for the
        // indicator.
        super.handleLoadingIndicator(isLoading);
        setLoadingState(isLoading);
    }
}
