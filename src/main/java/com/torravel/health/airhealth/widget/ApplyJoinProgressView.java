/*
 * Draws a horizontal step indicator for an apply-to-join flow. It draws a grey line across the
 * screen width, one circle per entry of the air_join_apply_progress string array, and each label
 * under its circle. initData stores the status and redraws. Circles before that status turn green,
 * and when the status is 4 the last of those turns red instead.
 */
package com.torravel.health.airhealth.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torravel.health.R;
import com.torravel.health.other.ui.UIUtils;

public class ApplyJoinProgressView extends View {

    private Paint paint;
    private int width;
    private int lineWidth;
    private int startCircleX;
    private String[] info;

    private int padding = UIUtils.dpToPx(100);
    private int paddingH = UIUtils.dpToPx(20);
    private int radius = UIUtils.dpToPx(8);
    private int lineH = UIUtils.dpToPx(2);

    /**
     * The value -1 matches no step, so every circle stays grey until initData is called.
     */
    private int index = -1;

    public ApplyJoinProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);

        width = getResources().getDisplayMetrics().widthPixels;
        lineWidth = width - padding;

        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(lineH);

        startCircleX = padding / 2;

        info = getResources().getStringArray(R.array.air_join_apply_progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawLine(startCircleX, paddingH, width - startCircleX, paddingH, paint);


        for (int i = 0; i < info.length; i++) {
            paint.setColor(Color.LTGRAY);

            if (index == 4 && i == index - 1) {
                paint.setColor(Color.RED);
            } else if (i <= index - 1) {
                paint.setColor(Color.parseColor("#63C917"));
            }

            // Circles are spaced lineWidth / 3 apart, which fits four steps between startCircleX
            // and width - startCircleX. For example, on a 1080 px screen with padding at 300 px,
            // lineWidth is 780, so the spacing is 260 and the centres fall at 150, 410, 670 and
            // 930.
            canvas.drawCircle(startCircleX + lineWidth / 3 * i, paddingH, radius, paint);
        }


        paint.setColor(Color.LTGRAY);
        paint.setTextSize(UIUtils.spToPx(13));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < info.length; i++) {
            canvas.drawText(info[i], startCircleX + lineWidth / 3 * i, paddingH * 3, paint);
        }

    }

    public void initData(int status) {
        index = status;
        invalidate();
    }
}
