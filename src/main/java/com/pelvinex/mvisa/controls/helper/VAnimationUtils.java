/*
 * Static helpers that open or close a view by changing its layout height on each animation frame,
 * with a duration that grows with the view's height. expand measures the full height itself, while
 * collapse uses the last measured height, so the view must already have been laid out.
 */
package com.pelvinex.mvisa.controls.helper;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 *  This contains animation helper routines that are used while rendering the views.
 *
 */
public class VAnimationUtils {

    public static void expand(final View view, final int duration) {
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int height = view.getMeasuredHeight();

        // Starting at height 0 before making the view visible keeps it from showing at full size
        // for a frame.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        Animation a = new Animation()
        {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height goes back to WRAP_CONTENT, so the view can resize
                // to later content instead of staying fixed at the measured pixels; for example,
                // with height 200 at time 0.5 the frame sets 100.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int)(height * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Duration scales with the view's height in dp
        a.setDuration((int)(height * duration/ view.getContext().getResources().getDisplayMetrics().density));
        // For example, a 300 px view at density 2 with duration 1 runs for 300 * 1 / 2 = 150 ms.
        view.startAnimation(a);
    }

    public static void collapse(final View view, final int duration) {
        final int initialHeight = view.getMeasuredHeight();

        Animation a = new Animation()
        {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame hides the view instead of setting height 0, so the layout params
                // keep the last shrunk height; expand sets it back to 0 before showing the view.
                if(interpolatedTime == 1){
                    view.setVisibility(View.GONE);
                }else{
                    // For example, with initialHeight 200 at time 0.25 the height becomes 200 - 50
                    // = 150.
                    view.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Duration scales with the view's height in dp
        a.setDuration((int)(initialHeight * duration/ view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(a);
    }
}
