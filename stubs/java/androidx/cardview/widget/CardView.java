// Stand-in for androidx.cardview's CardView (the cardview library is not served here): a
// FrameLayout with a white rounded card background and a small elevation.
package androidx.cardview.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes such as cardCornerRadius are ignored here; CardView reads them from attrs.
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable card = new GradientDrawable();
        card.setColor(0xFFFFFFFF);
        card.setCornerRadius(2 * density);
        setBackground(card);
        setElevation(2 * density);
    }
}
