/*
 * Stacks a ViewPager and a centred row of dots in one FrameLayout, with the dots drawn over the
 * pager's bottom edge. setAdapter builds one dot per page from the adapter's count at that moment
 * and highlights the current page. After that, the pager's page-selected callback moves the
 * highlight.
 */
package com.torravel.health.other.widget.viewpager;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A ViewPager with a row of dots at the bottom marking the current page.
 */
public class DotViewPager extends FrameLayout {

    protected ViewPager viewPager;
    private final LinearLayout dots;

    public DotViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(dots, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
    }

    private int dp(int v) {
        // Converts dp to px, truncating toward zero; 6 dp at density 2.75 gives 16 px.
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        dots.removeAllViews();
        for (int i = 0; i < getPageCount(); i++) {
            View dot = new View(getContext());
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.OVAL);
            // Each dot gets its own drawable, so markDot can colour one without changing the
            // others.
            dot.setBackground(bg);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            dots.addView(dot, lp);
        }
        // Highlights the pager's current item right away, without waiting for a page change.
        markDot(viewPager.getCurrentItem());
    }

    /**
     * The selected dot is opaque white and the rest half-transparent white; an out-of-range
     * position leaves every dot dimmed.
     */
    private void markDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            ((GradientDrawable) dots.getChildAt(i).getBackground()).setColor(i == position ? 0xffffffff : 0x80ffffff);
        }
    }

    public int getPageCount() {
        // Returns 0 until an adapter is set.
        return viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }
}
