/*
 * Supplies paged topic lists for a circle to a refresh/load-more list framework through
 * RequestHandle and ResponseSender. Both paths build list parameters from topic class "bbs", the
 * circle id from initCircleId and, when set, the search keyword from doSearch. Refresh may first
 * send a cached list and then the network result, while load-more continues after the last topic
 * the view already holds. The hasMore flag, reset by refresh and cleared by any empty page, tells
 * the framework whether to ask for more. initCircleId and setView should run before the first
 * refresh.
 */
package com.torravel.health.airhealth.presentation.impl;

import com.torravel.health.airhealth.bizcase.TopicCase;
import com.torravel.health.airhealth.model.TopicModel;
import com.torravel.health.airhealth.presentation.ProductExperienceAreaPresenter;
import com.torravel.health.airhealth.view.behavior.ProductExperienceAreaView;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.TitleBarSubscriber;
import com.torravel.health.domain.airhealth.constant.TopicConst;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.widget.recyclerview.mvchelp.ObservableRequestHandler;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;

import java.util.Date;
import java.util.List;

import rx.Subscription;

public class ProductExperienceAreaPresenterImpl implements ProductExperienceAreaPresenter {
    ProductExperienceAreaView productExperienceAreaView;
    TopicCase topicCase;
    long circleId;
    /**
     * Starts true and is reset on each refresh; it becomes false once either request returns an
     * empty page.
     */
    boolean hasMore=true;

    /**
     * Snapshot of the view's list taken at each load-more, used only to find the paging cursor.
     */
    List<TopicModel> lastTimeTopicModelList;
    /**
     * True only until the first refresh, so the cache is consulted at most once per presenter
     * instance.
     */
    boolean useCache=true;
    /**
     * Null or empty means no search filter. It is set by doSearch and applied on the next refresh
     * or load-more.
     */
    String keyword;

    public ProductExperienceAreaPresenterImpl() {
        topicCase=new TopicCase();
    }

    @Override
    public void setView(ProductExperienceAreaView productExperienceAreaView) {
        this.productExperienceAreaView=productExperienceAreaView;
    }

    @Override
    public RequestHandle refresh(ResponseSender<List<TopicModel>> sender) throws Exception {
        return new ObservableRequestHandler(doRefresh(sender));
    }

    private Subscription doRefresh(final ResponseSender<List<TopicModel>> responseSender) {
        hasMore=true;
        TopicConst.ListParamsBuilder paramsBuilder=new TopicConst.ListParamsBuilder().topicClass("bbs").circleId(circleId);
        if (StringUtils.isNotEmpty(keyword)){
            paramsBuilder.searchStr(keyword);
        }
        AjaxParams params=paramsBuilder.build();
        // On the first refresh, a non-null cached list is sent at once, and the network result
        // below is sent as a second delivery. A null cache sends nothing but still turns the flag
        // off.
        if (useCache){
            List<TopicModel> topicModelList=topicCase.getCacheTopicList(params);
            if (topicModelList!=null) {
                responseSender.sendData(topicModelList);
            }
            useCache=false;
        }
        // Passing true here and false in doLoadMore is the only difference between the two paths'
        // getTopicList calls.
        return topicCase.getTopicList(params,true)
                .subscribe(new TitleBarSubscriber<List<TopicModel>>(productExperienceAreaView) {
                    @Override
                    public void onNext(List<TopicModel> topicModels) {
                        // Only an empty page ends paging. A short but non-empty page leaves
                        // hasMore true, so one more load-more is needed to reach the end.
                        if (topicModels.size()==0){
                            hasMore=false;
                        }
                        responseSender.sendData(topicModels);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The error is wrapped in a RuntimeException for sendError after the
                        // TitleBarSubscriber's own handling has run.
                        responseSender.sendError(new RuntimeException(e));
                    }
                });
    }


    @Override
    public RequestHandle loadMore(ResponseSender<List<TopicModel>> sender) throws Exception {
        return new ObservableRequestHandler(doLoadMore(sender));
    }

    private Subscription doLoadMore(final ResponseSender<List<TopicModel>> responseSender) {
        Date updateTime=null;
        // The cursor is the update time of the last topic in the view's current list. If the last
        // shown topic has update time T, the request carries lastUpdateTime(T); with a null or
        // empty list the cursor stays null and is passed as is.
        lastTimeTopicModelList=productExperienceAreaView.getLastTimeListTopicModel();
        if (lastTimeTopicModelList!=null&&lastTimeTopicModelList.size()!=0){
            updateTime=lastTimeTopicModelList.get(lastTimeTopicModelList.size()-1).getUpdateTime();
        }
        TopicConst.ListParamsBuilder paramsBuilder=new TopicConst.ListParamsBuilder().topicClass("bbs").circleId(circleId).lastUpdateTime(updateTime);
        if (StringUtils.isNotEmpty(keyword)){
            paramsBuilder.searchStr(keyword);
        }
        return topicCase.getTopicList(paramsBuilder.build(), false)
                .subscribe(new DefaultSubscriber<List<TopicModel>>() {
                    @Override
                    public void onNext(List<TopicModel> topicModels) {
                        if (topicModels.size()==0){
                            hasMore=false;
                        }
                        responseSender.sendData(topicModels);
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

    @Override
    public void initCircleId(long circleId) {
        this.circleId=circleId;
    }

    @Override
    public void doSearch(String key) {
        // Only stores the keyword; nothing is requested until the framework calls refresh or
        // loadMore.
        keyword=key;
    }

}
