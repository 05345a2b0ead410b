// Stand-in for androidx.recyclerview's LinearLayoutManager (the recyclerview library is not served
// here): the RecyclerView stand-in lays its items out in one vertical column; the orientation is
// kept but only vertical is laid out. The visible positions are read off the RecyclerView it is
// set on.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    private int orientation = RecyclerView.VERTICAL;

    LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /** The first item wholly inside the visible area, or -1 when there is none (or no layout yet). */
    public int findFirstCompletelyVisibleItemPosition() {
        return recyclerView == null ? -1 : recyclerView.findFirstVisible(false);
    }
}
