/*
 * The rating is the only state: touches write it through setRating, which clamps it and redraws,
 * and onDraw paints that many leading stars in starColor and the rest in emptyColor.
 */
package com.torravel.health.other.widget.appraise;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars; tapping sets the rating (1..5), which is reported to the listener.
 */
public class RatingBarView extends View {
    private static final int COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int rating;
    private int starColor = 0xffffb400;
    private int emptyColor = 0xffe6e6e6;
    private OnRatingListener onRatingListener;

    public RatingBarView(Context context) {
        super(context);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRating(int rating) {
        // Clamps to 0..5, so setRating(7) stores 5 and setRating(-1) stores 0.
        this.rating = Math.max(0, Math.min(COUNT, rating));
        invalidate();
    }

    public int getRating() {
        return rating;
    }

    public void setStarColor(int starColor) {
        this.starColor = starColor;
        invalidate();
    }

    public void setOnRatingListener(OnRatingListener onRatingListener) {
        this.onRatingListener = onRatingListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            // Maps x to a one-based cell: with width 500 each cell is 100, so x = 250 gives 2 + 1
            // = 3; an x past the right edge is clamped to 5.
            setRating((int) (event.getX() / (getWidth() / (float) COUNT)) + 1);
            // The listener hears every release, even when the rating does not change.
            if (onRatingListener != null) onRatingListener.onRating(rating);
        }
        // Returning true for ACTION_DOWN too keeps the gesture here, so the later ACTION_UP is
        // delivered.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) COUNT;
        // 45% of the smaller of cell width and height, so each star fits inside its cell.
        float r = Math.min(cell, getHeight()) * 0.45f;
        for (int i = 0; i < COUNT; i++) {
            paint.setColor(i < rating ? starColor : emptyColor);
            canvas.drawPath(star(cell * i + cell / 2, getHeight() / 2f, r), paint);
        }
    }

    private static Path star(float cx, float cy, float r) {
        Path path = new Path();
        for (int i = 0; i < 10; i++) {
            // Ten points 36° apart, starting at the top (-90°), alternate between the outer radius
            // and 45% of it to trace five points.
            double a = Math.PI / 5 * i - Math.PI / 2;
            float rr = i % 2 == 0 ? r : r * 0.45f;
            float x = (float) (cx + rr * Math.cos(a));
            float y = (float) (cy + rr * Math.sin(a));
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        path.close();
        return path;
    }

    public interface OnRatingListener {
        void onRating(int rating);
    }
}
