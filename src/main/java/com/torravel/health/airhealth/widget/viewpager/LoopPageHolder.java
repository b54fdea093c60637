package com.torravel.health.airhealth.widget.viewpager;

import android.content.Context;
import android.view.View;

/**
 * Builds the view of one banner page and shows one item in it.
 */
public interface LoopPageHolder<T> {
    View createView(Context context);

    void bindData(Context context, int position, T data);
}
