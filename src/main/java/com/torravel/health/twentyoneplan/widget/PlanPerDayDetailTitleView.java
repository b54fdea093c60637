/*
 * Draws a 220dp daily summary header: a status badge at top left, a red overrun note when the plan
 * failed, and two progress rings side by side. Each ring has a number inside, a caption under it
 * and a label/value line beneath that; thin background strips then cover the top and bottom edges.
 * initData turns kcal values, colours, state, percentages and captions into the fields onDraw
 * reads, then posts a redraw, so it must run before the first draw. The layout width is the screen
 * width, not the measured width. onDraw moves the shared leftCx and picX fields between the two
 * ring calls, so the order of those calls matters.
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

import com.torravel.health.dietexercise.constant.FoodQueryConstant;
import com.torravel.health.measure.calc.CaloryCalc;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.twentyoneplan.constant.TwentyOnePlanConstant;

import java.text.DecimalFormat;

public class PlanPerDayDetailTitleView extends View{
    public PlanPerDayDetailTitleView(Context context) {
        super(context);
        initStyle();
    }

    /**
     * 初始化
     */
    private void initStyle(){
        paint=new Paint();
        paint.setAntiAlias(true);
        // padding and height already hold their dp values here, because field initialisers run
        // before the constructor body. This gives a radius of 50dp and leftCy of 110 - 10 = 100dp.
        radius=5*padding;
        leftCy=    height / 2 - padding;
        state=0;
        // colors start as three zeros (transparent) until initData replaces them. Index 0 is the
        // badge colour; indices 1 and 2 are the left and right ring arcs.
        colors=new int[3];
    }
    private float radius;//环半径
    private String[] intakesInfo={"",""};
    /**
     * These labels sit on the line under each ring: index 0 for the left ring, 1 for the right.
     */
    private String[] consumesInfo={"已摄入:","已消耗:"};
    private String[] intakeValues={"",""};//摄入kcal,消耗kcal
    private String[] consumesValues={"",""};//摄入kcal,消耗kcal
    /**
     * Kilocalories per kilogram of body weight, used by getFat.
     */
    public static final int TOTAL=7000;
    private Paint paint;
    private int[] pic;
    private float leftCx;//环形左圆心位置
    private float leftCy;//环形左圆心y

    private float progress1=0;
    private float progress2=0;
    private float padding=UIUtils.dpToPx(10);
    private float[] kcals;
    private String txt;
    private float picX;
    private int state;
    private int roundColor=0xFFCCCCCC;
    private int bg= Color.parseColor("#FAFAFA");

    private int[] colors;
    private float height=UIUtils.dpToPx(220);
    private float width=this.getResources().getDisplayMetrics().widthPixels;
    @Override
    protected void onDraw(Canvas canvas) {
        // The left ring is centred at a quarter of the screen width. picX starts at that ring's
        // left edge (centre minus 50dp) and drawrRoundCricle moves it.
        leftCx=width/4;
        picX=leftCx-padding*5;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(colors[0]);
        paint.setTextAlign(Paint.Align.LEFT);
        // The badge spans 10–90dp across and 10–35dp down. Its label is centred at x 50dp with a
        // vertical centre of 22.5dp, the middle of the rectangle.
        canvas.drawRoundRect(new RectF(padding,padding,9*padding,(float)(3.5*padding)),padding,padding,paint);//矩形
        paint.setColor(Color.WHITE);
        paint.setTextSize((float) (padding*1.3));
        paint.setTextAlign(Paint.Align.CENTER);
        String plan_final = stateInfo(state);
        canvas.drawText(plan_final, 5 * padding, getTextHeight((float) (padding * 4.5) / 2, paint), paint);
        planFailure(canvas);
        drawrRoundCricle(canvas,0,progress1);
        // leftCx must move before the second call, since drawrRoundCricle reads this field for the
        // right ring's centre.
        leftCx=width/4*3-padding;
        drawrRoundCricle(canvas,1,progress2);
        // Drawn last so the bg colour covers the first and last 5dp of the height.
        drawbg(canvas);
    }
    private void drawbg(Canvas canvas){
        paint.setColor(bg);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0,0,width,padding/2,paint);
        canvas.drawRect(0,height-padding/2,width,height,paint);
    }
    /**
     * 失败后显示多出的kcal对应的体重
     */
    private void planFailure(Canvas canvas ){

        if(state==FoodQueryConstant.PLAN_FAILURE){

           // The overrun is the magnitude of what CaloryCalc.getkcal returns for the four stored
           // values.
           float plan_failed_kcal= Math.abs(CaloryCalc.getkcal(kcals[0], kcals[1], kcals[2], kcals[3]));

            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(Color.RED);
            paint.setTextSize((float) (padding*1.3));
            // For example, 350 kcal becomes 350 / 7000 = 0.05, which prints as "0.050" kg.
            txt="多出的"+plan_failed_kcal+"kcal,会长成"+  new DecimalFormat("0.000").format(getFat(plan_failed_kcal))+"kg的体重哦";

            // Starts at x 100dp, just right of the badge that ends at 90dp, on the badge's
            // baseline.
            canvas.drawText(txt,10*padding,getTextHeight((float) (padding * 4.5) / 2, paint), paint);



        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), UIUtils.dpToPx(220));
    }


    public float getTextHeight(float center, Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return center - fontMetrics.descent * 1.2f + (fontMetrics.bottom - fontMetrics.top) / 2;
    }



    public void initData(float[] kcals,int[] colors,int state,double[] percens,String[] intakesInfo){
        // pic is looked up from |kcals[0] - kcals[2]|. drawrRoundCricle uses pic[0] as a drawable
        // id and pic[1] as a count.
        pic = TwentyOnePlanConstant.getResId(Math.abs((int)(kcals[0] - kcals[2])));
        this.kcals=kcals;
        // The centre numbers are the truncated absolute differences. For kcals {1800, 300, 1500,
        // 200} they are "300" and "100", and the label values are "1500kcal" and "200kcal".
        intakeValues=new String[]{  Math.abs((int)(kcals[0] - kcals[2]))+"",Math.abs((int)(kcals[1] - kcals[3]))+""};
        consumesValues=new String[]{  (int)(this.kcals[2])+""+"kcal",(int)kcals[3]+""+"kcal"};
        this.colors=colors;
        this.state=state;
        // Each ring takes a percentage from 0 to 100, which drawAnnular turns into a sweep angle.
        progress1=(float) percens[0];
        progress2=(float) percens[1];
        this.intakesInfo=intakesInfo;
        postInvalidate();

    }
    /**
     * Draws ring i (0 left, 1 right) around the current leftCx. The centre number, "Kcal" and the
     * caption reuse the arc colour, because the paint colour is left as it was after the arc.
     */
    public void drawrRoundCricle(Canvas canvas,int i,float percent){

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(padding / 2);

        // Passing 360 as the percent gives a 3600° sweep, and drawArc draws the complete oval for
        // sweeps of 360° or more.
        drawAnnular(canvas,leftCx,leftCy,roundColor,radius,-90,360);//灰色环
        drawAnnular(canvas,leftCx,leftCy,colors[i+1],radius,-90,percent);//彩色环
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(0);

        paint.setTextSize(padding*3);

        // The number is centred at 100dp and "Kcal" at 130dp, both inside the 50dp ring around y
        // 100dp.
        canvas.drawText(intakeValues[i],leftCx,getTextHeight(height/2-padding,paint),paint);
        paint.setTextSize((float) (padding * 1.6));
        canvas.drawText("Kcal",leftCx,getTextHeight(height/2+padding*2,paint),paint);


        paint.setTextSize((float) (padding * 1.8));
        paint.setTextAlign( Paint.Align.LEFT);
        if(i==0) {
            float intakeY = getTextHeight(height / 2 + radius + padding, paint);
            // With a picture, the caption starts 20dp further left and is followed by "≈N×" and
            // the bitmap. Each piece advances picX by its own width, and the bitmap is centred at
            // height/2 + radius + 5dp.
            if (pic!=null&&pic.length>0) {
                picX -= (padding * 2);
                canvas.drawText(intakesInfo[i], picX, intakeY, paint);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), pic[0]);
                picX += paint.measureText(intakesInfo[i]);
                String pic = "≈" + this.pic[1] + "×";
                canvas.drawText(pic, picX, intakeY, paint);
                picX += paint.measureText(pic);
                canvas.drawBitmap(bitmap, picX, height / 2 + radius + padding / 2 - bitmap.getHeight() / 2, paint);
            } else {
                canvas.drawText(intakesInfo[i], picX, intakeY, paint);

            }
        }else {
            float intakeY = getTextHeight(height / 2 + radius + padding, paint);
            paint.setTextAlign( Paint.Align.CENTER);
            canvas.drawText(intakesInfo[i],leftCx,intakeY,paint);

        }
        paint.setTextAlign( Paint.Align.LEFT);

        paint.setColor(Color.BLACK);
        paint.setTextSize((float) (padding * 1.6));
        // The label starts 45dp left of the ring centre, with its blue value right after it. The
        // line is centred at 110 + 50 + 35 = 195dp.
        float consumesX=(float) (leftCx-padding*4.5);
        float otherY= getTextHeight((float) (height / 2 + radius + padding * 3.5), paint);
        canvas.drawText(consumesInfo[i],consumesX,otherY,paint);
        paint.setColor(Color.parseColor("#0898FF"));
        float consumeKcalx=  consumesX+paint.measureText(consumesInfo[i]);
        canvas.drawText(consumesValues[i],consumeKcalx,otherY,paint);
    }
    /**
     * 画弧
     * @param canvas
     * @param centX
     * @param centY
     * @param color   画弧颜色
     * @param arcRadius 半径
     * @param start   开始角度
     * @param percent  占用的百分比
     */
    private void drawAnnular(Canvas canvas,float centX,float centY,int color,float arcRadius,float start,float percent){
        paint.setColor(color);

        RectF rectF=new RectF(centX-arcRadius,centY-arcRadius,centX+arcRadius,centY+arcRadius);

        float startAngle=start;

        // The percent scales to degrees, drawn clockwise from 12 o'clock; for example, 25 gives
        // 90°.
        float sweepAngle= (percent/100)*360;
        canvas.drawArc(rectF,startAngle,sweepAngle,false,paint);//画环
    }

    /**
     * 获得摄入 消耗的体重千克（KG）
     */
    private double getFat( float kcals) {
        double kg = kcals/ TOTAL;
        return kg;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Every touch is consumed, so none reach views underneath.
        return true;
    }

    public String stateInfo(int state) {

        // A state matching none of the cases keeps the in-progress label.
        String sts="计划进行中";
        switch (state) {
            case FoodQueryConstant.PLAN_ING:
                sts = "计划进行中";
                break;
            case FoodQueryConstant.PLAN_FINISH:
                sts = "计划已完成";
                break;
            case FoodQueryConstant.PLAN_NO_OPERATE:
                sts = "计划未执行";
                break;
            case FoodQueryConstant.PLAN_FAILURE:
                sts = "计划未完成";
                break;
            default:
                break;
        }
        return sts;
    }
}
