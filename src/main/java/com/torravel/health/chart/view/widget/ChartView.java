/*
 * Draws a scrollable line chart of health values across three side-by-side windows of POINT_CNT
 * slots each: a left window, the visible middle window and a right window, all held in datas.
 * After initData, the first onDraw sizes the geometry in initDrawData and then runs init, which
 * scales the values and builds the point, line and fill paths. initPrevData and initNextData later
 * shift the arrays by one window and run init again. Touch handling turns short taps into point
 * selection and horizontal swipes into an animated one-window shift. The end action of that shift
 * moves the date bounds and reports them through ChartTouchListener.onPrev or onNext. The listener
 * and the parent ScrollView are called without null checks, so both must be set before touches
 * arrive or init runs.
 */
package com.torravel.health.chart.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.torravel.health.chart.model.ChartDataModel;
import com.torravel.health.chart.model.ChartType;
import com.torravel.health.chart.model.DateType;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.other.ui.UIUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChartView extends View {
    /**
     * Fraction of half the value range added above the maximum and below the minimum in init, so
     * points do not touch the frame lines.
     */
    public static final float ZOOM = 0.8f;
    /**
     * Slots per window; space_x splits chartWidth into POINT_CNT - 1 gaps, so the six visible
     * slots reach both edges.
     */
    public static final int POINT_CNT = 6;
    public static final int DIRECTION_LEFT = -1;
    public static final int DIRECTION_RIGHT = 1;

    public static final float POINT_SIZE = UIUtils.dpToPx(3);

    /**
     * Axis range after init pads it; a value equal to maxValue maps to maxPos, and one equal to
     * minValue maps to minPos.
     */
    float maxValue;
    float minValue;
    String maxValueStr;
    String minValueStr;

    /**
     * maxPos is set in the constructor and minPos in initDrawData, so that minPos - maxPos always
     * equals chartHeight.
     */
    float maxPos;//top pos y
    float minPos;//bottom pos

    float padding = UIUtils.dpToPx(10);
    /**
     * Relies on field order: padding is already assigned when this initializer runs.
     */
    float start_x = padding;
    float end_X;
    float space_x;
    float space_y;
    float height;
    float chartHeight;
    float chartWidth;

    Path linePath;
    Paint linePaint;
    Paint dashedLinePaint;
    PathEffect midPathEffect = new DashPathEffect(new float[]{UIUtils.dpToPx(2), UIUtils.dpToPx(2)}, 1);
    PathEffect linePathEffect = new DashPathEffect(new float[]{UIUtils.dpToPx(4), UIUtils.dpToPx(5)}, 1);
    Path bgPath;
    Paint bgPaint;

    Path maxTriangle;
    Path minTriangle;
    float trianglePos;
    Path middleLine;
    Paint middleLinePaint;

    /**
     * Points for the non-null slots of datas, in slot order; prevPoint and nextPoint are kept
     * outside this list.
     */
    List<Point> points = new ArrayList<>(14 + 4);
    /**
     * Slot i is drawn at x = start_x + (i - POINT_CNT) * space_x. Slots 6 to 11 span start_x to
     * end_X, slots 0 to 5 lie one window to the left and slots 12 to 17 one window to the right,
     * and an offset of chartWidth + space_x moves the picture by exactly one window.
     */
    ChartDataModel[] datas = new ChartDataModel[14 + 4];
    /**
     * Nearest values beyond each end of datas; each is plotted, with a dashed link, only when the
     * matching end slot of datas is null.
     */
    ChartDataModel prevData;
    ChartDataModel nextData;
    /**
     * Set by initData so that init runs on the next onDraw, after initDrawData has produced the
     * sizes that getPoint needs.
     */
    boolean needInit = false;
    Paint normalPaint;
    float bottomTextHeight = UIUtils.dpToPx(17);
    float bottomTextPos;
    /**
     * Horizontal translation applied to the lines, points and bottom labels; the frame and the
     * value texts are drawn without it.
     */
    float nowOffset;
    ChartType chartType;
    Date startDate;
    int bgColor;
    DateType dateType;
    /**
     * One label per slot for WEEK, otherwise one label per window.
     */
    String[] bottomCoordinates;
    Point prevPoint;
    Point firstPoint;
    Point lastPoint;
    Point nextPoint;
    Point clickPoint;
    Path prevLine;//为了虚线的指示。
    Path nextLine;
    final ChartAnimation chartAnimation;
    /**
     * Pointer position at the previous event, used by ACTION_MOVE to classify each step; the down
     * fields hold the press position and time.
     */
    float lastX;
    float lastY;
    float downX;
    float downY;
    long downTime;
    ScrollView parentScrollView;
    /**
     * Bounds of the middle window; startDate opens the left window and endDate closes the right
     * one.
     */
    Date midStartDate;
    Date midEndDate;
    ChartTouchListener listener;
    Date endDate;

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxPos = padding / 2;
        chartAnimation = new ChartAnimation(this);
    }

    public void setDateType(DateType dateType) {
        this.dateType = dateType;
        // bgColor fills the centres of the point rings. dateType is also read by
        // initBottomCoordinate, so it must be set before init runs.
        bgColor = getResources().getColor(dateType.getColorResId());
    }


    /**
     * Recomputes the layout and creates the paints only when the height differs from the last
     * call, and returns whether it did; a change in width alone is not picked up. Example: w =
     * 1080 with a 30 px padding gives chartWidth 1020, end_X 1050 and space_x 204.
     */
    boolean initDrawData(float w, float h) {
        if (height == h) {//已经初始化
            return false;
        } else {
            height = h;
            chartWidth = w - padding * 2;
            end_X = w - padding;
            minPos = h - bottomTextHeight - padding / 2;
            chartHeight = h - padding - bottomTextHeight;
            space_x = chartWidth / (POINT_CNT - 1);

            middleLine = new Path();
            // Dashed guide line halfway between the top and bottom frame lines.
            middleLine.moveTo(end_X, (minPos + maxPos) / 2);
            middleLine.lineTo(start_x, (minPos + maxPos) / 2);

            float triangleW = UIUtils.dpToPx(6);
            trianglePos = w - UIUtils.dpToPx(50);
            // 1.732 approximates the square root of 3, so each marker is an equilateral triangle
            // with side 2 * triangleW.
            float triangleH = triangleW * 1.732f;

            // Upward marker with its apex on the top line, placed next to the maximum value text.
            maxTriangle = new Path();
            maxTriangle.moveTo(trianglePos, maxPos);
            maxTriangle.lineTo(trianglePos - triangleW, maxPos + triangleH);
            maxTriangle.lineTo(trianglePos + triangleW, maxPos + triangleH);
            maxTriangle.close();

            // Downward marker with its apex on the bottom line.
            minTriangle = new Path();
            minTriangle.moveTo(trianglePos, minPos);
            minTriangle.lineTo(trianglePos - triangleW, minPos - triangleH);
            minTriangle.lineTo(trianglePos + triangleW, minPos - triangleH);
            minTriangle.close();

            // Shared by the frame, the points and the texts, each of which changes the stroke,
            // colour or text settings it needs.
            normalPaint = new Paint();
            normalPaint.setColor(Color.WHITE);
            normalPaint.setAntiAlias(true);

            middleLinePaint = new Paint();
            middleLinePaint.setColor(Color.WHITE);
            middleLinePaint.setAntiAlias(true);
            middleLinePaint.setPathEffect(midPathEffect);
            middleLinePaint.setStrokeWidth(UIUtils.dpToPx(1));
            middleLinePaint.setStyle(Paint.Style.STROKE);

            dashedLinePaint = new Paint();
            dashedLinePaint.setColor(Color.WHITE);
            dashedLinePaint.setAntiAlias(true);
            dashedLinePaint.setPathEffect(linePathEffect);
            dashedLinePaint.setStyle(Paint.Style.STROKE);


            linePaint = new Paint();
            linePaint.setColor(Color.WHITE);
            linePaint.setAntiAlias(true);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(UIUtils.dpToPx(1));

            // Its gradient shader is set in initSmoothLineAndBgPath, once the vertical extent of
            // the filled area is known.
            bgPaint = new Paint();
            bgPaint.setColor(Color.WHITE);
            bgPaint.setAntiAlias(true);

            return true;
        }
    }

    /**
     * midStartDate and midEndDate are derived from startDate only the first time; after that, the
     * runnables in goPrev and goNext keep them up to date.
     */
    private void initBottomCoordinate() {
        if (midStartDate == null) {
            // The middle window starts on the day after the left window, which begins at
            // startDate, ends.
            midStartDate = DateUtils.getDifferDay(dateType.getEndDate(startDate), 1);
            midEndDate = dateType.getEndDate(midStartDate);
        }
        // Labels each of the 18 slots with the day of month of consecutive days from startDate.
        // The first label sits at slot 0's x, start_x - 6 * space_x, so every label lines up with
        // its point.
        if (dateType == DateType.WEEK) {
            bottomCoordinates = new String[14 + 4];
            Date day = startDate;
            for (int i = 0; i < bottomCoordinates.length; i++) {
                bottomCoordinates[i] = day.getDate() + "";
                day = DateUtils.getDifferDay(day, 1);
            }
            bottomTextPos = start_x - space_x * POINT_CNT;
        } else {
            // Label k names window k and is right-aligned 75 dp before the x where window k + 1
            // begins, so it ends inside window k.
            bottomCoordinates = new String[3];
            Date prevMonth = DateUtils.getDifferDay(midStartDate, -1);
            bottomCoordinates[0] = dateType.getBottomStream(prevMonth);
            bottomCoordinates[1] = dateType.getBottomStream(midEndDate);
            bottomCoordinates[2] = dateType.getBottomStream(endDate);
            bottomTextPos = start_x - UIUtils.dpToPx(75);
        }
    }

    /**
     * Needs initDrawData to have run first. The minimum and maximum cover the non-null slots, plus
     * prevData or nextData whenever those will be drawn.
     */
    private void init() {
        // These locals shadow the fields. If every value is zero or absent, the fields keep their
        // earlier range and both labels become empty.
        double maxValue = 0;
        double minValue = Double.MAX_VALUE;
        for (ChartDataModel data : datas) {
            if (data != null) {
                if (data.getValue(chartType) > maxValue) {
                    maxValue = data.getValue(chartType);
                }
                if (data.getValue(chartType) < minValue) {
                    minValue = data.getValue(chartType);
                }
            }
        }

        //处理前后边界
        if (datas[0] == null && prevData != null) {
            // prevData counts only when slot 0 is null, and nextData only when the last slot is
            // null, matching when initSmoothLineAndBgPath plots them.
            if (prevData.getValue(chartType) > maxValue) {
                maxValue = prevData.getValue(chartType);
            }
            if (prevData.getValue(chartType) < minValue) {
                minValue = prevData.getValue(chartType);
            }
        }
        if (datas[datas.length - 1] == null && nextData != null) {
            if (nextData.getValue(chartType) > maxValue) {
                maxValue = nextData.getValue(chartType);
            }
            if (nextData.getValue(chartType) < minValue) {
                minValue = nextData.getValue(chartType);
            }
        }

        if (maxValue != 0) {
            // Equal extremes would give a zero range and so an infinite space_y, so they are
            // spread by 1 in each direction.
            if (maxValue == minValue) {
                maxValue += 1;
                minValue -= 1;
            }
            // Example: values from 60 to 80 give a half range of 10 and padding of 8, so the axis
            // runs from 52 to 88; a minimum that ends up below 0 is raised to 0.
            double averValue = (maxValue - minValue) / 2;
            averValue = averValue * ZOOM;
            double tmpMinValue = minValue - averValue;
            maxValue += averValue;
            minValue = tmpMinValue;
            this.maxValue = (float) maxValue;
            this.minValue = (float) minValue;
            if (this.minValue < 0) {
                this.minValue = 0;
            }
            maxValueStr = chartType.formatValue(this.maxValue);
            minValueStr = chartType.formatValue(this.minValue);
        } else {
            maxValueStr = "";
            minValueStr = "";
        }

        // Pixels per value unit; with chartHeight 300 and a range of 52 to 88, this is 300 / 36,
        // about 8.33.
        space_y = chartHeight / (this.maxValue - this.minValue);
        points.clear();
        prevPoint = null;
        firstPoint = null;
        lastPoint = null;
        nextPoint = null;
        clickPoint = null;

        for (int i = 0; i < datas.length; i++) {
            if (datas[i] != null) {
                Point point = getPoint(i, datas[i].getValue(chartType));
                points.add(point);
                point.data = datas[i];
                if (firstPoint == null) {
                    firstPoint = point;
                }
                lastPoint = point;
                // The selection defaults to the last non-null slot in the visible window, slots 6
                // to 11. It stays null when that window is empty, and listener.onClick still
                // receives it.
                if (i >= POINT_CNT && i <= 2 * POINT_CNT - 1) {
                    clickPoint = point;
                }
            }
        }
        // The paths need firstPoint, lastPoint and the cleared markers, so they are built only
        // after the loop.
        initSmoothLineAndBgPath();
        listener.onClick(clickPoint);
        initBottomCoordinate();
        needInit = false;
    }

    /**
     * Builds the data line, the filled area under it and dashed links to values beyond the array,
     * all from straight segments.
     */
    void initSmoothLineAndBgPath() {
        prevLine = null;
        nextLine = null;

        if (datas[0] == null && prevData != null) {
            // prevPoint sits at slot 0's x, the far left of the left window, and a dashed line
            // links it to the first real point.
            prevPoint = getPoint(0, prevData.getValue(chartType));
            if (firstPoint != null) {
                prevLine = new Path();
                prevLine.moveTo(prevPoint.x, prevPoint.y);
                prevLine.lineTo(firstPoint.x, firstPoint.y);
            }
        }
        if (datas[datas.length - 1] == null && nextData != null) {
            nextPoint = getPoint(datas.length - 1, nextData.getValue(chartType));
            // With no real points, the dashed link to nextPoint starts from prevPoint instead, and
            // lastPoint keeps that value afterwards.
            if (lastPoint == null) {
                lastPoint = prevPoint;
            }
            if (lastPoint != null) {
                nextLine = new Path();
                nextLine.moveTo(nextPoint.x, nextPoint.y);
                nextLine.lineTo(lastPoint.x, lastPoint.y);
            }
        }

        linePath = new Path();
        bgPath = new Path();

        // topY and bottomY track the smallest and largest y among the plotted points. Without
        // prevPoint, both start at minPos, so the fill reaches the bottom frame line. With
        // prevPoint, both start at its y, so the floor of the fill is the lowest plotted point.
        float topY = prevPoint == null ? minPos : prevPoint.y;
        float bottomY = prevPoint == null ? minPos : prevPoint.y;

        if (firstPoint != null) {
            linePath.moveTo(firstPoint.x, firstPoint.y);
        }
        if (prevPoint != null) {
            bgPath.moveTo(prevPoint.x, prevPoint.y);
        } else if (firstPoint != null) {
            bgPath.moveTo(firstPoint.x, firstPoint.y);
        }

        // A single point gives linePath no segment; unless a prevPoint or nextPoint widens the
        // fill, only its dot is visible.
        if (points.size() == 1) {
            bgPath.lineTo(firstPoint.x, firstPoint.y);
            if (topY > firstPoint.y) {
                topY = firstPoint.y;
            }
            if (bottomY < firstPoint.y) {
                bottomY = firstPoint.y;
            }
        } else {
            // After moveTo, the lineTo to firstPoint adds a zero-length segment, which keeps the
            // loop uniform.
            for (int i = 0; i < points.size(); i++) {
                if (topY > points.get(i).y) {
                    topY = points.get(i).y;
                }
                if (bottomY < points.get(i).y) {
                    bottomY = points.get(i).y;
                }
                Point p = points.get(i);
                linePath.lineTo(p.x, p.y);
                bgPath.lineTo(p.x, p.y);
            }
        }

        if (nextPoint != null) {
            if (topY > nextPoint.y) {
                topY = nextPoint.y;
            }
            if (bottomY < nextPoint.y) {
                bottomY = nextPoint.y;
            }
            // The fill runs out to nextPoint, drops to bottomY, goes back left along bottomY to
            // the leftmost point and closes.
            bgPath.lineTo(nextPoint.x, nextPoint.y);
            bgPath.lineTo(nextPoint.x, bottomY);
        } else if (lastPoint != null) {
            bgPath.lineTo(lastPoint.x, bottomY);
        }
        if (prevPoint != null) {
            bgPath.lineTo(prevPoint.x, bottomY);
        } else if (firstPoint != null) {
            bgPath.lineTo(firstPoint.x, bottomY);
        }
        bgPath.close();
        // Fades from translucent white at the highest point to full transparency at bottomY, since
        // 0xFFFFFF has a zero alpha.
        Shader mShader = new LinearGradient(0, topY, 0, bottomY, new int[]{0x60FFFFFF, 0xFFFFFF}, null, Shader.TileMode.REPEAT);
        bgPaint.setShader(mShader);
    }

    /**
     * Replaces the whole dataset and date range; nextData and the dashed links are cleared, while
     * prevData comes from the caller. The work is deferred to onDraw through needInit, so this can
     * run before the view has a size.
     */
    public void initData(ChartType chartType, ChartDataModel[] datas, ChartDataModel prevData, Date startDate, Date endDate) {
        this.datas = datas;
        this.chartType = chartType;
        this.prevData = prevData;
        prevLine = null;
        nextData = null;
        nextLine = null;
        clickPoint = null;
        this.startDate = startDate;
        this.endDate = endDate;
        needInit = true;
        postInvalidate();
    }

    /**
     * Moves the current data one window to the right and puts datas in the left slots. Slots 0 to
     * 11 move to 6 to 17. Entries in slots 12 to 17 drop off, and the leftmost of them becomes
     * nextData; if there are none, nextData keeps its old value. Example: data in slots 7 and 13
     * leaves the old slot 7 entry at slot 13 and the old slot 13 entry as nextData.
     */
    public void initPrevData(ChartDataModel[] datas, ChartDataModel prevData) {
        ChartDataModel[] tmp = new ChartDataModel[this.datas.length];

        ChartDataModel nextData = null;
        for (int i = this.datas.length - 1; i >= 0; i--) {
            if (this.datas[i] != null) {
                if (i < this.datas.length - POINT_CNT) {
                    tmp[i + POINT_CNT] = this.datas[i];
                } else {
                    nextData = this.datas[i];
                }
            }
        }
        if (nextData != null) {
            this.nextData = nextData;
        }

        // The new batch fills slots from 0 upward, so a batch longer than POINT_CNT would
        // overwrite shifted entries.
        System.arraycopy(datas, 0, tmp, 0, datas.length);
        this.datas = tmp;
        this.prevData = prevData;

        // Unlike initData, this runs init at once, so the view must already have a size.
        init();
        postInvalidate();
    }

    /**
     * Mirror of initPrevData: slots 6 to 17 move to 0 to 11, the rightmost non-null entry of slots
     * 0 to 5 becomes prevData, and datas fills the slots from 12 upward.
     */
    public void initNextData(ChartDataModel[] datas, ChartDataModel nextData) {
        ChartDataModel[] tmp = new ChartDataModel[this.datas.length];
        ChartDataModel prevData = null;
        for (int i = 0; i < this.datas.length; i++) {
            if (this.datas[i] != null) {
                if (i < POINT_CNT) {
                    prevData = this.datas[i];
                } else {
                    tmp[i - POINT_CNT] = this.datas[i];
                }
            }
        }
        if (prevData != null) {
            this.prevData = prevData;
        }

        System.arraycopy(datas, 0, tmp, 2 * ChartView.POINT_CNT, datas.length);
        this.datas = tmp;
        this.nextData = nextData;

        init();
        postInvalidate();
    }

    /**
     * Example: with start_x 30 and space_x 204, slot 8 lands at x = 30 + 2 * 204 = 438, and a
     * value equal to maxValue lands on maxPos.
     */
    private Point getPoint(int index, double value) {
        index -= POINT_CNT;
        float x = start_x + index * space_x;
        float y = (float) (minPos - space_y * (value - minValue));
        return new Point(x, y);
    }

    /**
     * Unlike move, this does not invalidate the view.
     */
    void setOffset(float offset) {
        this.nowOffset = offset;
    }

    /**
     * Drawn before the canvas translation, so the frame stays fixed while the data scrolls; this
     * leaves normalPaint with a 2 dp stroke.
     */
    void drawFrame(Canvas canvas) {
        Paint paint = normalPaint;
        paint.setStrokeWidth(UIUtils.dpToPx(2));

        canvas.drawLine(start_x, maxPos, end_X, maxPos, paint);
        canvas.drawLine(start_x, minPos, end_X, minPos, paint);
        canvas.drawPath(maxTriangle, paint);
        canvas.drawPath(minTriangle, paint);
        canvas.drawPath(middleLine, middleLinePaint);
    }

    /**
     * Draws the line first, then the gradient fill over it, then any dashed links to prevPoint and
     * nextPoint.
     */
    void drawLines(Canvas canvas) {
        canvas.drawPath(linePath, linePaint);
        canvas.drawPath(bgPath, bgPaint);
        Paint line = dashedLinePaint;
        if (prevLine != null) {
            canvas.drawPath(prevLine, line);
        }
        if (nextLine != null) {
            canvas.drawPath(nextLine, line);
        }
    }

    /**
     * Each point is a white disc with a bgColor centre of half its radius, and the selected point
     * is then covered by a white disc of twice that radius. The final colour reset to white
     * matters, because drawMaxAndMinValue sets no colour of its own.
     */
    void drawPoints(Canvas canvas) {
        Paint paint = normalPaint;
        for (Point p : points) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(p.x, p.y, POINT_SIZE, paint);
            paint.setColor(bgColor);
            canvas.drawCircle(p.x, p.y, POINT_SIZE / 2, paint);
        }
        paint.setColor(Color.WHITE);
        if (clickPoint != null) {
            canvas.drawCircle(clickPoint.x, clickPoint.y, POINT_SIZE * 2, paint);
        }
    }

    /**
     * Drawn after canvas.restore, so these labels stay fixed next to the triangle markers.
     */
    void drawMaxAndMinValue(Canvas canvas) {
        Paint paint = normalPaint;

        if (maxValueStr != null) {
            paint.setTextSize(UIUtils.spToPx(10));
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(maxValueStr, trianglePos + UIUtils.dpToPx(9), maxPos + UIUtils.dpToPx(11), paint);
        }

        if (minValueStr != null) {
            paint.setTextSize(UIUtils.spToPx(10));
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(minValueStr, trianglePos + UIUtils.dpToPx(9), minPos - UIUtils.dpToPx(3), paint);
        }
    }

    // 底部标签
    void drawCoordinates(Canvas canvas) {
        // In WEEK mode the labels step by space_x, one per slot; otherwise they step by a whole
        // window, chartWidth + space_x.
        Paint paint = normalPaint;
        if (bottomCoordinates != null) {
            paint.setColor(Color.WHITE);
            if (dateType == DateType.WEEK) {
                paint.setTextSize(UIUtils.spToPx(13));
                float startX = bottomTextPos;
                float startY = minPos + paint.getTextSize();
                paint.setTextAlign(Paint.Align.CENTER);
                for (String coordinate : bottomCoordinates) {
                    if (coordinate != null) {
                        canvas.drawText(coordinate, startX, startY, paint);
                    }
                    startX += space_x;
                }
                paint.setTextSize(UIUtils.spToPx(15));
                paint.setTextAlign(Paint.Align.LEFT);
            } else {
                paint.setTextAlign(Paint.Align.RIGHT);
                paint.setTextSize(UIUtils.spToPx(20));
                float startX = bottomTextPos;
                float startY = minPos + paint.getTextSize();
                for (String coordinate : bottomCoordinates) {
                    if (coordinate != null) {
                        canvas.drawText(coordinate, startX, startY, paint);
                    }
                    startX += chartWidth + space_x;
                }
            }
        }
    }

    /**
     * Order matters: initDrawData sizes the geometry before any pending init runs, and only the
     * lines, points and bottom labels sit inside the translated save and restore block.
     */
    @Override
    public void onDraw(Canvas canvas) {
        initDrawData(getWidth(), getHeight());
        if (needInit) {
            init();
        }
        drawFrame(canvas);
        canvas.save();
        canvas.translate(nowOffset, 0);
        drawLines(canvas);
        drawPoints(canvas);
        drawCoordinates(canvas);
        canvas.restore();
        drawMaxAndMinValue(canvas);
    }

    public interface ChartTouchListener {
        void onClick(Point p);

        void onPrev(Date startDate, Date endDate);

        void onNext(Date startDate, Date endDate);
    }

    /**
     * Returns false while chartAnimation runs. A release within 100 ms and 4 dp of the press
     * counts as a tap; otherwise onFling decides whether to page, and a drag that does not page
     * snaps back through reset.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (chartAnimation.animating) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                long dT = System.currentTimeMillis();
                float sub = event.getX() - downX;
                sub = Math.abs(sub);

                if (dT - downTime < 100 && sub < UIUtils.dpToPx(4)) {
                    onClick(event.getX(), event.getY());
                    reset();
                } else if (!onFling(event.getX() - downX, event.getY() - downY))
                    reset();
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move step is judged by its change since the previous event. A mostly
                // vertical step lets the parent ScrollView scroll; a mostly horizontal one blocks
                // the parent and drags the chart by the full distance from the press.
                float tmpX = event.getX();
                if (Math.abs(event.getY() - lastY) > Math.abs(tmpX - lastX))
                    setParentScrollAble(true);
                else {
                    setParentScrollAble(false);
                    move(tmpX - downX);
                }
                break;
        }
        // Stored after every event, so the next ACTION_MOVE compares against this one.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    public void setListener(ChartTouchListener listener) {
        this.listener = listener;
    }

    public void setParentScrollView(ScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    /**
     * Selects the first point whose x lies within half a slot of the tap. A tap is recognized only
     * after less than 4 dp of drag, so untranslated x nearly matches the drawn points; a tap near
     * no point changes nothing.
     */
    public void onClick(float x, float y) {
        float halfSpace = space_x / 2;
        for (Point p : points) {
            if (x > p.x - halfSpace && x < p.x + halfSpace) {
                clickPoint = p;
                postInvalidate();
                listener.onClick(p);
                break;
            }
        }
    }

    private void setParentScrollAble(boolean flag) {
        // The flag is inverted because requestDisallowInterceptTouchEvent(true) keeps the parent
        // from taking the gesture.
        parentScrollView.requestDisallowInterceptTouchEvent(!flag);
    }

    public void move(float offset) {
        nowOffset = offset;
        invalidate();
    }

    /**
     * Pages only on a mostly horizontal drag. More than 10 dp always counts, and a shorter drag
     * counts when its speed since the press exceeds 0.3 dp per ms; for example, 8 dp in 20 ms
     * gives 0.4. A rightward drag shows the previous window, and a false return makes the caller
     * reset.
     */
    public boolean onFling(float x, float y) {
        boolean flag = false;
        float absX = Math.abs(x);
        float absY = Math.abs(y);
        if (absX > absY) {
            if (absX > UIUtils.dpToPx(10)) {
                flag = true;
            } else {
                float diffDis = absX / UIUtils.dpToPx(1);
                long time = System.currentTimeMillis() - downTime;
                if (diffDis / time > .3) {
                    flag = true;
                }
            }
            if (flag) {
                if (x > 0) {
                    goPrev();
                } else {
                    goNext();
                }
            }
        }
        return flag;
    }

    /**
     * Does nothing while an animation runs; otherwise it stores runnable as chartAnimation's
     * endAction and animates from the current offset to dest.
     */
    public void startAnim(Runnable runnable, float dest) {
        if (chartAnimation.animating) {
            return;
        }
        chartAnimation.endAction = runnable;
        chartAnimation.start(nowOffset, dest);
    }

    /**
     * Snaps back if nothing lies to the left; otherwise it animates one window to the right, by
     * chartWidth + space_x.
     */
    private void goPrev() {
        if (!havePrev()) {
            reset();
            return;
        }
        startAnim(new Runnable() {
            public void run() {
                // Order matters: each bound is read before the line that overwrites it. The old
                // middle becomes the right window, the old left becomes the middle, and the new
                // left window starts at getPrevStartDate.
                endDate = midEndDate;

                midEndDate = DateUtils.getDifferDay(midStartDate, -1);
                midStartDate = startDate;
                startDate = dateType.getPrevStartDate(startDate, -1);

                Date newEndDate = dateType.getEndDate(startDate);

                listener.onPrev(startDate, newEndDate);
            }
        }, chartWidth + space_x);
    }

    /**
     * Snaps back if nothing lies to the right; otherwise it animates one window to the left.
     */
    private void goNext() {
        if (!haveNext()) {
            reset();
            return;
        }
        startAnim(new Runnable() {
            public void run() {
                startDate = midStartDate;

                midStartDate = DateUtils.getDifferDay(midEndDate, 1);
                midEndDate = endDate;

                // The new right window starts the day after the old endDate and ends where
                // dateType ends that window.
                Date nextStartDate = DateUtils.getDifferDay(endDate, 1);
                endDate = dateType.getEndDate(nextStartDate);

                listener.onNext(nextStartDate, endDate);
            }
        }, -chartWidth - space_x);
    }

    /**
     * True when every slot in [start, end) is null or holds zero, so zero values alone never allow
     * paging.
     */
    private boolean isEmpty(int start, int end) {
        for (int i = start; i < end; i++) {
            if (datas[i] != null && datas[i].getValue(chartType) != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Paging is allowed when a value lies beyond the array or the outer window holds a nonzero
     * value; haveNext checks slots 12 to 17 the same way.
     */
    private boolean havePrev() {
        return prevData != null || !isEmpty(0, POINT_CNT);
    }

    private boolean haveNext() {
        return nextData != null || !isEmpty(2 * POINT_CNT, datas.length);
    }


    /**
     * Snaps the data back to the untranslated position.
     */
    public void reset() {
        nowOffset = 0;
        invalidate();
    }
}
