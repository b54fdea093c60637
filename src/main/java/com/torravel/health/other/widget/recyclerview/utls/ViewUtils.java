/*
 * Picks the RecyclerView child whose centre lies closest to the list's centre along one axis, by a
 * linear scan over the laid-out children. The position helpers then map that child to its adapter
 * position.
 */
package com.torravel.health.other.widget.recyclerview.utls;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Finds the child of a RecyclerView nearest its centre.
 */
public class ViewUtils {

    public static View getCenterXChild(RecyclerView recyclerView) {
        // Child coordinates are relative to the list, so this comes out as half the list's width.
        int center = (recyclerView.getLeft() + recyclerView.getRight()) / 2 - recyclerView.getLeft();
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int d = Math.abs((child.getLeft() + child.getRight()) / 2 - center);
            // Strict less-than keeps the earlier child when two are equally close; with no
            // children the result stays null.
            if (d < bestDistance) {
                bestDistance = d;
                best = child;
            }
        }
        return best;
    }

    public static View getCenterYChild(RecyclerView recyclerView) {
        int center = recyclerView.getHeight() / 2;
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int d = Math.abs((child.getTop() + child.getBottom()) / 2 - center);
            if (d < bestDistance) {
                bestDistance = d;
                best = child;
            }
        }
        return best;
    }

    /** The adapter position of the child nearest the horizontal centre, or -1. */
    public static int getCenterXChildPosition(RecyclerView recyclerView) {
        View child = getCenterXChild(recyclerView);
        // Returns -1 when there are no children; getChildAdapterPosition can also return -1
        // (NO_POSITION) for a child with no current adapter position.
        return child == null ? -1 : recyclerView.getChildAdapterPosition(child);
    }

    public static int getCenterYChildPosition(RecyclerView recyclerView) {
        View child = getCenterYChild(recyclerView);
        return child == null ? -1 : recyclerView.getChildAdapterPosition(child);
    }
}
