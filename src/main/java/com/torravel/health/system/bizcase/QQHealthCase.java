/*
 * Wraps QQ Health account calls from the user repository in prepareThread: dropping the bound
 * account, pushing data, and setting automatic sync. The raw Observables are returned untyped, so
 * subscribers receive the repository's reply objects as they are.
 */
package com.torravel.health.system.bizcase;

import com.torravel.health.domain.base.bizcase.BizCase;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.domain.user.repository.UserRepository;
import com.torravel.health.domain.user.repository.impl.UserRepositoryImpl;
import com.torravel.health.user.model.QQInfoModel;

import rx.Observable;
import rx.functions.Action0;

public class QQHealthCase extends BizCase {
    UserRepository userRepository = new UserRepositoryImpl();

    SpHelper spHelper = SpHelper.getInstance();

    public Observable unBindQQ(int serverUserId, QQInfoModel qqInfoModel) {
        // A fresh QQInfoModel is saved over the stored QQ info only after the server call
        // completes, so an error leaves the local binding untouched.
        return prepareThread(userRepository.bindQQ(serverUserId, qqInfoModel.openId)
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        QQInfoModel qqInfoModel = new QQInfoModel();
                        qqInfoModel.saveToSp(spHelper);
                    }
                }));
    }

    public Observable synDataToQQHealth(QQInfoModel qqInfoModel){
        // Passes the model's openId and token together with a fixed app id.
        return prepareThread(userRepository.synDataToQQHealth(qqInfoModel.openId,qqInfoModel.token, "YOUR_QQ_APP_ID"));
    }

    public Observable autoSyncQQHealth(int syncFlag){
        return prepareThread(userRepository.autoSyncQQHealth(syncFlag));
    }
}
