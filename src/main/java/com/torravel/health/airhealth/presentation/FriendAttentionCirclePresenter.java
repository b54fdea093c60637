/*
 * Friend attention-circle presenter. getAttentionList loads the attention list for the given user
 * id into IFriendAttentionCircleView.
 */
package com.torravel.health.airhealth.presentation;

import com.torravel.health.airhealth.view.behavior.IFriendAttentionCircleView;
import com.torravel.health.base.presentation.SetViewPresenter;

public interface FriendAttentionCirclePresenter extends SetViewPresenter<IFriendAttentionCircleView> {

    void getAttentionList(long attetionUser);
}
