// Stand-in for LineColorPicker (uz.shift:colorpicker), not served here: a horizontal row of
// colour cells; a tap (or a drag along the row) selects a cell, which is drawn taller, and the
// listener is told the colour (also for a tap on the cell already selected).
package uz.shift.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LineColorPicker extends View {
    private static final int[] DEFAULT_COLORS = {
            Color.BLACK, Color.WHITE, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5, 0xFF2196F3,
            0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFF9800, 0xFF795548, 0xFF9E9E9E
    };

    /**
     * The library lets callers replace these colours with setColors and pick one with
     * setSelectedColor; this stub has neither method, so the defaults always apply.
     */
    private final int[] colors = DEFAULT_COLORS.clone();
    private int selected = 0;
    private OnColorChangedListener listener;
    private boolean reportedInGesture;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineColorPicker(Context context) {
        this(context, null);
    }

    /**
     * Here attrs only reaches View, unlike the library, which reads its own XML attributes, such
     * as orientation, so this row is always horizontal.
     */
    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The selected colour. */
    public int getColor() {
        return colors.length == 0 ? Color.BLACK : colors[selected];
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minHeight = Math.round(40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(minHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (colors.length == 0) {
            return;
        }
        float cell = getWidth() / (float) colors.length;
        float inset = getHeight() / 5f;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            float top = i == selected ? 0 : inset;
            float bottom = i == selected ? getHeight() : getHeight() - inset;
            canvas.drawRect(i * cell, top, (i + 1) * cell, bottom, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (colors.length == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            reportedInGesture = false;
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            int index = (int) (event.getX() / (getWidth() / (float) colors.length));
            index = Math.max(0, Math.min(colors.length - 1, index));
            if (index != selected) {
                selected = index;
                invalidate();
                report();
            }
            if (action == MotionEvent.ACTION_UP) {
                // A tap on the cell already selected still reports its colour.
                if (!reportedInGesture) {
                    report();
                }
                performClick();
            }
        }
        return true;
    }

    private void report() {
        reportedInGesture = true;
        if (listener != null) {
            listener.onColorChanged(colors[selected]);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
