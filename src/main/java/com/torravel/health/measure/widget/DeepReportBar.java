/*
 * Draws a level bar: a bar image stretched to the full width, equal blocks each labelled below the
 * bar, and a pointer with a coloured caption above the block at curPos. setPos uses three levels
 * and can add a second marker. setHmPos switches to a six-level scale with its own bar and
 * pointers, and no method switches back. Nothing is drawn until a setter has loaded curDrawable,
 * and the setters do not call invalidate.
 */
package com.torravel.health.measure.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.torravel.health.R;
import com.torravel.health.other.ui.UIUtils;

public class DeepReportBar extends View {

    private int curPos;
    private String curName;
    private String[] levelNames = {"偏低", "标准", "偏高"};
    private BitmapDrawable barDrawable;
    /**
     * Indexed by the pos given to setPos, so pos must lie in 0..2 or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[] pointerResId = {R.drawable.deep_report_bar_pear, R.drawable.deep_report_bar_standard, R.drawable.deep_report_bar_apple};
    private BitmapDrawable curDrawable;

    private int twoCurPos;
    private String twoCurName;
    private BitmapDrawable twoCurDrawable;

    private boolean isHmStand = false;
    /**
     * Used by setHmPos, whose pos must therefore lie in 0..5. isHmStand above is set only there
     * and changes only the colour of the level-0 caption.
     */
    private int[] hmBmiPointerResId = {
            R.drawable.deep_report_bar_blue,
            R.drawable.deep_report_bar_standard,
            R.drawable.deep_report_bar_apple,
            R.drawable.deep_report_bar_orange,
            R.drawable.deep_report_bar_red,
            R.drawable.deep_report_bar_claret};

    public DeepReportBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both shorter constructors chain here, so every instance has a bar image before it draws.
        barDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.deep_report_bar).mutate();
    }

    public DeepReportBar(Context context) {
        this(context, null);
    }

    public DeepReportBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setPos(int pos, String curName) {
        this.curPos = pos;
        this.curName = curName;
        curDrawable = (BitmapDrawable) getResources().getDrawable(pointerResId[pos]).mutate();
    }

    /**
     * The second marker uses the three-level pointers too, so twoPos must be 0..2. It is drawn
     * whenever twoCurName is non-null, and the one-marker setPos never clears it.
     */
    public void setPos(int pos, String curName, int twoPos, String twoName) {
        this.curPos = pos;
        this.curName = curName;
        this.twoCurPos = twoPos;
        this.twoCurName = twoName;
        curDrawable = (BitmapDrawable) getResources().getDrawable(pointerResId[pos]).mutate();
        twoCurDrawable = (BitmapDrawable) getResources().getDrawable(pointerResId[twoPos]).mutate();
    }

    public void setHmPos(int pos, String curName) {
        isHmStand = true;
        this.curPos = pos;
        this.curName = curName;

        // Six labels halve blockWidth, which moves every marker position computed in onDraw.
        levelNames = new String[]{"偏瘦", "正常", "超重", "轻度肥胖", "中度肥胖", "重度肥胖"};
        barDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.bar6).mutate();
        curDrawable = (BitmapDrawable) getResources().getDrawable(hmBmiPointerResId[pos]).mutate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (curDrawable == null)
            return;

        //画条形背景
        int barTop = curDrawable.getIntrinsicHeight() + UIUtils.spToPx(20);
        int barBottom = barTop + barDrawable.getIntrinsicHeight();
        barDrawable.setBounds(0, barTop, 0 + getWidth(), barBottom);
        barDrawable.draw(canvas);

        Paint textPaint = new Paint();
        textPaint.setTextSize(UIUtils.spToPx(12));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(getResources().getColor(R.color.color_gray_999999));
        // Each label is centred in its block. At width 600 with three levels, blockWidth is 200
        // and the centres fall at 100, 300 and 500. With six levels they fall at 50, 150 and so on
        // up to 550.
        int blockWidth = getWidth() / levelNames.length;
        int itemX = 0;
        Paint.FontMetrics m = textPaint.getFontMetrics();
        int itemOffset = blockWidth / 2;
        for (int i = 0; i < levelNames.length; i++) {
            // m.top is negative, so the label's top lands about 8sp below the bar.
            canvas.drawText(levelNames[i], itemX + i * blockWidth + itemOffset, barBottom - m.top + UIUtils.spToPx(8), textPaint);
        }

        textPaint.setTextSize(UIUtils.spToPx(14));
        // Case 0 differs between the three-level and six-level palettes. A pos above 5 keeps the
        // grey label colour.
        switch (curPos) {
            case 0:
                textPaint.setColor(getResources().getColor(isHmStand ? R.color.color_sky_39bee7 : R.color.color_a98ce9));
                break;
            case 1:
                textPaint.setColor(getResources().getColor(R.color.color_aacc1d));
                break;
            case 2:
                textPaint.setColor(getResources().getColor(R.color.color_f1c40f));
                break;
            case 3:
                textPaint.setColor(getResources().getColor(R.color.color_f7931e));
                break;
            case 4:
                textPaint.setColor(getResources().getColor(R.color.color_e74c3c));
                break;
            case 5:
                textPaint.setColor(getResources().getColor(R.color.color_ac2700));
                break;
        }
        // The caption baseline uses the 12sp metrics taken above, although the paint is now 14sp.
        canvas.drawText(curName, itemX + curPos * blockWidth + itemOffset, UIUtils.spToPx(8) - m.top, textPaint);
        int curX = itemX + curPos * blockWidth + itemOffset;
        // The pointer spans from 22sp+h/2 to barTop+h/2, so it is drawn h-2sp tall and overlaps
        // the bar. For example, with h=40px and 1sp=3px: barTop=100, top=86, bottom=120.
        curDrawable.setBounds(curX - curDrawable.getIntrinsicWidth() / 2, UIUtils.spToPx(22) + curDrawable.getIntrinsicHeight() / 2, curX + curDrawable.getIntrinsicWidth() / 2, barTop + curDrawable.getIntrinsicHeight() / 2);
        curDrawable.draw(canvas);

        if (twoCurName != null) {
            // This caption only has the three-level colours; any pos other than 0 or 1 gets the
            // third one.
            if (twoCurPos == 0) {
                textPaint.setColor(getResources().getColor(R.color.color_a98ce9));
            } else if (twoCurPos == 1) {
                textPaint.setColor(getResources().getColor(R.color.color_aacc1d));
            } else {
                textPaint.setColor(getResources().getColor(R.color.color_f1c40f));
            }
            canvas.drawText(twoCurName, itemX + twoCurPos * blockWidth + itemOffset, UIUtils.spToPx(8) - m.top, textPaint);
            int twoCurX = itemX + twoCurPos * blockWidth + itemOffset;
            twoCurDrawable.setBounds(twoCurX - twoCurDrawable.getIntrinsicWidth() / 2, UIUtils.spToPx(22) + twoCurDrawable.getIntrinsicHeight() / 2, twoCurX + twoCurDrawable.getIntrinsicWidth() / 2, barTop + twoCurDrawable.getIntrinsicHeight() / 2);
            twoCurDrawable.draw(canvas);
        }
    }


}
