/*
 * Draws one fixed-size calendar cell for a DiaryList item: a white rounded background, and for
 * enabled items the item's cursor text at top left, a colored border when hasMore is set, and a
 * colored circle at bottom right showing the number of diaries. The cell size is fixed in the
 * constructor from initSize, and onMeasure reports it whatever the parent asks for. onDraw reads
 * the item's fields, so setItem must run before the first draw. setColor only stores the color,
 * which is used on the next draw.
 */
package com.torravel.health.mooddiary.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.torravel.health.mooddiary.model.DiaryList;
import com.torravel.health.other.util.DensityUtil;

public class DiaryBadgeView extends View {

    DiaryList item;
    Paint paint = new Paint();
    float width;
    float height;
    float inset;
    float badgeX;
    float badgeY;
    float badgeRadius;
    int color;

    public DiaryBadgeView(Context context, int initSize) {
        super(context);
        paint.setAntiAlias(true);
        //设置cell区域
        width = initSize;
        // The cell is wider than tall, for example initSize 120 gives height 100.
        height = width / 1.2f;
        //内边距
        inset = DensityUtil.dpToPx(1);
        //圆点中心位置
        badgeX = width - DensityUtil.dpToPx(15);
        // The badge center is 15dp in from the right and bottom edges of the computed cell size,
        // not the measured size.
        badgeY = height - DensityUtil.dpToPx(15);

        badgeRadius = DensityUtil.dpToPx(9);
    }

    public void setItem(DiaryList item) {
        this.item = item;
        invalidate();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.WHITE);
        // Uses the actual view size, shrunk by the 1dp inset on every side, so the stroke border
        // is not clipped.
        RectF rect = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawRoundRect(rect, DensityUtil.dpToPx(5), DensityUtil.dpToPx(5), paint);


        if (item.enabled) {
            //日期
            paint.setColor(Color.BLACK);
            paint.setTextSize(DensityUtil.spToPx(18));
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(item.cursor, inset + DensityUtil.dpToPx(5), inset + DensityUtil.dpToPx(15), paint);
            //设置小圆点颜色
            paint.setColor(color);
            //边框
            if (item.hasMore) {
                // The paint is shared, so style is switched to STROKE for the border and set back
                // to FILL afterward; otherwise the badge circle below would be drawn as an
                // outline.
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(DensityUtil.dpToPx(1));
                canvas.drawRoundRect(rect, DensityUtil.dpToPx(5), DensityUtil.dpToPx(5), paint);
                paint.setStyle(Paint.Style.FILL);

            }

            //数据圆点
            if(item.diaries != null) {
                canvas.drawCircle(badgeX, badgeY, badgeRadius, paint);
                //白字
                paint.setTextSize(DensityUtil.spToPx(13));
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setColor(Color.WHITE);
                // Adding a third of the text size to the baseline roughly centers the digits
                // vertically in the circle.
                canvas.drawText(item.diaries.size() + "", badgeX, badgeY + paint.getTextSize() / 3, paint);
            }

        }
    }

    /**
     * Both measure specs are ignored; the size is the width and height computed in the
     * constructor, truncated to int.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //宽高
        super.setMeasuredDimension((int) width, (int) height);
    }

    /**
     * No invalidate here, so a new color shows only after something else redraws the view, such as
     * setItem.
     */
    public void setColor(int color) {
        this.color = color;
    }
}
