/*
 * Manages the QQ health link: unbinding the account, pushing measured data once and turning
 * automatic sync on or off. Each action runs a QQHealthCase observable and reports through toasts.
 * Unbinding also closes the screen, and the auto-sync choice is saved in the config preferences
 * only after the server call completes. The subscribers are raw DefaultSubscriber types that
 * ignore emitted values, so only completion or error matters.
 */
package com.torravel.health.system.presentation.impl;

import android.content.SharedPreferences;

import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.system.bizcase.QQHealthCase;
import com.torravel.health.system.presentation.SynchronousQQPresenter;
import com.torravel.health.system.view.behavior.ISynchronousQQView;
import com.torravel.health.user.model.QQInfoModel;

public class SynchronousQQPresenterImpl implements SynchronousQQPresenter {
    ISynchronousQQView synchronousQQView;
    QQHealthCase qqHealthCase = new QQHealthCase();

    SpHelper spHelper = SpHelper.getInstance();

    @Override
    public void setView(ISynchronousQQView view) {
        this.synchronousQQView = view;
    }

    @Override
    public void unBindQQ(int infoType, QQInfoModel qqInfoModel) {
        qqHealthCase.unBindQQ(infoType, qqInfoModel).subscribe(new DefaultSubscriber() {
            @Override
            public void onCompleted() {
                // Completion, not a value, means the unbind succeeded, so the toast and finish run
                // only on a clean end.
                ToastMaker.show(synchronousQQView.getContext(), "解除绑定成功");
                synchronousQQView.finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Any error shows its message and the screen stays open.
                ToastMaker.show(synchronousQQView.getContext(), e.getMessage());
            }
        });
    }

    @Override
    public void synMeasuredDataToQQHealth(QQInfoModel qqInfoModel) {
        qqHealthCase.synDataToQQHealth(qqInfoModel).subscribe(new DefaultSubscriber() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                // Success toast for a one-time upload of measured data.
                ToastMaker.show(synchronousQQView.getContext(), "数据同步成功");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastMaker.show(synchronousQQView.getContext(), e.getMessage());
            }
        });
    }

    @Override
    public void autoSyncQQHealth(final int autoFlag) {
        qqHealthCase.autoSyncQQHealth(autoFlag).subscribe(new DefaultSubscriber() {
            @Override
            public void onCompleted() {
                // Only 1 counts as on; any other value shows the "auto sync turned off" toast.
                if (autoFlag == 1) {
                    ToastMaker.show(synchronousQQView.getContext(), "开启了qq健康数据自动同步");
                } else {
                    ToastMaker.show(synchronousQQView.getContext(), "关闭了qq健康数据自动同步");
                }
                // The flag is saved only on completion, so a failed call leaves the stored choice
                // as it was; apply writes asynchronously.
                SharedPreferences.Editor editor = spHelper.getConfigEditor();
                editor.putInt("auto_sync_qq_flag", autoFlag);
                editor.apply();
            }

            @Override
            public void onError(Throwable e) {
                // super.onError is not called here, so the toast is the only error handling.
                ToastMaker.show(synchronousQQView.getContext(), e.getMessage());
            }
        });

    }
}
