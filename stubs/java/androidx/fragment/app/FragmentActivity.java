// Stand-in for androidx.fragment's FragmentActivity (the fragment library is not served here), the
// superclass of the AppCompatActivity stand-in, as in the real library. Its support fragment
// manager is a thin wrapper over the activity's framework FragmentManager, so the framework runs
// the fragments' lifecycle, options menus and activity results.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    private FragmentManager supportFragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            // The real support manager is separate from the framework FragmentManager.
            supportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return supportFragmentManager;
    }
}
