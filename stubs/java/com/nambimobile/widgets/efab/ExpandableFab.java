// Stand-in for ExpandableFab (com.nambimobile.widgets:efab), not served here: the round main
// button of an ExpandableFabLayout; a tap opens or closes the layout's options.
package com.nambimobile.widgets.efab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The library's ExpandableFab is an animated FloatingActionButton; this stub is an ImageButton on
 * an oval that, lacking an icon, draws a plus turned 45 degrees while open, unanimated.
 */
public class ExpandableFab extends ImageButton {
    private final GradientDrawable circle = new GradientDrawable();
    private final Paint plusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean open;

    public ExpandableFab(Context context) {
        this(context, null);
    }

    public ExpandableFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = context.getResources().getDisplayMetrics().density;
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFFFF4081);
        setBackground(circle);
        setMinimumWidth(Math.round(56 * dp));
        setMinimumHeight(Math.round(56 * dp));
        plusPaint.setColor(Color.WHITE);
        plusPaint.setStrokeWidth(3 * dp);
        plusPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    void setOpen(boolean open) {
        this.open = open;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() != null) {
            return;
        }
        // A "+" that turns into an "x" while open.
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float arm = Math.min(getWidth(), getHeight()) / 5f;
        canvas.save();
        canvas.rotate(open ? 45 : 0, cx, cy);
        canvas.drawLine(cx - arm, cy, cx + arm, cy, plusPaint);
        canvas.drawLine(cx, cy - arm, cx, cy + arm, plusPaint);
        canvas.restore();
    }
}
