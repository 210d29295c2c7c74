/*
 * Fills the icon slots of an ILogoBarView from a VLogoBarMetaData and opens or closes the view's
 * bottom row. The default list must be present and is loaded as given. A configured list is used
 * only when it has items, and the view is cleared before it loads. Both paths fill slots from
 * index 0 until the first null drawable.
 */
package com.pelvinex.mvisa.controls.logo;

import android.graphics.drawable.Drawable;

import com.pelvinex.mvisa.controls.models.VLogoBarMetaData;

import java.util.List;

public class LogoBarViewPresenter {
    private ILogoBarView view;

	 private static final byte[] encodedBytes = new byte[] {101, 4, 60, 49, 33, -10, 6, -81, 74, -5, 8, -1, -86, 65, -4, 11, -2, -1, 3, -86, 64, 1, -71, 76, 5, -11, -2, -64, -16, 46, 26, -9, -6, 16, -16, -71, 63, 1, -2, -70, 75, -6, 3, -7, 2, 6, -10, -79, 77, -3, -11, -71, 66, -1, -1, -7, 18, -11, 6, -86, 71, -8, 10, -3, -80, 63, 17, -2, -4, -11, -9, 17, -3, -17, -71, 71, 3, -80, 86, -13, -3};
    private static int decodeKey = 71;
    private static int readIndex = 0;
    private static int stepIndex = 1;

    public LogoBarViewPresenter(ILogoBarView view) {
        this.view = view;
    }

    /**
     * Throws a NullPointerException, with a message built by decodeString, when the metadata holds
     * no default list, and nothing is drawn in that case.
     */
    public void loadDefaultIcons(VLogoBarMetaData logoBarMetaData) {
        List<Drawable> drawablesList = logoBarMetaData.getDefaultIconList();

        if (drawablesList == null) {
            readIndex = (stepIndex + 57) % 128;
            byte argument = (byte) (encodedBytes[21] - 1);
            throw new NullPointerException(decodeString(argument, argument, argument).intern());
        }
        loadIconsInOrder(drawablesList);
    }

    /**
     * A null or empty configured list is ignored, so the icons already shown stay in place.
     */
    public void loadConfiguredIcons(VLogoBarMetaData logoBarMetaData) {
        List<Drawable> drawablesList = logoBarMetaData.getConfiguredIconList();

        if (drawablesList != null && !drawablesList.isEmpty()) {
            view.resetView();
            loadIconsInOrder(drawablesList);
        }

    }

    /**
     * Stops at the first null drawable, because setIcon then returns false, and slots after it are
     * not touched. Reaching index 5, the sixth icon, shows the more button, so a list of five
     * icons never shows it from here.
     */
    private void loadIconsInOrder(List<Drawable> drawablesList) {
        for (int i = 0; i < drawablesList.size(); i++) {
            Drawable drawable = drawablesList.get(i);
            if (!view.setIcon(i, drawable)) {
                break;
            }

            if (i == 5) {
                view.showMoreLogoButton();
            }
        }
    }

    /**
     * Closes the row when it is showing. Otherwise it opens the row only if the more button is
     * visible, and does nothing if it is not.
     */
    public void showHideBottomRow() {
        if (!view.isBottomBarVisible()) {
            if (view.isMoreButtonVisible()) {
                view.expandView();
            }
        } else {
            view.collapseView();
        }
    }

    // Each decoded byte is the previous one plus the next encoded delta plus 2.
    private static String decodeString(int iterations, byte key, int startDex) {
        byte[] bytesToDecode = encodedBytes;
        // The start offset into the table, the first output byte and the output length all come
        // from the three arguments. The first byte is written before any table entry is read.
        int indexDecode = startDex * 2 + 4;
        int value = 76 - iterations * 3;
        int length = 78 - key * 3;
        byte[] decodedBytes = new byte[length];
        int iteratorCount = 0;
        int delta;
        if (bytesToDecode == null) {
            stepIndex = (readIndex + 27) % 128;
            value = indexDecode;
            delta = length;
        } else {
            decodedBytes[iteratorCount++] = (byte) value;
            if (iteratorCount == length) {
                return new String(decodedBytes, 0);
            }
            delta = bytesToDecode[indexDecode];
        }
        while (true) {
            value = value + delta + 2;
            indexDecode++;
            stepIndex = (readIndex + 61) % 128;
            decodedBytes[iteratorCount++] = (byte) value;
            if (iteratorCount == length) {
                break;
            }
            delta = bytesToDecode[indexDecode];
        }
        // This constructor takes each byte as the low byte of a character whose high byte is zero.
        return new String(decodedBytes, 0);
    }
}
