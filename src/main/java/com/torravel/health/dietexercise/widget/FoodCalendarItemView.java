/*
 * Draws one fixed-size calendar day cell: a white rounded card, the day number, an optional mood
 * icon in the bottom-right corner and, for a selected day, a border in the theme color. Callers
 * set the border color with initThemeColor and the day with initData, which also decodes the mood
 * bitmap so onDraw only paints. A null data leaves just the empty white card.
 */
package com.torravel.health.dietexercise.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.torravel.health.dietexercise.model.DietExerciseCalendarDataModel;
import com.torravel.health.other.ui.UIUtils;

/**
 * Description :日历选取视图
 */
public class FoodCalendarItemView extends View {
    /**
     * Border color for selected days; it stays 0 (fully transparent) until initThemeColor is
     * called.
     */
    private int themeColor;
    private DietExerciseCalendarDataModel data;

    //用户这天的心情
    private Bitmap mood;

    public FoodCalendarItemView(Context context) {
        super(context);
    }

    public void initThemeColor(int color) {
        this.themeColor = color;
    }

    public void initData(DietExerciseCalendarDataModel data) {
        this.data = data;
        if (this.data == null) {
            return;
        }
        //初始心情
        if (data.moodResId != 0) {
            // Decoding here keeps onDraw from reloading the resource on every frame; a moodResId
            // of 0 means the day has no mood icon.
            mood = BitmapFactory.decodeResource(getResources(), data.moodResId);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        //白背景
        paint.setColor(Color.WHITE);
        RectF rectF = new RectF();
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = getWidth();
        rectF.bottom = getHeight();
        canvas.drawRoundRect(rectF, UIUtils.dpToPx(5), UIUtils.dpToPx(5), paint);

        if (data == null) return;

        //绘制心情小图
        if (mood != null) {
            // Placed 5dp in from the right and bottom edges, using the bitmap's own pixel size.
            canvas.drawBitmap(mood, getWidth() - UIUtils.dpToPx(5) - mood.getWidth(), getHeight() - mood.getHeight() - UIUtils.dpToPx(5), paint);
        }

        //绘制天的文字
        paint.setTextSize(UIUtils.spToPx(17));
        paint.setColor(Color.parseColor("#4D4D4D"));
        canvas.drawText(data.day + "", UIUtils.dpToPx(10), UIUtils.dpToPx(17), paint);

        //如果是选择，填充外边
        if (data.selected == true) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(UIUtils.dpToPx(2));
            paint.setColor(themeColor);
            // The 2dp stroke is centered on the path, so insetting the rect by 1dp makes the
            // border cover exactly the outer 0 to 2dp of the cell instead of being half clipped at
            // the edges.
            float c = UIUtils.dpToPx(1);
            rectF.left += c;
            rectF.top += c;
            rectF.right -= c;
            rectF.bottom -= c;
            canvas.drawRoundRect(rectF, UIUtils.dpToPx(5), UIUtils.dpToPx(5), paint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs: every cell is always 50dp by 40dp.
        super.setMeasuredDimension(UIUtils.dpToPx(50), UIUtils.dpToPx(40));
    }

}
