/*
 * Gives the editor's image an optional fling report. setClickable_check picks between the base
 * view's normal touch handling and feeding each event to the gesture detector that init builds.
 * That detector's callbacks forward flings to whatever FlingListener is registered at that moment.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.view.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The editor's main image. While clickable_check is set it shows the touches it sees to a fling
 * detector that reports to the FlingListener. It never keeps a touch: the ZoomLayout holding it
 * pans and pinches the canvas, so a fling is seen only when nothing else takes the gesture.
 */
public class ImageViewTouch extends ImageViewTouchBase {

    public interface FlingListener {
        void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    }

    private FlingListener flingListener;
    private boolean clickable_check = false;
    private GestureDetector gestureDetector;

    public ImageViewTouch(Context context) {
        super(context);
        // init runs in both constructors so gestureDetector is set before any touch can reach
        // onTouchEvent.
        init(context);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The listener is optional; with none set, a detected fling is simply dropped.
                if (flingListener != null) {
                    flingListener.onFling(e1, e2, velocityX, velocityY);
                }
                return true;
            }
        });
    }

    public void setFlingListener(FlingListener listener) {
        flingListener = listener;
    }

    public void setClickable_check(Boolean check) {
        // A null Boolean counts as false instead of failing on unboxing.
        clickable_check = check != null && check;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!clickable_check) {
            // With the flag off the detector sees nothing, so no flings are reported.
            return super.onTouchEvent(event);
        }
        // The touch itself is left to the zoom layout around the image, which pans and pinches.
        gestureDetector.onTouchEvent(event);
        // Returning false leaves the event unconsumed, so it is offered to the parent view's own
        // touch handling.
        return false;
    }
}
