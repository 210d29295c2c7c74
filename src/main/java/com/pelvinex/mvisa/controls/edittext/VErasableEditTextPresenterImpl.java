/*
 * Holds one flag, whether the clear icon is enabled, and turns visibility requests into calls on
 * the view. manageClearIconVisibility stores the flag first, even when the view is null, then
 * shows or hides the icon and optionally passes the text to the view. The view's touch handler
 * checks isClearIconEnabled to decide whether a tap clears the text.
 */
package com.pelvinex.mvisa.controls.edittext;

/**
 * <p> The presenter implementation that manages the clear icon state and text of the erasable edit text view
 * </p>
 */
public class VErasableEditTextPresenterImpl implements VErasableEditTextPresenter {

    private boolean mEnableClearIcon;
    private VErasableEditTextView mVErasableEditTextView;

    public VErasableEditTextPresenterImpl(VErasableEditTextView vErasableEditTextView) {
        // Starts disabled, so until the first visibility call, taps in the icon area are not
        // consumed.
        mEnableClearIcon = false;
        mVErasableEditTextView = vErasableEditTextView;
    }

    @Override
    public void manageClearIconVisibility(boolean isShown, String formatText, boolean changeText) {
        mEnableClearIcon = isShown;
        if (mVErasableEditTextView != null) {
            if (isShown) {
                mVErasableEditTextView.showClearIcon();
            } else {
                mVErasableEditTextView.hideClearIcon();
            }
            // The text watcher passes false here so the view's text is left untouched. Clearing
            // and pre-populating pass true.
            if (changeText) {
                mVErasableEditTextView.formatPrePopulatedText(formatText);
            }
        }
    }

    @Override
    public boolean isClearIconEnabled() {
        return mEnableClearIcon;
    }
}
