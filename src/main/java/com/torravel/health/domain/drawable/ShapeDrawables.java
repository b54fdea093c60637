/*
 * Builds GradientDrawable backgrounds in code from a fill colour, a stroke, or both, plus a corner
 * radius. Each call returns a new drawable, so callers can change one without touching the others.
 */
package com.torravel.health.domain.drawable;

import android.graphics.drawable.GradientDrawable;

public class ShapeDrawables {
    public static GradientDrawable createPill(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        // The stroke uses the fill colour at 1 px, so the edge blends into the fill, and the 80
        // radius rounds short views into pill ends.
        shape.setStroke(1, color);
        shape.setCornerRadius(80.0F);
        return shape;
    }

    public static GradientDrawable createSolidRounded(int color, float radius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(radius);
        return shape;
    }

    public static GradientDrawable createSolidCorner(int color, float radius, int flag) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(radius);
        return shape;
    }

    /**
     * No fill colour is set, so only the outline is drawn over a transparent interior.
     */
    public static GradientDrawable createStrokeRounded(float radius, int strokeColor, int strokeWidth) {
        GradientDrawable shape = new GradientDrawable();
        shape.setStroke(strokeWidth, strokeColor);
        shape.setCornerRadius(radius);
        return shape;
    }

    public static GradientDrawable createColorStrokeRounded(float radius, int color, int strokeColor, int strokeWidth) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setStroke(strokeWidth, strokeColor);
        shape.setCornerRadius(radius);
        return shape;
    }
}
