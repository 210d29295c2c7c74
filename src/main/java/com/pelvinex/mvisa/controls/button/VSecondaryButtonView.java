package com.pelvinex.mvisa.controls.button;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Implemented by VSecondaryButton. There, setButtonContents resets any large icon mode, while
 * setLargeIcon and setLargeIconText do nothing when given a null or empty argument.
 */
public interface VSecondaryButtonView {

    /**
     * This is set the icon/image and label in the secondary buttons.
     * @param icon : the icon we set on the button.
     * @param text : the label/text we set for the button.
     */
    void setButtonContents(Drawable icon, String text);

    /**
     * This converts the button into a large icon button.
     * @param icon : the large size icon.
     */
    void setLargeIcon(Drawable icon);

    /**
     * This sets the label of a large icon button.
     * @param text the label text.
     */
    void setLargeIconText(String text);

    /**
     * This renders all the button UI(icons,text,background color change etc).
     * @param backgroundColor : the background color.
     * @param pressedBackgroundColor : the button background when it is pressed.
     * @param textColor : the text color for the button.
     */
    void setButtonUI(int backgroundColor, int pressedBackgroundColor, int textColor);

    /**
     * This retrieves the text.
     * @return the text of the button.
     */
    String getText();

    /**
     * This renders the text size of the button.
     * @param size to be set for the button text.
     */
    void setTextSize(float size);

    /**
     * This is the text style we apply to the button.
     * @param typeface(font) we set to the button text.
     */
    void setTypeface(Typeface typeface);

}
