// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart v3), which no reachable registry serves: only the members the app calls.
package com.github.mikephil.charting.data;

import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private Mode mode = Mode.LINEAR;
    private float lineWidth = 2.5f;
    private float circleRadius = 8f;
    private float circleHoleRadius = 4f;
    private List<Integer> circleColors = new ArrayList<>();
    private int circleHoleColor = 0xFFFFFFFF;
    private boolean drawCircles = true;
    private boolean drawCircleHole = true;
    private boolean drawFilled = false;
    private int fillColor = 0xFF8CEAFF;
    private int fillAlpha = 85;
    private Drawable fillDrawable;
    private DashPathEffect dashPathEffect;
    private DashPathEffect highlightDashPathEffect;
    private boolean drawVerticalHighlight = true;
    private boolean drawHorizontalHighlight = true;
    private float highlightLineWidth = 0.5f;
    private float cubicIntensity = 0.2f;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
        circleColors.add(0xFF8CEAFF);
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setDrawCubic(boolean enabled) {
        mode = enabled ? Mode.CUBIC_BEZIER : Mode.LINEAR;
    }

    public float getCubicIntensity() {
        return cubicIntensity;
    }

    /**
     * This stub stores any value. MPAndroidChart clamps the intensity to the range 0.05 to 1.
     */
    public void setCubicIntensity(float intensity) {
        cubicIntensity = intensity;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * This stub stores the width as given. MPAndroidChart clamps it and converts it from dp to
     * pixels.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    @Override
    public float getCircleRadius() {
        return circleRadius;
    }

    /**
     * This stub stores the radius as given. MPAndroidChart converts it from dp to pixels and
     * ignores radii below 1.
     */
    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public float getCircleHoleRadius() {
        return circleHoleRadius;
    }

    /**
     * This stub stores the radius as given. MPAndroidChart converts it from dp to pixels and
     * ignores radii below 0.5.
     */
    public void setCircleHoleRadius(float radius) {
        circleHoleRadius = radius;
    }

    public void setCircleSize(float size) {
        circleRadius = size;
    }

    public List<Integer> getCircleColors() {
        return circleColors;
    }

    public int getCircleColor(int index) {
        return circleColors.get(index % circleColors.size());
    }

    public void setCircleColor(int color) {
        circleColors.clear();
        circleColors.add(color);
    }

    public void setCircleColors(List<Integer> colors) {
        circleColors = new ArrayList<>(colors);
    }

    public void setCircleColors(int... colors) {
        circleColors = new ArrayList<>();
        for (int c : colors) {
            circleColors.add(c);
        }
    }

    public int getCircleHoleColor() {
        return circleHoleColor;
    }

    public void setCircleColorHole(int color) {
        circleHoleColor = color;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        fillColor = color;
        fillDrawable = null;
    }

    @Override
    public int getFillAlpha() {
        return fillAlpha;
    }

    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    public Drawable getFillDrawable() {
        return fillDrawable;
    }

    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public void disableDashedLine() {
        dashPathEffect = null;
    }

    public DashPathEffect getDashPathEffect() {
        return dashPathEffect;
    }

    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        highlightDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getDashPathEffectHighlight() {
        return highlightDashPathEffect;
    }

    public void setDrawHighlightIndicators(boolean enabled) {
        drawVerticalHighlight = enabled;
        drawHorizontalHighlight = enabled;
    }

    public void setDrawVerticalHighlightIndicator(boolean enabled) {
        drawVerticalHighlight = enabled;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        drawHorizontalHighlight = enabled;
    }

    public boolean isVerticalHighlightIndicatorEnabled() {
        return drawVerticalHighlight;
    }

    public boolean isHorizontalHighlightIndicatorEnabled() {
        return drawHorizontalHighlight;
    }

    public float getHighlightLineWidth() {
        return highlightLineWidth;
    }

    /**
     * This stub stores the width as given. MPAndroidChart converts it from dp to pixels.
     */
    public void setHighlightLineWidth(float width) {
        highlightLineWidth = width;
    }
}
