/*
 * Builds a one-off delete confirmation: show inflates confirm_delete into a Dialog with
 * CustomDialogTheme and wires the two buttons to small listeners that share that Dialog. Nothing
 * is kept between calls, so each call makes a new dialog. The caller's ConfirmListener is the only
 * way a choice comes back, and cancelling reports nothing.
 */
package digit.solutions.dpandstatus.utility;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import digit.solutions.dpandstatus.R;

/**
 * The delete confirmation on the confirm_delete layout: rlDelete closes it and calls the listener,
 * rlCancel only closes it.
 */
public class ConfirmDeleteDialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    public static void show(Activity activity, ConfirmListener listener) {
        final Dialog dialog = new Dialog(activity, R.style.CustomDialogTheme);
        // With a null parent, the root view's own layout_width and layout_height are not applied.
        View row = activity.getLayoutInflater().inflate(R.layout.confirm_delete, null);
        dialog.setContentView(row);
        row.findViewById(R.id.rlDelete).setOnClickListener(new ConfirmClickListener(dialog, listener));
        row.findViewById(R.id.rlCancel).setOnClickListener(new CancelClickListener(dialog));
        dialog.show();
    }

    static class ConfirmClickListener implements View.OnClickListener {
        final Dialog dialog;
        final ConfirmListener listener;

        ConfirmClickListener(Dialog dialog, ConfirmListener listener) {
            this.dialog = dialog;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // The dialog closes before onConfirm runs, so a null listener throws only after it is
            // gone.
            dialog.dismiss();
            listener.onConfirm();
        }
    }

    static class CancelClickListener implements View.OnClickListener {
        final Dialog dialog;

        CancelClickListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }
}
