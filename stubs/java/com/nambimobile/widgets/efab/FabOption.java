// Stand-in for ExpandableFab (com.nambimobile.widgets:efab), not served here: one round option
// button of an ExpandableFabLayout, hidden until the layout opens.
package com.nambimobile.widgets.efab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The library's FabOption is a labelled FloatingActionButton; this stub is a plain ImageButton on
 * a coloured oval.
 */
public class FabOption extends ImageButton {
    private final GradientDrawable circle = new GradientDrawable();

    public FabOption(Context context) {
        this(context, null);
    }

    public FabOption(Context context, AttributeSet attrs) {
        super(context, attrs);
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFF3F51B5);
        setBackground(circle);
        int pad = Math.round(10 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setColorFilter(Color.WHITE);
    }

    public void setFabOptionColor(int color) {
        circle.setColor(color);
        invalidate();
    }
}
