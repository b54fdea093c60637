/*
 * Screen that shows the food health grade layout, sets its title bar text and colors the bar by
 * app mode; other screens open it through createIntent.
 */
package com.torravel.health.dietexercise.view.activity;

import android.content.Context;
import android.content.Intent;

import com.torravel.health.base.ui.activity.BaseActivity;
import com.dravanex.health.R;

public class FoodHealthGradeActivity extends BaseActivity {
    /**
     * Builds an explicit intent with no extras; the caller must start it.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, FoodHealthGradeActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.food_grade_activity;
    }

    @Override
    protected void initViews() {
        getTitleBar2().setTitle("食物健康等级");
    }

    @Override
    protected void initData() {
        // The title bar colors follow the app mode value that the base activity supplies.
        getTitleBar2().setThemeColor(getAppMode());
    }
}
