/*
 * A tab bar that puts titles into the TextViews of the inflated head_tabs layout and highlights
 * the selected tab with the theme colour and a coloured underline. It reports clicked indexes to a
 * TabChangeListener. initView must run before initThemeColor or setCurTab, because both use the
 * tvs array it builds. selectedColor is 0 until initThemeColor, and initStyle then repaints every
 * tab.
 */
package com.torravel.health.other.widget.headtab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torravel.health.R;
import com.torravel.health.other.ui.UIUtils;

public class HeadTabs extends FrameLayout implements View.OnClickListener {

    int commonTextColor;
    ViewGroup tabsLy;
    TextView[] tvs;
    TextView curView;
    public TabChangeListener listener;
    int selectedColor;

    int curTab = 0;

    public HeadTabs(Context context) {
        this(context, null);
    }

    public HeadTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(UIUtils.dpToPx(36));
        LayoutInflater inflater = LayoutInflater.from(context);
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.head_tabs, this, true);
        tabsLy = (ViewGroup) layout.findViewById(R.id.tabsLy);

        commonTextColor = getResources().getColor(R.color.color_gray_666666);
    }


    public void initThemeColor(int themeColor) {
        selectedColor = themeColor;
        initStyle();
    }

    void initStyle() {
        for (int i = 0; i < tvs.length; i++) {
            setSelectedView(tvs[i], tvs[i] == curView);
        }
    }

    public void initView(String[] titles) {

        tvs = (new TextView[titles.length]);

        // Hides children from index titles.length-1 up to, but not including, the last one. With
        // four children and three titles, child 2 is hidden and children 0, 1 and 3 take the
        // titles.
        for (int i = titles.length - 1; i < tabsLy.getChildCount() - 1; i++) {
            tabsLy.getChildAt(i).setVisibility(View.GONE);
        }
        int j = 0;
        for (int i = 0; i < tabsLy.getChildCount(); i++) {
            if (tabsLy.getChildAt(i).getVisibility() == View.VISIBLE) {
                tvs[j++] = (TextView) tabsLy.getChildAt(i);
            }
        }


        for (int i = 0; i < tvs.length; i++) {
            tvs[i].setOnClickListener(this);
            tvs[i].setText(titles[i]);
            // The tag holds the tab index that onClick and getCurTab read back.
            tvs[i].setTag(i);

        }
        // A selection from an earlier initView call is kept; otherwise the first tab is selected.
        if (curView == null)
            curView = tvs[0];
        setSelectedView(curView, true);
    }

    @Override
    public void onClick(View v) {
        // Clicking the current tab does nothing. Otherwise the listener is called without a null
        // check, so setListener must come first.
        if (curView != v) {
            TextView tv = (TextView) v;
            setSelectedView(curView, false);
            setSelectedView(tv, true);
            curView = tv;
            curTab = (int) tv.getTag();
            listener.onTabChanged(curTab);
        }
    }

    public int getCurTab() {
        return (int) curView.getTag();
    }

    public void setCurTab(int indx) {
        // Routes through onClick, so the listener fires unless indx is already the current tab.
        onClick(tvs[indx]);
    }


    //tv设置选中后的图片和文字颜色
    public void setSelectedView(TextView tv, boolean isSelected) {
        Drawable[] orgDrawables = tv.getCompoundDrawables();
        Drawable drawable = null;
        if (isSelected) {
            drawable = getResources().getDrawable(R.drawable.food_navigation_selected_bottom);
            // mutate gives this tab its own drawable state, so setting its colour does not
            // recolour other uses of the resource.
            drawable = ((GradientDrawable) drawable).mutate();
            // Drawables passed to setCompoundDrawables need explicit bounds to be shown.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((GradientDrawable) drawable).setColor(selectedColor);
            tv.setTextColor(selectedColor);
        } else {
            tv.setTextColor(commonTextColor);
        }
        // The left, top and right drawables are kept; only the bottom slot changes, to the
        // underline or to null.
        tv.setCompoundDrawables(orgDrawables[0], orgDrawables[1], orgDrawables[2], drawable);
    }

    public void setListener(TabChangeListener listener) {
        this.listener = listener;
    }

    public interface TabChangeListener {
        void onTabChanged(int indx);
    }
}
