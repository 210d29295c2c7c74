/*
 * Fills its whole canvas with the viewfinder_frame colour at about half opacity. dipToPixels turns
 * density-independent values into pixels using the current display metrics.
 */
package com.pelvinex.mvisa.controls.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.pelvinex.mvisa.R;

public class TransparentOverlay extends View
{
  public Paint paint;
  public Context mContext;

  public TransparentOverlay(Context context)
  {
    super(context);
    mContext = context;
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  }

  public TransparentOverlay(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    mContext = context;
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  }

  @Override
  public void onDraw(Canvas canvas) {

    int width = canvas.getWidth();
    int height = canvas.getHeight();

    // getColor with a Theme argument exists only from API 23, so older devices use the
    // one-argument form.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      paint.setColor(getResources().getColor(R.color.viewfinder_frame, null));
    }
    else {
      paint.setColor(getResources().getColor(R.color.viewfinder_frame));
    }

    // Applied after setColor because setColor also replaces the alpha. 127 of 255 gives about 50
    // percent opacity.
    paint.setAlpha(127);

    canvas.drawRect(0, 0, width, height, paint);
   }

  /**
   * Multiplies by the display density, so 10 dp at density 2.0 returns 20 pixels.
   */
  public float dipToPixels(float dipValue)
  {
    DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
  }
}
