/*
 * Dims the view with a translucent gray layer everywhere except over a list of circular or
 * rectangular holes, then paints each hole's image. setHoles stores the list and invalidates;
 * onDraw clips out each hole in turn and paints the gray once, after the last clip.
 */
package com.torravel.health.main.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import com.torravel.health.main.model.MaskData;
import com.dravanex.health.R;

import java.util.List;

/**
 * 遮罩挖孔映层
 */
public class HoleOverlayView extends ItemOverlayView {
    List<MaskData> holes;

    /**
     * Returns this so calls chain; invalidate schedules onDraw with the new list.
     */
    public HoleOverlayView setHoles(List<MaskData> holes) {
        this.holes = holes;
        invalidate();
        return this;
    }

    public HoleOverlayView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saved so that restore clears the hole clips before ItemOverlayView.draw paints its mask.
        canvas.save();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // With an empty list no clip is applied and the gray layer is never painted.
        for (int i = 0; i < holes.size(); i++) {
            MaskData hole = holes.get(i);
            if (hole.type == 1) {//圆形孔
                Path circle = new Path();
                // position is the top-left of the circle's bounding box, so position (100, 200)
                // with radius 50 gives center (150, 250).
                circle.addCircle(hole.position[0] + hole.radius, hole.position[1] + hole.radius, hole.radius, Path.Direction.CCW);
                // DIFFERENCE removes the hole from the clip, so the dimming leaves every hole clear.
                canvas.clipPath(circle, Region.Op.DIFFERENCE);
            } else if (hole.type == 2) {
                canvas.clipRect(hole.rectLeft, hole.rectTop, hole.rectLeft + hole.rectWidth, hole.rectTop + hole.rectHeight, Region.Op.DIFFERENCE);
            }
            if (i == holes.size() - 1) {//只在末个孔裁剪后绘制半透明遮罩
                paint.setColor(getContext().getResources().getColor(R.color.color_gray_50000000));
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            }
        }
        // The images are drawn under the clip left by all the holes.
        for (MaskData item:holes) {
            paint.setColor(getContext().getResources().getColor(R.color.white));
            Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), item.imageRes);
            canvas.drawBitmap(bitmap, item.position[0], item.position[1], paint);
        }
        canvas.restore();
    }
}
