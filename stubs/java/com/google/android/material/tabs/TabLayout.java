// Stand-in for Material's TabLayout (the Material library is not served here): a horizontal
// LinearLayout with one TextView tab per page of a ViewPager, equal widths. setupWithViewPager
// makes a tab per page title; a tap on a tab selects its page, and a page change marks its tab
// (full opacity and an indicator line in the theme's accent colour under it).
package com.google.android.material.tabs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class TabLayout extends LinearLayout {

    private final Paint indicatorPaint = new Paint();
    private int selectedTab = -1;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.colorAccent});
        indicatorPaint.setColor(a.getColor(0, 0xFFFF4081));
        a.recycle();
    }

    /** One tab per page of the pager's adapter (set before this call), titled with getPageTitle. */
    public void setupWithViewPager(ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        // Calling this twice adds a second set of tabs, and a null adapter throws; Material's
        // TabLayout removes its old tabs first and follows later adapter changes, which this does
        // not.
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(newTab(adapter.getPageTitle(i), viewPager, i));
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        selectTab(viewPager.getCurrentItem());
    }

    /** The tab's text colour comes from the layout's theme. */
    private TextView newTab(CharSequence title, ViewPager viewPager, int position) {
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;
        TextView tab = new TextView(context);
        tab.setText(title);
        tab.setAllCaps(true);
        tab.setTypeface(Typeface.DEFAULT_BOLD);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setGravity(Gravity.CENTER);
        tab.setMaxLines(2);
        tab.setMinHeight((int) (48 * density));
        tab.setPadding((int) (6 * density), 0, (int) (6 * density), 0);
        tab.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
        return tab;
    }

    private void selectTab(int position) {
        selectedTab = position;
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == position);
            tab.setAlpha(i == position ? 1f : 0.7f);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selectedTab >= 0 && selectedTab < getChildCount()) {
            View tab = getChildAt(selectedTab);
            float height = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
