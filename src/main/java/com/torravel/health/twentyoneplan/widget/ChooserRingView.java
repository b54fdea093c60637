/*
 * Draws a small selection marker: a thin ring in the theme colour, plus a filled inner dot in the
 * second colour when checked. setColor stores both colours and returns the view for chaining.
 * setRingViewData toggles the dot and asks for a redraw.
 */
package com.torravel.health.twentyoneplan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torravel.health.other.ui.UIUtils;

public class ChooserRingView extends View
{
    public ChooserRingView(Context context) {
        super(context);
        initStyle();
    }

    public ChooserRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    /**
     * 初始化
     */
    private void initStyle() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * The outer ring (9dp) and inner dot (7dp) share one centre, which leaves a 2dp gap between
     * them.
     */
    private float radius = UIUtils.dpToPx(9);
    private float redRadius = UIUtils.dpToPx(7);
    private Paint paint;
    private float center;
    private boolean checked;
    private int themeColor;
    private int negativeThemeColor;


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the width is used as both x and y of the centre, so the ring is centred only when
        // the view is square, such as 20dp by 20dp.
        center = getWidth() / 2;
        paint.setColor(themeColor);
        paint.setStrokeWidth(UIUtils.dpToPx(1));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(center, center, radius, paint);
        if (checked) {
            paint.setColor(negativeThemeColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(center, center, redRadius, paint);
        }
    }

    public void setRingViewData(boolean selectedState){
        this.checked = selectedState;
        invalidate();
    }

    /**
     * Stores the colours without invalidating, so they appear on the next draw.
     */
    public ChooserRingView setColor(int themeColor,int negativeThemeColor){
        this.themeColor=themeColor;
        this.negativeThemeColor=negativeThemeColor;
        return this;
    }

}
