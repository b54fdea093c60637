/*
 * Searches one circle's members by account name and lets the user open or delete a result. The
 * full member list and the circle arrive through the intent. Each text change posts eChanged,
 * which rebuilds memberModelList from the full list through getDataSub and refreshes the adapter.
 * Row clicks open the user's own edit screen or another member's profile. A swipe-delete asks the
 * presenter to remove the member, and deleteMemberSuccessBack then drops the member from both
 * lists. Click and delete positions index into memberModelList, the filtered results.
 */
package com.torravel.health.airhealth.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.airhealth.model.SelfCircleMemberModel;
import com.torravel.health.airhealth.presentation.SearchMemberPresenter;
import com.torravel.health.airhealth.presentation.impl.SearchMemberPresenterImpl;
import com.torravel.health.airhealth.view.adapter.SelfCircleMemberRecycleViewAdapter;
import com.torravel.health.airhealth.view.behavior.ISearchMemberView;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.other.widget.recyclerview.divider.LinearDivider;
import com.torravel.health.user.view.activity.EditUserActivity;
import com.torravel.health.user.view.activity.UserInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchMemberActivity extends BaseActivity implements ISearchMemberView {

    @Bind(R.id.searchEd)
    EditText searchEd;
    @Bind(R.id.cancelSearchBtn)
    Button cancelSearchBtn;
    @Bind(R.id.memberSearchRv)
    RecyclerView memberSearchRv;
    @Bind(R.id.noSearchTv)
    TextView noSearchTv;
    SelfCircleMemberRecycleViewAdapter adapter;
    List<SelfCircleMemberModel> selfCircleMemberModelList;
    SearchMemberPresenter searchMemberPresenter = new SearchMemberPresenterImpl();
    CircleModel circleModel;
    @BindColor(R.color.list_divider_color)
    int divideColor;
    List<SelfCircleMemberModel> memberModelList = new ArrayList<>();

    public static Intent getCallIntent(Context context, List<SelfCircleMemberModel> selfCircleMemberModelList, CircleModel circleModel) {
        return new Intent(context, SearchMemberActivity.class).putParcelableArrayListExtra("key_search_member", (ArrayList<? extends Parcelable>) selfCircleMemberModelList)
                .putExtra("key_search_member_circle_model", circleModel);
    }

    @Override
    protected void initData() {
        memberSearchRv.setLayoutManager(new LinearLayoutManager(getCtx()));
        memberSearchRv.addItemDecoration(new LinearDivider.Builder()
                .setColor(getResources().getColor(R.color.list_divider_color))
                .setOrientation(LinearDivider.VERTICAL_LIST).build());
        circleModel = getIntent().getParcelableExtra("key_search_member_circle_model");
        selfCircleMemberModelList = getIntent().getParcelableArrayListExtra("key_search_member");
        // circleModel must have been passed through getCallIntent, or getManageFlag is called on
        // null.
        adapter = new SelfCircleMemberRecycleViewAdapter(curUser.getMasterUser().serverId, circleModel.getManageFlag());
        memberSearchRv.setAdapter(adapter);
        memberSearchRv.addOnItemTouchListener(adapter.getSwipeOnItemListener());
        adapter.setOnSelfMemberClickListener(new SelfCircleMemberRecycleViewAdapter.OnSelfMemberClickListener() {
            @Override
            public void onItemClick(int position) {
                SelfCircleMemberModel selfCircleMemberModel = memberModelList.get(position);
                // Tapping the master user's own row opens the edit screen. Any other row opens
                // that member's profile by serverId.
                if (selfCircleMemberModel.serverId == curUser.getMasterUser().serverId)
                    getCtx().startActivity(EditUserActivity.getCallIntent(getCtx(), curUser.getMasterUser()));
                else
                    getCtx().startActivity(UserInfoActivity.Companion.getCallIntent(getCtx(), selfCircleMemberModel.serverId));
            }

            @Override
            public void onItemDelete(int position) {
                SelfCircleMemberModel selfCircleMemberModel = memberModelList.get(position);
                // The position goes along with the request. deleteMemberSuccessBack receives a
                // position and removes that row from memberModelList.
                searchMemberPresenter.deleteMember(circleModel.getServerId(), selfCircleMemberModel.serverId, position);
            }
        });
        searchEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The filter runs later on the handler's thread rather than inside the watcher
                // callback itself.
                myhandler.post(eChanged);
            }
        });
        searchMemberPresenter.setView(this);
    }

    Handler myhandler = new Handler();
    Runnable eChanged = new Runnable() {
        public void run() {
            String str = searchEd.getText().toString();
            // Clearing first makes each run start from the full list, so deleting characters
            // widens the results again.
            memberModelList.clear();
            getDataSub(memberModelList, str);
            adapter.notifyDataSetChanged();
        }
    };

    public void getDataSub(List<SelfCircleMemberModel> sortList, String filterStr) {
        // Matching ignores case because both the name and the query are upper-cased, so "ann"
        // matches "Anna". An empty query matches every member, since indexOf of an empty string
        // returns 0.
        if (filterStr != null) {
            for (int i = 0; i < selfCircleMemberModelList.size(); i++) {
                if ((selfCircleMemberModelList.get(i).accountName.toUpperCase().indexOf(filterStr.toUpperCase()) > -1) || (selfCircleMemberModelList.get(i).accountName.contains(filterStr))) {
                    sortList.add(selfCircleMemberModelList.get(i));
                }
            }
            // When nothing matches, the list is hidden and the empty-state text is shown.
            // Otherwise the adapter gets sortList, which is the same list object as
            // memberModelList when called from eChanged.
            if (sortList.size() == 0) {
                noSearchTv.setVisibility(View.VISIBLE);
                memberSearchRv.setVisibility(View.GONE);
                noSearchTv.setText("该圈子中没有该成员");
            } else {
                noSearchTv.setVisibility(View.GONE);
                memberSearchRv.setVisibility(View.VISIBLE);
                adapter.setSelfCircleMemberModels(sortList);
                adapter.notifyDataSetChanged();
            }
        }
    }


    @OnClick(R.id.cancelSearchBtn)
    public void onClickCancel() {
        finish();
    }


    @Override
    public void deleteMemberSuccessBack(int position) {
        // The row is removed from the filtered list by position, then from the full list by
        // object, so the member stays gone when the query changes. For example, with results [A,
        // B] and position 1, B leaves both lists and the adapter shows [A].
        SelfCircleMemberModel removedModel = memberModelList.remove(position);
        selfCircleMemberModelList.remove(removedModel);
        adapter.setSelfCircleMemberModels(memberModelList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getResId() {
        return R.layout.airhealth_search_member_activity;
    }

    @Override
    protected void initThemeColor() {
        // This uses the adapter created in initData, so it must run after initData or it fails on
        // null.
        adapter.setThemeColor(getThemeColor());
    }
}
