/*
 * Draws a horizontal grade bar with one equal-width segment per string in the fatty-liver resource
 * array. The bar is gray, and the segment at index level is filled with green for 0, yellow for
 * 1–2 and red for 3 and above. White labels sit centered in each segment, and a marker bitmap
 * tinted with the fill color sits just under the chosen segment. setLevel stores the index and
 * requests a redraw. Labels, column width and fill color are recomputed on every draw.
 */
package com.torravel.health.measure.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.torravel.health.other.util.DensityUtil;
import com.torravel.health.other.image.ImageLoader;
import com.dravanex.health.R;

//脂肪肝评估图片项
public class DeepReportFatty extends View {
    String[] labels;
    int level;
    int fillColor;//分段颜色
    int columnWidth;//每一段的宽度
    int barHeight = DensityUtil.dpToPx(50);//柱状图高度

    public DeepReportFatty(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns this so calls can be chained; level doubles as the segment index.
     */
    public DeepReportFatty setLevel(int level){
        this.level = level;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint p = new Paint();
        p.setAntiAlias(true);

        labels = getContext().getResources().getStringArray(R.array.deep_report_fatty_livers);
        // Integer division: with a width of 1000 and 3 labels each column is 333, so segments end
        // at 999 and the gray background shows in the last pixel.
        columnWidth = getWidth() / labels.length;

        if(this.level == 0){
            fillColor = getContext().getResources().getColor(R.color.green_63c917);
        }else if(this.level < 3){
            //yellow
            fillColor = getContext().getResources().getColor(R.color.fatty_liver_yellow);
        }else{
            //red
            fillColor = getContext().getResources().getColor(R.color.fatty_liver_red);
        }
        p.setStyle(Paint.Style.FILL);
        p.setColor(getContext().getResources().getColor(R.color.color_gray_e6e6e6));
        // The full-width gray base is painted first so the colored segment and the labels draw
        // over it.
        canvas.drawRect(new RectF(0, 0, getWidth(), barHeight), p);
        p.setColor(fillColor);
        // For level 2 with columnWidth 333, the fill runs from x 666 to 999.
        canvas.drawRect(new RectF(level * columnWidth, 0, (level + 1) * columnWidth, barHeight), p);
        p.setColor(Color.WHITE);
        p.setTextSize(DensityUtil.spToPx(16));
        p.setTextAlign(Paint.Align.CENTER);
        //居中显示
        Paint.FontMetricsInt fi = p.getFontMetricsInt();
        // Font top is negative and bottom positive, so subtracting their sum centers the glyph
        // box; with barHeight 150, top -30 and bottom 8, the baseline is (150 + 22) / 2 = 86.
        int baseline = (barHeight - (fi.top+fi.bottom)) / 2;
        for(int i = 0; i < labels.length; i++){
            // Each label's x is its column's center; with columnWidth 333, label 1 sits at 166 +
            // 333 = 499.
            canvas.drawText(labels[i], (columnWidth / 2) + (columnWidth * i), baseline, p);
        }
        //draw position image
        p.setColor(fillColor);
        p.setStyle(Paint.Style.FILL);
        Bitmap posBmp = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.deep_report_fatty_position);
        // The marker's left edge is the chosen column's center minus half the bitmap width, and
        // its top is at barHeight, so it hangs centered just below the bar.
        canvas.drawBitmap(ImageLoader.tint(posBmp, fillColor), (columnWidth / 2) + level * columnWidth - posBmp.getWidth() / 2, barHeight, p);
    }
}
