/*
 * Shows a static notice screen. initData only sets the title caption, the title bar takes the
 * theme color, and all content comes from the internet_notice_activity layout.
 */
package com.torravel.health.airhealth.view.activity;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;

public class InternetNoticeActivity extends BaseActivity{

    @Override
    protected void initData() {
        getTitleBar().setCaptionText("须知声明");
    }

    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());


    }

    @Override
    protected int getResId() {
        return R.layout.internet_notice_activity;
    }

}
