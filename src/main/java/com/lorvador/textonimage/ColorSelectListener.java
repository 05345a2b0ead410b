/*
 * Live color-selection callback that applies each picked color straight to the activity's textView
 * as its text color.
 */
package com.lorvador.textonimage;

import com.flask.colorpicker.OnColorSelectedListener;

class ColorSelectListener implements OnColorSelectedListener {
    final TextOnImage textOnImage;
    ColorSelectListener(TextOnImage activity) {
        textOnImage = activity;
    }

    @Override
    public void onColorSelected(int selectedColor) {
        textOnImage.textView.setTextColor(selectedColor);
    }
}
