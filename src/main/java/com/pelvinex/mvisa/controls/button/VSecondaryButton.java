package com.pelvinex.mvisa.controls.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.pelvinex.mvisa.R;

/**
 * Creates all secondary buttons in the application.
 * *icons can be written as drawables or as an alphabet e.g('k') can be assigned to the button.
 */
public class VSecondaryButton extends RelativeLayout implements VSecondaryButtonView {

    private TypedArray mTypedArray;
    private Drawable mIcon;
    private RelativeLayout mBackground;
    private TextView mTextView;
    private ImageView mImageView;
    public boolean isIconVisible;
    public boolean isTextVisible;
    private Context mContext;
    private int backgroundColorDefault;
    private int backgroundColorPressed;
    private int textColor;
    public boolean isLargeIcon;
    public int transparentColor;
    private boolean enabled = true;

    public VSecondaryButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        Resources.Theme theme = context.getTheme();
        // The typed array stays open until the end of initialize, which recycles it; initialize
        // must run only once.
        mTypedArray = theme.obtainStyledAttributes(attrs, R.styleable.VSecondaryButton, 0, 0);
        initialize();
    }

    public VSecondaryButton(Context context) {
        // Passes null attrs, so every style attribute falls back to its default.
        this(context, null);
        mContext = context;
    }

    private void initialize() {
        inflate(mContext, R.layout.v_secondary_button_view, this);

        mImageView = findViewById(R.id.button_icon);
        mTextView = findViewById(R.id.button_text);
        mBackground = findViewById(R.id.button_background);

        transparentColor = ColorUtils.setAlphaComponent(getResources().getColor(R.color.v_secondary_button_default), getResources().getInteger(R.integer.transparent));
        backgroundColorDefault = mTypedArray.getColor(R.styleable.VSecondaryButton_buttonIconBackgroundDefaultColor, transparentColor);
        textColor = mTypedArray.getColor(R.styleable.VSecondaryButton_buttonTextColor, getResources().getColor(R.color.v_button_text));

        setButtonContents(mTypedArray.getDrawable(R.styleable.VSecondaryButton_buttonIcon), mTypedArray.getString(R.styleable.VSecondaryButton_buttonText));
        // The large icon and large icon text are applied after setButtonContents, so either one
        // turns the button into a large icon button.
        setLargeIcon(mTypedArray.getDrawable(R.styleable.VSecondaryButton_largeIcon));
        setLargeIconText(mTypedArray.getString(R.styleable.VSecondaryButton_largeIconText));

        // isTextVisible was set by the calls above, so the pressed color falls back to a different
        // default for icon-only buttons.
        if (isTextVisible) {
            backgroundColorPressed = mTypedArray.getColor(R.styleable.VSecondaryButton_buttonIconBackgroundPressedColor, getResources().getColor(R.color.v_secondary_button_pressed));
        } else {
            backgroundColorPressed = mTypedArray.getColor(R.styleable.VSecondaryButton_buttonIconBackgroundPressedColor, getResources().getColor(R.color.v_secondary_button_icon_only_pressed));
        }

        setButtonUI(backgroundColorDefault, backgroundColorPressed, textColor);
        mTypedArray.recycle();
    }

    /**
     * Sets the icon and text for the button.
     * @param buttonLabel :label of the button.
     */
    public void setUpLayout(String buttonLabel) {
        // Ends in one of five layouts, chosen by the first true flag in the order: icon with text,
        // icon only, text only, large icon, neither.
        invalidate();
        requestLayout();

        //if the button has an icon and a label, set a rounded background and adjust the margin and text height.
        if (isIconVisible && isTextVisible) {
            mBackground.setBackground(getResources().getDrawable(R.drawable.v_secondary_button_default));
            float density = mContext.getResources().getDisplayMetrics().density;
            RelativeLayout.LayoutParams backgroundLayoutParams = (RelativeLayout.LayoutParams) mBackground.getLayoutParams();
            // Top margin of 10 dp converted to pixels; at density 2.0 this gives 20 px.
            backgroundLayoutParams.setMargins(0, (int) (10 * density), 0, 0);
            mBackground.setLayoutParams(backgroundLayoutParams);
            RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) mTextView.getLayoutParams();
            textLayoutParams.height =
                    (int) getResources().getDimension(R.dimen.v_secondary_button_text_height);
            mTextView.setLayoutParams(textLayoutParams);
            mTextView.setText(buttonLabel);
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP.
            mTextView.setTextSize(2, getResources().getInteger(R.integer.text_icon_size));

            mBackground.setVisibility(View.VISIBLE);
            mTextView.setVisibility(View.VISIBLE);

        }
        //if a button has only an icon, set a rounded transparent background
        else if (isIconVisible) {
            mBackground.setBackground(getResources().getDrawable(R.drawable.v_secondary_button_icon_only_background));
            // The icon-only background starts at the transparent alpha; dispatchTouchEvent raises
            // it to opaque while touched.
            mBackground.getBackground().mutate().setAlpha(getResources().getInteger(R.integer.transparent));
            mTextView.setVisibility(View.GONE);
            mBackground.setVisibility(View.VISIBLE);
        }

        //if button has only text
        else if (isTextVisible) {
            RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) mTextView.getLayoutParams();
            textLayoutParams.height =
                    (int) getResources().getDimension(R.dimen.v_secondary_button_text_only_height);
            mTextView.setLayoutParams(textLayoutParams);
            mTextView.setTextSize(2, getResources().getInteger(R.integer.text_only_size));
            mTextView.setText(buttonLabel);
            mTextView.setVisibility(View.VISIBLE);
            mBackground.setVisibility(View.GONE);
        }
        //if the rendered is a large icon, show the large background and the label if there is no icon.
        else if (isLargeIcon) {
            mBackground.setBackground(getResources().getDrawable(R.drawable.v_large_icon_background));
            // Needs isLargeIcon to be true already, because changeBackgroundColor only tints when
            // an icon flag is set.
            changeBackgroundColor(backgroundColorDefault);
            mBackground.setVisibility(View.VISIBLE);
            if (buttonLabel == null) {
                mTextView.setVisibility(View.GONE);
            } else if (mIcon == null) {
                mTextView.setText(buttonLabel);
                mImageView.setVisibility(View.GONE);
                mTextView.setVisibility(View.VISIBLE);
            }
        }

        //button has no icon nor text
        else {
            mBackground.setVisibility(View.GONE);
            mTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the icon in default button state.
     * This will be changed depending on whether the button has been selected or not.
     */
    private void setDefaultButtonIconStateList() {
        // The disabled drawable is a separate copy of mIcon, so its alpha does not change mIcon.
        Drawable disabledIcon = mIcon.getConstantState().newDrawable(getResources()).mutate();
        disabledIcon.setAlpha(getResources().getInteger(R.integer.v_secondary_button_alpha_disabled));
        StateListDrawable states = new StateListDrawable();
        // Entries are checked in order. The empty state matches everything, so the disabled entry
        // after it is never chosen.
        states.addState(new int[]{android.R.attr.state_selected}, mIcon);
        states.addState(new int[]{android.R.attr.state_pressed}, mIcon);
        states.addState(new int[]{}, mIcon);
        states.addState(new int[]{-android.R.attr.state_enabled}, disabledIcon);
        mImageView.setImageDrawable(states);
    }

    /**
     * This colors the button text when pressed or not pressed.
     * @param mainColor : original text color.
     */
    private void setDefaultButtonTextStateList(int mainColor) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected}, // selected
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_enabled},
                new int[]{} // Default
        };

        // The colors line up with the states above by index; the disabled entry keeps the RGB but
        // uses the disabled alpha.
        int[] colors = new int[]{
                mainColor,
                mainColor,
                ColorUtils.setAlphaComponent(mainColor, getResources().getInteger(R.integer.v_secondary_button_alpha_disabled)),
                mainColor
        };

        int pressedColor = ColorUtils.setAlphaComponent(mainColor, getResources().getInteger(R.integer.v_secondary_button_alpha_pressed));

        // Only text-only buttons dim their text when pressed or selected; buttons with icons keep
        // the main color.
        if (!isIconVisible && isTextVisible) {
            colors[0] = pressedColor;
            colors[1] = pressedColor;
        }

        ColorStateList buttonTextColorList = new ColorStateList(states, colors);
        mTextView.setTextColor(buttonTextColorList);
    }

    /**
     * This adds a drawable icon and a label onto the button.
     * @param icon :the icon drawable.
     * @param text :the text rendered on the button.
     */
    @Override
    public void setButtonContents(Drawable icon, String text) {
        // All flags are reset first, so a null icon and empty text give the layout with neither
        // icon nor text.
        isIconVisible = false;
        isTextVisible = false;
        isLargeIcon = false;

        if (icon != null) {
            mIcon = icon;
            isIconVisible = true;
            setDefaultButtonIconStateList();
        } else {
            mIcon = null;
        }

        // An empty string counts as no text.
        if (text != null && !text.isEmpty()) {
            isTextVisible = true;
            setDefaultButtonTextStateList(textColor);
        }

        setUpLayout(text);
    }

    /**
     * This changes and renders a normal button into a large  icon button.
     * @param icon : the large icon.
     */
    @Override
    public void setLargeIcon(Drawable icon) {

        if (icon != null) {
            isLargeIcon = true;
            isTextVisible = false;
            isIconVisible = false;
            mIcon = icon;
            setDefaultButtonIconStateList();
            setUpLayout(null);
        }
    }

    /**
     * This attaches a label/text to the icon we create in a larger icon button.
     * @param label : the text button.
     */
    @Override
    public void setLargeIconText(String label) {
        if (label != null && !label.isEmpty()) {
            isLargeIcon = true;
            isTextVisible = false;
            isIconVisible = false;
            // From here on, mTextView points to the large icon label view, so later text, color
            // and size calls act on it.
            mTextView = findViewById(R.id.large_icon_text);
            mIcon = null;
            setUpLayout(label);
        }
    }

    /**
     * This colors and brands the button UI.
     * @param backgroundColor : the color in the button background.
     * @param pressedBackgroundColor : the background color that changes depending on the users action of pressing the
     * button.
     * @param textColor : the text color of the button.
     */
    @Override
    public void setButtonUI(int backgroundColor, int pressedBackgroundColor, int textColor) {

        backgroundColorDefault = backgroundColor;
        backgroundColorPressed = pressedBackgroundColor;
        changeBackgroundColor(backgroundColorDefault);

        this.textColor = textColor;
        // Can be called from initialize before any text view is found; the null check covers that
        // case.
        if (mTextView != null) {
            setDefaultButtonTextStateList(textColor);
        }
    }

    /**
     * This retrieves text from text view.
     * @return : the button text.
     */
    @Override
    public String getText() {
        if (mTextView != null) {
            // The cast needs the text to be a plain String; styled text would throw here.
            return (String) mTextView.getText();
        }
        return null;
    }

    /**
     * This sets the text size of the button text in sp.
     * @param size : the text size.
     */
    @Override
    public void setTextSize(float size) {
        if (mTextView != null) {
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * This enables and disables button status.
     * @param enabled whether the button is enabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.enabled = enabled;
        if (enabled) {
            // Assumes initialize has already found both child views.
            mTextView.setEnabled(true);
            mImageView.setEnabled(true);
            mImageView.setAlpha(getResources().getInteger(R.integer.opaque));
        } else {
            mTextView.setEnabled(false);
            mImageView.setEnabled(false);
            mImageView.setAlpha(getResources().getInteger(R.integer.v_secondary_button_alpha_disabled));
        }
    }

    /**
     * This set the changed background color onto the button
     * @param newBackgroundColor the new background color.
     */
    private void changeBackgroundColor(int newBackgroundColor) {
        if (isIconVisible || isLargeIcon) {
            // The cast needs the current background to be a GradientDrawable.
            GradientDrawable gradientDrawable = (GradientDrawable) mBackground.getBackground().mutate();
            gradientDrawable.setColor(newBackgroundColor);
        }
    }

    /**
     * Switches the background between pressed and default colors as the user touches the button.
     * @param ev the touch event.
     * @return system events & action.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The touch reaches children and this layout's own onTouchEvent through
        // super.dispatchTouchEvent below.
        int action = ev.getAction();

        if (enabled) {
            if (isLargeIcon || isIconVisible) {
                switch (action) {
                    // The pressed color is set on move, not on down, so a tap with no movement may
                    // not show it. Cancel does not reset the color.
                    case MotionEvent.ACTION_MOVE:  {
                        if (!isTextVisible && isIconVisible) {
                            mBackground.getBackground().setAlpha(getResources().getInteger(R.integer.opaque));
                        }
                        changeBackgroundColor(backgroundColorPressed);
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        if (!isTextVisible && isIconVisible) {
                            mBackground.getBackground().setAlpha(getResources().getInteger(R.integer.transparent));
                        }
                        changeBackgroundColor(backgroundColorDefault);
                        break;
                    }
                }
            }
        }
        // The event is still sent to the children, whatever the state above.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * This applies a text style to the button text.
     * @param typeface the typeface to apply.
     */
    @Override
    public void setTypeface(Typeface typeface) {
        if (mTextView != null) {
            mTextView.setTypeface(typeface);
        }
    }
}
