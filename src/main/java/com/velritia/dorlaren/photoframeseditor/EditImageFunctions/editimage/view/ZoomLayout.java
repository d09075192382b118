/*
 * Pinch-zooms and pans its first child by scaling and translating this whole layout, with the
 * scale held between 1x and 2x. A touch listener copies each event into parent coordinates, tracks
 * whether the gesture is a one-finger drag or a pinch, and passes the event to a
 * ScaleGestureDetector whose onScale updates scale. After each drag or pinch event it clamps the
 * translation so the scaled content's edges stay at or beyond the unscaled bounds. It then applies
 * scale and translation as View properties.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

public class ZoomLayout extends RelativeLayout implements ScaleGestureDetector.OnScaleGestureListener {
    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupGestures(context);
    }

    /**
     * Factor of the previous onScale step; 0 at the start or after a step whose sign differed from
     * it.
     */
    private float lastScaleFactor = 0;

    /**
     * Finger position at ACTION_DOWN minus the translation then in effect. Example: lastTranslateX
     * 50 and a down at 300 give 250, so a finger at 340 sets translateX to 90.
     */
    private float dragStartX = 0, dragStartY = 0;

    public float scale = 1f, translateX = 0, translateY = 0;
    /**
     * Translation committed at the end of the last gesture, the base for the next drag.
     */
    private float lastTranslateX = 0, lastTranslateY = 0;

    private TouchMode touchMode = TouchMode.NONE;

    private enum TouchMode {
        NONE,
        DRAG,
        ZOOM
    }

    /**
     * View scaling is about the pivot, by default the view centre, so zoom stays centred and the
     * translation is added on top.
     */
    private void applyTransform() {
        setScaleX(scale);
        setScaleY(scale);
        setTranslationX(translateX);
        setTranslationY(translateY);
    }

    /**
     * Content measured for clamping; the layout needs at least one child, since getChildAt(0)
     * returns null otherwise.
     */
    private View getContentView() {
        return getChildAt(0);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setupGestures(Context context) {
        ScaleGestureDetector detector = new ScaleGestureDetector(context, this);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Read in the parent's coordinates: this layout's own scale and translation move
                // its local ones, which would feed every drag and pinch step back on itself.
                event = MotionEvent.obtain(event);
                event.transform(getMatrix());
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i("ZoomLayout", "DOWN");

                        // Panning starts only when zoomed in; at 1x a single finger does nothing
                        // here.
                        if (scale > 1f) {
                            touchMode = TouchMode.DRAG;
                            dragStartX = event.getX() - lastTranslateX;
                            dragStartY = event.getY() - lastTranslateY;
                        }

                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        touchMode = TouchMode.ZOOM;

                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        if (scale > 1f) {
                            touchMode = TouchMode.NONE;
                        } else {
                            touchMode = TouchMode.DRAG;
                            break;
                        }
                        // while zoomed, a lifted pointer ends the gesture like ACTION_UP
                    case MotionEvent.ACTION_UP:
                        Log.i("ZoomLayout", "UP");
                        touchMode = TouchMode.NONE;
                        // Commits the translation so the next drag resumes from it.
                        lastTranslateX = translateX;
                        lastTranslateY = translateY;

                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == TouchMode.DRAG) {
                            translateX = event.getX() - dragStartX;
                            translateY = event.getY() - dragStartY;
                        }

                }

                // The detector sees every event, including those handled above, so it can track
                // the finger span.
                detector.onTouchEvent(event);

                // Example: a 1000 px wide child at scale 2 gives maxTranslateX = ((1000 - 500) /
                // 2) * 2 = 500, half of the 1000 px it grows by. At scale 1 the limit is 0, which
                // pins the layout in place.
                if ((touchMode == TouchMode.DRAG && scale >= 1f) || touchMode == TouchMode.ZOOM) {
                    // Stops an enclosing parent from intercepting the rest of this gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    float maxTranslateX = ((getContentView().getWidth() - (getContentView().getWidth() / scale)) / 2f) * scale;
                    float maxTranslateY = ((getContentView().getHeight() - (getContentView().getHeight() / scale)) / 2f) * scale;

                    translateX = Math.min(Math.max(translateX, -maxTranslateX), maxTranslateX);
                    translateY = Math.min(Math.max(translateY, -maxTranslateY), maxTranslateY);

                    Log.i("ZoomLayout", "Width: " + getContentView().getWidth() + ", scale " + scale + ", dx "
                            + translateX + ", max " + maxTranslateX);

                    applyTransform();
                }

                // The copy from MotionEvent.obtain is recycled; returning true consumes every
                // event so later ones of the gesture keep arriving.
                event.recycle();
                return true;
            }
        });
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        Log.i("ZoomLayout", "onScale" + scaleFactor);

        if (lastScaleFactor == 0 || (Math.signum(scaleFactor) == Math.signum(lastScaleFactor))) {
            scale *= scaleFactor;
            // Example: scale 1.8 times a factor of 1.2 gives 2.16, clamped to 2; scale 1.2 times
            // 0.5 gives 0.6, clamped to 1.
            scale = Math.max(1f, Math.min(scale, 2f));
            lastScaleFactor = scaleFactor;
        } else {
            lastScaleFactor = 0;
        }

        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        Log.i("ZoomLayout", "onScaleBegin");



        // Returning true lets the detector go on to deliver onScale calls.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        Log.i("ZoomLayout", "onScaleEnd");
    }
}
