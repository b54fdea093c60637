/*
 * Draws one filled, semi-transparent circle in a theme color. The circle's size comes from the
 * circleWidth and circleHeight attributes, read once in the constructor. initThemeColor stores the
 * color and requests a redraw, and onDraw then rebuilds the paint color at partial alpha.
 */
package com.torravel.health.airhealth.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torravel.health.R;
import com.torravel.health.other.ui.UIUtils;

public class ShakeCircleView extends View {

    private Paint mPaint;
    private int mRadius;
    private int mCenterX,mCenterY,mWidth,mHeight;
    public int themeColor;

    public ShakeCircleView(Context context) {
        this(context, null);
    }

    public ShakeCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShakeCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShakeCircleView, defStyleAttr, 0);
        // The default of 55 is used when the attribute is absent. Because it is passed straight to
        // getDimension, it counts as 55 pixels, not dp.
        mWidth = (int)ta.getDimension(R.styleable.ShakeCircleView_circleWidth,55);
        mHeight = (int)ta.getDimension(R.styleable.ShakeCircleView_circleHeight,55);
        ta.recycle();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);//设置该画笔为抗锯齿
        mPaint.setStyle(Paint.Style.FILL);//设置该画笔为实心填充
        // The radius and center come from the attribute sizes, not the measured view size. A
        // larger layout size therefore does not move or grow the circle.
        mRadius = mWidth / 2;
        mCenterX = mWidth / 2;
        mCenterY = mHeight / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Keeps the theme's RGB and forces alpha to 100 out of 255, about 39 percent opacity. For
        // example, 0xFF3366 becomes argb(100, 0xFF, 0x33, 0x66).
        int newColor = Color.argb(100, Color.red(themeColor), Color.green(themeColor), Color.blue(themeColor));
        mPaint.setColor(newColor);
        // The circle is inset 4dp inside half the width. A 55-pixel width at density 2 gives 27 -
        // 8 = 19 pixels.
        int radius = mRadius - UIUtils.dpToPx(4f);
        canvas.drawCircle(mCenterX,mCenterY,radius,mPaint);

    }

    public void initThemeColor(int color) {
        themeColor = color;
        // This color is replaced by the translucent one in onDraw. The visible effect comes from
        // themeColor plus the invalidate.
        mPaint.setColor(color);
        invalidate();
    }
}
