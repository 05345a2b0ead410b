// Stand-in for androidx.recyclerview's StaggeredGridLayoutManager (the recyclerview library is not
// served here): only its VERTICAL orientation constant is used.
package androidx.recyclerview.widget;

public final class StaggeredGridLayoutManager {

    public static final int VERTICAL = RecyclerView.VERTICAL;

    /**
     * Cannot be constructed, unlike the real class.
     */
    private StaggeredGridLayoutManager() {
    }
}
