package com.pelvinex.mvisa.controls.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.pelvinex.mvisa.util.MVisaUtil;

/**
 * View helpers of the controls.
 */
public final class VViewUtils {

    private VViewUtils() {
    }

    /** Slides the field's divider: see MVisaUtil.changeDividerView. */
    public static void changeDividerView(int color, boolean slideOut, View divider, int width) {
        MVisaUtil.changeDividerView(color, slideOut, divider, width);
    }

    /**
     * The drawable as a bitmap: a BitmapDrawable's own bitmap, otherwise the drawable drawn at its
     * intrinsic size (1 px where it has none).
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The BitmapDrawable's own bitmap is returned, not a copy. Changing or recycling it
        // affects the drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without a size report -1. The minimum of 1 keeps createBitmap from throwing,
        // so a ColorDrawable becomes 1x1.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable keeps these bounds after the call.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
