/*
 * Pages through a circle's tag strings for a list driven by the shizhefei MVC helper. refresh
 * restarts at page 1, loadMore asks for the current page, and hasMore tells the helper whether
 * another page can exist. initData must set circleId before either request, and page and hasMore
 * are state shared by both request paths. Each subscription is wrapped in an
 * ObservableRequestHandler and returned to the helper as its RequestHandle.
 */
package com.torravel.health.airhealth.presentation.impl;

import com.torravel.health.airhealth.bizcase.TopicTagCase;
import com.torravel.health.airhealth.presentation.TopicTagListPresenter;
import com.torravel.health.airhealth.view.behavior.IChooseTagView;
import com.torravel.health.base.TitleBarSubscriber;
import com.torravel.health.other.widget.recyclerview.mvchelp.ObservableRequestHandler;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;

import java.util.List;

import rx.Subscription;

public class TopicTagListPresenterImpl implements TopicTagListPresenter {

    IChooseTagView view;

    TopicTagCase topicTagCase = new TopicTagCase();

    long circleId;

    int page;

    boolean hasMore;

    @Override
    public void initData(long circleId) {
        this.circleId = circleId;
    }

    @Override
    public void setView(IChooseTagView view) {
        this.view=view;
    }

    @Override
    public RequestHandle refresh(final ResponseSender<List<String>> responseSender) throws Exception {
        page = 1;
        hasMore = true;
        Subscription subscription = topicTagCase.getTagList(circleId, page).subscribe(new TitleBarSubscriber<List<String>>(view) {
            @Override
            public void onNext(List<String> strings) {
                // A page shorter than 20 items is taken as the last one; a full page of exactly 20
                // keeps hasMore true, so one more loadMore request follows.
                if(strings.size()<20) hasMore=false;
                responseSender.sendData(strings);
                // page advances only after data was delivered, so a request that ends without
                // onNext leaves it unchanged and the next loadMore asks for the same page again.
                page++;
            }
        });
        return new ObservableRequestHandler(subscription);
    }

    @Override
    public RequestHandle loadMore(final ResponseSender<List<String>> responseSender) throws Exception {
        Subscription subscription = topicTagCase.getTagList(circleId, page).subscribe(new TitleBarSubscriber<List<String>>(view) {
            @Override
            public void onNext(List<String> strings) {
                if(strings.size()<20) hasMore=false;
                responseSender.sendData(strings);
                page++;
            }
        });
        return new ObservableRequestHandler(subscription);
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }
}
