/*
 * Draws a 40dp grey strip holding an icon, a white title and a row of hint strings placed left to
 * right. initData supplies the icon resource, the title and the hints, then posts a redraw.
 * initThemeColor only stores the accent colour, so it should be called first. onDraw reads all
 * three initData values, so initData has to run before the first draw.
 */
package com.torravel.health.twentyoneplan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.torravel.health.R;
import com.torravel.health.other.ui.UIUtils;

public class PlanPerDayDataDetailTypeHintView extends View {

    public PlanPerDayDataDetailTypeHintView(Context context) {
        super(context);
        initStyle();
    }

    private void initStyle(){
        paint=new Paint();
        paint.setAntiAlias(true);
    }
    private float padding=UIUtils.dpToPx(10);
    private Paint paint;
    private float titleHeight=UIUtils.dpToPx(40);
    private float startX;
    private Bitmap iconBitmap;
    private String titleTxt;
    private String[] hintInfos;
    private int resId;
    private int themeColor;

    public void initThemeColor(int themeColor){
        this.themeColor=themeColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is fixed at 40dp, matching titleHeight; the width comes from the parent's
        // measure spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), UIUtils.dpToPx(40));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bitmap is decoded again from resId on every draw.
        iconBitmap= BitmapFactory.decodeResource(getResources(),resId);
        canvas.drawColor(this.getResources().getColor(R.color.color_gray_acadae));
        // A y of 20dp minus half the icon height centres the icon vertically in the strip.
        canvas.drawBitmap(iconBitmap,padding,titleHeight/2-iconBitmap.getHeight()/2,paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(padding * 2);
        canvas.drawText(titleTxt,padding*2+iconBitmap.getWidth(),getTextHeight(titleHeight/2,paint),paint);
        // The hints start one padding (10dp) past the right end of the title text.
        startX=padding*3+iconBitmap.getWidth()+paint.measureText(titleTxt);
        for (int i=0;i<hintInfos.length;i++){
            paint.setTextSize((float) (padding*1.4));
            paint.setColor(Color.WHITE);
            // Hints at index 1 and 4 use the theme colour at 18dp; the others are white at 14dp.
            // Each hint moves startX right by its width plus 2dp.
            if(i==1||i==4){
                paint.setColor(themeColor);
                paint.setTextSize((float) (padding*1.8));
            }
            canvas.drawText(hintInfos[i],startX,getTextHeight(titleHeight/2,paint),paint);
            startX+=paint.measureText(hintInfos[i])+UIUtils.dpToPx(2);
        }

    }

    public void initData(int resId,String title,String[] hintInfos){
        this.resId=resId;
        this.titleTxt=title;
        this.hintInfos=hintInfos;
        postInvalidate();
    }

    /**
     * Converts a wanted vertical centre into a text baseline: centre, minus 1.2 times the descent,
     * plus half of bottom minus top. For example, descent 5, top -20, bottom 6 and centre 20 give
     * 20 - 6 + 13 = 27.
     */
    public float getTextHeight(float center, Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return center - fontMetrics.descent * 1.2f + (fontMetrics.bottom - fontMetrics.top) / 2;
    }


}
