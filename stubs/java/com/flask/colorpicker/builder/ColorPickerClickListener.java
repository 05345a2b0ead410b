// Stand-in for the QuadFlask colour picker's com.flask.colorpicker.builder.ColorPickerClickListener
// (com.github.QuadFlask:colorpicker): the positive button, given the picked colour.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
