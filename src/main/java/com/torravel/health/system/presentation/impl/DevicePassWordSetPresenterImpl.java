package com.torravel.health.system.presentation.impl;

import android.content.SharedPreferences;

import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.system.presentation.DevicePassWordSetPresenter;

/**
 * Writes the lock flag and the password under the keys DeviceLocker ("lock_flag") and
 * DeviceLockActivity ("lock_pwd") read. A null password removes it.
 */
public class DevicePassWordSetPresenterImpl implements DevicePassWordSetPresenter {
    SpHelper spHelper = SpHelper.getInstance();

    @Override
    public void setLockFlag(boolean lockFlag) {
        SharedPreferences.Editor editor = spHelper.getConfigEditor();
        editor.putBoolean("lock_flag", lockFlag);
        editor.commit();
    }

    @Override
    public void saveDevicePwd(String pwd) {
        SharedPreferences.Editor editor = spHelper.getConfigEditor();
        if (pwd == null) {
            editor.remove("lock_pwd");
        } else {
            editor.putString("lock_pwd", pwd);
        }
        editor.commit();
    }
}
