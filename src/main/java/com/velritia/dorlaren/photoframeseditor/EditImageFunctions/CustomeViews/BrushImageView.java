/*
 * Draws the image as usual. While both centre coordinates are positive, it also draws a stroked
 * red ring of the given radius at (centerX, centerY - offset) and a translucent 12-pixel red dot
 * at the finger itself. The owner writes the public fields directly; nothing here calls
 * invalidate, so the owner must do so for changes to show.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.CustomeViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Overlay of the background eraser: the red brush circle, drawn offset pixels above the finger at
 * (centerX, centerY), with the given radius.
 */
public class BrushImageView extends AppCompatImageView {
    public float offset;
    public float centerX;
    public float centerY;
    public float radius;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fingerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrushImageView(Context context) {
        this(context, null);
    }

    public BrushImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.RED);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(3);
        fingerPaint.setColor(Color.argb(120, 255, 0, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A centre at 0 or below on either axis hides both circles, so zeroing a coordinate clears
        // the overlay; a touch exactly on the left or top edge is not drawn either.
        if (centerX > 0 && centerY > 0) {
            canvas.drawCircle(centerX, centerY - offset, radius, circlePaint);
            canvas.drawCircle(centerX, centerY, 12, fingerPaint);
        }
    }
}
