/*
 * Draws solid-colour dividers between RecyclerView items and reserves room for them.
 * getItemOffsets adds dividerSize below each item (VERTICAL) or to its right (HORIZONTAL), and
 * onDraw fills a rectangle into exactly that gap. Instances are configured through the nested
 * Builder, which copies its fields in build() and substitutes a 1dp size when none was set.
 * isLastItem is used by both the offset path and the draw paths, so the last adapter item gets
 * neither gap nor line unless showLastDivider is true, which is the Builder's default.
 */
package com.torravel.health.other.widget.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torravel.health.other.util.DensityUtil;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private int dividerSize, color, orientation, leftPadding, rightPadding;
    private boolean showLastDivider, hideFirstDivider;
    /**
     * The orientation checks compare against VERTICAL only, so any other stored value takes the
     * horizontal path.
     */
    public static int HORIZONTAL = 0, VERTICAL = 1;

    //绘制分割线
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A new Paint is made on every draw pass; its default fill style makes drawRect paint
        // solid bars.
        Paint dividerPaint = new Paint();
        dividerPaint.setColor(color);         //设置分割线颜色
        if (orientation == VERTICAL) {
            drawVertical(c, parent, dividerPaint);
        } else {
            drawHorizontal(c, parent, dividerPaint);
        }
    }

    public int getDividerSize() {
        return dividerSize;
    }

    /**
     * 绘制垂直分割线
     */
    public void drawVertical(Canvas c, RecyclerView parent, Paint dividerPaint) {
        // leftPadding and rightPadding inset the line from the parent's padded edges. Example:
        // width 1080, no parent padding, leftPadding 32 and rightPadding 16 give a line from x=32
        // to x=1064.
        int left = parent.getPaddingLeft() + leftPadding;
        int right = parent.getWidth() - parent.getPaddingRight() - rightPadding;
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            // Index 0 is the first attached child, which is whichever view is on screen first and
            // not necessarily adapter position 0. Its gap from getItemOffsets is still reserved,
            // and only the vertical path checks this flag.
            if (hideFirstDivider && i == 0) {
                continue;
            }
            View child = parent.getChildAt(i);
            if (isLastItem(parent, child)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar starts just past the child's bottom margin and is dividerSize tall, matching
            // the bottom offset reserved in getItemOffsets.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerSize;
            c.drawRect(left, top, right, bottom, dividerPaint);
        }

    }

    /**
     * 绘制水平分割线
     */
    private void drawHorizontal(Canvas c, RecyclerView parent, Paint dividerPaint) {
        // In horizontal mode, leftPadding insets the top of the vertical line and rightPadding
        // insets its bottom.
        int top = parent.getPaddingTop() + leftPadding;
        int bottom = parent.getHeight() - parent.getPaddingBottom() - rightPadding;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (isLastItem(parent, child)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar starts just past the child's right margin and is dividerSize wide, matching
            // the right offset from getItemOffsets.
            int left = child.getRight() + params.rightMargin;
            int right = left + dividerSize;
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    /**
     * 判断是否是最后一项（且不显示最后一条分割线）
     */
    private boolean isLastItem(RecyclerView parent, View view) {
        // Compares the view's adapter position with itemCount - 1; with 5 items, position 4 is
        // last. The parent must have an adapter set.
        return !showLastDivider && parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // RecyclerView hands in a zeroed Rect, so returning early reserves no space for the last
        // item.
        if (isLastItem(parent, view)) {
            return;
        }
        if (orientation == VERTICAL){
            outRect.set(0, 0, 0, dividerSize);
        }else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    public static class Builder {
        /**
         * Defaults are vertical orientation, colour 0 (fully transparent), no insets, a shown last
         * divider and a drawn first divider.
         */
        private int orientation = VERTICAL;
        private int dividerSize;
        private int color;
        private int leftPadding;
        private int rightPadding;
        private boolean showLastDivider = true;
        private boolean hideFirstDivider = false;

        public DividerItemDecoration build() {
            // applyDefaults writes into the builder itself, so a substituted size also applies to
            // later builds from the same builder.
            applyDefaults();
            DividerItemDecoration divider = new DividerItemDecoration();
            divider.dividerSize = dividerSize;
            divider.color = color;
            divider.leftPadding = leftPadding;
            divider.rightPadding = rightPadding;
            divider.showLastDivider = showLastDivider;
            divider.hideFirstDivider = hideFirstDivider;
            divider.orientation = orientation;
            return divider;
        }

        void applyDefaults() {
            // A size of 0 is treated as unset, so a zero-size divider cannot be requested;
            // negative values pass through unchanged.
            if (dividerSize == 0) {
                dividerSize = DensityUtil.dp2px(1.0F);
            }
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setDividerSize(int dividerSize) {
            this.dividerSize = dividerSize;
            return this;
        }

        public Builder setLeftPadding(int leftPadding) {
            this.leftPadding = leftPadding;
            return this;
        }

        public Builder setRightPadding(int rightPadding) {
            this.rightPadding = rightPadding;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setShowLastDivider(boolean showLastDivider) {
            this.showLastDivider = showLastDivider;
            return this;
        }

        public Builder setHideFirstDivider(boolean hideFirstDivider) {
            this.hideFirstDivider = hideFirstDivider;
            return this;
        }
    }
}
