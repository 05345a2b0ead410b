// Stand-in for Material's Snackbar (the Material library is not served here): a dark bar with
// the message and an optional action button, added at the bottom of the window content (the
// android.R.id.content FrameLayout found above the given view, else the outermost FrameLayout
// above it, as the real class looks for its parent). Its view carries FrameLayout layout params
// from make() on, so callers can set margins before show(). The action runs its listener and
// closes the bar; showing a bar closes the one shown before it. Every caller shows a
// LENGTH_INDEFINITE bar, so the duration is not kept: a bar stays until its action or the next bar.
package com.google.android.material.snackbar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class Snackbar {

    public static final int LENGTH_INDEFINITE = -2;

    private static Snackbar shown;

    private final FrameLayout targetParent;
    private final LinearLayout view;
    private final Button actionView;

    private Snackbar(FrameLayout parent, CharSequence text) {
        this.targetParent = parent;
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;

        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding((int) (16 * density), 0, (int) (8 * density), 0);
        view.setMinimumHeight((int) (48 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFF323232);
        background.setCornerRadius(4 * density);
        view.setBackground(background);
        view.setElevation(6 * density);
        view.setClickable(true);

        TextView message = new TextView(context);
        message.setText(text);
        message.setTextColor(0xDEFFFFFF);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setMaxLines(2);
        message.setEllipsize(TextUtils.TruncateAt.END);
        message.setPadding(0, (int) (14 * density), 0, (int) (14 * density));
        view.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        actionView = new Button(context, null, android.R.attr.borderlessButtonStyle);
        actionView.setAllCaps(true);
        actionView.setVisibility(View.GONE);
        view.addView(actionView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        view.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        FrameLayout parent = findSuitableParent(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        return new Snackbar(parent, text);
    }

    /**
     * No CoordinatorLayout is looked for here, while Material's Snackbar returns the first one it
     * meets.
     */
    private static FrameLayout findSuitableParent(View view) {
        FrameLayout fallback = null;
        while (view != null) {
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (FrameLayout) view;
                }
                fallback = (FrameLayout) view;
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return fallback;
    }

    /** Shows an action button; a tap runs the listener and closes the bar. */
    public Snackbar setAction(CharSequence text, final View.OnClickListener listener) {
        actionView.setVisibility(View.VISIBLE);
        actionView.setText(text);
        actionView.setOnClickListener(v -> {
            listener.onClick(v);
            close();
        });
        return this;
    }

    public Snackbar setActionTextColor(int color) {
        actionView.setTextColor(color);
        return this;
    }

    /** The bar's view. */
    public View getView() {
        return view;
    }

    /**
     * The bar is added at once with no slide-in, unlike Material's, which animates it.
     */
    public void show() {
        if (shown != null && shown != this) {
            shown.close();
        }
        shown = this;
        if (view.getParent() == null) {
            targetParent.addView(view);
        }
    }

    private void close() {
        if (shown == this) {
            shown = null;
        }
        targetParent.removeView(view);
    }
}
