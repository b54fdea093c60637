/*
 * Draws a rounded rectangle with a triangular pointer on its top or bottom edge, as the popup
 * frame used by TipWindow. Each draw rebuilds both paths from the current bounds and the fields
 * set through the chained setters. The shapes are filled with color and outlined by a light gray 1
 * dp stroke, with small insets converted by UIUtils.dpToPx. Unlike the inner drawable in
 * TipPopupWindow, the pointer's base is only pointerHeight wide.
 */
package com.torravel.health.other.widget.popupwindow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.torravel.health.other.ui.UIUtils;

public class TipWindowBackground extends Drawable {

    private Paint paint;
    private Path pointerContent;
    private Path pointer;
    private RectF contentRect;
    private int color;
    private boolean isUpPointer;
    private int pointerHeight;
    private int cornerRadius;
    /**
     * Pixel x of the pointer tip from the drawable's left bound.
     */
    private int anchorViewCenterX;
    private int alpha = 255;

    public TipWindowBackground(){
        paint = new Paint();
        pointer = new Path();
        pointerContent = new Path();
        contentRect = new RectF();

        color = Color.WHITE;

        isUpPointer = true;
        pointerHeight = 24;
        cornerRadius = 15;
        anchorViewCenterX = 60;
    }

    public TipWindowBackground setColor(int color){
        this.color = color;
        return this;
    }
    public TipWindowBackground setPointerHeight(int pointerHeight){
        this.pointerHeight = pointerHeight;
        return this;
    }
    public TipWindowBackground setCornerRadius(int cornerRadius){
        this.cornerRadius = cornerRadius;
        return this;
    }
    public TipWindowBackground setUpPointer(boolean isUpPointer){
        this.isUpPointer = isUpPointer;
        return this;
    }
    public TipWindowBackground setAnchorViewCenterX(int anchorViewCenterX){
        this.anchorViewCenterX = anchorViewCenterX;
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        int width = getBounds().width();
        int height = getBounds().height();

        int left = UIUtils.dpToPx(1f);
        int right = width - UIUtils.dpToPx(1f);
        int top;
        int bottom;

        // The paths are reused across draws, so they are reset to keep triangles from piling up.
        pointer.reset();
        pointerContent.reset();

        if(isUpPointer) {
            top = pointerHeight;
            bottom = height - UIUtils.dpToPx(1f);

            // top equals pointerHeight here, so the base spans center ± pointerHeight/2; e.g. 16
            // and 64 give 56 to 72 with the tip at (64,0), and odd heights lose a pixel to integer
            // division.
            pointer.moveTo(anchorViewCenterX - top / 2, top);
            // The fill triangle starts 1 dp inside the rectangle so it covers the border under the
            // pointer's base.
            pointerContent.moveTo(anchorViewCenterX - pointerHeight / 2, top + UIUtils.dpToPx(1f));

            pointer.lineTo(anchorViewCenterX, 0);
            pointerContent.lineTo(anchorViewCenterX, 0);

            pointer.lineTo(anchorViewCenterX + pointerHeight / 2, top);
            pointerContent.lineTo(anchorViewCenterX + pointerHeight / 2, top + UIUtils.dpToPx(1f));

            // Only the fill path is closed; the open outline path strokes just the two slanted
            // sides.
            pointerContent.close();
        }else{
            top = UIUtils.dpToPx(1f);
            bottom = height - pointerHeight;

            pointer.moveTo(anchorViewCenterX - pointerHeight / 2, bottom);
            pointerContent.moveTo(anchorViewCenterX - pointerHeight / 2, bottom - UIUtils.dpToPx(1f));

            pointer.lineTo(anchorViewCenterX, height);
            pointerContent.lineTo(anchorViewCenterX, height);

            pointer.lineTo(anchorViewCenterX + pointerHeight / 2, bottom);
            pointerContent.lineTo(anchorViewCenterX + pointerHeight / 2, bottom - UIUtils.dpToPx(1f));

            pointerContent.close();
        }

        contentRect.set(left, top, right, bottom);

        // Order: fill the rectangle, stroke it, fill the triangle over the base segment, then
        // stroke the triangle's sides.
        paint.setStrokeWidth(UIUtils.dpToPx(1f));
        applyColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, paint);
        applyColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, paint);

        applyColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(pointerContent, paint);
        applyColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(pointer, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(alpha);
    }

    /**
     * Scales the color's alpha by the drawable alpha, e.g. 255*128/255 = 128, because setColor
     * resets the paint's alpha.
     */
    private void applyColor(int color) {
        paint.setColor(color);
        paint.setAlpha(Color.alpha(color) * alpha / 255);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
