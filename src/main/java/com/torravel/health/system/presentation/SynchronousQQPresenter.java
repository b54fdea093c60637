package com.torravel.health.system.presentation;

import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.system.view.behavior.ISynchronousQQView;
import com.torravel.health.user.model.QQInfoModel;

/**
 * Syncs measurements to QQ Health, switches the automatic sync and unbinds QQ.
 */
public interface SynchronousQQPresenter extends SetViewPresenter<ISynchronousQQView> {

    void unBindQQ(int infoType, QQInfoModel qqInfoModel);

    void synMeasuredDataToQQHealth(QQInfoModel qqInfoModel);

    void autoSyncQQHealth(int autoFlag);
}
