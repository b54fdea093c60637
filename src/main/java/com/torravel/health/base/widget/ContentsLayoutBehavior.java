/*
 * Places a content view under a ScrollHeaderLayout. The six-argument a sizes a MATCH_PARENT child
 * to the room left after the header scrolls to its fixed part. c moves the child to sit right
 * below the header's current offset. The actual shifting is done by ViewOffsetBehavior, so this
 * class only works out the target height and offset.
 */
package com.torravel.health.base.widget;

import android.content.Context;
import android.support.design.widget.b_2;
import android.support.v4.view.ak;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 依赖ScrollHeaderLayout，计算内容区的高度并跟随header偏移
 *
 */
public class ContentsLayoutBehavior extends ViewOffsetBehavior {

    public ContentsLayoutBehavior() {
    }

    public ContentsLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The base version lays the child out, then reapplies any stored or pending offset.
     */
    @Override
    public boolean a(b_2 parent, View child, int layoutDirection) {
        boolean handle = super.a(parent, child, layoutDirection);
        return handle;
    }

    @Override
    public boolean a(b_2 coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        return super.a(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void a(b_2 coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        super.a(coordinatorLayout, child, target, dx, dy, consumed);
    }

    @Override
    public boolean a(b_2 parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {

        // Only MATCH_PARENT heights get a custom measure; every other case returns false.
        final int childLpHeight = child.getLayoutParams().height;

        if (childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
            final List<View> dependencies = parent.c(child);
            if (!dependencies.isEmpty()) {
                final ScrollHeaderLayout header = findHeaderLayout(dependencies);
                if (header != null && ak.D(header)) {
                    // Height limit is scroll range plus parent height minus header height; e.g. a
                    // 300 px header with fixed range 100 in a 1000 px parent gives 200 + 1000 −
                    // 300 = 900, the parent less the fixed strip.
                    parent.a(child, parentWidthMeasureSpec, widthUsed, View.MeasureSpec.makeMeasureSpec(
                            header.getScrollRange() + parent.getHeight() - header.getMeasuredHeight(),
                            View.MeasureSpec.AT_MOST), heightUsed);
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean c(b_2 parent, View child, View dependency) {
        // Reads the dependency's behavior from its layout params; only a HeaderLayoutBehavior's
        // offset is followed.
        final b_2.a_2 behavior = ((b_2.c_2) dependency.getLayoutParams()).b();
        if (behavior instanceof HeaderLayoutBehavior) {
            // Keep the child right below the header's current position
            final int dy = ((HeaderLayoutBehavior) behavior).getTopAndBottomOffset()
                    + dependency.getHeight();
            setTopAndBottomOffset(dy);
        }
        return false;
    }

    @Override
    public boolean b(b_2 parent, View child, View dependency) {
        return dependency instanceof ScrollHeaderLayout;
    }

    /**
     * Returns the first ScrollHeaderLayout in the list, or null, in which case the custom measure
     * is skipped.
     */
    private static ScrollHeaderLayout findHeaderLayout(List<View> dependencies) {
        for (int i = 0, z = dependencies.size(); i < z; i++) {
            final View view = dependencies.get(i);
            if (view instanceof ScrollHeaderLayout) {
                return (ScrollHeaderLayout) view;
            }
        }
        return null;
    }


}
