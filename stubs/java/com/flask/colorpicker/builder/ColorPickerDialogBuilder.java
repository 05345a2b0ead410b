// Stand-in for the QuadFlask colour picker's com.flask.colorpicker.builder.ColorPickerDialogBuilder
// (com.github.QuadFlask:colorpicker), with the members TextOnImage calls. Instead of a colour wheel the
// dialog shows a few colour swatches (each with its "#RRGGBB" as content description); white is picked
// at first. A tap picks a swatch and calls the OnColorSelectedListener; the positive button calls the
// ColorPickerClickListener with the picked colour (allColors holds just that colour).
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.flask.colorpicker.OnColorSelectedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ColorPickerDialogBuilder {

    private static final int[] SWATCHES = {
            Color.WHITE, Color.BLACK, Color.GRAY, 0xFFE53935, 0xFFFB8C00,
            0xFFFDD835, 0xFF43A047, 0xFF00ACC1, 0xFF1E88E5, 0xFF8E24AA,
    };
    private static final int PER_ROW = 5;

    private final Context context;
    private final float density;
    private final List<View> swatchViews = new ArrayList<>();
    private OnColorSelectedListener colorSelectedListener;
    private int selectedColor = Color.WHITE;
    private CharSequence positiveText;
    private ColorPickerClickListener positiveListener;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener negativeListener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        colorSelectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public AlertDialog build() {
        int size = (int) (40 * density);
        int margin = (int) (6 * density);

        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
        LinearLayout row = null;
        for (int i = 0; i < SWATCHES.length; i++) {
            if (i % PER_ROW == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                grid.addView(row);
            }
            final int color = SWATCHES[i];
            View swatch = new View(context);
            swatch.setContentDescription(String.format(Locale.ROOT, "#%06X", color & 0xFFFFFF));
            swatch.setOnClickListener(v -> select(color));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            row.addView(swatch, params);
            swatchViews.add(swatch);
        }
        mark();

        return new AlertDialog.Builder(context).setView(grid)
                .setPositiveButton(positiveText, (dialog, which) ->
                        positiveListener.onClick(dialog, selectedColor, new Integer[]{selectedColor}))
                .setNegativeButton(negativeText, negativeListener)
                .create();
    }

    private void select(int color) {
        selectedColor = color;
        mark();
        // With no listener set, a tap throws NullPointerException here, while the library keeps a
        // list of listeners and calls none.
        colorSelectedListener.onColorSelected(color);
    }

    /** Round swatches; the picked one gets a thick ring. */
    private void mark() {
        for (int i = 0; i < swatchViews.size(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(SWATCHES[i]);
            boolean picked = SWATCHES[i] == selectedColor;
            shape.setStroke((int) ((picked ? 4 : 1) * density), picked ? 0xFF2196F3 : Color.LTGRAY);
            swatchViews.get(i).setBackground(shape);
        }
    }
}
