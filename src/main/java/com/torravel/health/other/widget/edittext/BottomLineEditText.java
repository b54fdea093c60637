/*
 * Drops the EditText's own background and draws a single line along the bottom edge instead. The
 * line is one density-pixel thick, in a default colour that initThemeColor can replace.
 */
package com.torravel.health.other.widget.edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText underlined in the theme colour.
 */
public class BottomLineEditText extends EditText {

    private final Paint paint = new Paint();

    public BottomLineEditText(Context context) {
        this(context, null);
    }

    public BottomLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(null);
        paint.setColor(0xff0fbfef);
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void initThemeColor(int themeColor) {
        paint.setColor(themeColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Adding the scroll offsets keeps the line on the visible bottom edge while the text
        // scrolls, because the canvas is in scrolled coordinates. The line is placed one stroke
        // width above the bottom.
        float y = getHeight() - paint.getStrokeWidth() + getScrollY();
        canvas.drawLine(getScrollX(), y, getScrollX() + getWidth(), y, paint);
    }
}
