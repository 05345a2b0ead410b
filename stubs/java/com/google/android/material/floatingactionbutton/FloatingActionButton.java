// Stand-in for Material's FloatingActionButton (the Material library is not served here): an
// ImageButton, round in the theme's accent colour, with an elevation.
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // app:backgroundTint and app:fabSize are not read here, unlike Material's button.
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.colorAccent});
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setColor(a.getColor(0, 0xFFFF4081));
        a.recycle();
        setBackground(oval);
        setElevation(6 * getResources().getDisplayMetrics().density);
    }
}
