/*
 * Draws sleep segments as a row of bars and reports which one a tap lands on. setList and setMax
 * only store values and ask for a redraw. layoutRects turns them into one RectF per segment on
 * each draw and each tap, so the rectangles match the current size and data. selected only changes
 * how strongly the bars are drawn.
 */
package com.torravel.health.chart.view.custom.columnar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠柱状图: the segments side by side, each as wide as its share of max (minutes from the start
 * of sleep) and as tall as its type (deep full height, light two thirds, awake one third). A tap
 * on a segment reports it to the listener.
 */
public class ColumnarChart extends View {

    public interface OnRectFClickListener {
        void onRectFClick(ColumnarChart chart, RectF rectF, int position);
    }

    private final List<ColumnarBean> list = new ArrayList<>();
    private final List<RectF> rects = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max;
    private OnRectFClickListener listener;
    private int selected = -1;

    public ColumnarChart(Context context) {
        super(context);
    }

    public ColumnarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setList(List<ColumnarBean> beans) {
        list.clear();
        if (beans != null) {
            list.addAll(beans);
        }
        // A new list clears the selection, since the old index may point at another segment or
        // past the end.
        selected = -1;
        invalidate();
    }

    public void setOnRectFClickListener(OnRectFClickListener listener) {
        this.listener = listener;
    }

    private void layoutRects() {
        rects.clear();
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        int total = max;
        // With no max set the segments fill the whole width; e.g. progress 120, 60 and 120 over
        // 300 px give bars 120, 60 and 120 px wide.
        if (total <= 0) {
            for (ColumnarBean b : list) {
                total += Math.max(0, b.progress);
            }
        }
        float x = left;
        for (ColumnarBean b : list) {
            // Negative progress counts as 0, and a zero total gives every bar no width rather than
            // dividing by zero.
            float w = total <= 0 ? 0f : width * Math.max(0, b.progress) / total;
            float h = b.type == 0 ? height : b.type == 1 ? height * 2f / 3f : height / 3f;
            rects.add(new RectF(x, bottom - h, x + w, bottom));
            x += w;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        layoutRects();
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < list.size(); i++) {
            paint.setColor(list.get(i).color);
            // setAlpha after setColor replaces the colour's own alpha: every bar is opaque until
            // one is picked, then the others are drawn at 150.
            paint.setAlpha(selected == -1 || selected == i ? 255 : 150);
            canvas.drawRect(rects.get(i), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Claiming the down event is what makes the view receive the matching up.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            layoutRects();
            for (int i = 0; i < rects.size(); i++) {
                RectF r = rects.get(i);
                // Only x is tested, so a tap above a short bar still picks it; on a shared edge
                // the left segment wins.
                if (event.getX() >= r.left && event.getX() <= r.right) {
                    selected = i;
                    invalidate();
                    if (listener != null) {
                        listener.onRectFClick(this, r, i);
                    }
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
