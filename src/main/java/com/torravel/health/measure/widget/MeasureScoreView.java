/*
 * Draws one centered number in one of two modes chosen by the last setter called. setScores shows
 * a one-decimal score with a smaller fractional part. setWeight shows a weight split into whole
 * and fractional parts with a unit line beneath, in kilograms or jin depending on the stored unit
 * setting. Each setter stores the value, switches mode and invalidates, and onDraw dispatches on
 * mode. A score of 0 or a weight of -1 is drawn as "- -".
 */
package com.torravel.health.measure.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.other.ui.UIUtils;

public class MeasureScoreView extends View {
    public final int MODE_SCORE = 0;
    public final int MODE_WEIGHT = 1;

    Paint paint;
    private float value;
    /**
     * Starts at 0, so a view with no setter called draws in score mode.
     */
    private int mode;
    private int centerY;
    String unit;

    public MeasureScoreView(Context context) {
        this(context, null);
    }

    public MeasureScoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeasureScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        centerY = getHeight() / 2;
        if (mode == MODE_SCORE) {
            drawWhenScoreMode(canvas);
        } else {
            drawWhenWeightMode(canvas);
        }
    }

    void drawWhenScoreMode(Canvas canvas) {
        float x = getWidth() / 2;
        paint.setTextSize(UIUtils.spToPx(45F));
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting half their sum puts the middle
        // of the glyphs on centerY.
        float baseline = centerY - (fm.ascent + fm.descent) / 2;

        if (value == 0) {
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("- -", x, baseline, paint);
            return;
        }
        // A score of 87.5 formats to "87.5分" and splits into "87" and "5分". The whole part is
        // drawn right-aligned at the center, and the rest, with its dot restored, left-aligned in
        // a smaller size. If the default locale writes a comma, the split yields one part and only
        // that part is drawn.
        String[] parts = getScoreTexts();
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(parts[0], x, baseline, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(UIUtils.dpToPx(28F));
        if (parts.length == 2 && parts[1] != null) {
            canvas.drawText("." + parts[1], x, baseline, paint);
        }
    }

    void drawWhenWeightMode(Canvas canvas) {
        String[] parts = getWeightTexts();

        paint.setTextSize(UIUtils.spToPx(35F));
        float part1Width = paint.measureText(parts[0]);

        paint.setTextSize(UIUtils.spToPx(25F));
        float part2Width = paint.measureText(parts[1]);

        // x is the split point that centers both parts together: a width of 400 with parts 120 and
        // 80 wide gives (400 − 200) / 2 + 120 = 220.
        float x = (getWidth() - part1Width - part2Width) / 2 + part1Width;
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(UIUtils.spToPx(35F));
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The baseline sits below the center by the font's bottom extent, leaving room under the
        // number for the unit line.
        float baseline = centerY + fm.bottom;

        // The placeholder is centered on the split point x, not on the view's center.
        if (value == -1) {
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("- -", x, baseline, paint);
            return;
        }

        canvas.drawText(parts[0], x, baseline, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(UIUtils.spToPx(25F));
        canvas.drawText(parts[1], x, baseline, paint);

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(UIUtils.spToPx(18F));
        Paint.FontMetrics fm_unit = paint.getFontMetrics();
        // top is negative, so subtracting it moves the unit baseline down by one unit-line height,
        // and then 2 dp more.
        baseline -= fm_unit.top;
        baseline += UIUtils.dpToPx(2F);
        canvas.drawText(unit, getWidth() / 2, baseline, paint);
    }

    public void setScores(float score) {
        this.value = score;
        mode = MODE_SCORE;
        invalidate();
    }

    public void setWeight(float weight) {
        this.value = weight;
        mode = MODE_WEIGHT;
        invalidate();
        // Every weight update is also written to the BLE log.
        LogUtils.saveBleLog("MeasureScoreView", "setWeight--weight:" + weight);
    }

    private String[] getScoreTexts() {
        String scoreStr = String.format("%.1f分", value);
        return scoreStr.split("\\.");
    }

    /**
     * The unit setting picks both the label and the text: kilograms go through format2, while jin
     * doubles the value and goes through format. The fractional part keeps its dot so it can be
     * drawn straight after the whole part.
     */
    private String[] getWeightTexts() {
        if (SpHelper.getInstance().isKg()) {  //公斤
            unit = "公斤";
            String[] parts = NumberUtils.format2(value).split("\\.");
            // 没有小数部分时补成 ".00"
            if (parts.length > 1) {
                parts[1] = "." + parts[1];
            } else {
                parts = new String[2];
                parts[0] = NumberUtils.format2(value).split("\\.")[0];
                parts[1] = ".00";
            }
            return parts;

        } else {  //斤
            unit = "斤";
            String[] parts = NumberUtils.format(value * 2.0F).split("\\.");

            if (parts.length > 1) {
                parts[1] = "." + parts[1];
            } else {
                parts = new String[2];
                parts[0] = NumberUtils.format(value * 2.0F).split("\\.")[0];
                parts[1] = ".0";
            }
            return parts;
        }

    }


}
