/*
 * Lets the user set a device management password by typing it twice on a lock keypad. Each
 * completed entry arrives through onInputCompleted. The first entry is held in a field and the
 * second is compared with it. A match stores the password through the presenter, marks the lock as
 * enabled and opens the device locker before closing the screen. Leaving with back marks the lock
 * as disabled.
 */
package com.torravel.health.system.view.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.other.widget.lockpwdview.LockPwdView;
import com.torravel.health.system.presentation.DevicePassWordSetPresenter;
import com.torravel.health.system.presentation.impl.DevicePassWordSetPresenterImpl;

public class DevicePassWordSetActivity extends BaseActivity implements LockPwdView.LockPwdListener {
    DevicePassWordSetPresenter devicePassWordSetPresenter = new DevicePassWordSetPresenterImpl();

    @Bind(R.id.lockPwdView)
    LockPwdView lockPwdView;

    /**
     * Holds the first entry between the two rounds; null means the next entry counts as the first
     * one.
     */
    private String pwd;

    public static Intent getCallIntent(Context context) {
        return new Intent(context, DevicePassWordSetActivity.class);
    }

    @Override
    protected void initData() {
        getTitleBar().setCaptionText("设置管理密码");
        lockPwdView.setLockPwdListener(this);
    }

    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());
        lockPwdView.initThemeColor(getThemeColor());
    }

    @Override
    protected int getResId() {
        return R.layout.system_device_password_set_activity;
    }

    @Override
    public boolean showForgetText() {
        return false;
    }

    @Override
    public void onForgetTextClick() {

    }

    @Override
    public void onInputCompleted(String pwd) {
        // Example: entering 1234 and then 1234 saves the password. Entering 1234 and then 5678
        // resets this field to null, so the user starts over from the first round.
        if (this.pwd == null) {
            this.pwd = pwd;
            lockPwdView.setBottomText("");
            lockPwdView.setTopText("请再次输入");
        } else if (this.pwd.equals(pwd)) {
            Toast.makeText(this, "密码设置成功", Toast.LENGTH_SHORT).show();
            devicePassWordSetPresenter.setLockFlag(true);
            devicePassWordSetPresenter.saveDevicePwd(pwd);
            getDeviceLocker().openLock();
            finish();
        } else {
            this.pwd = null;
            lockPwdView.setTopText("请输入密码");
            lockPwdView.setBottomText("密码不一致，请重新输入");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        devicePassWordSetPresenter.setLockFlag(false);
    }
}
