/*
 * Draws a circular progress ring: first a full white ring, then an arc in the theme colour over
 * it, starting at twelve o'clock and sweeping clockwise by the progress percentage.
 */
package com.torravel.health.measure.widget.report;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.torravel.health.other.ui.UIUtils;

public class AnalyzerProgress extends View {
    private float progressStrokeWidth = UIUtils.dpToPx(5);

    /**
     * Default of 1 means 1 percent, a 3.6 degree arc.
     */
    private float progress = 1;

    private int color;
    private Paint paint;
    private RectF oval;

    public AnalyzerProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(progressStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        paint.setColor(Color.WHITE);
        // Radius (width - stroke) / 2 keeps the stroke inside the width; the height is not used
        // for the radius, so it should be at least the width.
        drawAnnular(canvas, width / 2, height / 2, (width - progressStrokeWidth) / 2, 360);

        paint.setColor(color);
        // Percent to degrees: progress 25 sweeps 90 degrees.
        drawAnnular(canvas, width / 2, height / 2, (width - progressStrokeWidth) / 2, 360 * (progress / 100));
    }

    private void drawAnnular(Canvas canvas, float x, float y, float r, float angle) {
        oval = new RectF(x - r, y - r, x + r, y + r);
        canvas.drawArc(oval, -90, angle, false, paint);
    }

    public void initThemeColor(int theme) {
        color = theme;
        invalidate();
    }

    //0-100
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
}
