/*
 * Touch listener that turns fling gestures into four swipe callbacks, which are empty here and
 * take effect when overridden. onTouch feeds each event to a GestureDetector backed by the inner
 * GestureListener, whose onFling picks the dominant axis and calls one callback when both distance
 * and speed exceed 100.
 */
package com.eltadex.bbcustomerapp.custom;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns the detector's verdict, which is true for each down event because onDown returns
        // true, so the rest of the gesture keeps arriving here.
        return gestureDetector.onTouchEvent(motionEvent);
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }

    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Distances are in pixels and velocities in pixels per second, so a swipe needs more than
         * 100 px and more than 100 px/s.
         */
        private static final int SWIPE_THRESHOLD = 100;//threshold for registering swipe
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;//velocity threshold for registering swipe

        private GestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {

                // Positive diffX means rightward and positive diffY downward, since screen y grows
                // downward.
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The larger displacement decides the axis, and a tie goes vertical; e.g. dx 150,
                // dy -40 at 800 px/s fires onSwipeRight, while dx 80 fails the distance test and
                // nothing fires.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) { // check threshold of diff X and speed of velocity X
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                        result = true;
                    }
                } else { // handle diff Y of motion
                    if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) { // check threshold of diff Y and speed of velocity Y
                        if (diffY > 0) {
                            onSwipeBottom();
                        } else {
                            onSwipeTop();
                        }
                        result = true;
                    }
                }
            } catch (Exception exception) {
                // If a callback throws, result is still false, so the error is printed and the
                // fling reported as not handled.
                exception.printStackTrace();
            }
            return result;
        }
    }
}
