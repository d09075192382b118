/*
 * Keeps its own Matrix as the image matrix and updates it from touch moves. Zoom is tracked in a
 * separate field, so callers can read the scale without decomposing the matrix. Each event takes
 * the centroid of all pointers and, with two or more, the distance between the first two. A move
 * translates by the centroid's change and scales by the distance ratio around the centroid; pan
 * mode lets a single finger translate as well.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.CustomeViews;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view of the background eraser. The image is drawn at zoom times its size, moved by the
 * translation; two fingers zoom around their midpoint and pan, one finger pans when pan is on.
 */
public class TouchImageView extends AppCompatImageView {
    private final Matrix matrix = new Matrix();
    private float zoom = 1f;
    private boolean pan;
    private float lastX, lastY, lastDistance;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without the MATRIX scale type the view would lay the image out itself and ignore the
        // matrix.
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }

    public PointF getTransForm() {
        float[] values = new float[9];
        matrix.getValues(values);
        // The translation includes the shift that scaling about the centroid adds: from identity,
        // scaling by 2 about (100, 0) gives an x translation of -100.
        return new PointF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    public float getCurrentZoom() {
        return zoom;
    }

    public void setPan(boolean pan) {
        this.pan = pan;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = event.getPointerCount();
        float x = 0, y = 0;
        for (int i = 0; i < count; i++) {
            x += event.getX(i) / count;
            y += event.getY(i) / count;
        }
        // Only the first two pointers set the distance, so a third finger moves the centroid but
        // does not affect zoom.
        float distance = count > 1 ? (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) : 0;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (count > 1 || pan) {
                    matrix.postTranslate(x - lastX, y - lastY);
                }
                // lastDistance is 0 after a one-pointer event, so the first move after a second
                // finger lands skips scaling instead of dividing by zero. Fingers going from 100
                // px to 150 px apart give a factor of 1.5; zoom has no lower or upper bound.
                if (count > 1 && lastDistance > 0) {
                    float factor = distance / lastDistance;
                    zoom *= factor;
                    matrix.postScale(factor, factor, x, y);
                }
                setImageMatrix(matrix);
                invalidate();
                break;
            default:
                break;
        }
        // Every event restarts the reference point, so a finger going up or down does not jump.
        lastX = x;
        lastY = y;
        lastDistance = distance;
        return true;
    }
}
