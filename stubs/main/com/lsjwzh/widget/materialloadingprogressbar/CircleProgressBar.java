// Stand-in for lsjwzh's MaterialLoadingProgressBar com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar
// (no registry serves the library): a determinate ProgressBar whose bar takes the first colour of
// the scheme.
package com.lsjwzh.widget.materialloadingprogressbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircleProgressBar extends ProgressBar {
    private int[] colors = new int[0];

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(false);
    }

    public void setColorSchemeColors(int... colors) {
        this.colors = colors.clone();
        if (colors.length > 0) {
            setProgressTintList(ColorStateList.valueOf(colors[0]));
        }
    }

    public int[] getColorSchemeColors() {
        return colors.clone();
    }
}
