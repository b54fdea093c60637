/*
 * Draws one calendar cell from a TwentyOnePlanPerDayDataModel. initData turns the model's resource
 * ids into a drawable and a bitmap and asks for a redraw. onDraw then paints the stretched
 * background, the day number in dark gray at the top left and the mood bitmap at the bottom right.
 * Nothing shows until initData has run, because onDraw returns early while the model is null. The
 * cell is always 50 dp tall.
 */
package com.torravel.health.twentyoneplan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.torravel.health.other.util.DensityUtil;
import com.torravel.health.twentyoneplan.model.TwentyOnePlanPerDayDataModel;

/**
 * 计划日历的一格: the day's background (past, today, future), its day number in the plan, and the
 * mood icon once the day is over. A cell with no position (outside the plan) stays blank.
 */
public class PlanCalendarItemView extends View {
    /**
     * One anti-aliased Paint serves both the text and the bitmap; its color and text size are set
     * again on every draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TwentyOnePlanPerDayDataModel model;
    private Drawable background;
    private Bitmap moodIcon;

    public PlanCalendarItemView(Context context) {
        super(context);
    }

    public void initData(TwentyOnePlanPerDayDataModel model) {
        this.model = model;
        // A resource id of 0 means none, and the mapper leaves both ids at 0, so such models get
        // no background or icon. Resources are resolved here once rather than in every onDraw.
        background = model.bgResId != 0 ? getResources().getDrawable(model.bgResId) : null;
        // decodeResource returns null for an image it cannot decode; onDraw's null check then
        // simply skips the icon.
        moodIcon = model.moodResId != 0 ? BitmapFactory.decodeResource(getResources(), model.moodResId) : null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Filler cells with a position of 0 or less draw nothing, even if they carry resource ids.
        if (model == null || model.positionOfPlan <= 0) {
            return;
        }
        if (background != null) {
            // The bounds are set on every draw so the background follows any change in size.
            background.setBounds(0, 0, getWidth(), getHeight());
            background.draw(canvas);
        }
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(DensityUtil.spToPx(14));
        // drawText's y is the text baseline: at density 2 the number starts 12 px from the left
        // with its baseline 36 px down.
        canvas.drawText(String.valueOf(model.positionOfPlan), DensityUtil.dpToPx(6), DensityUtil.dpToPx(18), paint);
        if (moodIcon != null) {
            // Example: a 100 px wide cell, a 30 px icon and 4 dp at density 2 (8 px) put the
            // icon's left edge at 100 - 30 - 8 = 62 px.
            canvas.drawBitmap(moodIcon, getWidth() - moodIcon.getWidth() - DensityUtil.dpToPx(4),
                    getHeight() - moodIcon.getHeight() - DensityUtil.dpToPx(4), paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The spec mode is ignored; a size of 0 falls back to 50 dp, so an unconstrained cell
        // comes out square.
        int w = width > 0 ? width : DensityUtil.dpToPx(50);
        setMeasuredDimension(w, DensityUtil.dpToPx(50));
    }
}
