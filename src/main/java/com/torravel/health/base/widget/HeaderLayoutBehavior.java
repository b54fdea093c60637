/*
 * Moves a ScrollHeaderLayout up and down as the content below it scrolls vertically. The
 * five-argument a accepts vertical nested scrolls and resets per-gesture state. The six-argument a
 * with the consumed array then runs on each step. It finds the scrollable view (a RecyclerView, or
 * the root of the current ViewPager page), waits until movement passes the touch slop, then clamps
 * the header offset between minus its scroll range and 0 and reports the distance used. Upward
 * content scrolls always move the header; downward ones move it only once that view sits at its
 * top.
 */
package com.torravel.health.base.widget;

import android.content.Context;
import android.support.design.widget.b_2;
import android.support.v4.b.v;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;

/**
 * ScrollHeaderLayout的behavior，在内容区嵌套滚动时让header跟着偏移
 *
 */
public class HeaderLayoutBehavior<V extends View> extends ViewOffsetBehavior<ScrollHeaderLayout> {

    private View nestedScrollChild;
    /**
     * Index in the parent of the child holding the scrolling content; it stays -1 until a scroll
     * is accepted.
     */
    private int childIndex = -1;

    private ViewPager viewPager = null;
    private RecyclerView recyclerView = null;

    /**
     * Holds one entry per pager page, with null for pages whose root cannot scroll, so that
     * getCurrentItem indexes it directly.
     */
    private final ArrayList<View> scrollableViews = new ArrayList<>();

    /**
     * These stay 0 with the no-argument constructor, so the slop check then passes on the first
     * step.
     */
    private int touchSlop;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    private int accumulatedDy;
    private int minHeaderOffset;
    private int scrollOffset;

    /**
     * Becomes true once the current gesture has passed the slop; it is reset when a new scroll is
     * accepted.
     */
    private boolean interceptLocked;

    public HeaderLayoutBehavior() {

    }

    public HeaderLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    @Override
    public boolean a(b_2 parent, ScrollHeaderLayout child, int layoutDirection) {
        return super.a(parent, child, layoutDirection);
    }

    @Override
    public boolean a(b_2 parent, ScrollHeaderLayout child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        return super.a(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    public boolean c(b_2 parent, ScrollHeaderLayout header, View dependency) {
        return super.c(parent, header, dependency);
    }

    @Override
    public boolean b(b_2 parent, ScrollHeaderLayout header, View dependency) {
        return super.b(parent, header, dependency);
    }

    @Override
    public boolean a(b_2 parent, ScrollHeaderLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        // 只处理竖直方向的嵌套滚动
        if ((nestedScrollAxes & 2) != 0) {
            nestedScrollChild = target;
            childIndex = parent.indexOfChild(directTargetChild);
            interceptLocked = false;
            accumulatedDy = 0;
            minHeaderOffset = -(child.getHeight() - child.getFinxedRange());
            scrollOffset = 0;
            return true;
        }
        return false;
    }

    private void findScrollableChildren(b_2 parent) {
        View view = parent.getChildAt(childIndex);
        if (view instanceof ViewPager) {
            viewPager = (ViewPager) view;
            // Rebuilt on every call so that its length tracks the adapter's page count.
            scrollableViews.clear();
            for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                View fragmentView = ((v) viewPager.getAdapter()).a(i).getView();

                if (fragmentView instanceof RecyclerView) {
                    scrollableViews.add(fragmentView);
                } else if (fragmentView instanceof NestedScrollView) {
                    scrollableViews.add(fragmentView);
                } else {
                    scrollableViews.add(null);
                }
            }
        } else {
            if (view instanceof RecyclerView) {
                recyclerView = (RecyclerView) view;
            }
        }
    }

    @Override
    public void a(b_2 parent, ScrollHeaderLayout child, View target, int dx, int dy, int[] consumed) {
        // Rescans on every step, so a page change made mid-gesture is picked up.
        findScrollableChildren(parent);
        // Without a RecyclerView or ViewPager child the header never moves and nothing is
        // consumed.
        if (recyclerView == null && viewPager == null)
            return;

        if (!interceptLocked) {

            // E.g. with slop 16, steps of 5, 6 and 7 sum to 5, 11 and 18; the third step locks,
            // and that same step goes on to move the header.
            accumulatedDy += dy;

            // Once the accumulated distance reaches the touch slop, parents stop intercepting.
            // Until then this method returns before moving the header.
            if (Math.abs(accumulatedDy) >= touchSlop) {
                interceptLocked = true;
                target.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        if (!interceptLocked)
            return;

        final int minHeaderOffset = -child.getScrollRange();
        final int curOffset = getTopAndBottomOffset();
        // Clamped to the range [−scrollRange, 0]: with range 200, offset −50 and dy 30 it gives
        // −80, using 30; with dy −100 it gives 0, using −50.
        final int newOffset = Math.min(Math.max(minHeaderOffset, curOffset - dy), 0);
        int dyUsed = curOffset - newOffset;
        consumed[1] = dyUsed;
        // Picks the current page's scrollable root when a pager exists, otherwise the
        // RecyclerView.
        View view = viewPager == null ? recyclerView : scrollableViews.get(viewPager.getCurrentItem());

        if (view != null) {
            //recyclerView 上滑的时候那些东西还是跟着上去
            if (dy > 0) {
                setTopAndBottomOffset(newOffset);
            } else {
                // On downward scrolls the header waits until the list's vertical scroll offset is
                // 0, so the list scrolls back to its top first.
                if (view instanceof RecyclerView) {
                    if (((RecyclerView) view).computeVerticalScrollOffset() == 0)
                        setTopAndBottomOffset(newOffset);
                } else if (view instanceof NestedScrollView) {
                    if (((NestedScrollView) view).computeVerticalScrollOffset() == 0)
                        setTopAndBottomOffset(newOffset);
                }
            }
        } else {

            // When the current page has no scrollable root, the header follows any nonzero dy in
            // both directions.
            if (dy == 0)
                return;
            else
                setTopAndBottomOffset(newOffset);
        }


    }

}
