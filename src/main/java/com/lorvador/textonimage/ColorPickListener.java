package com.lorvador.textonimage;

import android.content.DialogInterface;

class ColorPickListener implements c.d.a.a.a_2 {
    final TextOnImage textOnImage;
    ColorPickListener(TextOnImage activity) {
        textOnImage = activity;
    }

    /**
     * Applies the picked color to the activity's text view; allColors is ignored.
     */
    @Override
    public void a(DialogInterface dialog, int selectedColor, Integer[] allColors) {
        textOnImage.textView.setTextColor(selectedColor);
    }
}
