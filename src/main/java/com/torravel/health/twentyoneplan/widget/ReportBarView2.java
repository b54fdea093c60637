/*
 * Draws a 40 dp gray bar with an icon, a white caption and a row of text pieces laid left to
 * right, the second and fifth larger and in the highlight color. setData supplies the icon
 * resource, caption and pieces and requests a redraw. onDraw reads the caption and pieces
 * directly, so setData must run before the first draw. onDraw decodes the icon, then measures each
 * string to move the running x along.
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
import com.dravanex.health.R;

/**
 * 带图标的横条：图标、标题和一组文字，第 2、5 段文字高亮
 */
public class ReportBarView2 extends View {
    private Paint paint;
    private String text;
    private int highLightColor;
    private int icon;
    /**
     * Running left edge of the next piece, rebuilt on every draw.
     */
    private float x;
    private Bitmap bitmap;
    private String[] titles;
    /**
     * Also scales the text: caption 20 dp, normal pieces 14 dp, highlighted pieces 18 dp.
     */
    private float padding = DensityUtil.dp(10);
    private float barHeight = DensityUtil.dp(40);
    public ReportBarView2(Context context) {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public void setHighlightColor(int color) {
        highLightColor = color;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = DensityUtil.dp(40);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The icon is decoded again from its resource on each draw.
        bitmap = BitmapFactory.decodeResource(getResources(), icon);
        canvas.drawColor(getResources().getColor(R.color.color_gray_acadae));

        canvas.drawBitmap(bitmap, padding, barHeight / 2 - bitmap.getHeight() / 2, paint);

        paint.setColor(Color.WHITE);
        paint.setTextSize(padding * 2);
        canvas.drawText(text, padding*2 + bitmap.getWidth(), centerTextY(barHeight / 2, paint), paint);

        // Pieces start one padding after the caption, which itself starts two paddings plus the
        // icon width from the left.
        x = padding*3 + bitmap.getWidth()+paint.measureText(text);

        // Size and color are reset for each piece so only indices 1 and 4 are highlighted; each
        // step adds a 2 dp gap.
        for (int i = 0; i < titles.length; i++) {
            paint.setTextSize((float) (padding * 1.4));
            paint.setColor(Color.WHITE);
            if (i == 1 || i == 4) {
                paint.setColor(highLightColor);
                paint.setTextSize(((float) (padding * 1.8)));
            }

            canvas.drawText(titles[i], x, centerTextY(barHeight / 2, paint), paint);
            x += paint.measureText(titles[i]) + DensityUtil.dp(2);
        }
    }

    public void setData(int iconRes,String dayStr,String[] bmiStr) {
        icon = iconRes;
        text=dayStr;
        this.titles = bmiStr;
        postInvalidate();
    }

    /**
     * Baseline that centres text on middle, from the paint's current metrics, so the size must be
     * set first.
     */
    public float centerTextY(float middle, Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float descent = 1.2f * fontMetrics.descent;
        float ascent = fontMetrics.top;
        return middle - descent + (fontMetrics.bottom - ascent) / 2;
    }
}
