package com.torravel.health.airhealth.widget.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.torravel.health.airhealth.view.adapter.LoopPagerAdapter;

/**
 * The pager of a ConvenientBanner. With a looping LoopPagerAdapter it starts in the middle of the repeated
 * pages, so it can be swiped either way for a long time; getFristItem/getLastItem give the pages it jumps
 * back to when it reaches either end.
 */
public class CBLoopViewPager extends ViewPager {
    private boolean canLoop = true;

    public CBLoopViewPager(Context context) {
        super(context);
    }

    public CBLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(LoopPagerAdapter adapter, boolean canLoop) {
        this.canLoop = canLoop;
        adapter.setLoop(canLoop);
        adapter.setViewPager(this);
        super.setAdapter(adapter);
        setCurrentItem(getFristItem(), false);
    }

    private int realCount() {
        PagerAdapter adapter = getAdapter();
        return adapter instanceof LoopPagerAdapter ? ((LoopPagerAdapter) adapter).getRealCount() : 0;
    }

    /** The first page of the middle round of a looping banner (0 when it does not loop). */
    public int getFristItem() {
        PagerAdapter adapter = getAdapter();
        if (!canLoop || adapter == null) return 0;
        int realCount = realCount();
        if (realCount == 0) return 0;
        return (adapter.getCount() / realCount / 2) * realCount;
    }

    /** The last page of the middle round of a looping banner (the last page when it does not loop). */
    public int getLastItem() {
        int realCount = realCount();
        return realCount == 0 ? 0 : getFristItem() + realCount - 1;
    }

    /** The item index of the current page. */
    public int getRealItem() {
        PagerAdapter adapter = getAdapter();
        return adapter instanceof LoopPagerAdapter ? ((LoopPagerAdapter) adapter).getRealPosition(getCurrentItem()) : getCurrentItem();
    }
}
