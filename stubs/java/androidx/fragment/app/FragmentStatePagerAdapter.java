// Stand-in for androidx.fragment's FragmentStatePagerAdapter (the fragment library is not served
// here). As the real class does: getItem(i)'s fragment is added to the pager (the pager's id is the
// container id) through the framework FragmentManager, and removed when its page leaves the
// pager's range (a later visit asks getItem again; no fragment state is kept). The transactions
// and options menus are handled as in the FragmentPagerAdapter stand-in, whose code it reuses.
package androidx.fragment.app;

import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter extends FragmentPagerAdapter {

    public FragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentStatePagerAdapter first returns a fragment it still holds for this position.
        Fragment fragment = getItem(position);
        fragment.setMenuVisibility(false);
        transaction().add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        transaction().remove((android.app.Fragment) object);
    }
}
