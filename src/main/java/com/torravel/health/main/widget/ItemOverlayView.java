/*
 * Draws bitmap images from MaskData resources at their stored positions, on top of the view's
 * normal drawing. setMask stores one item and invalidates; draw calls super.draw first, so any
 * subclass onDraw output lies beneath these images.
 */
package com.torravel.health.main.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.torravel.health.main.model.MaskData;

import java.util.List;

/**
 * 控件覆盖映层
 */
public class ItemOverlayView extends View {
    private MaskData mask;
    private List<MaskData> masks;

    public ItemOverlayView setMask(MaskData mask) {
        this.mask = mask;
        invalidate();
        return this;
    }

    public ItemOverlayView(Context context) {
        super(context);
    }

    /**
     * Overriding draw rather than onDraw puts the images after the whole View drawing, including a
     * subclass's clipped onDraw.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        if (mask != null) {
            Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), mask.imageRes);
            canvas.drawBitmap(bitmap, mask.position[0], mask.position[1], paint);
        }
        if (masks != null) {
            for (MaskData mask : masks) {
                Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), mask.imageRes);
                canvas.drawBitmap(bitmap, mask.position[0], mask.position[1], paint);
            }
        }
    }

}
