package com.lorvador.textonimage;

class ColorSelectListener implements c.d.a.g {
    final TextOnImage textOnImage;
    ColorSelectListener(TextOnImage activity) {
        textOnImage = activity;
    }

    /**
     * Every selection immediately recolors the activity's text view.
     */
    @Override
    public void a(int selectedColor) {
        textOnImage.textView.setTextColor(selectedColor);
    }
}
