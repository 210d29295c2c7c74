package com.pelvinex.mvisa.controls.edittext;

/**
 * <p> The interface for presenter controlling {@link VErasableEditTextPresenterImpl} and {@link VErasableEditTextView}components</p>
 */
public interface VErasableEditTextPresenter {

    /**
     * Determines the visibility of the clear(erase) icon of the view
     *
     * @param isShown
     */
    void manageClearIconVisibility(boolean isShown, String formatText,boolean changeText);

    /**
     * True when the last manageClearIconVisibility call asked for the icon to be shown.
     */
    boolean isClearIconEnabled();

}
