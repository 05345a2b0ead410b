// Stand-in for androidx.recyclerview's GridLayoutManager (the recyclerview library is not served
// here): a vertical LinearLayoutManager whose items the RecyclerView stand-in lays out in
// spanCount equal columns.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    /**
     * Each item takes one span; GridLayoutManager allows SpanSizeLookup.
     */
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    int spanCount() {
        return spanCount;
    }
}
