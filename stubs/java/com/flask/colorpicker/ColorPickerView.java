// Stand-in for QuadFlask colorpicker (com.github.QuadFlask:colorpicker), not served here: a
// colour wheel drawn as dots on concentric rings (hue by angle, saturation by ring; "density" is
// the number of rings) at a given lightness. A tap selects the nearest dot and tells the listeners.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private int density = 10;
    private WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    private float lightness = 1f;
    private float selectedHue = 0f;
    private float selectedSaturation = 0f;
    private final List<OnColorSelectedListener> listeners = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // Dots of the current layout: x, y, radius, hue, saturation.
    private float[][] dots = new float[0][];

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        layoutDots();
        invalidate();
    }

    public void setWheelType(WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
        layoutDots();
        invalidate();
    }

    /** Selects the dot nearest this colour and takes its brightness as the lightness. */
    public void setInitialColor(int color, boolean updateText) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        selectedHue = hsv[0];
        selectedSaturation = hsv[1];
        lightness = hsv[2];
        snapToDot();
        invalidate();
    }

    public void setLightness(float lightness) {
        this.lightness = Math.max(0f, Math.min(1f, lightness));
        invalidate();
    }

    public float getLightness() {
        return lightness;
    }

    public int getSelectedColor() {
        // HSVToColor always gives alpha 255, so the selected colour is always opaque here, with no
        // alpha slider as the library offers.
        return Color.HSVToColor(new float[]{selectedHue, selectedSaturation, lightness});
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int side;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            side = width;
        } else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            side = height;
        } else {
            side = Math.min(width, height);
        }
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutDots();
    }

    private void layoutDots() {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            dots = new float[0][];
            return;
        }
        float step = size / 2f / density;           // distance between rings
        float radius = size / 2f - step / 2f;       // radius of the outer ring
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        List<float[]> list = new ArrayList<>();
        for (int ring = 0; ring < density; ring++) {
            float r = radius * ring / (density - 1);
            float sat = ring / (float) (density - 1);
            float dotRadius = wheelType == WHEEL_TYPE.FLOWER
                    ? step * (0.25f + 0.25f * sat) : step * 0.4f;
            int count = ring == 0 ? 1 : Math.max(6, (int) (2 * Math.PI * r / step));
            for (int j = 0; j < count; j++) {
                double angle = 2 * Math.PI * j / count;
                float hue = (float) Math.toDegrees(angle);
                list.add(new float[]{cx + (float) (r * Math.cos(angle)), cy - (float) (r * Math.sin(angle)),
                        dotRadius, hue, sat});
            }
        }
        dots = list.toArray(new float[0][]);
        snapToDot();
    }

    /** Moves the selection onto the dot nearest the selected hue and saturation. */
    private void snapToDot() {
        if (dots.length == 0) {
            return;
        }
        float[] best = null;
        double bestDist = Double.MAX_VALUE;
        double sx = selectedSaturation * Math.cos(Math.toRadians(selectedHue));
        double sy = selectedSaturation * Math.sin(Math.toRadians(selectedHue));
        for (float[] d : dots) {
            double dx = d[4] * Math.cos(Math.toRadians(d[3])) - sx;
            double dy = d[4] * Math.sin(Math.toRadians(d[3])) - sy;
            double dist = dx * dx + dy * dy;
            if (dist < bestDist) {
                bestDist = dist;
                best = d;
            }
        }
        selectedHue = best[3];
        selectedSaturation = best[4];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (float[] d : dots) {
            dotPaint.setColor(Color.HSVToColor(new float[]{d[3], d[4], lightness}));
            canvas.drawCircle(d[0], d[1], d[2], dotPaint);
            if (d[3] == selectedHue && d[4] == selectedSaturation) {
                markPaint.setColor(lightness > 0.5f ? Color.BLACK : Color.WHITE);
                canvas.drawCircle(d[0], d[1], d[2] + markPaint.getStrokeWidth(), markPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dots.length == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float[] nearest = dots[0];
            float bestDist = Float.MAX_VALUE;
            for (float[] d : dots) {
                float dx = d[0] - event.getX();
                float dy = d[1] - event.getY();
                float dist = dx * dx + dy * dy;
                if (dist < bestDist) {
                    bestDist = dist;
                    nearest = d;
                }
            }
            selectedHue = nearest[3];
            selectedSaturation = nearest[4];
            invalidate();
            if (action == MotionEvent.ACTION_UP) {
                int color = getSelectedColor();
                for (OnColorSelectedListener l : listeners) {
                    l.onColorSelected(color);
                }
                performClick();
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
