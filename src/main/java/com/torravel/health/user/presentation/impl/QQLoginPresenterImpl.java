/*
 * Binds a third-party login to a phone number. BindAccount sends only the phone, with the other
 * arguments null, and treats a success status as bound. forceBindAccount sends the phone with a
 * force flag and treats a coercive flag of 1 as bound; otherwise it passes the message and flag to
 * the view. Both bound paths notify the view, store the phone on the master user's account in
 * UserDao and reload the master user.
 */
package com.torravel.health.user.presentation.impl;

import com.torravel.health.base.ApiResult;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.ProgressBarSubscriber;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.model.ForceBindBean;
import com.torravel.health.user.presentation.QQLoginPresenter;
import com.torravel.health.user.store.UserDao;
import com.torravel.health.user.store.UserStore;
import com.torravel.health.user.view.behavior.IQQLoginView;

public class QQLoginPresenterImpl implements QQLoginPresenter {

    IQQLoginView qqLoginView;

    UserStore userStore = UserStore.INSTANCE;


    @Override
    public void setView(IQQLoginView view) {
        qqLoginView = view;
    }

    @Override
    public void BindAccount(final String phone) {
        // Only a success status triggers the follow-up; a failed status or an error gets no UI
        // feedback from this subscriber.
        userStore.BindAccount(null, null, null, phone)
                .subscribe(new DefaultSubscriber<ApiResult.Status>() {
                    @Override
                    public void onNext(ApiResult.Status status) {
                        super.onNext(status);
                        if (status.isSuccess()) {
                            onForceBindAccountSuccess(phone);
                        }
                    }
                });
    }

    public void forceBindAccount(final String phone, boolean isForce) {
        // Maps the boolean to the string flag the store takes: true gives "1", false gives "0".
        String mForceFlag = isForce ? "1" : "0";
        userStore.forceBindAccount(null, null, phone, mForceFlag).subscribe(new ProgressBarSubscriber<ForceBindBean>(qqLoginView.getContext()) {
            @Override
            public void onNext(ForceBindBean forceBindBean) {
                super.onNext(forceBindBean);
               // A null response does nothing. For example, a flag of 1 completes the bind, while
               // any other flag such as 0 goes to forceBindState with the server message.
               if(forceBindBean != null && forceBindBean.getCoerciveFlag() == 1){
                   /**
                    * 바인딩 성공 시 계정과 내부 DB를 업데이트합니다.
                    */
                   onForceBindAccountSuccess(phone);
               }else if (forceBindBean != null) {
                   /**
                    * 바인딩되지 않은 경우 인터페이스에서 전달된 메시지로 UI를 업데이트합니다.
                    */
                   qqLoginView.forceBindState(forceBindBean.getMsg(),forceBindBean.getCoerciveFlag(), phone);
               }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
    /**
     * 제 3자 계정을 전화번호에 직접 바인딩 및 강제 바인딩 성공 시 후속 처리
     */
    private void onForceBindAccountSuccess(String phone) {
        //自身回调通知
        qqLoginView.BindAccount(phone);

        //数据库账号更新
        UserDao userDao = UserDao.INSTANCE;
        CurUser curUser = CurUser.INSTANCE;
        // Uses the current master user's server id, and the update runs before initMasterUser
        // reloads that user with the new phone.
        userDao.updateAccount(curUser.getMasterUser().serverId, phone);
        //주 사용자 정보를 다시 불러옵니다.
        CurUser.INSTANCE.initMasterUser();
    }
}
