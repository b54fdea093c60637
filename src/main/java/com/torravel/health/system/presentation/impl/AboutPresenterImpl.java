/*
 * Drives the About screen. It shows a new-version mark in two cases: when a stored flag is already
 * set, and when a local "action_new_version" broadcast arrives while the screen is registered.
 * checkVersion asks the version use case and opens the upgrade screen with the returned data.
 * setView must run first, because initData, destroy and every callback read the view's context,
 * and destroy must follow initData to undo the receiver registration.
 */
package com.torravel.health.system.presentation.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.domain.base.exception.BizErrorException;
import com.torravel.health.domain.base.exception.MyNetworkException;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.main.model.VersionData;
import com.torravel.health.main.view.activity.UpgradeActivity;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.system.bizcase.NewVersionCase;
import com.torravel.health.system.presentation.AboutPresenter;
import com.torravel.health.system.view.behavior.IAboutView;

/**
 * Acts as its own BroadcastReceiver, so the presenter instance itself is what gets registered and
 * unregistered.
 */
public class AboutPresenterImpl extends BroadcastReceiver implements AboutPresenter{
    IAboutView aboutView;
    SpHelper spHelper = SpHelper.getInstance();
    NewVersionCase newVersionCase = new NewVersionCase();

    @Override
    public void initData() {
        // Covers updates found before this screen opened; the flag is read with default false.
        if (spHelper.getBoolean("new_version", false, true)) {
            aboutView.showNewVersion();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_new_version");
        // Registered with LocalBroadcastManager, so only broadcasts sent through the same
        // in-process manager reach onReceive.
        LocalBroadcastManager.getInstance(aboutView.getContext()).registerReceiver(this, intentFilter);
    }

    @Override
    public void destroy() {
        // Pairs with the registration in initData; unregistering the same instance stops onReceive
        // from touching a destroyed view.
        LocalBroadcastManager.getInstance(aboutView.getContext()).unregisterReceiver(this);
    }

    @Override
    public void setView(IAboutView view) {
        this.aboutView = view;
    }

    @Override
    public void resume() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast matching the filter means an update exists, so the mark is shown without
        // inspecting the intent.
        aboutView.showNewVersion();
    }

    @Override
    public void checkVersion() {
        newVersionCase.checkVersion()
                .subscribe(new DefaultSubscriber<VersionData>() {
                    @Override
                    public void onNext(VersionData versionData) {
                        // A null emission opens nothing; only real version data starts the upgrade
                        // screen.
                        if (versionData != null){
                            aboutView.getContext().startActivity(UpgradeActivity.getCallIntent(aboutView.getContext(),versionData));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A business error is taken as no newer version and shows a toast saying
                        // the app is already up to date; a network error shows its own message,
                        // and any other error gets only the base handling.
                        if (e instanceof BizErrorException){
                            ToastMaker.show(aboutView.getContext(),"当前已经是最新版本");
                        }else if (e instanceof MyNetworkException){
                            ToastMaker.show(aboutView.getContext(),e.getMessage());
                        }

                    }
                });
    }

    @Override
    public void pause() {

    }
}
