/*
 * Draws an indicator badge at a fixed dp size. It shows a translucent theme-coloured circle
 * outline with its lower half filled, a white name above the circle, the value near the centre and
 * a tip line in the filled half. Each setter stores its value and calls invalidate.
 */
package com.torravel.health.measure.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.torravel.health.other.ui.UIUtils;

public class IndicatorCircleView extends View{
    RectF rect ;
    //主题颜色
    private int themeColor90;
    private String indexName = "";
    private String indexVal = "";
    private String tipBottom = "";

    Paint p=new Paint();

    public IndicatorCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        p.setAntiAlias(true);

        //圆心x坐标
        center_x=UIUtils.dpToPx(70)/2;
        //圆心y坐标
        center_y=UIUtils.dpToPx(50);
        //半径
        radius=UIUtils.dpToPx(30);

        valueTextSize = UIUtils.spToPx(15);

        rect = new RectF(center_x-radius, center_y-radius, center_x+radius, center_y+radius);

    }

    public void initThemeColor(int color){
        // The mask keeps the RGB and caps alpha at 0x5a. For example, 0xff3399cc becomes
        // 0x5a3399cc.
        this.themeColor90 = color & 0x5affffff;
        invalidate();
    }

    public void setScoreVal(String text) {
        indexVal = text;
        invalidate();
    }

    public void setBottomText(String indexOnSkin) {
        tipBottom = indexOnSkin;
        invalidate();
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
        invalidate();
    }

    private int center_x;
    private int center_y;
    private int radius;
    private float valueTextSize;

    public void setValueTextSize(float size){
        this.valueTextSize = size;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fm;
        //画笔颜色
        p.setColor(themeColor90);
        p.setStrokeWidth(UIUtils.dpToPx(1));
        p.setStyle(Paint.Style.STROKE);
        //画圆形
        canvas.drawCircle(center_x, center_y, radius, p);
        //画半圆
        p.setStyle(Paint.Style.FILL);
        // Angle 0 points right and the sweep runs clockwise on screen, so the fill covers the
        // lower half of the disc.
        canvas.drawArc(rect,0,180,false,p);

        p.setTextAlign(Paint.Align.CENTER);
        p.setColor(0xffffffff);


        //文字标题
        p.setTextSize(UIUtils.spToPx(15));
        fm = p.getFontMetrics();
        canvas.drawText(indexName,center_x,center_y-radius-p.getTextSize()/2.0f,p);

        //indexVal
        p.setTextSize(valueTextSize);
        // fm still holds the 15sp title metrics rather than those for valueTextSize, so the
        // value's lowest point sits at about the centre line.
        canvas.drawText(indexVal,center_x,center_y-fm.bottom,p);


        //tipBottom
        p.setTextSize(UIUtils.spToPx(13));
        // fm.top is negative, so this baseline lies below the centre and places the tip text in
        // the filled half.
        canvas.drawText(tipBottom,center_x,center_y-fm.top,p);
    }
}
