// Stand-in for androidx.fragment's FragmentPagerAdapter (the fragment library is not served here).
// As the real class does: getItem(i)'s fragment is added to the pager (the pager's id is the
// container id) through the framework FragmentManager under a tag per position, detached when its
// page leaves the pager's range and attached again when it comes back; transactions are committed
// at once in finishUpdate; only the current page's fragment has its options menu visible.
// FragmentStatePagerAdapter reuses all but the adding and removing.
package androidx.fragment.app;

import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final android.app.FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private android.app.Fragment primaryItem;

    public FragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm.framework;
    }

    /** The fragment for a page. */
    public abstract Fragment getItem(int position);

    /** The transaction of the current update, begun on first use. */
    FragmentTransaction transaction() {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        return transaction;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Tags end in the position here; FragmentPagerAdapter uses getItemId(position), which
        // defaults to it.
        String name = "android:switcher:" + container.getId() + ":" + position;
        android.app.Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            transaction().attach(fragment);
        } else {
            fragment = getItem(position);
            transaction().add(container.getId(), fragment, name);
        }
        if (fragment != primaryItem) {
            fragment.setMenuVisibility(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        transaction().detach((android.app.Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        android.app.Fragment fragment = (android.app.Fragment) object;
        // Only menu visibility changes here; FragmentPagerAdapter also sets the user-visible hint
        // or caps the lifecycle.
        if (fragment != primaryItem) {
            if (primaryItem != null) {
                primaryItem.setMenuVisibility(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
            }
            primaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((android.app.Fragment) object).getView() == view;
    }
}
