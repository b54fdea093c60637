/*
 * Navigation and data-loading view with two keys, one for a circle and one for a circle member. It
 * also has a callback for a successful friend invitation.
 */
package com.torravel.health.airhealth.view.behavior;

import com.torravel.health.base.view.behavior.ILoadDataView;
import com.torravel.health.base.view.behavior.INavigateView;

public interface SelfCircleInviteFriendView extends INavigateView, ILoadDataView {
    String KEY_SELF_CIRCLE_INVITE_CIRCLE = "key_self_circle_invite_circle";
    String KEY_SELF_CIRCLE_INVITE_CIRCLE_MEMBER = "key_self_circle_invite_circle_member";

    void sendInviteFriendSuccessBack();
}
