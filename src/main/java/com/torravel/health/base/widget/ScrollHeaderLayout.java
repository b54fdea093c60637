/*
 * LinearLayout header whose height splits into a part that can scroll away and a fixed part that
 * stays visible; both behaviors read these values.
 */
package com.torravel.health.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ScrollHeaderLayout extends LinearLayout {

    private int fixedScrollRange;

    protected ScrollHeaderLayout() {
        super(null);
    }

    public ScrollHeaderLayout(Context context) {
        super(context);
    }

    public ScrollHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setFixedScrollRange(int range) {
        this.fixedScrollRange = range;
    }

    public int getFinxedRange() {
        return fixedScrollRange;
    }

    /**
     * E.g. height 300 with fixed range 100 leaves 200 px to scroll; before layout the height is 0,
     * giving −fixedScrollRange.
     */
    public int getScrollRange() {
        return getHeight() - fixedScrollRange;
    }
}
