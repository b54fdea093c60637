package com.torravel.health.mooddiary.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that reports soft keyboard show and hide by comparing the available height between
 * measure passes.
 */
public class InputLinearLayout extends LinearLayout {

    private KeyboardListener keyboardListener;

    public InputLinearLayout(Context context) {
        super(context);
    }

    public InputLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This runs before super.onMeasure, so getMeasuredHeight still holds the previous pass's
        // result.
        if (keyboardListener != null) {
            // A smaller available height than the last measure means the soft keyboard is showing
            int newHeight = MeasureSpec.getSize(heightMeasureSpec);
            int currentHeight = getMeasuredHeight();
            // A larger height reports hide, including the first pass when the old height is 0.
            // An equal height reports nothing, so a callback fires only on change.
            if (currentHeight > newHeight) {
                keyboardListener.show();
            } else if (currentHeight < newHeight) {
                keyboardListener.hide();
            }
        }
        // This must come after the comparison, because it overwrites the measured height read
        // above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // 提供提供给调用者一个设置监听的方法
    public void setKeyboardListener(KeyboardListener listener) {
        this.keyboardListener = listener;
    }

    public interface KeyboardListener {
        void show();

        void hide();
    }
}
