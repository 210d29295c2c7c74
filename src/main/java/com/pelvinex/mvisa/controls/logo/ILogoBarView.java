/*
 * Lets a presenter drive a logo bar by filling numbered icon slots, showing a more button and
 * opening or closing a bottom row.
 */
package com.pelvinex.mvisa.controls.logo;

import android.graphics.drawable.Drawable;

public interface ILogoBarView {

    void expandView();

    void collapseView();

    void resetView();

    void showMoreLogoButton();

    boolean isMoreButtonVisible();

    boolean isBottomBarVisible();

    boolean setIcon(int index, Drawable icon);

}
