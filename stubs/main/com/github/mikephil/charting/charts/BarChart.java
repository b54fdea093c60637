// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart v3), which no reachable registry serves: only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Utils;

/** Draws each entry as a bar from the zero line, a stacked entry as its parts one above another. */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawBarShadow = false;
    private boolean drawValueAboveBar = true;
    private boolean highlightFullBar = false;
    private boolean fitBars = false;
    private final RectF barRect = new RectF();

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BarData getBarData() {
        return mData;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public boolean isDrawBarShadowEnabled() {
        return drawBarShadow;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public boolean isDrawValueAboveBarEnabled() {
        return drawValueAboveBar;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        highlightFullBar = enabled;
    }

    public boolean isHighlightFullBarEnabled() {
        return highlightFullBar;
    }

    /** Leaves half a bar of room at both ends so the outer bars are whole. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    @Override
    protected float xPadding() {
        // Half a bar is added at each end whether or not setFitBars was called, and fitBars is
        // only stored; the library widens the x range this way only when fit bars is on.
        return mData.getBarWidth() / 2f;
    }

    @Override
    protected float yBase() {
        return 0f;
    }

    /** The pixel rectangle of the given entry's bar. */
    public void getBarBounds(BarEntry e, RectF outputRect) {
        outputRect.set(Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE);
        if (mData == null) {
            return;
        }
        for (IBarDataSet set : mData.getDataSets()) {
            if (set.getValues().contains(e)) {
                calcOffsetsIfNeeded();
                float half = mData.getBarWidth() / 2f;
                float top = Math.max(e.getY(), 0f);
                float bottom = Math.min(e.getY(), 0f);
                outputRect.set(xToPixel(e.getX() - half), yToPixel(top, set.getAxisDependency()),
                        xToPixel(e.getX() + half), yToPixel(bottom, set.getAxisDependency()));
                return;
            }
        }
    }

    private void calcOffsetsIfNeeded() {
        if (mViewPortHandler.contentWidth() <= 0f) {
            calcAxes();
            calcOffsets();
        }
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            if (!set.isVisible()) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = xToPixel(e.getX() - half);
                float right = xToPixel(e.getX() + half);
                if (right < mViewPortHandler.contentLeft() || left > mViewPortHandler.contentRight()) {
                    continue;
                }
                if (drawBarShadow && set instanceof BarDataSet) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(((BarDataSet) set).getBarShadowColor());
                    canvas.drawRect(left, mViewPortHandler.contentTop(), right, mViewPortHandler.contentBottom(), mPaint);
                }
                float[] vals = e.getYVals();
                mPaint.setStyle(Paint.Style.FILL);
                if (vals == null) {
                    mPaint.setColor(set.getColor(i));
                    barRect.set(left, yToPixel(Math.max(e.getY(), 0f), set.getAxisDependency()), right,
                            yToPixel(Math.min(e.getY(), 0f), set.getAxisDependency()));
                    canvas.drawRect(barRect, mPaint);
                } else {
                    // Parts are stacked as one running sum from zero, negatives included, so a
                    // negative part steps back down the same column; the library stacks negative
                    // parts downward from zero apart from the positive ones.
                    float pos = 0f;
                    for (int k = 0; k < vals.length; k++) {
                        mPaint.setColor(set.getColor(k));
                        float from = pos;
                        pos += vals[k];
                        barRect.set(left, yToPixel(Math.max(from, pos), set.getAxisDependency()), right,
                                yToPixel(Math.min(from, pos), set.getAxisDependency()));
                        canvas.drawRect(barRect, mPaint);
                    }
                }
                if (valuesDrawable() && set.isDrawValuesEnabled()) {
                    float y = yToPixel(e.getY(), set.getAxisDependency());
                    float off = Utils.convertDpToPixel(4f);
                    drawValue(canvas, set, e, s, (left + right) / 2f, drawValueAboveBar ? y - off : y + off + Utils.convertDpToPixel(set.getValueTextSize()));
                }
            }
        }
    }

    @Override
    protected void drawHighlightIndicator(Canvas canvas, Highlight h, float[] pos) {
        IBarDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
        Entry e = entryForHighlight(h);
        if (set == null || !(e instanceof BarEntry)) {
            return;
        }
        int alpha = set instanceof BarDataSet ? ((BarDataSet) set).getHighLightAlpha() : 120;
        int color = set instanceof BarDataSet ? ((BarDataSet) set).getHighLightColor() : Color.BLACK;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
        getBarBounds((BarEntry) e, barRect);
        canvas.drawRect(barRect, mPaint);
    }
}
