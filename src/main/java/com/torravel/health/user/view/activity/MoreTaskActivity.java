/*
 * Shows a list of BeanTaskModel items passed in by the caller. getCallIntent stores the list in
 * the Intent as a parcelable array list. initData reads it back under the same key, sets up a
 * vertical RecyclerView with a MoreTaskAdapter and hands the list to it. The title bar takes the
 * theme color.
 */
package com.torravel.health.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.user.model.BeanTaskModel;
import com.torravel.health.user.view.adapter.MoreTaskAdapter;

import java.util.ArrayList;
import java.util.List;

public class MoreTaskActivity extends BaseActivity{


    @Bind(R.id.moreRecyclerView)
    RecyclerView moreRecyclerView;

    MoreTaskAdapter moreTaskAdapter;

    List<BeanTaskModel> models;

    public static final String KEY_BEAN_MODEL_LIST = "key_bean_model_list";
    /**
     * The cast requires the caller to pass an ArrayList; any other List implementation throws
     * ClassCastException here.
     */
    public static Intent getCallIntent(Context context, List<BeanTaskModel> models){
        return new Intent(context, MoreTaskActivity.class)
                .putParcelableArrayListExtra(KEY_BEAN_MODEL_LIST, (ArrayList<? extends Parcelable>) models);
    }


    @Override
    protected int getResId() {
        return R.layout.more_task_activity;
    }

    @Override
    protected void initData() {
        getTitleBar().setCaptionText("更多轻豆");

        // The result is null if the activity was started without this extra, such as not via
        // getCallIntent, and that null reaches the adapter unchanged.
        models = getIntent().getParcelableArrayListExtra(KEY_BEAN_MODEL_LIST);

        moreRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        moreTaskAdapter = new MoreTaskAdapter();
        moreRecyclerView.setAdapter(moreTaskAdapter);

        moreTaskAdapter.setModels(models);

    }

    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());

    }
}
