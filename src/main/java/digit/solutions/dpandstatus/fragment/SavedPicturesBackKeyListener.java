/*
 * Catches the back key on SavedPicturesFragment's view. In edit mode, back brings the default menu
 * group back, hides the edit group and clears the adapter's selection, and the screen stays open.
 * The listener reads and writes the fragment's editMode, menu and adapter fields, so menu and
 * adapter must exist before back is pressed in edit mode.
 */
package digit.solutions.dpandstatus.fragment;

import android.view.KeyEvent;
import android.view.View;

import digit.solutions.dpandstatus.R;

/**
 * Handles the back key for SavedPicturesFragment, leaving edit mode instead of letting back go on
 * to its normal handling.
 */
class SavedPicturesBackKeyListener implements View.OnKeyListener{
    final SavedPicturesFragment fragment;
            SavedPicturesBackKeyListener(SavedPicturesFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key release acts; the press always returns false.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if(!fragment.editMode){
                    // Outside edit mode the event is not consumed, so the back key keeps its
                    // normal handling.
                    return false;
                }else{
                    // editMode is cleared first, so the next back release takes the not-consumed
                    // path.
                    fragment.editMode = false;
                    fragment.menu.setGroupVisible(R.id.defaultMenu, true);
                    fragment.menu.setGroupVisible(R.id.editedMenu, false);
                    fragment.adapter.clearSelection();
                }
                // Consumed, so back only leaves edit mode here.
                return true;
            }
        }
        return false;
    }

}
