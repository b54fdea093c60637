/*
 * Screen for choosing circle members to invite: getCallIntent packs a circle and its member groups
 * into an Intent, and initData unpacks them into an expandable list adapter with every group
 * opened. The invite button passes the chosen members to the presenter, which reports back through
 * the view callbacks, toggling the button during loading and closing the screen once the invite is
 * sent.
 */
package com.torravel.health.airhealth.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.Button;
import android.widget.ExpandableListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.airhealth.model.CircleMemberGroupModel;
import com.torravel.health.airhealth.model.CircleMemberModel;
import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.airhealth.presentation.SelfCircleInvitePresenter;
import com.torravel.health.airhealth.presentation.impl.SelfCircleInvitePresenterImpl;
import com.torravel.health.airhealth.view.adapter.RemindOrInviteFriendAdapter;
import com.torravel.health.airhealth.view.behavior.SelfCircleInviteFriendView;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.domain.other.drawable.GradientDrawableUtils;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.other.toast.ToastMaker;

import java.util.ArrayList;
import java.util.List;

public class SelfCircleInviteFriendActivity extends BaseActivity implements SelfCircleInviteFriendView {

    @Bind(R.id.inviteEl)
    ExpandableListView inviteEl;
    @Bind(R.id.inviteBtn)
    Button btn;
    SelfCircleInvitePresenter presenter =new SelfCircleInvitePresenterImpl();
    RemindOrInviteFriendAdapter adapter;
    CircleModel circleModel;
    List<CircleMemberGroupModel> circleMemberGroupModels;
    /**
     * Callers must pass an ArrayList whose elements are Parcelable, since the list is cast before
     * being stored; the extra keys must match those read in initData.
     */
    public static Intent getCallIntent(Context context,CircleModel circleModel,List<CircleMemberGroupModel> circleMemberGroupModelList){
        Intent intent=new Intent(context,SelfCircleInviteFriendActivity.class);
        intent.putExtra("key_self_circle_invite_circle",circleModel);
        intent.putParcelableArrayListExtra("key_self_circle_invite_circle_member", (ArrayList<? extends Parcelable>) circleMemberGroupModelList);
        return intent;
    }

    @Override
    protected int getResId() {
        return R.layout.air_invite_friend_fragment;
    }

    @Override
    protected void initData() {
        getTitleBar().setCaptionText("邀请好友").initThemeColor(getThemeColor());
        // Reads back the extras written by getCallIntent; the member list is handed directly to
        // the adapter.
        circleModel=getIntent().getParcelableExtra("key_self_circle_invite_circle");
        circleMemberGroupModels=getIntent().getParcelableArrayListExtra("key_self_circle_invite_circle_member");
        adapter=new RemindOrInviteFriendAdapter(this,circleMemberGroupModels,inviteEl);
        inviteEl.setAdapter(adapter);
        // Expands every group so all members are visible without tapping the group headers.
        for(int i=0;i<adapter.getGroupCount();i++){
            inviteEl.expandGroup(i);
        }
        // Registers this activity as the presenter's view so its loading and success callbacks
        // reach this screen.
        presenter.setView(this);
        LogUtils.log("hdr","drawable.class:",btn.getBackground().getClass());
    }



    @Override
    protected void initThemeColor() {
        // Replaces the button background with a gradient built from the theme colour.
        btn.setBackground(GradientDrawableUtils.getDrawable(getThemeColor()));
    }

    @OnClick(R.id.inviteBtn)
    public void onInviteFriendClick(){
        List<CircleMemberModel> choseMemberList=adapter.getChoseMemberList();
        // A null or empty selection only shows a toast, and no request is sent.
        if(choseMemberList==null||choseMemberList.size()==0){
            ToastMaker.show(this,"请选择需要邀请的好友");
        }else {
            presenter.sendInviteFriend(choseMemberList,circleModel);
        }
    }
    @Override
    public void sendInviteFriendSuccessBack() {
        ToastMaker.show(this,"邀请发送成功");
        // Closes the screen once the success toast is shown.
        this.finish();
    }

    @Override
    public void showLoading() {
        // Disabling the button while a request runs stops the user from sending the same invite
        // again.
        btn.setEnabled(false);
    }

    @Override
    public void hideLoading() {
        btn.setEnabled(true);
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }
}
