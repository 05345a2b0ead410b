// Stand-in for androidx.fragment's FragmentManager (the fragment library is not served here): a
// handle on the activity's framework FragmentManager, which the pager adapter stand-ins use.
package androidx.fragment.app;

/**
 * Has none of FragmentManager's methods here.
 */
public class FragmentManager {

    final android.app.FragmentManager framework;

    FragmentManager(android.app.FragmentManager framework) {
        this.framework = framework;
    }
}
