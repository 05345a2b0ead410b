/*
 * Dialog confirm callback for a color picker: the chosen color becomes the text color of the
 * activity's textView, and the array of all colors passed in is not read.
 */
package com.lorvador.textonimage;

import android.content.DialogInterface;

import com.flask.colorpicker.builder.ColorPickerClickListener;

class ColorPickListener implements ColorPickerClickListener {
    final TextOnImage textOnImage;
    ColorPickListener(TextOnImage activity) {
        textOnImage = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
        textOnImage.textView.setTextColor(selectedColor);
    }
}
