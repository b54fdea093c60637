/*
 * A banner built from a CBLoopViewPager that fills the view and a row of dots pinned to its
 * bottom. setPages wraps the data in a LoopPagerAdapter whose pages report taps through
 * OnItemClick. setPageIndicator builds one dot per item, and a page-change listener moves the
 * highlight to the pager's real item. Automatic turning is a Runnable on a main-thread Handler
 * that reposts itself while the turning flag is set. stopTurning and touches cancel the pending
 * post.
 */
package com.torravel.health.airhealth.widget.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torravel.health.airhealth.view.adapter.LoopPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: pages of items in a (looping) pager with a row of page dots below them, turning by itself every
 * few seconds while startTurning is in force. A tap on a page reports the item's index.
 */
public class ConvenientBanner<T> extends RelativeLayout {
    /**
     * Fixed at construction. setPages still turns looping off when there is one item or none.
     */
    private final boolean canLoop;
    private final CBLoopViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<ImageView> dots = new ArrayList<>();
    /**
     * Bound to the main looper, so turnTask runs on the UI thread, where the pager is changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<T> data = new ArrayList<>();
    private int[] indicatorIds;
    private OnItemClick onItemClick;
    private long turningTime;
    private boolean turning;

    /**
     * Moves one page forward and posts itself again. A single post therefore keeps the banner
     * turning until turning is cleared or the callback is removed.
     */
    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (!turning) return;
            // With one page or none it does not move, but it still reposts, so the cycle keeps
            // going.
            if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1)
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            handler.postDelayed(this, turningTime);
        }
    };

    public ConvenientBanner(Context context, boolean canLoop) {
        super(context);
        this.canLoop = canLoop;
        viewPager = new CBLoopViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        // 8 dp converted to pixels, e.g. 16 px at density 2.
        lp.bottomMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
        addView(indicatorLayout, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // In a looping pager the raw position runs over repeated rounds. The dot therefore
                // follows getRealItem, the item index.
                selectDot(viewPager.getRealItem());
            }
        });
    }

    /** Shows the items, each page built by a holder from the creator. */
    public ConvenientBanner<T> setPages(CBViewHolderCreator creator, List<T> data) {
        // A null list becomes an empty one, so later size checks never meet null.
        this.data = data == null ? new ArrayList<T>() : data;
        final LoopPagerAdapter<T> adapter = new LoopPagerAdapter<T>(creator, this.data) {
            @Override
            public View getItemView(final int position, View convertView, ViewGroup parent) {
                View view = super.getItemView(position, convertView, parent);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClick != null) onItemClick.onItemClick(position);
                    }
                });
                return view;
            }
        };
        // Looping needs both the constructor flag and at least two items. When it loops, the pager
        // starts on getFristItem, the middle round.
        viewPager.setAdapter(adapter, canLoop && this.data.size() > 1);
        // Dots depend on the item count. If setPageIndicator was called before, the dots are
        // rebuilt for the new data.
        if (indicatorIds != null) setPageIndicator(indicatorIds);
        return this;
    }

    /** Page dots: indicatorIds[0] is the drawable of the current page's dot, indicatorIds[1] of the others. */
    public ConvenientBanner<T> setPageIndicator(int[] indicatorIds) {
        this.indicatorIds = indicatorIds;
        indicatorLayout.removeAllViews();
        dots.clear();
        // One item or none shows no dots; three items give three dots.
        if (data.size() <= 1) return this;
        // 3 dp on each side of every dot, so neighbouring dots are 6 dp apart.
        int gap = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(gap, 0, gap, 0);
            indicatorLayout.addView(dot);
            dots.add(dot);
        }
        selectDot(viewPager.getRealItem());
        return this;
    }

    private void selectDot(int index) {
        // Without both drawables the dots stay blank. An index past the last dot highlights none.
        if (indicatorIds == null || indicatorIds.length < 2) return;
        for (int i = 0; i < dots.size(); i++)
            dots.get(i).setImageResource(i == index ? indicatorIds[0] : indicatorIds[1]);
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
        return this;
    }

    /** Turns to the next page every turningTime ms until stopTurning. */
    public ConvenientBanner<T> startTurning(long turningTime) {
        // Clearing first keeps only one turnTask pending when this is called again.
        stopTurning();
        this.turningTime = turningTime;
        turning = true;
        handler.postDelayed(turnTask, turningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        handler.removeCallbacks(turnTask);
    }

    public boolean isTurning() {
        return turning;
    }

    /** A touch pauses the turning; it goes on when the finger is lifted. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // The pending turn is cancelled while the finger is down, so the page does not move under
        // it.
        if (action == MotionEvent.ACTION_DOWN && turning) {
            handler.removeCallbacks(turnTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && turning) {
            // On lift or cancel, the wait starts over from a full turningTime.
            handler.removeCallbacks(turnTask);
            handler.postDelayed(turnTask, turningTime);
        }
        return super.dispatchTouchEvent(ev);
    }
}
