/*
 * Draws four bars over a background bitmap, in the order intake target, intake actual, consumption
 * target and consumption actual. Each bar's height is its share of the maximum that
 * Calc.calcMaxValue returns. Each bar has its whole-number value above it, and the two pairs get
 * captions below the bitmap. initData stores the values and repaints. The constructor loads the
 * colors and bitmap and starts with fixed sample values so the view has something to draw at
 * first.
 */
package com.torravel.health.twentyoneplan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.torravel.health.R;
import com.torravel.health.measure.calc.Calc;
import com.torravel.health.other.ui.UIUtils;

public class TwentyOneHistoryPlanColumnChartView extends View {
    private float[] datas;
    public double expectIntake;
    public double actualIntake;
    public double expectConsume;
    public double actualConsume;
    /**
     * One color per bar, in data order. onDraw indexes colors[i] and rects[i], so exactly four
     * values are expected.
     */
    private int colors[] = new int[4];
    private float padding;
    private Bitmap bg;
    private float rectWidth;
    private double maxValue;

    public TwentyOneHistoryPlanColumnChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        colors[0] = context.getResources().getColor(R.color.plan_column_chart_1);
        colors[1] = context.getResources().getColor(R.color.plan_column_chart_2);
        colors[2] = context.getResources().getColor(R.color.plan_column_chart_3);
        colors[3] = context.getResources().getColor(R.color.plan_column_chart_4);
        padding = UIUtils.dpToPx(20);
        rectWidth = UIUtils.dpToPx(12);
        bg = BitmapFactory.decodeResource(getResources(), R.drawable.twenty_one_history_plan_chart_column_bg);
        initData(new float[]{63, 50, 20, 40});
    }

    @Override protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        canvas.drawBitmap(bg, 0, 0, paint);

        // Splits the bitmap width, less the left padding, into equal slots, one per bar. Each bar
        // starts near the left edge of its slot.
        float space = (bg.getWidth() - padding) / datas.length;
        float chartHeight = bg.getHeight() - padding - UIUtils.dpToPx(10);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(UIUtils.spToPx(9));

        // Kept so each caption can be centred between bars 0–1 and 2–3.
        RectF rects[] = new RectF[4];

        for (int i = 0; i < datas.length; i++) {
            RectF rectF = new RectF();
            //每两个一组，奇数下标的柱子向左偏移，靠近同组的另一根
            rectF.left = padding + i * space - (i % 2 * UIUtils.dpToPx(5)) - UIUtils.dpToPx(2);
            rectF.right = rectF.left + rectWidth;
            // Bars stand 5dp above the bitmap's bottom. Their tops come from getRectHeight, which
            // scales into chartHeight, leaving room above the tallest bar for its value.
            rectF.bottom = bg.getHeight() - UIUtils.dpToPx(5);
            rectF.top = rectF.bottom - getRectHeight(chartHeight, datas[i]);

            paint.setColor(colors[i]);
            canvas.drawRect(rectF, paint);
            canvas.drawText((int) datas[i] + "", (rectF.left + rectF.right) / 2, rectF.top - paint.getTextSize() / 2, paint);

            rects[i] = rectF;
        }

        paint.setTextSize(UIUtils.spToPx(11));
        paint.setColor(Color.parseColor("#8B8B8B"));
        canvas.drawText("摄入(kcal)", (rects[0].left + rects[1].right) / 2, bg.getHeight() + paint.getTextSize() * 1.2f, paint);
        canvas.drawText("消耗(kcal)", (rects[2].left + rects[3].right) / 2, bg.getHeight() + paint.getTextSize() * 1.2f, paint);
    }

    public float getRectHeight(float chartHeight, double value) {
        // Linear scale against the maximum stored by initData. With chartHeight 100px, value 50
        // and maxValue 63, the bar is about 79.4px tall.
        return (float) (chartHeight * (value / maxValue));
    }

    //按照顺序，摄入目标、摄入当日、消耗目标、消耗当日
    public void initData(float[] chartData) {
        // The maximum is computed before the array is stored, and both happen before the repaint
        // so onDraw sees a matching pair.
        maxValue = Calc.calcMaxValue(chartData);
        this.datas = chartData;
        invalidate();
    }
}
