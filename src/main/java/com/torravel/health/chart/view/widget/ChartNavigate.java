/*
 * Horizontal tab bar with one item per ChartType, each an icon above its name. Each item carries
 * its type as its tag; a click highlights that item through initSelectView and passes the type to
 * the StatusChangeListener. setThemeColor stores the highlight color and icon filter and
 * re-highlights currentChartType. Until setThemeColor is called, the highlight color is 0 and the
 * filter is null.
 */
package com.torravel.health.chart.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torravel.health.R;
import com.torravel.health.chart.model.ChartType;
import com.torravel.health.other.ui.UIUtils;

public class ChartNavigate extends LinearLayout implements View.OnClickListener {
    private StatusChangeListener statusChangeListener;
    ChartType currentChartType;
    private int noselectedColor;
    ColorFilter selectedColorFilter;
    private int selectedColor;

    public ChartNavigate(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.setBackgroundResource(R.drawable.measure_indicate_list_bg);
        initViews();
        // Unselected icon and text color; it is also the multiply color of the selected icon
        // filter.
        noselectedColor = 0xff4c4c4c;
        currentChartType = ChartType.WEIGHT;
    }

    private void initViews() {
        ChartType[] types = ChartType.values();
        for (ChartType t : types) {
            addItem(t);//添加item
        }
    }

    void addItem(ChartType type) {
        FrameLayout frameLayout = new FrameLayout(getContext());//使用frameLayout进行布局
        //ImageView
        ImageView imageView = new ImageView(getContext());
        FrameLayout.LayoutParams ilp = new FrameLayout.LayoutParams(UIUtils.dpToPx(30), UIUtils.dpToPx(30));
        ilp.topMargin = UIUtils.dpToPx(3);
        ilp.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setImageResource(type.getImageResId());
        frameLayout.addView(imageView, ilp);
        //TextView
        TextView textView = new TextView(getContext());
        textView.setText(type.getName());
        textView.setTextSize(12f);
        FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // 37 dp places the name below the 30 dp icon and its 3 dp top margin, leaving a 4 dp gap.
        tlp.topMargin = UIUtils.dpToPx(37);
        tlp.gravity = Gravity.CENTER_HORIZONTAL;
        frameLayout.addView(textView, tlp);
        //frameLayout
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UIUtils.dpToPx(UIUtils.screenWidth / UIUtils.scale / 6), UIUtils.dpToPx(60));
        // The tag is the only link from a clicked view back to its ChartType.
        frameLayout.setTag(type);
        frameLayout.setOnClickListener(this);
        this.addView(frameLayout, lp);
    }

    public void setThemeColor(int color) {
        selectedColor = color;
        // LightingColorFilter multiplies each channel by noselectedColor and adds the theme color,
        // tinting the selected icon.
        selectedColorFilter = new LightingColorFilter(noselectedColor, color);
        initSelectView(currentChartType);
    }


    @Override
    public void onClick(View view) {
        ChartType type = (ChartType) view.getTag();
        initSelectView(type);
        if (statusChangeListener != null) {
            statusChangeListener.onStatusChange(type);
        }
    }

    void initSelectView(ChartType type) {
        // The casts assume every child is a FrameLayout from addItem, with the ImageView at index
        // 0 and the TextView at 1.
        for (int j = 0; j < getChildCount(); ++j) {
            FrameLayout frameLayout = (FrameLayout) this.getChildAt(j);
            ImageView imageView = (ImageView) frameLayout.getChildAt(0);
            TextView textView = (TextView) frameLayout.getChildAt(1);
            if (type == (ChartType) frameLayout.getTag()) {
                imageView.setColorFilter(selectedColorFilter);
                textView.setTextColor(selectedColor);
                frameLayout.setBackground(new BgDrawable(selectedColor));
            } else {
                imageView.setColorFilter(null);
                textView.setTextColor(noselectedColor);
                frameLayout.setBackground(null);
            }

        }
    }

    public void setStatusChangeListener(StatusChangeListener statusChangeListener) {
        this.statusChangeListener = statusChangeListener;
    }

    public interface StatusChangeListener {
        void onStatusChange(ChartType type);
    }

    /**
     * Paints a 60 dp wide bar in the item's color from 57 dp to 60 dp down, an underline under the
     * selected item. These sizes are fixed and are not taken from the bounds.
     */
    class BgDrawable extends Drawable {
        Paint paint = new Paint();
        int color;

        public BgDrawable(int color) {
            this.color = color;
            paint.setColor(color);
        }

        @Override
        public void draw(Canvas canvas) {
            int width = UIUtils.dpToPx(60);
            int height = UIUtils.dpToPx(60);
            paint.setColor(color);
            canvas.drawRect(0, UIUtils.dpToPx(57), width, height, paint);
        }

        @Override
        public void setAlpha(int i) {
            paint.setAlpha(i);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            return PixelFormat.UNKNOWN;
        }
    }
}
