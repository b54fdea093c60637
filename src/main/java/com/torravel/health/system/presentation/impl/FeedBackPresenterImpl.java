/*
 * Sends user feedback and loads the feedback history in pages for the three ways the list is
 * fetched: initial load, pull-to-refresh and load-more. The server pages by two cursors, lastTime
 * and preTime, and each response returns "last_at" and "pre_at" markers that are kept in
 * lastAtTime and preAtTime. Load-more moves preTime to the stored preAtTime to ask for older
 * entries, and refresh clears both cursors. Every response turns its "feedbacks" array into banner
 * or content items and hands them to the view with flags telling it whether to replace or append.
 */
package com.torravel.health.system.presentation.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.ProgressSubscriber;
import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.system.bizcase.SystemCase;
import com.torravel.health.system.view.adapter.itemadapter.BannerBean;
import com.torravel.health.system.view.adapter.itemadapter.ContentBean;
import com.torravel.health.system.view.adapter.itemadapter.Visitable;
import com.torravel.health.system.view.behavior.FeedBackView;

import java.util.ArrayList;
import java.util.List;

public class FeedBackPresenterImpl implements SetViewPresenter<FeedBackView> {
    FeedBackView feedBackView;
    SystemCase systemCase = new SystemCase();
    /**
     * Cursors sent with each list request; an empty string means no cursor is applied.
     */
    private String lastTime = "";
    private String preTime = "";
    /**
     * Markers from the last response; preAtTime becomes the next load-more cursor.
     */
    private String lastAtTime = "";
    private String preAtTime = "";
    private boolean isRefresh = false;
    private boolean isLoadMore = false;

    private String firstTime;

    @Override
    public void setView(FeedBackView view) {
        this.feedBackView = view;
    }

    public void sendFeedBack(String content, int activityId) {
        // On failure a toast shows the send-failed string resource; success lets the view react.
        systemCase.sendFeedBack(content, activityId).subscribe(new ProgressSubscriber<JsonObject>(feedBackView) {
            @Override
            public void onNext(JsonObject jsonObject) {
                feedBackView.sendFeedBackSuccess();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastMaker.show(feedBackView.getContext(), feedBackView.getContext().getResources().getString(R.string.send_feedback_failed));
            }
        });
    }

    public void getFeedBackList(final boolean refresh, final boolean loadMore) {
        isRefresh = refresh;
        isLoadMore = loadMore;
        // Sends whatever cursors are currently set, so the initial load should come before any
        // refresh or load-more changes them.
        systemCase.getFeedBackList(lastTime, preTime).subscribe(new ProgressSubscriber<JsonObject>(feedBackView) {
            @Override
            public void onNext(JsonObject object) {
                // Markers are stored only on a plain load, i.e. when both flags are false.
                if (!refresh && !loadMore) {
                    lastAtTime = object.get("last_at").getAsString();
                    preAtTime = object.get("pre_at").getAsString();
                }
                JsonArray array = object.get("feedbacks").getAsJsonArray();
                transformList(array);
            }
        });
    }

    private void transformList(JsonArray array) {
        List<Visitable> list = new ArrayList<>();
        list.clear();
        for (JsonElement feedback : array) {
            list.add(transform(feedback.getAsJsonObject()));
        }
        // Both flags false: the view receives a fresh list, neither a refresh result nor an
        // appended page.
        feedBackView.sendModels(list, false, false);
    }

    /**
     * @param refresh
     * @param loadMore
     */
    public void getRefreshFeedBackList(final boolean refresh, final boolean loadMore) {
        isRefresh = refresh;
        isLoadMore = loadMore;
        // Only a pure refresh clears the cursors, so the newest page is fetched from the start.
        if (isRefresh && !isLoadMore) { //刷新
            lastTime = "";
            preTime = "";
        }
        systemCase.getFeedBackList(lastTime, preTime).subscribe(new DefaultSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject object) {
                // A refresh stores new markers, so a later load-more continues from this fresh
                // page.
                if (refresh && !loadMore) {
                    lastAtTime = object.get("last_at").getAsString();
                    preAtTime = object.get("pre_at").getAsString();
                }
                JsonArray array = object.get("feedbacks").getAsJsonArray();
                transformListRefresh(array);
            }
        });
    }

    private void transformListRefresh(JsonArray array) {
        List<Visitable> list = new ArrayList<>();
        list.clear();
        for (JsonElement feedback : array) {
            list.add(transform(feedback.getAsJsonObject()));
        }
        // The refresh flag lets the view replace its current list with this page.
        feedBackView.sendModels(list, true, false);
    }

    public void getLoadMoreFeedBackList(final boolean refresh, final boolean loadMore) {
        isRefresh = refresh;
        isLoadMore = loadMore;
        if (!refresh && loadMore) { //上拉加载更多
            // Shows a no-more-data toast when the cursor already equals the last pre_at; e.g.
            // pre_at "T1" is sent, the server again answers "T1", and the next load-more finds
            // preTime equal to preAtTime. The request is still sent afterwards.
            if (preTime.equals(preAtTime) && !preTime.isEmpty()) {
                ToastMaker.show(feedBackView.getContext(), feedBackView.getContext().getResources().getString(R.string.not_more_data));
            }
            // Clearing lastTime leaves only preTime as a cursor, so the server is asked for
            // entries older than preAtTime.
            preTime = preAtTime;
            lastTime = "";
        }
        systemCase.getFeedBackList(lastTime, preTime).subscribe(new DefaultSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject object) {
                if (!refresh && loadMore) {//上拉更多
                    // Only pre_at is updated here; last_at stays from the last load or refresh.
                    preAtTime = object.get("pre_at").getAsString();
                }
                JsonArray array = object.get("feedbacks").getAsJsonArray();
                transformListLoadMore(array);
            }
        });
    }

    private void transformListLoadMore(JsonArray array) {
        List<Visitable> list = new ArrayList<>();
        list.clear();
        for (JsonElement feedback : array) {
            list.add(transform(feedback.getAsJsonObject()));
        }
        // The load-more flag lets the view append this page instead of replacing its list.
        feedBackView.sendModels(list, false, true);
    }


    private Visitable transform(JsonObject feedbackJson) {
        Visitable visitable;
        final int resId = feedbackJson.get("res_id").getAsInt();
        // res_id 0 becomes a banner with the feedback type name as its title; any other value
        // becomes a plain content item without a title.
        if (resId == 0) {
            final String title = feedbackJson.get("type_name").getAsString();
            final String content = feedbackJson.get("content").getAsString();
            final String time = feedbackJson.get("created_at").getAsString();
            visitable = new BannerBean(title, time, content);//Banner类型
        } else {
            final String content = feedbackJson.get("content").getAsString();
            final String time = feedbackJson.get("created_at").getAsString();
            visitable = new ContentBean(time, content);//Content类型
        }
        return visitable;
    }
}
