/*
 * Shows past feedback in a paged list with pull-to-refresh and load-more. Opening the screen
 * clears the stored feedback-message flag, sends a local broadcast, and then asks the presenter
 * for the first page. The presenter delivers each page through sendModels, which hands it to the
 * multi-type adapter along with whether it replaces the list and whether more pages remain. Both
 * refresh and load-more wait one second on a shared handler before asking the presenter.
 */
package com.torravel.health.system.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.system.presentation.impl.FeedBackPresenterImpl;
import com.torravel.health.system.view.adapter.FeedBackAdapter;
import com.torravel.health.system.view.adapter.itemadapter.MultiRecyclerAdapter;
import com.torravel.health.system.view.adapter.itemadapter.Visitable;
import com.torravel.health.system.view.behavior.FeedBackView;
import com.torravel.health.system.widget.RefreshRecyclerView;

import java.util.List;

public class FeedBackListActivity extends BaseActivity implements FeedBackView{

    @Bind(R.id.recycleView)
    RefreshRecyclerView recycleView;

    @Bind(R.id.feedback_swipeRefreshLy)
    SwipeRefreshLayout feedbackSwipeRefreshLy;

    private MultiRecyclerAdapter mAdapter;

    private Handler mHandler = new Handler();

    FeedBackPresenterImpl feedBackPresenter;
    FeedBackAdapter feedBackAdapter;
    @Override
    protected int getResId() {
        return R.layout.feed_back_list_activity;
    }

    @Override
    protected void initData() {
        //清除提示
        SpHelper.getInstance().getConfigEditor().putBoolean("key_sp_app_feedback_msg", false).apply();
        //发送本地广播
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_app_isAppRunningForeground"));
        //刷新箭头
        feedbackSwipeRefreshLy.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light,
                android.R.color.holo_blue_dark);
        // The presenter gets its view before the first request, so the results for the initial
        // page have a view to reach.
        feedBackPresenter =new FeedBackPresenterImpl();
        feedBackPresenter.setView(this);
        // The initial load passes false, false; refresh calls pass true, false and load-more calls
        // pass false, true.
        feedBackPresenter.getFeedBackList(false,false);

        mAdapter = new MultiRecyclerAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycleView.setAdapter(mAdapter);
        recycleView.setLayoutManager(manager);
        recycleView.setLoadMoreEnable(true);
        recycleView.setFooterResource(R.layout.item_footer);
        initListener();
    }

    private void initListener() {
        recycleView.setOnLoadMoreListener(new RefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMoreListener() {
                //加载更多数据
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        feedBackPresenter.getLoadMoreFeedBackList(false,true);
                    }
                }, 1000L);
            }
        });

        feedbackSwipeRefreshLy.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新数据模型
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        feedBackPresenter.getRefreshFeedBackList(true,false);
                        // The spinner is stopped right after the request is issued, not when its
                        // data arrives.
                        feedbackSwipeRefreshLy.setRefreshing(false);
                    }
                }, 1000L);
            }
        });
    }

    @Override
    protected void initThemeColor() {
        getTitleBar().setCaptionText(getString(R.string.feedback_record)).initThemeColor(getThemeColor());
    }

    @Override
    public void sendModels(List<Visitable> models, boolean isRefresh, boolean hasMoreData) {
        // setList receives the refresh and more-data flags from the presenter, and then the
        // recycler view's notifyData is called to redraw it.
        mAdapter.setList(models,isRefresh,hasMoreData);
        recycleView.notifyData();
    }

    /**
     * No sending is done from this screen, so the success callback does nothing.
     */
    @Override
    public void sendFeedBackSuccess() {

    }
}
