// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart v3), which no reachable registry serves: only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * A chart with an x axis and two y axes. It shows a window of the x range (all of it unless a
 * visible range is set), which a horizontal drag moves; a tap selects the entry nearest to it.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    /** Told when a drag has moved the visible window. */
    public interface OnDragListener {
        void onDrag();
    }

    protected YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    /**
     * Stored only: no pinch, double-tap or scale gesture exists in this stub, so the zoom setters
     * change nothing but their getters, while the library uses them to allow zooming.
     */
    private boolean pinchZoom = false;
    private boolean drawGridBackground = false;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean drawBorders = false;
    private boolean doubleTapToZoom = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean dragEnabled = true;
    /**
     * Stored only: a drag stops when the finger lifts, where the library by default keeps
     * scrolling with deceleration.
     */
    private boolean dragDeceleration = true;
    /**
     * Never read: the y range always spans all entries, while the library with this on fits it to
     * the entries in view.
     */
    private boolean autoScaleMinMax = false;
    protected int mMaxVisibleCount = 100;
    protected float mMinOffset = 15f;
    private float visibleXRangeMin = 0f;
    private float visibleXRangeMax = Float.MAX_VALUE;
    /** Left end of the visible window in x values; NaN until the first draw or moveViewToX. */
    private float viewXMin = Float.NaN;
    private OnDragListener dragListener;
    private float lastTouchX;
    private float downX;
    private float downY;
    private boolean dragging;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return pinchZoom;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return doubleTapToZoom;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return scaleXEnabled || scaleYEnabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return scaleXEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return scaleYEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragDecelerationEnabled(boolean enabled) {
        dragDeceleration = enabled;
    }

    public boolean isDragDecelerationEnabled() {
        return dragDeceleration;
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        autoScaleMinMax = enabled;
    }

    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public int getMaxVisibleCount() {
        return mMaxVisibleCount;
    }

    public void setMinOffset(float minOffset) {
        mMinOffset = minOffset;
    }

    public float getMinOffset() {
        return mMinOffset;
    }

    public void setDragListener(OnDragListener listener) {
        dragListener = listener;
    }

    public void setVisibleXRange(float minXRange, float maxXRange) {
        visibleXRangeMin = minXRange;
        visibleXRangeMax = maxXRange;
        invalidate();
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMax = maxXRange;
        invalidate();
    }

    public void setVisibleXRangeMinimum(float minXRange) {
        visibleXRangeMin = minXRange;
        invalidate();
    }

    /** Puts the given x value at the left end of the window (clamped to the data). */
    public void moveViewToX(float xValue) {
        viewXMin = xValue;
        invalidate();
    }

    public void fitScreen() {
        visibleXRangeMax = Float.MAX_VALUE;
        viewXMin = Float.NaN;
        invalidate();
    }

    /** x extent of the data, with the room the subclass needs at the ends (half a bar). */
    protected float dataXMin() {
        return mData.getXMin() - xPadding();
    }

    protected float dataXMax() {
        return mData.getXMax() + xPadding();
    }

    protected float xPadding() {
        return 0f;
    }

    protected void calcAxes() {
        mXAxis.calculate(dataXMin(), dataXMax());
        float lMin = Float.MAX_VALUE;
        float lMax = -Float.MAX_VALUE;
        float rMin = Float.MAX_VALUE;
        float rMax = -Float.MAX_VALUE;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            // For a bar chart yBase is 0, so the minimum of each set with entries is taken as at
            // most zero; the library's y axis follows the data alone unless an axis minimum is
            // set.
            float min = Math.min(set.getYMin(), yBase());
            float max = set.getYMax();
            if (set.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                lMin = Math.min(lMin, min);
                lMax = Math.max(lMax, max);
            } else {
                rMin = Math.min(rMin, min);
                rMax = Math.max(rMax, max);
            }
        }
        if (lMin > lMax) {
            lMin = rMin;
            lMax = rMax;
        }
        if (rMin > rMax) {
            rMin = lMin;
            rMax = lMax;
        }
        mAxisLeft.calculate(lMin, lMax);
        mAxisRight.calculate(rMin, rMax);
    }

    /** The value bars grow from; lines have none. */
    protected float yBase() {
        return Float.MAX_VALUE;
    }

    protected float visibleRange() {
        float total = mXAxis.mAxisMaximum - mXAxis.mAxisMinimum;
        float range = Math.min(total, visibleXRangeMax);
        return Math.max(range, Math.min(total, visibleXRangeMin));
    }

    protected float clampViewMin(float min) {
        float range = visibleRange();
        float lo = mXAxis.mAxisMinimum;
        float hi = mXAxis.mAxisMaximum - range;
        if (Float.isNaN(min)) {
            return lo;
        }
        return Math.max(lo, Math.min(hi, min));
    }

    public float getLowestVisibleX() {
        return clampViewMin(viewXMin);
    }

    public float getHighestVisibleX() {
        return clampViewMin(viewXMin) + visibleRange();
    }

    protected void calcOffsets() {
        float min = Utils.convertDpToPixel(mMinOffset);
        float left = min + mExtraLeft;
        float right = min + mExtraRight;
        float top = min + mExtraTop;
        float bottom = min + mExtraBottom;
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled() && mAxisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            left += labelWidth(mAxisLeft);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled() && mAxisRight.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            right += labelWidth(mAxisRight);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            float h = mXAxis.getTextSizePx() + Utils.convertDpToPixel(mXAxis.getYOffset());
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
                bottom += h;
            }
            if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
                top += h;
            }
        }
        if (mLegend.isEnabled() && !mLegend.isDrawInsideEnabled()) {
            float h = mLegend.getTextSizePx() + Utils.convertDpToPixel(mLegend.getYOffset()) * 2f;
            if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                top += h;
            } else if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
                bottom += h;
            }
        }
        mViewPortHandler.setChartDimens(getWidth(), getHeight(), left, top, right, bottom);
    }

    private float labelWidth(YAxis axis) {
        mTextPaint.setTextSize(axis.getTextSizePx());
        String a = axis.getFormattedLabel(axis.mAxisMaximum);
        String b = axis.getFormattedLabel(axis.mAxisMinimum);
        return Math.max(mTextPaint.measureText(a), mTextPaint.measureText(b)) + Utils.convertDpToPixel(axis.getXOffset());
    }

    /** Pixel x of an x value. */
    public float xToPixel(float x) {
        float min = getLowestVisibleX();
        float range = visibleRange();
        if (range <= 0f) {
            return mViewPortHandler.contentLeft();
        }
        return mViewPortHandler.contentLeft() + (x - min) / range * mViewPortHandler.contentWidth();
    }

    /** Pixel y of a y value on the given axis. */
    public float yToPixel(float y, YAxis.AxisDependency dependency) {
        YAxis axis = getAxis(dependency);
        float range = axis.mAxisRange <= 0f ? 1f : axis.mAxisRange;
        float f = (y - axis.mAxisMinimum) / range;
        if (axis.isInverted()) {
            f = 1f - f;
        }
        return mViewPortHandler.contentBottom() - f * mViewPortHandler.contentHeight();
    }

    /** The pixel position of an entry on the given axis. */
    public com.github.mikephil.charting.utils.MPPointF getPosition(Entry e, YAxis.AxisDependency axis) {
        if (e == null) {
            return null;
        }
        return com.github.mikephil.charting.utils.MPPointF.getInstance(xToPixel(e.getX()), yToPixel(e.getY(), axis));
    }

    public float pixelToX(float px) {
        return getLowestVisibleX() + (px - mViewPortHandler.contentLeft()) / mViewPortHandler.contentWidth() * visibleRange();
    }

    @Override
    protected void drawChart(Canvas canvas) {
        calcAxes();
        calcOffsets();
        RectF content = mViewPortHandler.getContentRect();
        if (drawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(gridBackgroundColor);
            canvas.drawRect(content, mPaint);
        }
        drawGrid(canvas);
        drawLimitLines(canvas, true);
        int save = canvas.save();
        canvas.clipRect(content.left - 1f, content.top - Utils.convertDpToPixel(20f), content.right + 1f, content.bottom);
        drawData(canvas);
        canvas.restoreToCount(save);
        drawLimitLines(canvas, false);
        drawAxisLabels(canvas);
        if (drawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.BLACK);
            mPaint.setStrokeWidth(1f);
            canvas.drawRect(content, mPaint);
        }
        drawLegend(canvas);
        drawHighlight(canvas);
    }

    protected abstract void drawData(Canvas canvas);

    /** Whether values may be written: the chart flag and not more entries in view than the cap. */
    protected boolean valuesDrawable() {
        // The cap is set against every entry in the data, with no zoom factor; the library
        // multiplies the cap by the current x scale.
        return mDrawValues && mData.getEntryCount() < mMaxVisibleCount;
    }

    protected void drawValue(Canvas canvas, IDataSet<? extends Entry> set, Entry e, int dataSetIndex, float px, float py) {
        String text = set.getValueFormatter() != null
                ? set.getValueFormatter().getFormattedValue(e.getY(), e, dataSetIndex, mViewPortHandler)
                : String.valueOf(e.getY());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(set.getValueTextColor());
        mTextPaint.setTextSize(Utils.convertDpToPixel(Math.min(set.getValueTextSize(), 24f)));
        // A label over the first or last point is moved in so that it shows whole inside the chart.
        RectF c = mViewPortHandler.getContentRect();
        float half = mTextPaint.measureText(text) / 2f;
        px = Math.max(c.left + half, Math.min(px, c.right - half));
        canvas.drawText(text, px, py, mTextPaint);
    }

    private float[] axisValues(com.github.mikephil.charting.components.AxisBase axis, float min, float max) {
        int count = Math.max(2, axis.getLabelCount());
        float range = max - min;
        if (range <= 0f) {
            return new float[]{min};
        }
        float step = range / (count - 1);
        if (axis.isGranularityEnabled() && step < axis.getGranularity()) {
            step = axis.getGranularity();
        }
        if (!axis.isForceLabelsEnabled()) {
            double mag = Math.pow(10, Math.floor(Math.log10(step)));
            double norm = step / mag;
            step = (float) ((norm <= 1 ? 1 : norm <= 2 ? 2 : norm <= 5 ? 5 : 10) * mag);
            if (axis.isGranularityEnabled() && step < axis.getGranularity()) {
                step = axis.getGranularity();
            }
            float first = (float) (Math.ceil(min / step) * step);
            int n = (int) Math.floor((max - first) / step) + 1;
            n = Math.max(0, Math.min(n, 200));
            float[] out = new float[n];
            for (int i = 0; i < n; i++) {
                out[i] = first + i * step;
            }
            return out;
        }
        float[] out = new float[count];
        for (int i = 0; i < count; i++) {
            out[i] = min + i * range / (count - 1);
        }
        return out;
    }

    protected void drawGrid(Canvas canvas) {
        RectF c = mViewPortHandler.getContentRect();
        mPaint.setStyle(Paint.Style.STROKE);
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            mPaint.setColor(mXAxis.getGridColor());
            mPaint.setStrokeWidth(mXAxis.getGridLineWidth());
            mPaint.setPathEffect(mXAxis.getGridDashPathEffect());
            for (float v : axisValues(mXAxis, getLowestVisibleX(), getHighestVisibleX())) {
                float px = xToPixel(v);
                canvas.drawLine(px, c.top, px, c.bottom, mPaint);
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled()) {
                continue;
            }
            if (axis.isDrawGridLinesEnabled()) {
                mPaint.setColor(axis.getGridColor());
                mPaint.setStrokeWidth(axis.getGridLineWidth());
                mPaint.setPathEffect(axis.getGridDashPathEffect());
                for (float v : axisValues(axis, axis.mAxisMinimum, axis.mAxisMaximum)) {
                    float py = yToPixel(v, axis.getAxisDependency());
                    canvas.drawLine(c.left, py, c.right, py, mPaint);
                }
            }
            if (axis.isDrawZeroLineEnabled() && axis.mAxisMinimum <= 0f && axis.mAxisMaximum >= 0f) {
                mPaint.setPathEffect(null);
                mPaint.setColor(axis.getZeroLineColor());
                mPaint.setStrokeWidth(axis.getZeroLineWidth());
                float py = yToPixel(0f, axis.getAxisDependency());
                canvas.drawLine(c.left, py, c.right, py, mPaint);
            }
        }
        mPaint.setPathEffect(null);
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            mPaint.setStrokeWidth(mXAxis.getAxisLineWidth());
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.TOP || mXAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE ? c.top : c.bottom;
            canvas.drawLine(c.left, y, c.right, y, mPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            mPaint.setColor(mAxisLeft.getAxisLineColor());
            mPaint.setStrokeWidth(mAxisLeft.getAxisLineWidth());
            canvas.drawLine(c.left, c.top, c.left, c.bottom, mPaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            mPaint.setColor(mAxisRight.getAxisLineColor());
            mPaint.setStrokeWidth(mAxisRight.getAxisLineWidth());
            canvas.drawLine(c.right, c.top, c.right, c.bottom, mPaint);
        }
    }

    protected void drawLimitLines(Canvas canvas, boolean behind) {
        RectF c = mViewPortHandler.getContentRect();
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled() || axis.isDrawLimitLinesBehindDataEnabled() != behind) {
                continue;
            }
            List<LimitLine> lines = axis.getLimitLines();
            for (LimitLine l : lines) {
                if (!l.isEnabled()) {
                    continue;
                }
                float py = yToPixel(l.getLimit(), axis.getAxisDependency());
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(l.getLineColor());
                mPaint.setStrokeWidth(l.getLineWidth());
                mPaint.setPathEffect(l.getDashPathEffect());
                canvas.drawLine(c.left, py, c.right, py, mPaint);
                mPaint.setPathEffect(null);
                String label = l.getLabel();
                if (label != null && label.length() > 0) {
                    mTextPaint.setColor(l.getTextColor());
                    mTextPaint.setTextSize(l.getTextSizePx());
                    float xOff = Utils.convertDpToPixel(l.getXOffset());
                    float yOff = Utils.convertDpToPixel(l.getYOffset()) + l.getLineWidth();
                    boolean left = l.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_TOP || l.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_BOTTOM;
                    boolean top = l.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_TOP || l.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_TOP;
                    mTextPaint.setTextAlign(left ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    canvas.drawText(label, left ? c.left + xOff : c.right - xOff, top ? py - yOff : py + yOff + mTextPaint.getTextSize(), mTextPaint);
                }
            }
        }
        for (LimitLine l : mXAxis.getLimitLines()) {
            if (!l.isEnabled() || mXAxis.isDrawLimitLinesBehindDataEnabled() != behind) {
                continue;
            }
            // X-axis limit lines are drawn without their labels here, while the library writes
            // labels for x and y limit lines alike.
            float px = xToPixel(l.getLimit());
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(l.getLineColor());
            mPaint.setStrokeWidth(l.getLineWidth());
            mPaint.setPathEffect(l.getDashPathEffect());
            canvas.drawLine(px, c.top, px, c.bottom, mPaint);
            mPaint.setPathEffect(null);
        }
    }

    protected void drawAxisLabels(Canvas canvas) {
        RectF c = mViewPortHandler.getContentRect();
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mTextPaint.setColor(mXAxis.getTextColor());
            mTextPaint.setTextSize(mXAxis.getTextSizePx());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            float yOff = Utils.convertDpToPixel(mXAxis.getYOffset());
            boolean top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
            float y = top ? c.top - yOff : c.bottom + yOff + mTextPaint.getTextSize();
            if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE) {
                y = c.top + yOff + mTextPaint.getTextSize();
            } else if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE) {
                y = c.bottom - yOff;
            }
            for (float v : axisValues(mXAxis, getLowestVisibleX(), getHighestVisibleX())) {
                String text = mXAxis.getFormattedLabel(v);
                if (text != null && text.length() > 0) {
                    float half = mTextPaint.measureText(text) / 2f;
                    // Each x label is always pulled inside the view's width; the library lets the
                    // first and last labels clip unless first/last clipping avoidance is turned
                    // on.
                    canvas.drawText(text, Math.max(half, Math.min(xToPixel(v), getWidth() - half)), y, mTextPaint);
                }
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
                continue;
            }
            boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
            boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
            float xOff = Utils.convertDpToPixel(axis.getXOffset());
            mTextPaint.setColor(axis.getTextColor());
            mTextPaint.setTextSize(axis.getTextSizePx());
            Paint.Align align;
            float x;
            if (left) {
                align = outside ? Paint.Align.RIGHT : Paint.Align.LEFT;
                x = outside ? c.left - xOff : c.left + xOff;
            } else {
                align = outside ? Paint.Align.LEFT : Paint.Align.RIGHT;
                x = outside ? c.right + xOff : c.right - xOff;
            }
            mTextPaint.setTextAlign(align);
            float[] values = axisValues(axis, axis.mAxisMinimum, axis.mAxisMaximum);
            for (int i = 0; i < values.length; i++) {
                if (i == values.length - 1 && !axis.isDrawTopYLabelEntryEnabled()) {
                    break;
                }
                canvas.drawText(axis.getFormattedLabel(values[i]), x, yToPixel(values[i], axis.getAxisDependency()) + mTextPaint.getTextSize() / 3f, mTextPaint);
            }
        }
    }

    protected void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled() || mLegend.getForm() == Legend.LegendForm.NONE) {
            return;
        }
        RectF c = mViewPortHandler.getContentRect();
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextSize(mLegend.getTextSizePx());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float form = Utils.convertDpToPixel(mLegend.getFormSize());
        float formSpace = Utils.convertDpToPixel(mLegend.getFormToTextSpace());
        float entrySpace = Utils.convertDpToPixel(mLegend.getXEntrySpace());
        float total = 0f;
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        for (IDataSet<? extends Entry> set : sets) {
            if (set.getLabel() != null) {
                total += form + formSpace + mTextPaint.measureText(set.getLabel()) + entrySpace;
            }
        }
        float x;
        switch (mLegend.getHorizontalAlignment()) {
            case CENTER:
                x = (getWidth() - total) / 2f;
                break;
            case RIGHT:
                x = getWidth() - total - Utils.convertDpToPixel(mLegend.getXOffset());
                break;
            default:
                x = Utils.convertDpToPixel(mLegend.getXOffset());
                break;
        }
        float yOff = Utils.convertDpToPixel(mLegend.getYOffset());
        float y;
        if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
            y = mLegend.isDrawInsideEnabled() ? c.top + yOff + mTextPaint.getTextSize() : yOff + mTextPaint.getTextSize();
        } else if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.CENTER) {
            y = getHeight() / 2f;
        } else {
            y = mLegend.isDrawInsideEnabled() ? c.bottom - yOff : getHeight() - yOff;
        }
        mPaint.setStyle(Paint.Style.FILL);
        for (IDataSet<? extends Entry> set : sets) {
            if (set.getLabel() == null) {
                continue;
            }
            mPaint.setColor(set.getColor());
            if (mLegend.getForm() == Legend.LegendForm.LINE) {
                mPaint.setStrokeWidth(Utils.convertDpToPixel(mLegend.getFormLineWidth()));
                canvas.drawLine(x, y - mTextPaint.getTextSize() / 3f, x + form, y - mTextPaint.getTextSize() / 3f, mPaint);
            } else if (mLegend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + form / 2f, y - mTextPaint.getTextSize() / 3f, form / 2f, mPaint);
            } else if (mLegend.getForm() != Legend.LegendForm.EMPTY) {
                canvas.drawRect(x, y - mTextPaint.getTextSize() / 3f - form / 2f, x + form, y - mTextPaint.getTextSize() / 3f + form / 2f, mPaint);
            }
            x += form + formSpace;
            canvas.drawText(set.getLabel(), x, y, mTextPaint);
            x += mTextPaint.measureText(set.getLabel()) + entrySpace;
        }
    }

    /** The selected entry's pixel position, or null. */
    protected float[] highlightPosition(Highlight h) {
        Entry e = entryForHighlight(h);
        if (e == null) {
            return null;
        }
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
        return new float[]{xToPixel(e.getX()), yToPixel(e.getY(), set.getAxisDependency())};
    }

    protected void drawHighlight(Canvas canvas) {
        if (!valuesToHighlight()) {
            return;
        }
        // Only the first highlight is drawn, with its marker; the library draws every highlighted
        // value.
        Highlight h = mIndicesToHighlight[0];
        float[] pos = highlightPosition(h);
        if (pos == null) {
            return;
        }
        h.setDraw(pos[0], pos[1]);
        drawHighlightIndicator(canvas, h, pos);
        if (mMarker != null && mDrawMarkers) {
            mMarker.refreshContent(entryForHighlight(h), h);
            mMarker.draw(canvas, pos[0], pos[1]);
        }
    }

    /**
     * Draws nothing in this base, so a chart type that does not override it shows no highlight
     * indicator, where the library's line charts draw highlight lines.
     */
    protected void drawHighlightIndicator(Canvas canvas, Highlight h, float[] pos) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastTouchX = downX;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float touchSlop = Utils.convertDpToPixel(8f);
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging && dragEnabled && mViewPortHandler.contentWidth() > 0f) {
                    float dx = event.getX() - lastTouchX;
                    float dValue = dx / mViewPortHandler.contentWidth() * visibleRange();
                    viewXMin = clampViewMin(getLowestVisibleX() - dValue);
                    lastTouchX = event.getX();
                    invalidate();
                    if (dragListener != null) {
                        dragListener.onDrag();
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (!dragging && mHighlightPerTap) {
                    onTap(event.getX(), event.getY());
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    /** Selects the entry nearest to the tap within the highlight distance, or clears the selection. */
    protected void onTap(float px, float py) {
        Highlight best = null;
        float bestDist = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float d = Math.abs(xToPixel(e.getX()) - px);
                if (d < bestDist) {
                    bestDist = d;
                    best = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        if (best != null && bestDist <= mMaxHighlightDistance) {
            highlightValue(best, true);
        } else {
            highlightValue(null, true);
        }
    }
}
