/*
 * A ring progress view: a gray full-circle rim, with a blue arc on top covering progress degrees
 * clockwise from the top, plus optional centred text. Each setter normalizes its value and calls
 * invalidate. onDraw recomputes the square bounds from the current size and padding on every pass.
 */
package com.torravel.health.measure.nativeview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 圆环进度: 进度 0..360 (度), 灰色底环上画一段进度弧, 中间写文字
 */
public class ProgressWheel extends View {
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private String text = "";

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both rings use the same 6 dp stroke, so the bar lies exactly over the rim.
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(width);
        rimPaint.setColor(0xFFDDDDDD);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(width);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(Color.BLUE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Degrees of the ring filled, clamped to 0..360.
     */
    public void setProgress(int progress) {
        // For example, 400 becomes 360 and -5 becomes 0, while 180 fills half the ring.
        this.progress = Math.max(0, Math.min(360, progress));
        invalidate();
    }

    public void setText(String text) {
        // Null is stored as an empty string, so onDraw can call isEmpty without a null check.
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke width is inset so the stroke stays inside the view; only the left
        // padding is read, and it is applied on all four sides.
        float inset = rimPaint.getStrokeWidth() / 2 + getPaddingLeft();
        // The ring fits the largest centred square. For a 200x120 view with a 6 px stroke and no
        // padding: size 120, inset 3, bounds from 43,3 to 157,117.
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        bounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // Starting at -90 puts the start at the top; a positive sweep runs clockwise.
        canvas.drawArc(bounds, -90, progress, false, barPaint);
        if (!text.isEmpty()) {
            // Subtracting half of descent plus ascent centres the glyphs vertically on the ring,
            // not the baseline.
            float y = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text, bounds.centerX(), y, textPaint);
        }
    }
}
