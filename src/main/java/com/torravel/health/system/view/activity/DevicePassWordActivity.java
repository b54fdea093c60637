/*
 * Shows whether a device password is on, using a switch. The presenter loads the current state on
 * every resume, and render sets the switch from it. Turning the switch on opens the password
 * setting screen. Turning it off closes the lock, clears the lock flag and saves a null password
 * through a second presenter.
 */
package com.torravel.health.system.view.activity;

import android.content.Context;
import android.content.Intent;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.other.widget.switchbutton.SwitchButton;
import com.torravel.health.system.model.DevicePassWordDataModel;
import com.torravel.health.system.presentation.DevicePassWordPresenter;
import com.torravel.health.system.presentation.DevicePassWordSetPresenter;
import com.torravel.health.system.presentation.impl.DevicePassWordPresenterImpl;
import com.torravel.health.system.presentation.impl.DevicePassWordSetPresenterImpl;
import com.torravel.health.system.view.behavior.IDevicePassWordView;

/**
 * 设备密码，是否有密码
 */
public class DevicePassWordActivity extends BaseActivity implements IDevicePassWordView,SwitchButton.ChangeStateListener {

    @Bind(R.id.switchButton)
    SwitchButton switchBtn;
    DevicePassWordPresenter devicePassWordPresenter=new DevicePassWordPresenterImpl();
    DevicePassWordSetPresenter devicePassWordSetPresenter=new DevicePassWordSetPresenterImpl();
    boolean flag;

    @Override
    protected int getResId() {
        return R.layout.system_device_password_activity;
    }

    public static Intent getCallIntent(Context context ) {
        return new Intent(context,DevicePassWordActivity.class);
    }

    @Override
    protected void initData() {
        getTitleBar().setCaptionText("设备密码");
        switchBtn.setChangeListener(this);
        // Only the view is attached here. Loading happens in onResume, so the switch is refreshed
        // on return from the setting screen.
        devicePassWordPresenter.setView(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        devicePassWordPresenter.initData();
    }

    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());
        switchBtn.setThemeColor(getThemeColor());
    }

    @Override
    public void onChangeState(boolean isChecked) {
        if(isChecked){
            // Nothing is saved here; turning the lock on is left to the setting screen.
            startActivity(DevicePassWordSetActivity.getCallIntent(this));
        }else{
            getDeviceLocker().closeLock();
            devicePassWordSetPresenter.setLockFlag(false);
            devicePassWordSetPresenter.saveDevicePwd(null);
        }
    }

    @Override
    public void render(DevicePassWordDataModel devicePassWordDataModel) {

        // flag keeps the last loaded state, the same value the switch is set to.
        flag=devicePassWordDataModel.checkState;
        switchBtn.setChecked(devicePassWordDataModel.checkState);

    }
}
