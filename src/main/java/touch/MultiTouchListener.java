/*
 * Keeps the last finger position, span and angle between events. Each move applies only the change
 * since the previous event to the view's translation, scale and rotation. twoFingers picks between
 * drag and pinch for the rest of the gesture.
 */
package touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the touched view with one finger; with two fingers it also pinch-scales and rotates it.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private float lastX, lastY;
    private float lastSpan, lastAngle;
    private boolean twoFingers = false;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because view-relative ones would shift as the
                // view itself moves.
                lastX = event.getRawX();
                lastY = event.getRawY();
                twoFingers = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third finger does not reset the
                // baseline.
                if (event.getPointerCount() == 2) {
                    lastSpan = span(event);
                    lastAngle = angle(event);
                    // The flag stays set until the next ACTION_DOWN, so lifting one finger does
                    // not return to dragging.
                    twoFingers = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (twoFingers && event.getPointerCount() >= 2) {
                    float span = span(event);
                    float angle = angle(event);
                    // A zero starting span would divide by zero, so scaling is skipped then.
                    if (lastSpan > 0) {
                        // Scale follows the span ratio. For example, at scale 1 a span going from
                        // 100 to 150 gives 1.5, applied to both axes.
                        float scale = view.getScaleX() * span / lastSpan;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    // Only the change in angle between the two fingers is added to the current
                    // rotation.
                    view.setRotation(view.getRotation() + angle - lastAngle);
                    lastSpan = span;
                    lastAngle = angle;
                } else if (!twoFingers) {
                    float x = event.getRawX();
                    float y = event.getRawY();
                    view.setTranslationX(view.getTranslationX() + x - lastX);
                    view.setTranslationY(view.getTranslationY() + y - lastY);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Every event is consumed, so the view keeps receiving the whole gesture.
        return true;
    }

    private static float span(MotionEvent e) {
        // Uses pointers 0 and 1 in view-relative coordinates.
        return (float) Math.hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0));
    }

    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }
}
