/*
 * Gives every RecyclerView item a fixed left inset, in pixels, taken from the constructor.
 */
package w3;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the given space before every item of a horizontal list.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the left edge is set, so the first item is inset as well and nothing is added after
        // the last one.
        outRect.left = space;
    }
}
