package com.torravel.health.other.widget.recyclerview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A GridLayoutManager that measures to its content (usable inside scroll views).
 */
public class ExtendGridLayoutManager extends GridLayoutManager {
    public ExtendGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }
}
