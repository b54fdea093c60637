/*
 * Shows a static Wi-Fi troubleshooting page from a layout, themed like the other screens, with a
 * fixed caption in the title bar.
 */
package com.torravel.health.measure.nativeview.activity;

import android.content.Intent;
import android.view.View;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;

public class WifiProblemanalysisActivity extends BaseActivity {
    @Override
    protected int getResId() {
        return R.layout.wifi_problem_analysis_activity;
    }

    @Override
    protected void initData() {
        super.initData();

        // The title bar's back action opens PairNetWifiActivity and finishes this screen, instead
        // of only returning to whatever launched it.
        getTitleBar().setBackClickAction(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(WifiProblemanalysisActivity.this,PairNetWifiActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void initThemeColor() {
        super.initThemeColor();
        getTitleBar().initThemeColor(getThemeColor());
        getTitleBar().setCaptionText("问题排查");
        getTitleBar().getBottomLineView().setVisibility(View.VISIBLE);
    }
}
