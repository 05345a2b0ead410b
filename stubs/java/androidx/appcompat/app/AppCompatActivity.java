// Stand-in for androidx.appcompat's AppCompatActivity (the AppCompat library is not served here).
// Built on the framework Activity: the support action bar is the framework ActionBar that the
// Toolbar stand-in (an android.widget.Toolbar) provides through Activity.setActionBar.
package androidx.appcompat.app;

import android.app.ActionBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    /** Makes the toolbar this activity's action bar (the theme must have no window action bar). */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The framework action bar: the toolbar's, or the window decor's. */
    public ActionBar getSupportActionBar() {
        // Gives android.app.ActionBar here; AppCompat returns androidx.appcompat.app.ActionBar.
        return getActionBar();
    }
}
