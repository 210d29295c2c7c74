/*
 * An EditText that shows a clear icon in its right compound-drawable slot while it holds text, and
 * tints its background underline. Setup reads the icon and colors from styled attributes, then
 * registers this object as the platform touch and focus listener through super. The public
 * setOnTouchListener and setOnFocusChangeListener overrides only store the caller's listeners, and
 * these are forwarded to afterwards. Every text change goes to the presenter, which records
 * whether the icon is enabled and calls showClearIcon, hideClearIcon or formatPrePopulatedText
 * back on this view. A tap on the icon clears the text through the same presenter.
 */
package com.pelvinex.mvisa.controls.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.pelvinex.mvisa.R;

/**
 * <p>
 * VErasableEditText is a base control that extends the behaviour and look and feel of a typical EditText
 * Used for text input field which has erasable capabilities
 * </p>
 */
public class VErasableEditText extends EditText implements View.OnFocusChangeListener, View.OnTouchListener, VErasableEditTextView {

    /**
     * Set from view.isFocused() in onFocusChange, not from the callback's parameter.
     */
    public boolean isInFocus;
    public Drawable mInputFieldClearIcon;
    public int mUnderLineFocusColor;
    public int mUnderlineDefaultColor;
    public int mTextColor;
    public OnClearIconClickedListener mOnClearIconClickedListener;
    public OnTextPrePopulatedListener mOnTextPrePopulatedListener;
    private VErasableEditTextPresenter VErasableEditTextPresenter;
    /**
     * Only one watcher is kept; each setter call replaces it. The internal watcher forwards to it
     * after updating the icon state.
     */
    private TextWatcher mOnViewTextChangedListener;
    public OnViewFocusChangeListener mOnViewFocusChangeListener;
    public OnFocusChangeListener mFocusChangeListener;
    private OnTouchListener mTouchListener;

    public interface OnClearIconClickedListener {
        void onClearIconClicked();
    }

    public interface OnTextPrePopulatedListener {
        void onTextPrePopulated();
    }

    public interface OnViewFocusChangeListener {
        void onViewFocusChange(boolean isHasFocus);
    }

    /**
     * Clear icon clicked listener
     *
     * @param onClearIconClickedListener
     */
    public void setOnClearIconClickedListener(
            OnClearIconClickedListener onClearIconClickedListener) {
        this.mOnClearIconClickedListener = onClearIconClickedListener;
    }

    /**
     * Text pre populated listener
     *
     * @param onTextPrePopulatedListener
     */
    public void setOnTextPrePopulatedListener(
            OnTextPrePopulatedListener onTextPrePopulatedListener) {
        this.mOnTextPrePopulatedListener = onTextPrePopulatedListener;
    }

    /**
     * Text changed listener
     *
     * @param onViewTextChangedListener
     */
    public void setOnViewTextChangedListener(
            TextWatcher onViewTextChangedListener) {
        this.mOnViewTextChangedListener = onViewTextChangedListener;
    }

    /**
     * View focus change listener
     *
     * @param onViewFocusChangeListener
     */
    public void setOnViewFocusChangeListener(
            OnViewFocusChangeListener onViewFocusChangeListener) {
        this.mOnViewFocusChangeListener = onViewFocusChangeListener;
    }

    /**
     * True for null or "", false for whitespace such as " ".
     */
    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }

    public VErasableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context, attrs);

    }

    public VErasableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context, attrs);
    }


    private void initializeView(Context context, AttributeSet attrs) {

        // Passing 0 for defStyleAttr and defStyleRes means only the XML attributes and the theme
        // supply values. The color resources below are the fallbacks.
        final TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.VErasableEditText,
                0, 0);

        mInputFieldClearIcon = styledAttrs.getDrawable(
                R.styleable.VErasableEditText_inputFieldClearIcon);

        mUnderlineDefaultColor =
                styledAttrs.getColor(R.styleable.VErasableEditText_underLineDefaultColor,
                        getResources().getColor(R.color.v_edit_text_u_line_default));

        mUnderLineFocusColor =
                styledAttrs.getColor(R.styleable.VErasableEditText_underLineFocusColor,
                        getResources().getColor(R.color.v_edit_text_u_line_focus));

        mTextColor = styledAttrs.getColor(R.styleable.VErasableEditText_inputFieldTextColor,
                getResources().getColor(R.color.v_default_primary_light_ui_text));

        // The TypedArray must not be read after it is recycled, so every value is extracted first.
        styledAttrs.recycle();

        setTextColor(mTextColor);

        if (mInputFieldClearIcon == null) {
            mInputFieldClearIcon = getResources().getDrawable(R.drawable.v_presence_offline);
        }

        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // once here to the icon's intrinsic size.
        if (mInputFieldClearIcon != null) {
            mInputFieldClearIcon.setBounds(0, 0,
                    mInputFieldClearIcon.getIntrinsicWidth(),
                    mInputFieldClearIcon.getIntrinsicHeight());
        }
        // The super calls register this object as the real listener. The overridden public setters
        // only store the caller's listener, so callers cannot replace the clear-icon handling.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        // The presenter must exist before the watcher below can fire, because the watcher calls it
        // on every edit.
        VErasableEditTextPresenter = new VErasableEditTextPresenterImpl(this);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mOnViewTextChangedListener != null) {
                    mOnViewTextChangedListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Visibility is recomputed from the full text on each edit, and changeText is
                // false so no setText loop starts. Typing the first character shows the icon, and
                // deleting the last one hides it.
                VErasableEditTextPresenter.manageClearIconVisibility(
                        !isEmpty(getText().toString()), null, false);
                if (mOnViewTextChangedListener != null) {
                    mOnViewTextChangedListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (mOnViewTextChangedListener != null) {
                    mOnViewTextChangedListener.afterTextChanged(editable);
                }
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Every draw applies the focus color filter to the background.
        showEditTextUnderlineFocusState();
    }

    public void setInputFieldTextColor(int textColor) {
        mTextColor = textColor;
        setTextColor(textColor);
    }

    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        mTouchListener = onTouchListener;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        mFocusChangeListener = onFocusChangeListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A touch over the right compound drawable is treated as a tap on the clear icon
        final Drawable rightDrawable = getCompoundDrawables()[2];
        // The hit area lies right of width - paddingRight - icon width. For example, width 600,
        // padding 20 and icon 48 give x > 532. It only counts while a right drawable is showing.
        if (rightDrawable != null && motionEvent.getX() > getWidth()
                - getPaddingRight() - mInputFieldClearIcon
                .getIntrinsicWidth()) {

            // If the presenter reports the icon as disabled, the touch falls through to the
            // caller's listener.
            if (VErasableEditTextPresenter != null && VErasableEditTextPresenter.isClearIconEnabled()) {

                // The text is cleared only on ACTION_UP, but returning true for every action in
                // the area consumes the whole gesture. Clearing through the presenter hides the
                // icon and sets "" as the text.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    VErasableEditTextPresenter.manageClearIconVisibility(false, "", true);
                    requestFocus();
                    if (mOnClearIconClickedListener != null) {
                        mOnClearIconClickedListener.onClearIconClicked();
                    }

                }
                return true;
            }
        }

        if (mTouchListener != null) {
            return mTouchListener.onTouch(view, motionEvent);
        }

        return false;
    }

    public void setPrePopulatedText(String text) {
        // Null or "" is treated as not pre-populated, so the icon is hidden.
        setPrePopulatedText(!TextUtils.isEmpty(text), text);
    }

    /**
     * The listener runs before the text is set. The setText inside the presenter call fires the
     * watcher, which recomputes the icon from the actual text, so the final icon state follows the
     * text even if isPrePopulated disagrees with it.
     */
    public void setPrePopulatedText(boolean isPrePopulated, String text) {
        if (mOnTextPrePopulatedListener != null) {
            mOnTextPrePopulatedListener.onTextPrePopulated();
        }
        VErasableEditTextPresenter.manageClearIconVisibility(isPrePopulated, text, true);
    }

    @Override
    public void showClearIcon() {
        // The left, top and bottom drawables are kept; only the right slot is replaced.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                mInputFieldClearIcon,
                getCompoundDrawables()[3]);
    }

    @Override
    public void hideClearIcon() {
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                null,
                getCompoundDrawables()[3]);
    }

    @Override
    public void formatPrePopulatedText(String preFilledText) {
        setText(preFilledText);
        // Puts the cursor after the last character.
        setSelection(getText().toString().length());

    }

    @Override
    public void onFocusChange(View view, boolean isFocused) {

        isInFocus = (view != null && view.isFocused()) ? true : false;

        // The internal view listener is notified first, then the caller's OnFocusChangeListener.
        if (mOnViewFocusChangeListener != null) {
            mOnViewFocusChangeListener.onViewFocusChange(isFocused);
        }

        if (mFocusChangeListener != null) {
            mFocusChangeListener.onFocusChange(view, isFocused);
        }

    }

    /**
     * Shows the underline with the default color
     */
    @Override
    public void showEditTextUnderlineDefaultState() {
        // SRC_IN tints only the background's non-transparent pixels with the color.
        getBackground().setColorFilter(mUnderlineDefaultColor, PorterDuff.Mode.SRC_IN);

    }

    /**
     * Shows the underline with focus color
     */
    @Override
    public void showEditTextUnderlineFocusState() {
        getBackground().setColorFilter(mUnderLineFocusColor, PorterDuff.Mode.SRC_IN);
    }
}
