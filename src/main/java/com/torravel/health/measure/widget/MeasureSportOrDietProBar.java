/*
 * Draws a calorie progress bar: a light rounded track, a dark rounded fill sized by
 * calorieValue/totalCal, a bitmap marker at the fill's end, and a right-aligned "value kcal" label
 * line below. Callers chain setType, setColor and setTotalCal, which do not redraw, then call
 * calorieValue or addCalorieValue, which invalidate. onDraw recomputes barWidth on every pass.
 * Type 0 selects the sport bitmap and label; any other type selects the diet ones.
 */
package com.torravel.health.measure.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.torravel.health.R;
import com.torravel.health.other.ui.UIUtils;

/**
 * 测量消耗的卡路里或者测量的热量
 */
public class MeasureSportOrDietProBar extends View {
    private int barWidth;
    private int barHeight = UIUtils.dpToPx(20);
    private int lightColor;
    private int deepColor;
    private int type;
    private final int SPORT_TYPE = 0;//运动
    private final int DIET_TYPE = 1;//饮食
    private int topPadding = UIUtils.dpToPx(25);
    private int radius = UIUtils.dpToPx(10);
    private float calorieValue;
    private float totalCal;

    public MeasureSportOrDietProBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasureSportOrDietProBar calorieValue(float val, float total) {
        calorieValue = val;
        this.totalCal = total;
        this.invalidate();
        return this;
    }

    /**
     * Stores the total without invalidating, so the bar only reflects it on the next redraw.
     */
    public MeasureSportOrDietProBar setTotalCal(float totalCal) {
        this.totalCal = totalCal;
        return this;
    }

    /**
     * Adds diff to the running value with no clamping, so the total can go negative or past
     * totalCal.
     */
    public MeasureSportOrDietProBar addCalorieValue(float diff) {
        calorieValue += diff;
        this.invalidate();
        return this;
    }

    public MeasureSportOrDietProBar setType(int type) {
        this.type = type;
        return this;
    }

    public MeasureSportOrDietProBar setColor(int lightColor, int deepColor) {
        this.lightColor = lightColor;
        this.deepColor = deepColor;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(lightColor);

        //绘制浅色背景
        RectF rectF = new RectF();
        rectF.left = UIUtils.dpToPx(5);
        rectF.top = topPadding;
        // The right edge is the view width minus twice the left inset. Example: if dpToPx(5) gives
        // 10, a width of 400 puts right at 380 and barWidth at 370.
        rectF.right = this.getWidth() - rectF.left * 2;
        rectF.bottom = rectF.top + barHeight;
        barWidth = ((int) (rectF.right - rectF.left));
        canvas.drawRoundRect(rectF, radius, radius, paint);

        //获取图片并计算深色条的宽度
        Bitmap bitmap = null;
        float lightBarWidth;
        if (type == SPORT_TYPE) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.measure_sport_sportbar);

            // When the value reaches the total, the fill stops half a bitmap short, so the
            // marker's right edge lines up with the track end.
            if (calorieValue >= totalCal) {
                lightBarWidth = barWidth - bitmap.getWidth() / 2;
            } else if (calorieValue <= (bitmap.getWidth() / 2) * (totalCal / barWidth)) {
                lightBarWidth = (calorieValue / totalCal) * barWidth + bitmap.getWidth() / 2;
            } else {
                lightBarWidth = (calorieValue / totalCal) * barWidth;
            }
        } else {
            // The diet branch repeats the sport rules with the diet bitmap.
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.measure_diet_dietbar);
            if (calorieValue >= totalCal) {
                lightBarWidth = barWidth - bitmap.getWidth() / 2;
            } else if (calorieValue <= (bitmap.getWidth() / 2) * (totalCal / barWidth)) {
                lightBarWidth = (calorieValue / totalCal) * barWidth + bitmap.getWidth() / 2;
            } else {
                lightBarWidth = (calorieValue / totalCal) * barWidth;
            }
        }


        //绘制深色条
        RectF lightRect = new RectF();
        lightRect.left = rectF.left;
        lightRect.top = rectF.top;
        lightRect.bottom = rectF.bottom;
        lightRect.right = lightRect.left + lightBarWidth;
        // The fill is drawn after the track with the same paint, so it overlays the light
        // background.
        paint.setColor(deepColor);
        canvas.drawRoundRect(lightRect, radius, radius, paint);

        //绘制图片
       canvas.drawBitmap(bitmap, rectF.left + lightBarWidth - bitmap.getWidth() / 2, topPadding - UIUtils.dpToPx(5), paint);

        // The label baseline sits topPadding below the bar's bottom.
        float kcalTxtY = topPadding * 2 + barHeight;
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(this.getResources().getColor(R.color.gray_999999));
        paint.setTextSize(UIUtils.spToPx(15));
        canvas.drawText("kcal", barWidth, kcalTxtY, paint);

        float mWidth = paint.measureText("kcal");
        paint.setColor(deepColor);
        paint.setTextSize(UIUtils.spToPx(20));
        // The value is truncated to an int and padded with two spaces, right-aligned against the
        // left edge of "kcal".
        canvas.drawText((int)calorieValue + "  ", barWidth - mWidth, kcalTxtY, paint);

        // The width is measured on the float text (e.g. "120.0") at 20sp, so the prefix position
        // follows that string rather than the drawn int.
        float calorieValueTextWidth = paint.measureText("" + calorieValue);
        paint.setColor(this.getResources().getColor(R.color.gray_999999));
        paint.setTextSize(UIUtils.spToPx(15));
        if(type == SPORT_TYPE) {
            canvas.drawText("消耗", barWidth - mWidth - calorieValueTextWidth, kcalTxtY, paint);
        }else {
            canvas.drawText("摄入", barWidth - mWidth - calorieValueTextWidth, kcalTxtY, paint);
        }

    }
}
