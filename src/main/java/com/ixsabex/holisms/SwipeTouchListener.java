/*
 * Turns touch input on a view into four swipe callbacks. onTouch passes every event to a
 * GestureDetector, whose inner SwipeGestureListener classifies each fling by its dominant axis and
 * calls onSwipeLeft, onSwipeRight, onSwipeUp or onSwipeDown.
 */
package com.ixsabex.holisms;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener {
    private GestureDetector gestureDetector;

    public SwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new SwipeGestureListener());
    }

    // The swipe callbacks are meant to be overridden by subclasses.
    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    public void onSwipeDown() {
    }

    public void onSwipeUp() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The detector's return value decides whether the view consumes the event; for ACTION_DOWN
        // that value is whatever onDown returns.
        return gestureDetector.onTouchEvent(motionEvent);
    }

    private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // Returning true consumes the down event, so the view keeps receiving the rest of the
            // gesture and the fling can be detected.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent motionEventStart, MotionEvent motionEventEnd, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float distanceY = motionEventEnd.getY() - motionEventStart.getY();
                float distanceX = motionEventEnd.getX() - motionEventStart.getX();

                // The larger displacement picks the axis, and then both the distance and the speed
                // along that axis must exceed 100. For example, dx 150, dy -40 and velocityX 500
                // call onSwipeRight. dx -80 with dy 30 is horizontal but too short, so nothing
                // fires and the vertical test is skipped.
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    if (Math.abs(distanceX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (distanceX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                    }
                } else if (Math.abs(distanceY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (distanceY > 0) {
                        onSwipeDown();
                    } else {
                        onSwipeUp();
                    }
                }
            } catch (Exception exception) {
                // Any exception, including one thrown by an overridden callback, is printed and
                // swallowed.
                exception.printStackTrace();
            }
            // result is never changed, so every fling is reported as not consumed.
            return result;
        }
    }
}
