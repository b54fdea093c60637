/*
 * Draws a pill-shaped one-dp outline behind the text, in the text colour read at construction,
 * until setBorderColor changes it.
 */
package com.torravel.health.measure.widget.report;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in a rounded outline of the border colour (a report indicator's state tag).
 */
public class BorderTextView extends TextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public BorderTextView(Context context) {
        this(context, null);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        paint.setColor(getCurrentTextColor());
    }

    public void setBorderColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        // Insetting by half the stroke keeps the line inside the view; at density 3, a 60x30 view
        // gets rect 1.5,1.5,58.5,28.5 and radius 15.
        rect.set(half, half, getWidth() - half, getHeight() - half);
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Drawn after the outline so the text lies on top of it.
        super.onDraw(canvas);
    }
}
