/*
 * Draws a fixed-height panel with two circular progress rings side by side, a rounded header tag
 * and, when two values are compared, a red difference line. setData fills the four-value array,
 * colors, progress percentages and titles, derives each ring's centre and side texts, and
 * schedules a redraw. onDraw then paints the header and calls drawDifference. It draws the left
 * ring at a quarter of the width and the right ring near three quarters, then paints bands over
 * the top and bottom edges. All steps share one Paint, so each sets its own style, color, size and
 * alignment before drawing.
 */
package com.torravel.health.twentyoneplan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.torravel.health.measure.calc.EnergyUtil;
import com.torravel.health.other.util.DensityUtil;
import com.torravel.health.twentyoneplan.style.PlanStyle;

import java.text.DecimalFormat;

/**
 * 卡路里摄入环形图
 */
public class CalorieRingView extends View{

    /**
     * Panel height in pixels; centerY and every text baseline derive from it, and onMeasure
     * reports the same 220 dp.
     */
    private float height;
    /**
     * Taken from the display width rather than the measured width, so ring centres follow the
     * screen, not the layout.
     */
    private float width;
    private Paint paint;
    /**
     * Reassigned during onDraw, first to the left ring's centre and then to the right ring's;
     * drawRing reads whichever is current.
     */
    private float centerX;
    private float centerY;

    /**
     * Left ring progress in percent; drawArc turns it into degrees, so 50 sweeps 180 degrees.
     */
    private float progress0;
    private float progress1;

    /**
     * Index 0 colors the header tag, index 1 the left ring and index 2 the right ring, as drawRing
     * reads ringColors[index + 1].
     */
    private int[] ringColors;           //背景圆环和百分比圆环的颜色
    private int trackColor;             //背景圆环颜色
    private int backgroundColor;        //背景色
    /**
     * 10 dp in pixels; almost every size and offset is a multiple of it, e.g. the ring radius is 5
     * units, 50 dp.
     */
    private float unit;                   //单位 dp
    private float ringRadius;
    /**
     * Left edge of the left ring's title; onDraw resets it each pass and drawRing advances it past
     * the title, the count and the icon.
     */
    private float textX;

    private String[] titles =new String[]{"", ""};   // 标题
    private String[] topLabels = new String[]{"", ""};  //圆环下方左侧文字
    /**
     * From PlanStyle.getPlanIcon; drawRing uses element 0 as a drawable resource and prints
     * element 1 as a number before it.
     */
    private int[] icons;
    private int valueCount;             // 比较值个数
    /**
     * setData reads four entries: centre texts come from |v0 − v2| and |v1 − v3|, side texts from
     * v2 and v3.
     */
    private float[] values;             // 数据
    private String diffText;            // 热量变化
    private String[] centerTexts = new String[]{"", ""};    // 圆环内的文字
    private String[] sideTexts= new String[]{"", ""};       // 圆环下方右侧文字

    /**
     * initPaint reads unit and height, so both are set before it runs.
     */
    public CalorieRingView(Context context) {
        super(context);
        progress0 = 0;
        progress1 = 0;
        unit = DensityUtil.dp(10);
        trackColor = Color.LTGRAY;
        backgroundColor= Color.parseColor("#FAFAFA");
        height = DensityUtil.dp(220);
        width = getResources().getDisplayMetrics().widthPixels;
        initPaint();
    }

    private void initPaint() {

        paint = new Paint();
        paint.setAntiAlias(true);
        ringRadius = unit * 5;
        // Ring centre sits one unit above the vertical middle: with 220 dp height, centerY = 110 −
        // 10 = 100 dp.
        centerY = height / 2 - unit;
        valueCount = 0;
        ringColors = new int[3];
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Reset on every draw because the right ring moves centerX and the left ring's title
        // layout moves textX.
        centerX = width / 4;
        textX = centerX-unit*5;

        // 画出顶部标签矩形
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ringColors[0]);
        paint.setTextAlign(Paint.Align.LEFT);
        RectF rect = new RectF(unit, unit, unit * 9, (float) (unit * 3.5));
        canvas.drawRoundRect(rect, unit, unit, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize((float) (unit * 1.3));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(getUnit(valueCount), unit * 5, centerTextY((float) (unit * 4.5) / 2, paint), paint);

        drawDifference(canvas);

        // 左半圆环
        drawRing(canvas, 0, progress0);

        // 右半圆环
        centerX = width / 4 * 3  - unit ;
        drawRing(canvas, 1, progress1);

        drawDividers(canvas);
    }

    /**
     * Runs last so its half-unit bands cover anything drawn across the top and bottom edges.
     */
    private void drawDividers(Canvas canvas) {
        // 画头和尾的分割线
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, width, unit / 2, paint);
        canvas.drawRect(0, height-unit/2, width, height, paint);
    }

    /**
     * 画出热量差
     * @param canvas
     */
    private void drawDifference(Canvas canvas) {
        // Only with two compared values; it then reads values[0] to values[3] through
        // EnergyUtil.margin and drops the sign.
        if(valueCount == 2){
            float chao = Math.abs(EnergyUtil.margin(values[0], values[1], values[2], values[3]));
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(Color.RED);
            paint.setTextSize((float) (unit * 1.3));
            DecimalFormat df = new DecimalFormat("0.000");
            // The amount is shown with its calorieToKg result at three decimals, e.g. 3500 gives
            // 0.5 and prints "0.500".
            diffText = "" + chao + "" + df.format(calorieToKg(chao)) + "";
            canvas.drawText(diffText, unit * 10.0f, centerTextY((float) (unit * 4.5) / 2, paint), paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec; height is always 220 dp whatever the spec asks.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = DensityUtil.dp(220);
        setMeasuredDimension(width, height);
    }

    /**
     * Returns a baseline that centres text around middle, using the paint's current font metrics,
     * so the text size must be set before calling.
     */
    public float centerTextY(float middle, Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float descent = 1.2f * fontMetrics.descent;
        float ascent = fontMetrics.top;
        return middle - descent + (fontMetrics.bottom - ascent) / 2;
    }

    /**
     *  设置圆环的数据、颜色和标题
     */
    public void setData(float[] _values, int[] _colors, int _valueCount, double progresses[], String[] _titles) {
        // The difference is cast to int before abs, so it truncates toward zero: 1850.7 − 1200.2 =
        // 650.5 becomes 650, which picks the icons and fills the left centre text.
        icons = PlanStyle.getPlanIcon(Math.abs((int)(_values[0] - _values[2])));
        this.values = _values;
        centerTexts[0] = "" + Math.abs((int)(_values[0] - _values[2]));
        centerTexts[1] = "" + Math.abs((int)(_values[1]-_values[3]));
        sideTexts[0] = (int)values[2] + "kcal";
        sideTexts[1] = (int)values[3] + "kcal";
        this.ringColors = _colors;
        this.valueCount = _valueCount;
        // Progress arrives as doubles and is narrowed to float for drawArc.
        progress0 = (float)progresses[0];
        progress1 = (float)progresses[1];

        this.titles = _titles;
        // postInvalidate lets setData be called off the UI thread.
        postInvalidate();
    }

    public void drawRing(Canvas canvas, int index, float _progress) {

        /**
         * 画出圆环
         */

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(unit / 2);
        // Full gray track first, then the colored arc over it; both start at −90 degrees, the top
        // of the circle.
        drawArc(canvas, centerX, centerY, trackColor, ringRadius, -90, 360);
        drawArc(canvas, centerX, centerY, ringColors[index + 1], ringRadius, -90, _progress);

        /**
         *  画出中心文字
         */

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(0);
        paint.setTextSize(unit * 3);
        // Large number centred one unit above the middle, the ring's centre, with "Kcal" two units
        // below the middle.
        float textY = centerTextY(height / 2 - unit, paint);
        canvas.drawText(centerTexts[index], centerX, textY, paint);

        paint.setTextSize((float) (unit * 1.6));
        textY = centerTextY(height / 2 + unit * 2, paint);
        canvas.drawText("Kcal", centerX, textY, paint);

        /**
         * 画出底部文字
         */
        paint.setTextSize((float) (unit * 1.8));
        paint.setTextAlign(Paint.Align.LEFT);
        
        // Left ring: the title shifts two units left, the icon count follows it, and the bitmap
        // follows the count, centred on a line half a unit below the ring's bottom.
        if(index == 0 ) {
            textY = centerTextY(height / 2 + ringRadius + unit, paint);

            // 文字带图片
            if(this.icons!=null && this.icons.length>0) {
                // textX is a field, so this shift builds on the value onDraw reset at the start of
                // the pass.
                textX = textX - unit * 2;
                canvas.drawText(titles[index], textX, textY, paint);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), this.icons[0]);
                textX = textX + paint.measureText(titles[index]);
                String num = ""+ this.icons[1]+"";
                canvas.drawText(num, textX, textY, paint);
                textX = textX + paint.measureText(num);
                canvas.drawBitmap(bitmap, textX, height / 2 + ringRadius + unit/2 - bitmap.getHeight() / 2, paint);

            }
            else {
                canvas.drawText(titles[index], textX, textY, paint);

            }
        }
        //普通文字直接绘制
        else{
            textY = centerTextY(height / 2 + ringRadius + unit, paint);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(titles[index], centerX, textY, paint);
        }



        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(Color.BLACK);
        paint.setTextSize((float)(unit * 1.6));
        // 画出左侧文字
        float textX = (float)(centerX - unit * 4.5);
        textY = centerTextY((float)(height / 2 + ringRadius + unit * 3.5), paint);
        canvas.drawText(topLabels[index], textX, textY, paint);
        paint.setColor(Color.parseColor(""));
        // 画出右侧文字
        textX = textX + paint.measureText(topLabels[index]);
        canvas.drawText(sideTexts[index], textX, textY, paint);
    }

    private void drawArc(Canvas canvas, float _centerX, float _centerY, int color, float radius, float start, float _progress) {
        paint.setColor(color);
        RectF rectF = new RectF(_centerX - radius, _centerY - radius, _centerX + radius, _centerY + radius);
        canvas.drawArc(rectF, start, _progress / 100 * 360, false, paint);
    }

    /**
     * Returning true claims every touch that starts on the view, so parent views do not receive
     * it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Picks the header tag's label from valueCount through a switch over 0, 1, 2, 4 and a default.
     */
    public String getUnit(int type) {
        String typeStr = "";
        switch (type) {
            case 0:

                typeStr="";
                break;
            case 1:
                typeStr = "";
                break;
            case 2:
                typeStr = "";
                break;
            case 4:
                typeStr = "";
                break;
            default:
                typeStr = "";
                break;
        }
        return typeStr;
    }

    /**
     * Divides by 7000, so 3500 yields 0.5.
     */
    private double calorieToKg(float calorie) {
        return calorie / 7000f;
    }
}
