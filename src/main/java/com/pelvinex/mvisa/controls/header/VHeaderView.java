/*
 * Declares the setters through which callers change a header's title, button icons, right-side
 * text and colours after it is built; VHeader implements them.
 */
package com.pelvinex.mvisa.controls.header;

import android.graphics.drawable.Drawable;

public interface VHeaderView {
    void setHeaderTitle(String title);

    void setHeaderTitleTextColor(int color);

    void setHeaderLeftIcon(Drawable icon);

    void setHeaderRightIcon(Drawable icon);

    void setHeaderRightText(String text);

    void setLeftButtonIconPressedBackgroundColor(int backgroundColor);

    void setRightButtonIconPressedBackgroundColor(int backgroundColor);

    void setRightButtonTextColor(int textColor);
}
