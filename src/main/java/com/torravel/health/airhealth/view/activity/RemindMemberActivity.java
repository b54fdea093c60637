/*
 * Lets the user pick which circle members to remind and hands the picks back to the caller.
 * getCallIntent packs the grouped member list and the members chosen earlier. initData copies each
 * chosen member's checked state onto the matching group entries and shows every group expanded
 * through RemindOrInviteFriendAdapter. When there is at least one group, it also adds a confirm
 * action that returns the adapter's chosen members with RESULT_OK.
 */
package com.torravel.health.airhealth.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.ExpandableListView;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.airhealth.model.CircleMemberGroupModel;
import com.torravel.health.airhealth.model.CircleMemberModel;
import com.torravel.health.airhealth.view.adapter.RemindOrInviteFriendAdapter;
import com.torravel.health.airhealth.view.behavior.RemindMemberView;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.searchview.SearchView;

import java.util.ArrayList;
import java.util.List;

public class RemindMemberActivity extends BaseActivity implements RemindMemberView {
    @Bind(R.id.userSearch)
    SearchView mSearch;
    @Bind(R.id.exUserLv)
    ExpandableListView mElv;
    List<CircleMemberGroupModel> circleMemberGroupModels;
    RemindOrInviteFriendAdapter adapter;
    List<CircleMemberModel> choseMemberModels;

    /**
     * Both lists are cast to ArrayList, so callers must pass ArrayList instances or the cast
     * throws ClassCastException.
     */
    public static Intent getCallIntent(Context ctx, List<CircleMemberGroupModel> circleMemberGroupModels, List<CircleMemberModel> choseMemberModels) {
        Intent intent = new Intent(ctx, RemindMemberActivity.class);
        intent.putParcelableArrayListExtra("key_circle_member_list", (ArrayList<? extends Parcelable>) circleMemberGroupModels);
        intent.putParcelableArrayListExtra("key_chose_remind_member_list", (ArrayList<? extends Parcelable>) choseMemberModels);
        return intent;
    }

    @Override
    protected void initData() {
        getTitleBar().setCaptionText(getResources().getString(R.string.air_health_push_remind_user));
        // The search callback only checks input. An empty query shows one toast and an empty group
        // list shows another; nothing is filtered here.
        mSearch.setSearchCallBack(new SearchView.OnSearchCallBack() {
            @Override
            public void onSearch(String str) {
                if (StringUtils.isEmpty(str))
                    ToastMaker.show(getCtx(), "搜索栏还是空的");
                else {
                    if (circleMemberGroupModels != null && circleMemberGroupModels.size() == 0)
                        ToastMaker.show(getCtx(), "不存在会员");
                }
            }
        });
        circleMemberGroupModels = getIntent().getParcelableArrayListExtra("key_circle_member_list");
        choseMemberModels = getIntent().getParcelableArrayListExtra("key_chose_remind_member_list");
        // The confirm action is added only when there are groups. With no groups, this screen
        // never sets RESULT_OK.
        if (circleMemberGroupModels.size() != 0) {
            getTitleBar().setRightText("确定").setRightClickAction(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    // The result is read from the adapter at click time, so it reflects the checks
                    // made on this screen, not the list passed in.
                    choseMemberModels = adapter.getChoseMemberList();
                    intent.putParcelableArrayListExtra("key_chose_remind_member_list_back", (ArrayList<? extends Parcelable>) choseMemberModels);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
        // Copies isChecked from each member chosen earlier onto every entry with the same
        // memberId, across all groups. For example, a chosen member with memberId 7 is restored in
        // both group A and group B if it appears in each.
        if (choseMemberModels != null && choseMemberModels.size() != 0) {
            for (CircleMemberModel mm : choseMemberModels) {
                for (CircleMemberGroupModel gm : circleMemberGroupModels) {
                    for (CircleMemberModel sm : gm.circleMemberList) {
                        if (sm.memberId == mm.memberId) {
                            sm.isChecked = mm.isChecked;
                        }
                    }
                }
            }
        }
        adapter = new RemindOrInviteFriendAdapter(this, circleMemberGroupModels, mElv);
        mElv.setAdapter(adapter);
        // Each group is expanded after the adapter is attached, so all members show without
        // tapping any header.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            mElv.expandGroup(i);
        }

    }


    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());

    }

    @Override
    protected int getResId() {
        return R.layout.air_remind_member_fragment;
    }
}
