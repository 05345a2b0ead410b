/*
 * Adds 5-pixel gaps around the items of a three-column grid, splitting each gutter between
 * neighbouring items and giving a top gap only to the first row.
 */
package digit.solutions.dpandstatus.common;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if (pos >= 0) {
            int column = pos % 3;
            // Integer division spreads the gaps: column 0 gets left 5 and right 1, column 1 gets
            // left 4 and right 3, and column 2 gets left 2 and right 5.
            outRect.left = 5 - column * 5 / 3;
            outRect.right = (column + 1) * 5 / 3;

            if (pos < 3) {
                outRect.top = 5;
            }

            outRect.bottom = 5;
        } else {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        }
    }
}
