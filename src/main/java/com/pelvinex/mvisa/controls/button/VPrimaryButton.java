package com.pelvinex.mvisa.controls.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.pelvinex.mvisa.R;

/**
 * Handles all functionalities related to the primary button (Normal and Progress)
 */
public class VPrimaryButton extends Button implements View.OnClickListener,
        VPrimaryButtonView {

    private Context mContext;
    private int mDefaultBackgroundColor;
    private int mPressBackgroundColor;
    private View.OnClickListener mOnClickListener;

    public VPrimaryButton(Context context) {
        this(context, null);
    }

    public VPrimaryButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VPrimaryButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCustomParam(context, attrs);
    }

    private void initCustomParam(Context context, AttributeSet attrs) {
        this.mContext = context;
        TypedArray a = null;
        try {
            a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VPrimaryButton, 0, 0);
            mDefaultBackgroundColor = a.getColor(R.styleable.VPrimaryButton_defaultBackgroundColor, getResources().getColor(R.color.default_primary));
            mPressBackgroundColor = a.getColor(R.styleable.VPrimaryButton_pressBackgroundColor, getResources().getColor(R.color.v_secondary_button_pressed));
        } finally {
            if (a != null) {
                a.recycle();
            }
        }

        setGravity(Gravity.CENTER);
        setMinHeight((int) getResources().getDimension(R.dimen.v_primary_btn_min_height));

        setAllCaps(true);

        // The background must be built after both colors are read; when disabled only the flat
        // default color is set, so there is no pressed state.
        adjustColorState(isEnabled());
        // Runs after the style has applied any XML text color, so the disabled entry is derived
        // from that color.
        setTextStateList();
        // Delegate onTouchEvent to only one OnClickListener.
        super.setOnClickListener(this);
    }

    /**
     * Override textColor function to set new textColor to text state list.
     */
    @Override
    public void setTextColor(int defaultColor) {

        // The int overload only sets one color; calling setTextStateList again rebuilds the
        // disabled entry from the new default color.
        super.setTextColor(defaultColor);
        setTextStateList();
    }

    private void setTextStateList() {
        // The default color is read before the list is replaced; the disabled entry keeps its RGB
        // with the alpha from alpha_disabled.
        int defaultColor = getTextColors().getDefaultColor();
        defaultColor = ColorUtils.setAlphaComponent(defaultColor, getResources().getInteger(R.integer.alpha_disabled));
        // The empty state set matches everything, so the disabled entry must come first or it
        // would never be chosen.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{}  //default
        };

        int[] colors = new int[]{
                defaultColor,
                getTextColors().getDefaultColor(),
        };
        ColorStateList myList = new ColorStateList(states, colors);

        // This calls the ColorStateList overload, not the overridden int one, so it does not
        // recurse.
        setTextColor(myList);
    }

    /**
     * With this function, the button background changes color depending on whether it is pressed.
     *
     * @param defaultBackgroundColor : background color in default state.
     * @param pressBackgroundColor : background color in pressed state.
     */
    private void setBackgroundColorStateList(int defaultBackgroundColor, int pressBackgroundColor) {

        mDefaultBackgroundColor = defaultBackgroundColor;
        mPressBackgroundColor = pressBackgroundColor;

        // The pressed state must be added before the empty catch-all, which matches every state.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(mPressBackgroundColor));
        drawable.addState(new int[]{}, new ColorDrawable(mDefaultBackgroundColor));
        setBackground(drawable);
    }

    /**
     * This function allows to set the background color for rendered button via XML layout file.
     *
     * @param defaultBackgroundColor,pressBackgroundColor: Apply this color to rendered button.
     */
    @Override
    public void setBackgroundColor(int defaultBackgroundColor, int pressBackgroundColor) {

        // Only stores the colors and reapplies them for the current enabled state; a later
        // setEnabled does not rebuild the background.
        mDefaultBackgroundColor = defaultBackgroundColor;
        mPressBackgroundColor = pressBackgroundColor;
        adjustColorState(isEnabled());
    }

    /**
     * This is an overridable method to be set from external and executes when the user taps button.
     *
     * @param l: User states the action
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is kept here instead of on the view, because the view's own listener is
        // always this instance.
        mOnClickListener = l;
    }

    /**
     * This captures click event and forwards it to the listener set via setOnClickListener.
     *
     * @param (View v : the view that is clicked.)
     */
    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
    }


    /**
     * Disable all child view controls in the current container.
     *
     * @param container The current parent container.
     * @param enable    The value of enable flag.
     */
    public void enableDisableViewControls(ViewGroup container, boolean enable) {
        // A null container is a no-op. ViewGroups are searched recursively; only TextView leaves,
        // which include Button, are toggled.
        if (container != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child instanceof ViewGroup) {
                    enableDisableViewControls((ViewGroup) child, enable);
                } else if (child instanceof TextView) {
                    child.setEnabled(enable);
                    child.setClickable(enable);
                }
            }
        }
    }

    /**
     * Disables the view controls of the root view while loading and enables them otherwise.
     */
    @Override
    public void handleLoadingIndicator(boolean isLoading) {
        // Disables every text control in the whole window, including this button, not only its
        // parent.
        ViewGroup container = (ViewGroup) getRootView();
        enableDisableViewControls(container, !isLoading);
    }

    private void adjustColorState(boolean enabled) {
        if (enabled) {
            setBackgroundColorStateList(mDefaultBackgroundColor, mPressBackgroundColor);
        } else {
            setBackgroundColor(mDefaultBackgroundColor);
        }
    }
}
