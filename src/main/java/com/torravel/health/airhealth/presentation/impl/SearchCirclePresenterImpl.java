/*
 * Pages through circle search results for a list framework and handles joining a circle from those
 * results. initRequest and initSearchKey store the request and key strings, which are passed with
 * the page counter to CircleCase.getCircleList on both refresh and load-more. A reply of 10 or
 * more items advances the page counter; a shorter reply ends paging by clearing hasMore. Joining
 * reports through a separately passed navigation view rather than the search view.
 */
package com.torravel.health.airhealth.presentation.impl;

import android.content.Intent;

import com.torravel.health.airhealth.bizcase.CircleCase;
import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.airhealth.presentation.SearchCirclePresenter;
import com.torravel.health.airhealth.view.activity.CircleHomeActivity;
import com.torravel.health.airhealth.view.behavior.ISearchCircleView;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.view.behavior.INavigateView;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.recyclerview.mvchelp.ObservableRequestHandler;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;

import java.util.List;

import rx.Subscription;

public class SearchCirclePresenterImpl implements SearchCirclePresenter {
    CircleCase circleCase=CircleCase.INSTANCE;
    ISearchCircleView searchCircleView;

    /**
     * Set by initRequest and passed unchanged to every getCircleList call, as is key below.
     */
    String request;
    /**
     * Index of the next page to request. It starts at 0 on refresh and advances only after a full
     * page.
     */
    int page;
    String key;
    boolean hasMore=true;

    /**
     * Holds only the most recent page received, replaced on each refresh and load-more, not the
     * accumulated list.
     */
    List<CircleModel> circleModelList;


    @Override
    public void setView(ISearchCircleView searchCircleView) {

        this.searchCircleView=searchCircleView;

    }

    @Override
    public RequestHandle refresh(final ResponseSender<List<CircleModel>> sender) throws Exception {
        return new ObservableRequestHandler(doRefresh(sender));
    }

    private Subscription doRefresh(final ResponseSender<List<CircleModel>> responseSender) {
        // Starts again from the first page and clears the end-of-list state.
        page=0;
        hasMore=true;
        // Trace: refresh asks for page 0. A 10-item reply sets page to 1 and keeps hasMore true,
        // so the next loadMore asks for page 1. A 4-item reply there sets hasMore to false and
        // leaves page at 1.
        return circleCase.getCircleList(request, page, key).subscribe(new DefaultSubscriber<List<CircleModel>>() {
            @Override
            public void onNext(List<CircleModel> circleModels) {
                // 10 is the full-page size this code relies on; any shorter reply, including an
                // empty one, is treated as the last page.
                if(circleModels.size()<10){
                    hasMore=false;
                }else{
                    page++;
                }
                circleModelList=circleModels;
                responseSender.sendData(circleModels);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                responseSender.sendError(new RuntimeException(e));
            }
        });
    }

    @Override
    public void getCircleJoinOrExit(int i, final CircleModel circleModel, final INavigateView navigateView) {
        circleCase.getCircleJoinOrExit(i,circleModel.getServerId())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // A circle permission of 1 leads straight to the circle's home screen,
                        // with the model passed under "key_circle". Any other value only shows a
                        // request-sent toast. Both branches finish the navigate view.
                        if (circleModel.getCirclePermission()==1){
                            ToastMaker.show(navigateView.getContext(),"加入成功");
                            navigateView.navigate(new Intent(navigateView.getContext(), CircleHomeActivity.class).putExtra("key_circle",circleModel));
                            navigateView.finish();
                        }else {
                            ToastMaker.show(navigateView.getContext(),"请求发送成功");
                            navigateView.finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors skip the default subscriber handling and only show the message.
                        ToastMaker.show(navigateView.getContext(),e.getMessage());
                    }
                });
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<CircleModel>> sender) throws Exception {
        return new ObservableRequestHandler(doLoadMore(sender));
    }

    private Subscription doLoadMore(final ResponseSender<List<CircleModel>> responseSender) {
        // Uses the current page without resetting it, so it continues after the last full page.
        // After a short reply, page was not advanced and hasMore is already false.
        return circleCase.getCircleList(request, page, key)
                .subscribe(new DefaultSubscriber<List<CircleModel>>() {
                    @Override
                    public void onNext(List<CircleModel> circleModels) {
                        if(circleModels.size()<10){
                            hasMore=false;
                        }else{
                            page++;
                        }
                        circleModelList=circleModels;
                        responseSender.sendData(circleModels);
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
    public void initRequest(String request) {
        this.request=request;
    }

    @Override
    public void initSearchKey(String key) {
        this.key=key;
    }
}
