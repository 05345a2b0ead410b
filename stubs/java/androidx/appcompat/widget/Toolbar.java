// Stand-in for androidx.appcompat's Toolbar (the AppCompat library is not served here): the
// framework android.widget.Toolbar, so AppCompatActivity.setSupportActionBar can hand it to
// Activity.setActionBar.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * AppCompat's Toolbar extends ViewGroup, not android.widget.Toolbar.
 */
public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
