/*
 * Draws a score as a large number followed by a smaller unit character. Both sit on one baseline
 * and meet at the view's horizontal centre.
 */
package com.torravel.health.measure.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.other.ui.UIUtils;

public class DeepReportScoreView extends View {

    Paint p=new Paint();
    //分数
    private float score;
    public DeepReportScoreView(Context context) {
        this(context,null);
    }

    public DeepReportScoreView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DeepReportScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        p.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The integer division happens before the float conversion, so an odd size loses half a
        // pixel.
        float center_y=getHeight()/2;
        float center_x=getWidth()/2;

        // A score of exactly 0 draws nothing, so a zero score cannot be shown.
        if(score!=0){
            String[] ss = getTexts();

            p.setTextAlign(Paint.Align.RIGHT);
            p.setTextSize(UIUtils.dpToPx(52));

            Paint.FontMetrics fm = p.getFontMetrics();
            // Offsetting by the average of fm.top and fm.bottom puts the text's vertical middle on
            // the view's centre line.
            float centerY = center_y - (fm.top + fm.bottom) / 2;
            // Right alignment makes the number end at center_x, and the unit drawn next starts
            // there.
            canvas.drawText(ss[0], center_x, centerY, p);


            p.setTextAlign(Paint.Align.LEFT);
            p.setTextSize(UIUtils.dpToPx(31));
            canvas.drawText(ss[1], center_x, centerY, p);
        }


    }

    /**
     * Splits before the last character. If format yields "85", "85分" becomes "85" (large,
     * right of centre line) and "分" (small, left-aligned at centre).
     */
    private String[] getTexts() {
        String text=NumberUtils.format(score)+"分";
        String number=text.substring(0, text.length()-1);
        String unit=text.substring(text.length()-1);

        return new String[] { number, unit };
    }

    /**
     * Neither setter calls invalidate, so a new colour or score appears only at the next redraw.
     */
    public void setTextColor(int color){
        p.setColor(color);
    }

    public void setScores(float scores){
        score = scores;
    }
}
