/*
 * Supplies the fragments for a two-tab gallery pager. The gallery string chooses between saved
 * pictures and videos ("dwgallary") and status images and videos ("whspgallary"). In both cases
 * images are at position 0 and videos at position 1. Titles and page count are used exactly as
 * passed to the constructor.
 */
package digit.solutions.dpandstatus.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import digit.solutions.dpandstatus.fragment.SavedPicturesFragment;
import digit.solutions.dpandstatus.fragment.SavedVideosFragment;
import digit.solutions.dpandstatus.fragment.StatusImagesFragment;
import digit.solutions.dpandstatus.fragment.StatusVideosFragment;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    CharSequence[] titles;
    int count;
    /**
     * When true, getItem returns null for every position; fragments are built only when it is
     * false.
     */
    boolean pagesEnabled;
    String gallery;

    public TabPagerAdapter(FragmentManager fragmentManager, CharSequence[] inTitles, int inTabCount, boolean inPagesDisplayed, String inGallery) {
        super(fragmentManager);

        titles = inTitles;
        count = inTabCount;
        pagesEnabled = inPagesDisplayed;
        gallery = inGallery;
    }

    @Override
    public Fragment getItem(int position) {

        if (!pagesEnabled) {
            if (position == 0) {
                if (gallery.equals("dwgallary")) {
                    return new SavedPicturesFragment();
                } else if (gallery.equals("whspgallary")) {
                    return new StatusImagesFragment();
                }
            } else if (position == 1) {
                if (gallery.equals("dwgallary")) {
                    return new SavedVideosFragment();
                } else if (gallery.equals("whspgallary")) {
                    return new StatusVideosFragment();
                }
            }

        }
        // Reached when pagesEnabled is true, when the gallery value matches neither name, or when
        // the position is above 1.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least count entries; otherwise this throws
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    @Override
    public int getCount() {
        return count;
    }

}
