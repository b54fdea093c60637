/*
 * Custom-drawn calendar day cell with a fixed size computed from the width given to the
 * constructor. onDraw paints a white rounded card. For days in the month it adds the day number, a
 * theme-colored outline when selected, and a badge in the bottom-right corner showing the size of
 * data.datas. initData must come before the first draw, since onDraw reads data. initThemeColor
 * does not invalidate, so it should be called before initData.
 */
package com.torravel.health.mooddiary.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.torravel.health.mooddiary.model.DiaryCalendarData;
import com.torravel.health.other.ui.UIUtils;

public class DiaryCalendarItemView extends View {
    Paint paint = new Paint();
    float height;
    float width;
    float padding;
    float circleCenterX, circleCenterY, circleRadius;
    int themeColor;
    float dp;
    DiaryCalendarData data;

    public DiaryCalendarItemView(Context context, int width) {
        super(context);
        paint.setAntiAlias(true);

        this.width = width;
        // The cell is 1.2 times wider than tall, e.g. width 120 px gives height 100 px.
        this.height = width / 1.2f;
        this.padding = UIUtils.dpToPx(1);

        // The badge center sits 15dp in from the right and bottom edges, and with a 9dp radius the
        // badge stays inside the card.
        circleCenterX = width - UIUtils.dpToPx(15);
        circleCenterY = height - UIUtils.dpToPx(15);
        circleRadius = UIUtils.dpToPx(9);
    }

    public void initData(DiaryCalendarData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.WHITE);
        // Uses the laid-out size rather than the width and height fields, inset 1dp on every side.
        RectF rectF = new RectF(padding, padding, getWidth() - padding, getHeight() - padding);
        canvas.drawRoundRect(rectF, UIUtils.dpToPx(5), UIUtils.dpToPx(5), paint);

        // Days outside the month stay a blank white card.
        if (!data.inMonth)
            return;

        paint.setColor(Color.BLACK);
        paint.setTextSize(UIUtils.spToPx(18));
        paint.setTextAlign(Paint.Align.LEFT);
        // The text baseline sits 15dp below the top inset, indented 5dp from the left.
        canvas.drawText(data.dayText, padding + UIUtils.dpToPx(5), padding + UIUtils.dpToPx(15), paint);
        paint.setColor(themeColor);
        if (data.selected) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(UIUtils.dpToPx(1));
            canvas.drawRoundRect(rectF, UIUtils.dpToPx(5), UIUtils.dpToPx(5), paint);
            // Style is reset to FILL so the badge circle below is drawn solid.
            paint.setStyle(Paint.Style.FILL);
        }

        // A non-null but empty list still draws a badge showing 0.
        if (data.datas != null) {
            canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, paint);
            paint.setTextSize(UIUtils.spToPx(13));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.WHITE);
            // Lowering the baseline by a third of the text size roughly centers the count
            // vertically in the circle.
            canvas.drawText(data.datas.size() + "", circleCenterX, circleCenterY + paint.getTextSize() / 3f, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored; the size is always the one computed in the
        // constructor.
        super.setMeasuredDimension((int) width, (int) height);
    }

    public void initThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }
}
