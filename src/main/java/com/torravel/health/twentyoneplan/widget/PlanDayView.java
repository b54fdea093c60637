/*
 * Draws one plan day as a fixed 50 by 44 dp cell: a main bitmap at the top left, an optional badge
 * bitmap inset 5 dp from the bottom right corner, and the day number as text. setItem stores the
 * record and decodes both bitmaps from resource ids held in its fields. onDraw paints only once a
 * main bitmap exists, so until then the cell stays blank.
 */
package com.torravel.health.twentyoneplan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.torravel.health.other.util.DensityUtil;
import com.torravel.health.twentyoneplan.model.PlanDayRecord;

public class PlanDayView extends View {

    private Bitmap mainIcon;
    private Bitmap badgeIcon;
    private Paint paint;
    private PlanDayRecord item;

    public PlanDayView(Context context) {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public void setItem(PlanDayRecord item) {
        this.item = item;
        // Zero means no image, and the badge is decoded only inside this branch, so a badge id
        // without a main id is ignored.
        if (item.intakeCalories != 0) {
            mainIcon = BitmapFactory.decodeResource(getResources(), item.intakeCalories);
            if (item.burnCalories != 0) {
                badgeIcon = BitmapFactory.decodeResource(getResources(), item.burnCalories);
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mainIcon != null) {
            canvas.drawBitmap(mainIcon, 0, 0, paint);

            if (badgeIcon != null) {
                // The badge's right and bottom edges sit 5 dp inside the view; at a density where
                // 5 dp is 10 px, a 30 px badge in a 100 px wide view gets x = 100 - 10 - 30 = 60.
                canvas.drawBitmap(badgeIcon,
                        getWidth() - DensityUtil.dpToPx(5) - badgeIcon.getWidth(),
                        getHeight() - badgeIcon.getHeight() - DensityUtil.dpToPx(5),
                        paint);
            }
            paint.setTextSize(DensityUtil.spToPx(17));
            paint.setColor(Color.parseColor(""));
            // The text baseline is 20 dp down and 10 dp in, so the number is drawn over the main
            // image.
            canvas.drawText(item.day + "", DensityUtil.dpToPx(10), DensityUtil.dpToPx(20), paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored, so every cell is 50 by 44 dp whatever space it
        // is offered.
        super.setMeasuredDimension(DensityUtil.dpToPx(50), DensityUtil.dpToPx(44));
    }
}
