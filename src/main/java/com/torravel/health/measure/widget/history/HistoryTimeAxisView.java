/*
 * Draws one entry of a vertical timeline: a date label, a circle for a top-level HistoryPoint and,
 * when extended, one circle per child, spaced circleSpace apart. The listener is the source of the
 * selected point, which is drawn at double radius. Taps shorter than 200 ms are matched by y to a
 * point and reported back to the listener. Deleting runs this view as a background thread: it
 * slides the selected circle off to the left, posts main-thread steps that shift the later circles
 * up, then asks the listener to remove the point. setPoint and setOnCircleClickListener must be
 * called before drawing, because onDraw uses both without null checks.
 */
package com.torravel.health.measure.widget.history;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.torravel.health.R;
import com.torravel.health.measure.model.history.HistoryPoint;
import com.torravel.health.other.ui.UIUtils;

import java.util.List;

/**
 * Implements Runnable so that the view itself is the body of the delete-animation thread.
 */
public class HistoryTimeAxisView extends View implements Runnable {
    private static final int ANIM_DIRECTION_LEFT = 0;
    private static final int ANIM_DIRECTION_UP = 1;
    /**
     * Sleep in milliseconds between animation steps.
     */
    private static final long INTERVAL = 8;
    private static final float commonRadius = UIUtils.dpToPx(10);
    /**
     * The selected circle is twice the normal size; this radius also sets the tap band and the
     * off-screen limit of the delete slide.
     */
    private static final float selectedRadius = commonRadius * 2;
    /**
     * Static, so each instance's initStyle overwrites it from the same dimension; it is the
     * distance between circle centres and the height of a collapsed view.
     */
    private static float circleSpace = 0;

    private HistoryPoint point;//关联数据
    private boolean isExtended;//是否展开状态

    private float linePos_x;//垂直局域 横坐标位置
    /**
     * Volatile because the animation thread writes it while onDraw reads it on the UI thread.
     */
    private volatile float deletePos_x;//删除动画中 圆圈中心坐标
    private Paint paint;
    private float textRightPos_x;
    //圆圈颜色
    private int color;
    //灰化 无效数据颜色
    private int invalidColor;

    //二级结点颜色
    private int colorChild;
    //二级结点 灰化 无效数据颜色
    private int invalidColorChild;

    private OnCircleClickListener onCircleClickListener;
    //当前选中点（可能为一级节点， 二级结点）
    private HistoryPoint selectedPoint;
    //构造方法中调用
    private void initStyle() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(UIUtils.spToPx(22));
        linePos_x = getResources().getDimension(R.dimen.history_line_pos);
        // Right-aligned text ends 5dp left of the largest circle, so a selected circle never
        // overlaps the date.
        textRightPos_x = linePos_x - selectedRadius - UIUtils.dpToPx(5);
        circleSpace = getResources().getDimension(R.dimen.history_circle_space);
    }

    public HistoryTimeAxisView(Context context) {
        super(context);
        initStyle();
    }

    /**
     * Invalid colour is the RGB inverse at full alpha: theme 0xFF3366CC gives 0xFFCC9933. Child
     * colours keep RGB and AND the alpha with 0x9b, so an opaque colour becomes alpha 0x9B.
     */
    public void initThemeColor(int theme) {
        int rgb[] = new int[3];
        rgb[0] = 255 - Color.red(theme);
        rgb[1] = 255 - Color.green(theme);
        rgb[2] = 255 - Color.blue(theme);
        color = theme;
        invalidColor = Color.rgb(rgb[0], rgb[1], rgb[2]);
        colorChild = color & 0x9bffffff;
        invalidColorChild = invalidColor & 0x9bffffff;
        invalidate();
    }

    /**
     * Stacks children below the parent one circleSpace apart: parent at 50 with space 100 puts
     * children at 150, 250, and so on.
     */
    public void initPos() {
        if (point.getChilds() == null) {
            return;
        }
        float basePos = point.getPos();
        for (int i = 0; i < point.getChilds().size(); i++) {
            basePos += circleSpace;
            point.getChilds().get(i).setPos(basePos);
        }
    }

    /**
     * Shifts by v, which the animation passes negative: if the parent is selected, it and all
     * children move; otherwise only the selected child and those after it move. A selection not
     * among the children changes nothing.
     */
    public void initDeletePos(float v) {
        List<HistoryPoint> childs = point.getChilds();
        if (onCircleClickListener.getSelectedPoint() == point) {
            point.setPos(point.getPos() + v);
            initPos();
        } else {
            int index = childs.indexOf(onCircleClickListener.getSelectedPoint());
            if (index < 0 || index >= childs.size()) {
                return;
            }
            for (int i = index; i < childs.size(); i++) {
                HistoryPoint point = childs.get(i);
                point.setPos(point.getPos() + v);
            }
        }
    }

    /**
     * Runs on the UI thread when the animation ends and clears deleting, which re-enables touch; a
     * non-null deleted point resets the parent to the first row's centre and restacks the
     * children.
     */
    public void deleteData() {
        HistoryPoint point = onCircleClickListener.onDeletePoint();
        deleting = false;
        if (point != null) {
            this.point.setPos(circleSpace / 2);
            initPos();
            requestLayout();
        }
    }

    public void setOnCircleClickListener(OnCircleClickListener onCircleClickListener) {
        this.onCircleClickListener = onCircleClickListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(color);
        // Baseline at the first row's centre plus a quarter of the text size roughly centres the
        // date on the parent circle.
        canvas.drawText(point.getDateText(), textRightPos_x, circleSpace / 2 + paint.getTextSize() / 4, paint);

        HistoryPoint selectedPoint = onCircleClickListener.getSelectedPoint();
        //绘制一级结点
        if (selectedPoint != point) {
            if (isExtended && !point.getData().isValid()) {
                //灰化处理
                paint.setColor(invalidColor);
            }
            canvas.drawCircle(linePos_x, point.getPos(), commonRadius, paint);
        }
        List<HistoryPoint> childs = point.getChilds();

        if (isExtended) {//绘制二级结点
            if (childs != null) {
                for (HistoryPoint an : childs) {
                    if (an.getData().isValid()) {
                        paint.setColor(colorChild);
                    } else {
                        paint.setColor(invalidColorChild);
                    }
                    if (selectedPoint != an) {//绘制非选中 二级结点
                        canvas.drawCircle(linePos_x, an.getPos(), commonRadius, paint);
                    }
                }
            }
            //绘制选中结点
            if (!selectedPoint.getData().isValid()) {//灰化处理
                if (selectedPoint == point) {//一级结点
                    paint.setColor(invalidColor);
                } else {//二级结点
                    paint.setColor(invalidColorChild);
                }
            } else {
                if (selectedPoint == point) {//一级结点
                    paint.setColor(color);
                } else {
                    paint.setColor(colorChild);
                }
            }
            // During deletion the selected circle is drawn at the animated x instead of on the
            // line.
            if (deleting) {
                //绘制删除动画过程
                canvas.drawCircle(deletePos_x, selectedPoint.getPos(), selectedRadius, paint);
            } else {
                canvas.drawCircle(linePos_x, selectedPoint.getPos(), selectedRadius, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Collapsed height is one row; extended height ends half a space below the last child:
        // parent 50, space 100, two children at 150 and 250 gives 300.
        int heightSize = (int) circleSpace;
        if (isExtended) {
            List<HistoryPoint> childs = point.getChilds();
            if (childs != null && childs.size() > 0) {
                heightSize = (int) (childs.get(childs.size() - 1).getPos() + circleSpace / 2);
            } else {
                heightSize = (int) (point.getPos() + circleSpace / 2);
            }
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                heightSize);
    }

    //执行动画
    public void startDeleteAnimator() {
        // A collapsed view draws no selected circle, so there is nothing to animate.
        if (!isExtended) {
            return;
        }
        new Thread(this).start();
    }

    public void extend() {
        isExtended = true;
        // Parent goes to the centre of the first row and becomes the local selection; the
        // listener's selection, which drawing uses, is not changed here.
        point.setPos(circleSpace / 2);
        initPos();
        selectedPoint = point;
        requestLayout();
    }

    public void setExtended(boolean isExtended) {
        this.isExtended = isExtended;
        if (!isExtended) {
            selectedPoint = null;
        }
        requestLayout();
    }

    public void onClick(float x, float y) {
        // The field is overwritten even when the tap hits nothing.
        selectedPoint = getIndexFromClick(x, y);
        if (selectedPoint != null) {
            onCircleClickListener.onCircleClick(this, selectedPoint);
        }
    }

    public void setPoint(HistoryPoint point) {
        this.point = point;
    }

    public HistoryPoint getIndexFromClick(float x, float y) {
        if (point == null) {
            return null;
        }
        // A point is hit when y lies within 1.5 times the selected radius of its centre; x is
        // ignored. With a 10dp base radius the band is ±30dp, and the parent is checked first, so
        // it wins where bands overlap.
        float factor = 1.5f;
        float radius = selectedRadius * factor;//扩大热点区范围
        if (y > (point.getPos() - radius) && y < (point.getPos() + radius)) {
            return point;
        }
        // Children are only hit-tested while extended.
        if (isExtended && point.getChilds() != null) {
            for (int i = 0; i < point.getChilds().size(); i++) {
                HistoryPoint an = point.getChilds().get(i);
                if (y > (an.getPos() - radius) && y < (an.getPos() + radius)) {
                    return an;
                }
            }
        }
        return null;
    }

    private volatile boolean deleting;//删除动画进行中
    private long downTime;//用于判断点按手势
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false during deletion refuses the gesture until deleteData clears the flag.
        if (deleting) {//删除动画未完成时 不响应 交互事件
            return false;
        }
        // Computed before ACTION_DOWN resets downTime, so on ACTION_UP it is the time since the
        // last press.
        long pressDuration = System.currentTimeMillis() - downTime;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                if (pressDuration < 200) {
                    onClick(event.getX(), event.getY());
                }
                break;

        }
        // Consuming every other event keeps this view receiving the ACTION_UP that follows.
        return true;
    }

    public HistoryPoint getPoint() {
        return point;
    }

    @Override
    public void run() {
        //选中圆圈左移 动画
        deletePos_x = linePos_x;
        deleting = true;
        float baseLeft = UIUtils.dpToPx(3);
        float baseUp = UIUtils.dpToPx(2);
        int state = ANIM_DIRECTION_LEFT;
        //删除选中圆圈 左移至窗口范围外，再上移后续圆圈
        float deletedUp = 0;
        // Ends once the circle has passed -selectedRadius and the rows have risen a full
        // circleSpace, or when deleting is cleared.
        while (deleting && !(deletePos_x <= -selectedRadius && deletedUp >= circleSpace)) {
            switch (state) {
                case ANIM_DIRECTION_LEFT:
                    if (deletePos_x <= -selectedRadius) {
                        state = ANIM_DIRECTION_UP;
                    } else {
                        // Moves 3dp per step: from a line at 60dp to -20dp takes about 27 steps of
                        // at least 8 ms each.
                        deletePos_x -= baseLeft;
                        postInvalidate();
                    }
                    break;
                case ANIM_DIRECTION_UP:
                    if (deletedUp < circleSpace) {
                        // Each upward step of 2dp is posted to the main thread, because it changes
                        // point positions and requests layout; getHandler is only available while
                        // the view is attached.
                        deletedUp += baseUp;
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                initDeletePos(-baseUp);
                                requestLayout();
                            }
                        });
                    } else {
                        deleting = false;
                    }
                    break;
            }
            SystemClock.sleep(INTERVAL);
        }
        // The removal itself is posted after the loop, and deleting stays true until it runs.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                deleteData();
            }
        });
    }



    //圆圈点击监听
    public interface OnCircleClickListener {
        /**
         * Called after a tap lands on the parent or a child.
         */
        void onCircleClick(HistoryTimeAxisView timeAxisView, HistoryPoint point);

        /**
         * Supplies the selection used for drawing, hit shifting and deletion.
         */
        HistoryPoint getSelectedPoint();

        /**
         * Returns the removed point, or null; only a non-null result restacks and re-lays out this
         * view.
         */
        HistoryPoint onDeletePoint();
    }
}
