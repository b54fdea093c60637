/*
 * Holds a line segment between two points and draws it on a canvas with the given paint.
 */
package com.torravel.health.twentyoneplan.model;

import android.graphics.Canvas;
import android.graphics.Paint;

public class PlanLine {
    public PlanLine(){}
    public PlanLine(PlanPoint p1, PlanPoint p2) {
        this.p1 = p1;
        this.p2 = p2;
    }

    public PlanLine(float x1, float y1, float x2, float y2) {
        p1 = new PlanPoint(x1, y1);
        p2 = new PlanPoint(x2, y2);
    }

    public PlanPoint p1;
    public PlanPoint p2;

    /**
     * Both points must be set first; the no-argument constructor leaves them null.
     */
    public void draw(Canvas canvas, Paint paint) {
        canvas.drawLine(p1.x, p1.y, p2.x, p2.y, paint);
    }
}
