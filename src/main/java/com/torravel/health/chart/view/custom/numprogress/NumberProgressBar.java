/*
 * Draws a thin horizontal progress bar with its count inline, so the label moves along as progress
 * grows. setProgress clamps the value and notifies the listener. Every setter that changes drawing
 * asks for a redraw, and onDraw lays out the reached bar, the label and the unreached bar from
 * left to right each time.
 */
package com.torravel.health.chart.view.custom.numprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带数字的进度条: a reached bar, the number right after it and the unreached rest of the track.
 * The number shown is the progress less the progress offset, so a bar can start a little filled
 * (offset) while its label still reads the real count.
 */
public class NumberProgressBar extends View {
    private int max = 100;
    private int progress = 0;
    private int progressOffset = 0;
    private int reachedColor = Color.rgb(66, 145, 241);
    private int unreachedColor = Color.rgb(204, 204, 204);
    private int textColor = Color.rgb(66, 145, 241);
    private float barHeight;
    private float textOffset;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnProgressBarListener listener;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Bar height and label gap are fixed at 2 dp and 3 dp; the label size uses scaledDensity
        // so it follows the user's font scale.
        float density = getResources().getDisplayMetrics().density;
        barHeight = 2f * density;
        textOffset = 3f * density;
        textPaint.setTextSize(10f * getResources().getDisplayMetrics().scaledDensity);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // A max of 0 or less is ignored, which keeps the division in onDraw defined.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    /** Clamped to 0..max; tells the listener. */
    public void setProgress(int progress) {
        // Example: with max 100, 130 becomes 100 and -5 becomes 0; the listener hears the clamped
        // value even when it did not change.
        this.progress = Math.max(0, Math.min(max, progress));
        if (listener != null) {
            listener.onProgressChange(this.progress, max);
        }
        invalidate();
    }

    public void incrementProgressBy(int by) {
        setProgress(progress + by);
    }

    public int getProgressOffset() {
        return progressOffset;
    }

    public void setProgressOffset(int progressOffset) {
        // Not clamped here; onDraw floors the label at 0 instead.
        this.progressOffset = progressOffset;
        invalidate();
    }

    public void setReachedBarColor(int color) {
        reachedColor = color;
        invalidate();
    }

    public void setUnreachedBarColor(int color) {
        unreachedColor = color;
        invalidate();
    }

    public void setProgressTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setProgressTextSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    public void setOnProgressBarListener(OnProgressBarListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for the taller of the bar and the text line, plus vertical padding; the
        // width follows the measure spec.
        int h = (int) Math.max(barHeight, textPaint.descent() - textPaint.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = String.valueOf(Math.max(0, progress - progressOffset));
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        // The label and a gap on each side come off first, so the bar never pushes the label past
        // the right edge; e.g. 200 px wide with a 14 px label and 6 px gaps leaves 174 px, and
        // progress 50 of 100 ends the reached bar at 87.
        float usable = Math.max(0f, right - left - textWidth - textOffset * 2);
        float reachedEnd = left + usable * progress / (float) max;
        float cy = getHeight() / 2f;
        barPaint.setColor(reachedColor);
        rect.set(left, cy - barHeight / 2f, reachedEnd, cy + barHeight / 2f);
        // At progress 0 the reached bar has no width and is skipped.
        if (reachedEnd > left) {
            canvas.drawRect(rect, barPaint);
        }
        float textStart = reachedEnd + textOffset;
        textPaint.setColor(textColor);
        // Subtracting half of descent plus ascent centres the text's glyph box on the bar's
        // midline.
        canvas.drawText(text, textStart, cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
        float unreachedStart = textStart + textWidth + textOffset;
        // Near full progress the label can reach the right edge, leaving no unreached bar to draw.
        if (unreachedStart < right) {
            barPaint.setColor(unreachedColor);
            rect.set(unreachedStart, cy - barHeight / 2f, right, cy + barHeight / 2f);
            canvas.drawRect(rect, barPaint);
        }
    }
}
