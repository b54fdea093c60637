/*
 * Keeps a view shifted by a stored vertical offset relative to the top it had at its last layout,
 * and reapplies that offset whenever captureTop runs after a layout.
 */
package com.torravel.health.base.widget;

import android.os.Build;
import android.support.v4.view.ak;
import android.view.View;

/**
 * Helper for applying offsets to a View.
 */
public class ViewOffsetHelper {

    private final View view;

    private int layoutTop;
    private int offset;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public void captureTop() {
        layoutTop = view.getTop();
        applyOffset();
    }

    private void applyOffset() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            ak.b(view, offset);
        } else {
            // Passes the gap between the wanted offset and the current shift from layoutTop; e.g.
            // layoutTop 100, top 130, offset 50 gives 20.
            ak.e(view, offset - (view.getTop() - layoutTop));
        }
    }

    /**
     * Reapplies only on a real change and returns true; setting the same value does nothing.
     */
    public boolean setOffset(int offset) {
        if (this.offset != offset) {
            this.offset = offset;
            applyOffset();
            return true;
        }
        return false;
    }

    public int getOffset() {
        return offset;
    }

}
