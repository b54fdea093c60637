/*
 * Draws a 50dp line reading "kj ≈ N×" in the theme colour, followed by a picture. initData
 * supplies a pair of ints, a drawable resource id and a count, then posts a redraw. Nothing is
 * drawn while that pair is null or empty. initThemeColor only stores the colour, so it should come
 * first.
 */
package com.torravel.health.twentyoneplan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torravel.health.other.ui.UIUtils;

public class PlanWheelKcalView extends View {
    public PlanWheelKcalView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initStyle();
    }

    /**
     * 初始化
     */
    private void initStyle() {
        paint=new Paint();
        paint.setAntiAlias(true);

    }

    private Paint paint;
    private int themeColor;
    private float height=UIUtils.dpToPx(50);
    private float padding=UIUtils.dpToPx(10);
    private int[] picAndNum;
    private Bitmap bitmap;
    @Override
    protected void onDraw(Canvas canvas) {
        float paddingLeft=padding/2;
        if(picAndNum!=null&&picAndNum.length>0){
            paint.setColor(themeColor);
            paint.setTextSize(UIUtils.spToPx(17));
            // The "kj" baseline is half its text size below the middle. "≈" and the count sit on
            // the middle line itself, so they appear higher.
            canvas.drawText("kj",paddingLeft,height/2+paint.getTextSize()/2,paint);
            paddingLeft+=paint.measureText("kj");
            canvas.drawText("≈",paddingLeft,height/2,paint);
            paddingLeft+=paint.measureText("≈");
            paint.setTextSize(UIUtils.spToPx(20));
            // The count comes from picAndNum[1]; for example, 3 gives "3×".
            String pic = "" + picAndNum[1] + "×";
            canvas.drawText(pic, paddingLeft, height / 2, paint);
            paddingLeft+=paint.measureText(pic);
            bitmap=BitmapFactory.decodeResource(getResources(),picAndNum[0]);
            // The bitmap is decoded from picAndNum[0] on every draw and placed after the count,
            // vertically centred and then raised by 5dp.
            canvas.drawBitmap(bitmap,paddingLeft,height/2-bitmap.getHeight()/2-padding/2,paint);


        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), UIUtils.dpToPx(50));
    }

    public void initThemeColor(int themeColor){
        this.themeColor=themeColor;
    }

    public void initData(int[] picAndNum){
        this.picAndNum=picAndNum;
        postInvalidate();
    }

}
