/*
 * Holds two PlanPoint ends and draws the straight line between them on a Canvas using the caller's
 * Paint.
 */
package com.torravel.health.twentyoneplan.model;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 线段
 */
public class LineSegment {

    public PlanPoint start;
    public PlanPoint end;

    /**
     * Both start and end must be set first, because the no-argument constructor leaves them null.
     */
    public void draw(Canvas canvas, Paint paint) {
        canvas.drawLine(start.x, start.y, end.x, end.y, paint);
    }

    public LineSegment() {
    }

    public LineSegment(PlanPoint a, PlanPoint b) {
        this.start = a;
        this.end = b;
    }

    public LineSegment(float x0, float y0, float x1, float y1) {
        this.start = new PlanPoint(x0, y0);
        this.end = new PlanPoint(x1, y1);
    }
}
