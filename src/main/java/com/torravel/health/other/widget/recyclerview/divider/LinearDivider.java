/*
 * Draws a filled rectangle of thickness length after each item of a linear list. getItemOffsets
 * reserves that many pixels below each item in a vertical list, or to its right in a horizontal
 * one, and onDraw paints into exactly that gap, so the two must agree on which items get a line.
 * Settings come only through Builder, which copies its fields into a fresh decoration on build.
 * skip drops the last adapter item when drawLast is off, and drawFirst adds one more line above
 * position 0 in vertical lists.
 */
package com.torravel.health.other.widget.recyclerview.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A solid line between the items of a linear list (below each item of a vertical list, right of
 * each item of a horizontal one), inset by the start and end padding.
 */
public class LinearDivider extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    private final Paint paint = new Paint();
    /**
     * Thickness in px, used both for the reserved offset and for the drawn rectangle.
     */
    private int length = 1;
    private int orientation = VERTICAL_LIST;
    /**
     * Insets along the line's length: left and right for a vertical list, top and bottom for a
     * horizontal one.
     */
    private int startPadding;
    private int endPadding;
    private boolean drawLast = true;
    private boolean drawFirst;

    private LinearDivider() {
        paint.setStyle(Paint.Style.FILL);
    }

    /** The line's thickness in px. */
    public int length() {
        return length;
    }

    /**
     * True only when drawLast is off and the child is the adapter's last item; with no adapter
     * nothing is skipped.
     */
    private boolean skip(RecyclerView parent, View child) {
        if (drawLast) return false;
        int pos = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        return adapter != null && pos == adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (skip(parent, view)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, length);
        } else {
            outRect.set(0, 0, length, 0);
        }
        // Only the top edge changes here, so position 0 keeps whatever bottom gap was chosen
        // above.
        if (drawFirst && orientation == VERTICAL_LIST && parent.getChildAdapterPosition(view) == 0) {
            outRect.top = length;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (skip(parent, child)) continue;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == VERTICAL_LIST) {
                // The line starts just below the child's bottom margin. For example, bottom 100,
                // margin 0 and length 2 fill y 100..102, the space getItemOffsets reserved.
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(parent.getPaddingLeft() + startPadding, top,
                        parent.getWidth() - parent.getPaddingRight() - endPadding, top + length, paint);
                if (drawFirst && parent.getChildAdapterPosition(child) == 0) {
                    // Fills the top gap reserved for position 0. For example, top 10, no margin
                    // and length 2 draw y 8..10.
                    int firstTop = child.getTop() - lp.topMargin - length;
                    c.drawRect(parent.getPaddingLeft() + startPadding, firstTop,
                            parent.getWidth() - parent.getPaddingRight() - endPadding, firstTop + length, paint);
                }
            } else {
                // A horizontal list gets a vertical bar starting right after the child's right
                // margin.
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, parent.getPaddingTop() + startPadding,
                        left + length, parent.getHeight() - parent.getPaddingBottom() - endPadding, paint);
            }
        }
    }

    public static class Builder {
        /**
         * Colour used when setColor is never called.
         */
        private int color = 0xffe0e0e0;
        private int length = 1;
        private int orientation = VERTICAL_LIST;
        private int startPadding;
        private int endPadding;
        private boolean drawLast = true;
        private boolean drawFirst;

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        /** The line's thickness in px. */
        public Builder setOffset(int length) {
            // Writes the same field as setLength; whichever is called last wins.
            this.length = length;
            return this;
        }

        public Builder setLength(int length) {
            this.length = length;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setStartPadding(int startPadding) {
            this.startPadding = startPadding;
            return this;
        }

        public Builder setEndPadding(int endPadding) {
            this.endPadding = endPadding;
            return this;
        }

        /** Whether the last item gets a line too (default true). */
        public Builder setDrawLast(boolean drawLast) {
            this.drawLast = drawLast;
            return this;
        }

        /** Whether the first item also gets a line above it (vertical lists; default false). */
        public Builder setFirstData(boolean drawFirst) {
            this.drawFirst = drawFirst;
            return this;
        }

        /**
         * Each call makes a new decoration from the builder's current values, so one builder can
         * produce several.
         */
        public LinearDivider build() {
            LinearDivider d = new LinearDivider();
            d.paint.setColor(color);
            d.length = length;
            d.orientation = orientation;
            d.startPadding = startPadding;
            d.endPadding = endPadding;
            d.drawLast = drawLast;
            d.drawFirst = drawFirst;
            return d;
        }
    }
}
