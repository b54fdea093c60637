package com.torravel.health.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The header block at the top of a screen (a vertical LinearLayout).
 */
public class HeaderLayout extends LinearLayout {
    public HeaderLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
