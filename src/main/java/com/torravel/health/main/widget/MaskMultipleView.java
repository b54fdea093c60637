/*
 * Dims the whole view except for one circular or rectangular hole per model, then draws each
 * model's image at its coordinate. maskDataList stores the list in this class's own field, which
 * only onDraw reads. The base class draw still adds any single model given through maskDatat, on
 * top and unclipped.
 */
package com.torravel.health.main.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;

import com.torravel.health.R;
import com.torravel.health.main.model.MaskDataModel;

import java.util.List;

public  class MaskMultipleView extends MaskBaseView {
    List<MaskDataModel> maskDataModelList;


    @Override
    public MaskMultipleView maskDataList(List<MaskDataModel> maskDataModelList) {
        this.maskDataModelList = maskDataModelList;
        invalidate();
        return this;
    }

    public MaskMultipleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskMultipleView(Context context) {
        super(context);
    }

    public MaskMultipleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Pairs with restore at the end, so the DIFFERENCE clips end before the base class draws
        // its images.
        canvas.save();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // An empty list leaves this loop unrun, so nothing is dimmed.
        for (int i = 0; i < maskDataModelList.size(); i++) {
            MaskDataModel model = maskDataModelList.get(i);
            // 1: circular erasure, 2: rectangular erasure
            if (model.erasureType == 1) {
                // Example: coordinate (100, 200) with erasureRadius 50 gives a circle centred at
                // (150, 250), so coordinate is the top-left corner of the circle's bounding
                // square.
                Path path = new Path();
                path.addCircle(model.coordinate[0] + model.erasureRadius,
                        model.coordinate[1] + model.erasureRadius,
                        model.erasureRadius,
                        Path.Direction.CCW);

                // DIFFERENCE removes the hole from the clip, so the dimming leaves every hole clear.
                canvas.clipPath(path, Region.Op.DIFFERENCE);

            } else if (model.erasureType == 2) {
                canvas.clipRect(model.erasureX, model.erasureY,
                        model.erasureX + model.erasureWidth, model.erasureY + model.erasureHeight, Region.Op.DIFFERENCE);
            }

            // The dim layer is painted once, under the clip left by all the models.
            if (i == maskDataModelList.size() - 1) {
                paint.setColor(getContext().getResources().getColor(R.color.color_gray_50000000));
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            }
        }

        // This runs while the clip is still in place, so any part of an image lying inside a hole
        // is not drawn.
        for (MaskDataModel model : maskDataModelList) {
            paint.setColor(getContext().getResources().getColor(R.color.white));
            Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), model.imageRes);
            canvas.drawBitmap(bitmap, model.coordinate[0], model.coordinate[1], paint);

        }
        canvas.restore();

    }
}
