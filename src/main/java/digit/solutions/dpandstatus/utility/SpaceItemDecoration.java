/*
 * Spaces the cells of a RecyclerView grid by each item's adapter position, with the column count
 * fixed at 3 rather than read from the layout manager.
 */
package digit.solutions.dpandstatus.utility;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves space pixels around the cells of a three-column grid, as common/GridSpacingDecoration does
 * with a fixed 5.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        // A negative position gets no spacing at all.
        int pos = parent.getChildAdapterPosition(view);
        if (pos >= 0) {
            int column = pos % 3;
            // Integer math, multiplication first, so the three columns share the gaps evenly.
            outRect.left = space - column * space / 3;
            // Take space 9. Column 0 gets left 9 and right 3, column 1 gets 6 and 6, and column 2
            // gets 3 and 9. That makes every gap 9, including the two outer ones.
            outRect.right = (column + 1) * space / 3;

            // Only the first row gets a top gap; rows below are spaced by bottom gaps.
            if (pos < 3) {
                outRect.top = space;
            }

            outRect.bottom = space;
        } else {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        }
    }
}
