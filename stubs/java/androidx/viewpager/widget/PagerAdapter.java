// Stand-in for androidx.viewpager's PagerAdapter (the viewpager library is not served here). As in
// the real class, the ViewGroup overloads of instantiateItem and destroyItem, which the ViewPager
// stand-in calls, hand on to the deprecated View overloads unless a subclass overrides them.
package androidx.viewpager.widget;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    /** Number of pages. */
    public abstract int getCount();

    /** Creates the page at a position, adds its view to the container and returns its key. */
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateItem((View) container, position);
    }

    /** Removes the page at a position. */
    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((View) container, position, object);
    }

    /** Tells which page is now the current one. */
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    /** Called after the pager has added or removed pages. */
    public void finishUpdate(ViewGroup container) {
    }

    /** @deprecated use {@link #instantiateItem(ViewGroup, int)} */
    @Deprecated
    public Object instantiateItem(View container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    /** @deprecated use {@link #destroyItem(ViewGroup, int, Object)} */
    @Deprecated
    public void destroyItem(View container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    /** Whether a page view belongs to the key that instantiateItem returned. */
    public abstract boolean isViewFromObject(View view, Object object);

    /** Adapter state to save; none by default. The app overrides it; the ViewPager stand-in never asks. */
    public Parcelable saveState() {
        return null;
    }

    /** Title of a page, which TabLayout shows on its tab. */
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
