/*
 * Centres the left compound drawable, its padding and the text as one block by translating the
 * canvas before TextView draws them.
 */
package com.torravel.health.other.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 用于使left Drawable和文本可以作为整体居中的TextView
 */
public class DrawableTextView extends TextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable dLeft = drawables[0];
            if (dLeft != null) {
                float drawablePadding = 0;
                float textWidth = getPaint().measureText(getText().toString());
                drawablePadding = getCompoundDrawablePadding();
                float bodyWidth = textWidth + dLeft.getIntrinsicWidth() + drawablePadding;
                // Half the spare width goes on the left. A 200 px view with 80 px of text, a 24 px
                // drawable and 8 px padding gives a 112 px body and a 44 px shift. Without a left
                // drawable nothing moves.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
