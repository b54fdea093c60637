/*
 * Draws a weight-goal progress bar: a centred ruler image, a red flag near its right end for the
 * target, a figure at the current weight, and the original weight printed under its own point.
 * init fixes pixel positions from the bar bitmap's width. initData maps the weights onto those
 * positions in losing or gaining mode and then invalidates. onDraw only paints the stored
 * positions, and it shows the bare bar while goalsWeight is not positive.
 */
package com.torravel.health.other.widget.goalview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torravel.health.R;
import com.torravel.health.other.ui.UIUtils;

/**
 * 目标体重背景条和人物图像，该控件处理多现有的体重点和目标体重点的情景，共有三种减重情况 情况1:原始和当前体重在目标至少三个单位线上面，当前至少在目标二个单位上面 情况2:原始和当前体重最多只有一点在目标至少三个单位线上面 情况3:原始和当前体重都在目标三个单位内
 * 数据在传入此控件之前必然有一个体重目标已存在
 */
public class GoalView extends View {
    private Bitmap lineBitmap;
    private float lineImage_x;

    /**
     * manBitmap is never decoded itself; initData points it at one of the three figure bitmaps,
     * and it stays null until then.
     */
    private Bitmap manBitmap, flagBitmap, normalBitmap, sprintBitmap, victoryBitmap;

    private Paint paint;
    private float goalsWeight = 0,oriWeight=0,curWeight=0;

    private float linePos_y,start_x,firstEnd,secondEnd,linePeriod;//记录背景条绘制起始的点、结束单元线的坐标及单元线间距

    //背景条第一个单元尺代表10公斤
    private float flagX,peopleX, orginX;
    private boolean drawFlag;//是否绘制红旗
    private float firstValue, secondValue, threeValue;//第一单元，第二单元，第三单元对应的目标体重加值

    public GoalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        float screenWidth = getResources().getDisplayMetrics().widthPixels;
        paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        paint.setColor(Color.GRAY);
        linePos_y= UIUtils.dpToPx(80);
        lineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.goalsline);
        flagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.redflag);
        normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.normalpeople);
        sprintBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sprintpeople);
        victoryBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.victorypeople);
        //记录线中单元尺的显示长度
        linePeriod = lineBitmap.getWidth() / 7f;//背景条由七个单位尺组成
        //红旗单元在背景条右边二个单位尺，因为红旗在单位尺上方，尺的大小为单位线到尺的右边线的1/3
        flagX=screenWidth-(screenWidth - lineBitmap.getWidth()) / 2 - linePeriod*2/3-UIUtils.dpToPx(2);
        // This offset centres the bar on the screen width, not on the view's own width.
        lineImage_x=(screenWidth - lineBitmap.getWidth()) / 2;
        //背景条起点及各单元线的坐标
        start_x = lineImage_x + 1f * linePeriod / 3;
        firstEnd = start_x + 4f * linePeriod;
        secondEnd = firstEnd + 1 * linePeriod;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Text settings are reset every frame because the goal branch below changes them.
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(UIUtils.spToPx(20));//标示字体尺寸
        canvas.drawBitmap(lineBitmap, lineImage_x, linePos_y, paint);//背景条
        // Until a positive goal is set, only the bar is drawn, so the still-null manBitmap is
        // never used.
        if(goalsWeight>0) {
            if (drawFlag){
                canvas.drawBitmap(flagBitmap, flagX, linePos_y -flagBitmap.getHeight(), paint);
            }
            //绘制原始和目标体重数字字体
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(UIUtils.spToPx(14));//字体尺寸
            // The baseline sits one text size below the bar's bottom edge.
            float textY=linePos_y +lineBitmap.getHeight() +paint.getTextSize();
            canvas.drawText(""+oriWeight, orginX, textY, paint);//原始体重
            // The goal value is centred 22 dp right of flagX, 2 dp above the bar top.
            canvas.drawText(""+goalsWeight,flagX +UIUtils.dpToPx(22),linePos_y -UIUtils.dpToPx(2),paint);
            // The figure is centred on peopleX with its feet on the bar top.
            canvas.drawBitmap(manBitmap,peopleX -manBitmap.getWidth()/2,linePos_y -manBitmap.getHeight(),paint);//人
        }
    }

    /**
     * Picks the mode by comparing goal and original weight: a lower goal means losing, a higher
     * one gaining, and an equal one puts the victory figure at the flag with no flag drawn.
     * drawFlag is reset first so that an earlier victory does not hide the flag.
     */
    public void initData(float oriWeight, float curWeight,float goalsWeight){
        this.oriWeight=oriWeight;
        this.curWeight=curWeight;
        this.goalsWeight=goalsWeight;
        this.drawFlag=true;
        if (goalsWeight<oriWeight){
            initLoseWeight();
        }else if (goalsWeight>oriWeight){
            initAddWeight();
        }else {
            manBitmap=victoryBitmap;
            peopleX=flagX;
            drawFlag=false;
        }
        invalidate();
    }


    /**
     * Splits the ten units above the goal into three scales: goal+10 to goal+5 over four periods,
     * goal+5 to goal+1 over one, and goal+1 to goal over one. For goal 60 and current 67, the
     * figure is (70-67)/5*4 = 2.4 periods right of start_x.
     */
    private void initLoseWeight(){
        firstValue = goalsWeight + 10;
        secondValue = firstValue - 5;
        threeValue = secondValue -4;
        // This clamp writes the field, so the current weight stays stored as goal+10. The original
        // weight is clamped only in a local copy, and its field keeps the real value for the
        // label.
        if (curWeight > firstValue)
            curWeight = firstValue;//超出首尺子限的数值不表示在界面上，表示在第一单位尺的最左边
        float oriWeight = this.oriWeight;
        if(oriWeight  > firstValue)
            oriWeight = firstValue;

        //绘制目前体重的人，红旗过后绘制奔跑的人，此人严格配色UI与文字标示不同
        if (curWeight > secondValue){
            manBitmap = normalBitmap;
            float distWeight = firstValue - curWeight;//表示当前体重在第一单元中离第一单元点的距离
            float distScale = distWeight / 5;
            peopleX = start_x + distScale * 4 * linePeriod;//单位尺绘制公式
        } else if(curWeight > threeValue){//目标前三单元
            manBitmap =sprintBitmap;
            float distWeight = secondValue - curWeight;
            float distScale = distWeight / 4;
            peopleX = firstEnd + 1 * distScale * linePeriod;//第二单位尺位置
        } else if(curWeight>goalsWeight) {
            manBitmap =sprintBitmap;
            float distWeight=threeValue-curWeight;
            // For goal 60 and current 60.5, the figure sits (61-60.5) = half a period past
            // secondEnd.
            peopleX =secondEnd+distWeight*linePeriod*1;//目标前的一个单位尺位置
        } else {
            manBitmap=victoryBitmap;
            peopleX=flagX;
            drawFlag=false;
        }

        //原始体重数字绘制在进度条体重点的下方
        if (oriWeight > secondValue){
            float oridistValue = firstValue - oriWeight;
            float oridistScale = oridistValue / 5;
            orginX = start_x + 4 * oridistScale * linePeriod;
        }else if(oriWeight > threeValue){//目标前三单元

            float distWeight = secondValue - oriWeight;
            float distScale = distWeight / 4;
            orginX = firstEnd + 1 * distScale * linePeriod;//第二单位尺位置
        } else if(oriWeight>goalsWeight) {

            float distWeight=threeValue-oriWeight;
            orginX =secondEnd+distWeight*linePeriod*1;//目标前的一个单位尺位置
        } else {
            orginX=flagX;
        }
    }

    /**
     * Mirrors initLoseWeight with scales below the goal (goal-10, goal-5, goal-1). Distances are
     * negated because the weight now rises toward the goal.
     */
    private void initAddWeight(){
        firstValue = goalsWeight - 10;
        secondValue = firstValue + 5;
        threeValue = secondValue + 4;

        // As in losing mode, the clamped current weight is stored back into the field.
        if (curWeight<firstValue)
            curWeight = firstValue;//超出首尺子限的数值不表示在界面上，表示在第一单位尺的最左边
        float oriWeight = this.oriWeight;
        if(oriWeight  < firstValue)
            oriWeight = firstValue;

        //绘制目前体重的人，当前体重落在红旗之后的显示奔跑人，落在红旗之前显示普通的人，此人严格配合UI与文字标示不同
        if (curWeight < secondValue){
            manBitmap = normalBitmap;
            // For goal 70 and current 63: -(60-63) = 3, ratio 0.6, so the figure is 2.4 periods
            // right of start_x.
            float distWeight = -(firstValue - curWeight);//增重模式方向相反，取负值
            float distScale = distWeight / 5;
            peopleX = start_x + distScale * 4 * linePeriod;//单位尺绘制公式
        }else if (curWeight <threeValue){//目标后三单元
            manBitmap = sprintBitmap;
            float distWeight = -(secondValue - curWeight);
            float distScale = distWeight / 4;
            peopleX = firstEnd + 1 * distScale * linePeriod;//第二单位尺位置
        } else if(curWeight<goalsWeight) {
            manBitmap=sprintBitmap;
            float distWeight=-(threeValue-curWeight);
            peopleX =secondEnd+distWeight*linePeriod*1;//目标前的一个单位尺位置
        } else {
            manBitmap=victoryBitmap;
            peopleX=flagX;
            drawFlag=false;
        }

        //原始体重数字绘制在对应点的下方
        if (oriWeight < secondValue){
            float oridistValue = firstValue - oriWeight;
            float oridistScale = oridistValue / 5;
            // Subtracting the un-negated ratio gives the same point: goal 70 and original 62 give
            // start_x + 1.6 periods.
            orginX = start_x - 4 * oridistScale * linePeriod;
        }else if (oriWeight <threeValue){//目标后三单元

            float distWeight = -(secondValue - oriWeight);
            float distScale = distWeight / 4;
            orginX = firstEnd + 1 * distScale * linePeriod;//第二单位尺位置
        } else if(oriWeight<goalsWeight) {
            float distWeight=-(threeValue-oriWeight);
            orginX =secondEnd+distWeight*linePeriod*1;//目标前的一个单位尺位置
        } else {
            orginX=flagX;
        }
    }
}
