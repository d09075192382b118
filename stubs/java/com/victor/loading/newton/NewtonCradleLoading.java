// Stand-in for android-loading "NewtonCradleLoading" (com.victor:lib), not served here: five balls
// in a row; while started, the outer balls swing out in turn like a Newton's cradle.
package com.victor.loading.newton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class NewtonCradleLoading extends View {
    private static final int BALLS = 5;
    private static final long PERIOD_MS = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean started;
    private long startTime;

    public NewtonCradleLoading(Context context) {
        this(context, null);
    }

    public NewtonCradleLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF3F51B5);
    }

    public void start() {
        if (!started) {
            started = true;
            startTime = System.currentTimeMillis();
            invalidate();
        }
    }

    public void stop() {
        started = false;
        invalidate();
    }

    public void setLoadingColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dp = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(120 * dp), widthMeasureSpec),
                resolveSize(Math.round(48 * dp), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(w / (BALLS + 4) / 2f, h / 2f);
        float pivotY = getPaddingTop();
        float string = h - radius;
        float firstX = getPaddingLeft() + w / 2f - radius * (BALLS - 1);
        // Angle of the swinging ball: the left one in the first half period, the right one in the second.
        double phase = started ? ((System.currentTimeMillis() - startTime) % PERIOD_MS) / (double) PERIOD_MS : 0;
        double swing = Math.sin(phase * 2 * Math.PI) * Math.toRadians(35);
        for (int i = 0; i < BALLS; i++) {
            float pivotX = firstX + i * 2 * radius;
            double angle = 0;
            if (i == 0 && swing > 0) {
                angle = -swing;
            } else if (i == BALLS - 1 && swing < 0) {
                angle = -swing;
            }
            float cx = pivotX + (float) (Math.sin(angle) * string);
            float cy = pivotY + (float) (Math.cos(angle) * string);
            paint.setStrokeWidth(radius / 6f);
            canvas.drawLine(pivotX, pivotY, cx, cy, paint);
            canvas.drawCircle(cx, cy, radius, paint);
        }
        if (started) {
            postInvalidateOnAnimation();
        }
    }
}
