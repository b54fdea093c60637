/*
 * Shows the in-app help list, which is reachable without login. initData sets up the list with a
 * divider and attaches an empty adapter, then asks the presenter to load the entries, which come
 * back through render.
 */
package com.torravel.health.system.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.BindColor;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.NotNeedLoginActivity;
import com.torravel.health.other.widget.recyclerview.divider.LinearDivider;
import com.torravel.health.system.model.UserGuideDataModel;
import com.torravel.health.system.presentation.UserGuidePresenter;
import com.torravel.health.system.presentation.impl.UserGuidePresenterImpl;
import com.torravel.health.system.view.adapter.UserGuideAdapter;
import com.torravel.health.system.view.behavior.IUserGuideView;

import java.util.List;

/**
 * 用户指导Activity
 */
public class UserGuideActivity extends NotNeedLoginActivity implements IUserGuideView {

    @Bind(R.id.userGuideRv)
    RecyclerView userGuideRv;
    @BindColor(R.color.list_divider_color)
    int divideColor;

    UserGuideAdapter userGuideAdapter;

    UserGuidePresenter userGuidePresenter = new UserGuidePresenterImpl();

    public static Intent getCallIntent(Context context) {
        return new Intent(context, UserGuideActivity.class);
    }

    @Override
    protected void initData() {
        getTitleBar().setCaptionText("使用助手");
        userGuideRv.setLayoutManager(new LinearLayoutManager(getCtx()));
        // divideColor is assigned only by the binder, so this line depends on binding having run
        // before initData.
        userGuideRv.addItemDecoration(new LinearDivider.Builder().setColor(divideColor).build());
        userGuideAdapter = new UserGuideAdapter();
        // The adapter is attached before userGuidePresenter.initData, so a render call made during
        // loading already has an adapter to fill.
        userGuideRv.setAdapter(userGuideAdapter);
        userGuidePresenter.setView(this);
        userGuidePresenter.initData();
    }

    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());
    }


    @Override
    protected int getResId() {
        return R.layout.system_user_guide_activity;
    }

    /**
     * Hands the presenter's list to the adapter as its entries.
     */
    @Override
    public void render(List<UserGuideDataModel> dataModels) {
        userGuideAdapter.setModels(dataModels);
    }
}
