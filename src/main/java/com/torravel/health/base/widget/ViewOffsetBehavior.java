package com.torravel.health.base.widget;

import android.content.Context;
import android.support.design.widget.b_2;
import android.util.AttributeSet;
import android.view.View;

/**
 * An implementation of {@link android.support.design.widget.b_2.a_2} which can be used to
 * offset a view's vertical position.
 */
public class ViewOffsetBehavior<V extends View> extends b_2.a_2<V> {

    private ViewOffsetHelper offsetHelper;

    private int pendingOffset = 0;

    public ViewOffsetBehavior() {
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean a(b_2 parent, V child, int layoutDirection) {
        // First let the parent lay the child out
        parent.a(child, layoutDirection);

        // Now offset it
        if (offsetHelper == null) {
            offsetHelper = new ViewOffsetHelper(child);
        }
        // The top is re-captured on every layout, because laying out resets the position and the
        // stored offset has to be applied again.
        offsetHelper.captureTop();
        // An offset set before the first layout was held back and is applied here once.
        if (pendingOffset != 0) {
            offsetHelper.setOffset(pendingOffset);
            pendingOffset = 0;
        }

        return true;
    }

    /**
     * Offset the child view to the specified offset.
     *
     * <p>This method should be preferred over manually offsetting a view as it stores the
     * offset value.</p>
     *
     * @param offset Pixels to scroll from the top of the parent to the child
     * @return true if the offset has changed
     */
    public boolean setTopAndBottomOffset(int offset) {
        if (offsetHelper != null) {
            return offsetHelper.setOffset(offset);
        } else {
            // Before the first layout there is no helper, so the offset is stored and false is
            // returned.
            pendingOffset = offset;
        }
        return false;
    }

    /**
     * Return the currently set vertical offset, in pixels.
     */
    public int getTopAndBottomOffset() {
        // Reports 0 until the first layout, even while an offset is pending.
        return offsetHelper != null ? offsetHelper.getOffset() : 0;
    }

}
