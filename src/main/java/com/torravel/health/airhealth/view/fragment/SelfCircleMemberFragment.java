/*
 * Shows the members of one health circle in a list and lets the user open, delete or search for
 * them. setCircleModel must be called before the fragment initialises, because initData, onShow
 * and the search click all read circleModel. initData builds the list and its adapter, then
 * registers itself with the presenter. The presenter answers through showMemberListView and
 * deleteMemberSuccessBack, which keep selfCircleMemberModelList and the adapter in step. Item
 * positions from the adapter index into that same list.
 */
package com.torravel.health.airhealth.view.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.airhealth.model.SelfCircleMemberModel;
import com.torravel.health.airhealth.presentation.SelfCircleMemberPresenter;
import com.torravel.health.airhealth.presentation.impl.SelfCircleMemberPresenterImpl;
import com.torravel.health.airhealth.view.activity.SearchMemberActivity;
import com.torravel.health.airhealth.view.adapter.SelfCircleMemberRecycleViewAdapter;
import com.torravel.health.airhealth.view.behavior.SelfCircleMemberView;
import com.torravel.health.base.fragment.BaseFragment;
import com.torravel.health.other.widget.recyclerview.divider.LinearDivider;
import com.torravel.health.other.widget.titlebar.TitleBar;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.model.UserModel;
import com.torravel.health.user.view.activity.EditUserActivity;
import com.torravel.health.user.view.activity.UserInfoActivity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 健康圈自己成员列表
 *
 */
public class SelfCircleMemberFragment extends BaseFragment implements SelfCircleMemberView {

    @Bind(R.id.memberLv)
    RecyclerView memberLv;
    @Bind(R.id.searchMemberBtn)
    Button searchMemberBtn;

    SelfCircleMemberPresenter presenter = new SelfCircleMemberPresenterImpl();
    SelfCircleMemberRecycleViewAdapter adapter;

    CircleModel circleModel;

    List<SelfCircleMemberModel> selfCircleMemberModelList;

    /**
     * Guards the invite action against repeat taps. It is cleared when the invite list is
     * requested and set again each time the fragment is shown.
     */
    boolean canClick=true;

    /**
     * Returns this so the call can be chained onto creating the fragment.
     */
    public SelfCircleMemberFragment setCircleModel(CircleModel circleModel) {
        this.circleModel = circleModel;
        return this;
    }

    @Override
    protected void initData() {


        memberLv.setLayoutManager(new LinearLayoutManager(getCtx()));

        memberLv.addItemDecoration(new LinearDivider.Builder().setColor(getResources().getColor(R.color.list_divider_color))
                .setOrientation(LinearDivider.VERTICAL_LIST).build());


        // Reads the master user's serverId and the circle's manage flag here, so circleModel must
        // already be set.
        adapter = new SelfCircleMemberRecycleViewAdapter(CurUser.getMasterUser().serverId, circleModel.getManageFlag());
        adapter.setOnSelfMemberClickListener(new SelfCircleMemberRecycleViewAdapter.OnSelfMemberClickListener() {
            @Override
            public void onItemClick(int position) {
                // selfCircleMemberModelList is null until showMemberListView has run. Tapping
                // one's own entry opens the profile editor, and any other entry opens that
                // member's info page.
                SelfCircleMemberModel member = selfCircleMemberModelList.get(position);
                if (member.serverId == CurUser.getMasterUser().serverId) {
                    UserModel user = CurUser.getMasterUser();
                    getCtx().startActivity(EditUserActivity.getCallIntent(getCtx(), user));
                } else {
                    getCtx().startActivity(UserInfoActivity.Companion.getCallIntent(getCtx(), member.serverId));
                }
            }

            @Override
            public void onItemDelete(int position) {
                SelfCircleMemberModel member = selfCircleMemberModelList.get(position);
                // Only asks the presenter to delete. The row goes away when the presenter calls
                // deleteMemberSuccessBack with this same position.
                presenter.deleteMember(circleModel.getServerId(), member.serverId, position);
            }
        });

        memberLv.setAdapter(adapter);

        memberLv.addOnItemTouchListener(adapter.getSwipeOnItemListener());

        // The view is set before loading so that the presenter's result callbacks have a fragment
        // to reach.
        presenter.setView(this);
        presenter.initData(circleModel.getServerId());
    }

    @Override
    public void onShow() {
        super.onShow();
        canClick=true;
        // The invite icon and action go on the activity's title bar only for circles that allow
        // inviting. They are reinstalled on every show.
        if (circleModel.canInviteFriend()) {
            getBaseActivity().getTitleBar().setRightIvResId(R.drawable.invite_friend).setRightClickAction(new Runnable() {
                @Override
                public void run() {
                    if (canClick)
                    {
                        canClick=false;
                        presenter.getInviteList(circleModel, getBaseActivity());
                    }

                }
            });
        }
    }

    @Override
    protected int getResId() {
        return R.layout.self_circle_member_fragment;
    }


    @Override
    public void initThemeColor() {
        adapter.setThemeColor(themeColor);
    }

    @OnClick(R.id.searchMemberBtn)
    public void onClickSearchMember() {
        // Passes the current list as it stands, which is still null if the members have not loaded
        // yet.
        startActivity(SearchMemberActivity.getCallIntent(getCtx(), selfCircleMemberModelList, circleModel));
    }

    @Override
    public void showMemberListView(List<SelfCircleMemberModel> selfCircleMemberModelList) {
        this.selfCircleMemberModelList = selfCircleMemberModelList;
        adapter.setSelfCircleMemberModels(selfCircleMemberModelList);
    }

    @Override
    public void deleteMemberSuccessBack(int position) {
        // Removes by index, so the position must still match the list as it was when the delete
        // was requested.
        selfCircleMemberModelList.remove(position);
        adapter.setSelfCircleMemberModels(selfCircleMemberModelList);
    }

    @NotNull
    @Override
    public TitleBar getTitleBar() {
        return getBaseActivity().getTitleBar();
    }
}
