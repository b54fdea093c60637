/*
 * A LinearLayoutManager whose onMeasure sizes the RecyclerView from its content. It gets and
 * measures a view for every adapter position and sums their margin-inclusive decorated sizes plus
 * itemSpacing along the orientation axis. It takes the cross-axis size from the first item, then
 * adjusts both totals against the parent's measure specs. The measureChild helper writes into the
 * shared measuredSize array, which onMeasure reads right after each call.
 */
package com.torravel.health.other.widget.recyclerview.layout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class MeasuringLinearLayoutManager extends LinearLayoutManager {
    /**
     * Reused buffer: [0] holds width and [1] holds height. When measureChild throws or finds no
     * view, the previous item's values are still here and are added again.
     */
    private int[] measuredSize = new int[2];
    /**
     * Added after every item, including the last. Example: three items 100 tall with spacing 10
     * give a vertical total of 330.
     */
    int itemSpacing;

    public MeasuringLinearLayoutManager(Context context) {
        super(context);
    }

    public MeasuringLinearLayoutManager(Context context, int vertical) {
        super(context, vertical, false);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int measuredWidth = 0;
        int measuredHeight = 0;

        // Every adapter position is measured, not only the visible ones, so the cost grows with
        // the item count.
        for (int i = 0; i < getItemCount(); i++) {
            // Exceptions are printed and swallowed, so measuring continues with the next position.
            try {
                measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (getOrientation() == HORIZONTAL) {
                //水平方向
                measuredWidth += (measuredSize[0] + itemSpacing);

                // In horizontal mode the height comes from position 0 only; with item heights 60
                // then 90, the measured height is 60.
                if (i == 0) {
                    measuredHeight = measuredSize[1];
                }
            } else {
                //竖直方向
                measuredHeight += (measuredSize[1] + itemSpacing);

                // In vertical mode the width comes from position 0 only, whatever the width of
                // later items.
                if (i == 0) {
                    measuredWidth = measuredSize[0];
                }
            }
        }

        // EXACTLY replaces the summed size, AT_MOST caps it, UNSPECIFIED keeps it.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                measuredWidth = widthSize;
                break;
            case View.MeasureSpec.AT_MOST:
                measuredWidth = Math.min(measuredWidth, widthSize);
                break;
            case View.MeasureSpec.UNSPECIFIED:
                break;
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                measuredHeight = heightSize;
                break;
            case View.MeasureSpec.AT_MOST:
                measuredHeight = Math.min(measuredHeight, heightSize);
                break;
            case View.MeasureSpec.UNSPECIFIED:
                break;
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public MeasuringLinearLayoutManager setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
        return this;
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] outDimensions) {
        View view = recycler.getViewForPosition(position);
        if (view != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

            // getChildMeasureSpec combines the passed spec with this manager's padding and the
            // item's own width and height params; the result then adds margins to the decorated
            // size, which includes item decoration insets.
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);

            view.measure(childWidthSpec, childHeightSpec);

            // Get decorated measurements
            outDimensions[0] = p.leftMargin + p.rightMargin + getDecoratedMeasuredWidth(view);
            outDimensions[1] = p.bottomMargin + p.topMargin + getDecoratedMeasuredHeight(view);
        }
    }
}
