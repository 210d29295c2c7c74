package com.pelvinex.mvisa.controls.button;

/**
 * Implemented by VPrimaryButton, which treats loading as disabling text controls in the root view.
 */
public interface VPrimaryButtonView {

    /**
     * This sets the background colors of the button.
     * @param defaultBackgroundColor : the default button color.
     * @param pressBackgroundColor : the color button changes when pressed.
     */
    void setBackgroundColor(int defaultBackgroundColor, int pressBackgroundColor);

    /**
     * This disables and enables the button and view controls based on the circular progress bar.
     * @param isLoading : a status whether the application is loading or not.
     */
    void handleLoadingIndicator(boolean isLoading);

}
