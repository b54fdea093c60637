/*
 * Shows an image that can be flagged as long. setLongImage switches to matrix scaling and sets a
 * label, onDraw then paints a tinted box with that label in the bottom-right corner, and
 * updateScale scales the image by width from the top-left. While the view is pressed, touch
 * handling darkens the drawable with a gray multiply filter. One TextPaint draws both the box and
 * the label, switching color between the two.
 */
package com.torravel.health.main.widget.longimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 用于显示长图的ImageView.
 */
public class LongImageView extends ImageView {
    private int reserved = 0;

    //蒙层颜色
    private int maskColor = 0x88000000;

    //文字大小,单位px
    private float textSize = 16;
    //文字颜色
    private int textColor = 0xFFFFFFFF;
    //文字内容
    private String text = "";
    //文字画笔
    private TextPaint textPaint;

    //长图标志
    private boolean longImage;

    public LongImageView(Context context) {
        this(context, null);
    }

    public LongImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LongImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //设置字体大小,单位sp
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getContext().getResources().getDisplayMetrics());

        // textSize was converted from 16 sp to pixels just above; setTextSize later takes pixels
        // as given, with no conversion.
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制图片
        super.onDraw(canvas);

        //绘制文字
        if(text != null && !text.isEmpty()) {
            //测量文字长度
            float textWidth = textPaint.measureText(text);
            //测量文字高度
            float textHeight = textPaint.getTextSize();
            //文字和蒙层边界距离,5dp
            float margin = 5.0f * getContext().getResources().getDisplayMetrics().density;

            // The box spans the text width plus two margins from the right edge, and the text size
            // plus two margins from the bottom. A 300x200 view with 40 px text width, 48 px text
            // size and a 15 px margin gives a box from 230,122 to 300,200.
            float maskLeft = getWidth() - textWidth - 2 * margin;
            float maskTop = getHeight() - textHeight - 2 * margin;

            //绘制蒙层
            textPaint.setColor(maskColor);
            // Drawn with the shared paint in maskColor; the paint is set back to textColor before
            // the label is drawn.
            canvas.drawRect(maskLeft, maskTop, getWidth(), getHeight(), textPaint);

            //绘制文字
            textPaint.setColor(textColor);
            // The baseline sits half a text size above the bottom edge, and the text starts one
            // margin inside maskLeft.
            float textBaseLine = getHeight() - textPaint.getTextSize()/2;
            // With the numbers above, the label starts at x 245 on baseline 176.
            canvas.drawText(text, maskLeft + margin, textBaseLine, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                Drawable drawable = getDrawable();
                if(drawable != null) {
                    // The filter changes the Drawable itself, so it is cleared on both up and
                    // cancel; every event still goes to ImageView for click handling.
                    drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    ViewCompat.postInvalidateOnAnimation(this);
                }
            } break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                Drawable drawable = getDrawable();
                if(drawable != null) {
                    drawable.clearColorFilter();
                    ViewCompat.postInvalidateOnAnimation(this);
                }
            } break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * 按新宽度缩放图片,仅长图生效.
     * @param realWidth 图片真实宽度.
     */
    public void updateScale(final int realWidth, int realHeight, int newWidth, int newHeight) {
        // Does nothing without a drawable or unless the long flag is set, since other images use
        // FIT_XY and ignore the matrix.
        if(getDrawable() == null) {
            return;
        }

        if(!longImage) {
            return;
        }

        Matrix matrix = getImageMatrix();
        // Only the width ratio is used, pivoting at the top-left: realWidth 1080 with newWidth 360
        // gives 0.333 on both axes, so the height shrinks by the same factor and the top stays
        // aligned.
        float scale = (float) newWidth / realWidth;
        matrix.setScale(scale, scale, 0, 0);
        setImageMatrix(matrix);
    }

    /**
     * 设置长图标志,长图则绘制蒙层和文字.
     */
    public void setLongImage(boolean longImage) {
        this.longImage = longImage;
        // A null text makes onDraw skip the box and the label.
        if(this.longImage) {
            text = "长图";
            setScaleType(ScaleType.MATRIX);
        } else {
            text = null;
            setScaleType(ScaleType.FIT_XY);
        }
        invalidate();
    }

    /**
     * 获取蒙层颜色.
     */
    public int getMaskColor() {
        return maskColor;
    }

    /**
     * 设置蒙层颜色.
     * @param maskColor 颜色.
     */
    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        invalidate();
    }

    /**
     * 获取文字大小 px.
     */
    public float getTextSize() {
        return textSize;
    }

    /**
     * 设置文字大小 px.
     * @param textSize px.
     */
    public void setTextSize(float textSize) {
        // Stored and applied to the paint together so that getTextSize and the drawn size stay
        // equal.
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        invalidate();
    }

    /**
     * 获取文字颜色.
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * 设置文字颜色.
     * @param textColor 颜色.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }
}
