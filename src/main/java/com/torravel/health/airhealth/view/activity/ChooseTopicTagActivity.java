/*
 * Picks one hot tag of a circle and hands it back as an activity result. initData makes the
 * presenter both the screen's controller and the MVC helper's data source. The helper then loads
 * tags from the presenter into the adapter inside the pull-to-refresh frame. A tap on a row ends
 * the screen with that tag. The circle id comes from the KEY_CIRCLE_ID extra, which getCallIntent
 * puts there.
 */
package com.torravel.health.airhealth.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.airhealth.presentation.TopicTagListPresenter;
import com.torravel.health.airhealth.presentation.impl.TopicTagListPresenterImpl;
import com.torravel.health.airhealth.view.adapter.TopicTagListAdapter;
import com.torravel.health.airhealth.view.behavior.IChooseTagView;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.base.view.behavior.OnItemClickListener;
import com.torravel.health.other.widget.recyclerview.mvchelp.MVCUltraHelper;
import com.shizhefei.mvc.MVCHelper;

import java.util.List;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Lists the hot tags of a circle, page by page. Tapping one returns it as "#tag#" to the caller, under
 * IChooseTagView.KEY_TAG.
 */
public class ChooseTopicTagActivity extends BaseActivity implements IChooseTagView {

    /**
     * Filled by ButterKnife from the view with this id, so it must be bound before initData uses
     * it.
     */
    @Bind(R.id.recyclerView)
    RecyclerView tagRv;
    @Bind(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout ptrClassicFrameLayout;

    TopicTagListPresenter presenter = new TopicTagListPresenterImpl();
    TopicTagListAdapter adapter = new TopicTagListAdapter();
    MVCHelper<List<String>> listViewHelper;

    /**
     * The chosen tag comes back only through setResult, so callers need startActivityForResult to
     * receive it.
     */
    public static Intent getCallIntent(Context context, long circleId) {
        return new Intent(context, ChooseTopicTagActivity.class).putExtra(KEY_CIRCLE_ID, circleId);
    }

    @Override
    protected void initData() {
        getTitleBar().setCaptionText("选择话题");
        presenter.setView(this);
        // A missing circle id reads as 0. setView comes first, so the presenter already holds its
        // view when initData runs.
        presenter.initData(getIntent().getLongExtra(KEY_CIRCLE_ID, 0));
        tagRv.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(int position, String tag) {
                // The tag is wrapped in hashes, e.g. run becomes #run#.
                setResult(Activity.RESULT_OK, new Intent().putExtra(KEY_TAG, "#" + tag + "#"));
                finish();
            }
        });
        listViewHelper = new MVCUltraHelper<>(ptrClassicFrameLayout);
        listViewHelper.setDataSource(presenter);
        listViewHelper.setAdapter(adapter);
        // This loads the first page of tags; pulling down and loading more go through the same
        // helper and presenter.
        listViewHelper.refresh();
    }

    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());
    }

    @Override
    protected int getResId() {
        return R.layout.choose_topic_tag_activity;
    }
}
