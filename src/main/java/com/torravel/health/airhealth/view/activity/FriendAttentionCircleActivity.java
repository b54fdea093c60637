/*
 * Shows the circles that a given user follows as a three-column grid. getCallIntent packs the user
 * into the intent, and initData reads it back, sets up the grid and asks the presenter for that
 * user's circles by serverId. The presenter answers through rendCircle, which stores the list and
 * passes it to showCircle. showCircle either fills the grid or shows the empty-state text.
 */
package com.torravel.health.airhealth.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.airhealth.presentation.FriendAttentionCirclePresenter;
import com.torravel.health.airhealth.presentation.impl.FriendAttentionCirclePresenterImpl;
import com.torravel.health.airhealth.view.adapter.AttentionCircleAdapter;
import com.torravel.health.airhealth.view.behavior.IFriendAttentionCircleView;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.recyclerview.divider.SpaceDivider;
import com.torravel.health.other.widget.recyclerview.layoutmanager.ExtendGridLayoutManager;
import com.torravel.health.user.model.UserModel;

import java.util.List;

public class FriendAttentionCircleActivity extends BaseActivity implements IFriendAttentionCircleView {

    @Bind(R.id.circleGv)
    RecyclerView circleRv;
    @Bind(R.id.noAddCircleTv)
    TextView noAddCircleTv;
    FriendAttentionCirclePresenter friendAttentionCirclePresenter = new FriendAttentionCirclePresenterImpl();
    AttentionCircleAdapter attentionCircleAdapter;
    List<CircleModel> circles;
    UserModel userModel;

    /**
     * The extra key must match the one initData reads back with getParcelableExtra.
     */
    public static Intent getCallIntent(Context ctx, UserModel userModel) {
        return new Intent(ctx, FriendAttentionCircleActivity.class).putExtra("key_friend_attention_circle", userModel);
    }

    @Override
    protected void initData() {
        getTitleBar().setCaptionText("关注的圈子");
        userModel = getIntent().getParcelableExtra("key_friend_attention_circle");
        circleRv.setLayoutManager(new ExtendGridLayoutManager(this, 3));
        circleRv.addItemDecoration(new SpaceDivider(UIUtils.dpToPx(5), UIUtils.dpToPx(5)));
        attentionCircleAdapter = new AttentionCircleAdapter();
        // The view is registered before the request, so the presenter has a target for its
        // rendCircle callback.
        friendAttentionCirclePresenter.setView(this);
        // A user must have been passed through getCallIntent, or reading serverId fails on null.
        friendAttentionCirclePresenter.getAttentionList(userModel.serverId);
    }


    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());
    }

    @Override
    public void rendCircle(List<CircleModel> circleModels) {
        this.circles = circleModels;
        showCircle(circles);
    }


    @Override
    protected int getResId() {
        return R.layout.friend_attention_circle_activity;
    }

    public void showCircle(List<CircleModel> models) {
        // An empty list only reveals noAddCircleTv. The adapter is never attached in that case, so
        // the grid stays without items.
        if(models.size()==0){
            noAddCircleTv.setVisibility(View.VISIBLE);
        }else{
            attentionCircleAdapter.setModels(models);
            circleRv.setAdapter(attentionCircleAdapter);
        }
    }


}
