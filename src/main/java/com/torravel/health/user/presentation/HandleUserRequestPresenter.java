/*
 * Presenter contract for answering a NoticeModel: initData receives the notice, and the two accept
 * methods answer a user request or a circle-join request with an accept-or-reject flag.
 */
package com.torravel.health.user.presentation;

import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.system.NoticeModel;
import com.torravel.health.user.view.behavior.IHandleUserRequestView;

public interface HandleUserRequestPresenter extends SetViewPresenter<IHandleUserRequestView> {

    void initData(NoticeModel model);

    void acceptUserRequest(NoticeModel model, boolean isAccept);

    void acceptCircleRequest(NoticeModel model,Integer joinCircleId, boolean isAccept);


}
