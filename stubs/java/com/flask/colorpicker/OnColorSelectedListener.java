// Stand-in for the QuadFlask colour picker's com.flask.colorpicker.OnColorSelectedListener
// (com.github.QuadFlask:colorpicker): called each time a colour is tapped in the picker.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
