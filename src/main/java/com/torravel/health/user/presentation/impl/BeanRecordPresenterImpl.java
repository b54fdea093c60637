/*
 * Loads paged bean records through UserInfoCase.getRecord and turns each JSON page into
 * BeanTaskModel items for both the IBeanRecordView and the list's ResponseSender. The flag from
 * initFlag selects the record kind and is copied onto every item. mapper leaves the last item's
 * updated_at in lastTime, which loadMore then sends as its cursor, while refresh sends date
 * instead. Each page also pushes the earn and consume totals to the view through render. Call
 * setView and initFlag before refresh.
 */
package com.torravel.health.user.presentation.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.other.widget.recyclerview.mvchelp.ObservableRequestHandler;
import com.torravel.health.user.bizcase.UserInfoCase;
import com.torravel.health.user.model.BeanTaskModel;
import com.torravel.health.user.presentation.BeanRecordPresenter;
import com.torravel.health.user.view.behavior.IBeanRecordView;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class BeanRecordPresenterImpl implements BeanRecordPresenter {
    IBeanRecordView beanRecordView;
    UserInfoCase userInfoCase = UserInfoCase.INSTANCE;
    /**
     * Record kind passed to getRecord and stored as each item's EarnOrConsume.
     */
    int flag;
    /**
     * loadMore cursor, overwritten by mapper with the updated_at of the last mapped item.
     */
    String lastTime;
    String date;
    /**
     * Each refresh sets this from whether its page was empty; loadMore can only clear it.
     */
    boolean hasMore = true;
    /**
     * Holds only the latest page, not an accumulated list; each refresh or loadMore replaces it.
     */
    List<BeanTaskModel> listModels = new ArrayList<>();

    @Override
    public void setView(IBeanRecordView beanRecordView) {
        this.beanRecordView = beanRecordView;
    }

    /**
     * Reads task_bean_id, bean_count and created_at from each object and looks up the display name
     * with getBeanName. As a side effect it writes each item's updated_at into lastTime in turn,
     * so after the loop lastTime holds the last item's value. An empty array leaves lastTime
     * unchanged.
     */
    public List<BeanTaskModel> mapper(JsonArray task,int flag){
        List<BeanTaskModel> beanTasks = new ArrayList<>();
        for(int i = 0;i < task.size();i++){
            JsonObject jo = task.get(i).getAsJsonObject();
            BeanTaskModel taskModel = new BeanTaskModel();
            long taskId = jo.get("task_bean_id").getAsLong();
            taskModel.id = taskId;
            taskModel.EarnOrConsume = flag;
            taskModel.bean = jo.get("bean_count").getAsInt();
            taskModel.time = jo.get("created_at").getAsString();
            lastTime = jo.get("updated_at").getAsString();
            taskModel.name = userInfoCase.getBeanName(taskId);
            beanTasks.add(taskModel);
        }
        return beanTasks;
    }

    @Override
    public void initFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public RequestHandle refresh(ResponseSender<List<BeanTaskModel>> sender) throws Exception {
        return new ObservableRequestHandler(doRefresh(sender));
    }

    private Subscription doRefresh(final ResponseSender<List<BeanTaskModel>> responseSender){
        // Sends date rather than lastTime as the cursor, so earlier paging does not carry into a
        // refresh.
        return userInfoCase.getRecord(flag, date).subscribe(new DefaultSubscriber<JsonObject>(beanRecordView) {

            @Override
            public void onNext(JsonObject jsonObject) {
                JsonArray userBean = jsonObject.get("user_bean").getAsJsonArray();
                int earnCount = jsonObject.get("earn_bean_count").getAsInt();
                int consumeCount = jsonObject.get("consume_bean_count").getAsInt();
                List<BeanTaskModel> beanTasks = mapper(userBean,flag);
                // render runs after mapper, so it receives the lastTime taken from this page.
                beanRecordView.render(beanTasks,earnCount,consumeCount,lastTime);
                // Unlike loadMore, refresh can switch paging back on: a non-empty page sets
                // hasMore true and an empty page sets it false.
                if(beanTasks.size() == 0){
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                listModels = beanTasks;
                responseSender.sendData(beanTasks);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                responseSender.sendError(new RuntimeException(e));
            }
        });
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<BeanTaskModel>> responseSender) throws Exception {
        return new ObservableRequestHandler(doLoadMore(responseSender));
    }
    private Subscription doLoadMore(final ResponseSender<List<BeanTaskModel>> responseSender){
        // Continues from the lastTime left by the previous mapper call. For example, if the last
        // page ended with updated_at T, this request sends T.
        return userInfoCase.getRecord(flag, lastTime).subscribe(new DefaultSubscriber<JsonObject>(beanRecordView) {

            @Override
            public void onNext(JsonObject jsonObject) {
                JsonArray userBean = jsonObject.get("user_bean").getAsJsonArray();
                int earnCount = jsonObject.get("earn_bean_count").getAsInt();
                int consumeCount = jsonObject.get("consume_bean_count").getAsInt();
                List<BeanTaskModel> beanTasks = mapper(userBean, flag);
                beanRecordView.render(beanTasks, earnCount, consumeCount, lastTime);
                // hasMore is only cleared here and never set, so after an empty page only refresh
                // can resume paging.
                if (beanTasks.size() == 0) {
                    hasMore = false;
                }
                listModels = beanTasks;
                responseSender.sendData(beanTasks);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                responseSender.sendError(new RuntimeException(e));
            }
        });
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }
}
