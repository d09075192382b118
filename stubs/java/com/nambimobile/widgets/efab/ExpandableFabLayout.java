// Stand-in for ExpandableFab (com.nambimobile.widgets:efab), not served here: a vertical layout
// holding FabOption children and an ExpandableFab (one is added if the layout has none). The
// options are hidden while closed; a tap on the ExpandableFab shows or hides them, close() hides them.
package com.nambimobile.widgets.efab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class ExpandableFabLayout extends LinearLayout {
    private ExpandableFab fab;
    private boolean open;

    public ExpandableFabLayout(Context context) {
        this(context, null);
    }

    public ExpandableFabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM | Gravity.END);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof ExpandableFab && fab == null) {
            fab = (ExpandableFab) child;
            fab.setOnClickListener(v -> {
                if (open) {
                    close();
                } else {
                    open();
                }
            });
        } else if (child instanceof FabOption) {
            child.setVisibility(open ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (fab == null) {
            addView(new ExpandableFab(getContext()));
        }
    }

    private void open() {
        setOptionsShown(true);
    }

    public void close() {
        setOptionsShown(false);
    }

    private void setOptionsShown(boolean shown) {
        open = shown;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof FabOption) {
                child.setVisibility(shown ? VISIBLE : GONE);
            }
        }
        if (fab != null) {
            fab.setOpen(shown);
        }
    }
}
