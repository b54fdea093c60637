/*
 * The bar needs setup before use. init sets the paint's gray color, centering and 12sp text size;
 * setListView and setAlphaIndexer supply the list and a letter-to-position map; setHight can fix
 * the height used in place of the view's own. onDraw and onTouchEvent split that height into 27
 * equal bands, one per LETTERS entry, so drawing and hit-testing agree. choose holds the touched
 * band, which is drawn bold.
 */
package com.torravel.health.user.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.util.HashMap;

/**
 * Vertical A-Z (and #) index beside the contact list. Touching a letter scrolls the list to the
 * first contact filed under it (the positions come from the adapter's alphaIndexer).
 */
public class QuickAlphabeticBar extends View {
    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;
    private HashMap<String, Integer> alphaIndexer;
    private int height;
    private int choose = -1;

    public QuickAlphabeticBar(Context context) {
        super(context);
    }

    public QuickAlphabeticBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickAlphabeticBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(Activity activity) {
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * activity.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
        this.alphaIndexer = alphaIndexer;
    }

    public void setHight(int height) {
        this.height = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A positive height from setHight overrides the measured height for both drawing and
        // touch.
        int h = height > 0 ? height : getHeight();
        float letterHeight = h / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setFakeBoldText(i == choose);
            // The baseline sits a quarter band above each band's bottom: with h = 540 each band is
            // 20 px, and "A" (i = 1) is drawn at y = 40 - 5 = 35.
            canvas.drawText(LETTERS[i], getWidth() / 2f, letterHeight * (i + 1) - letterHeight / 4f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int h = height > 0 ? height : getHeight();
        // With no height there are no bands to hit, so the touch is refused.
        if (h <= 0) {
            return false;
        }
        // Maps y to a band: with h = 540, y = 110 gives 110 / 540 * 27 = 5.5, truncated to 5,
        // which is "E". The clamp keeps a drag above or below the bar on "#" or "Z".
        int index = (int) (event.getY() / h * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Only a change of band scrolls and redraws, so a finger resting in one band does
                // not call setSelection again and again.
                if (index != choose) {
                    choose = index;
                    scrollTo(LETTERS[index]);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release clears the bold letter; the list stays where it scrolled.
                choose = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void scrollTo(String letter) {
        if (listView == null || alphaIndexer == null) {
            return;
        }
        Integer position = alphaIndexer.get(letter);
        // Letters absent from the map leave the list where it is.
        if (position != null) {
            listView.setSelection(position);
        }
    }
}
