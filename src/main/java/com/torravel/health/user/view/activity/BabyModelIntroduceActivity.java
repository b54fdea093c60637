/*
 * Shows an introduction screen whose layout and title bar caption both come from the Intent built
 * by createIntent.
 */
package com.torravel.health.user.view.activity;

import android.content.Context;
import android.content.Intent;

import com.torravel.health.base.ui.activity.LoginCheckActivity;

public class BabyModelIntroduceActivity extends LoginCheckActivity {

    String introduceTitle;

    /**
     * The id extra is later returned as the layout resource, so callers must pass a layout ID.
     */
    public static Intent createIntent(Context context, int id, String title) {
        return new Intent(context, BabyModelIntroduceActivity.class).putExtra("key_id", id)
                .putExtra("key_ttle_name", title);
    }


    // The layout resource to show is passed in by the caller
    @Override
    protected int getLayoutId() {
        // A missing extra yields 0 here.
        return getIntent().getIntExtra("key_id", 0);
    }

    @Override
    protected void initViews() {
        // Reads the same "key_ttle_name" key that createIntent writes.
        introduceTitle = getIntent().getStringExtra("key_ttle_name");
        getTitleBar2().setCaption(introduceTitle);

    }

    @Override
    protected void initData() {
        getTitleBar2().setThemeColor(getAppMode());

    }


}
