/*
 * Decides where the launch screen goes next and sends the user there. initData builds an
 * Observable that emits one code from the stored upgrade and login flags, optionally adds a device
 * logo step and a holiday image step, each showing an image and then delaying, and hands the code
 * to navigateSubscriber. That action maps the code to an Intent, doing preference cleanup first
 * when the code is 0, and asks the view to navigate and finish. setView must be called before
 * initData, because both the image steps and the navigation use launcherView.
 */
package com.torravel.health.main.presentation.impl;

import android.content.Intent;
import android.content.SharedPreferences;

import com.torravel.health.domain.base.http.Api;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.main.presentation.LauncherPresenter;
import com.torravel.health.main.view.activity.GuideActivity;
import com.torravel.health.main.view.activity.MainActivity;
import com.torravel.health.main.view.behavior.ILauncherView;
import com.torravel.health.measure.bizcase.BleCase;
import com.torravel.health.measure.model.TorraVelDeviceModel;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * 启动页控制器
 */
public class LauncherPresenterImpl implements LauncherPresenter {

    /**
     * Used only to look up the current device at index 0, whose logo decides whether the
     * manufacturer step runs.
     */
    BleCase bleCase = new BleCase();
    private SpHelper spHelper = SpHelper.getInstance();
    /**
     * Null until setView is called.
     */
    private ILauncherView launcherView;
    @Override
    public void setView(ILauncherView view) {
        this.launcherView=view;
    }

    @Override
    public void initData() {
        LogUtils.log("ANRTEST", "LauncherPresenterImpl--initData--start");
        Observable<Integer> navigateSeq = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // Defaults to 1 (guide page); the upgrade check wins over login, so a user who
                // upgraded and is logged in still gets 0.
                int code = 1;
                //启动页的跳转有3种
                //1.如果更新过版本，先做升级处理
                //2.如果没有更新过，没登录，进入引导页
                //3.否则进入主页
                if (SpHelper.getInstance().isUpgrade()) {
                    code = 0;
                } else if (spHelper.hasLogin()) {
                    code = 2;
                }
                subscriber.onNext(code);
            }
        });

        //当前设备有厂家图片时，先显示厂家图片

        final TorraVelDeviceModel model = bleCase.getCurrentDevice(0);
        // The step runs only when a current device exists and has a non-empty logo; doOnNext shows
        // the logo when the code arrives, then delay holds the code 2000 ms before any later step.
        if (model != null && StringUtils.isNotEmpty(model.getLogo())) {
            navigateSeq = navigateSeq.doOnNext(new Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                    launcherView.showManufactorImage(model.getLogo(),model.getLogoLink());
                }
            }).delay(2000, TimeUnit.MILLISECONDS);
        }


        //显示假期图片
        long start = spHelper.getLong("key_holiday_image_date_start", 0, true);
        long end = spHelper.getLong("key_holiday_image_date_end", 0, true);
        final String imageUrl = spHelper.getString("key_holiday_image_url", null, true);
        // Both bounds default to 0, so with no stored window the check now <= end fails and the
        // holiday step is skipped.
        long now = System.currentTimeMillis();

        //判断现在的时间有没有在设置的假期时间段内
        if (now >= start && now <= end && StringUtils.isNotEmpty(imageUrl)) {
            // If the logo step also applies, the logo shows, 2000 ms later the holiday image
            // shows, and navigation follows 1500 ms after that, 3500 ms in total; an empty link is
            // passed.
            navigateSeq = navigateSeq.doOnNext(new Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                    launcherView.showManufactorImage(imageUrl,"");
                }
            }).delay(1500, TimeUnit.MILLISECONDS);

        }

        // Subscribing starts the chain; with neither image step, navigateSubscriber runs
        // immediately inside this call.
        navigateSeq.subscribe(navigateSubscriber);

        LogUtils.log("ANRTEST", "LauncherPresenterImpl--initData--end");

    }

    Action1<Integer> navigateSubscriber = new Action1<Integer>() {
        @Override
        public void call(Integer code) {
            //type int 0:版本升级 1:进入引导页 2:进入主页面
            Intent intent = null;
            switch (code) {
                case 0:
                    SharedPreferences.Editor editor = spHelper.getPersistentEditor();
                    boolean isDeleteSQL = spHelper.getBoolean("key_is_delete_sql", false, true);
                    int controlVersion = spHelper.getInt("key_control_version", 55, true);
                    // Only users with the delete flag set and control version still 55 take this
                    // path; writing 67 first means it cannot run again on later launches.
                    if (isDeleteSQL && controlVersion == 55) {  //处理过一次数据库的用户，就不再处理
                        editor.putInt("key_control_version", 67);
                        editor.apply();
                        // Keys are read from the live preferences map and removed through the
                        // editor, clearing every entry whose key contains either sync-time prefix.
                        Map<String, ?> all = spHelper.getSharedPreferences().getAll();
                        Set<? extends Map.Entry<String, ?>> entries = all.entrySet();
                        for (Map.Entry<String, ?> entry : entries) {
                            if (entry.getKey().contains("key_sp_last_syn_time_") || entry.getKey().contains("key_sp_previous_time_")) {
                                editor.remove(entry.getKey());
                                editor.apply();//有关记录同步时间和最后一次同步时间戳的所有数据
                            }
                        }
                        intent = GuideActivity.getCallIntent(launcherView.getContext());
                    } else {
                        // Marks the current version as seen and drops the new-version marker
                        // before going to the main page.
                        editor.putString("version_code", Api.APP_VERSION);//保存为最新版本的值
                        editor.remove("new_version");//移除新版本标注
                        editor.apply();
                        intent = MainActivity.getCallIntent(launcherView.getContext()).putExtra("key_is_login", false);
                    }
                    break;
                case 1:
                    intent = GuideActivity.getCallIntent(launcherView.getContext());
                    break;
                case 2:
                    intent = MainActivity.getCallIntent(launcherView.getContext()).putExtra("key_is_login", false);
                    break;
            }
            LogUtils.log("ANRTEST", "LauncherPresenterImpl--navigateSubscriber--end");
            // Any code other than 0, 1 or 2 leaves intent null, so launch stops with an exception
            // instead of navigating.
            if (intent == null) {
                throw new RuntimeException("LauncherActivity中，非法参数，不知如何跳转");
            }
            launcherView.navigateAndFinish(intent);
        }
    };

}
