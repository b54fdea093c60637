/*
 * Pages a club's member list from MemberListApi for a paging list controller: refresh restarts at
 * page 1, loadMore asks for the current page, and hasMore reports whether the last page was full.
 * page, hasMore and clubId are state shared between the calls, so setClubId must run before the
 * first request.
 */
package com.torravel.health.airhealth.presenter.discovery;

import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.torravel.health.airhealth.presenter.PagedListPresenter;
import com.torravel.health.airhealth.service.MemberListApi;
import com.torravel.health.airhealth.view.presenter.CircleMemberView;
import com.torravel.health.base.TitleBarSubscriber;
import com.torravel.health.other.widget.recyclerview.refresh.RxSubscriptionHandle;

import java.util.List;

import rx.Subscription;

public class PagedListPresenterImpl implements PagedListPresenter {
    CircleMemberView view;
    MemberListApi model = new MemberListApi();
    /**
     * Next page to request. It advances only after a page arrives, so after a failed request the
     * same page is asked for again.
     */
    int page;
    long clubId;
    boolean hasMore;

    @Override
    public void setClubId(long clubId) {
        this.clubId = clubId;
    }

    @Override

    public void attachView(CircleMemberView view) {
        this.view = view;
    }

    @Override
    public RequestHandle refresh(final ResponseSender<List<String>> callback) {

        page = 1;
        hasMore = true;
        Subscription subscription = model.getMemberList(clubId, page)
                .subscribe(new TitleBarSubscriber<List<String>>(view) {
                    @Override
                    public void onNext(List<String> data) {
                        // A page shorter than 20 items counts as the last one. Example: refresh
                        // gets 20 items, page becomes 2 and hasMore stays true; loadMore then gets
                        // 7, hasMore turns false and page becomes 3.
                        if (data.size() < 20)
                            hasMore = false;

                        callback.sendData(data);
                        page++;
                    }
                });
        return new RxSubscriptionHandle(subscription);
    }

    @Override
    public RequestHandle loadMore(final ResponseSender<List<String>> callback) {


        Subscription subscription = model.getMemberList(clubId, page)
                .subscribe(new TitleBarSubscriber<List<String>>(view) {
                    @Override
                    public void onNext(List<String> data) {
                        if (data.size() < 20)
                            hasMore = false;

                        callback.sendData(data);
                        page++;

                    }
                });
        return new RxSubscriptionHandle(subscription);
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }
}
