/*
 * Splash screen that hands startup decisions to a LauncherPresenter and moves on to whatever
 * intent arrives through navigateAndFinish. It can also show a holiday image, or a manufacturer
 * image whose tap opens a link. If the user taps that link, hasLogoAndClick delays navigation: the
 * target intent is parked in logoClickIntent and launched in onResume when the user comes back.
 * Launch extras are copied onto the next screen's intent, and the back key does nothing.
 */
package com.torravel.health.main.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.base.BaseApplication;
import com.torravel.health.base.view.activity.NotNeedLoginActivity;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.main.presentation.LauncherPresenter;
import com.torravel.health.main.presentation.impl.LauncherPresenterImpl;
import com.torravel.health.main.view.behavior.ILauncherView;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.wristband.service.InterceptService;
import com.torravel.health.wristband.service.NotificationCollectorMonitorService;
import com.torravel.health.wristband.util.BackgroundUtil;

public class LauncherActivity extends NotNeedLoginActivity implements ILauncherView {

    @Bind(R.id.imageView)
    ImageView imageView;

    LauncherPresenter launcherPresenter = new LauncherPresenterImpl();
    private Intent logoClickIntent;
    private boolean hasLogoAndClick;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isTaskRoot = isTaskRoot();

        // An instance that is not the first activity of its task logs and closes itself right
        // away.
        if (!isTaskRoot){

            LogUtils.saveBleLog("LauncherActivity","taskRoot:" + isTaskRoot);
            finish();
        }
    }

    @Override
    protected void initData() {
        // Background services start only after the SDK has been initialized and while the app is
        // in the foreground. Any exception from the check or the start is printed and startup
        // continues.
        if (BaseApplication.hasInitSDK){
            try {
                if (!BackgroundUtil.isBackground(this)) {
                    startService(new Intent(this, InterceptService.class));
                    startService(new Intent(this, NotificationCollectorMonitorService.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The view is set before initData so callbacks triggered during initialization have a
        // target.
        launcherPresenter.setView(this);
        launcherPresenter.initData();

    }

    @Override
    protected int getResId() {
        return R.layout.launcher_activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return from the opened link, a parked intent is launched now. If no navigation was
        // requested yet, the flag is cleared so the next navigateAndFinish call goes straight
        // through.
        if (logoClickIntent != null && hasLogoAndClick) {
            doNavigateIntent(logoClickIntent);
        } else if (hasLogoAndClick) {
            hasLogoAndClick = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void navigateAndFinish(Intent intent) {

        // Example: the user taps the logo, the link opens and hasLogoAndClick becomes true. A
        // navigation request then arrives here and is only stored, and onResume performs it later.
        if (!hasLogoAndClick) {
            doNavigateIntent(intent);
        } else {
            logoClickIntent = intent;
        }
    }

    private void doNavigateIntent(Intent intent) {
        // Copies this activity's launch extras onto the target, so data sent to the launcher
        // reaches the next screen.
        intent.putExtras(this.getIntent());
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        //back键无效
    }

    @Override
    public void showHolidayImage(final String adUrl) {
        // runOnUiThread lets these callbacks be called from any thread while imageView is touched
        // only on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageUtils.displayImage(adUrl, imageView);
            }
        });
    }

    @Override
    public void showManufactorImage(final String imgUrl, final String logoLink) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageUtils.displayImage(imgUrl, imageView);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty or null link makes the tap do nothing. The flag is set only
                        // after the viewer activity has actually started.
                        if (!TextUtils.isEmpty(logoLink)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(logoLink));
                            try {
                                startActivity(intent);
                                hasLogoAndClick = true;
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });

    }

}
