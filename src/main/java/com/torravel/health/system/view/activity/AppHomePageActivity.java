/*
 * Lets the user choose which page opens when the app starts. The stored choice is read from the
 * presenter: 0 means the measure page and any other value means the air health page. The screen
 * shows it by making exactly one of two check marks visible. Tapping a frame saves its value
 * through the presenter and swaps the marks, and the theme color tints the title bar and all four
 * images.
 */
package com.torravel.health.system.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.other.widget.titlebar.TitleBar;
import com.torravel.health.system.presentation.AppHomePagePresenter;
import com.torravel.health.system.presentation.impl.AppHomePagePresenterImpl;
import com.torravel.health.system.view.behavior.IAppHomePageView;

public class AppHomePageActivity extends BaseActivity implements IAppHomePageView {
    AppHomePagePresenter appHomePagePresenter = new AppHomePagePresenterImpl();
    @Bind(R.id.titleBar)
    TitleBar titleBar;
    @Bind(R.id.measureFly)
    FrameLayout measureFly;
    @Bind(R.id.measureIv)
    ImageView measureIv;
    @Bind(R.id.chooseMeasureIv)
    ImageView chooseMeasureIv;
    @Bind(R.id.airhealthFly)
    FrameLayout airhealthFly;
    @Bind(R.id.airhealthIv)
    ImageView airhealthIv;
    @Bind(R.id.chooseAirhealthIv)
    ImageView chooseAirhealthIv;


    public static Intent getCallIntent(Context context) {
        return new Intent(context, AppHomePageActivity.class);
    }

    @Override
    protected void initData() {
        titleBar.setCaptionText("APP启动首页");
        appHomePagePresenter.setView(this);
        // The stored value is read once here. For example, a stored 1 falls to the else branch and
        // marks the air health entry, and so would 2 or -1.
        int pageSetting = appHomePagePresenter.getAppHomePage();
        if (pageSetting == 0) {
            chooseMeasureIv.setVisibility(View.VISIBLE);
            chooseAirhealthIv.setVisibility(View.GONE);
        } else {
            chooseAirhealthIv.setVisibility(View.VISIBLE);
            chooseMeasureIv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initThemeColor() {
        titleBar.initThemeColor(getThemeColor());
        // All four images get the same background color; any new image that needs the tint must be
        // added to this array.
        ImageView[] backIvs = { measureIv, airhealthIv, chooseMeasureIv, chooseAirhealthIv};
        for (ImageView iv : backIvs) {
            iv.setBackgroundColor(getThemeColor());
        }
    }

    @Override
    protected int getResId() {
        return R.layout.system_app_home_page_activity;
    }


    @OnClick(R.id.measureFly)
    public void onClickMeasureFly(View view) {

        // The 0 saved here and the 1 saved below are the values initData tests, so they must stay
        // in step. The visibility checks only skip calls that would change nothing.
        appHomePagePresenter.saveHomePage(0);
        if (chooseMeasureIv.getVisibility()== View.GONE) {
            chooseMeasureIv.setVisibility(View.VISIBLE);
        }
        if (chooseAirhealthIv.getVisibility()== View.VISIBLE) {
            chooseAirhealthIv.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.airhealthFly)
    public void onClickAirhealthFly(View view) {

        appHomePagePresenter.saveHomePage(1);
        if (chooseAirhealthIv.getVisibility() == View.GONE) {
            chooseAirhealthIv.setVisibility(View.VISIBLE);
        }
        if (chooseMeasureIv.getVisibility()== View.VISIBLE) {
            chooseMeasureIv.setVisibility(View.GONE);
        }
    }
}
