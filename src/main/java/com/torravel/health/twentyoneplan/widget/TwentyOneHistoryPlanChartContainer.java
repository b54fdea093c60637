/*
 * Draws a two-band history chart for one view: a weight line chart on top and a body-fat line
 * chart directly below it, and lets a tap pick one day. Both bands are drawn by helper chart
 * objects onto this view's canvas. Their shared layout sizes must be computed by initStaticData
 * before they are built. initData hands the same day array to both charts and selects the latest
 * non-null day. The charts read clickedIndex, datas and bottomStrs straight from this container
 * while drawing, so the selection and the highlighted point stay in step.
 */
package com.torravel.health.twentyoneplan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.twentyoneplan.model.TwentyOnePlanPerDayDataModel;

public class TwentyOneHistoryPlanChartContainer extends View {

    /**
     * One Paint shared with both charts. Each chart changes its color, alignment, stroke and text
     * size, so onDraw sets text size and alignment again after the charts have drawn.
     */
    Paint paint = new Paint();
    /**
     * Index into datas of the selected day, or -1 for none. The charts use it to pick which point
     * to enlarge.
     */
    int clickedIndex = -1;
    /**
     * Optional labels drawn under each chart's lowest line, one every space_x starting at
     * bottomStrsPos. While this is null, no labels are drawn.
     */
    public String[] bottomStrs;
    public float bottomStrsPos;
    TwentyOnePlanPerDayDataModel[] datas;
    private TwentyOnePlanHistoryPlanChartView bodyfatChat;
    private TwentyOnePlanHistoryPlanChartView weightChat;

    public TwentyOneHistoryPlanChartContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setAntiAlias(true);

        // initBase below reads the static x, chartWidth and bgHeight, so these must be set before
        // either chart is built.
        TwentyOnePlanHistoryPlanChartView.initStaticData();

        weightChat = new TwentyOnePlanHistoryPlanChartView(this, TwentyOnePlanHistoryPlanChartView.PLAN_CHART_TYPE_WEIGHT);
        weightChat.bgColor = Color.parseColor("#FF785C");
        weightChat.setTopPadding(UIUtils.dpToPx(15));
        weightChat.initBase(0);

        bodyfatChat = new TwentyOnePlanHistoryPlanChartView(this, TwentyOnePlanHistoryPlanChartView.PLAN_CHART_TYPE_BODYFAT);
        bodyfatChat.bgColor = Color.parseColor("#7ADBD6");
        // The body-fat band starts one bgHeight down, directly under the weight band. This is why
        // onMeasure reports a height of two bands.
        bodyfatChat.initBase(TwentyOnePlanHistoryPlanChartView.bgHeight);
    }

    public void initData(TwentyOnePlanPerDayDataModel[] models) {
        this.datas = models;

        // Selects the latest non-null day by default. If every entry is null, clickedIndex is
        // -1 and no day is selected.
        clickedIndex = -1;
        for (int i = models.length - 1; i >= 0; i--) {
            if (models[i] != null) {
                clickedIndex = i;
                break;
            }
        }

        // Both charts keep a reference to the same array, not a copy.
        weightChat.initDatas(models);
        bodyfatChat.initDatas(models);

        invalidate();
    }

    @Override protected void onDraw(Canvas canvas) {
        weightChat.draw(canvas, paint);
        bodyfatChat.draw(canvas, paint);

        paint.setTextSize(UIUtils.spToPx(12));
        if (clickedIndex != -1) {
            paint.setTextAlign(Paint.Align.LEFT);
            // The selected day's date goes top-left and its weight top-right. Its body fat goes
            // bottom-right, on the same baseline as the plan positions.
            canvas.drawText(DateUtils.dateToString(datas[clickedIndex].date, "yyyy年MM月dd日"), UIUtils.dpToPx(5),
                    paint.getTextSize() + UIUtils.dpToPx(2), paint);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(SpHelper.getInstance().formatWeightString(datas[clickedIndex].weight), getWidth() - UIUtils.dpToPx(2),
                    paint.getTextSize() + UIUtils.dpToPx(2), paint);
            canvas.drawText(datas[clickedIndex].bodyfat + "%", getWidth() - UIUtils.dpToPx(2), getHeight() - paint.getTextSize() / 2, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        if (datas != null) {
            // Reads entries 0 to 6 and centres each day's positionOfPlan under that day's chart
            // column, so datas needs at least seven entries.
            for (int i = 1; i <= 7; i++) {
                if (datas[i - 1] != null) {
                    canvas.drawText(datas[i - 1].positionOfPlan + "", TwentyOnePlanHistoryPlanChartView.x + (i - 1) * TwentyOnePlanHistoryPlanChartView.space_x, getHeight() - paint.getTextSize() / 2, paint);
                }
            }
        }
    }

    private void onClick(float x, float y) {
        if (datas == null || datas.length == 0) {
            return;
        }
        // Finds the column whose x is nearest the tap, with boundaries halfway between points. For
        // a tap at x + 1.4·space_x, i=1 passes the boundary x + 0.5·space_x and sets j=1; i=2
        // stops at x + 1.5·space_x. Taps on a null day leave the selection unchanged.
        int j = 0;
        for (int i = 1; i < datas.length; i++) {
            if (x < TwentyOnePlanHistoryPlanChartView.x + i * TwentyOnePlanHistoryPlanChartView.space_x - TwentyOnePlanHistoryPlanChartView.space_x / 2) {
                break;
            }
            j = i;
        }
        if (datas[j] != null) {
            clickedIndex = j;
            invalidate();
        }
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        // Only the press-down position selects a day; y is ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            onClick(event.getX(), event.getY());
        }
        return super.onTouchEvent(event);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always asks for one band wide and two bands tall.
        super.setMeasuredDimension((int) TwentyOnePlanHistoryPlanChartView.bgWidth, (int) (TwentyOnePlanHistoryPlanChartView.bgHeight * 2));
    }
}
