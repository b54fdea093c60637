package com.torravel.health.other.widget.recyclerview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager that measures to its content (usable inside scroll views);
 * itemSpace records the gap between items that a divider adds.
 */
public class ExtendLinearLayoutManager extends LinearLayoutManager {
    private int itemSpace;

    public ExtendLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }

    public ExtendLinearLayoutManager(Context context, int orientation) {
        this(context, orientation, false);
    }

    public ExtendLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }

    public ExtendLinearLayoutManager itemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
        return this;
    }

    public int getItemSpace() {
        return itemSpace;
    }
}
