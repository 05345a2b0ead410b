// Stand-in for Material's TabLayout (the Material library is not served here): a horizontal
// LinearLayout with one TextView tab per page of a ViewPager, equal widths. setupWithViewPager
// makes a tab per page title; a tap on a tab selects its page, and a page change marks its tab
// (full opacity and an indicator line in the theme's accent colour under it). The tabs' text takes
// the layout's android:textColor when it gives one.
package com.google.android.material.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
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
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    private ColorStateList textColor;
    private int selectedTab = -1;

    public TabLayout(Context context) {
        super(context);
        init(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.colorAccent});
        indicatorPaint.setColor(a.getColor(0, 0xFFFF4081));
        a.recycle();
        if (attrs != null) {
            TypedArray t = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.textColor});
            textColor = t.getColorStateList(0);
            t.recycle();
        }
    }

    /** One tab per page of the pager's adapter, titled with getPageTitle. */
    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        removeAllViews();
        selectedTab = -1;
        if (viewPager == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            addView(newTab(adapter.getPageTitle(i), i));
        }
        if (pageListener == null) {
            pageListener = new ViewPager.OnPageChangeListener() {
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
            };
        }
        viewPager.addOnPageChangeListener(pageListener);
        selectTab(viewPager.getCurrentItem());
    }

    private TextView newTab(CharSequence title, final int position) {
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;
        TextView tab = new TextView(context);
        tab.setText(title);
        if (textColor != null) {
            tab.setTextColor(textColor);
        }
        tab.setAllCaps(true);
        tab.setTypeface(Typeface.DEFAULT_BOLD);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setGravity(Gravity.CENTER);
        tab.setMaxLines(2);
        tab.setMinHeight((int) (48 * density));
        tab.setPadding((int) (6 * density), 0, (int) (6 * density), 0);
        tab.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                }
            }
        });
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
