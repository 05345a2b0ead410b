/*
 * Handles the Back key for a SavedVideosFragment. While edit mode is on, releasing Back leaves
 * edit mode, shows the default menu group, hides the edit group, clears the adapter's selection
 * and consumes the event; otherwise Back passes on to normal handling.
 */
package digit.solutions.dpandstatus.fragment;

import android.view.KeyEvent;
import android.view.View;

import digit.solutions.dpandstatus.R;

class BackKeyListener implements View.OnKeyListener {

    final SavedVideosFragment fragment;

    BackKeyListener(SavedVideosFragment savedVideosFragment) {
        this.fragment = savedVideosFragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the key-up of Back acts; the matching key-down and every other key return false and
        // are not consumed.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            if (!this.fragment.editMode) {
                return false;
            }
            this.fragment.editMode = false;
            this.fragment.menu.setGroupVisible(R.id.defaultMenu, true);
            this.fragment.menu.setGroupVisible(R.id.editedMenu, false);
            this.fragment.adapter.clearSelection();
            return true;
        }
        return false;
    }
}
