/*
 * Shows a daily calorie balance as a colored status pill, a horizontal bar with a value bubble,
 * and three stage dots underneath. initData computes the remaining calories from base, intake and
 * consumption, picks the stage color and label from that, and invalidates. onDraw lays everything
 * out from those fields, so initData has to run before the first draw because the label is
 * measured there. The bar's fill and the bubble share one position, and drawRoundDot compares each
 * dot's color with the chosen stage color to highlight the current stage.
 */
package com.torravel.health.dietexercise.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.torravel.health.R;
import com.torravel.health.other.ui.UIUtils;

/**
 * Description ：食谱热量显示组件
 */
public class FoodCaloryShow extends View {

    //基础热量
    int baseCalory;
    //摄入热量
    int intakeCalory;
    //消耗热量
    int consumeCalory;
    //剩余热量
    int restCalory;

    //暂停阶段红色
    int redColor = getResources().getColor(R.color.food_calory_show_red);
    //通过阶段黄色
    int yellowColor = getResources().getColor(R.color.food_calory_show_yellow);
    //成功阶段绿色
    int greenColor = getResources().getColor(R.color.food_calory_show_green);
    //进度背景颜色
    int progressBgColor = getResources().getColor(R.color.food_calory_show_progress_bg);

    //上面小圆角方形颜色
    int progressColor;
    //上面小圆角方形提示文字
    String topString;

    //基准x坐标
    float start_x;


    public FoodCaloryShow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgressColor() {
        return progressColor;
    }

    /**
     * 设置热量数据
     */
    public void initData(int baseCalory, int intakeCalory, int consumeCalory) {
        this.baseCalory = baseCalory;
        this.intakeCalory = intakeCalory;
        this.consumeCalory = consumeCalory;
        // Remaining budget: for example base 1800, intake 1500 and consumed 300 give 600, which is
        // above 500 and selects green; anything from 0 to exactly 500 is yellow, and a negative
        // value is red.
        this.restCalory = baseCalory - intakeCalory + consumeCalory;
        this.start_x = UIUtils.dpToPx(10);

        if (restCalory > 500) {
            progressColor = greenColor;
            topString = getResources().getString(R.string.food_calory_show_too_little);
        } else if (restCalory >= 0) {
            progressColor = yellowColor;
            topString = getResources().getString(R.string.food_calory_show_balance);
        } else {
            progressColor = redColor;
            topString = getResources().getString(R.string.food_calory_show_too_much);
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(UIUtils.spToPx(14));

        float width = 0;
        float height = 0;

        //绘制上方小状态图
        float d = UIUtils.dpToPx(19);
        // Pill width is the label width plus 19dp, and 19dp is also its height, so a corner radius
        // of d/2 turns both ends into full semicircles.
        width = paint.measureText(topString) + d;

        RectF rectF = new RectF();
        rectF.left = start_x;
        rectF.top = UIUtils.dpToPx(3);
        rectF.right = rectF.left + width;
        rectF.bottom = rectF.top + d;

        paint.setColor(progressColor);
        canvas.drawRoundRect(rectF, d / 2.0f, d / 2.0f, paint);

        //绘制上方状态图文字
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // Center alignment puts the text at the pill's horizontal middle; adding the text size
        // divided by 3.5 to the vertical center moves the baseline down so the glyphs look
        // vertically centered.
        canvas.drawText(topString, (rectF.left + rectF.right) / 2.0f, (rectF.top + rectF.bottom) / 2.0f + paint.getTextSize() / 3.5f, paint);


        //进度条
        d = UIUtils.dpToPx(70);
        float l = UIUtils.dpToPx(50);
        // The bar leaves a 50dp margin on both sides.
        width = getWidth() - l * 2;
        paint.setColor(progressBgColor);
        canvas.drawRect(l, d, l + width, d + UIUtils.dpToPx(12), paint);

        //计算进度距离
        float progressLeft = l + width * ((restCalory + baseCalory) / (baseCalory * 2.0f));
        if (progressLeft < l) {
            progressLeft = l;
        } else if (progressLeft > l + width) {
            progressLeft = l + width;
        }
        paint.setColor(progressColor);
        canvas.drawRect(l, d, progressLeft, d + UIUtils.dpToPx(12), paint);


        //进度气泡
        int centerCalory = restCalory;
        float dp = UIUtils.dpToPx(4);
        paint.setTextSize(UIUtils.spToPx(15));
        float testWidth = paint.measureText(centerCalory + "");
        float testHeight = paint.getTextSize();
        float padding = dp * 2;
        // Bubble width is the number's width plus 4dp on each side, plus the width of "kcal"
        // measured at the smaller 12sp size.
        width = testWidth + padding;
        height = testHeight + padding;

        paint.setTextSize(UIUtils.spToPx(12));
        float kcalWidth = paint.measureText("kcal");
        width += kcalWidth;

        rectF = new RectF();
        rectF.top = UIUtils.dpToPx(30);
        rectF.bottom = rectF.top + height;
        // Centering the bubble on progressLeft keeps its pointer over the end of the fill; paint
        // still holds progressColor, so the bubble and pointer match the bar.
        rectF.left = progressLeft - width / 2;
        rectF.right = rectF.left + width;
        canvas.drawRoundRect(rectF, height / 4, height / 4, paint);

        //绘制三角形
        float centerX = (rectF.left + rectF.right) / 2;
        Path path = new Path();
        path.moveTo(centerX - dp, rectF.bottom);
        path.lineTo(centerX + dp, rectF.bottom);
        // The pointer is 8dp wide at the bubble's bottom edge and points 8dp downward.
        path.lineTo(centerX, rectF.bottom + padding);
        path.close();
        canvas.drawPath(path, paint);

        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(UIUtils.spToPx(15));
        // Both text runs share a baseline 8dp above the bubble's bottom; "kcal" starts right after
        // the measured width of the number.
        canvas.drawText(centerCalory + "", rectF.left + dp, rectF.bottom - padding, paint);

        paint.setTextSize(UIUtils.spToPx(12));
        canvas.drawText("kcal", rectF.left + dp + testWidth, rectF.bottom - padding, paint);


        //进度条下方小圆点
        int color = redColor;
        d = UIUtils.dpToPx(70);
        l = UIUtils.dpToPx(50);
        width = getWidth() - l * 2;
        // The dots sit on the bar's vertical center (70dp plus half of its 12dp height), at the
        // left end, the middle and the right end, which are the bar positions for rest = -base, 0
        // and +base.
        float top = d + UIUtils.dpToPx(12) / 2;
        float left = l;
        drawRoundDot(canvas, paint, left, top, color);

        color = yellowColor;
        left = l + width / 2;
        drawRoundDot(canvas, paint, left, top, color);

        color = greenColor;
        left = l + width;
        drawRoundDot(canvas, paint, left, top, color);

    }


    /**
     * 绘制进度条下方的圆点，当前阶段的圆点带半透明外圈
     */
    private void drawRoundDot(Canvas canvas, Paint paint, float centerX, float centerY, int color) {
        float r = UIUtils.dpToPx(12);
        paint.setColor(color);
        // Only the dot whose color equals the current stage color gets the half-transparent 12dp
        // halo; alpha is then reset to 255 so later circles stay opaque.
        if (progressColor == color) {
            //被选中的点
            paint.setAlpha(127);
            canvas.drawCircle(centerX, centerY, r, paint);
            paint.setAlpha(255);
        }
        // Each remaining circle is 2dp smaller than the last: a 10dp colored disc, an 8dp white
        // disc and a 6dp colored center, which together read as a colored ring around a dot.
        r = r - UIUtils.dpToPx(2);
        canvas.drawCircle(centerX, centerY, r, paint);

        paint.setColor(Color.WHITE);
        r = r - UIUtils.dpToPx(2);
        canvas.drawCircle(centerX, centerY, r, paint);

        paint.setColor(color);
        r = r - UIUtils.dpToPx(2);
        canvas.drawCircle(centerX, centerY, r, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed size: the full screen width and 90dp high, regardless of the parent's specs.
        super.setMeasuredDimension(UIUtils.screenWidth, UIUtils.dpToPx(90));
    }


}
