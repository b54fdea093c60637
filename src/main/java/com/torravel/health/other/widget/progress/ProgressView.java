/*
 * Draws a full-width rounded track and, over it, a rounded bar whose width is the view's width
 * times progress over max. The setters store their value and redraw.
 */
package com.torravel.health.other.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal rounded progress bar: a track and the filled part (progress of max).
 */
public class ProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float max = 100;
    private float progress;
    private int trackColor = 0xffe6e6e6;
    private int progressColor = 0xff0fbfef;

    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setTrackColor(int trackColor) {
        this.trackColor = trackColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        // The corner radius is half the height, so both ends are semicircles.
        float r = h / 2;
        paint.setColor(trackColor);
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), h), r, r, paint);
        // The ratio is clamped to 0..1 and is 0 when max is zero or negative. With max 100,
        // progress 25 fills a quarter of the width and progress 150 fills all of it.
        float ratio = max <= 0 ? 0 : Math.max(0, Math.min(1, progress / max));
        // At ratio 0 nothing is drawn over the track.
        if (ratio > 0) {
            paint.setColor(progressColor);
            canvas.drawRoundRect(new RectF(0, 0, getWidth() * ratio, h), r, r, paint);
        }
    }
}
