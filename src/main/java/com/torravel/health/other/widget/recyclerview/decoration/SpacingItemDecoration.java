/*
 * Adds fixed empty space to the right of and below every item, without drawing anything; the
 * one-argument constructor leaves the right spacing at 0.
 */
package com.torravel.health.other.widget.recyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int bottomSpacing;
    private int rightSpacing;

    public SpacingItemDecoration(int bottomSpacing, int rightSpacing) {
        this.bottomSpacing = bottomSpacing;
        this.rightSpacing = rightSpacing;
    }

    public SpacingItemDecoration(int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Applies to every item including the last; for example, new SpacingItemDecoration(8)
        // gives each item an 8px bottom gap and no right gap.
        outRect.set(0, 0, rightSpacing, bottomSpacing);
    }
}
