/*
 * Draws one vertical line down the left edge of the view, 4dp wide and anti-aliased, with the
 * Paint's default colour since none is set.
 */
package com.torravel.health.measure.widget.history;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torravel.health.other.util.DensityUtil;

/**
 * 历史主页 时间轴上时间线
 */
public class TimeAxisLineView extends View{

    private Paint paint=new Paint();
    public TimeAxisLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(DensityUtil.dp(4));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on x=0, so only about half of its 4dp width lies inside the view's
        // bounds.
        canvas.drawLine(0,0,0,getHeight(),paint);
    }
}
