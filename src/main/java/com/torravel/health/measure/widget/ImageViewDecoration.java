/*
 * Draws a 1dp white ring centred in the view, sized from the view's width.
 */
package com.torravel.health.measure.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.torravel.health.other.ui.UIUtils;

public class ImageViewDecoration extends View {

    private RectF oval;
    private Paint paint;
    private float progressStrokeWidth = UIUtils.dpToPx(1);

    public  ImageViewDecoration(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();

        paint.setAntiAlias(true); //设置画笔为抗锯齿
        paint.setStrokeWidth(progressStrokeWidth); //线宽
        paint.setStyle(Paint.Style.STROKE);//设置空心
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int center_x=getWidth()/2;
        int center_y=getHeight()/2;
        paint.setColor(Color.WHITE);//圆环的颜色
        // Subtracting the stroke width keeps the centred stroke inside the width. For example, at
        // 100px wide with a 3px stroke the radius is 48.5 and the outer edge reaches 0 and 100.
        // Height is ignored, so a view shorter than it is wide clips the ring.
        drawAnnular(canvas, center_x, center_y, (getWidth()-progressStrokeWidth)/2,360);
    }

    //画圆环
    private void drawAnnular(Canvas canvas, float x, float y, float radius, float sweepAngle) {
        oval = new RectF(x - radius, y - radius, x + radius, y + radius);  //用于定义的圆弧的形状和大小的界限
        canvas.drawArc(oval, -90, sweepAngle, false, paint);  //开始的角度，转几度
    }

}
