/*
 * Draws mask images over the view's normal content: an optional single model and an optional list,
 * each image decoded from its resource and drawn with its top-left corner at the model's
 * coordinate. Both setters store their argument, request a redraw and return this so calls can be
 * chained.
 */
package com.torravel.health.main.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torravel.health.main.model.MaskDataModel;

import java.util.List;

public class MaskBaseView extends View {
    private MaskDataModel maskDataModel;
    private List<MaskDataModel> maskDataModelList;


    public MaskBaseView maskDatat(MaskDataModel maskDataModel) {
        this.maskDataModel = maskDataModel;
        invalidate();
        return this;
    }


    public MaskBaseView maskDataList(List<MaskDataModel> maskDataModelList) {
        this.maskDataModelList = maskDataModelList;
        invalidate();
        return this;
    }

    public MaskBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskBaseView(Context context) {
        super(context);
    }

    public MaskBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        // Running super.draw first puts the background and onDraw output, a subclass's included,
        // beneath these images.
        super.draw(canvas);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        if (maskDataModel != null) {
            // Each draw pass decodes the resource anew.
            Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), maskDataModel.imageRes);
            // coordinate[0] is the x offset and coordinate[1] the y offset, in view pixels.
            canvas.drawBitmap(bitmap, maskDataModel.coordinate[0], maskDataModel.coordinate[1], paint);
        }


        if (maskDataModelList != null) {
            for (MaskDataModel model : maskDataModelList) {
                Bitmap bitmapTemp = BitmapFactory.decodeResource(getContext().getResources(), model.imageRes);
                canvas.drawBitmap(bitmapTemp, model.coordinate[0], model.coordinate[1], paint);
            }
        }

    }
}
