/*
 * Draws a dimmed frame over the whole view, leaving a clear 205 dp square at its centre. onDraw
 * paints four half-transparent rectangles around the square: a full-width top strip, left and
 * right pieces beside the square, and a full-width bottom strip. dipToPixels converts the dp size
 * using the display density.
 */
package com.pelvinex.mvisa.controls.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.pelvinex.mvisa.R;

public class ViewFinderView extends View {

    public Paint paint;
    public Context mContext;

    public ViewFinderView(Context context) {
        super(context);
        mContext = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public ViewFinderView(Context context, AttributeSet set) {
        super(context, set);
        mContext = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Example: a 1080 x 1920 px canvas at density 3 gives a 615 px square, so the gap left of
        // it is (1080 - 615) / 2 = 232.5 px and the top strip ends at (1920 - 615) / 2 = 652.5 px.
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // getColor(int, Theme) exists from API 23; older versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            paint.setColor(getResources().getColor(R.color.viewfinder_frame, null));
        } else {
            paint.setColor(getResources().getColor(R.color.viewfinder_frame));
        }


        // Applied after setColor, which would otherwise replace the alpha; 0x7F is about half
        // opacity.
        paint.setAlpha(0x7F);

                /* Top */

        canvas.drawRect(0, 0,
                width,
                (height - dipToPixels(205))/2,
                paint);

                /* left */

        canvas.drawRect(0,
                (height - dipToPixels(205))/2,
                (width - dipToPixels(205))/2,
                (height - dipToPixels(205))/2 + dipToPixels(205),
                paint);

                /* Right */

        canvas.drawRect(dipToPixels(205) + (width - dipToPixels(205))/2,
                (height - dipToPixels(205))/2,
                width,
                (height - dipToPixels(205))/2 + dipToPixels(205),
                paint);

                /* Bottom */

        canvas.drawRect(0, (height - dipToPixels(205))/2 + dipToPixels(205),
                width, height,
                paint);
    }

    /**
     * Multiplies dp by the display density through TypedValue.applyDimension; for example, 205 dp
     * at density 2.0 gives 410 px.
     */
    public float dipToPixels(float dip) {
        Resources resources = mContext.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
        return px;
    }
}
