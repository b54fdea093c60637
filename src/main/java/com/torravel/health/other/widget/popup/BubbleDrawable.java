/*
 * Draws a rounded rectangle with a triangular arrow on its top or bottom edge, filled with one
 * colour and outlined in light grey. The arrow tip sits arrowOffset pixels from the left, and the
 * body leaves arrowWidth pixels for it. Setters return this so a bubble can be configured in one
 * chained expression before it is set as a background.
 */
package com.torravel.health.other.widget.popup;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.torravel.health.other.util.DensityUtil;

public class BubbleDrawable extends Drawable {

    private Paint paint = new Paint();

    private Path strokePath = new Path();
    private Path fillPath=new Path();
    private RectF bounds = new RectF();

    private int fillColor = Color.WHITE;

    private int alpha = 255;

    private boolean upward = true;

    private int arrowWidth = 24;
    private int cornerRadius = 15;
    private int arrowOffset = 60;


    public BubbleDrawable setFillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }


    public BubbleDrawable setArrowWidth(int arrowWidth) {
        this.arrowWidth = arrowWidth;

        return this;
    }

    public BubbleDrawable setCornerRadius(int radius) {
        this.cornerRadius = radius;
        return this;
    }

    public BubbleDrawable setUpward(boolean upward) {
        this.upward = upward;
        return this;
    }

    public BubbleDrawable setArrowOffset(int arrowOffset) {
        this.arrowOffset = arrowOffset;
        return this;
    }

    @Override
    public void draw(Canvas canvas) {

        int width = getBounds().width();
        int height = getBounds().height();

        // A 1dp inset, used both as the outline width and as a margin so the stroke is not clipped
        // at the bounds.
        int xoff = DensityUtil.dpToPx(1);

        int t = 0, b = 0;

        int r = width - xoff;

        strokePath.reset();
        fillPath.reset();
        // With arrowWidth 24 and arrowOffset 60, the upward arrow's base runs from x 48 to 72 at y
        // 24 and its tip is at (60, 0).
        if (upward) {
            t = arrowWidth;
            b = height - xoff;
            strokePath.moveTo(arrowOffset - arrowWidth / 2, t);
            // The fill triangle reaches 1dp into the body so it covers the grey outline segment
            // under the arrow base.
            fillPath.moveTo(arrowOffset - arrowWidth / 2, t+xoff);
            strokePath.lineTo(arrowOffset, 0);
            fillPath.lineTo(arrowOffset, 0);
            strokePath.lineTo(arrowOffset + arrowWidth / 2, t);
            fillPath.lineTo(arrowOffset + arrowWidth / 2, t+xoff);
            fillPath.close();
        } else {
            t = xoff;
            b = height - arrowWidth;
            strokePath.moveTo(arrowOffset - arrowWidth / 2, b);
            fillPath.moveTo(arrowOffset - arrowWidth / 2, b-xoff);
            strokePath.lineTo(arrowOffset, height);
            fillPath.lineTo(arrowOffset, height);
            strokePath.lineTo(arrowOffset + arrowWidth / 2, b);
            fillPath.lineTo(arrowOffset + arrowWidth / 2, b-xoff);
            fillPath.close();
        }
        // Body rectangle, excluding the arrow strip and the 1dp inset.
        bounds.set(xoff, t, r, b);

        paint.setStrokeWidth(xoff);
        applyColor(fillColor);

        paint.setStyle(Paint.Style.FILL);

        // Order matters: body fill, body outline, arrow fill over the outline, then arrow outline.
        // The stroke path stays open, so only the arrow's two slanted sides get a grey edge and
        // the base merges into the body.
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);

        applyColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.STROKE);

        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);

        applyColor(fillColor);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawPath(fillPath,paint);

        applyColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.STROKE);

        canvas.drawPath(strokePath, paint);

    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(alpha);
    }

    private void applyColor(int color) {
        paint.setColor(color);
        // Scales each colour's own alpha by the drawable alpha: an opaque colour at drawable alpha
        // 128 draws at 128. This runs before every draw, so it takes precedence over the alpha set
        // directly in setAlpha.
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
