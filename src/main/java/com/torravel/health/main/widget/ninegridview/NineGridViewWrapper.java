package com.torravel.health.main.widget.ninegridview;

import android.content.Context;

import com.torravel.health.main.widget.longimage.LongImageView;

/**
 * One picture of the nine-grid: a LongImageView (scaled single pictures, "long picture" mark).
 */
public class NineGridViewWrapper extends LongImageView {

    public NineGridViewWrapper(Context context) {
        super(context);
    }

    /** Scales a bitmap of realWidth x realHeight into the newWidth x newHeight box. */
    public void initMatrix(int realWidth, int realHeight, int newWidth, int newHeight) {
        updateScale(realWidth, realHeight, newWidth, newHeight);
    }
}
