package digit.solutions.dpandstatus.fragment;

import android.view.KeyEvent;
import android.view.View;

import digit.solutions.dpandstatus.R;

/**
 * Handles the back key for SavedPicturesFragment, leaving edit mode instead of letting back go on
 * to its normal handling.
 */
class SavedPicturesBackKeyListener implements View.OnKeyListener{
    final SavedPicturesFragment activity;
            SavedPicturesBackKeyListener(SavedPicturesFragment activity){
        this.activity = activity;
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key release acts; the press always returns false.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if(!activity.editMode){
                    // Outside edit mode the event is not consumed, so the back key keeps its
                    // normal handling.
                    return false;
                }else{
                    activity.editMode = false;
                    activity.menu.setGroupVisible(R.id.defaultMenu, true);
                    activity.menu.setGroupVisible(R.id.editedMenu, false);
                    activity.adapter.clearSelection();
                }
                // Consumed, so back only leaves edit mode here.
                return true;
            }
        }
        return false;
    }

}
