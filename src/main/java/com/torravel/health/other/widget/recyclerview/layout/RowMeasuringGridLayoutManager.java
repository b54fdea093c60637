/*
 * A GridLayoutManager whose onMeasure makes the RecyclerView exactly as tall as its rows. It
 * groups adapter positions into rows of spanCount and measures each item at an equal share of the
 * available width. It keeps the tallest decorated height in each row and sums the rows. Width
 * comes from the parent's spec, while the height spec is not consulted. Each item is treated as
 * taking one span.
 */
package com.torravel.health.other.widget.recyclerview.layout;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class RowMeasuringGridLayoutManager extends GridLayoutManager {
    public RowMeasuringGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int itemCount = getItemCount();

        // getDefaultSize returns the spec size for EXACTLY and AT_MOST, and 0 for UNSPECIFIED.
        int measuredWidth = View.getDefaultSize(0, widthSpec);

        final int spanCount = getSpanCount();
        // Ceiling division: 7 items over 3 spans give 2 + 1 = 3 rows, and 6 items give 2.
        final int rowCount = itemCount / spanCount + ((itemCount % spanCount == 0) ? 0 : 1);
        int measuredHeight = 0;

        for (int row = 0; row < rowCount; row++) {
            int rowHeight = 0;
            for (int col = 0; col < spanCount; col++) {
                int posInRow = row * spanCount + col;
                if (posInRow < itemCount) {
                    View itemView = recycler.getViewForPosition(posInRow);
                    if (itemView != null) {
                        // Example: width 1000 with padding 20 on each side and 3 spans gives each
                        // item exactly 320px, since integer division drops the remainder. When the
                        // parent width is unspecified, its spec is passed on unchanged.
                        int childWidthSpec = View.MeasureSpec.getMode(widthSpec) == View.MeasureSpec.UNSPECIFIED
                                ? widthSpec
                                : View.MeasureSpec.makeMeasureSpec((measuredWidth - getPaddingLeft() - getPaddingRight()) / spanCount, View.MeasureSpec.EXACTLY);
                        // Measuring against an unspecified parent lets wrap_content items take
                        // their natural height, while fixed heights are kept.
                        int childHeightSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0, itemView.getLayoutParams().height);
                        itemView.measure(childWidthSpec, childHeightSpec);
                        int itemHeight = getDecoratedMeasuredHeight(itemView);
                        rowHeight = itemHeight > rowHeight ? itemHeight : rowHeight;
                    }
                }
            }
            // A row with no measurable views contributes a height of 0.
            measuredHeight += rowHeight;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
