/*
 * Settings screen that opens the settings sub-screens, toggles the weight unit and a personal
 * flag, and re-links a QQ account. The layout comes from getResId, and the generated binder fills
 * the fields and routes clicks. A SystemPresenter loads data and makes the QQ calls, calling back
 * through ISystemView.showNewVersion. The two switch listeners write straight to SpHelper's
 * editors, and the weight unit change also sends a local broadcast. The presenter receives this
 * activity as its view in initData and is destroyed in onDestroy.
 */
package com.torravel.health.system.view.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.measure.view.activity.NewMyDeviceActivity;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.other.widget.dialog.MessageDialog;
import com.torravel.health.other.widget.qqauthorised.QQAuthorised;
import com.torravel.health.other.widget.switchbutton.SwitchButton;
import com.torravel.health.other.widget.titlebar.TitleBar;
import com.torravel.health.system.presentation.SystemPresenter;
import com.torravel.health.system.presentation.impl.SystemPresenterImpl;
import com.torravel.health.system.view.activity.AboutActivity;
import com.torravel.health.system.view.activity.AppHomePageActivity;
import com.torravel.health.system.view.activity.DevicePassWordActivity;
import com.torravel.health.system.view.activity.KeepSetActivity;
import com.torravel.health.system.view.activity.UserGuideActivity;
import com.torravel.health.system.view.activity.VoiceSetActivity;
import com.torravel.health.system.view.activity.WeighRemindActivity;
import com.torravel.health.system.view.behavior.ISystemView;
import com.torravel.health.user.model.QQInfoModel;
import com.torravel.health.user.view.activity.AccountManagerActivity;

public class SystemSetActivity extends BaseActivity implements ISystemView {
    @Bind(R.id.titleBar)
    TitleBar titleBar;
    @Bind(R.id.newVersionIv)
    ImageView newVersionIv;
    @Bind(R.id.pushSwitchBtn)
    SwitchButton pushMsgSwitchBtn;
    @Bind(R.id.weightUnitSwitchBtn)
    SwitchButton weightUnitSwitchBtn;
    @Bind(R.id.personalSwitchBtn)
    SwitchButton personalSwitchBtn;
    /**
     * The presenter exists from construction but only gets this activity as its view in initData.
     */
    SystemPresenter systemPresenter = new SystemPresenterImpl();
    /**
     * The same SpHelper is used both to read the initial switch states and to write their changes.
     */
    SpHelper spHelper = SpHelper.getInstance();

    @Override
    protected void initData() {
        titleBar.setCaptionText("设置");
        // The view is attached before initData, so any callback the presenter makes while loading
        // has a target.
        systemPresenter.setView(this);
        systemPresenter.initData();
        // The switch positions are restored from stored preferences, with checked meaning isJin
        // for the weight unit.
        weightUnitSwitchBtn.setChecked(spHelper.isJin());
        personalSwitchBtn.setChecked(spHelper.isOpenPersonal());

    }

    @Override
    protected void initThemeColor() {
        titleBar.initThemeColor(getThemeColor());
        pushMsgSwitchBtn.setThemeColor(getThemeColor());

        weightUnitSwitchBtn.setThemeColor(getThemeColor());
        // Turning the switch on writes 1 under weight_unit in the persistent editor and turning it
        // off writes 0. A local action_weight_unit_change broadcast follows either way.
        weightUnitSwitchBtn.setChangeListener(new SwitchButton.ChangeStateListener() {
            @Override
            public void onChangeState(boolean isOpen) {
                SharedPreferences.Editor editor = spHelper.getPersistentEditor();
                editor.putInt("weight_unit", isOpen ? 1 : 0);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so receivers of the broadcast that read these preferences already
                // see the new value.
                editor.apply();
                // LocalBroadcastManager delivers only to receivers registered in this app's
                // process.
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                        new Intent("action_weight_unit_change"));
            }
        });

        personalSwitchBtn.setThemeColor(getThemeColor());
        personalSwitchBtn.setChangeListener(new SwitchButton.ChangeStateListener() {
            @Override
            public void onChangeState(boolean isOpen) {
                // Unlike the weight unit, this flag goes to the config editor as a boolean, and no
                // broadcast is sent.
                SharedPreferences.Editor editor = spHelper.getConfigEditor();
                editor.putBoolean("sp_key_personal", isOpen);
                editor.apply();
            }
        });
    }

    @Override
    protected int getResId() {
        return R.layout.system_fragment;
    }

    @OnClick(R.id.l_device)
    public void onClickDevice() {
        // NewMyDeviceActivity exposes its intent factory through a Kotlin companion object, hence
        // the Companion access.
        startActivity(NewMyDeviceActivity.Companion.getCallIntent(this));
    }

    @OnClick(R.id.l_qq_set)
    public void onClickSynQQ() {
        // The stored token is reused only when isQQTokenTimeAfterValue is true and the token is
        // non-empty. Otherwise the user is asked to authorise QQ again.
        final QQInfoModel qqInfoModel = new QQInfoModel(spHelper);
        if (qqInfoModel.isQQTokenTimeAfterValue() && !StringUtils.isEmpty(qqInfoModel.token)) {
            systemPresenter.getUerInfo(qqInfoModel, this);
        } else {
            new MessageDialog.Builder().setMessage("您的QQ登入账号已失效，是否需要重新授权")
                    .setContext(this).setDialogButtonClickListener(new BaseDialog.DefaultDialogButtonClickListener() {
                @Override
                public void onConfirmClick() {
                    new QQAuthorised(SystemSetActivity.this).setListener(new QQAuthorised.QQAuthorisedListener() {
                        @Override
                        public void authorised(String[] values) {
                            // The callback array is read by position: 0 is the open id, 1 the
                            // token and 2 the expiry time, so it must hold at least three entries.
                            // The freshly authorised model goes to handleQQHealth, not to
                            // getUerInfo.
                            QQInfoModel qqInfoModel = new QQInfoModel();
                            qqInfoModel.openId = values[0];
                            qqInfoModel.token = values[1];
                            qqInfoModel.overTime = values[2];
                            systemPresenter.handleQQHealth(qqInfoModel, SystemSetActivity.this);
                        }
                    });
                }
            }).build().show();
        }
    }

    @OnClick(R.id.keepFly)
    public void onClickKeepFly() {
        Intent intent = new Intent(this, KeepSetActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.accountManagerTv)
    public void onClickAccountManger() {
        startActivity(new Intent(this, AccountManagerActivity.class));
    }

    @OnClick(R.id.l_guide)
    public void onClickGuide() {
        startActivity(UserGuideActivity.getCallIntent(this));
    }

    @OnClick(R.id.l_about)
    public void onClickAbout() {
        startActivity(AboutActivity.getCallIntent(this));
    }

    @OnClick(R.id.l_clock)
    public void onClickClock() {
        startActivity(WeighRemindActivity.getCallIntent(this));
    }

    @OnClick(R.id.l_devicepsw)
    public void onClickDevicePwd() {
        startActivity(DevicePassWordActivity.getCallIntent(this));
    }

    @OnClick(R.id.receivePushMessageFly)
    public void onClickOpenPushMsg() {
    }

    @OnClick(R.id.setAppHomePageFly)
    public void onClickSetAppHomePage() {
        startActivity(AppHomePageActivity.getCallIntent(this));
    }

    @OnClick(R.id.l_voice_set)
    public void onClickVoice(){
        startActivity(VoiceSetActivity.getCallIntent(this));
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class has finished its own teardown.
        systemPresenter.destroy();
    }

    @Override
    public void showNewVersion() {
        // The presenter calls this through ISystemView. This class never hides the indicator
        // again.
        newVersionIv.setVisibility(View.VISIBLE);
    }
}
