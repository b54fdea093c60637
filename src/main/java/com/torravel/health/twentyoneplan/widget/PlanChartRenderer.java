/*
 * Lays out and draws one small line-chart panel of up to seven day records for a
 * TwentyOneHistoryPlanChartContainer, plotting weight when type is 0 and body fat otherwise. Sizes
 * shared by every panel are static and filled once by initSizes, which must run before
 * layoutSection since every coordinate uses them. layoutSection places the panel at a given top
 * and builds its guide lines, arrows and point lists. setRecords then sets the value range and
 * maps each non-null record to a point, and drawChart paints it all using the container's
 * selection, items and labels. buildPoints clears the lists layoutSection creates and reads its
 * bottomY, so layoutSection goes first.
 */
package com.torravel.health.twentyoneplan.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;

import com.torravel.health.domain.format.NumberFormats;
import com.torravel.health.other.util.DensityUtil;
import com.torravel.health.twentyoneplan.model.LineSegment;
import com.torravel.health.twentyoneplan.model.PlanDayRecord;
import com.torravel.health.twentyoneplan.model.PlanPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个图形的渲染器
 */
public class PlanChartRenderer {
    /**
     * (innerWidth − leftAxis) / (columnCount − 1): with 150 dp width and 8 dp padding, (134 − 33)
     * / 6 ≈ 16.8 dp.
     */
    public static float columnStep; //两个列之间的距离*/
    public static float leftMargin;

    static float chartWidth;
    static float chartHeight;
    static float cornerRadius;

    static float padding;
    static float rowHeight;
    static float topPadding;       //表格内部片片的空区域高度*/
    static float triangleHalf;     //小箭头的一半底边长度*/
    static float dotRadius;

    static float innerWidth;
    static float rightEdge;
    static float leftAxis;

    static PathEffect dashEffect;
    static PathEffect dotEffect;
    static float labelOffset;
    public static int columnCount = 7;

    // 为 true 时尺寸尚未计算
    static boolean initialized = true;

    /**
     * Runs its body once; the flag is cleared at the end, so later calls change nothing.
     */
    static void initSizes() {
        if (initialized) {
            chartWidth = DensityUtil.dp(150);
            chartHeight = DensityUtil.dp(75);
            cornerRadius = DensityUtil.dp(5);
            padding = DensityUtil.dp(8);
            rowHeight = DensityUtil.dp(45);      //上下两条实线之间的距离*/
            topPadding = DensityUtil.dp(8);       //表格内部片片的空区域高度*/
            triangleHalf = DensityUtil.dp(4);     //小箭头的一半底边长度*/
            dotRadius = DensityUtil.dp(3);
            labelOffset = DensityUtil.dp(25);


            // 150 − 2 × 8 = 134 dp of drawing width; rightEdge = 134 − 15 = 119 dp is where the
            // arrows and range labels sit.
            innerWidth = chartWidth - 2 * padding;
            rightEdge = innerWidth - DensityUtil.dp(15);
            leftAxis = DensityUtil.dp(33);
            // Dash patterns of 1 dp on and 1 dp off, and 3 dp on and 3 dp off, both with phase 1.
            dashEffect = new DashPathEffect(new float[]{DensityUtil.dp(1), DensityUtil.dp(1)}, 1);
            dotEffect = new DashPathEffect(new float[]{DensityUtil.dp(3), DensityUtil.dp(3)}, 1);

            columnStep = (innerWidth - leftAxis) / ((float) columnCount - 1);
            leftMargin = padding;
            initialized = false;
        }
    }

    private RectF chartRect;                     //圆角矩形背景区域*/

    //从上到下表头，实线，虚线，实线，表尾
    private LineSegment topLine, bottomLine;
    private Path linePath;
    private Path topArrow, bottomArrow;
    private String topLabel, bottomLabel;
    private float topY, bottomY;      //实线的坐标*/

    protected int color;                      //色块背景颜色
    private float midY;                       //中间虚线的坐标*/
    private float maxValue, minValue;
    private float rightX;
    private float scale;
    private List<PlanPoint> points;
    private List<LineSegment> lines;

    private TwentyOneHistoryPlanChartContainer container;
    private int type;
    private float scrollOffset;

    /**
     * Starts as seven empty slots, so buildPoints before setRecords yields no points.
     */
    private PlanDayRecord[] records = new PlanDayRecord[7];

    public PlanChartRenderer(TwentyOneHistoryPlanChartContainer container, int type) {
        this.container = container;
        this.type = type;
    }

    /**
     * top is the panel's top in container coordinates; returns top + 75 dp so the caller can stack
     * the next panel below. scrollOffset moves the lines but not the background rect.
     */
    float layoutSection(float top) {
        float bottom = top + chartHeight;

        // With top 0 and no scroll: topY = 8 dp, midY = 30.5 dp, bottomY = 53 dp.
        topY = topPadding + top + scrollOffset;
        midY = topY + rowHeight / 2;
        bottomY = topY + rowHeight;
        rightX = leftMargin + innerWidth;              //第一根线的顶点x值*/

        topLine = new LineSegment(leftMargin, topY, rightX, topY);
        bottomLine = new LineSegment(leftMargin, bottomY, rightX, bottomY);

        linePath = new Path();
        linePath.moveTo(leftMargin, midY);
        linePath.lineTo(rightX, midY);

        chartRect = new RectF(0, top, chartWidth, bottom);

        points = new ArrayList<>(7);
        lines = new ArrayList<>(6);

        //三角形边长为小三角角度，阴影区域为三角形角平分线的值
        float arrowIndent = 1.732f * triangleHalf;

        topArrow = new Path();
        topArrow.moveTo(rightEdge, topY);
        topArrow.lineTo(rightEdge - triangleHalf, topY + arrowIndent);
        topArrow.lineTo(rightEdge + triangleHalf, topY + arrowIndent);
        topArrow.close();

        bottomArrow = new Path();
        bottomArrow.moveTo(rightEdge, bottomY);
        bottomArrow.lineTo(rightEdge - triangleHalf, bottomY - arrowIndent);
        bottomArrow.lineTo(rightEdge + triangleHalf, bottomY - arrowIndent);
        bottomArrow.close();

        return bottom;
    }

    public void setRecords(PlanDayRecord[] r) {
        records = r;
        buildPoints();
    }

    /**
     * First pass finds the range over present records, second pass maps each to a point.
     */
    public void buildPoints() {
        //适配一行以内的数据
        double max = -1;
        double min = Double.MAX_VALUE;

        for (int i = 0; i < records.length; i++) {
            if (records[i] != null) {
                if (getValue(i) > max) {
                    max = getValue(i);
                }
                if (getValue(i) < min) {
                    min = getValue(i);
                }
            }
        }
        // A maximum of 0 means every present value is 0; the range fields then keep their earlier
        // values.
        if (max == 0) {
            topLabel = "";
            bottomLabel = "";

        } else {
            // Equal values are widened by 1 each way: 60 and 60 become 59 to 61.
            if (max == min) {
                max++;
                min--;
            }

            // A quarter of the range is added at each end: 58 to 62 gives off = 1, so 57 to 63.
            double off = (max - min) / 2 * 0.5;

            min -= off;
            max += off;

            maxValue = (float) max;              //y轴最大值*/
            minValue = (float) min;

            // The lower bound is clamped at 0 so the range never goes negative.
            if (minValue < 0) {
                minValue = 0f;
            }
            if (maxValue > 0) {

                topLabel = NumberFormats.formatOneDecimal(maxValue);
                bottomLabel = NumberFormats.formatOneDecimal(minValue);

            }
        }

        float valueDiff = maxValue - minValue;
        // Pixels per value unit: 45 dp over a range of 6 is 7.5 dp per unit; a zero range gives
        // scale 0 and flattens points onto the bottom line.
        scale = valueDiff > 0 ? rowHeight / valueDiff : 0;              //y者映射比率,应该是px和值的比率*/

        points.clear();
        lines.clear();

        PlanPoint last = null;
        // x follows the slot index even when earlier slots are empty, and each segment joins a
        // point to the previous present one, so gaps are bridged.
        for (int i = 0; i < records.length; i++) {
            PlanPoint point = null;
            if (records[i] != null) {
                point = createPoint(i, getValue(i));
                points.add(point);

                // Links the point to its record so drawChart can match the selected day.
                point.chartEntry = records[i];

                if (last != null) {
                    lines.add(new LineSegment(last, point));
                }

                last = point;
            }
        }
    }

    private double getValue(int i) {
        return type == 0 ? records[i].weight : records[i].bodyFat;
    }

    /**
     * Draws the background, both solid lines, and then, once a label exists, the labels, arrows,
     * dashed middle line, segments, dots, selected dot and day labels.
     */
    void drawChart(Canvas canvas, Paint paint) {
        paint.setColor(color);

        //背景颜色
        canvas.drawRoundRect(chartRect, cornerRadius, cornerRadius, paint);

        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStrokeWidth(DensityUtil.dp(2));

        topLine.draw(canvas, paint);
        bottomLine.draw(canvas, paint);

        if (topLabel != null) {
            //文字
            paint.setTextSize(DensityUtil.sp(9));
            canvas.drawText(topLabel, rightEdge + triangleHalf * 1.5f, topY + paint.getTextSize(), paint);
            canvas.drawText(bottomLabel, rightEdge + triangleHalf * 1.5f, bottomY - paint.getTextSize() / 3, paint);

            canvas.drawPath(topArrow, paint);
            canvas.drawPath(bottomArrow, paint);

            // The previous effect is put back after the dashed line so segments and dots stay
            // solid.
            PathEffect old = paint.getPathEffect();
            paint.setPathEffect(dashEffect);
            paint.setStrokeWidth(DensityUtil.dp(1));
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(linePath, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setPathEffect(old);

            paint.setStrokeWidth(DensityUtil.dp(1.5f));
            for (LineSegment line : lines) {
                if (line != null) {
                    line.draw(canvas, paint);
                }
            }

            for (PlanPoint point : points) {
                canvas.drawCircle(point.x, point.y, dotRadius, paint);
            }

            // 绘制选中点
            if (container.selectedIndex != -1) {
                PlanPoint point = null;
                for (PlanPoint point2 : points) {
                    if (point2.chartEntry.day == container.items[container.selectedIndex].day) {
                        point = point2;
                        break;
                    }
                }

                paint.setColor(Color.WHITE);
                canvas.drawCircle(point.x, point.y, dotRadius * 2, paint);
            }

            //底部文字
            if (container.labels != null) {
                paint.setColor(Color.WHITE);
                paint.setTextSize(DensityUtil.sp(13));

                // Day labels start at container.textSize and move right by columnStep, so empty
                // slots still keep their spacing.
                float labelX = container.textSize;
                float labelY = bottomY + paint.getTextSize();

                paint.setTextAlign(Paint.Align.CENTER);

                for (int i = 0; i < container.labels.length; i++) {
                    if (container.labels[i] != null) {
                        canvas.drawText(container.labels[i], labelX, labelY, paint);
                    }

                    labelX += columnStep;
                }

                paint.setTextSize(DensityUtil.sp(15));
                paint.setTextAlign(Paint.Align.LEFT);
            }
        }
    }

    public PlanPoint createPoint(int i, double v) {
        // For i = 2, leftMargin 8 and step 16.8: x = 41.6, truncated to 41. With min 57, value 60
        // and scale 7.5, y is 22.5 above bottomY.
        float x = leftMargin + i * columnStep;                                  //每个点的x坐标为第几个点*列间距*/
        float y = (float) (bottomY - scale * (v - minValue));                   //y坐标为底部线坐标减去比率*(当前值除去最小值所得到的新值)*/

        return new PlanPoint((int) x, (int) y);
    }


    /**
     * Read only by layoutSection, so the new offset applies on the next layout.
     */
    public void setScrollOffset(float scrollOffset) {
        this.scrollOffset = scrollOffset;
    }
}
