// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart v3), which no reachable registry serves: only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

/** Draws each data set as straight segments, coloured per segment start, with optional circles and fill. */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineData getLineData() {
        return mData;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            if (!set.isVisible() || set.getEntryCount() == 0) {
                continue;
            }
            LineDataSet lds = set instanceof LineDataSet ? (LineDataSet) set : null;
            int n = set.getEntryCount();
            // The fill runs down to the bottom of the content area, whereas the library fills down
            // to the line its fill formatter gives, such as zero when the values cross it.
            if (set.isDrawFilledEnabled() && n > 1) {
                Path fill = new Path();
                float bottom = mViewPortHandler.contentBottom();
                fill.moveTo(xToPixel(set.getEntryForIndex(0).getX()), bottom);
                for (int i = 0; i < n; i++) {
                    Entry e = set.getEntryForIndex(i);
                    fill.lineTo(xToPixel(e.getX()), yToPixel(e.getY(), set.getAxisDependency()));
                }
                fill.lineTo(xToPixel(set.getEntryForIndex(n - 1).getX()), bottom);
                fill.close();
                if (lds != null && lds.getFillDrawable() != null) {
                    int save = canvas.save();
                    canvas.clipPath(fill);
                    lds.getFillDrawable().setBounds((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(),
                            (int) mViewPortHandler.contentRight(), (int) mViewPortHandler.contentBottom());
                    lds.getFillDrawable().draw(canvas);
                    canvas.restoreToCount(save);
                } else {
                    mPaint.setStyle(Paint.Style.FILL);
                    int c = set.getFillColor();
                    mPaint.setColor(Color.argb(set.getFillAlpha(), Color.red(c), Color.green(c), Color.blue(c)));
                    canvas.drawPath(fill, mPaint);
                }
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
            mPaint.setPathEffect(lds != null ? lds.getDashPathEffect() : null);
            // The set's line mode is never read, so every set is drawn as straight segments; the
            // library draws cubic, horizontal bezier or stepped lines when a set's mode asks for
            // them.
            for (int i = 0; i + 1 < n; i++) {
                Entry a = set.getEntryForIndex(i);
                Entry b = set.getEntryForIndex(i + 1);
                mPaint.setColor(set.getColors().size() > 1 ? set.getColor(i) : set.getColor()); // one colour: the whole line
                canvas.drawLine(xToPixel(a.getX()), yToPixel(a.getY(), set.getAxisDependency()),
                        xToPixel(b.getX()), yToPixel(b.getY(), set.getAxisDependency()), mPaint);
            }
            mPaint.setPathEffect(null);
            if (set.isDrawCirclesEnabled()) {
                float r = Utils.convertDpToPixel(set.getCircleRadius());
                for (int i = 0; i < n; i++) {
                    Entry e = set.getEntryForIndex(i);
                    float px = xToPixel(e.getX());
                    float py = yToPixel(e.getY(), set.getAxisDependency());
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(lds != null ? lds.getCircleColor(i) : set.getColor(i));
                    canvas.drawCircle(px, py, r, mPaint);
                    if (lds != null && lds.isDrawCircleHoleEnabled() && lds.getCircleHoleRadius() < set.getCircleRadius()) {
                        mPaint.setColor(lds.getCircleHoleColor());
                        canvas.drawCircle(px, py, Utils.convertDpToPixel(lds.getCircleHoleRadius()), mPaint);
                    }
                }
            }
            if (valuesDrawable() && set.isDrawValuesEnabled()) {
                for (int i = 0; i < n; i++) {
                    Entry e = set.getEntryForIndex(i);
                    drawValue(canvas, set, e, s, xToPixel(e.getX()), yToPixel(e.getY(), set.getAxisDependency()) - Utils.convertDpToPixel(5f));
                }
            }
        }
    }

    @Override
    protected void drawHighlightIndicator(Canvas canvas, Highlight h, float[] pos) {
        ILineDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
        if (!(set instanceof LineDataSet)) {
            return;
        }
        LineDataSet lds = (LineDataSet) set;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(lds.getHighLightColor());
        mPaint.setStrokeWidth(Utils.convertDpToPixel(lds.getHighlightLineWidth()));
        mPaint.setPathEffect(lds.getDashPathEffectHighlight());
        if (lds.isVerticalHighlightIndicatorEnabled()) {
            canvas.drawLine(pos[0], mViewPortHandler.contentTop(), pos[0], mViewPortHandler.contentBottom(), mPaint);
        }
        if (lds.isHorizontalHighlightIndicatorEnabled()) {
            canvas.drawLine(mViewPortHandler.contentLeft(), pos[1], mViewPortHandler.contentRight(), pos[1], mPaint);
        }
        mPaint.setPathEffect(null);
    }
}
