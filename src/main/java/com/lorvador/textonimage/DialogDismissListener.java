/*
 * Dialog button callback that holds the activity; its click handler has an empty body, so a click
 * changes no state here.
 */
package com.lorvador.textonimage;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final TextOnImage textOnImage;
    DialogDismissListener(TextOnImage activity) {
        textOnImage = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
