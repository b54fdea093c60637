package com.torravel.health.other.widget.recyclerview.mvchelp;

import com.torravel.health.other.widget.recyclerview.refresh.PtrLoadMoreAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * MVCHelper over an ultra pull-to-refresh layout: pulling refreshes, scrolling to the end loads
 * more.
 */
public class MVCUltraHelper<DATA> extends PtrLoadMoreAdapter<DATA> {
    public MVCUltraHelper(PtrClassicFrameLayout ptrClassicFrameLayout) {
        super(ptrClassicFrameLayout);
    }
}
