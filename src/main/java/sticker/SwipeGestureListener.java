/*
 * Extends the gesture listener so each fling becomes an angle from start to end point, then one of
 * four directions. onSwipe is the hook subclasses override, and its result becomes the fling's
 * handled flag.
 */
package sticker;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a fling into one of four directions and hands it to onSwipe.
 */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    public enum SwipeDirection {
        up, down, left, right;

        /**
         * Angle in degrees, counter-clockwise from the positive x axis with y pointing up.
         */
        static SwipeDirection fromAngle(double angle) {
            // Lower bounds are inclusive: exactly 45 is up and 135 is left. Anything from 315 up
            // to 360, or below 45, is right.
            if (angle >= 45 && angle < 135) {
                return up;
            }
            if (angle >= 135 && angle < 225) {
                return left;
            }
            if (angle >= 225 && angle < 315) {
                return down;
            }
            return right;
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Without both points no direction can be worked out, so the fling is left unhandled.
        if (e1 == null || e2 == null) {
            return false;
        }
        // Screen y grows downwards, so it is flipped to get the usual angle.
        double angle = (Math.toDegrees(Math.atan2(e1.getY() - e2.getY(), e2.getX() - e1.getX())) + 360) % 360;
        return onSwipe(SwipeDirection.fromAngle(angle));
    }

    public boolean onSwipe(SwipeDirection direction) {
        // The default reports the fling as unhandled.
        return false;
    }
}
