// Stand-in for androidx.recyclerview's LinearLayoutManager (the recyclerview library is not served
// here): the RecyclerView stand-in lays its items out in one vertical column, whatever the
// orientation. The visible positions are read off the RecyclerView it is set on.
package androidx.recyclerview.widget;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    /** Accepted; only vertical is laid out. */
    public void setOrientation(int orientation) {
    }

    /** The first item wholly inside the visible area, or -1 when there is none (or no layout yet). */
    public int findFirstCompletelyVisibleItemPosition() {
        return recyclerView == null ? -1 : recyclerView.findFirstCompletelyVisible();
    }
}
