/*
 * Navigation and title-bar view that displays a list of CircleModel entries through rendCircle,
 * with one key constant.
 */
package com.torravel.health.airhealth.view.behavior;

import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.base.Presenter;
import com.torravel.health.base.view.behavior.INavigateView;

import java.util.List;

public interface IFriendAttentionCircleView extends INavigateView,Presenter.TitleBarView {
    String KEY_FRIEND_ATTENTION_CIRCLE = "key_friend_attention_circle";

    void rendCircle(List<CircleModel> list);
}
