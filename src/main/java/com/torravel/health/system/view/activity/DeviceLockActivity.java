/*
 * Full-screen lock that asks for the device password. LockPwdView reports each completed entry,
 * which is checked against the stored lock_pwd value. A match closes this screen and unlocks the
 * shared DeviceLocker; a miss shows a toast. The forget link offers to log out by sending a local
 * broadcast, and back presses are swallowed so the lock cannot simply be dismissed.
 */
package com.torravel.health.system.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.base.BaseApplication;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.other.widget.dialog.MessageDialog;
import com.torravel.health.other.widget.lockpwdview.LockPwdView;
import com.torravel.health.system.view.receiver.DeviceLocker;

public class DeviceLockActivity extends Activity implements LockPwdView.LockPwdListener {
    @Bind(R.id.lockPwdView)
    LockPwdView lockpwdView;
    int themeColor;
    DeviceLocker deviceLocker;
    SpHelper spHelper= SpHelper.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_lock_activity);
        ButterKnife.bind(this);
        // The theme color and the locker come from the application object, since this activity
        // extends the plain Activity rather than the app's base screen.
        themeColor = ((BaseApplication)getApplication()).getThemeColor();
        deviceLocker= ((BaseApplication) getApplication()).getDeviceLocker();
        initData();
        initThemeColor();
    }

    @Override
    public boolean showForgetText() {
        return true;
    }

    protected void initData() {
        lockpwdView.setLockPwdListener(this);
    }


    protected void initThemeColor() {
        lockpwdView.initThemeColor(themeColor);
    }

    @Override
    public void onInputCompleted(String pwd) {
        String truePwd = spHelper.getString("lock_pwd", null);
        // With no stored password, any input unlocks; otherwise the entry must match it exactly.
        if(truePwd==null||pwd.equals(truePwd)) {
            finish();
            deviceLocker.unLock();
        }else{
            ToastMaker.show(this,"您输入的密码有误，请重新输入！");
        }
    }


    @Override
    public void onForgetTextClick() {
        new MessageDialog.Builder()
                .setMessage("您确定注销用户并重新登录？")
                .setDialogButtonClickListener(new BaseDialog.DefaultDialogButtonClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // Only the intent is sent here. Whatever logs the user out must be
                        // registered for action_user_logout with the same LocalBroadcastManager.
                        LocalBroadcastManager.getInstance(lockpwdView.getContext()).sendBroadcast(new Intent("action_user_logout"));
                    }
                })
                .setContext(this)
                .build().show();
    }


    @Override
    public void onBackPressed() {
    }
}
