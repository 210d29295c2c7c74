package com.pelvinex.mvisa.controls.edittext;

/**
 * <p> Views interface for text update, also abstracts the way the view manages the clear icon
 * as well as the underline state </p>
 */
public interface VErasableEditTextView {


    /**
     * Shows the clear(erase) icon for the view
     */
    void showClearIcon();

    /**
     * Hides the clear(erase) icon for the view
     */
    void hideClearIcon();

    /**
     * Formats the pre-populated string based on the standards
     */
    void formatPrePopulatedText(String preFilledText);

    /**
     * Shows the underline with the default color
     */
    void showEditTextUnderlineDefaultState();

    /**
     * Shows the underline with focus color
     */
    void showEditTextUnderlineFocusState();

}
