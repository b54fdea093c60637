/*
 * Draws a horizontal progress bar with a round marker at finishedCnt / totalCnt of the way across,
 * labelled with the finished day count. The view's width is the oval bitmap's width and its height
 * is the marker's diameter. initData replaces both counts and repaints; the defaults are 0 of 21.
 */
package com.torravel.health.twentyoneplan.widget;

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

public class TwentyOneHistoryPlanProgressView extends View {
    private int finishedCnt = 0;
    private int totalCnt = 21;
    private Bitmap ovalMark;
    /**
     * Radius of the marker circle; the view's height is twice this value.
     */
    private float circleRadio;

    public TwentyOneHistoryPlanProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        ovalMark = BitmapFactory.decodeResource(getResources(), R.drawable.twenty_one_history_plan_progress_oval);
        circleRadio = UIUtils.dpToPx(13);

    }

    @Override protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // The marker centre is inset by one radius at each end so the circle stays inside the
        // view. With a width of 326px, a radius of 13 and 7 of 21 days done, it lands at 13 +
        // 300/3 = 113.
        float baseLeft = circleRadio + (finishedCnt / (float) totalCnt) * (getWidth() - 2 * circleRadio);
        // The bar's top and bottom are both half the bitmap height from the marker's centre line,
        // so the bar is vertically centred on it.
        float baseTop = circleRadio - ovalMark.getHeight() / 2;
        float baseBottom = getHeight() - baseTop;

        //画进度条
        paint.setColor(Color.parseColor("#FF785C"));
        // The unfinished part right of the marker is orange; the finished part to its left is
        // green.
        canvas.drawRect(baseLeft, baseTop, getWidth(), baseBottom, paint);
        paint.setColor(Color.parseColor("#C5E932"));
        canvas.drawRect(0, baseTop, baseLeft, baseBottom, paint);
        //画那个oval
        canvas.drawBitmap(ovalMark, 0, 0, paint);
        // The marker is filled with the paint's current green, the same as the finished part.
        canvas.drawCircle(baseLeft, circleRadio, circleRadio, paint);
        //画“天”
        paint.setTextSize(UIUtils.spToPx(11));
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // Lowering the baseline by a third of the text size roughly centres the label inside the
        // circle.
        canvas.drawText(finishedCnt + "天", baseLeft, circleRadio + paint.getTextSize() / 3, paint);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(ovalMark.getWidth(), (int) (circleRadio * 2));
    }

    public void initData(int finishedCnt, int totalCnt) {
        this.finishedCnt = finishedCnt;
        this.totalCnt = totalCnt;
        invalidate();
    }
}
