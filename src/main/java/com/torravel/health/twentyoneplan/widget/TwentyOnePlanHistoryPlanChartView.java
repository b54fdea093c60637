/*
 * Draws one line-chart band onto its container's canvas: a rounded background, solid top and
 * bottom guide lines, a dashed middle line, min/max labels with small triangles, and a point for
 * each non-null day joined by lines. Layout sizes are static, computed once, and shared by every
 * band; the container also uses x and space_x for touch and labels. Calls must come in order:
 * initStaticData, the constructor, setTopPadding if needed, initBase, then initDatas, then draw.
 * init derives a padded value range from the day data and maps each value to a y between the top
 * and bottom guide lines.
 */
package com.torravel.health.twentyoneplan.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;

import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.twentyoneplan.model.PlanLine;
import com.torravel.health.twentyoneplan.model.PlanPoint;
import com.torravel.health.twentyoneplan.model.TwentyOnePlanPerDayDataModel;

import java.util.ArrayList;
import java.util.List;

public class TwentyOnePlanHistoryPlanChartView{
    public static final int PLAN_CHART_TYPE_WEIGHT = 0;
    public static final int PLAN_CHART_TYPE_BODYFAT = 1;
    /**
     * Fraction of half the data range added both above and below the data, so points never sit
     * exactly on the guide lines.
     */
    private static final float ZOOM = .5f;

    /**
     * Guards initStaticData so the dp conversions run once per process. They are then shared by
     * every band.
     */
    static boolean notInit = true;

    static float bgWidth;
    static float bgHeight;
    static float cornerRadius;
    static float padding;
    static float chartWidth;//宽度除去左右边距之后的长度
    static float chartHeight;
    static float chartMaxPos;
    static float triangleWidth;
    static float trianglePos;
    static float pointSize;
    static float clickSize;
    static float xRightPadding;
    static PathEffect midEffects;
    static PathEffect lineEffects;
    /**
     * Seven days per chart, so space_x divides the usable width into six gaps.
     */
    public static int pointCnt = 7;
    public static float space_x;
    public static float x;//第一个点出现的x坐标轴位置

    //折点Y轴坐标很难直接确定，需要通过最大最小值的比例来设置
    private float space_y;


    private RectF bg;
    private float maxPos;//最高线的y坐标
    private float midPos;
    private float minPos;
    private float maxValue;
    private float minValue;
    /**
     * Stays null until init finds a positive maximum. While it is null, draw stops after the two
     * guide lines.
     */
    private String maxValueStr;
    private String minValueStr;
    private PlanLine minLine;
    private PlanLine maxLine;
    private List<PlanPoint> points;
    private List<PlanLine> lines;
    private float end_x;
    private Path maxTriangle;
    private Path minTriangle;
    private Path midLine;
    /**
     * Must be set before initBase, which folds it into maxPos. The weight band uses 15dp; the
     * body-fat band leaves it at 0.
     */
    private float topPadding;
    protected int bgColor;
    private int chartType;
    private TwentyOneHistoryPlanChartContainer container;
    /**
     * Seven empty days until initDatas replaces it with the container's array.
     */
    private TwentyOnePlanPerDayDataModel[] datas = new TwentyOnePlanPerDayDataModel[7];

    static void initStaticData() {
        if (notInit) {
            bgWidth = UIUtils.dpToPx(150);
            bgHeight = UIUtils.dpToPx(75);
            cornerRadius = UIUtils.dpToPx(5);
            padding = UIUtils.dpToPx(8);
            chartHeight = UIUtils.dpToPx(45);
            chartMaxPos = UIUtils.dpToPx(8);
            triangleWidth = UIUtils.dpToPx(4);
            pointSize = UIUtils.dpToPx(3);
            clickSize = UIUtils.dpToPx(25);
            chartWidth = bgWidth - padding * 2;
            trianglePos = chartWidth - UIUtils.dpToPx(15);
            xRightPadding = UIUtils.dpToPx(33);
            midEffects = new DashPathEffect(new float[]{UIUtils.dpToPx(1), UIUtils.dpToPx(1)}, 1);
            lineEffects = new DashPathEffect(new float[]{UIUtils.dpToPx(3), UIUtils.dpToPx(3)}, 1);
            // Example: the usable width 150 − 2·8 = 134dp, less 33dp, gives 101dp / 6 ≈ 16.8dp
            // between days.
            space_x = (chartWidth - xRightPadding) / (pointCnt - 1);
            x = padding;

            notInit = false;
        }
    }

    public TwentyOnePlanHistoryPlanChartView(TwentyOneHistoryPlanChartContainer container,int chartType) {
        this.container = container;
        this.chartType = chartType;
    }

    /**
     * 因为要画俩所以起始Y坐标不同，别的都一样
     */
    float initBase(float initX) {
        // Worked example: the weight band gets max 8+0+15 = 23dp, mid 45.5dp and min 68dp. The
        // body-fat band at initX 75dp gets max 83dp, mid 105.5dp and min 128dp.
        maxPos = chartMaxPos + initX + topPadding;
        midPos = maxPos + chartHeight / 2;
        minPos = maxPos + chartHeight;

        end_x = x + chartWidth;
        maxLine = new PlanLine(x, maxPos, end_x, maxPos);
        minLine = new PlanLine(x, minPos, end_x, minPos);

        midLine = new Path();
        midLine.moveTo(x, midPos);
        midLine.lineTo(end_x, midPos);

        bg = new RectF(0, initX, bgWidth, initX + bgHeight);
        points = new ArrayList<>(7);
        lines = new ArrayList<>(6);

        // 1.732 is about √3, so each triangle is roughly equilateral with side 2·triangleWidth.
        // The top one points up from the max line and the bottom one points down from the min
        // line.
        float triangleHeight = triangleWidth * 1.732f;
        maxTriangle = new Path();
        maxTriangle.moveTo(trianglePos, maxPos);
        maxTriangle.lineTo(trianglePos - triangleWidth, maxPos + triangleHeight);
        maxTriangle.lineTo(trianglePos + triangleWidth, maxPos + triangleHeight);
        maxTriangle.close();

        minTriangle = new Path();
        minTriangle.moveTo(trianglePos, minPos);
        minTriangle.lineTo(trianglePos - triangleWidth, minPos - triangleHeight);
        minTriangle.lineTo(trianglePos + triangleWidth, minPos - triangleHeight);
        minTriangle.close();

        return initX + bgHeight;
    }

    public void initDatas(TwentyOnePlanPerDayDataModel[] models) {
        // Stores the caller's array itself, then rebuilds the scale, points and lines from it.
        datas = models;
        init();
    }

    public boolean containts(float x, float y) {
        return y > maxPos - clickSize && y < minPos + clickSize;
    }

    public void init() {
        // Starts outside any real range so the first non-null value sets both bounds; null days
        // are skipped.
        double maxValue = -1;
        double minValue = Double.MAX_VALUE;

        for (int i = 0; i < datas.length; i++) {
            if (datas[i] != null) {
                if (getValue(i) > maxValue) {
                    maxValue = getValue(i);
                }
                if (getValue(i) < minValue) {
                    minValue = getValue(i);
                }
            }
        }

        if (maxValue != 0) {
            //如果所有数据都相同
            if (maxValue == minValue) {
                maxValue++;
                minValue--;
            }
            double range = maxValue - minValue;
            double minusValue = range / 2 * ZOOM;

            minValue = minValue - minusValue;
            maxValue = maxValue + minusValue;

            this.maxValue = (float) maxValue;
            this.minValue = (float) minValue;
            // Keeps the lower label and scale from going below zero when the margin overshoots.
            if (this.minValue < 0) this.minValue = 0;

            if (this.maxValue > 0) {
                maxValueStr = NumberUtils.format(this.maxValue);
                minValueStr = NumberUtils.format(this.minValue);
            }
        } else {
            maxValueStr = "";
            minValueStr = "";
        }

        // Pixels per data unit. With chartHeight 45dp and a range of 15, each unit is 3dp. It is 0
        // when there is no range, which puts every point on the min line.
        space_y = this.maxValue > this.minValue ? (chartHeight) / (this.maxValue - this.minValue) : 0;

        // The lists are reused across calls, so they are emptied before rebuilding.
        points.clear();
        lines.clear();

        PlanPoint preDot = null;
        PlanPoint curDot;
        // Each point's x comes from its array index, so missing days leave gaps in x. Lines join
        // consecutive non-null days across those gaps.
        for (int i = 0; i < datas.length; i++) {
            if (datas[i] != null) {
                curDot = getPoint(i, getValue(i));
                points.add(curDot);
                curDot.data = datas[i];
                if (preDot != null) {
                    lines.add(new PlanLine(preDot, curDot));
                }
                preDot = curDot;
            }
        }
    }

    private double getValue(int i) {
        if (chartType == PLAN_CHART_TYPE_WEIGHT) {
            return datas[i].weight;
        } else {
            return datas[i].bodyfat;
        }
    }

    /**
     * Draws from back to front with the container's shared paint. The background goes first so the
     * white lines, labels and points sit on top.
     */
    void draw(Canvas canvas, Paint paint) {
        paint.setColor(bgColor);
        canvas.drawRoundRect(bg, cornerRadius, cornerRadius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStrokeWidth(UIUtils.dpToPx(2));
        maxLine.draw(canvas, paint);
        minLine.draw(canvas, paint);

        if (maxValueStr == null) return;

        paint.setTextSize(UIUtils.spToPx(9));
        canvas.drawText(maxValueStr, trianglePos + 1.5f * triangleWidth, maxPos + paint.getTextSize(), paint);
        canvas.drawText(minValueStr, trianglePos + 1.5f * triangleWidth, minPos - paint.getTextSize() / 3, paint);
        canvas.drawPath(maxTriangle, paint);
        canvas.drawPath(minTriangle, paint);

        // Saves and restores the path effect so only the middle line is dashed.
        PathEffect temp = paint.getPathEffect();
        paint.setPathEffect(midEffects);
        paint.setStrokeWidth(UIUtils.dpToPx(1));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(midLine, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(temp);

        //画线
        paint.setStrokeWidth(UIUtils.dpToPx(1.5f));
        for (PlanLine s : lines) {
            if (s != null) {
                s.draw(canvas, paint);
            }
        }

        for (PlanPoint curPoint : points) {
            canvas.drawCircle(curPoint.x, curPoint.y, pointSize, paint);
        }

        // Finds the point by positionOfPlan rather than by index, because points hold only the
        // non-null days. The container only selects non-null entries.
        if (container.clickedIndex != -1) {
            PlanPoint correspondingPoint = null;
            for (PlanPoint curPoint : points) {
                if (curPoint.data.positionOfPlan == container.datas[container.clickedIndex].positionOfPlan) {
                    correspondingPoint = curPoint;
                    break;
                }
            }
            paint.setColor(Color.WHITE);
            canvas.drawCircle(correspondingPoint.x, correspondingPoint.y, pointSize * 2, paint);
        }

        // Starts at bottomStrsPos and steps space_x per label. Null entries leave their slot
        // empty.
        if(container.bottomStrs != null) {
            //画下面的字
            paint.setColor(Color.WHITE);
            paint.setTextSize(UIUtils.spToPx(13));
            float x_of_str = container.bottomStrsPos;
            float y_of_str = minPos + paint.getTextSize();
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < container.bottomStrs.length; i++) {
                if (container.bottomStrs[i] != null) {
                    canvas.drawText(container.bottomStrs[i], x_of_str, y_of_str, paint);
                }
                x_of_str += space_x;
            }
            // Leaves the paint at 15sp and left alignment after the labels.
            paint.setTextSize(UIUtils.spToPx(15));
            paint.setTextAlign(Paint.Align.LEFT);
        }
    }

    public PlanPoint getPoint(int num, double value) {
        // Higher values get smaller y, so they sit higher. Example: minPos 68dp, minValue 57.5 and
        // 3dp per unit put the value 65 at 68 − 7.5·3 = 45.5dp. Both coordinates are truncated to
        // int.
        float toX = x + num * space_x;
        float toY = (float) (minPos - (value - minValue) * space_y);
        return new PlanPoint((int) toX, (int) toY);
    }

    public void setTopPadding(float topPadding) {
        this.topPadding = topPadding;
    }
}
