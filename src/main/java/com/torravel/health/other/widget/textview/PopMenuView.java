/*
 * Builds a black horizontal strip of white text items from a string array, with 1 dp white lines
 * between neighbours. setMenu stores the labels and the shared click listener, then builds the
 * child views.
 */
package com.torravel.health.other.widget.textview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torravel.health.other.ui.UIUtils;

public class PopMenuView extends LinearLayout {
    public PopMenuView(Context context) {
        super(context, null);
        initStyle();
    }

    public PopMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    void initStyle(){
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.BLACK);
    }
    String[] menus;
    OnClickListener onClickListener;
    public void setMenu(String[] menus ,OnClickListener onClickListener){
        this.menus = menus;
        this.onClickListener = onClickListener;
        initMenu();
    }

    /**
     * Children are appended to whatever the layout already holds. A null array fails when length
     * is read, and an empty one adds nothing.
     */
    void initMenu(){
        int length = menus.length;
        for (int i = 0; i < length; i ++){
            TextView tv = new TextView(getContext());
            tv.setTextColor(Color.WHITE);
            tv.setText(menus[i]);
            // Each label is also its tag, so the one shared listener can tell items apart through
            // getTag().
            tv.setTag(menus[i]);
            tv.setPadding(UIUtils.dpToPx(10), 0, UIUtils.dpToPx(10), 0);
            tv.setOnClickListener(onClickListener);
            addView(tv);
            // Separators go only between items, so three labels give five children.
            if(i != length - 1){
                addView(getSeparatorView());
            }
        }

    }

    View getSeparatorView(){
        View v = new View(getContext());
        LayoutParams lp = new LayoutParams(UIUtils.dpToPx(1), LayoutParams.MATCH_PARENT);
        v.setLayoutParams(lp);
        v.setBackgroundColor(Color.WHITE);
        return v;
    }


}
