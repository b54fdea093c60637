/*
 * Bottom tab bar with four tabs whose icon and label switch between a plain look and a checked
 * look in a theme color. The constructor inflates the layout into itself, binds the views with
 * ButterKnife and gathers the tabs into parallel arrays in the order measure, air health, service,
 * user, which tabImageRes and checkedImageRes follow. A tap on a tab container reads its index
 * tag, stores it in tabCurIndex, tells the listener and restyles every tab. The recolored checked
 * icon is built once per tab and theme color and kept in bmCache.
 */
package com.torravel.health.main.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.base.view.behavior.OnTabChangeListener;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.other.ui.UIUtils;

public class MainTabHost extends LinearLayout implements View.OnClickListener {
    private static int[] tabImageRes = {R.drawable.tab_measure, R.drawable.tab_air_health, R.drawable.tab_service, R.drawable.tab_user};
    private static int[] checkedImageRes = {R.drawable.tab_measure_checked, R.drawable.tab_air_health_checked, R.drawable.tab_service_checked, R.drawable.tab_user_checked};
    @Bind(R.id.measureIv)
    ImageView measureIv;
    @Bind(R.id.measureTv)
    TextView measureTv;
    @Bind(R.id.serviceIv)
    ImageView serviceIv;
    @Bind(R.id.serviceView)
    TextView serviceTv;
    @Bind(R.id.airHealthIv)
    ImageView airHealthIv;
    @Bind(R.id.airHealthTv)
    TextView airHealthTv;
    @Bind(R.id.userIv)
    ImageView userIv;
    @Bind(R.id.userTv)
    TextView userTv;
    @Bind(R.id.measureLy)
    ViewGroup measureLy;
    @Bind(R.id.serviceLy)
    ViewGroup serviceLy;
    @Bind(R.id.airHealthLy)
    ViewGroup airHealthLy;
    @Bind(R.id.userLy)
    ViewGroup userLy;
    @Bind(R.id.systemRedDot)
    ImageView systemRedDot;
    @Bind(R.id.circleRedDot)
    ImageView circleRedDot;
    @Bind(R.id.mineRedDot)
    ImageView mineRedDot;


    ViewGroup[] lys;
    ImageView[] ivs;
    TextView[] tvs;
    /**
     * Holds one recolored checked icon per tab index, valid only for the current themeColor.
     */
    Bitmap[] bmCache;
    private int tabCurIndex;
    private int themeColor;


    private OnTabChangeListener tabChangeListener;


    public MainTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Paints a 0.5 dp gray line along the top and white from 1 dp down; getWidth and getHeight
        // here are the tab bar's.
        setBackground(new Drawable() {
            Paint paint = new Paint();

            @Override
            public void draw(Canvas canvas) {
                paint.setColor(Color.WHITE);
                canvas.drawRect(0, UIUtils.dpToPx(1), getWidth(), getHeight(), paint);
                paint.setColor(0xffb4b4b4);
                canvas.drawRect(0, 0, getWidth(), UIUtils.dpToPx(0.5f), paint);
            }

            @Override
            public void setAlpha(int i) {

            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {

            }

            @Override
            public int getOpacity() {
                return 0;
            }
        });
        setOrientation(LinearLayout.HORIZONTAL);
        setPadding(0, UIUtils.dpToPx(5), 0, UIUtils.dpToPx(5));
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.main_tab_host, this, true));
        ivs = new ImageView[]{measureIv, airHealthIv, serviceIv, userIv};
        tvs = new TextView[]{measureTv, airHealthTv, serviceTv, userTv};
        lys = new ViewGroup[]{measureLy, airHealthLy, serviceLy, userLy};
        bmCache = new Bitmap[ivs.length];
        for (int i = 0; i < lys.length; i++) {
            // The tag is the tab index that onClick reads back.
            lys[i].setTag(i);
            lys[i].setOnClickListener(this);
        }
    }


    public void initThemeColor(int themeColor) {
        this.themeColor = themeColor;
        // Dropping the old bitmaps first makes initShowStyle tint the checked icon with the new
        // color.
        clearThemeColorBitmapCache();
        initShowStyle();
    }

    public void initShowStyle() {
        for (int i = 0; i < tvs.length; i++) {
            if (i != tabCurIndex) {
                tvs[i].setTextColor(getResources().getColor(R.color.tab_font_color));
                ivs[i].setImageResource(tabImageRes[i]);
            } else {
                tvs[i].setTextColor(themeColor);
                // Example: moving from tab 0 to tab 2 and back decodes tab 0's icon only the first
                // time.
                if (bmCache[i] == null) {
                    Bitmap curBm = BitmapFactory.decodeResource(getResources(), checkedImageRes[i]);
                    bmCache[i] = ImageUtils.replaceColorPixExceptWhite(curBm, themeColor);
                }

                ivs[i].setImageBitmap(bmCache[i]);
            }
        }
    }

    public void clearThemeColorBitmapCache() {
        for (int i = 0; i < bmCache.length; i++) {
            if (bmCache[i] != null) {
                // A recycled bitmap can no longer be drawn, so the slot is nulled and any view
                // still showing it must be restyled, as initThemeColor does right after.
                bmCache[i].recycle();
                bmCache[i] = null;
            }
        }
    }

    private void onClickTab(Integer i) {
        tabCurIndex = i;
        // The listener is called without a null check, so setOnTabChangeListener must come before
        // any tab change.
        tabChangeListener.onTabChange(i);
        initShowStyle();
    }

    public void setCurrentTab(int curTabIndex) {
        // Unlike a tap, this runs even for the current index and notifies the listener again.
        onClickTab(curTabIndex);
    }

    public int getCurIndex() {
        return tabCurIndex;
    }

    @Override
    public void onClick(View view) {
        Integer i = (Integer) view.getTag();
        // The tag is unboxed for the comparison; a tap on the tab already selected does nothing.
        if (i != tabCurIndex) {
            onClickTab(i);
        }
    }


    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }


    public void setSystemRedDot(boolean flag) {
        systemRedDot.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void setCircleRedDot(boolean flag) {
        circleRedDot.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void setMineRedDot(boolean flag) {
        mineRedDot.setVisibility(flag ? View.VISIBLE : View.GONE);
    }
}
